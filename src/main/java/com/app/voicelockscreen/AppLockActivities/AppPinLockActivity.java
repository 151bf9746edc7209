/*
 * Shows a four-field PIN keypad that guards the app's main screen. Digit buttons fill the fields
 * one after another by moving focus. Once all four fields hold a digit, their joined text is
 * compared with the "enterpassword" string in the "save" preferences. A match opens MainActivity
 * and finishes this screen. A miss clears the fields, refocuses the first one after 200 ms, shows
 * a Snackbar and vibrates. The focused field is the only record of the entry position, so the
 * digit, erase and delete-key paths all branch on which field has focus.
 */
package com.app.voicelockscreen.AppLockActivities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.app.voicelockscreen.ForgotPasswordActivity;
import com.app.voicelockscreen.MainActivity;
import com.creatives.voicelockscreen.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * onCreate assigns the fields and filters, and every listener reads the four passcode fields, so
 * no listener may run before onCreate has set them.
 */
public class AppPinLockActivity extends AppCompatActivity {


    /**
     * Handler to jump to some specific field.
     */
    private View.OnClickListener digitClickListener = new DigitButtonClickListener();

    /**
     * Pass Fields
     */
    protected EditText passcodeField1 = null;

    protected EditText passcodeField2 = null;

    protected EditText passcodeField3 = null;

    protected EditText passcodeField4 = null;

    /**
     * Input filter that allows only digits as input.
     */
    private InputFilter digitFilter;


    /**
     * FIlters - only digits and max 1 digit
     */
    protected InputFilter[] passcodeFilters = null;

    /**
     * Set to "no" by the forgot-password path, the connected voice path and the correct-PIN path.
     */
    String lockStatus = "yes";

    /**
     * Shows the launch intent's "message" extra when one is given; otherwise it keeps the layout's
     * own text.
     */
    protected TextView messageView = null;

    /**
     * Type of the passcode passed in the launch intent.
     */
    private int lockType = -1;


    /**
     * Main constructor. Construct new instance of <code>AppPinLockActivity</code> class.
     */
    public AppPinLockActivity() {
        super();
        // Built in the constructor so it already exists when onCreate puts it into
        // passcodeFilters.
        digitFilter = new DigitInputFilter();
    }

    /**
     * TYPE_NULL keeps the soft keyboard from editing the field, so digits arrive only through
     * the buttons. The shared filters cap each field at one digit, and the transformation masks
     * it.
     */
    protected void secureField(EditText field) {
        field.setInputType(InputType.TYPE_NULL);
        // All four fields share this one array, so onCreate must build it before it secures any
        // field.
        field.setFilters(passcodeFilters);
        field.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network, getActiveNetworkInfo gives null and the result is false.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ((ni != null) && ni.isConnected());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Passing FLAG_FULLSCREEN as both value and mask hides the status bar while this screen is
        // shown.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.page_passcode);
        TextView textViewTime = (TextView) findViewById(R.id.timetodisplay);
        TextView textViewDate = (TextView) findViewById(R.id.datetodisplay);
        // The page_passcode layout has time and date views, and this screen hides both.
        textViewDate.setVisibility(View.GONE);
        textViewTime.setVisibility(View.GONE);
        getSupportActionBar().hide();

        messageView = (TextView) findViewById(R.id.message);
        // Extras are optional: without them the message stays as laid out and lockType stays -1.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            String messageText = extras.getString("message");
            if (messageText != null) {
                messageView.setText(messageText);
            }

            // save lock type
            lockType = extras.getInt("type", -1);
        }


        // Filters run in array order on text set into a field: LengthFilter first caps the field
        // at one character, then DigitInputFilter lets only a single digit through.
        passcodeFilters = new InputFilter[]{
                new InputFilter.LengthFilter(1),
                digitFilter
        };
        // secure all pass fields
        passcodeField1 = (EditText) findViewById(R.id.passcode_1);
        secureField(passcodeField1);
        Log.d("PinLockScreenActivity", "onCreate: " + passcodeField1);

        passcodeField2 = (EditText) findViewById(R.id.passcode_2);
        secureField(passcodeField2);

        passcodeField3 = (EditText) findViewById(R.id.passcode_3);
        secureField(passcodeField3);

        passcodeField4 = (EditText) findViewById(R.id.passcode_4);
        secureField(passcodeField4);

