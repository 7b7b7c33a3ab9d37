package com.zenreza.vms.new_activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.zenreza.vms.R;
import com.zenreza.vms.new_activity.business.BusinessInfoFragment;

/**
 * Hosts the sign-up steps in frame_container. It starts on the business info step; the
 * fragments replace themselves with the next step.
 */
public class SignUpNewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_new);

        FragmentTransaction transaction = getSupportFragmentManager().b();
        transaction.b(R.id.frame_container, new BusinessInfoFragment(), "tag2");
        transaction.a();
    }
}
