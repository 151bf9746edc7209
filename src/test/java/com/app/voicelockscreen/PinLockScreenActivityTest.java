/*
 * Robolectric tests of the PIN lock screen shown over the device. Setup saves the PIN "2580",
 * clears the static exitRequested flag and builds the activity through a kept ActivityController,
 * so a test can later drive pause, stop and restart itself. The tests check that opening the
 * screen stops ScreenOffOnService and a correct PIN starts it again. They also cover the
 * digit-editing keys, the links, the launch message and that leaving the screen brings it back.
 */
package com.app.voicelockscreen;

import static com.app.voicelockscreen.TestSupport.click;
import static com.app.voicelockscreen.TestSupport.fields;
import static com.app.voicelockscreen.TestSupport.nextStarted;
import static com.app.voicelockscreen.TestSupport.noNetwork;
import static com.app.voicelockscreen.TestSupport.save;
import static com.app.voicelockscreen.TestSupport.type;
import static com.app.voicelockscreen.TestSupport.vibratedFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PinLockScreenActivityTest {
    /**
     * Kept, unlike in the other tests, so that
     * forgotPasswordIsNotCoveredButLeavingTheLockScreenBringsItBack can move this same activity
     * through its lifecycle.
     */
    private ActivityController<PinLockScreenActivity> screen;
    private PinLockScreenActivity lock;

    @Before
    public void openTheLockScreen() {
        save().edit().putString("enterpassword", "2580").commit();
        PinLockScreenActivity.exitRequested = false; // static: as in a new process
        screen = Robolectric.buildActivity(PinLockScreenActivity.class).setup();
        lock = screen.get();
    }

    @Test
    public void savedPinUnlocksAndStartsTheServiceAgain() {
        // Opening the lock screen stops the screen-off service, and the date view shows the first
        // item of VoiceLockScreenActivity's date and time.
        assertEquals(ScreenOffOnService.class.getName(), shadowOf(lock).getNextStoppedService().getComponent().getClassName());
        assertEquals(VoiceLockScreenActivity.getDateAndTime()[0], ((TextView) lock.findViewById(R.id.datetodisplay)).getText().toString());

        type(lock, "2580");
        // A correct PIN starts the service again, so the next screen-off locks the device again,
        // and the lock screen closes.
        assertEquals(ScreenOffOnService.class.getName(), shadowOf(lock).getNextStartedService().getComponent().getClassName());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void wrongPinClearsTheFieldsAndBackDoesNothing() {
        type(lock, "2581");
        assertEquals("[][][][]", fields(lock));
        assertEquals(500, vibratedFor(lock));
        // A wrong PIN clears all four fields and vibrates 500 ms, but does not restart the
        // service.
        assertNull(shadowOf(lock).getNextStartedService());

        lock.onBackPressed();
        // Back is swallowed here, so the lock screen cannot be dismissed that way.
        assertFalse(lock.isFinishing());
    }

    @Test
    public void eraseDelAndClearRemoveDigits() {
        type(lock, "25");
        assertEquals("[2][5][][]", fields(lock));
        // erase clears the last digit typed and the next digit goes in its place
        click(lock, R.id.button_erase);
        assertEquals("[2][][][]", fields(lock));
        type(lock, "8");
        assertEquals("[2][8][][]", fields(lock));
        // onKeyDown returns true for DEL, so the key counts as handled, and it removes the last
        // digit typed just as erase does.
        assertTrue(lock.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)));
        assertEquals("[2][][][]", fields(lock));
        // Clear empties every field at once, whatever was typed.
        click(lock, R.id.button_clear);
        assertEquals("[][][][]", fields(lock));
    }

    @Test
    public void forgotPasswordAndTheVoiceLink() {
        click(lock, R.id.textViewForgotPassword);
        assertEquals(ForgotPasswordActivity.class.getName(), nextStarted(lock));

        click(lock, R.id.gotoVoicePassword);
        assertEquals(VoiceLockScreenActivity.class.getName(), nextStarted(lock));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void forgotPasswordIsNotCoveredButLeavingTheLockScreenBringsItBack() throws Exception {
        click(lock, R.id.textViewForgotPassword);
        assertEquals(ForgotPasswordActivity.class.getName(), nextStarted(lock));
        // Leaving for forgot password is allowed: after stop, the short sleep and an idle of the
        // main looper give any relaunch time to show, and none appears.
        screen.pause().stop();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted(lock));

        // A second round of leaving, not through a link, must start PinLockScreenActivity again;
        // Start.awaitNextStarted supplies that intent, whose class is checked.
        screen.restart().start().resume().pause().stop();
        assertEquals(PinLockScreenActivity.class.getName(), Start.awaitNextStarted(lock).getComponent().getClassName());
        // Destroying the controlled activity runs its teardown before the test ends.
        screen.destroy();
    }

    @Test
    public void messageOfTheLaunchIntentIsShown() {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), PinLockScreenActivity.class).putExtra("message", "Enter your PIN");
        lock = Robolectric.buildActivity(PinLockScreenActivity.class, launch).setup().get();
        assertEquals("Enter your PIN", ((TextView) lock.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void voiceLinkWithoutNetworkShowsADialog() {
        // The lock-screen variant refuses with its own string,
        // voice_lock_screen_works_with_only_internet, unlike the app-lock PIN gate's
        // internet_is_not_available_pleaseconnect_to_internet.
        noNetwork();
        click(lock, R.id.gotoVoicePassword);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(lock.getString(R.string.voice_lock_screen_works_with_only_internet),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(nextStarted(lock));
        assertFalse(lock.isFinishing());
    }
}
