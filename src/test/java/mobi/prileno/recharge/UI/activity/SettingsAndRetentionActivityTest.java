package mobi.prileno.recharge.UI.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Switch;

import org.junit.Test;

import mobi.prileno.recharge.R;
import mobi.prileno.recharge.application.AppState;
import rewards.zamba.mobi.ui.fragment.RetentionsFragment;

public class SettingsAndRetentionActivityTest extends ScreenTestBase {

    @Test
    public void switchesAreStoredInBothPlacesAndShownAgain() {
        SettingsActivity activity = launch(SettingsActivity.class, null);
        Switch notifications = activity.findViewById(R.id.settings_notifications_switch);
        // Robolectric starts each test with empty preferences, so the switch begins unchecked and
        // this click turns it on.
        notifications.performClick();
        SharedPreferences rewards = app.getSharedPreferences("rewards_manager", 0);
        assertTrue(AppState.getInstance(app).isNotificationsEnabled() && rewards.getBoolean("notifications", false));
        activity.finish();
        // The new screen has no state carried over from the first one, so its switches can only
        // come from what was stored.
        activity = launch(SettingsActivity.class, null);
        assertTrue(((Switch) activity.findViewById(R.id.settings_notifications_switch)).isChecked());
        // The daily reward switch was never touched, so it must stay off; this shows that the two
        // switches are stored separately.
        assertFalse(((Switch) activity.findViewById(R.id.settings_daily_reward_notification_switch)).isChecked());
    }

    @Test
    public void theActivateRewardExtraTurnsTheDailyRewardOn() {
        SettingsActivity activity = launch(SettingsActivity.class,
                new Intent(app, SettingsActivity.class).putExtra("ACTIVATE_REWARD", true));
        assertTrue(((Switch) activity.findViewById(R.id.settings_daily_reward_notification_switch)).isChecked());
        assertTrue(AppState.getInstance(app).isDailyRewardEnabled()
                && app.getSharedPreferences("rewards_manager", 0).getBoolean("daily_reward", false));
    }

    @Test
    public void theRetentionScreenShowsTheRewardsFragment() {
        RetentionActivity activity = launch(RetentionActivity.class, null);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof RetentionsFragment);
        // The fragment must also be registered under the tag "RetentionsFragment", with its view
        // placed directly in the container.
        assertEquals(activity.findViewById(R.id.fragment_container),
                activity.getSupportFragmentManager().findFragmentByTag("RetentionsFragment").getView().getParent());
    }
}
