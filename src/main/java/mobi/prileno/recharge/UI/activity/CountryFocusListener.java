/*
 * Focus listener for the country input of RechargeActivity. When the view gains focus it calls
 * toggleCountryDropdown(); losing focus does nothing.
 */
package mobi.prileno.recharge.UI.activity;

import android.view.View;

class CountryFocusListener implements View.OnFocusChangeListener {

	final RechargeActivity activity;

	CountryFocusListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// The first tap only focuses the input, so the list is opened here.
		if (hasFocus) {
			activity.toggleCountryDropdown();
		}
	}

}
