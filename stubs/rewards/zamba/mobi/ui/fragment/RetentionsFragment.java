// Stand-in for the rewards SDK's RetentionsFragment (an offer-wall service, not rebuilt): a plain
// fragment that shows one line of text where the SDK would show its rewards.
package rewards.zamba.mobi.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class RetentionsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getContext());
        text.setText("Daily rewards are provided by the rewards service.");
        return text;
    }
}
