/*
 * EventBus payload for the transaction list. A null list signals failure, while an empty list
 * means the server answered with no transactions.
 */
package mobi.prileno.recharge.event;

import java.util.ArrayList;

import mobi.prileno.recharge.data.model.Transaction;

/**
 * The transactions fetched by the service; null when the request failed.
 */
public class TransactionsEvent {

    private final ArrayList<Transaction> transactions;

    public TransactionsEvent(ArrayList<Transaction> transactions) {
        this.transactions = transactions;
    }

    public ArrayList<Transaction> getTransactions() {
        return transactions;
    }
}
