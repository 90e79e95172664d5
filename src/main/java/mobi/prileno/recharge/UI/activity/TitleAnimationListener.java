/*
 * Holds the next pair of title strings until the running animation ends, then writes them into the
 * activity's titleAbove and titleBelow views and starts the fade-in.
 */
package mobi.prileno.recharge.UI.activity;

import android.view.animation.Animation;

/**
 * Listens to the titles' fade-out: when it ends the new titles are set and faded in.
 */
class TitleAnimationListener implements Animation.AnimationListener {

	final SplashScreenActivity activity;
	final String aboveTitle;
	final String belowTitle;

	TitleAnimationListener(SplashScreenActivity activity, String aboveTitle, String belowTitle) {
		this.activity = activity;
		this.aboveTitle = aboveTitle;
		this.belowTitle = belowTitle;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The texts change only here, so the old titles stay visible for the whole fade-out.
		activity.titleAbove.setText(aboveTitle);
		activity.titleBelow.setText(belowTitle);
		// Both views start the same fadeInAnimation object, so they fade in together.
		activity.titleAbove.startAnimation(activity.fadeInAnimation);
		activity.titleBelow.startAnimation(activity.fadeInAnimation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
