/*
 * Robolectric tests of the dashboard buttons, its more menu and the exit dialog. Each test builds
 * a fresh, fully set-up dashboard and reads the activities it starts, one at a time, from the
 * shadow's queue of started intents.
 */
package com.app.voicelockscreen;

import static com.app.voicelockscreen.TestSupport.click;
import static com.app.voicelockscreen.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import com.creatives.voicelockscreen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class Activity_DashboardTest {
    private Activity_Dashboard dashboard;

    @Before
    public void openTheDashboard() {
        dashboard = Robolectric.buildActivity(Activity_Dashboard.class).setup().get();
    }

    private Intent nextIntent() {
        // getNextStartedActivity removes the intent it returns, so consecutive calls walk through
        // the starts in the order they happened.
        return shadowOf(dashboard).getNextStartedActivity();
    }

    @Test
    public void startOpensTheSettingsAndMoreTheDeveloperPage() {
        click(dashboard, R.id.ll_start);
        assertEquals(MainActivity.class.getName(), nextStarted(dashboard));

        click(dashboard, R.id.ll_more);
        // The more button opens the developer page, whose address is shared with the menu check
        // below through DeveloperLinks.
        assertEquals(DeveloperLinks.developerPageUrl, nextIntent().getDataString());
    }

    @Test
    public void moreMenuSharesShowsMoreAppsAndRates() {
        click(dashboard, R.id.img_more);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();

        popup.getMenu().performIdentifierAction(R.id.share, 0);
        nextIntent(); // the storage permission that it still asks for, without waiting
        // Intent.createChooser wraps the real share intent in EXTRA_INTENT, so the shared text is
        // read from that inner intent.
        Intent chooser = nextIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://play.google.com/store/apps/details?id=com.creatives.voicelockscreen",
                share.getStringExtra(Intent.EXTRA_TEXT));

        popup.getMenu().performIdentifierAction(R.id.more, 0);
        assertEquals(DeveloperLinks.developerPageUrl, nextIntent().getDataString());

        popup.getMenu().performIdentifierAction(R.id.rate, 0);
        assertEquals("market://details?id=com.creatives.voicelockscreen", nextIntent().getDataString());
    }

    @Test
    public void backAsksAndYesExits() {
        dashboard.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // The exit dialog is a list dialog, and position 1 holds "Yes"; the item click below picks
        // that same position.
        assertEquals("Yes", exit.getListView().getAdapter().getItem(1));

        exit.getListView().performItemClick(null, 1, 1);
        // Only finishing is asserted; the test does not look for any activity started on the way
        // out.
        assertTrue(dashboard.isFinishing());
    }
}
