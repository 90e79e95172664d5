/*
 * Base for the app's message dialogs. A subclass only names the string resource, and closing the
 * dialog reports the subclass's Class to the host through DialogCallback.
 */
package mobi.prileno.recharge.UI.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import mobi.prileno.recharge.callback.DialogCallback;

/**
 * A message with an OK button. When it closes, the host activity is told which dialog it was.
 */
abstract class MessageDialog extends DialogFragment {

    /**
     * String resource id of the message text.
     */
    abstract int getMessage();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(getMessage())
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The host activity must implement DialogCallback, or the cast below throws
        // ClassCastException.
        super.onDismiss(dialog);
        // A dialog dismissed because its activity is destroyed, as on rotation, comes back with
        // the new activity: it has not been closed.
        if (getActivity() != null) {
            ((DialogCallback) getActivity()).onDialogClosed(getClass());
        }
    }
}
