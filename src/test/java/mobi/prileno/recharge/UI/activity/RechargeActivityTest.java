/*
 * Robolectric tests of RechargeActivity's top-up flow against the test server. Choosing a country
 * loads its operators and price buttons. A valid number is checked against the local balance and
 * then posted, and the server's answer appears as a dialog or a toast. The helpers pick a country
 * the way a tap on the dropdown would, type a number and press proceed, and wait for a dialog
 * fragment by its tag.
 */
package mobi.prileno.recharge.UI.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import mobi.prileno.recharge.R;
import mobi.prileno.recharge.application.AppState;

public class RechargeActivityTest extends ScreenTestBase {

    /**
     * Stores localCredits in AppState before launch, so the local balance check uses it. The
     * country is chosen by calling the dropdown's item listener with the name's position in the
     * adapter.
     */
    private RechargeActivity open(int localCredits, String country) throws Exception {
        AppState.getInstance(app).setCredits(localCredits);
        RechargeActivity activity = launch(RechargeActivity.class, null);
        @SuppressWarnings("unchecked") ArrayAdapter<String> countries = (ArrayAdapter<String>) activity.countryInput.getAdapter();
        activity.countryInput.getOnItemClickListener().onItemClick(null, null, countries.getPosition(country), 0);
        return activity;
    }

    private static DialogFragment awaitDialog(RechargeActivity activity, String tag) throws Exception {
        // Dialogs appear only after a server round trip, so the fragment is awaited by tag rather
        // than read at once.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void proceed(RechargeActivity activity, String phone) {
        activity.phoneNumberInput.setText(phone);
        // Typing a number must enable proceed; this checks PhoneTextWatcher before the click.
        assertTrue(activity.proceedButton.isEnabled());
        activity.proceedButton.performClick();
    }

    @Test
    public void postsTheChosenOfferOfTheSecondOperatorAndReturnsOk() throws Exception {
        RechargeActivity activity = open(1000, "Germany");
        @SuppressWarnings("unchecked") ArrayAdapter<String> countries = (ArrayAdapter<String>) activity.countryInput.getAdapter();
        // Collation puts "Åland Islands" before "Albania"; in code-point order it would follow
        // "Zimbabwe".
        assertEquals("Afghanistan", countries.getItem(0));
        assertTrue(countries.getPosition("Åland Islands") < countries.getPosition("Albania"));
        // The two price buttons appear once Germany's operators have loaded.
        await(() -> activity.priceButtons.size() == 2);
        // The phone input starts with Germany's calling code.
        assertEquals("+49", activity.phoneNumberInput.getText().toString());
        // Picking the second operator redraws the operator button and its prices.
        activity.operatorSpinner.setSelection(1);
        await(() -> "O2".equals(activity.operatorMaskButton.getText().toString()));
        LinearLayout prices = activity.findViewById(R.id.amount_dynamic_linear);
        assertEquals(2, prices.getChildCount());
        Button second = (Button) prices.getChildAt(1);
        // The second offer costs 930 credits, a figure the balance check further down relies on.
        assertEquals("10 EUR (930 credits)", second.getText().toString());
        second.performClick();
        // Picking one price deselects the others.
        assertFalse(prices.getChildAt(0).isSelected());
        proceed(activity, "+4915123456789");
        // The loader shows while the post is in flight.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.topup_loader).getVisibility());
        DialogFragment dialog = awaitDialog(activity, "RechargeSubmissionDialogFragment");
        // The server took the credits of the offer that was picked.
        activity.service.refreshBalance();
        // 1000 on the server minus the 930 credits of the chosen offer leaves 70.
        await(() -> AppState.getInstance(app).getCredits() == 70);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the dismissal, whose onDismiss reports to the activity's DialogCallback, and the
        // activity then finishes.
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aResultThatArrivesAfterTheStateIsSavedIsShownOnReturn() throws Exception {
        RechargeActivity activity = open(1000, "United Kingdom");
        await(() -> activity.priceButtons.size() == 2);
        proceed(activity, "+447400123456");
        // The post's answer arrives while the activity is stopped and its state is saved.
        controller.pause().saveInstanceState(new Bundle()).stop();
        DialogFragment dialog = awaitDialog(activity, "RechargeSubmissionDialogFragment");
        // Bringing the activity back must show the submission dialog that arrived while it was
        // stopped.
        controller.restart().start().resume();
        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void aCountryOutsideTheCatalogueIsUnsupported() throws Exception {
        // France has no offers on the test server, so the unsupported-country dialog appears and
        // the operator picker stays disabled.
        RechargeActivity activity = open(1000, "France");
        awaitDialog(activity, "UnsupportedCountryDialogFragment");
        assertFalse(activity.operatorSpinner.isEnabled());
    }

    @Test
    public void theNumberThenTheLocalBalanceAreCheckedBeforePosting() throws Exception {
        // A local balance of 100 is below the offer's credits, so a valid number is stopped before
        // reaching the server.
        RechargeActivity activity = open(100, "United Kingdom");
        await(() -> activity.priceButtons.size() == 2);
        // "+44123" is not a valid UK number, so a toast is shown and nothing is posted.
        proceed(activity, "+44123");
        assertEquals(app.getString(R.string.toast_invalid_phone_number), ShadowToast.getTextOfLatestToast());
        proceed(activity, "+447400123456");
        awaitDialog(activity, "NotEnoughRechargeCreditsDialogFragment");
        // The loader stays hidden because no post was made.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.topup_loader).getVisibility());
    }

    @Test
    public void aRefusalForCreditsAndAFailureAreShown() throws Exception {
        // The server is restarted with startServer(100) so that it refuses the top-up for credits,
        // while the local balance of 1000 passes the local check.
        server.stop();
        startServer(100);
        RechargeActivity activity = open(1000, "United Kingdom");
        await(() -> activity.priceButtons.size() == 2);
        proceed(activity, "+447400123456");
        // A refusal for credits gives both the dialog and the insufficient-credits toast.
        awaitDialog(activity, "NotEnoughRechargeCreditsDialogFragment");
        assertEquals(app.getString(R.string.activity_recharge_post_failed_insufficient_credits), ShadowToast.getTextOfLatestToast());
        // With the server gone the connection throws, so RechargeService posts its
        // "RechargePostFailure" event.
        server.stop();
        // Proceed is clicked directly because the number is still in the input.
        activity.proceedButton.performClick();
        await(() -> app.getString(R.string.activity_recharge_post_failed_topup_error).equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, proceed is visible again for another attempt.
        assertEquals(View.VISIBLE, activity.proceedButton.getVisibility());
    }

    @Test
    public void upFinishesCanceled() throws Exception {
        RechargeActivity activity = launch(RechargeActivity.class, null);
        // Up finishes the screen without setting a result, which arrives as RESULT_CANCELED.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
