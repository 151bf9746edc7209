/*
 * Robolectric tests of the set-PIN screen. fill types values into the PIN, repeat-PIN and mail
 * fields in FIELDS order before Next or Cancel is clicked. The tests check what was saved, which
 * toast was shown, what was started and when the screen finishes. Two paths after saving are
 * tested: first-time setup goes on to the voice password, and a change only closes.
 */
package com.app.voicelockscreen;

import static com.app.voicelockscreen.TestSupport.click;
import static com.app.voicelockscreen.TestSupport.nextStarted;
import static com.app.voicelockscreen.TestSupport.noNetwork;
import static com.app.voicelockscreen.TestSupport.save;
import static com.app.voicelockscreen.TestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.app.voicelockscreen.PinOrPasswordActivities.PinActivity;
import com.app.voicelockscreen.PinOrPasswordActivities.VoiceLockPasswordActivity;
import com.creatives.voicelockscreen.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PinActivityTest {
    /**
     * The order here sets the order of the values passed to fill and of the fields that shown
     * reads.
     */
    private static final int[] FIELDS = {R.id.editTextEnterPassword, R.id.editTextReEnterPassword, R.id.editTextEnterEmail};

    private PinActivity setPin;

    @Before
    public void openSetPin() {
        setPin = Robolectric.buildActivity(PinActivity.class).setup().get();
    }

    private void fill(String... values) {
        // The loop is bounded by FIELDS.length, so extra values are ignored: each cases row passes
        // four strings, and its fourth, the expected message, is not typed anywhere.
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) setPin.findViewById(FIELDS[i])).setText(values[i]);
        }
    }

    @Test
    public void pinAndMailAreSavedAndTheVoicePasswordComesNext() {
        fill("2580", "2580", "me@example.org");
        click(setPin, R.id.buttonNext);
        assertEquals("2580", save().getString("enterpassword", null));
        assertEquals("me@example.org", save().getString("mailid", null));
        assertEquals(VoiceLockPasswordActivity.class.getName(), nextStarted(setPin));
        assertTrue(setPin.isFinishing());
    }

    @Test
    public void changingThePinOnlyCloses() {
        // The mark that MainActivity's change-password button sets; with it, saving does not go on
        // to the voice-password screen.
        save().edit().putString("changepasswordActivity", "yes").commit();
        fill("1470", "1470", "me@example.org");
        click(setPin, R.id.buttonNext);
        assertEquals("1470", save().getString("enterpassword", null));
        assertNull(nextStarted(setPin));
        assertTrue(setPin.isFinishing());
    }

    @Test
    public void eachCheckShowsItsMessage() {
        // One row per check, in the order the messages are tested: a three-digit PIN, an empty
        // repeat, a mismatch, an empty mail and a mail without '@'. Each row is valid up to the
        // field it breaks.
        String[][] cases = {
                {"258", "258", "me@example.org", setPin.getString(R.string.Please_enter_four_digits_pin)},
                {"2580", "", "me@example.org", setPin.getString(R.string.Please_reenter_pin)},
                {"2580", "2581", "me@example.org", setPin.getString(R.string.please_enter_corect_password)},
                {"2580", "2580", "", setPin.getString(R.string.Please_enter_mail_id)},
                {"2580", "2580", "me.example.org", setPin.getString(R.string.Please_enter_correct_mailid)},
        };
        for (String[] check : cases) {
            fill(check);
            click(setPin, R.id.buttonNext);
            assertEquals(check[3], ShadowToast.getTextOfLatestToast());
        }
        // None of the rejected rows saves a PIN or closes the screen.
        assertNull(save().getString("enterpassword", null));
        assertFalse(setPin.isFinishing());
    }

    @Test
    public void withoutNetworkTheScreenClosesAfterThreeSeconds() {
        noNetwork();
        fill("2580", "2580", "me@example.org");
        click(setPin, R.id.buttonNext);
        assertEquals(setPin.getString(R.string.Network_is_not_available_you_cant_configure__Voice_Password), ShadowToast.getTextOfLatestToast());
        // Without network the PIN is still saved and the fields are cleared, but the screen waits
        // before closing.
        assertEquals("2580", save().getString("enterpassword", null));
        assertEquals("[][][]", shown(setPin, FIELDS));
        assertFalse(setPin.isFinishing());
        // Robolectric's paused main looper runs delayed work only when its clock is moved, so
        // idleFor with 3 seconds is what lets the delayed finish run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(setPin.isFinishing());
    }

    @Test
    public void cancelClearsTheFields() {
        fill("2580", "2581", "me@example.org");
        click(setPin, R.id.buttonCancel);
        // Cancel empties all three fields even when they hold a mismatch.
        assertEquals("[][][]", shown(setPin, FIELDS));
    }
}
