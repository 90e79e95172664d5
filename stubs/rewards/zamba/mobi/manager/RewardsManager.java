// Stand-in for the rewards SDK's RewardsManager (an offer-wall service, not rebuilt): it only keeps
// the two flags that the app hands it, in its own SharedPreferences.
package rewards.zamba.mobi.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class RewardsManager {

    private final SharedPreferences preferences;

    private RewardsManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("rewards_manager", Context.MODE_PRIVATE);
    }

    public static RewardsManager getInstance(Context context) {
        return new RewardsManager(context);
    }

    public void setNotificationsEnabled(boolean enabled) {
        preferences.edit().putBoolean("notifications", enabled).apply();
    }

    public void setDailyRewardEnabled(boolean enabled) {
        preferences.edit().putBoolean("daily_reward", enabled).apply();
    }
}
