/*
 * Walks through the three-page onboarding pager. Titles and the highlighted dot follow the current
 * page. Back steps one page, and on the first page it finishes the screen. The continue button
 * starts MainActivity and finishes the splash screen.
 */
package mobi.prileno.recharge.UI.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;

import java.time.Duration;

import mobi.prileno.recharge.R;

public class SplashScreenActivityTest extends ScreenTestBase {

    @Test
    public void pagesShowTheirTitlesAndDotsBackStepsAndContinueOpensMain() throws Exception {
        SplashScreenActivity activity = launch(SplashScreenActivity.class, null);
        ViewPager pager = activity.findViewById(R.id.pager);
        LinearLayout dots = activity.findViewById(R.id.viewPagerCountDots);
        assertEquals(3, dots.getChildCount());
        assertEquals(app.getString(R.string.splashscreen_activity_title0_above), activity.titleAbove.getText().toString());
        // Row 0 stays empty because page 0 is checked before the loop, and only its upper title.
        String[][] titles = {{}, {app.getString(R.string.splashscreen_activity_title1_above), app.getString(R.string.splashscreen_activity_title1_below)},
                {app.getString(R.string.splashscreen_activity_title2_above), app.getString(R.string.splashscreen_activity_title2_below)}};
        for (int page = 1; page < 3; page++) {
            pager.setCurrentItem(page);
            // Runs the tasks due within one second, so the page change and its listeners have
            // finished before the titles are read.
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(titles[page][0], activity.titleAbove.getText().toString());
            assertEquals(titles[page][1], activity.titleBelow.getText().toString());
            for (int dot = 0; dot < 3; dot++) {
                // Only the current page's dot is in the accent colour; for example, on page 2,
                // dots 0 and 1 must be white.
                int expected = app.getColor(dot == page ? R.color.colorAccent : android.R.color.white);
                assertEquals(expected, ((TextView) dots.getChildAt(dot)).getCurrentTextColor());
            }
        }
        // The loop leaves the pager on page 2, so back must move to page 1 rather than close the
        // screen.
        activity.onBackPressed();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // A second launch is needed because the first screen is already finishing.
        activity = launch(SplashScreenActivity.class, null);
        activity.findViewById(R.id.activity_splashcreen_continue_btn).performClick();
        // Robolectric records started intents instead of opening the activities, so the target
        // class is read from the recorded intent.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
