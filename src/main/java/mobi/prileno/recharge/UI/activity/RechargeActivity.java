/*
 * Drives the top-up screen: pick a country, then an operator, then a price, then enter a number
 * and submit. Choosing a country looks up its codes and asks the bound service for operators; the
 * reply arrives on the EventBus as a RechargeEvent and fills the operator spinner. Picking an
 * operator fills offerIndexes, buildPriceButtons makes one button per offer, and getOffer maps a
 * button's position back to its offer. Submission results also arrive as RechargeEvents and open
 * dialogs through showFragment, and closing the submission dialog ends the activity with
 * RESULT_OK.
 */
package mobi.prileno.recharge.UI.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import mobi.prileno.recharge.R;
import mobi.prileno.recharge.UI.dialog.NotEnoughCreditsDialog;
import mobi.prileno.recharge.UI.dialog.RechargeSubmissionDialog;
import mobi.prileno.recharge.UI.dialog.UnsupportedCountryDialog;
import mobi.prileno.recharge.UI.base.BaseActivity;
import mobi.prileno.recharge.application.AppState;
import mobi.prileno.recharge.data.model.RechargeOffer;
import mobi.prileno.recharge.event.RechargeEvent;
import mobi.prileno.recharge.callback.DialogCallback;
import mobi.prileno.recharge.utils.PermissionHelper;
import mobi.prileno.recharge.view.RechargeOperatorSpinner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RechargeActivity extends BaseActivity implements View.OnClickListener, DialogCallback {

    private EventBus eventBus = EventBus.getDefault();

    private TextView offersDisabledText;
    private FrameLayout loaderLayout;
    private LinearLayout amountLayout;

    /**
     * Set by CountryItemClickListener; while it is null, toggleCountryDropdown leaves the keyboard
     * alone.
     */
    String selectedCountry;
    private String emptyText;
    /**
     * countryCode and dialCode start empty through resetFields and are set per country in
     * onCountrySelected; ProceedClickListener validates numbers against countryCode.
     */
    String countryCode;
    private String dialCode;

    AppState appState;

    AutoCompleteTextView countryInput;
    RechargeOperatorSpinner operatorSpinner;
    TextView operatorMaskButton;
    EditText phoneNumberInput;
    Button proceedButton;

    private ArrayList<String> countryNames = new ArrayList<>();
    /**
     * operatorNames holds unique operators in spinner order, priceButtons holds the buttons in
     * on-screen order, and offerIndexes maps each price button position to a position in
     * operatorOffers.
     */
    ArrayList<String> operatorNames = new ArrayList<>();
    ArrayList<Button> priceButtons = new ArrayList<>();
    ArrayList<RechargeOffer> operatorOffers = new ArrayList<>();
    ArrayList<Integer> offerIndexes = new ArrayList<>();

    /**
     * Flipped on each click of the country input; the dropdown is only opened while it is false,
     * so it opens on every other click.
     */
    private boolean dropdownShown = false;

    /**
     * Event types not listed in the switch are ignored.
     */
    @Subscribe
    public void onEvent(RechargeEvent event) {
        switch (event.getType()) {

            case "OperatorSuccess":
                if (event.getOffers() != null) {
                    // operatorOffers now refers to the event's list, so clearLists on the next
                    // country selection empties that list itself.
                    operatorOffers = event.getOffers();
                    // Dropping the old adapter first stops the spinner from showing the previous
                    // country's operators when the new one has none.
                    operatorSpinner.setAdapter(null);
                    if (operatorOffers.size() > 0) {
                        operatorSpinner.setAdapter(createOperatorAdapter());
                        operatorSpinner.setOnItemSelectedListener(createOperatorSelectedListener());
                        enableOperatorSpinner();
                    } else {
                        // An empty offer list means the country has no operators: the picker stays
                        // disabled and the unsupported-country dialog opens.
                        resetOperatorSpinner();
                        showFragment("UnsupportedCountryDialogFragment");
                    }
                }
                break;

            case "RechargePostSuccess":
                showFragment("RechargeSubmissionDialogFragment");
                hideLoader();
                break;

            case "RechargePostFailureNotEnoughCredits":
                // A credit failure from the service opens the same dialog as the local credit
                // check in ProceedClickListener, plus a toast.
                showFragment("NotEnoughRechargeCreditsDialogFragment");
                Toast.makeText(RechargeActivity.this, getString(R.string.activity_recharge_post_failed_insufficient_credits), Toast.LENGTH_LONG).show();
                hideLoader();
                break;

            case "RechargePostFailure":
                Toast.makeText(RechargeActivity.this, getString(R.string.activity_recharge_post_failed_topup_error), Toast.LENGTH_LONG).show();
                hideLoader();
                break;
        }
    }

    @Override
    protected void onServiceBound() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recharge);
        appState = AppState.getInstance(this);
        // Registered here and unregistered only in onDestroy, so replies that arrive while the
        // screen is in the background are still applied.
        eventBus.register(this);


        assert getSupportActionBar() != null;
        getSupportActionBar().setTitle(R.string.menu_item_topup);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Sets the codes to empty strings before anything reads them; dialCode is read a few lines
        // below.
        resetFields();
        countryNames.addAll(PermissionHelper.getCountryNames());

        // setStatusBarColor exists only from API 21, and the system-bar-background flag must be
        // set for the colour to be drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
        }

        amountLayout = this.findViewById(R.id.amount_dynamic_linear);
        offersDisabledText = findViewById(R.id.offers_disabled_txt);
        loaderLayout = this.findViewById(R.id.topup_loader);


        countryInput = findViewById(R.id.country_spinner);
        // The adapter sorts countryNames with CountryComparator, so items appear in that
        // comparator's order.
        countryInput.setAdapter(createCountryAdapter());
        countryInput.setOnItemClickListener(createCountryItemListener());
        countryInput.setOnFocusChangeListener(createCountryFocusListener());
        countryInput.setOnClickListener(createCountryClickListener());

        phoneNumberInput = findViewById(R.id.topup_phoneNumberEditText);
        phoneNumberInput.setSelection(dialCode.length() - dialCode.length());
        phoneNumberInput.addTextChangedListener(createPhoneTextWatcher());

        proceedButton = findViewById(R.id.activity_topUp_proceed_btn);
        proceedButton.setOnClickListener(createProceedListener());

        operatorSpinner = findViewById(R.id.operator_spinner);
        operatorMaskButton = findViewById(R.id.activity_topup_spinner_operators_mask_btn);
        operatorMaskButton.setOnClickListener(createOperatorMaskListener());
        // Until a country is chosen only the country input is usable; the other controls stay
        // disabled and the no-offers text shows.
        disableInputs();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation ends the screen as cancelled; only closing the submission dialog
                // returns RESULT_OK.
                setResult(RESULT_CANCELED, new Intent(this, MainActivity.class));
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Works as a toggle per tag: an attached fragment with the tag is removed, otherwise a new
     * dialog for that tag is added. A second call with the same tag while its dialog is open
     * therefore closes it. An unknown tag creates nothing and commits an empty transaction.
     */
    void showFragment(String tag) {
        DialogFragment fragment = null;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment previousFragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (previousFragment != null) {
            fragmentTransaction.remove(previousFragment);
            fragmentTransaction.addToBackStack(null);
        } else {
            switch (tag) {
                case "RechargeSubmissionDialogFragment":
                    fragment = new RechargeSubmissionDialog();
                    break;
                case "UnsupportedCountryDialogFragment":
                    fragment = new UnsupportedCountryDialog();
                    break;
                case "NotEnoughRechargeCreditsDialogFragment":
                    fragment = new NotEnoughCreditsDialog();
                    break;
            }
            if (fragment != null) {
                fragmentTransaction.add(fragment, tag);
            }
        }
        // Results arrive while the activity is in the background too, after its state was saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Locks everything except the country input and shows the no-offers text; buildPriceButtons
     * hides that text again once a button exists.
     */
    private void disableInputs() {
        operatorSpinner.setEnabled(false);
        phoneNumberInput.setEnabled(false);
        proceedButton.setEnabled(false);
        operatorMaskButton.setEnabled(false);
        offersDisabledText.setVisibility(View.VISIBLE);
    }

    private void enableOperatorSpinner() {
        operatorSpinner.setEnabled(true);
        operatorMaskButton.setText(R.string.activity_recharge_select);
        operatorMaskButton.setHint("");
        operatorMaskButton.setEnabled(true);
    }

    final void enablePhoneInput() {
        phoneNumberInput.setEnabled(true);
    }

    /**
     * Runs on every new country and when a country has no operators; the label falls back to a
     * hint until OperatorSuccess enables the picker again.
     */
    final void resetOperatorSpinner() {
        operatorSpinner.setEnabled(false);
        operatorMaskButton.setText("");
        operatorMaskButton.setHint(getResources().getString(R.string.activity_recharge_select));
        operatorMaskButton.setEnabled(false);
    }

    /**
     * Used while a recharge is posted. Unlike disableInputs, it also locks the country input; the
     * proceed button stays enabled and is hidden by showLoader instead.
     */
    final void disableAllInputs() {
        countryInput.setEnabled(false);
        operatorSpinner.setEnabled(false);
        operatorMaskButton.setEnabled(false);
        phoneNumberInput.setEnabled(false);
    }

    final void showLoader() {
        loaderLayout.setVisibility(View.VISIBLE);
        proceedButton.setVisibility(View.INVISIBLE);
    }

    private void hideLoader() {
        loaderLayout.setVisibility(View.INVISIBLE);
        proceedButton.setVisibility(View.VISIBLE);
    }

    /**
     * Maps a price button position to an offer through offerIndexes. Example: operatorOffers [A10,
     * B5, A20] with operator A picked gives offerIndexes [0, 2], so getOffer(1) returns A20. A
     * position past the end of offerIndexes throws IndexOutOfBoundsException, which
     * ProceedClickListener catches.
     */
    RechargeOffer getOffer(int index) {
        return operatorOffers.get(offerIndexes.get(index));
    }

    private TextWatcher createPhoneTextWatcher() {
        return new PhoneTextWatcher(this);
    }

    /**
     * Only opening is done here; the flag flips on every call, whether or not the list was opened.
     */
    final void toggleCountryDropdown() {
        if (!dropdownShown) {
            if (selectedCountry != null) {
                hideKeyboard();
            }
            countryInput.showDropDown();
        }
        dropdownShown = !dropdownShown;
    }

    /**
     * The views and their entries in priceButtons are removed together, so that a price button's
     * position keeps matching getOffer after another operator is picked.
     */
    final void clearPriceButtons() {
        priceButtons.clear();
        if (amountLayout != null) {
            if (amountLayout.getChildCount() > 0) {
                amountLayout.removeAllViews();
            }
        }
    }

    /**
     * Only the price buttons register the activity as their click listener, so the cast holds.
     * Deselecting all of them first leaves the clicked one as the single selection.
     */
    @Override
    public void onClick(View view) {
        deselectAllButtons();
        ((Button) view).setSelected(true);
    }

    private void deselectAllButtons() {
        for (Button priceButton : priceButtons) {
            priceButton.setSelected(false);
        }
    }

    private View.OnClickListener createProceedListener() {
        return new ProceedClickListener(this);
    }

    private View.OnClickListener createOperatorMaskListener() {
        return new OperatorMaskClickListener(this);
    }

    private AdapterView.OnItemClickListener createCountryItemListener() {
        return new CountryItemClickListener(this);
    }

    private AdapterView.OnItemSelectedListener createOperatorSelectedListener() {
        return new OperatorItemSelectedListener(this);
    }

    /**
     * Creates one button per entry of offerIndexes, in that order, so button position i matches
     * getOffer(i), and preselects the first. It must run after offerIndexes is filled and after
     * clearPriceButtons, or positions and views drift apart.
     */
    final void buildPriceButtons() {
        for (int i = 0; i < offerIndexes.size(); i++) {
            // Each button gets its own params, so that only the first one keeps zero margins.
            LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            // A weight of 1 on every button shares the layout's leftover space equally among them.
            buttonLayoutParams.setMargins(8, 0, 8, 0);
            Button priceButton = new Button(this);
            if (i == 0) {
                priceButton.setSelected(true);
            } else {
                priceButton.setSelected(false);
            }
            if ((i != 0) && (i != offerIndexes.size())) {
                buttonLayoutParams.setMargins(8, 0, 8, 0);
            } else {
                buttonLayoutParams.setMargins(0, 0, 0, 0);
            }
            RechargeOffer offer = getOffer(i);
            // Id and tag both hold the position, so a button can be traced back to its offer.
            priceButton.setId(i);
            priceButton.setTag(i);
            // The price is cut at the first dot: "10.50" shows as "10", while "7" stays "7".
            String finalPrice = offer.price.contains(".")
                    ? offer.price.substring(0, offer.price.indexOf("."))
                    : offer.price;
            // Example: price "10.50", currency "USD" and 5 credits give "10 USD (5 ", then the
            // credits string, then ")".
            priceButton.setText(finalPrice + " " + offer.currency + " (" + offer.credits + " " + getResources().getString(R.string.recharge_activity_credits_dynamic_btn) + ")");
            priceButton.setBackgroundResource(R.drawable.selector_recharge_price);
            priceButton.setMinLines(1);
            priceButton.setMaxLines(2);
            priceButton.setTextColor(getResources().getColor(android.R.color.white));
            priceButton.setLayoutParams(buttonLayoutParams);
            priceButton.setOnClickListener(this);
            amountLayout.addView(priceButton);
            priceButtons.add(priceButton);
            // Reached only when at least one offer exists, so the no-offers text hides only once
            // buttons appear.
            offersDisabledText.setVisibility(View.INVISIBLE);
        }
    }

    private View.OnClickListener createCountryClickListener() {
        return new CountryClickListener(this);
    }

    private View.OnFocusChangeListener createCountryFocusListener() {
        return new CountryFocusListener(this);
    }

    private ArrayAdapter<String> createCountryAdapter() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_country_item, countryNames);
        adapter.sort(new CountryComparator(this));
        return adapter;
    }

    /**
     * Collects unique operator names in order of first appearance, so operators A, B, A give [A,
     * B]. operatorNames is not cleared here; it relies on clearLists having emptied it for the new
     * country. OperatorItemSelectedListener reads it by spinner position.
     */
    private ArrayAdapter<String> createOperatorAdapter() {
        if (operatorOffers != null) {
            if (operatorOffers.size() > 0) {
                for (RechargeOffer offer : operatorOffers) {
                    if (!operatorNames.contains(offer.operator)) {
                        operatorNames.add(offer.operator);
                    }
                }
            }
        }
        return new ArrayAdapter<>(this,
                R.layout.spinner_country_item, operatorNames);
    }

    private void resetFields() {
        emptyText = "";
        countryCode = "";
        dialCode = "";
    }

    /**
     * Looks up the codes, drops all previous operator data and buttons, locks the inputs, then
     * asks the service for operators; the reply comes back as OperatorSuccess in onEvent.
     */
    void onCountrySelected(String country) {
        countryCode = PermissionHelper.getCountryCode(country);
        dialCode = PermissionHelper.getDialCode(this, country);
        clearLists();
        // clearLists has already emptied priceButtons, so this call is what removes the old button
        // views.
        clearPriceButtons();
        disableInputs();
        service.fetchOperators(countryCode);
        // Hint is the dial code padded with '#' placeholders up to 15 digits
        String hint = "+" + dialCode;
        // Example: dial code "44" gives "+44" followed by 13 '#'; a dial code of 15 or more digits
        // gets none. OperatorItemSelectedListener later strips the '#' and moves the rest into the
        // text.
        for (int i = 0; i < 15 - dialCode.length(); i++) {
            hint += "#";
        }
        // Emptying the text makes the new hint visible.
        phoneNumberInput.setText("");
        phoneNumberInput.setHint(hint);
    }

    private void clearLists() {
        if (operatorNames != null) {
            operatorNames.clear();
        }
        if (priceButtons != null) {
            priceButtons.clear();
        }
        if (operatorOffers != null) {
            operatorOffers.clear();
        }
        if (offerIndexes != null) {
            offerIndexes.clear();
        }
    }

    @Override
    public void onDialogClosed(Class dialogClass) {
        if (dialogClass.equals(RechargeSubmissionDialog.class)) {
            setResult(RESULT_OK, new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * toggleSoftInput flips the keyboard's current visibility.
     */
    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

}
