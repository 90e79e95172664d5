/*
 * Runs the onboarding pager: a ViewPager of SlideAdapter pages with a row of dot indicators and a
 * title above and below. Selecting a page recolours the dots so only the current one uses the
 * accent colour. For the first three pages it also fades the titles out, with a
 * TitleAnimationListener built from the new strings attached. Back steps to the previous page
 * instead of leaving, and clicks on the continue button go to a ContinueClickListener.
 */
package mobi.prileno.recharge.UI.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.prileno.recharge.R;
import mobi.prileno.recharge.view.RoundedCustomButton;

public class SplashScreenActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    private TextView[] dots;
    private LinearLayout dotsLayout;

    private SlideAdapter slideAdapter;

    private PagerAdapter pagerAdapter;
    private ViewPager pager;
    /**
     * Taken from a second SlideAdapter in createDots; onPageSelected indexes dots by pager
     * position, so this count must cover every page.
     */
    int pageCount;
    private RoundedCustomButton continueButton;

    TextView titleAbove;
    TextView titleBelow;

    /**
     * Both fade animations are single shared objects, reused on every page change.
     */
    final Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
    private final Animation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
        pager = findViewById(R.id.pager);
        titleAbove = findViewById(R.id.splashscreen_text_above);
        titleBelow = findViewById(R.id.splashscreen_text_below);
        pagerAdapter = new SlideAdapter(SplashScreenActivity.this, getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);
        pager.setPageMargin(0);
        pager.setOnPageChangeListener(SplashScreenActivity.this);
        createDots();

        continueButton = findViewById(R.id.activity_splashcreen_continue_btn);
        continueButton.setOnClickListener(createContinueListener());
    }

    @Override
    public void onBackPressed() {
        // Example: on page 2, back scrolls smoothly to page 1; the normal back handling runs only
        // on page 0.
        if (pager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            pager.setCurrentItem(pager.getCurrentItem() - 1, true);
        }
    }

    private void createDots(){
        dots = new TextView[3];
        dotsLayout = findViewById(R.id.viewPagerCountDots);
        slideAdapter = new SlideAdapter(this, getSupportFragmentManager());
        pageCount = slideAdapter.getCount();
        dots = new TextView[pageCount];

        // One dot per page; dots[0] gets the accent colour to match the pager starting at page 0.
        for (int i = 0; i < pageCount; i++) {
            dots[i] = new TextView(this);
            // Each dot is a single glyph from an HTML entity, sized 30sp with 3px of padding on
            // each side.
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(30);
            dots[i].setPadding(3, 0, 3, 0);
            dots[i].setTextColor(ContextCompat.getColor(this, android.R.color.white));
            dotsLayout.addView(dots[i]);
        }
        dots[0].setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
    }

    private View.OnClickListener createContinueListener() {
        return new ContinueClickListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // All dots are reset first so that only the one at position carries the accent colour.
        for (int i = 0; i < pageCount; i++) {
            dots[i].setTextColor(ContextCompat.getColor(this, android.R.color.white));
        }
        dots[position].setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        // Positions beyond 2 have no case, so their titles stay as they were.
        switch (position) {
            case 0:
                animateTitles(getResources().getString(R.string.splashscreen_activity_title0_above), getResources().getString(R.string.splashscreen_activity_title0_below));
                break;
            case 1:
                animateTitles(getResources().getString(R.string.splashscreen_activity_title1_above), getResources().getString(R.string.splashscreen_activity_title1_below));
                break;
            case 2:
                animateTitles(getResources().getString(R.string.splashscreen_activity_title2_above), getResources().getString(R.string.splashscreen_activity_title2_below));
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void animateTitles(final String aboveTitle, final String belowTitle){
        // Both titles run the one fade-out animation. Its listener, built with the new strings, is
        // attached after starting and replaces the listener from any earlier call.
        fadeInAnimation.setDuration(300);
        fadeOutAnimation.setDuration(300);
        titleAbove.startAnimation(fadeOutAnimation);
        titleBelow.startAnimation(fadeOutAnimation);
        fadeOutAnimation.setAnimationListener(new TitleAnimationListener(this, aboveTitle, belowTitle));
    }

}
