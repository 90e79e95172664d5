/*
 * AppCompatButton subclass that adds no behaviour. Its only constructor, (Context, AttributeSet),
 * is the one XML inflation calls.
 */
package mobi.prileno.recharge.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * A button drawn on a rounded background, given in the layout.
 */
public class RoundedCustomButton extends AppCompatButton {

    public RoundedCustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
