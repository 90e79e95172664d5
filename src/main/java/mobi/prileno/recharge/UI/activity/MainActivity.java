/*
 * Home screen that shows the credit balance cached in AppState and starts the top-up, history,
 * settings and retention screens. On creation the cached value is drawn at once. When
 * BaseActivity's binding connects, onServiceBound asks the service for the balance. The service
 * stores the balance in AppState and posts a "BalanceSuccess" RechargeEvent, and onEvent then
 * redraws the text from AppState. The ACTION_REFRESH receiver and the EventBus subscription both
 * live from onCreate to onDestroy.
 */
package mobi.prileno.recharge.UI.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import mobi.prileno.recharge.R;
import mobi.prileno.recharge.UI.base.BaseActivity;
import mobi.prileno.recharge.application.AppState;
import mobi.prileno.recharge.event.RechargeEvent;
import mobi.prileno.recharge.service.RechargeService;

/**
 * Shows the credit balance and opens the other screens. The balance is fetched once the service
 * is bound, and again on each refresh broadcast.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code of the top-up screen, the only screen this activity starts with
     * startActivityForResult.
     */
    static final int REQUEST_RECHARGE = 1;

    /**
     * Created with the activity, so the same instance is registered in onCreate and unregistered
     * in onDestroy.
     */
    private final MainActivityReceiver receiver = new MainActivityReceiver(this);
    private TextView creditsText;

    /**
     * EventBus delivers here the posts RechargeService makes from the main thread, so the view can
     * be touched directly. Only "BalanceSuccess" is handled; every other RechargeEvent type is
     * ignored.
     */
    @Subscribe
    public void onEvent(RechargeEvent event) {
        if ("BalanceSuccess".equals(event.getType())) {
            showCredits();
        }
    }

    @Override
    protected void onServiceBound() {
        refreshService();
    }

    /**
     * Uses service, which is null until the binding connects and again after onDestroy.
     */
    void refreshService() {
        service.refreshBalance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        creditsText = findViewById(R.id.main_credits_text);
        // Draws the cached balance at once, 0 if none was ever stored; the server's value follows
        // once the service answers. creditsText must be assigned before this call.
        showCredits();
        for (int id : new int[]{R.id.main_topup_btn, R.id.main_history_btn, R.id.main_settings_btn, R.id.main_retention_btn}) {
            findViewById(id).setOnClickListener(this);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(RechargeService.ACTION_REFRESH));
        // Registered until onDestroy, not only while visible, so a balance fetched while another
        // screen is on top still updates the text.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribe and unregister before super.onDestroy(), where BaseActivity unbinds the
        // service.
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void showCredits() {
        creditsText.setText(getString(R.string.main_credits, AppState.getInstance(this).getCredits()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_topup_btn:
                startActivityForResult(new Intent(this, RechargeActivity.class), REQUEST_RECHARGE);
                break;
            case R.id.main_history_btn:
                startActivity(new Intent(this, TransactionHistoryActivity.class));
                break;
            case R.id.main_settings_btn:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.main_retention_btn:
                startActivity(new Intent(this, RetentionActivity.class));
                break;
        }
    }
}
