/*
 * Message dialog using the dialog_unsupported_country string.
 */
package mobi.prileno.recharge.UI.dialog;

import mobi.prileno.recharge.R;

public class UnsupportedCountryDialog extends MessageDialog {

    @Override
    int getMessage() {
        return R.string.dialog_unsupported_country;
    }
}