        // Set digit buttons listeners
        ((Button) findViewById(R.id.button0)).setOnClickListener(this.digitClickListener);
        ((Button) findViewById(R.id.button1)).setOnClickListener(this.digitClickListener);
        ((Button) findViewById(R.id.button2)).setOnClickListener(this.digitClickListener);
        ((Button) findViewById(R.id.button3)).setOnClickListener(this.digitClickListener);
        ((Button) findViewById(R.id.button4)).setOnClickListener(this.digitClickListener);
        ((Button) findViewById(R.id.button5)).setOnClickListener(this.digitClickListener);
        ((Button) findViewById(R.id.button6)).setOnClickListener(this.digitClickListener);
        ((Button) findViewById(R.id.button7)).setOnClickListener(this.digitClickListener);
        ((Button) findViewById(R.id.button8)).setOnClickListener(this.digitClickListener);
        ((Button) findViewById(R.id.button9)).setOnClickListener(this.digitClickListener);


        // Opening forgot-password does not finish this screen, so it stays in the back stack; the
        // voice link finishes it.
        TextView forgotPassword = (TextView) findViewById(R.id.textViewForgotPassword);
        forgotPassword.setOnClickListener(new AppPinLockActivity.ForgotPasswordClickListener());

        TextView voicePassword = (TextView) findViewById(R.id.gotoVoicePassword);
        voicePassword.setOnClickListener(new VoicePasswordClickListener());

        ((Button) findViewById(R.id.button_clear)).setOnClickListener(new ClearButtonClickListener());
        ((Button) findViewById(R.id.button_erase)).setOnClickListener(new EraseButtonClickListener());

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The delete key acts like the erase button. Returning true stops default handling of that
        // key, and every other key goes to the superclass.
        switch (keyCode) {


            case KeyEvent.KEYCODE_DEL: {
                deleteLastDigit();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Moves focus back one and clears that field, which holds the last digit typed; on field 1 it
     * only clears. After typing 1 and 2, focus sits on the empty field 3: erase clears field 2
     * and focuses it.
     */
    private void deleteLastDigit() {
        EditText activeField = null;

        if (passcodeField1.isFocused()) {
            activeField = passcodeField1;
        } else if (passcodeField2.isFocused()) {
            passcodeField1.requestFocus();
            activeField = passcodeField1;
        } else if (passcodeField3.isFocused()) {
            passcodeField2.requestFocus();
            activeField = passcodeField2;
        } else if (passcodeField4.isFocused()) {
            passcodeField3.requestFocus();
            activeField = passcodeField3;
        } else {
            // With no field focused there is no entry position, so nothing is cleared.
            return;
        }
        activeField.setText("");
    }

    class ForgotPasswordClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            lockStatus = "no";
            startActivity(new Intent(AppPinLockActivity.this, ForgotPasswordActivity.class));
        }

    }

