/*
 * Robolectric test of the whole lock cycle. The settings' power image turns the lock on, a
 * screen-off broadcast then opens the voice lock screen, and a second click turns the lock off.
 * Robolectric only records a service start or stop, so the test creates and destroys
 * ScreenOffOnService itself to match. The screen-off broadcast is sent once the service has been
 * created and once after it has been destroyed.
 */
package com.app.voicelockscreen;

import static com.app.voicelockscreen.TestSupport.click;
import static com.app.voicelockscreen.TestSupport.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.app.voicelockscreen.LockScreenActivities.VoiceLockScreenActivity;
import com.app.voicelockscreen.servicess.ScreenOffOnService;
import com.creatives.voicelockscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ScreenOffOnServiceTest {
    private static int shownImage(MainActivity settings) {
        // Which drawable the power image was set from: green for on, red for off.
        return shadowOf(((ImageView) settings.findViewById(R.id.onoffImageView)).getDrawable()).getCreatedFromResId();
    }

    private static Intent screenOffThenNextActivity(Application app) {
        // Robolectric delivers broadcasts on the main looper, so idle() must run before the
        // receiver's start can be read.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void powerImageTurnsTheLockOnAndOff() {
        Application app = RuntimeEnvironment.getApplication();
        save().edit().putString("voicepassword", "open sesame").commit();
        MainActivity.serviceEnabled = false;
        MainActivity settings = Robolectric.buildActivity(MainActivity.class).setup().get();

        click(settings, R.id.onoffImageView);
        assertEquals(R.drawable.powerbutton_green, shownImage(settings));
        assertEquals("enable", save().getString("enableordisable", null));
        // The start is only recorded; nothing runs the service until the test builds it below from
        // this same intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ScreenOffOnService.class.getName(), started.getComponent().getClassName());
        // Android's part: it runs the service that the settings started
        ServiceController<ScreenOffOnService> service = Robolectric.buildService(ScreenOffOnService.class, started).create().startCommand(0, 1);

        Intent lock = screenOffThenNextActivity(app);
        assertEquals(VoiceLockScreenActivity.class.getName(), lock.getComponent().getClassName());
        // The receiver starts the activity from a non-activity context, and Android requires
        // FLAG_ACTIVITY_NEW_TASK for that.
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        click(settings, R.id.onoffImageView);
        assertEquals(R.drawable.powerbutton_red, shownImage(settings));
        assertEquals("disable", save().getString("enableordisable", null));
        // Turning the lock off only records a stop request; destroy() below is what runs onDestroy
        // and unregisters the receiver.
        assertEquals(ScreenOffOnService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        // With the receiver gone, a screen-off starts nothing, so null comes back.
        assertNull(screenOffThenNextActivity(app));
    }
}
