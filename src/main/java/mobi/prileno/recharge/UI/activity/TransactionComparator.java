/*
 * Sorts by time in descending order because the arguments are swapped in Long.compare. For
 * example, times 200 and 100 put 200 first, and equal times compare as 0.
 */
package mobi.prileno.recharge.UI.activity;

import android.content.Context;

import java.util.Comparator;

import mobi.prileno.recharge.data.model.Transaction;

/**
 * Newest transaction first.
 */
class TransactionComparator implements Comparator<Transaction> {

	TransactionComparator(Context context) {
	}

	@Override
	public int compare(Transaction first, Transaction second) {
		return Long.compare(second.time, first.time);
	}

}
