/*
 * On OK, the typed text is compared with the saved mail id in the save preferences. On a match,
 * the stored password is shown in a toast, the static status on VoiceLockScreenActivity is set to
 * Yes, and the activity finishes with RESULT_OK and a dialog extra of no. A mismatch keeps the
 * screen open with an error toast, while Cancel just finishes without a result.
 */
package com.app.voicelockscreen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.voicelockscreen.LockScreenActivities.VoiceLockScreenActivity;
import com.creatives.voicelockscreen.R;

public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener{
	@Override
	public void onClick(View v) {
		// The two id checks are separate ifs; a click view can match at most one of them.
		if(v.getId() == R.id.buttonokinbroadcastrecivers){
			EditText editText = (EditText) findViewById(R.id.editTextEntermailInForgotPAssword);
			SharedPreferences sharedPreferences = getSharedPreferences("save", MODE_PRIVATE);
			String password = sharedPreferences.getString("enterpassword", "No");
			if (editText.getText().toString().equals(sharedPreferences.getString("mailid", "No"))) {
				Toast.makeText(this, getResources().getString(R.string.u_r_password_is) + password,
						Toast.LENGTH_LONG).show();
				VoiceLockScreenActivity.status = "Yes";
				Intent returnintent = new Intent();
				returnintent.putExtra("dialog", "no");
				setResult(RESULT_OK, returnintent);
				finish();
			} else {
				Toast.makeText(this, getResources().getString(R.string.Wrong_mail_enter_corect_one), Toast.LENGTH_LONG).show();
			}
		}
		if(v.getId() == R.id.buttoncancelinbroadcastrecivers){
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgotpassword);
		Button cancel = (Button) findViewById(R.id.buttoncancelinbroadcastrecivers);
		Button ok = (Button) findViewById(R.id.buttonokinbroadcastrecivers);
		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}
}
