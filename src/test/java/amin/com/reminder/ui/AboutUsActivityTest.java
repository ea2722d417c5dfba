/*
 * Checks the about screen under Robolectric: a banner ad sits first in its container, each of four
 * entries starts a web view intent with an http link, and the shown up arrow finishes the
 * activity.
 */
package amin.com.reminder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;

import com.amaze.reminder.R;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void eachEntryOpensTheWebPageBelowTheBanner() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // Only the first child is checked, so the ad must sit at index 0 of banner_container.
        assertTrue(((ViewGroup) about.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
        int[] entries = {R.id.appVersionAboutUsActivity, R.id.tvFaqAboutUsActivity,
                R.id.privacyPolicyAboutUsActivity, R.id.termsConditionsAboutUsActivity};
        for (int entry : entries) {
            about.findViewById(entry).performClick();
            // getNextStartedActivity takes the recorded intent off the queue, so each loop step
            // sees only the intent from its own click.
            Intent web = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, web.getAction());
            assertEquals("http", web.getData().getScheme());
        }
    }

    @Test
    public void upArrowGoesBack() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertTrue((about.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // android.R.id.home stands for the up arrow, which the assertion above requires to be
        // shown.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }
}
