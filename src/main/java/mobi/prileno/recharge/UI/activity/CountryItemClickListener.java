/*
 * Handles picking a country from the autocomplete list: it stores the name, disables the operator
 * picker, starts the operator lookup and toggles the keyboard.
 */
package mobi.prileno.recharge.UI.activity;

import android.view.View;
import android.widget.AdapterView;

class CountryItemClickListener implements AdapterView.OnItemClickListener {

	final RechargeActivity activity;

	CountryItemClickListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// The adapter is read rather than countryNames because position i indexes the list as
		// currently filtered by typing.
		activity.selectedCountry = (String) activity.countryInput.getAdapter().getItem(i);
		activity.resetOperatorSpinner();
		activity.onCountrySelected(activity.selectedCountry);
		activity.hideKeyboard();
	}

}
