/*
 * Click handler that moves the app from SplashScreenActivity to MainActivity. It starts
 * MainActivity first and then finishes the activity it was given.
 */
package mobi.prileno.recharge.UI.activity;

import android.content.Intent;
import android.view.View;

class ContinueClickListener implements View.OnClickListener {

	final SplashScreenActivity activity;

	ContinueClickListener(SplashScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Onboarding is left for good: Back on the main screen does not return to it.
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}

}
