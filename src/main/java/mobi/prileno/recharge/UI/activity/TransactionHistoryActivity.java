/*
 * Lists past transactions. Once the service is bound, the activity requests transactions and marks
 * the history as fetched in AppState. The reply arrives as a TransactionsEvent, which replaces the
 * list, sorts it with TransactionComparator and reloads the adapter. An empty-state container
 * shows whenever there is nothing to list.
 */
package mobi.prileno.recharge.UI.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collections;

import mobi.prileno.recharge.R;
import mobi.prileno.recharge.UI.base.BaseActivity;
import mobi.prileno.recharge.adapter.TransactionAdapter;
import mobi.prileno.recharge.application.AppState;
import mobi.prileno.recharge.data.model.Transaction;
import mobi.prileno.recharge.event.TransactionsEvent;
import mobi.prileno.recharge.utils.TransactionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TransactionHistoryActivity extends BaseActivity {

    private TransactionAdapter historyAdapter;
    private RelativeLayout emptyContainer;
    private AppState appState;
    private ArrayList<Transaction> transactions = new ArrayList<>();
    private EventBus eventBus = EventBus.getDefault();
    private ListView historyList;

    /**
     * Delivered only between onResume and onPause, while the activity is registered; an event with
     * a null list is ignored and the current rows stay.
     */
    @Subscribe
    public void onEvent(final TransactionsEvent event) {
        if (event.getTransactions() != null) {
            transactions = event.getTransactions();
            historyAdapter.clear();
            // An empty list shows the empty state and skips sorting; addAll below then adds
            // nothing.
            if (transactions.size() == 0) {
                showEmptyState();
            } else {
                hideEmptyState();
                // Sorting happens before addAll, so the adapter receives the rows already ordered.
                sortTransactions();
            }
            historyAdapter.addAll(transactions);
            historyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onServiceBound() {
        if (service != null) {
            fetchTransactions();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);
        appState = AppState.getInstance(this);
        emptyContainer = this.findViewById(R.id.empty_transaction_history_container);
        historyList = this.findViewById(R.id.trasaction_history_listview);
        historyAdapter = new TransactionAdapter(this, android.R.id.list);
        historyList.setAdapter(historyAdapter);
    }

    @Override
    protected void onResume() {

        // Runs before registering, so on return the empty state reflects rows already in the
        // adapter from earlier events.
        if (historyAdapter.isEmpty()) {
            showEmptyState();
        } else {
            hideEmptyState();
        }
        historyAdapter.notifyDataSetChanged();

        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        eventBus.unregister(this);
    }

    private void sortTransactions() {
        Collections.sort(transactions, new TransactionComparator(this));
    }

    private void showEmptyState() {
        emptyContainer.setVisibility(View.VISIBLE);
    }

    private void hideEmptyState() {
        emptyContainer.setVisibility(View.GONE);
    }

    private void fetchTransactions() {
        service.requestTransactions(TransactionUtils.getTransactionsRequest());
        appState.setTransactionHistoryFetched(true);
    }
}
