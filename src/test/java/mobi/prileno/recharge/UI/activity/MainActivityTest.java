/*
 * Robolectric tests of MainActivity against the test server. They check that the server's balance
 * is shown and refreshed after a top-up, that a refresh broadcast before the service binds keeps
 * the cached value, and that each entry button starts its screen.
 */
package mobi.prileno.recharge.UI.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import mobi.prileno.recharge.R;
import mobi.prileno.recharge.application.AppState;
import mobi.prileno.recharge.service.RechargeService;

public class MainActivityTest extends ScreenTestBase {

    @Test
    public void showsTheServersBalanceAndItsDropAfterATopUp() throws Exception {
        // Waits for the bound service's first balance to be drawn; the server reports 1000.
        MainActivity activity = launch(MainActivity.class, null);
        TextView credits = activity.findViewById(R.id.main_credits_text);
        await(() -> credits.getText().toString().equals("1000 credits"));
        // The top-up's broadcast makes the screen fetch the balance again.
        activity.service.postRecharge("gb-ee-5", "+447400123456");
        // The 200 answer's broadcast triggers a new fetch. The drop from 1000 to 500 is the
        // credits of offer "gb-ee-5".
        await(() -> credits.getText().toString().equals("500 credits"));
    }

    @Test
    public void aRefreshBroadcastBeforeBindingChangesNothing() {
        AppState.getInstance(app).setCredits(7);
        // Makes bindService fail, so onServiceBound never runs and service stays null.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, RechargeService.class));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no service, the refresh must leave the cached "7 credits" on screen rather than
        // throw.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(RechargeService.ACTION_REFRESH));
        // Runs the pending main-looper work, so the broadcast is delivered before the assert.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("7 credits", ((TextView) activity.findViewById(R.id.main_credits_text)).getText().toString());
    }

    @Test
    public void eachEntryOpensItsScreen() {
        MainActivity activity = launch(MainActivity.class, null);
        int[] entries = {R.id.main_topup_btn, R.id.main_history_btn, R.id.main_settings_btn, R.id.main_retention_btn};
        Class<?>[] screens = {RechargeActivity.class, TransactionHistoryActivity.class, SettingsActivity.class, RetentionActivity.class};
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            // Robolectric also records plain startActivity calls here, with request code -1.
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(screens[i].getName(), started.intent.getComponent().getClassName());
            // Only Top up is started for a result.
            assertEquals(i == 0 ? MainActivity.REQUEST_RECHARGE : -1, started.requestCode);
        }
    }
}
