/*
 * Robolectric tests of the voice gate for app lock. gateWithVoicePassword saves a voice password
 * before building the activity. TestSupport.speak then feeds the gate a recognized phrase through
 * its mic button, and the tests check what was started, shown and vibrated. The last test builds
 * the gate with no password saved, relying on each test starting with empty preferences.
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

import android.graphics.Color;
import android.widget.TextView;

import com.app.voicelockscreen.AppLockActivities.AppPinLockActivity;
import com.app.voicelockscreen.AppLockActivities.AppVoiceLockActivity;
import com.creatives.voicelockscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppVoiceLockActivityTest {
    private AppVoiceLockActivity gateWithVoicePassword() {
        // Written before build() so that onCreate finds a real password and does not skip straight
        // to the dashboard.
        save().edit().putString("voicepassword", "Open Sesame").commit();
        return Robolectric.buildActivity(AppVoiceLockActivity.class).setup().get();
    }

    @Test
    public void spokenVoicePasswordOpensTheDashboard() {
        AppVoiceLockActivity gate = gateWithVoicePassword();
        // Lower case against the saved "Open Sesame" still matches, because the gate compares
        // case-insensitively.
        speak(gate, R.id.buttonBroadCastIntentButton, "open sesame");
        assertEquals(Activity_Dashboard.class.getName(), nextStarted(gate));
        assertTrue(gate.isFinishing());
    }

    @Test
    public void wrongWordsShowInRedAndVibrate() {
        AppVoiceLockActivity gate = gateWithVoicePassword();
        speak(gate, R.id.buttonBroadCastIntentButton, "open barley");
        TextView said = gate.findViewById(R.id.editTextVoice);
        assertEquals("open barley", said.getText().toString());
        assertEquals(Color.RED, said.getCurrentTextColor());
        // 800 ms, the length the gate uses for a wrong phrase, unlike the 500 ms of the PIN
        // screens.
        assertEquals(800, vibratedFor(gate));
        assertNull(nextStarted(gate));
        assertFalse(gate.isFinishing());
    }

    @Test
    public void enterPinOpensThePinGate() {
        AppVoiceLockActivity gate = gateWithVoicePassword();
        click(gate, R.id.textViewEnterpin);
        assertEquals(AppPinLockActivity.class.getName(), nextStarted(gate));
        assertTrue(gate.isFinishing());
    }

    @Test
    public void withNoVoicePasswordTheDashboardOpensAtOnce() {
        // No preferences are written here, so the gate reads its default "1" and leaves in
        // onCreate before any input.
        AppVoiceLockActivity gate = Robolectric.buildActivity(AppVoiceLockActivity.class).setup().get();
        assertEquals(Activity_Dashboard.class.getName(), nextStarted(gate));
        assertTrue(gate.isFinishing());
    }
}
