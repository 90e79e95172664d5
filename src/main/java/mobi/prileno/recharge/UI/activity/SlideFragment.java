/*
 * Fragment that shows one image, chosen by the page index in its arguments, in a plain ImageView
 * built in code without a layout file.
 */
package mobi.prileno.recharge.UI.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import mobi.prileno.recharge.R;

/**
 * One onboarding slide: the image of the page given in its arguments.
 */
public class SlideFragment extends Fragment {

	/**
	 * Arguments key of the page index, written by SlideAdapter.getItem.
	 */
	static final String SLIDE = "slide";
	private static final int[] IMAGES = {R.drawable.slide_0, R.drawable.slide_1, R.drawable.slide_2};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView image = new ImageView(getContext());
		// The arguments must hold SLIDE. Pages 0 to 2 index IMAGES, and any other value throws
		// ArrayIndexOutOfBoundsException.
		image.setImageResource(IMAGES[getArguments().getInt(SLIDE)]);
		return image;
	}

}
