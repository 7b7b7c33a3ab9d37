/*
 * Shows a welcome screen with a continue button and a help line. Continue forwards the username
 * extra this screen was started with to StateLIstSelcetion and then finishes. setupSupportLink
 * shows the admin number that Splece_Screen stored through AppPreferences and makes the row open
 * the dialer with it.
 */
package com.zenreza.vms;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class WelcomeScreen extends AppCompatActivity {

    Button continueButton;
    String username;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_screen);

        Intent intent = getIntent();
        username = intent.getStringExtra("username");
        continueButton = findViewById(R.id.ContinueBtn);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(WelcomeScreen.this, StateLIstSelcetion.class);
                intent.putExtra("username",username);
                startActivity(intent);
                // Because this activity finishes, Back from the state list does not return here.
                finish();
            }
        });

        setupSupportLink();
    }
    private void setupSupportLink() {

        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.linear_mobile);
        TextView textView = findViewById(R.id.text_mobile);

        AppPreferences appPreferences = new AppPreferences();
        // The splash screen saves this number before it navigates; if it was never saved, the
        // label and the dial URI carry whatever getAdminNumber returns.
        final String phone = appPreferences.getAdminNumber(getApplicationContext());

        textView.setText("Help & Support "+phone);

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills in the dialer and the user still places the call, so no
                // call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);

            }
        });

    }
}
