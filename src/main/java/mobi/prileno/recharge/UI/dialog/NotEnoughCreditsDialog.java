/*
 * Message dialog using the dialog_not_enough_credits string.
 */
package mobi.prileno.recharge.UI.dialog;

import mobi.prileno.recharge.R;

public class NotEnoughCreditsDialog extends MessageDialog {

    @Override
    int getMessage() {
        return R.string.dialog_not_enough_credits;
    }
}
