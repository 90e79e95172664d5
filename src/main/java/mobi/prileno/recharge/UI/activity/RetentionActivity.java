/*
 * Shows RetentionsFragment as the only content of the activity_single_fragment layout; the
 * activity needs no service work, so onServiceBound is empty.
 */
package mobi.prileno.recharge.UI.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import mobi.prileno.recharge.R;
import mobi.prileno.recharge.UI.base.BaseActivity;

import rewards.zamba.mobi.ui.fragment.RetentionsFragment;

public class RetentionActivity extends BaseActivity {
    @Override
    protected void onServiceBound() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        // On recreation savedInstanceState is non-null and the fragment manager restores the
        // fragment, so a new one here would replace it and lose its state.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            RetentionsFragment fragment = new RetentionsFragment();
            // The tag lets the fragment be found as "RetentionsFragment". After a recreation the
            // restored fragment stays in the container.
            transaction.replace(R.id.fragment_container, fragment, "RetentionsFragment");
            transaction.commit();
        }
    }
}
