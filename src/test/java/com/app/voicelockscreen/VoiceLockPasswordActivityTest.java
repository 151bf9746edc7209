/*
 * Drives the screen that sets the voice password: a faked speech result fills the text field, OK
 * stores it under "voicepassword" in the "save" preferences, and the checkbox stores "enable" or
 * "disable" under "enableordisable" while starting or stopping ScreenOffOnService.
 */
package com.app.voicelockscreen;

import static com.app.voicelockscreen.TestSupport.click;
import static com.app.voicelockscreen.TestSupport.save;
import static com.app.voicelockscreen.TestSupport.snackbarText;
import static com.app.voicelockscreen.TestSupport.speak;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.app.voicelockscreen.PinOrPasswordActivities.VoiceLockPasswordActivity;
import com.app.voicelockscreen.servicess.ScreenOffOnService;
import com.creatives.voicelockscreen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VoiceLockPasswordActivityTest {
    private VoiceLockPasswordActivity setVoice;

    @Before
    public void openSetVoicePassword() {
        // setup() runs create, start and resume, so the views exist and clicks reach their
        // listeners.
        setVoice = Robolectric.buildActivity(VoiceLockPasswordActivity.class).setup().get();
    }

    @Test
    public void spokenWordsAreSavedAsTheVoicePassword() {
        // speak taps the mic, checks the recognizer request and its request code 100, then returns
        // the phrase as the only result.
        speak(setVoice, R.id.buttonVoiceListener, "open sesame");
        assertEquals("open sesame", ((EditText) setVoice.findViewById(R.id.editTextVoiceText)).getText().toString());
        click(setVoice, R.id.buttonOk);
        assertEquals("open sesame", save().getString("voicepassword", null));
        assertTrue(setVoice.isFinishing());
    }

    @Test
    public void okOnAnEmptyFieldSavesNothing() {
        click(setVoice, R.id.buttonOk);
        // With nothing spoken, OK only shows the snackbar: the preference stays absent and the
        // screen stays open.
        assertEquals(setVoice.getString(R.string.Click_on_Mic_to_Speak), snackbarText(setVoice));
        assertNull(save().getString("voicepassword", null));
        assertFalse(setVoice.isFinishing());
    }

    @Test
    public void checkBoxTurnsTheLockOnAndOff() {
        // The first click checks the box and the second unchecks it, so the order of these
        // assertions follows the toggle.
        click(setVoice, R.id.radioButtonVoiceDisableOrNot);
        assertEquals("enable", save().getString("enableordisable", null));
        // getNextStartedService removes what it returns, so each service event is checked once.
        assertEquals(ScreenOffOnService.class.getName(), shadowOf(setVoice).getNextStartedService().getComponent().getClassName());

        click(setVoice, R.id.radioButtonVoiceDisableOrNot);
        assertEquals("disable", save().getString("enableordisable", null));
        assertEquals(ScreenOffOnService.class.getName(), shadowOf(setVoice).getNextStoppedService().getComponent().getClassName());
    }
}
