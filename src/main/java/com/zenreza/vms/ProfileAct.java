/*
 * Loads the vendor's profile into a form and posts edits back, both through VendorRequest.post
 * with the stored user name. onCreate wires the save and service-area buttons, then calls
 * loadProfile only when ConnectivityChecker reports a network; otherwise the fields stay empty and
 * a no-network dialog shows. loadProfile fills the views from the reply's "profile" object.
 * saveProfile sends the four editable fields as they are at tap time. The service-area button
 * hands the user name to UpdateState.
 */
package com.zenreza.vms;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.zenreza.vms.helper.DialogHelper;
import com.zenreza.vms.helper.VendorRequest;
import com.zenreza.vms.mapLocation.UpdateState;
import com.zenreza.vms.model.ProfileDetails;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The vendor's profile. Opened from Home's drawer. Name, email, address and pincode can be edited
 * and saved; the service area is changed through UpdateState and UpdateCity.
 */
public class ProfileAct extends AppCompatActivity {

    /**
     * Mobile, city/state and service area are display only; the four EditTexts are what
     * saveProfile sends.
     */
    private TextView mobileText, cityText, serviceAreaText;
    private EditText nameEdit, emailEdit, addressEdit, pincodeEdit;
    DialogHelper alertHelper;
    String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        alertHelper = new DialogHelper(this);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Profile");

        // Read once at creation and used for both requests and for the UpdateState extra.
        userName = new AppPreferences().getUserName(this);

        mobileText = findViewById(R.id.profileMobile);
        nameEdit = findViewById(R.id.profileName);
        emailEdit = findViewById(R.id.profileEmail);
        addressEdit = findViewById(R.id.profileAddress);
        pincodeEdit = findViewById(R.id.profilePincode);
        cityText = findViewById(R.id.profileCity);
        serviceAreaText = findViewById(R.id.profileServiceArea);
        Button saveButton = findViewById(R.id.saveProfile);
        Button areaButton = findViewById(R.id.changeServiceArea);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network is checked on each tap, so a save tried offline shows a dialog and
                // sends nothing.
                if (ConnectivityChecker.getInstance(ProfileAct.this).isNetworkAvailable()) {
                    saveProfile();
                } else {
                    alertHelper.showAlertDialog(getString(R.string.no_network), getString(R.string.please_check_internet));
                }
            }
        });
        areaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProfileAct.this, UpdateState.class);
                // UpdateState receives the user name under the key "username".
                intent.putExtra("username", userName);
                startActivity(intent);
            }
        });

        // This is the only call to loadProfile, so the form is not refilled when the user comes
        // back from UpdateState.
        if (ConnectivityChecker.getInstance(this).isNetworkAvailable()) {
            loadProfile();
        } else {
            alertHelper.showAlertDialog(getString(R.string.no_network), getString(R.string.please_check_internet));
        }
    }

    private void loadProfile() {
        // No extra parameters beyond the user name argument are passed for the read.
        VendorRequest.post(this, alertHelper, "https://portal.example/vendor/app/profile.php", userName, new HashMap<String, String>(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Only the exact string "true" counts as an error; anything else is treated as
                    // success, and the "profile" object must then exist.
                    if (object.getString("error").equals("true")) {
                        alertHelper.showAlertDialog(getString(R.string.message), object.getString("msg"));
                    } else {
                        JSONObject profile = object.getJSONObject("profile");
                        ProfileDetails details = new ProfileDetails();
                        // ProfileDetails only carries the values from JSON to the views inside
                        // this method. The server's "name" goes into the first-name slot.
                        details.setFirstName(profile.getString("name"));
                        details.setEmail(profile.getString("email"));
                        details.setPhone(profile.getString("mobile"));
                        details.setAddress(profile.getString("address"));
                        details.setCity(profile.getString("city"));
                        details.setState(profile.getString("state"));
                        details.setPincode(profile.getString("pincode"));

                        // All seven keys were read above before any view is touched, so a missing
                        // key such as "pincode" leaves the whole form empty and goes to the catch.
                        mobileText.setText("Mobile : " + details.getPhone());
                        nameEdit.setText(details.getFirstName());
                        emailEdit.setText(details.getEmail());
                        addressEdit.setText(details.getAddress());
                        pincodeEdit.setText(details.getPincode());
                        // Joins city and state, so "Pune" and "Maharashtra" show as "Pune,
                        // Maharashtra".
                        cityText.setText(details.getCity() + ", " + details.getState());
                        // "service_area" is read last, after the other views are filled. If only
                        // this key is missing, the rest of the form still shows before the catch
                        // runs.
                        serviceAreaText.setText("Service area : " + profile.getString("service_area"));
                    }
                } catch (Exception e) {
                    Log.d("Tag", e.getMessage());
                    alertHelper.showAlertDialog(getString(R.string.error), "Could not read the profile from the server.");
                }
            }
        });
    }

    private void saveProfile() {
        // Values are trimmed, and empty fields go as empty strings; nothing is validated here.
        Map<String, String> params = new HashMap<>();
        params.put("name", nameEdit.getText().toString().trim());
        params.put("email", emailEdit.getText().toString().trim());
        params.put("address", addressEdit.getText().toString().trim());
        params.put("pincode", pincodeEdit.getText().toString().trim());
        VendorRequest.post(this, alertHelper, "https://portal.example/vendor/app/edit_profile.php", userName, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("error").equals("true")) {
                        alertHelper.showAlertDialog(getString(R.string.error), object.getString("msg"));
                    } else {
                        // Success only shows the server message. The form keeps what the user
                        // typed and is not reloaded.
                        alertHelper.showAlertDialog("Profile", object.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.d("Tag", e.getMessage());
                    // Reached on a non-JSON reply or a missing key, so the save may or may not
                    // have been applied.
                    alertHelper.showAlertDialog(getString(R.string.error), "Could not confirm that the profile was saved.");
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up just finishes, returning to the previous activity in the stack.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
