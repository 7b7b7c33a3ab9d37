/*
 * Collects a business's registration details in a sign-up form, posts them to a server, then moves
 * on to the documents step. When the view is created it fetches the state list and the
 * business-type list with Volley POST requests. Picking a state in a popup stores it, clears the
 * city and fetches that state's cities; picking a city or a type stores its id. The parse methods
 * refill the lists the popups show, and the selection callbacks dismiss whichever popup the shared
 * dialog field last held. Next validates the fields in a fixed order and submits only when all
 * pass, while Skip and a successful submit both swap in SignUpDocumentsFragment on the back stack.
 */
package com.zenreza.vms.new_activity.business;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenreza.vms.ConnectivityChecker;
import com.zenreza.vms.R;
import com.zenreza.vms.adapter.CityFilterAdapter;
import com.zenreza.vms.adapter.ItemActionListener;
import com.zenreza.vms.adapter.OnItemActionListener;
import com.zenreza.vms.new_activity.City;
import com.zenreza.vms.new_activity.adapter.CityAdapter;
import com.zenreza.vms.new_activity.adapter.BusinessTypeAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements both listener interfaces because each popup adapter is built with this fragment as
 * its listener, so a tap in a popup list lands in onItemAction, onItemActionDetailed or
 * onItemSelected.
 */
public class BusinessInfoFragment extends Fragment implements ItemActionListener, OnItemActionListener {
    /**
     * Filled in step with cityIds by parseCities, so index j of each holds the name and id of the
     * same entry; a non-empty list is what lets the city popup open.
     */
    List<String> cityNames = new ArrayList<>();
    List<String> cityIds = new ArrayList<>();
    /**
     * Filled in step with businessTypeIds and businessTypes by parseBusinessTypes, one entry per
     * element of the response array.
     */
    List<String> businessTypeNames = new ArrayList<>();
    List<String> businessTypeIds = new ArrayList<>();
    /**
     * Holds business types as City objects built from (id, type), reusing the City type; this same
     * list instance is handed to BusinessTypeAdapter, and parseBusinessTypes clears and refills it
     * in place.
     */
    List<City> businessTypes = new ArrayList<>();
    /**
     * City entries for the currently selected state, built as (city_id, city_name); handed to
     * CityAdapter when the city popup opens.
     */
    List<City> cities = new ArrayList<>();
    /**
     * Plain state names with no ids; the state popup lists these and the chosen name itself is
     * what gets submitted as state.
     */
    List<String> stateNames = new ArrayList<>();

    /**
     * Bound in onCreateView; day, month and year are written by the date picker rather than typed.
     */
    EditText edtBusName, edtBusEmail, edtBusMobile, edtBusAltMobile,
            edtBusinessType, edtCity, edtBusDay, edtBusMonth, edtBusYear,
            edtBusGst, edtBusPan, edtBusAddress, edtState;

    /**
     * The popup most recently opened by a show...Dialog method; each opening replaces it, and
     * every selection callback dismisses whatever it holds.
     */
    Dialog dialog;
    /**
     * Set only by onItemSelected and null until a type is picked; Next checks the type text field
     * but submits this id.
     */
    String selectedBusinessTypeId;

    /**
     * These are static and shared by every instance in the process. A newly created form clears
     * them. The Next checks read these, not the text fields.
     */
    public static String selectedState = "";
    public static String selectedCityId = "";
    /**
     * Overwritten with the trimmed alternate-mobile text on every Next click before it is sent, so
     * an empty field is submitted as an empty string.
     */
    String altMobile = "0";
    /**
     * One Volley queue per process, shared by every instance of this fragment.
     */
    private static RequestQueue requestQueue;

    /**
     * Creates the queue lazily from the application context, so the first call needs the fragment
     * attached to an activity; later calls reuse the same queue.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Posts with no form fields and shows a spinner until a response or error arrives. A body
     * whose error value is "true" shows its msg as a toast; anything else is handed to
     * parseStates.
     */
    private void loadStates() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST,
                "https://www.portal.example/vendor/app/state.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.d("JSON", "line no 352--" + response);
                            // Dismissed before the body is parsed so the spinner goes away even
                            // when the JSON is malformed; a parse failure is only logged and
                            // leaves stateNames as it was.
                            progressDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(response);

