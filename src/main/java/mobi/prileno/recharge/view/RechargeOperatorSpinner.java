/*
 * Spinner subclass whose only constructor, (Context, AttributeSet), is the one layout inflation
 * calls, so it can be declared in XML.
 */
package mobi.prileno.recharge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * The operator picker of the recharge screen.
 */
public class RechargeOperatorSpinner extends Spinner {

    public RechargeOperatorSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
