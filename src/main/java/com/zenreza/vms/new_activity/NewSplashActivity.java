package com.zenreza.vms.new_activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import com.zenreza.vms.AppPreferences;
import com.zenreza.vms.Home;
import com.zenreza.vms.R;

/**
 * The screen every "not signed in" path returns to. A signed-in vendor goes straight on to Home;
 * anyone else gets the login sheet.
 */
public class NewSplashActivity extends AppCompatActivity implements StringCallback {

    LoginDialog loginDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_splash);

        // Only Splece_Screen passes the admin number. The sign-up documents step dials it as
        // help_support_number from the default preferences.
        String adminNumber = getIntent().getStringExtra("AdminNumber");
        if (adminNumber != null) {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString("help_support_number", adminNumber).apply();
        }

        AppPreferences appPreferences = new AppPreferences();
        if (appPreferences.isUserNameSet(this)) {
            startActivity(new Intent(this, Home.class));
            finish();
        } else {
            // Constructing the dialog also shows the sheet.
            loginDialog = LoginDialog.getInstance(this, this);
        }
    }

    /**
     * Called by the sheet's googleLogin row with the typed mobile number. Any value other than
     * "Login" switches the sheet to its sign-up form; the mobile field keeps the number that the
     * sign-up then sends.
     */
    @Override
    public void onResult(String value) {
        loginDialog.toggleLoginLayout(value);
    }
}
