/*
 * Contract between MessageDialog and the activity hosting it; the argument is the closed dialog's
 * class.
 */
package mobi.prileno.recharge.callback;

/**
 * Implemented by an activity that hosts dialogs, to learn which dialog was closed.
 */
public interface DialogCallback {
    void onDialogClosed(Class dialogClass);
}
