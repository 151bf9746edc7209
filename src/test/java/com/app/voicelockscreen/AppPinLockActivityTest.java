/*
 * Robolectric tests of the PIN gate used for app lock. Setup writes the PIN "2580" to the shared
 * preferences before the activity is built, so every test meets a gate with a saved PIN. The tests
 * type digits, click links or pass a launch message, then check what was started, shown, vibrated
 * or finished. Helpers from TestSupport do the typing, the reading of the four digit fields and
 * the network switch.
 */
package com.app.voicelockscreen;

import static com.app.voicelockscreen.TestSupport.click;
import static com.app.voicelockscreen.TestSupport.fields;
import static com.app.voicelockscreen.TestSupport.nextStarted;
import static com.app.voicelockscreen.TestSupport.noNetwork;
import static com.app.voicelockscreen.TestSupport.save;
import static com.app.voicelockscreen.TestSupport.snackbarText;
import static com.app.voicelockscreen.TestSupport.type;
import static com.app.voicelockscreen.TestSupport.vibratedFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.app.voicelockscreen.AppLockActivities.AppPinLockActivity;
import com.app.voicelockscreen.AppLockActivities.AppVoiceLockActivity;
import com.creatives.voicelockscreen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppPinLockActivityTest {
    private AppPinLockActivity gate;

    @Before
    public void openThePinGate() {
        // Robolectric gives each test a fresh application with empty preferences, so the PIN is
        // written again before every test.
        save().edit().putString("enterpassword", "2580").commit();
        gate = Robolectric.buildActivity(AppPinLockActivity.class).setup().get();
    }

    @Test
    public void savedPinOpensTheSettings() {
        type(gate, "2580");
        // A correct PIN leads to MainActivity, the settings screen, and the gate closes behind it.
        assertEquals(MainActivity.class.getName(), nextStarted(gate));
        assertTrue(gate.isFinishing());
    }

    @Test
    public void wrongPinClearsTheFieldsWithAMessage() {
        type(gate, "2581");
        // A wrong PIN empties all four digit fields, shows the wrong-password message and vibrates
        // for 500 ms, without starting anything.
        assertEquals("[][][][]", fields(gate));
        assertEquals(gate.getString(R.string.please_enter_corect_password), snackbarText(gate));
        assertEquals(500, vibratedFor(gate));
        assertNull(nextStarted(gate));
    }

    @Test
    public void forgotPasswordAndTheVoiceLink() {
        click(gate, R.id.textViewForgotPassword);
        assertEquals(ForgotPasswordActivity.class.getName(), nextStarted(gate));

        // Forgot password is only checked for what it starts; the voice link is what the finishing
        // assertion below covers.
        click(gate, R.id.gotoVoicePassword);
        assertEquals(AppVoiceLockActivity.class.getName(), nextStarted(gate));
        assertTrue(gate.isFinishing());
    }

    @Test
    public void voiceLinkWithoutNetworkShowsADialog() {
        // With no network the voice link is refused: this gate's dialog text is
        // internet_is_not_available_pleaseconnect_to_internet, and the gate neither starts nor
        // finishes anything.
        noNetwork();
        click(gate, R.id.gotoVoicePassword);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(gate.getString(R.string.internet_is_not_available_pleaseconnect_to_internet),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(nextStarted(gate));
        assertFalse(gate.isFinishing());
    }

    @Test
    public void messageOfTheLaunchIntentIsShown() {
        // A "message" extra on the launch intent is copied into the message view, so callers can
        // set the prompt.
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), AppPinLockActivity.class).putExtra("message", "Enter your PIN");
        gate = Robolectric.buildActivity(AppPinLockActivity.class, launch).setup().get();
        assertEquals("Enter your PIN", ((TextView) gate.findViewById(R.id.message)).getText().toString());
    }
}
