/*
 * Forwards every click on the country input to RechargeActivity.toggleCountryDropdown, which opens
 * the list on alternate clicks.
 */
package mobi.prileno.recharge.UI.activity;

import android.view.View;

class CountryClickListener implements View.OnClickListener {

	final RechargeActivity activity;

	CountryClickListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.toggleCountryDropdown();
	}

}
