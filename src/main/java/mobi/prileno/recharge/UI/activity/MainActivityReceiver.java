/*
 * Refreshes MainActivity's service whenever any broadcast reaches this receiver, but only while
 * that activity holds a non-null service; the intent's contents are ignored.
 */
package mobi.prileno.recharge.UI.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainActivityReceiver extends BroadcastReceiver {

	final MainActivity activity;

	MainActivityReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (activity.service != null) {
				activity.refreshService();
		}
	}

}
