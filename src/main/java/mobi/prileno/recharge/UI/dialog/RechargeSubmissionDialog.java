/*
 * Message dialog using the dialog_recharge_submitted string.
 */
package mobi.prileno.recharge.UI.dialog;

import mobi.prileno.recharge.R;

public class RechargeSubmissionDialog extends MessageDialog {

    @Override
    int getMessage() {
        return R.string.dialog_recharge_submitted;
    }
}
