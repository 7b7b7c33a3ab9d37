/*
 * Collects document photos and business categories during sign-up. onCreateView wires three
 * image-picker buttons, a next button and a support call icon, then calls loadCategories, which
 * fetches the category list and fills a four-column grid. Picker results come back through
 * onActivityResult, routed by request code, where each bitmap is shown; for the first PAN slot and
 * the Aadhar slot it is also stored as Base64 in the fields the next button checks. The next
 * button then passes the chosen category ids to SubCategoryActivity.
 */
package com.zenreza.vms.new_activity.business;

import static android.app.Activity.RESULT_OK;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.zenreza.vms.AppPreferences;
import com.zenreza.vms.R;
import com.zenreza.vms.adapter.CategoryAdapter;
import com.zenreza.vms.model.ContactInfo;
import com.zenreza.vms.new_activity.SubCategoryActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUpDocumentsFragment extends Fragment {

    Button panButton2;
    Button panButton;
    Button aadharButton;

    ImageView panImageView2;
    ImageView panImageView;
    ImageView aadharImageView;
    private RecyclerView categoryGrid;
    private CategoryAdapter categoryAdapter;

    /**
     * Created empty in onCreateView and filled by loadCategories. Each view creation starts a
     * fresh list before the fetch appends to it.
     */
    private ArrayList<ContactInfo> categories;

    /**
     * Stays empty until a picked image is encoded in onActivityResult. The next button treats an
     * empty value as not chosen.
     */
    private String panImageBase64 = "";
    private String aadharImageBase64 = "";
    /**
     * Static, so one queue is shared by every instance of this fragment. loadCategories builds it
     * from the application context the first time it runs and reuses it after that.
     */
    private static RequestQueue requestQueue;

    private void loadCategories() {
        // The user cannot dismiss this dialog. Only the success or error listener closes it.
        final ProgressDialog pd_xx = new ProgressDialog(getActivity());
        pd_xx.setMessage("Please Wait...");
        pd_xx.setCanceledOnTouchOutside(false);
        pd_xx.setCancelable(false);
        pd_xx.show();

        String url = "https://www.portal.example/vendor/app/get_all_lead_type.php";

        Request<String> strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd_xx.dismiss();
                try {
                    JSONObject jObj = new JSONObject(response);
                    // The array is read before the status check. A response without "Available
                    // Category" throws into the catch, which shows the generic alert.
                    JSONArray products = jObj.getJSONArray("Available Category");
                    String status = jObj.getString("error");
                    // The server's "error" field is read as a string, and only the exact text
                    // "false" counts as success.
                    if (status.equals("false")) {
                        // Each array element becomes one ContactInfo, reusing its fields: type
                        // goes into email address, image into reference id, and type_id into phone
                        // number. The next button later reads the phone number back as the
                        // category id.
                        int k1 = 0, k2 = products.length();
                        while (k1 < k2) {
                            JSONObject categoryObject = products.getJSONObject(k1);
                            String type= categoryObject.getString("type");
                            String type_id = categoryObject.getString("type_id");
                            String image = categoryObject.getString("image");
                            ContactInfo contactInfo = new ContactInfo();
                            contactInfo.setEmailAddress(type);
                            contactInfo.setReferenceId(image);
                            contactInfo.setPhoneNumber(type_id);
                            categories.add(contactInfo);
                            k1++;
                        }

                        // The adapter and layout are set only after the list is full. With six
                        // elements, for example, the grid shows one row of four and a second row
                        // of two.
                        categoryAdapter = new CategoryAdapter(getActivity(), categories);
                        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
                        categoryGrid.setLayoutManager(layoutManager);
                        categoryGrid.setItemAnimator(new DefaultItemAnimator());
                        categoryGrid.setAdapter(categoryAdapter);
                    }
                    else{
                        showAlert("Something went wrong. Please try again");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showAlert("Something went wrong. Please try again");
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
               pd_xx.dismiss();
                // Error types not matched below close the progress dialog but show no alert.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    showAlert("Network timeout connection error please try again ");
                }  else if (error instanceof AuthFailureError) {
                   showAlert("Connection authentication failure  error please try again");

                } else if (error instanceof ServerError) {
                    showAlert("Connection error please try again");

                } else if (error instanceof NetworkError) {
                  showAlert("Network connection error please try again");

                }
            }
        });
        // Sets a 30000 ms initial timeout, one retry and a backoff multiplier of 1.0, so the retry
        // also waits 30 seconds. In the worst case about a minute passes before the error listener
        // runs.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(30000,
                1, 1.0f);
        strReq.setRetryPolicy(retryPolicy);
        // Adding request to request queue
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        requestQueue.add(strReq);
    }

    /**
     * Shows a modal dialog built from R.layout.alertdialog with the given text. Pressing OK
     * dismisses it and replaces the content of frame_container with a new SignUpDocumentsFragment
     * on the back stack. That reruns onCreateView, which fetches the categories again.
     */
    private void showAlert( String message ){
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        TextView alertMesage = (TextView) dialog.findViewById(R.id.textMessage);
        alertMesage.setText(message);


        TextView button = (TextView) dialog.findViewById(R.id.alertButton);
        button.setText("OK");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                SignUpDocumentsFragment matchProfileFragment = new SignUpDocumentsFragment();
                transaction.replace(R.id.frame_container, matchProfileFragment, "tag3");
                transaction.addToBackStack((String) null);
                transaction.commit();
            }
        });
        dialog.show();
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_sign_up3, container, false);
        SharedPreferences appPrefs= PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Read once here and captured by the call icon's listener, so the dial intent uses the
        // number as it was when the view was created.
        final String supportNumber=new AppPreferences().getAdminNumber(getActivity());
        Button button = (Button)v. findViewById(R.id.btn_next);

        panButton = (Button) v.findViewById(R.id.btn_pan);
        panButton2 = (Button) v.findViewById(R.id.btn_pan2);
        aadharButton = (Button) v.findViewById(R.id.btn_aadhar);
        aadharImageView = (ImageView) v.findViewById(R.id.image_aadhar);
        panImageView = (ImageView) v.findViewById(R.id.image_pan);
        panImageView2 = (ImageView) v.findViewById(R.id.image_pan2);
        categoryGrid = (RecyclerView) v.findViewById(R.id.gridView);

        categories = new ArrayList<>();

        panButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each picker asks for cropping, compression with limit 1024 and results capped at
                // 1080 by 1080 pixels. Request code 2297 is what onActivityResult uses to route
                // this picture to the first PAN slot.
                ImagePicker.Builder imagePicker = ImagePicker.with(getActivity());
                imagePicker.crop();
                imagePicker.compress(1024);
                imagePicker.maxResultSize(1080,1080);
                imagePicker.start(2297);
            }
        });

        aadharButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ImagePicker.Builder imagePicker = ImagePicker.with(getActivity());
                imagePicker.crop();
                imagePicker.compress(1024);
                imagePicker.maxResultSize(1080,1080);
                // Request code 2298 routes the result to the Aadhar image view and
                // aadharImageBase64.
                imagePicker.start(2298);


            }
        });

        panButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImagePicker.Builder imagePicker = ImagePicker.with(getActivity());
                imagePicker.crop();
                imagePicker.compress(1024);
                imagePicker.maxResultSize(1080,1080);
                // Request code 2299 routes the result to the second PAN image view.
                imagePicker.start(2299);
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: PAN, then Aadhar, then categories. The first missing item
                // gets a toast and nothing else happens. If the category fetch has not succeeded,
                // categoryAdapter is null and the press does nothing.
                if(panImageBase64.isEmpty()){
                    Toast.makeText(getActivity(), "Select PAN Card Image", Toast.LENGTH_SHORT).show();
                }else if(aadharImageBase64.isEmpty()){
                    Toast.makeText(getActivity(), "Select Aadhar Card Image", Toast.LENGTH_SHORT).show();
                }else{
                    if(categoryAdapter != null){
                        ArrayList<ContactInfo> list = categoryAdapter.getSelectedCategories();
                        if(list != null){
                            // The string starts with a space, and each selected type_id is
                            // followed by a comma. Selecting ids 3 and 7 gives " 3,7,".
                            String  categoryType = " ";
                            for(int i = 0; i < list.size(); i++){
                                ContactInfo   singleCategory = list.get(i);
                                // Only items whose isVerified() returns true are added. If none
                                // do, the string stays a single space and the activity still
                                // starts.
                                if(singleCategory.isVerified()){
                                    categoryType = categoryType+ singleCategory.getPhoneNumber().toString() + ",";
                                }
                            }
                            Intent intent = new Intent(getActivity(), SubCategoryActivity.class);
                            intent.putExtra("CateType",categoryType);
                            startActivity(intent);
                        }else{
                            // The adapter returns a null list when nothing is selected.
                            Toast.makeText(getActivity(), "Please select at least one Category", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });

        ImageView call=(ImageView)v.findViewById(R.id.callSupport);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent= new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL with a tel: URI opens the dialer with the number filled in, but does
                // not place the call.
                callIntent.setData(Uri.parse("tel:"+supportNumber));
                startActivity(callIntent);
            }
        });
        // Runs on every view creation, so returning to this fragment fetches the categories again
        // and rebuilds the grid.
        loadCategories();

        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each branch requires RESULT_OK. A cancelled pick leaves the earlier image and its Base64
        // value unchanged.
        if (resultCode == RESULT_OK && requestCode == 2297) {
            Log.e("Uri", data.getData().toString());
            if (data.getData() != null) {
                Uri selectedImageUri = data.getData();
                Log.e("Uri", selectedImageUri.toString());
                // The URI path is read as a plain file path. decodeFile returns null if that file
                // cannot be decoded.
                final Bitmap bitmap = BitmapFactory.decodeFile(new File(selectedImageUri.getPath()).getAbsolutePath());
                panImageView.setImageBitmap(bitmap);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                try {
                    // Quality 100 keeps full JPEG quality. A null bitmap throws here and the catch
                    // logs it. The empty stream then encodes to an empty string, so the next
                    // button still reports the image as missing.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                }catch (Exception e){
                    Log.e("Exc", ")-> "+ e.getLocalizedMessage());
                }
                byte[] byteArray = baos.toByteArray();
                // NO_WRAP keeps the Base64 text on one line, with no newline characters.
                panImageBase64 = android.util.Base64.encodeToString(byteArray, android.util.Base64.NO_WRAP);

            }
        } else if (resultCode == RESULT_OK && requestCode == 2298) {
            if (data.getData() != null) {
                Uri selectedImageUri = data.getData();
                Log.e("Uri", selectedImageUri.toString());
                final Bitmap bitmap = BitmapFactory.decodeFile(new File(selectedImageUri.getPath()).getAbsolutePath());
                aadharImageView.setImageBitmap(bitmap);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                }catch (Exception e){
                    Log.e("Exc", ")-> "+ e.getLocalizedMessage());
                }
                byte[] byteArray = baos.toByteArray();
                aadharImageBase64 = android.util.Base64.encodeToString(byteArray, android.util.Base64.NO_WRAP);
            }
        } else if (resultCode == RESULT_OK && requestCode == 2299) {
            if (data.getData() != null) {
                Uri selectedImageUri = data.getData();
                Log.e("Uri", selectedImageUri.toString());
                final Bitmap bitmap = BitmapFactory.decodeFile(new File(selectedImageUri.getPath()).getAbsolutePath());
                panImageView2.setImageBitmap(bitmap);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                }catch (Exception e){
                    Log.e("Exc", ")-> "+ e.getLocalizedMessage());
                }
                byte[] byteArray = baos.toByteArray();
                android.util.Base64.encodeToString(byteArray, android.util.Base64.NO_WRAP);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }


}
