/*
 * Pager adapter that builds each page as a new SlideFragment and passes the page number in its
 * arguments Bundle under SlideFragment.SLIDE.
 */
package mobi.prileno.recharge.UI.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The onboarding slides, one SlideFragment per page.
 */
class SlideAdapter extends FragmentPagerAdapter {

	SlideAdapter(Activity activity, FragmentManager fragmentManager) {
		super(fragmentManager);
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only for pages it has not created yet. Passing the
		// position in the arguments lets a fragment recreated by the system still find its page.
		Fragment fragment = new SlideFragment();
		Bundle arguments = new Bundle();
		arguments.putInt(SlideFragment.SLIDE, position);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public int getCount() {
		// Must equal the length of SlideFragment's IMAGES; a larger count would index past the end
		// of it.
		return 3;
	}

}
