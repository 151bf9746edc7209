/*
 * Robolectric tests of the forgot-password screen. Setup saves a PIN and a mail address. enterMail
 * types a mail into the screen's field and presses OK, and each test checks the toast and whether
 * the screen closed.
 */
package com.app.voicelockscreen;

import static com.app.voicelockscreen.TestSupport.click;
import static com.app.voicelockscreen.TestSupport.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.creatives.voicelockscreen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {
    private ForgotPasswordActivity forgot;

    @Before
    public void openForgotPassword() {
        // Both keys are needed: the mail is what the typed address is checked against, and the PIN
        // is what the success toast reveals.
        save().edit().putString("enterpassword", "2580").putString("mailid", "me@example.org").commit();
        forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
    }

    private void enterMail(String mail) {
        ((EditText) forgot.findViewById(R.id.editTextEntermailInForgotPAssword)).setText(mail);
        click(forgot, R.id.buttonokinbroadcastrecivers);
    }

    @Test
    public void savedMailShowsThePin() {
        enterMail("me@example.org");
        // The matching address shows the saved PIN "2580" in a toast and closes the screen.
        assertEquals("Your password is 2580", ShadowToast.getTextOfLatestToast());
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void wrongMailSaysSoAndCancelCloses() {
        enterMail("you@example.org");
        assertEquals(forgot.getString(R.string.Wrong_mail_enter_corect_one), ShadowToast.getTextOfLatestToast());
        // A wrong address only shows a toast and keeps the screen open for another try; cancel is
        // the way out.
        assertFalse(forgot.isFinishing());

        click(forgot, R.id.buttoncancelinbroadcastrecivers);
        assertTrue(forgot.isFinishing());
    }
}
