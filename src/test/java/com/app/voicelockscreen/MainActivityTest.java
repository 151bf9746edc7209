/*
 * Robolectric tests of the settings screen. The tests save or withhold a voice password before
 * building the activity, then check which buttons show, what the clicks start and the messages
 * they show. The power image's success path is covered by ScreenOffOnServiceTest; here only its
 * refusal without a voice password is tested.
 */
package com.app.voicelockscreen;

import static com.app.voicelockscreen.TestSupport.click;
import static com.app.voicelockscreen.TestSupport.nextStarted;
import static com.app.voicelockscreen.TestSupport.noNetwork;
import static com.app.voicelockscreen.TestSupport.save;
import static com.app.voicelockscreen.TestSupport.snackbarText;
import static com.app.voicelockscreen.TestSupport.vibratedFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.app.voicelockscreen.PinOrPasswordActivities.PinActivity;
import com.app.voicelockscreen.PinOrPasswordActivities.VoiceLockPasswordActivity;
import com.creatives.voicelockscreen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void lockIsOff() {
        // serviceEnabled is static, and Robolectric does not reset static fields between tests the
        // way it resets preferences, so each test sets the lock to off explicitly.
        MainActivity.serviceEnabled = false;
    }

    private static MainActivity openSettings() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static int visibility(MainActivity settings, int id) {
        return settings.findViewById(id).getVisibility();
    }

    @Test
    public void setPasswordOpensPinActivity() {
        MainActivity settings = openSettings();
        // Without a saved voice password the power image is hidden and set-password is the way in.
        assertEquals(View.INVISIBLE, visibility(settings, R.id.onoffImageView));
        click(settings, R.id.buttonSetPassword);
        assertEquals(PinActivity.class.getName(), nextStarted(settings));
    }

    @Test
    public void withAVoicePasswordTheChangeButtonsOpenTheirScreens() {
        save().edit().putString("voicepassword", "open sesame").commit();
        MainActivity settings = openSettings();
        // Once a voice password exists, set-password hides and the power image shows.
        assertEquals(View.INVISIBLE, visibility(settings, R.id.buttonSetPassword));
        assertEquals(View.VISIBLE, visibility(settings, R.id.onoffImageView));

        click(settings, R.id.buttonChangePassword);
        assertEquals(PinActivity.class.getName(), nextStarted(settings));
        // Change-password marks "changepasswordActivity" as "yes" before opening PinActivity;
        // PinActivityTest shows that this mark makes PinActivity just close after saving.
        assertEquals("yes", save().getString("changepasswordActivity", null));

        click(settings, R.id.buttonChangeVoicePassword);
        assertEquals(VoiceLockPasswordActivity.class.getName(), nextStarted(settings));
    }

    @Test
    public void changeVoicePasswordWithoutNetworkSaysSo() {
        save().edit().putString("voicepassword", "open sesame").commit();
        // The network is cut before the screen is built, so the refusal does not depend on when
        // the screen checks the network.
        noNetwork();
        MainActivity settings = openSettings();
        click(settings, R.id.buttonChangeVoicePassword);
        assertEquals(settings.getString(R.string.Network_is_not_available_you_cant_configure__Voice_Password), snackbarText(settings));
        assertNull(nextStarted(settings));
    }

    @Test
    public void powerImageIsRefusedWithoutAVoicePassword() {
        MainActivity settings = openSettings();
        click(settings, R.id.onoffImageView);
        ImageView power = settings.findViewById(R.id.onoffImageView);
        // getCreatedFromResId tells which drawable was set, so a refused click is seen to leave
        // the red power image.
        assertEquals(R.drawable.powerbutton_red, shadowOf(power.getDrawable()).getCreatedFromResId());
        assertEquals(settings.getString(R.string.Configure_Password), snackbarText(settings));
        assertEquals(500, vibratedFor(settings));
        // No service start is recorded, so the refused click leaves the lock service off.
        assertNull(shadowOf(settings).getNextStartedService());
    }
}