    class VoicePasswordClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Voice unlock is offered only with a network; without one, an alert is shown and the
            // PIN screen stays open.
            if (isNetworkConnected()) {

                lockStatus = "no";
                startActivity(new Intent(AppPinLockActivity.this, AppVoiceLockActivity.class));
                // finish removes this screen from the back stack, so leaving the voice screen does
                // not return here.
                finish();

            } else {
                final AlertDialog.Builder builder = new AlertDialog.Builder(AppPinLockActivity.this);

                builder.setTitle(getResources().getString(R.string.alert));

                builder.setMessage(getString(R.string.internet_is_not_available_pleaseconnect_to_internet));

                builder.setPositiveButton(getResources().getString(R.string.Ok), new AppPinLockActivity.VoicePasswordClickListener.AppPinDialogOkListener());
                builder.create().show();
            }


        }

        /**
         * The handler body is empty: tapping OK only closes the alert, because AlertDialog buttons
         * dismiss the dialog themselves.
         */
        class AppPinDialogOkListener implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }
    }

    /**
     * Empties all four fields, then posts a refocus of field 1 after 200 ms so the next digit
     * lands there.
     */
    private void clearAllFields() {
        passcodeField1.setText("");
        passcodeField2.setText("");
        passcodeField3.setText("");
        passcodeField4.setText("");

        passcodeField1.postDelayed(new RefocusFirstFieldRunnable(), 200);
    }


    class RefocusFirstFieldRunnable implements Runnable {
        @Override
        public void run() {
            passcodeField1.requestFocus();
        }
    }


    /**
     * Accepts only a single character that parses to 0 through 9; for example "7" passes, while
     * "a" fails to parse and becomes empty. Empty input returns null, which keeps it as is, so
     * clearing a field with setText("") always works.
     */
    class DigitInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int sourceStart, int sourceEnd, Spanned dest, int destStart, int destEnd) {
            // Input longer than one character is replaced by nothing.
            if (source.length() > 1) {
                return "";
            }

            if (source.length() == 0) {
                return null;
            }

            try {
                int digit = Integer.parseInt(source.toString());

                if (digit < 0 || digit > 9) {
                    return "";
                }

                return String.valueOf(digit);
            } catch (NumberFormatException nfe) {
                return "";
            }
        }

    }


    /**
     * Puts the digit into the focused field, moves focus on and empties the next field; field 4
     * keeps focus once filled. The PIN is checked after every tap, but only once all four fields
     * hold text.
     */
    class DigitButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            Log.d("PinLockScreenActivity", "btnListener onClick: ");

            // Stays -1 only for a view other than button0 through button9, and this listener is
            // set on those ten buttons alone.
            int digit = -1;

            switch (view.getId()) {
                case R.id.button0:
                    digit = 0;
                    break;

                case R.id.button1:
                    digit = 1;
                    break;

                case R.id.button2:
                    digit = 2;
                    break;

                case R.id.button3:
                    digit = 3;
                    break;

                case R.id.button4:
                    digit = 4;
                    break;

                case R.id.button5:
                    digit = 5;
                    break;

                case R.id.button6:
                    digit = 6;
                    break;

                case R.id.button7:
                    digit = 7;
                    break;

                case R.id.button8:
                    digit = 8;
                    break;

                case R.id.button9:
                    digit = 9;
                    break;
            }

            String digitStr = String.valueOf(digit);


            // Jump to correct field based on current position on the screen
            if (passcodeField1.isFocused()) {
                passcodeField1.setText(digitStr);

                Log.d("PinLockScreenActivity", "codeField1: ");

                passcodeField2.requestFocus();
                // Emptying the next field as it gains focus stops a leftover digit there from
                // making the PIN look complete.
                passcodeField2.setText("");


            } else if (passcodeField2.isFocused()) {
                passcodeField2.setText(digitStr);

                Log.d("PinLockScreenActivity", "codeField2: ");
                passcodeField3.requestFocus();
                passcodeField3.setText("");


            } else if (passcodeField3.isFocused()) {
                passcodeField3.setText(digitStr);

                Log.d("PinLockScreenActivity", "codeField3: ");


                passcodeField4.requestFocus();
                passcodeField4.setText("");


            } else if (passcodeField4.isFocused()) {
                passcodeField4.setText(digitStr);

                Log.d("PinLockScreenActivity", "codeField4: ");
            }
            String password_values = null;
            // Validate PIN when all fields are filled
            if (passcodeField4.getText().toString().length() > 0 && passcodeField3.getText().toString().length() > 0 &&
                    passcodeField2.getText().toString().length() > 0 && passcodeField1.getText().toString().length() > 0) {


                // Joined in field order, so typing 1, 2, 3, 4 gives "1234".
                password_values = passcodeField1.getText().toString() +
                        passcodeField2.getText().toString() +
                        passcodeField3.getText().toString() +
                        passcodeField4.getText().toString();
                Log.d("PinLockScreenActivity", "onClick: ");


                SharedPreferences sharedPreferences = getSharedPreferences("save", MODE_PRIVATE);

                // With no PIN stored, the default "No" can never equal four digits, so every
                // attempt fails until a PIN is saved.
                String savedPassword = sharedPreferences.getString("enterpassword", "No");

                if (savedPassword.equals(password_values)) {

                    lockStatus = "no";

                    startActivity(new Intent(AppPinLockActivity.this, MainActivity.class));
                    finish();
                    return;
                } else {

                    // Clearing first means the next tap starts a fresh attempt in field 1 once the
                    // delayed refocus has run.
                    clearAllFields();

                    Snackbar.make(view, getResources().getString(R.string.please_enter_corect_password), Snackbar.LENGTH_SHORT).show();
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    // vibrate(500) buzzes the device for 500 ms as feedback for the wrong PIN.
                    v.vibrate(500);

                }

            }
        }
    }

    class ClearButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Clear button eats everything.
            clearAllFields();
        }
    }

    class EraseButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Remove the digit of the focused field.
            deleteLastDigit();
        }
    }


}
