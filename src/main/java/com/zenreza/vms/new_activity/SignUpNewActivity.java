package com.zenreza.vms.new_activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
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

        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_container, new BusinessInfoFragment(), "tag2");
            transaction.commit();
        }
    }

    /** The documents step starts its image pickers from this activity; their results go on to the step shown. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment step = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (step != null) {
            step.onActivityResult(requestCode, resultCode, data);
        }
    }
}
