package mobi.prileno.recharge.UI.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import mobi.prileno.recharge.R;
import mobi.prileno.recharge.application.AppState;

public class TransactionHistoryActivityTest extends ScreenTestBase {

    @Test
    public void listsTheTopUpsNewestFirstOrShowsTheEmptyState() throws Exception {
        TransactionHistoryActivity activity = launch(TransactionHistoryActivity.class, null);
        View empty = activity.findViewById(R.id.empty_transaction_history_container);
        ListView list = activity.findViewById(R.id.trasaction_history_listview);
        // The server starts each test with no top-ups, so the empty view is showing.
        assertEquals(View.VISIBLE, empty.getVisibility());

        activity.service.postRecharge("gb-ee-5", "+447400123456");
        activity.service.refreshBalance();
        // Waiting until the first top-up has changed the balance makes sure it finished before the
        // second one is sent, which fixes their order.
        await(() -> AppState.getInstance(app).getCredits() == 500);
        // The server stamps each top-up with System.currentTimeMillis, so this pause keeps the
        // second stamp later than the first.
        Thread.sleep(5);
        activity.service.postRecharge("de-o2-5", "+4915123456789");
        // Calling this directly makes the screen load the history again, now with both top-ups on
        // the server.
        activity.onServiceBound();
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.GONE, empty.getVisibility());
        String newest = ((TextView) list.getAdapter().getView(0, null, list)).getText().toString();
        // The text is passed as the message, so a failure shows what the row actually contained.
        assertTrue(newest, newest.startsWith("O2 5.00 EUR to +4915123456789\n") && newest.endsWith(", 470 credits"));
        assertTrue(((TextView) list.getAdapter().getView(1, null, list)).getText().toString().startsWith("EE 5.00 GBP"));
    }
}