                            String error = jsonObject.getString("error");
                            // getString also turns a JSON boolean into its text, so either "true"
                            // or true takes this branch; every other value is treated as success.
                            if (error.equals("true")) {
                                String msg = jsonObject.getString("msg");
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            } else {
                                parseStates(jsonObject);
                            }
                        } catch (Exception e) {
                            Log.d("Tag", e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        AlertDialog.Builder dialog;
                        // TimeoutError and NoConnectionError are tested first because in Volley
                        // NoConnectionError is a subclass of NetworkError and would otherwise get
                        // the generic network message. Error types not listed here return without
                        // any dialog.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            dialog = new AlertDialog.Builder(
                                    new ContextThemeWrapper(getActivity(), R.style.Theme_AlertDialog));
                            dialog.setTitle("No Connection");
                            dialog.setMessage(" Network timeout error please try again ");
                            // The listener does nothing; an AlertDialog button closes the dialog
                            // on its own.
                            dialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                        } else if (error instanceof AuthFailureError) {
                            dialog = new AlertDialog.Builder(
                                    new ContextThemeWrapper(getActivity(), R.style.Theme_AlertDialog));
                            dialog.setTitle("Connection Error");
                            dialog.setMessage(" Authentication failure connection error please try again");
                            dialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                        } else if (error instanceof ServerError) {
                            dialog = new AlertDialog.Builder(
                                    new ContextThemeWrapper(getActivity(), R.style.Theme_AlertDialog));
                            dialog.setTitle("Connection Error");
                            dialog.setMessage("Connection error please try again");
                            dialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                        } else if (error instanceof NetworkError) {
                            dialog = new AlertDialog.Builder(
                                    new ContextThemeWrapper(getActivity(), R.style.Theme_AlertDialog));
                            dialog.setTitle("Connection Error");
                            dialog.setMessage("Network connection error please try again");
                            dialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                        } else return;

                        // Reached only when one of the branches above assigned a builder.
                        dialog.show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // The endpoint is called with an empty form body.
                Map<String, String> map = new HashMap<>();
                return map;
            }
        };
        // Volley runs the request off the main thread and delivers both callbacks back on the main
        // thread, so they may touch views directly.
        getRequestQueue().add(request);
    }

    /**
     * Builds a title-less, transparent popup from popup_for_city and lists cities through
     * CityAdapter; unlike the state popup it keeps the layout's own title and hint.
     */
    private void showCityDialog() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.popup_for_city);

        RecyclerView recyclerView1 = (RecyclerView) dialog.findViewById(R.id.recyclerViewCity);
        EditText to_date = (EditText) dialog.findViewById(R.id.ToDate1);
        CityAdapter adapter = new CityAdapter(getActivity(), cities, this);

        // Every edit passes the whole current search text to the adapter's filter; the before and
        // after hooks only log.
        to_date.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("search_value", "s line nooo 1002  " + s);
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.d("search_value", "s line no 1009 " + editable);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("search_value", "s line no 997 " + s);
            }
        });


        recyclerView1.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView1.setAdapter(adapter);
        // Set after setContentView so the popup spans the full screen width and is only as tall as
        // its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.show();
    }

    /**
     * Reuses the city popup layout, retitles it and its search hint, and lists stateNames through
     * CityFilterAdapter. No emptiness check is made, so before loadStates finishes the list is
     * simply empty.
     */
    private void showStateDialog() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.popup_for_city);

        RecyclerView recyclerView1 = (RecyclerView) dialog.findViewById(R.id.recyclerViewCity);
        EditText to_date = (EditText) dialog.findViewById(R.id.ToDate1);
        TextView text = (TextView) dialog.findViewById(R.id.text);
        text.setText("Select State");
        to_date.setHint("Select State");
        // The adapter gets the stateNames instance itself, so it sees whatever parseStates last
        // put there.
        CityFilterAdapter adapter = new CityFilterAdapter(getActivity(), stateNames, this);

        to_date.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("search_value", "s line nooo 1002  " + s);
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.d("search_value", "s line no 1009 " + editable);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("search_value", "s line no 997 " + s);
            }
        });


        recyclerView1.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView1.setAdapter(adapter);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.show();
    }

    /**
     * Same popup layout with the search box hidden, since business types are shown as a plain list
     * without filtering.
     */
    private void showBusinessTypeDialog() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.popup_for_city);

        RecyclerView recyclerView1 = (RecyclerView) dialog.findViewById(R.id.recyclerViewCity);
        EditText to_date = (EditText) dialog.findViewById(R.id.ToDate1);
        TextView text = (TextView) dialog.findViewById(R.id.text);
        text.setText("Select Business Type");
        to_date.setVisibility(View.GONE);
        BusinessTypeAdapter adapter = new BusinessTypeAdapter(getActivity(), businessTypes, this);

        recyclerView1.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView1.setAdapter(adapter);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.show();
    }

    /**
     * Same flow as loadStates but for business types. Both are started together in onCreateView,
     * so two spinners can be up at once, each dismissed only by its own request's callback.
     */
    private void loadBusinessTypes() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST,
                "https://www.portal.example/vendor/app/business_type.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.d("JSON", "line no 352--" + response);
                            progressDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(response);

                            String error = jsonObject.getString("error");
                            // A JSON boolean or string "true" both land here; anything else is
                            // parsed as a list.
                            if (error.equals("true")) {
                                String msg = jsonObject.getString("msg");
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            } else {
                                parseBusinessTypes(jsonObject);
                            }
                        } catch (Exception e) {
                            Log.d("Tag", e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        AlertDialog.Builder dialog;
                        // TimeoutError and NoConnectionError come before NetworkError so the
                        // subclass gets its own timeout message.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            dialog = new AlertDialog.Builder(
                                    new ContextThemeWrapper(getActivity(), R.style.Theme_AlertDialog));
                            dialog.setTitle("No Connection");
                            dialog.setMessage(" Network timeout error please try again ");
                            dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                        } else if (error instanceof AuthFailureError) {
                            dialog = new AlertDialog.Builder(
                                    new ContextThemeWrapper(getActivity(), R.style.Theme_AlertDialog));
                            dialog.setTitle("Connection Error");
                            dialog.setMessage(" Authentication failure connection error please try again");
                            dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                        } else if (error instanceof ServerError) {
                            dialog = new AlertDialog.Builder(
                                    new ContextThemeWrapper(getActivity(), R.style.Theme_AlertDialog));
                            dialog.setTitle("Connection Error");
                            dialog.setMessage("Connection error please try again");
                            dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                        } else if (error instanceof NetworkError) {
                            dialog = new AlertDialog.Builder(
                                    new ContextThemeWrapper(getActivity(), R.style.Theme_AlertDialog));
                            dialog.setTitle("Connection Error");
                            dialog.setMessage("Network connection error please try again");
                            dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                        } else return;

                        dialog.show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                return map;
            }
        };
        getRequestQueue().add(request);
    }

    /**
     * Opens a picker preset to today's date in the default locale and, on confirmation, writes the
     * three parts into separate fields without zero padding.
     */
    private void showDatePicker() {
        final Calendar c = Calendar.getInstance(Locale.getDefault());
        // Create the date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        Calendar cal = Calendar.getInstance();
                        cal.set(year, monthOfYear, dayOfMonth);
                        edtBusDay.setText("" + dayOfMonth);
                        // DatePicker months are zero-based, so monthOfYear 0 is written as "1" and
                        // monthOfYear 11 as "12".
                        edtBusMonth.setText("" + (monthOfYear + 1));
                        edtBusYear.setText("" + year);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Binds the form, wires a click listener to each picker field, and loads states and business
     * types only if a network is reported. Without one, a non-cancelable alert is shown and
     * neither list is fetched, so both popups stay empty until the view is created again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.fragment_sign_up2, container, false);

        Button btn_next = (Button) rootView.findViewById(R.id.btn_next);
        Button btn_skip = (Button) rootView.findViewById(R.id.btn_skip);
        edtBusinessType = (EditText) rootView.findViewById(R.id.edit_propritership);

        edtCity = (EditText) rootView.findViewById(R.id.edit_city);
        edtState = (EditText) rootView.findViewById(R.id.edit_state);

        edtBusName = (EditText) rootView.findViewById(R.id.edit_bus_name);
        edtBusEmail = (EditText) rootView.findViewById(R.id.edit_bus_email);
        edtBusMobile = (EditText) rootView.findViewById(R.id.edit_bus_mobile);
        edtBusAltMobile = (EditText) rootView.findViewById(R.id.edit_bus_alt_mobile);
        edtBusAddress = (EditText) rootView.findViewById(R.id.edit_bus_address);
        edtBusYear = (EditText) rootView.findViewById(R.id.edit_bus_year);
        edtBusMonth = (EditText) rootView.findViewById(R.id.edit_bus_month);
        edtBusDay = (EditText) rootView.findViewById(R.id.edit_bus_day);
        edtBusGst = (EditText) rootView.findViewById(R.id.edit_bus_gst);
        edtBusPan = (EditText) rootView.findViewById(R.id.edit_bus_pan);

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every input is trimmed, so whitespace alone counts as empty in the checks below.
                String b_name = edtBusName.getText().toString().trim();
                String b_email = edtBusEmail.getText().toString().trim();
                String b_mobile = edtBusMobile.getText().toString().trim();
                altMobile = edtBusAltMobile.getText().toString().trim();
                String gst_no = edtBusGst.getText().toString().trim();
                String pan_no = edtBusPan.getText().toString().trim();
                String date = edtBusDay.getText().toString().trim();
                String m = edtBusMonth.getText().toString().trim();
                String y = edtBusYear.getText().toString().trim();
                String businessType = edtBusinessType.getText().toString().trim();
                String business_address = edtBusAddress.getText().toString().trim();

                // Only the first failing check shows its toast, in the order name, email format if
                // given, mobile, address, day, state, city, type, GST if given, then PAN if given.
                // Only the day is checked for the date because the picker fills all three parts at
                // once.
                if (b_name.isEmpty()) {
                    Toast.makeText(getActivity(), "Enter Business Name", Toast.LENGTH_SHORT).show();
                } else if (!b_email.isEmpty() && !b_email.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")) {
                    Toast.makeText(getActivity(), "Please enter a valid email address", Toast.LENGTH_SHORT).show();
                    edtBusEmail.requestFocus();
                } else if (b_mobile.isEmpty()) {
                    Toast.makeText(getActivity(), "Enter Business Mobile", Toast.LENGTH_SHORT).show();
                } else if (business_address.isEmpty()) {
                    Toast.makeText(getActivity(), "Enter Business Address", Toast.LENGTH_SHORT).show();
                } else if (date.isEmpty()) {
                    Toast.makeText(getActivity(), "Select Business Incorporation Date", Toast.LENGTH_SHORT).show();
                } else if (selectedState.isEmpty()) {
                    Toast.makeText(getActivity(), "Select Business State", Toast.LENGTH_SHORT).show();
                } else if (selectedCityId.isEmpty()) {
                    Toast.makeText(getActivity(), "Select Business City", Toast.LENGTH_SHORT).show();
                } else if (businessType.isEmpty()) {
                    Toast.makeText(getActivity(), "Select Business Type", Toast.LENGTH_SHORT).show();
                } else if (!gst_no.isEmpty() && !isValidGstNumber(gst_no)) {
                    Toast.makeText(getActivity(), "Enter Valid GST Number", Toast.LENGTH_SHORT).show();
                } else if (!pan_no.isEmpty() && !isValidPanNumber(pan_no)) {
                    Toast.makeText(getActivity(), "Enter Valid PAN Number", Toast.LENGTH_SHORT).show();
                } else {
                    // Joins the parts as day-month-year with hyphens and no padding, so a picked
                    // day 5 with monthOfYear 2 gives "5-3-" followed by the year.
                    String date_merge = date + "-" + m + "-" + y;
                    // The state is submitted by name and the city by id, matching how each is
                    // stored.
                    submitBusinessDetails(b_name, b_email, b_mobile, altMobile, date_merge, selectedBusinessTypeId, gst_no, pan_no, selectedState, selectedCityId, business_address);
                }
            }
        });

        edtBusinessType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBusinessTypeDialog();
            }
        });

        edtBusDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });

        edtBusMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });

        edtBusYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });

        edtState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStateDialog();
            }
        });

        edtCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The city popup opens only after a state was picked and its cities parsed into
                // cityNames; before that a toast asks for a state.
                if (cityNames.size() > 0)
                    showCityDialog();
                else
                    Toast.makeText(getActivity(), "Select State", Toast.LENGTH_SHORT).show();
            }
        });

        // Both lists are requested only when the check reports a usable network.
        ConnectivityChecker connectivityChecker = ConnectivityChecker.getInstance(getActivity());

        if (connectivityChecker.isNetworkAvailable()) {
            loadStates();
            loadBusinessTypes();
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(
                    new ContextThemeWrapper(getActivity(), R.style.Theme_AlertDialog));
            dialog.setTitle("No internet connection");
            dialog.setCancelable(false);
            dialog.setMessage("Check your internet connection or try again");
            dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            dialog.show();
        }

        // Skip moves to the documents step without validating or sending anything.
        btn_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Replacing and adding to the back stack lets Back return to this form; the "tag3"
                // tag matches the one used after a successful submit.
                transaction.replace(R.id.frame_container, new SignUpDocumentsFragment(), "tag3");
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        return rootView;
    }

    /**
     * Stores the chosen state, then clears the city id and text so a city from the previous state
     * cannot pass Next, and requests the new state's cities. cities keeps the previous state's
     * entries until that response is parsed.
     */
    @Override
    public void onItemAction(View view, int pos, String state_name) {
        selectedState = state_name;
        edtState.setText(state_name);
        selectedCityId = "";
        edtCity.setText("");
        loadCities(selectedState);
        // Closes whichever popup the shared dialog field holds.
        dialog.dismiss();
    }

    @Override
    public void onItemActionDetailed(View view, int pos, String city_name, String city_id) {
        Log.d("get_postion", "pos " + pos);
        edtCity.setText(city_name);
        selectedCityId = city_id;
        dialog.dismiss();
    }

    /**
     * The static selections are reset only on a fresh creation, so a fragment restored from saved
     * state keeps the state and city picked before.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            selectedState = "";
            selectedCityId = "";
        }
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    /**
     * Reads the stored mobile from the default shared preferences (empty if absent), shows a
     * spinner and posts twelve form fields. A reply whose error is "false" moves to the documents
     * step; any other reply shows its msg in a message dialog.
     */
    private void submitBusinessDetails(String b_name,
                                       String b_email,
                                       String b_mobile,
                                       String b_alt_mob,
                                       String incorporation_date,
                                       String business_type_id,
                                       String gst,
                                       String pan,
                                       String state,
                                       String city,
                                       String address) {

        String mobile = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("mobile", "");
        Log.d("mobile_main", "mobile_main " + mobile);
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Sending Business Details....");
        progressDialog.show();

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed first so the spinner closes whatever the response contains.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.d("response", "res " + response);
                    // Both keys are read before branching, so a reply without msg throws and shows
                    // "Something went wrong" even when error is "false".
                    String error = jsonObject.getString("error");
                    String message = jsonObject.getString("msg");
                    // Here only the exact value "false" counts as success, while the load methods
                    // treat anything other than "true" as success.
                    if (error.equals("false")) {
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.frame_container, new SignUpDocumentsFragment(), "tag3");
                        transaction.addToBackStack(null);
                        transaction.commit();
                    } else {
                        showMessageDialog(message);
                    }
                } catch (Exception e) {
                    showMessageDialog("Something went wrong");
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Same subclass ordering as the loaders: TimeoutError and NoConnectionError are
                // matched before the broader NetworkError.
                if (error instanceof TimeoutError || error instanceof NoConnectionError)
                    showMessageDialog("Time out Error!\n Please check your internet connection");
                else if (error instanceof AuthFailureError) {
                    // no message for authentication failures
                } else if (error instanceof ServerError)
                    showMessageDialog("Server Error!\n Please try again");
                else if (error instanceof NetworkError)
                    showMessageDialog("Network Problem!\n Please check your internet connection");
                else return;
            }
        };

        Request<String> stringRequest = new StringRequest(Request.Method.POST,
                "https://www.portal.example/vendor/app/registration_business_info.php", responseListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                // The keys are the form field names the endpoint reads; the values are the trimmed
                // strings checked by Next, captured when this request was built.
                Map<String, String> params = new HashMap<>();
                params.put("b_name", b_name);
                params.put("b_email", b_email);
                params.put("b_mobile", b_mobile);
                params.put("business_address", address);
                params.put("state", state);
                params.put("city", city);
                params.put("b_alt_mobile", b_alt_mob);
                params.put("b_incorporation_date", incorporation_date);
                params.put("business_type", business_type_id);
                params.put("gst_no", gst);
                params.put("pan_no", pan);
                params.put("mobile", mobile);

                return params;
            }
        };

        // Each try waits 30000 ms and one retry is allowed; with a multiplier of 1.0 Volley
        // doubles the timeout, so the retry waits 60000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        getRequestQueue().add(stringRequest);
    }

    /**
     * Shows the chosen type's name and keeps its id for submission.
     */
    @Override
    public void onItemSelected(View view, int pos, String name, String id) {
        edtBusinessType.setText(name);
        selectedBusinessTypeId = id;
        dialog.dismiss();
    }

    /**
     * Posts the state name under the key "state". Any error of any kind gives the same toast.
     */
    private void loadCities(final String state) {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST,
                "https://www.portal.example/vendor/app/city.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.d("JSON", response);
                            // Dismissed before parsing so a malformed body still clears the
                            // spinner; a parse failure is only logged and leaves the lists
                            // unchanged.
                            progressDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(response);

                            String error = jsonObject.getString("error");
                            if (error.equals("true")) {
                                String msg = jsonObject.getString("msg");
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            } else {
                                parseCities(jsonObject);
                            }
                        } catch (Exception e) {
                            Log.d("Tag", e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), "No internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("state", state);
                return params;
            }
        };
        getRequestQueue().add(request);
    }

    /**
     * Clears the three city lists first, then refills them in place from the "Available Parking"
     * array, so adapters holding these lists see the new contents. If an element fails to parse,
     * the entries added before it stay and the rest are skipped; a missing array leaves all three
     * empty.
     */
    public void parseCities(JSONObject jsonObject) {

        cityNames.clear();
        cityIds.clear();
        cities.clear();

        JSONObject jsonObject1 = jsonObject;
        JSONArray jsonArray1 = null;
        try {
            jsonArray1 = jsonObject1.getJSONArray("Available Parking");
            for (int j = 0; j < jsonArray1.length(); j++) {
                JSONObject jsonObject11 = jsonArray1.getJSONObject(j);
                String state = jsonObject11.getString("city_name");
                String b_state = jsonObject11.getString("city_id");
                Log.d("Number", state);

                cityNames.add(state);
                cityIds.add(b_state);
                // City is built with the id first and the name second, the same order used for
                // business types.
                cities.add(new City(b_state, state));
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Replaces stateNames in place with the "state" value of each element of "Available State"; a
     * failure partway keeps the names read so far.
     */
    public void parseStates(JSONObject jsonObject) {

        stateNames.clear();

        JSONObject jsonObject1 = jsonObject;
        JSONArray jsonArray1 = null;
        try {
            jsonArray1 = jsonObject1.getJSONArray("Available State");
            for (int j = 0; j < jsonArray1.length(); j++) {
                JSONObject jsonObject11 = jsonArray1.getJSONObject(j);
                String state = jsonObject11.getString("state");
                Log.d("drop_name", state);

                stateNames.add(state);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the three business-type lists in place from the "type" and "id" of each element of
     * "Available Business Type", with the same partial-result behaviour on failure as the other
     * parsers.
     */
    public void parseBusinessTypes(JSONObject jsonObject) {

        businessTypeNames.clear();
        businessTypeIds.clear();
        businessTypes.clear();

        JSONObject jsonObject1 = jsonObject;

        JSONArray jsonArray1 = null;
        try {
            jsonArray1 = jsonObject1.getJSONArray("Available Business Type");
            for (int j = 0; j < jsonArray1.length(); j++) {
                JSONObject jsonObject11 = jsonArray1.getJSONObject(j);
                String type = jsonObject11.getString("type");
                String id = jsonObject11.getString("id");

                businessTypeNames.add(type);
                businessTypeIds.add(id);
                businessTypes.add(new City(id, type));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses a local dialog that shadows the field, so the popup reference used by the selection
     * callbacks is left untouched. It cannot be dismissed by Back or by an outside tap; only its
     * OK view closes it.
     */
    private void showMessageDialog(String message) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView t = (TextView) dialog.findViewById(R.id.textMessage);
        t.setText(message);
        TextView d = (TextView) dialog.findViewById(R.id.alertButton);
        d.setText("OK");
        d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // The animation and the wrap-content size are applied to the window after it is shown.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    // Checks the 15-character GST number format
    public static boolean isValidGstNumber(String gstNumber) {
        // Expects two digits, five uppercase letters, four digits, one uppercase letter, one
        // character from 1-9 or A-Z, a literal Z, then one digit or uppercase letter. Lowercase
        // input fails, since the caller only trims it.
        String regex = "^[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z]{1}[1-9A-Z]{1}Z[0-9A-Z]{1}$";
        Pattern p = Pattern.compile(regex);
        // A null argument returns false before any match is attempted.
        if ((gstNumber == null)) {
            return false;
        }
        Matcher m = p.matcher(gstNumber);
        return m.matches();
    }

    // Checks the 10-character PAN format
    public boolean isValidPanNumber(String pan) {
        // Requires exactly five uppercase letters, four digits and one uppercase letter; matches()
        // tests the whole string, so extra characters or lowercase letters fail.
        if (Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}").matcher(pan).matches()) {
            return true;
        }

        return false;
    }
}
