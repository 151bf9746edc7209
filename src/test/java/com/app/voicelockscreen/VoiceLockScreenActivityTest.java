/*
 * Exercises the voice lock screen against a stored password of "Open Sesame". Matching speech, in
 * any letter case, restarts ScreenOffOnService and closes the screen. Wrong speech turns red with
 * an 800 ms vibration, and back is ignored. "Enter PIN" hands over to the PIN lock screen. Leaving
 * the screen other than for the recognizer brings it back, and a wake lock is held while it lives.
 */
package com.app.voicelockscreen;

import static com.app.voicelockscreen.TestSupport.click;
import static com.app.voicelockscreen.TestSupport.nextStarted;
import static com.app.voicelockscreen.TestSupport.save;
import static com.app.voicelockscreen.TestSupport.speak;
import static com.app.voicelockscreen.TestSupport.vibratedFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.widget.TextView;

import com.app.voicelockscreen.LockScreenActivities.PinLockScreenActivity;
import com.app.voicelockscreen.LockScreenActivities.VoiceLockScreenActivity;
import com.app.voicelockscreen.servicess.ScreenOffOnService;
import com.creatives.voicelockscreen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class VoiceLockScreenActivityTest {
    private ActivityController<VoiceLockScreenActivity> screen;
    private VoiceLockScreenActivity lock;

    @Before
    public void openTheLockScreen() {
        // commit() writes synchronously, so the password is stored before setup builds the
        // activity.
        save().edit().putString("voicepassword", "Open Sesame").commit();
        // Cleared before each build because a static value would otherwise carry over from an
        // earlier test.
        PinLockScreenActivity.exitRequested = false; // static: as in a new process
        // The controller is kept so tests can drive later lifecycle steps after setup() reaches
        // resumed.
        screen = Robolectric.buildActivity(VoiceLockScreenActivity.class).setup();
        lock = screen.get();
    }

    @Test
    public void spokenVoicePasswordUnlocksAndStartsTheServiceAgain() {
        // Opening the lock screen stops the service; this test then expects it started again after
        // the unlock.
        assertEquals(ScreenOffOnService.class.getName(), shadowOf(lock).getNextStoppedService().getComponent().getClassName());
        // getDateAndTime() runs again here, so this passes only while its date and time text is
        // unchanged since setup.
        assertEquals(VoiceLockScreenActivity.getDateAndTime()[0], ((TextView) lock.findViewById(R.id.datetodisplay)).getText().toString());
        assertEquals(VoiceLockScreenActivity.getDateAndTime()[1], ((TextView) lock.findViewById(R.id.timetodisplay)).getText().toString());

        // Upper case against the stored mixed case still unlocks, so the comparison ignores case.
        speak(lock, R.id.buttonBroadCastIntentButton, "OPEN SESAME");
        assertEquals(ScreenOffOnService.class.getName(), shadowOf(lock).getNextStartedService().getComponent().getClassName());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void wrongWordsShowInRedAndBackDoesNothing() {
        speak(lock, R.id.buttonBroadCastIntentButton, "open barley");
        TextView said = lock.findViewById(R.id.editTextVoice);
        assertEquals("open barley", said.getText().toString());
        assertEquals(Color.RED, said.getCurrentTextColor());
        // vibratedFor reports the shadow vibrator's last duration in milliseconds.
        assertEquals(800, vibratedFor(lock));
        assertNull(shadowOf(lock).getNextStartedService());

        lock.onBackPressed();
        assertFalse(lock.isFinishing());
    }

    @Test
    public void enterPinOpensThePinLockScreen() {
        click(lock, R.id.textViewEnterpin);
        assertEquals(PinLockScreenActivity.class.getName(), nextStarted(lock));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void recognizerIsNotCoveredButLeavingTheLockScreenBringsItBack() throws Exception {
        click(lock, R.id.buttonBroadCastIntentButton);
        // This consumes the recognizer intent, so the later check sees only activities started
        // afterwards.
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, shadowOf(lock).getNextStartedActivity().getAction());
        screen.pause().stop();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted(lock));

        // With no recognizer request pending, leaving again must relaunch the lock screen within
        // awaitNextStarted's 5 s window.
        screen.restart().start().resume().pause().stop();
        assertEquals(VoiceLockScreenActivity.class.getName(), Start.awaitNextStarted(lock).getComponent().getClassName());
        screen.destroy();
    }

    @Test
    public void theScreenIsKeptOnUntilTheLockScreenCloses() {
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        screen.pause().stop().destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
