/*
 * Makes the operator label act as a trigger for the operator spinner, opening it only while the
 * spinner exists and is enabled.
 */
package mobi.prileno.recharge.UI.activity;

import android.view.View;

class OperatorMaskClickListener implements View.OnClickListener {

	final RechargeActivity activity;

	OperatorMaskClickListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if ((activity.operatorSpinner != null) && activity.operatorSpinner.isEnabled()) {
			activity.operatorSpinner.performClick();
		}
	}

}
