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

@RunWith(RobolectricTestRunner.class)
public class VoiceLockScreenActivityTest {
    private VoiceLockScreenActivity lock;

    @Before
    public void openTheLockScreen() {
        save().edit().putString("voicepassword", "Open Sesame").commit();
        lock = Robolectric.buildActivity(VoiceLockScreenActivity.class).setup().get();
    }

    @Test
    public void spokenVoicePasswordUnlocksAndStartsTheServiceAgain() {
        assertEquals(ScreenOffOnService.class.getName(), shadowOf(lock).getNextStoppedService().getComponent().getClassName());
        assertEquals(VoiceLockScreenActivity.getDateAndTime()[0], ((TextView) lock.findViewById(R.id.datetodisplay)).getText().toString());
        assertEquals(VoiceLockScreenActivity.getDateAndTime()[1], ((TextView) lock.findViewById(R.id.timetodisplay)).getText().toString());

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
}
