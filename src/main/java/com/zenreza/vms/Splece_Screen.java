/*
 * Runs the launch screen: it checks connectivity, asks the server for the current app version, and
 * then either moves on to NewSplashActivity or asks the user to update from the store. onCreate
 * starts an FCM token fetch in parallel, then calls checkInternetConnection or shows the offline
 * dialog. checkAppVersion posts the request, and its listeners choose between navigation, an
 * update dialog, an error dialog or the retry state. The retry button and the error dialog's Ok
 * both re-enter checkAppVersion. A separate location path starts in onRequestPermissionsResult,
 * checks the location settings, and returns to checkInternetConnection through onActivityResult.
 */
package com.zenreza.vms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.zenreza.vms.new_activity.NewSplashActivity;
import com.trncic.library.DottedProgressBar;

import androidx.appcompat.view.ContextThemeWrapper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Splece_Screen extends AppCompatActivity {

    Button updateButton;
    TextView welcomeText;
    Button retryButton;
    private ImageView logoView;
    private Animation logoAnimation;
    /**
     * Holds the versionName read in onCreate; checkAppVersion parses it with Integer.parseInt, so
     * it must be a plain integer string such as "7".
     */
    String appVersion;
    DottedProgressBar progressBar;
    private SettingsClient locationClient;
    private LocationSettingsRequest locationRequest;
    SharedPreferences preferences;
    /**
     * Filled with the FCM token once the async token task succeeds; it stays empty until then.
     */
    String deviceId="";
    private RequestQueue versionQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splece__screen);

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // The token arrives asynchronously, so deviceId and the stored copies may still be empty
        // while the version check runs; if the task fails, nothing is stored.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    Log.w("MyAndroidFCMIIDService", "getInstanceId failed", task.getException());
                    return;
                }
                String token = task.getResult().getToken();
                AppPreferences appPreferences = new AppPreferences();
                // The token is written through AppPreferences and also under the "device_id" key
                // of the default SharedPreferences; commit() writes synchronously on the main
                // thread.
                appPreferences.setDeviceId(token, Splece_Screen.this);

                deviceId = task.getResult().getToken();

                Log.d("device_id","device splash screen---"+" "+deviceId);
                 SharedPreferences.Editor editor = preferences.edit();
                editor.putString("device_id",deviceId);
                editor.commit();

            }

        });

        // The views are bound after the token request starts but before the connectivity check,
        // which uses progressBar, welcomeText and retryButton.
        updateButton = (Button) findViewById(R.id.UpdateBtn);
        welcomeText = (TextView) findViewById(R.id.WelcomeDis);
        retryButton = (Button) findViewById(R.id.ReTryBtn);
        progressBar = findViewById(R.id.progress);
        // The dots run until a result arrives; the offline, response and error paths each call
        // stopProgress.
        progressBar.startProgress();

        // Offline at launch: stop the dots, show the retry button, and show a non-cancelable
        // dialog whose Setting button opens system Settings under request code 0, a code that
        // onActivityResult does not handle.
        if (!ConnectivityChecker.getInstance(this).isNetworkAvailable()) {

            progressBar.stopProgress();
            welcomeText.setText("No internet connection Check your internet connection or try again");
            retryButton.setVisibility(View.VISIBLE);
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_AlertDialog));
            builder.setTitle("No internet connection");
            builder.setMessage("Check your internet connection or try again");
            builder.setCancelable(false);
            builder.setPositiveButton("Setting", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);

                }
            });
            builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();

        } else {
            // checkInternetConnection checks the network a second time before it posts the version
            // request.
            checkInternetConnection();

        }

        // This runs after the request is queued but before any reply, because Volley delivers
        // responses on the main thread only after onCreate returns; so appVersion is set by the
        // time onResponse parses it. If this lookup fails, appVersion stays null and the later
        // parse falls into the retry state.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = pInfo.versionName;
            int version = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Tries the store app's market URI first and falls back to the store web page when no
        // activity handles that URI.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }

            }
        });

        // Retry re-checks connectivity itself and goes straight to checkAppVersion; when still
        // offline it shows the text but no dialog.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectivityChecker.getInstance(Splece_Screen.this).isNetworkAvailable()) {
                    progressBar.startProgress();
                    checkAppVersion();

                } else {

                    progressBar.stopProgress();
                    welcomeText.setText("No internet connection Check your internet connection or try again");
                    retryButton.setVisibility(View.VISIBLE);

                }

            }
        });

        // setupLogoAnimation assigns logoView and logoAnimation, so it must run before the two
        // uses below.
        setupLogoAnimation();

        logoView.startAnimation(logoAnimation);
        logoAnimation.setAnimationListener(new Animation.AnimationListener() {
            // Hides the logo once the zoom-in animation ends.
            public void onAnimationEnd(Animation arg0) {
                logoView.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });

    }

    /**
     * Re-checks the network and either starts the version request or shows the same offline text,
     * retry button and dialog as onCreate's offline branch. It is also the re-entry point after
     * the location settings succeed.
     */
    private void checkInternetConnection() {

        if (ConnectivityChecker.getInstance(this).isNetworkAvailable()) {

            checkAppVersion();


        } else {

            progressBar.stopProgress();
            welcomeText.setText("No internet connection Check your internet connection or try again");
            retryButton.setVisibility(View.VISIBLE);
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_AlertDialog));
            builder.setTitle("No internet connection");
            builder.setMessage("Check your internet connection or try again");
            builder.setCancelable(false);
            builder.setPositiveButton("Setting", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);

                }
            });
            builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();

        }
    }

    /**
     * Posts to the version endpoint (method 1 is Volley's POST) and routes on the reply. The first
     * call builds the request queue and later calls reuse it.
     */
    private void checkAppVersion() {

        // Volley calls these listeners on the main thread, so they update views and show dialogs
        // directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.vendor-portal.example/vendor/app/app_version_vendor.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                // The dots are stopped before parsing, so every outcome below, exceptions
                // included, leaves them stopped.
                progressBar.stopProgress();
                try {

                    Log.d("JSON", response);
                    JSONObject jsonObject = new JSONObject(response);
                    // The server's "error" value is compared with the string "true"; any other
                    // value is treated as success, and a missing key throws into the catch.
                    String error_false = jsonObject.getString("error");
                    // Server-reported error: its msg is shown in a cancelable dialog whose Ok does
                    // nothing, and this branch does not show the retry button.
                    if (error_false.equals("true")) {
                        String servererror = jsonObject.getString("msg");

                        ContextThemeWrapper ctw = new ContextThemeWrapper(Splece_Screen.this, R.style.Theme_AlertDialog);
                        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
                        builder.setTitle("Some problem");
                        builder.setMessage(servererror);
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.show();

                    } else {

                        // A missing key here throws JSONException, which the catch below logs
                        // before showing the retry state. No dialog or navigation follows.
                        String update_desc = jsonObject.getString("updated_points");
                        String adminNumber = jsonObject.getString("mobile");
                        // current_version must be a nested object whose "version" holds an integer
                        // string.
                        JSONObject current_version = jsonObject.getJSONObject("current_version");

                        String versionCode = current_version.getString("version");
                        // Worked example: server version "5" with appVersion "5" or "6" continues
                        // into the app, while server "6" with appVersion "5" shows the update
                        // dialog. Equal versions count as up to date.
                        if (Integer.parseInt(versionCode) <= Integer.parseInt(appVersion)) {

                            // After a 200 ms delay the admin number is saved for later screens and
                            // passed as the AdminNumber extra, and this activity finishes so Back
                            // does not return to the splash.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AppPreferences appPreferences = new AppPreferences();
                                    appPreferences.setAdminNumber(adminNumber, Splece_Screen.this);

                                    Intent intent = new Intent(Splece_Screen.this, NewSplashActivity.class);
                                    intent.putExtra("AdminNumber", adminNumber);
                                    startActivity(intent);
                                    finish();
                                }
                            }, 200);
                        } else {
                            // Non-cancelable update dialog with only an Update button, so the user
                            // cannot dismiss it and stay in the app; both store targets finish
                            // this activity.
                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(Splece_Screen.this);
                            builder.setTitle("New Update!");
                            builder.setCancelable(false);
                            builder.setMessage(update_desc);
                            builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id=" + getPackageName())));
                                        finish();

                                    } catch (ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                                        finish();
                                    }

                                }
                            });
                            builder.show();

                        }


                    }


                } catch (Exception e) {
                    // Parse and number-format errors end here with a log entry. The screen
                    // shows a message and the retry button.
                    welcomeText.setText("Some problem occurred, please try again");
                    retryButton.setVisibility(View.VISIBLE);
                    Log.d("Tag", e.getMessage());

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Any Volley failure lands here, including a timeout after the retry set below:
                // the screen shows the retry state and a non-cancelable dialog whose Ok sends the
                // request again at once.
                welcomeText.setText("No internet connection Check your internet connection or try again");
                retryButton.setVisibility(View.VISIBLE);
                progressBar.stopProgress();

                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(Splece_Screen.this, R.style.Theme_AlertDialog));
                builder.setTitle("No connection");
                builder.setCancelable(false);
                builder.setMessage(" Connection timeout error please try again ");
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Re-posts on the existing queue; the retry button stays visible and the
                        // dots stay stopped meanwhile.
                        checkAppVersion();

                    }
                });
                builder.show();

            }
        }) {

            // No form parameters are sent with the POST.
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> hashMap = new HashMap<String, String>();

                return hashMap;
            }
        };

        if (versionQueue == null) {
            versionQueue = Volley.newRequestQueue(Splece_Screen.this);
        }
        RequestQueue queue = versionQueue;
        // A 30000 ms initial timeout, one retry and a backoff multiplier of 1.0, so a silent
        // server is tried twice before onErrorResponse runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(stringRequest);


    }

    /**
     * Loads the zoom_in animation with the base context; the view and the animation are only
     * stored here, and onCreate starts the animation.
     */
    private void setupLogoAnimation() {
        logoView = findViewById(R.id.logosplash);
        logoAnimation = AnimationUtils.loadAnimation(
                getBaseContext(), R.anim.zoom_in);
    }

    /**
     * Asks Play services whether the current location settings satisfy a high-accuracy request.
     * Priority 100 is LocationRequest's high-accuracy value, and setAlwaysShow(true) asks for the
     * enable dialog to be shown.
     */
    private void requestLocationSettings() {

        LocationSettingsRequest.Builder mLocationSettingsRequestBuilder = new LocationSettingsRequest.Builder();

        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(100);
        mLocationSettingsRequestBuilder.addLocationRequest(locationRequest);

        mLocationSettingsRequestBuilder.setAlwaysShow(true);
        // Storing the settings in a variable
        this.locationRequest = mLocationSettingsRequestBuilder.build();

        locationClient = LocationServices.getSettingsClient(this);

        // Request the settings from locationRequest
        Task<LocationSettingsResponse> result =
                locationClient.checkLocationSettings(this.locationRequest);
        // The settings are already adequate, so the flow continues to the network check.
        result.addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                checkInternetConnection();
            }
        });

        result.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

                // A resolvable failure opens the system dialog under request code 214, which
                // onActivityResult answers; an unavailable change is only logged, and other codes
                // are ignored.
                int statusCode = ((ApiException) e).getStatusCode();
                switch (statusCode) {
                    case CommonStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            ResolvableApiException resolvableApiException = (ResolvableApiException) e;
                            resolvableApiException.startResolutionForResult(Splece_Screen.this, 214);
                        } catch (IntentSender.SendIntentException sendEx) {
                            String TAG1 = "GPS";
                            Log.e(TAG1, "Unable to execute request.");
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        String TAG2 = "GPS";
                        Log.e(TAG2, "Location settings are inadequate, and cannot be fixed here. Fix in Settings.");

                        break;
                }
            }
        });
        // A canceled check only logs, so the flow stops here with no retry.
        result.addOnCanceledListener(new OnCanceledListener() {
            @Override
            public void onCanceled() {
                String TAG = "GPS";
                Log.e(TAG, "checkLocationSettings -> onCanceled");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 214 is the location-resolution dialog and 516 is the location settings
        // screen; code 0 from the Settings dialogs and any other code fall through unhandled.
        switch (requestCode) {
            case 214:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // The user accepted the location dialog, so the flow continues to the
                        // network check.
                        checkInternetConnection();

                        break;
                    case Activity.RESULT_CANCELED:
                        // User clicked No button
                        String TAG = "GPS";
                        Log.e(TAG, "User denied to access location");
                        // Declining sends the user to the location settings screen under code 516.
                        openLocationSettings();
                        break;
                }
                break;

            case 516:
                LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
                // Only the GPS provider counts. If it is still off, openLocationSettings runs
                // again, so the user returns to settings until GPS is on.
                boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);

                // Check if GPS is enabled
                if(enabled){
                    checkInternetConnection();
                }else{
                    // Open Location Settings Screen
                    openLocationSettings();
                }

                break;
        }
    }

    /**
     * Opens the system location settings with request code 516, so its return is checked in
     * onActivityResult.
     */
    private void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

        startActivityForResult(intent,516);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Request code 1 with the first grant accepted starts the location settings check.
                // An empty result array, which Android delivers when the request is interrupted,
                // counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    requestLocationSettings();

                } else {
                    Toast.makeText(getApplicationContext(),
                            "Please allow location permission", Toast.LENGTH_SHORT)
                            .show();
                }
                return;


        }
    }
}
