/*
 * List adapter that renders each Transaction as one formatted line in a single TextView, with its
 * time in the device's date and time formats.
 */
package mobi.prileno.recharge.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import mobi.prileno.recharge.R;
import mobi.prileno.recharge.data.model.Transaction;

/**
 * One row per transaction: what was topped up, for which number, when and for how many credits.
 */
public class TransactionAdapter extends ArrayAdapter<Transaction> {

    public TransactionAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one. The root of item_transaction must be a
        // TextView for the cast.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_transaction, parent, false));
        Transaction t = getItem(position);
        // time is epoch milliseconds, shown as the user's short date, a space, then the time.
        String when = DateFormat.getDateFormat(getContext()).format(t.time) + " "
                + DateFormat.getTimeFormat(getContext()).format(t.time);
        // The argument order must match the placeholders of transaction_row: operator, price,
        // currency, phone, when, credits.
        row.setText(getContext().getString(R.string.transaction_row, t.operator, t.price, t.currency, t.phone, when, t.credits));
        return row;
    }
}
