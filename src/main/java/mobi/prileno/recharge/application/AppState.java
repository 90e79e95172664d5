/*
 * Thin wrapper over one private SharedPreferences file. Every getter reads and every setter writes
 * straight through, and the object itself holds no values.
 */
package mobi.prileno.recharge.application;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's state kept in SharedPreferences: the last known credit balance and the settings flags.
 */
public class AppState {

    private final SharedPreferences preferences;

    /**
     * Uses the application context, so keeping an AppState never holds on to an activity.
     */
    private AppState(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("app_state", Context.MODE_PRIVATE);
    }

    /**
     * Returns a new wrapper on each call. All wrappers share the same file, so a value set through
     * one is read through any other.
     */
    public static AppState getInstance(Context context) {
        return new AppState(context);
    }

    public int getCredits() {
        // 0 until a balance has been stored.
        return preferences.getInt("credits", 0);
    }

    public void setCredits(int credits) {
        // apply() updates the in-memory values at once and writes the file in the background.
        preferences.edit().putInt("credits", credits).apply();
    }

    public boolean isNotificationsEnabled() {
        // Both flags default to false.
        return preferences.getBoolean("notifications", false);
    }

    public void setNotificationsEnabled(boolean enabled) {
        preferences.edit().putBoolean("notifications", enabled).apply();
    }

    public boolean isDailyRewardEnabled() {
        return preferences.getBoolean("daily_reward", false);
    }

    public void setDailyRewardEnabled(boolean enabled) {
        preferences.edit().putBoolean("daily_reward", enabled).apply();
    }

    public void setTransactionHistoryFetched(boolean fetched) {
        preferences.edit().putBoolean("transaction_history_fetched", fetched).apply();
    }
}
