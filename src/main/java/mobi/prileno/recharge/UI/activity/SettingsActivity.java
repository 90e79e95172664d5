/*
 * Keeps two switches, for general notifications and daily-reward notifications, in step with
 * AppState and RewardsManager. Each toggle writes the new value to both. onResume reloads the
 * switches from AppState, and an ACTIVATE_REWARD extra turns the daily reward on at launch.
 */
package mobi.prileno.recharge.UI.activity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import mobi.prileno.recharge.R;
import mobi.prileno.recharge.UI.base.BaseActivity;
import mobi.prileno.recharge.application.AppState;
import rewards.zamba.mobi.manager.RewardsManager;

public class SettingsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private AppState appState;
    private RewardsManager rewardsManager;

    private Switch notificationsSwitch;
    private Switch dailyRewardSwitch;

    @Override
    protected void onServiceBound() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        assert getSupportActionBar() != null;
        getSupportActionBar().setTitle(R.string.activity_settings_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        notificationsSwitch = findViewById(R.id.settings_notifications_switch);
        dailyRewardSwitch = findViewById(R.id.settings_daily_reward_notification_switch);
        dailyRewardSwitch.setOnCheckedChangeListener(this);
        notificationsSwitch.setOnCheckedChangeListener(this);
        appState = AppState.getInstance(this);
        rewardsManager = RewardsManager.getInstance(this);
        // When the switch changes, setChecked(true) fires onCheckedChanged, which saves the value,
        // so the onResume that follows reads it back as on instead of undoing it.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            boolean activate = extras.getBoolean("ACTIVATE_REWARD");
            if (activate) {
                enableDailyReward();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading again on every resume picks up changes made elsewhere; a value that differs from
        // the switch fires onCheckedChanged, which writes that same value back.
        notificationsSwitch.setChecked(appState.isNotificationsEnabled());
        dailyRewardSwitch.setChecked(appState.isDailyRewardEnabled());
    }

    private void enableDailyReward() {
        dailyRewardSwitch.setChecked(true);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.settings_notifications_switch:
                // The switch already holds isChecked, so this setChecked changes nothing and does
                // not enter the listener again.
                notificationsSwitch.setChecked(isChecked);
                appState.setNotificationsEnabled(isChecked);
                rewardsManager.setNotificationsEnabled(isChecked);
                break;
            case R.id.settings_daily_reward_notification_switch:
                dailyRewardSwitch.setChecked(isChecked);
                appState.setDailyRewardEnabled(isChecked);
                rewardsManager.setDailyRewardEnabled(isChecked);
                break;
        }
    }

}
