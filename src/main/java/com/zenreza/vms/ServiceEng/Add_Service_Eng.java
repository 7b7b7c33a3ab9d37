/*
 * Presents a form for creating or editing a service engineer record and posts it to a remote PHP
 * backend with Volley. onCreate reads the login name and the intent extras, then uses the "Edit"
 * extra to choose between the Send and Update buttons. It also starts a state-then-city lookup
 * that fills two spinners, and each spinner callback writes a static selection field. The Send and
 * Update handlers trim the text fields, validate them in a fixed order, then call
 * saveNewServiceEng or updateServiceEng, whose getParams reads those same fields when the request
 * is built. The profile picture travels as a Base64 JPEG string in profileImage, filled either
 * from a picked and cropped image or from a background download of the existing one.
 */
package com.zenreza.vms.ServiceEng;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputLayout;
import com.zenreza.vms.AppPreferences;
import com.zenreza.vms.ConnectivityChecker;
import com.zenreza.vms.R;
import com.zenreza.vms.new_activity.NewSplashActivity;
import com.soundcloud.android.crop.Crop;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the status spinner's listener through onItemSelected and as the Send button's listener
 * through onClick. The state and city spinners and the Update button use their own anonymous
 * listeners instead.
 */
public class Add_Service_Eng extends AppCompatActivity  implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * statusSpinner holds the fixed three entries built in onCreate, while the state and city
     * spinners are filled from server replies.
     */
    private Spinner stateSpinner, citySpinner, statusSpinner;
    /**
     * Both lists back the state and city adapters and are created in onCreate before loadStates
     * runs, since the reply handlers add to them.
     */
    List<String> stateList,cityList;
    /**
     * Login name read from AppPreferences in onCreate and sent as user_name in both the create and
     * the update request.
     */
    public static String userName;
    /**
     * Written by the spinner callbacks and read by validation and by getParams. Being static, they
     * belong to the class rather than to one screen instance. Validation rejects the index-0
     * placeholders "Select State", "Select City" and "Select Status".
     */
    public static String selectedState ="", selectedCity ="" , selectedStatus= "";
    /**
     * Password passed in the intent. It only prefills the password box in edit mode; the value
     * actually sent is re-read from that box into password.
     */
    private String intentPassword;
    /**
     * Value sent as profile_img. It starts as the "Image" extra ("" when absent) and is replaced
     * by a Base64 JPEG once LoadImageTask finishes or a cropped picture is chosen. If neither has
     * happened, the extra's text is sent as is.
     */
    String profileImage = "";

    Button sendButton, updateButton;
    EditText nameInput, mobileInput, altMobileInput, emailInput, addressInput;
    private EditText passwordInput;

    private ImageView seImage;
    /**
     * selectedBitmap holds the last cropped picture; downloadedBitmap is written by LoadImageTask
     * on its background thread.
     */
    Bitmap selectedBitmap, downloadedBitmap;
    private TextInputLayout passwordLayout;
    private RequestQueue requestQueue;

    /**
     * Creates the Volley queue on first use, so every request from this screen shares one queue,
     * which onDestroy stops.
     */
    private RequestQueue getQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    /**
     * Trimmed copies of the text fields, taken at the moment a button is pressed. getParams reads
     * these, so they must be set before the request is queued.
     */
    String seName, seMobile, seAltMobile , seEmail, seAddress;
    private String password;

    /**
     * Values from the launching intent. getStringExtra returns null for any missing key, so these
     * can hold null despite the "" initialisers.
     */
    String originalName = "", seId = "",originalMobile = "", originalEmail = "", originalAddress = "" , editMode = "";


    /**
     * Runs after the crop screen returns. On success it decodes the cropped file into
     * selectedBitmap, stores it as Base64 JPEG in profileImage for upload, and shows the file in
     * seImage through Picasso. A read failure is only printed, leaving profileImage unchanged. A
     * cancelled crop does nothing, and only Crop.RESULT_ERROR raises a toast with the library's
     * error message.
     */
    private void handleCropResult(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            // Crop.getOutput gives back the output Uri that startCrop passed in, the cache file
            // named cropped.
            final Uri selectedUri = Crop.getOutput(result);
            try {
                selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedUri);
                // NO_WRAP keeps the Base64 text on one line, so it posts as a single form value.
                profileImage = Base64.encodeToString(toJpegBytes(selectedBitmap), Base64.NO_WRAP);

                RequestCreator request = Picasso.get().load(selectedUri);
                request.b();
                request.into(seImage);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }else if (resultCode != RESULT_OK) {
            if(resultCode == Crop.RESULT_ERROR) {
                Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();

            }
        }
    }
    /**
     * Launches the crop screen for the picked image; its result comes back to onActivityResult
     * with Crop.REQUEST_CROP.
     */
    private void startCrop(@NonNull Uri source) {


        // Every crop writes to the same cache file, so a new crop overwrites the previous picture.
        Crop cropper = Crop.of(source, Uri.fromFile(new File(getCacheDir(), "cropped")));


        // Forces a 1:1 crop box, so the profile picture is square.
        cropper.asSquare();

        cropper.start(this);
    }

    /**
     * Posts the chosen state name to city.php. When the reply's error field is not the text
     * "true", it hands the whole JSON object to populateCitySpinner. A progress dialog covers the
     * call and is dismissed on both the reply and the error path. A reply that fails to parse is
     * only logged, leaving the city spinner as it was.
     */
    private void loadCities(final String state) {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        String url ="https://api.backend.example/vendor/app/city.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.d("JSON",response);

                    // Dismissed before parsing, so the dialog closes even when the JSON below
                    // throws.
                    progressDialog.dismiss();

                    // Convert string into a json object
                    JSONObject obj = new JSONObject(response);

                    // The server reports failure through the error field as the text "true". Its
                    // msg is then shown and no list is built.
                    if(obj.getString("error").equals("true")) {
                        String msg = obj.getString("msg");
                        Toast.makeText(Add_Service_Eng.this, msg, Toast.LENGTH_SHORT).show();
                    }else {

                        populateCitySpinner(obj);

                    }


                }catch (Exception e)
                {
                    Log.d("Tag",e.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, a timeout included, is reported to the user as no internet
                // connection.
                progressDialog.dismiss();

                Toast.makeText(Add_Service_Eng.this, "no internet Connection", Toast.LENGTH_SHORT).show();

            }

        })
        {

            // Sent as a form field; state is the display name taken from stateList at the tapped
            // position.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("state", state);

                return params;
            }
        };

        getQueue().add(stringRequest);


    }
    /**
     * Posts the new engineer to create_se.php using the fields onClick has just filled. On an
     * error reply of "true", the server's msg is shown and the form stays open for corrections.
     * Otherwise msg is shown, and Ok opens Service_Eng_List and finishes this screen. A network
     * failure or timeout shows a no-connection dialog instead.
     */
    private void saveNewServiceEng() {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        String url ="https://api.backend.example/vendor/app/create_se.php";

        // DefaultRetryPolicy arguments are a 40000 ms initial timeout, one retry and a backoff
        // multiplier of 1.0, so the retry also waits 40 s.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(40000, 1, 1.0f);
        Request<String> stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    progressDialog.dismiss();

                    Log.d("JSON", response);

                    // Convert string into a json object
                    JSONObject obj = new JSONObject(response);

                    if(obj.getString("error").equals("true")) {
                        String name = obj.getString("msg");
                        final AlertDialog.Builder alert = new AlertDialog.Builder(
                                new ContextThemeWrapper(Add_Service_Eng.this, R.style.Theme_AlertDialog)
                        );
                        alert.setTitle("Vendor Detail");
                        // Not cancelable, so the user has to press ok to close it.
                        alert.setCancelable(false);
                        alert.setMessage(name);

                        alert.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // stay on this screen
                            }
                        });



                        alert.show();

                    }else {

                        String name = obj.getString("msg");
                        final AlertDialog.Builder alert = new AlertDialog.Builder(
                                new ContextThemeWrapper(Add_Service_Eng.this, R.style.Theme_AlertDialog)
                        );

                        alert.setTitle("Message");
                        alert.setCancelable(false);
                        alert.setMessage(name);

                        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {


                                Intent intent= new Intent(Add_Service_Eng.this, Service_Eng_List.class);

                                startActivity(intent);
                                // finish removes this form from the back stack, so Back from the
                                // list does not return to a submitted form.
                                finish();

                            }
                        });

                        alert.show();
                    }


                }catch (Exception e)
                {
                    Log.d("Tag",e.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                progressDialog.dismiss();
                final AlertDialog.Builder alert = new AlertDialog.Builder(
                        new ContextThemeWrapper(Add_Service_Eng.this, R.style.Theme_AlertDialog)
                );
                alert.setTitle("No connection");
                alert.setMessage("Connection time out error please try again ");

                alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {

                    }
                });

                alert.show();

            }

        })
        {

            // Volley calls getParams when it builds the body, so it reads the field values as they
            // are at that point. Creating sends no se_id and no password.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("user_name",userName);
                params.put("v_se_name",seName);
                params.put("v_se_email",seEmail);
                params.put("v_se_mobile",seMobile);
                params.put("v_se_altrnt_no",seAltMobile);
                params.put("v_se_address",seAddress);
                params.put("city",selectedCity);
                params.put("state",selectedState);
                params.put("status",selectedStatus);
                // Either a Base64 JPEG or the raw Image extra text, depending on whether
                // handleCropResult or LoadImageTask has already replaced it.
                params.put("profile_img",profileImage);

                return params;
            }
        };

        RequestQueue queue = getQueue();
        // The retry policy is set before add, so it is in place whenever the queue dispatches the
        // request.
        stringRequest.setRetryPolicy(retryPolicy);
        queue.add(stringRequest);



    }
    /**
     * Fetches all states from state.php with an empty POST body and passes the reply to
     * populateStateSpinner. Called once from onCreate, and only when a network is available.
     */
    private void loadStates() {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        String url ="https://api.backend.example/vendor/app/state.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.d("JSON",response);

                    progressDialog.dismiss();

                    // Convert string into a json object
                    JSONObject obj = new JSONObject(response);

                    if(obj.getString("error").equals("true")) {
                        String msg = obj.getString("msg");
                        Toast.makeText(Add_Service_Eng.this, msg, Toast.LENGTH_SHORT).show();
                    }else {

                        populateStateSpinner(obj);
                    }


                }catch (Exception e)
                {
                    Log.d("Tag",e.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

                Toast.makeText(Add_Service_Eng.this, "no internet Connection", Toast.LENGTH_SHORT).show();

            }

        })
        {

            @Override
            protected Map<String, String> getParams() {
                // state.php takes no fields, so the map is returned empty.
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };

        RequestQueue queue= getQueue();
        queue.add(stringRequest);

    }
    /**
     * Same flow as saveNewServiceEng but against update_se.php, adding se_id to identify the
     * record and the password typed into the edit box. On success, Ok opens Service_Eng_List and
     * finishes this screen. On an error reply, the SE Detail dialog keeps the form open.
     */
    private void updateServiceEng() {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        String url ="https://api.backend.example/vendor/app/update_se.php";
        // Only the queue is fetched here; nothing is sent until add at the end of the method.
        RequestQueue queue= getQueue();
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(40000, 1, 1.0f);

        Request<String> stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    progressDialog.dismiss();
                    Log.d("JSON",response);

                    // Convert string into a json object
                    JSONObject obj = new JSONObject(response);

                    if(obj.getString("error").equals("true")) {
                        String name = obj.getString("msg");
                        final AlertDialog.Builder alert = new AlertDialog.Builder(
                                new ContextThemeWrapper(Add_Service_Eng.this, R.style.Theme_AlertDialog)
                        );
                        alert.setTitle("SE Detail");
                        alert.setCancelable(false);
                        alert.setMessage(name);

                        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });


                        alert.show();

                    }else {

                        String name = obj.getString("msg");
                        final AlertDialog.Builder alert = new AlertDialog.Builder(
                                new ContextThemeWrapper(Add_Service_Eng.this, R.style.Theme_AlertDialog)
                        );

                        alert.setTitle("Message");
                        alert.setCancelable(false);
                        alert.setMessage(name);

                        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                Intent intent= new Intent(Add_Service_Eng.this, Service_Eng_List.class);

                                startActivity(intent);
                                finish();


                            }

                        });
                        alert.show();
                    }


                }catch (Exception e)
                {
                    Log.d("Tag",e.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                progressDialog.dismiss();
                final AlertDialog.Builder alert = new AlertDialog.Builder(
                        new ContextThemeWrapper(Add_Service_Eng.this, R.style.Theme_AlertDialog)
                );
                alert.setTitle("No connection");
                alert.setMessage(" Connection time out error please try again ");

                alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {

                    }
                });

                alert.show();

            }

        })
        {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("user_name",userName);
                params.put("v_se_name",seName);
                params.put("v_se_email",seEmail);
                params.put("v_se_mobile",seMobile);
                params.put("v_se_altrnt_no",seAltMobile);
                params.put("v_se_address",seAddress);
                params.put("city",selectedCity);
                params.put("state",selectedState);
                params.put("status",selectedStatus);
                // seId comes from the SEId extra and is only present when the screen was opened
                // for editing.
                params.put("se_id",seId);
                // Read from the password box by the Update handler after isValidPassword accepted
                // it.
                params.put("password", password);
                params.put("profile_img", profileImage);



                return params;
            }
        };

        stringRequest.setRetryPolicy(retryPolicy);
        queue.add(stringRequest);

    }
    /**
     * Offers Gallery or Cancel. Gallery hands off to Crop.pickImage, whose result arrives in
     * onActivityResult with Crop.REQUEST_PICK.
     */
    private void showImagePicker() {


        AlertDialog.Builder builder = new AlertDialog.Builder(Add_Service_Eng.this);

        AlertDialog alertDialog = builder.create();

        alertDialog.setTitle("Select Image");

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Gallery",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Crop.pickImage(Add_Service_Eng.this);
                        dialog.dismiss();
                    }
                });

        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alertDialog.show();
    }

    /**
     * Rebuilds the city list from the reply's "Available Parking" array, reading city_name from
     * each element. It then installs a fresh adapter and listener on citySpinner.
     */
    public void populateCitySpinner(JSONObject obj) {

        // Cleared first, so choosing another state replaces the old cities; index 0 is always the
        // placeholder that validation rejects.
        cityList.clear();
        cityList.add("Select City");  // index 0
        try {
            // If the array or an element is malformed, the loop stops there, and the entries read
            // so far plus the placeholder still go into the adapter below.
            JSONArray parking = obj.getJSONArray("Available Parking");

            for (int i=0; i<parking.length(); i++) {
                JSONObject c = parking.getJSONObject(i);

                String city = c.getString("city_name");
                Log.d("Number",city);


                cityList.add(city);

            }

        } catch (Exception e) {
            e.printStackTrace();

        }

        ArrayAdapter<String> dataAdapter;
        dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item,cityList);


        citySpinner.setAdapter(dataAdapter);

        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Repaints the selected item's text white; getChildAt(0) of the spinner is the view
            // showing the current choice.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);


                // Whatever sits at position is copied into selectedCity, including the placeholder
                // at 0.
                selectedCity = cityList.get(position);



            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Downloads the existing profile image so it can be resent as Base64. The copy shown in
     * seImage comes from Picasso separately, so the same URL is fetched twice.
     */
    public class LoadImageTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... args) {
            String url = args[0];
            // Reset before the fetch, so a failed download returns null rather than an earlier
            // bitmap.
            downloadedBitmap = null;
            try (InputStream in = new URL(url).openStream()) {
                downloadedBitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return downloadedBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Runs on the main thread. When the download failed, profileImage keeps the
            // scheme-less string from the intent.
            if (bitmap != null) {

                profileImage = Base64.encodeToString(toJpegBytes(bitmap), Base64.NO_WRAP);
            }
        }

    }
    /**
     * Compresses at JPEG quality 90 into memory; this byte array is what the Base64 strings in
     * profileImage encode.
     */
    public byte[] toJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        return baos.toByteArray();
    }
    /**
     * Appends a placeholder and then each "state" value from the reply's "Available State" array,
     * then installs the adapter and listener. It does not clear the list first, and its only
     * caller, loadStates, runs once from onCreate.
     */
    public void populateStateSpinner(JSONObject obj) {

        try {
            JSONArray parking = obj.getJSONArray("Available State");

            // Added inside the try, so the placeholder is only present if "Available State" exists
            // in the reply.
            stateList.add("Select State");
            for (int i=0; i<parking.length(); i++) {
                JSONObject c = parking.getJSONObject(i);

                String state= c.getString("state");
                Log.d("name",state);


                stateList.add(state);

            }

        } catch (Exception e) {
            e.printStackTrace();

        }

        ArrayAdapter<String> dataAdapter;
        dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item,stateList);


        stateSpinner.setAdapter(dataAdapter);

        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {

                ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);

                String state = stateList.get(position);
                selectedState = state;

                // Position 0 still sets selectedState to "Select State", which validation rejects,
                // but no city lookup is made. Any other state triggers loadCities, which rebuilds
                // citySpinner.
                if(position != 0) {

                    loadCities(state);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Regex lookaheads require at least one digit, one lowercase letter, one uppercase letter and
     * one of @#$%^&+=, with no whitespace and a length of four or more. For example, "Ab1@"
     * passes, "ab1@xyz" fails for want of an uppercase letter, and "Ab 1@" fails on the space.
     */
    public  boolean isValidPassword(final String password) {

        //checking must contain one digit from 0 to 9
        //checking must contain one lowercase characters
        //checking must contain one uppercase characters
        //checking must contain one Special symbols in the list "@#$%^&+="
        //checking no whitespace and length at least 4
        String PASSWORD_PATTERN = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%^&+=])(?=\\S+$).{4,}$";
        // The pattern is compiled on each call, and matches requires the whole string to fit, not
        // just a substring.
        Pattern pattern = Pattern.compile(PASSWORD_PATTERN);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picked image goes straight into the crop step, and a cancelled pick is ignored. Crop
        // results are forwarded whatever their resultCode, so handleCropResult can report errors.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            startCrop(data.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {

            handleCropResult(resultCode, data);
        }

    }
    @Override
    public void onClick(View views) {
        // Send handler. Checks run in this order and stop at the first failure: name, status,
        // address, state, city, email, mobile. Only then, and only when a network is available, is
        // saveNewServiceEng called. No password is checked here.
        seName = nameInput.getText().toString().trim();
        seEmail = emailInput.getText().toString().trim();
        seMobile = mobileInput.getText().toString().trim();
        seAltMobile = altMobileInput.getText().toString().trim();
        seAddress = addressInput.getText().toString().trim();


        if(seName.equals("") || seName.equals(null)) {
            nameInput.setError("Service Eng name can't be empty");

        } else if(selectedStatus.equals("Select Status") || selectedStatus.equals(null)){

            final AlertDialog.Builder alert = new AlertDialog.Builder(
                    new ContextThemeWrapper(Add_Service_Eng.this, R.style.Theme_AlertDialog)
            );
            alert.setTitle("Select");
            alert.setMessage("Please select service eng. ");
            alert.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(@NonNull DialogInterface dialog, int which) {

                }
            });

            alert.show();



        } else if(seAddress.equals("") || seAddress.equals(null)){

            addressInput.setError("Address can't be empty");
        } else if(selectedState.equals("Select State") || selectedState.equals(null)){

            final AlertDialog.Builder alert = new AlertDialog.Builder(
                    new ContextThemeWrapper(Add_Service_Eng.this, R.style.Theme_AlertDialog)
            );
            alert.setTitle("Select");
            alert.setMessage("Please select state ");
            alert.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(@NonNull DialogInterface dialog, int which) {

                }
            });

            alert.show();



        } else if(selectedCity.equals("Select City") || selectedCity.equals(null)){

            final AlertDialog.Builder alert = new AlertDialog.Builder(
                    new ContextThemeWrapper(Add_Service_Eng.this, R.style.Theme_AlertDialog)
            );
            alert.setTitle("Select");
            alert.setMessage("Please select city ");
            alert.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(@NonNull DialogInterface dialog, int which) {

                }
            });

            alert.show();
        }else if  (!seEmail.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
            emailInput.setError("Please enter a valid email address");


        } else if(seMobile.equals("") || seMobile.length() < 10 || seMobile.equals(null)){

            // Only length is checked, so any text of ten or more characters passes; "98765", with
            // five, is refused. The alternate number is not validated.
            mobileInput.setError("Please enter a valid mobile number");

        }
        else {

            // Checked only after validation, so an offline user sees field errors first and this
            // toast last.
            if (ConnectivityChecker.getInstance(this).isNetworkAvailable()) {
                saveNewServiceEng();
            } else {
                Toast.makeText(this, "You are not online!!!!", Toast.LENGTH_LONG).show();
                Log.v("Home", "############################You are not online!!!!");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add__service__eng);

        // isUserNameSet decides whether to show the splash screen. The splash is started on top
        // while this method carries on building the form.
        AppPreferences appPreferences = new AppPreferences();
        boolean isUserNameSet = appPreferences.isUserNameSet(Add_Service_Eng.this);
        userName = appPreferences.getUserName(Add_Service_Eng.this);

        originalName = getIntent().getStringExtra("SEName");
        seId = getIntent().getStringExtra("SEId");
        originalMobile = getIntent().getStringExtra("SEMobile");
        originalEmail = getIntent().getStringExtra("SEEmail");
        originalAddress = getIntent().getStringExtra("SEAddress");
        intentPassword = getIntent().getStringExtra("Password");
        // Objects.toString turns a missing Image extra into "", so the check below never sees null
        // from it.
        profileImage = java.util.Objects.toString(getIntent().getStringExtra("Image"), "");
        editMode = getIntent().getStringExtra("Edit");


        if(!isUserNameSet) {
            startActivity(new Intent(Add_Service_Eng.this, NewSplashActivity.class));
        }


        seImage = (ImageView) findViewById(R.id.se_image);

        // Skips the download when the extra is empty or the literal text "null".
        if(profileImage != null && !profileImage.equals("") && !profileImage.equals("null")) {

            String imageUrl = "https://"+profileImage;
            LoadImageTask request1 = new LoadImageTask();
            request1.execute(imageUrl);


            RequestCreator request = Picasso.get().load(imageUrl);
            request.b();
            request.into(seImage);
        }

        passwordLayout = findViewById(R.id.seEDPass);

        stateSpinner =(Spinner) findViewById(R.id.SpinnerStates);
        citySpinner =(Spinner) findViewById(R.id.SpinnerCity);
        nameInput = (EditText) findViewById(R.id.SE_name);
        emailInput = (EditText) findViewById(R.id.SE_Email);
        mobileInput = (EditText) findViewById(R.id.SE_Mobile);
        passwordInput = (EditText) findViewById(R.id.seEdPassInput);
        // Hidden by default; the edit branch below makes it visible.
        passwordLayout.setVisibility(View.GONE);
        altMobileInput = (EditText) findViewById(R.id.SE_Alt_Mobile);
        addressInput = (EditText) findViewById(R.id.SE_Address);
        sendButton = (Button) findViewById(R.id.Send_Btn);

        sendButton.setOnClickListener(this);

        updateButton = (Button) findViewById(R.id.Update_Btn);

        // Update handler: the same checks in the same order as onClick, plus the password read
        // from the visible box and checked last by isValidPassword. updateServiceEng then runs if
        // a network is available.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seName = nameInput.getText().toString().trim();
                seEmail = emailInput.getText().toString().trim();
                seMobile = mobileInput.getText().toString().trim();
                seAltMobile = altMobileInput.getText().toString().trim();
                seAddress = addressInput.getText().toString().trim();
                password = passwordInput.getText().toString().trim();


                if(seName.equals("") || seName.equals(null)) {
                    nameInput.setError("Service Eng name can't be empty");

                } else if(selectedStatus.equals("Select Status") || selectedStatus.equals(null)){

                    final AlertDialog.Builder alert = new AlertDialog.Builder(
                            new ContextThemeWrapper(Add_Service_Eng.this, R.style.Theme_AlertDialog)
                    );
                    alert.setTitle("Select");
                    alert.setMessage("Please select service engg. status ");
                    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(@NonNull DialogInterface dialog, int which) {

                        }
                    });

                    alert.show();



                } else if(seAddress.equals("") || seAddress.equals(null)){

                    addressInput.setError("Address can't be empty");
                }else if(selectedState.equals("Select State") || selectedState.equals(null)){

                    final AlertDialog.Builder alert = new AlertDialog.Builder(
                            new ContextThemeWrapper(Add_Service_Eng.this, R.style.Theme_AlertDialog)
                    );
                    alert.setTitle("Select");
                    alert.setMessage("Please select state");
                    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(@NonNull DialogInterface dialog, int which) {

                        }
                    });

                    alert.show();



                } else if(selectedCity.equals("Select City") || selectedCity.equals(null)){

                    final AlertDialog.Builder alert = new AlertDialog.Builder(
                            new ContextThemeWrapper(Add_Service_Eng.this, R.style.Theme_AlertDialog)
                    );
                    alert.setTitle("Select");
                    alert.setMessage("Please select city ");
                    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(@NonNull DialogInterface dialog, int which) {

                        }
                    });

                    alert.show();
                }else if  (!seEmail.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
                    emailInput.setError("Please enter a valid email address");


                } else if(seMobile.equals("") || seMobile.length() < 10  || seMobile.equals(null)){

                    mobileInput.setError("Please enter a valid mobile number");

                } else if (!isValidPassword(password)) {

                    final AlertDialog.Builder alert = new AlertDialog.Builder(
                            new ContextThemeWrapper(Add_Service_Eng.this, R.style.Theme_AlertDialog)
                    );
                    alert.setTitle("Password !");
                    alert.setMessage("Should contain at least one digit\nShould contain at least one special char\nShould contain at least one upper case\nShould contain at least 8 characters ");
                    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(@NonNull DialogInterface dialog, int which) {

                        }
                    });

                    alert.show();
                }
                else {

                    if (ConnectivityChecker.getInstance(Add_Service_Eng.this).isNetworkAvailable()) {
                        updateServiceEng();
                    } else {
                        Toast.makeText(Add_Service_Eng.this, "You are not online!!!!", Toast.LENGTH_LONG).show();
                        Log.v("Home", "############################You are not online!!!!");
                    }
                }
            }
        });
        // Edit mode prefills name, email, mobile, address and password from the extras, shows
        // Update and the password box, and hides Send. "new" shows Send only.
        if (editMode.equals("Edit")) {
            nameInput.setText(originalName);
            emailInput.setText(originalEmail);
            mobileInput.setText(originalMobile);
            addressInput.setText(originalAddress);
            sendButton.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.VISIBLE);
            passwordInput.setText(intentPassword);


            updateButton.setVisibility(View.VISIBLE);

        } else if(editMode.equals("new") || editMode.equals(null)) {

            updateButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
            passwordLayout.setVisibility(View.GONE);
        }
        // Created before loadStates, so the reply handler has a list to add to.
        stateList = new ArrayList<>();
        cityList = new ArrayList<>();

        List<String> numberList = new ArrayList<>();
        // With no network the state list is never requested and the spinners stay empty; the
        // dialog only informs the user.
        if (ConnectivityChecker.getInstance(this).isNetworkAvailable()) {
            loadStates();
        } else {
            final AlertDialog.Builder alert = new AlertDialog.Builder(
                    new ContextThemeWrapper(this, R.style.Theme_AlertDialog)
            );
            alert.setTitle("No internet connection");
            alert.setCancelable(false);
            alert.setMessage("Check your  internet connection or try again");

            alert.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(@NonNull DialogInterface dialog, int which) {

                }
            });

            alert.show();
        }

        // The status list is fixed on the device, and index 0 is the placeholder both handlers
        // reject. onItemSelected copies the chosen text into selectedStatus.
        statusSpinner = (Spinner) findViewById(R.id.SpinnerStatus);

        // Spinner click listener
        statusSpinner.setOnItemSelectedListener(this);

        // Spinner Drop down elements
        List<String> categories = new ArrayList<String>();
        categories.add("Select Status");
        categories.add("Active");
        categories.add("InActive");

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        statusSpinner.setAdapter(dataAdapter);

        seImage.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the picture needs CAMERA permission before the picker opens.
                        // With it granted, the picker shows at once. When the system says a
                        // rationale is due, the app settings page opens instead; otherwise
                        // permission is requested with code 1, answered in
                        // onRequestPermissionsResult.
                        if (ContextCompat.checkSelfPermission(Add_Service_Eng.this,
                                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            // Check Permissions Now

                            if (ActivityCompat.shouldShowRequestPermissionRationale(Add_Service_Eng.this,
                                    Manifest.permission.CAMERA)) {
                                Intent i = new Intent(
                                        android.provider.Settings
                                                .ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.parse("package:" + getPackageName()));
                                i.addCategory(Intent.CATEGORY_DEFAULT);
                                // FLAG_ACTIVITY_NEW_TASK opens the settings page as its own task.
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                                Toast.makeText(Add_Service_Eng.this, "Camera permission required", Toast.LENGTH_LONG).show();
                            } else {
                                ActivityCompat.requestPermissions(Add_Service_Eng.this, new String[]{Manifest.permission.CAMERA}, 1);
                            }
                        } else {
                            showImagePicker();
                        }


                    }
                }
        );
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared queue's dispatchers when the screen goes away; the null check covers a
        // screen that never made a request.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Used only by statusSpinner; the text at position becomes selectedStatus, e.g. "Active" at 1.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // On selecting a spinner item
        selectedStatus = parent.getItemAtPosition(position).toString();

        ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Code 1 answers the CAMERA request made from the picture tap, and code 2 reports a
        // storage permission result. A denial only shows a toast, and a grant does not reopen the
        // picker, so the user has to tap again.
        switch (requestCode) {
            case 1: {
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Toast.makeText(getApplicationContext(), "Unable Camera Permission", Toast.LENGTH_LONG).show();
                }
                return;
            }
            case 2: {
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Toast.makeText(getApplicationContext(), "Unable Phone Storage Permission", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

}
