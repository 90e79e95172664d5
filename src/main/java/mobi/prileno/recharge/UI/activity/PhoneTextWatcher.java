/*
 * Text watcher on RechargeActivity's phone input that keeps the proceed button's enabled state in
 * step with the input. Only afterTextChanged acts.
 */
package mobi.prileno.recharge.UI.activity;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneTextWatcher implements TextWatcher {

	final RechargeActivity activity;

	PhoneTextWatcher(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Runs after every change, including a programmatic setText, so prefilling the input also
	 * re-evaluates the button.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// Proceed is possible once the enabled field holds a number; ProceedClickListener checks it.
		activity.proceedButton.setEnabled(activity.phoneNumberInput.isEnabled() && s.length() > 0);
	}

}
