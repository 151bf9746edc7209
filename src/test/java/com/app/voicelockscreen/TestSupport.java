package com.app.voicelockscreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import com.creatives.voicelockscreen.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** What Android and the user do in the tests: the saved preferences, taps, speech, the network. */
final class TestSupport {
    private TestSupport() {
    }

    private static final int[] DIGIT_BUTTONS = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};
    private static final int[] FIELDS = {R.id.passcode_1, R.id.passcode_2, R.id.passcode_3, R.id.passcode_4};

    /** Taps the digit buttons of a PIN screen. */
    static void type(Activity screen, String digits) {
        for (char digit : digits.toCharArray()) {
            click(screen, DIGIT_BUTTONS[digit - '0']);
        }
    }

    /** The four PIN fields, as [1][2][][]. */
    static String fields(Activity screen) {
        return shown(screen, FIELDS);
    }

    /** The text of each field, as [1][2][]. */
    static String shown(Activity screen, int... fields) {
        StringBuilder shown = new StringBuilder();
        for (int field : fields) {
            shown.append('[').append(((EditText) screen.findViewById(field)).getText()).append(']');
        }
        return shown.toString();
    }

    static SharedPreferences save() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("save", 0);
    }

    static void noNetwork() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The class name of the next activity started, or null. */
    static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Taps the mic, checks that it asks the speech recogniser, and hands back the words as its result. */
    static void speak(Activity activity, int micId, String words) {
        click(activity, micId);
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, ask.intent.getAction());
        assertEquals(100, ask.requestCode);
        shadowOf(activity).getNextStartedActivity(); // the same request, as a started activity
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList(words)));
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, result);
    }

    static String snackbarText(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    static long vibratedFor(Activity activity) {
        return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }
}
