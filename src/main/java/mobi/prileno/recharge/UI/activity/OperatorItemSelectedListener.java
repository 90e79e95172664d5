/*
 * Reacts to an operator chosen in the spinner by rebuilding the price buttons from that operator's
 * offers and readying the phone field. The selected position indexes operatorNames. Each offer
 * whose operator matches has its position in operatorOffers appended to offerIndexes, which
 * buildPriceButtons and getOffer then use.
 */
package mobi.prileno.recharge.UI.activity;

import android.view.View;
import android.widget.AdapterView;

import mobi.prileno.recharge.data.model.RechargeOffer;

class OperatorItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final RechargeActivity activity;

	OperatorItemSelectedListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
		activity.clearPriceButtons();
		activity.enablePhoneInput();
		activity.offerIndexes.clear();
		final String operator = activity.operatorNames.get(i);
		activity.operatorMaskButton.setText(operator);
		for (int k = 0; k < activity.operatorOffers.size(); k++) {
			final RechargeOffer offer = activity.operatorOffers.get(k);
			if (offer.operator.equals(operator)) {
				activity.offerIndexes.add(k);
			}
		}
		activity.buildPriceButtons();
		// Move the dial code from the placeholder hint into the input text
		if (activity.phoneNumberInput.getHint().toString().contains("#")) {
			// Example: hint "+44" followed by '#' placeholders becomes the text "+44", with the
			// cursor after it so typing continues the number.
			String input = activity.phoneNumberInput.getHint().toString().replaceAll("#", "");
			activity.phoneNumberInput.setHint("");
			activity.phoneNumberInput.setText(input);
			activity.phoneNumberInput.setSelection(input.length());
		}
		activity.phoneNumberInput.requestFocus();
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}
}
