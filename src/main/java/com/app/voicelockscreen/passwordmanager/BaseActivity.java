package com.app.voicelockscreen.passwordmanager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the PIN lock screen. An AppCompatActivity, so that its androidx AlertDialog finds the
 * AppCompat theme.
 */
public class BaseActivity extends AppCompatActivity {
}
