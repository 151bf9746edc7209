/*
 * Checks that the splash screen starts the voice lock activity on its own and then finishes.
 */
package com.app.voicelockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.app.voicelockscreen.AppLockActivities.AppVoiceLockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void splashOpensTheVoiceGateAfterTwoSeconds() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // awaitNextStarted polls every 100 ms for up to 5 s while idling the main looper, so the
        // splash's delayed start is caught.
        assertEquals(AppVoiceLockActivity.class.getName(), Start.awaitNextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
