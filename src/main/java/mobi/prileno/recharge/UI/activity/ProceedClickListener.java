/*
 * Submits a recharge when the proceed button is pressed. The typed number is validated against the
 * selected country's code. Each selected price button is then mapped through getOffer to its
 * offer. If the stored credits cover its cost, the inputs lock, the loader shows and the service
 * posts the recharge, whose outcome arrives later as a RechargeEvent.
 */
package mobi.prileno.recharge.UI.activity;

import android.view.View;
import android.widget.Toast;

import mobi.prileno.recharge.R;
import mobi.prileno.recharge.data.model.RechargeOffer;
import mobi.prileno.recharge.utils.PermissionHelper;

class ProceedClickListener implements View.OnClickListener {

	final RechargeActivity activity;

	ProceedClickListener(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		final String phone = activity.phoneNumberInput.getText().toString();
		final boolean correctPhone = PermissionHelper.isValidPhoneNumber(activity.countryCode, phone);
		if (!correctPhone) {
			Toast.makeText(activity,
					activity.getResources().getString(R.string.toast_invalid_phone_number), Toast.LENGTH_LONG).show();
		} else {
			for (int i = 0; i < activity.priceButtons.size(); i++) {
				if (activity.priceButtons.get(i).isSelected()) {
					RechargeOffer selectedAmount;
					try {
						selectedAmount = activity.getOffer(i);
					} catch (IndexOutOfBoundsException e) {
						e.printStackTrace();
						// A button with no matching offer ends the scan without posting anything.
						break;
					}
					if(activity.appState.getCredits() >= selectedAmount.credits){
						activity.disableAllInputs();
						activity.showLoader();
						activity.service.postRecharge(selectedAmount.id, phone);
					}else{
						activity.showFragment("NotEnoughRechargeCreditsDialogFragment");
						return;
					}
				}
			}
		}
	}

}
