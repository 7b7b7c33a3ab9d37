/*
 * Lists the banks that offer EMI plans and reports the one chosen. onCreateView creates the
 * helpers, and initViews builds the views and the progress dialog. The EMI options JSON is then
 * either taken from the DeviceType store or fetched over the network and saved there, before
 * parseBanks turns it into ContentBlock rows for the list. A tap stores the bank name and code and
 * posts the block to EventBus, and onDestroy clears that selection. Errors show a message and swap
 * the list holder for an error panel.
 */
package com.mellalix.payment.kit;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import adapters.BankListAdapter2;
import api.ApiService;
import app.payment2.ProgressDialogHelper;
import app.payment2.StringConverterFactory;
import listeners.NetworkChecker;
import app.payment.ContentBlock;
import app.payment.Metrics;
import app.payment.PaymentConfig;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmiBanksFragment extends Fragment {

    private View view_root;
    private LinearLayout no_emi_options_error;
    private TextView text_emi_option_error;
    private ListView list_emi_banks;
    private BankListAdapter2 bankListAdapter2;
    private Button button_back_to_payment_option;
    private ArrayList<ContentBlock> banks;
    private PWECouponsActivity pweCouponsActivity;
    private DeviceType sessionStorage;
    private ProgressDialogHelper progressDialogHelper;
    /**
     * Guards against handling two taps in a row; it is set back to true on view creation, on
     * resume and whenever a tap finds the network down.
     */
    public boolean clickEnabled = true;
    private ErrorReporter errorReporter;
    private NetworkChecker networkChecker;
    private Dialog progressDialog;
    private String acceseToken = "";
    private LinearLayout linear_emi_banks_holder;

    private void initViews() {
        // The dialog is created here but shown only by fetchEmiOptions, so initViews must run
        // before any fetch.
        progressDialog = progressDialogHelper.show(getActivity(), PaymentConfig.loaderType);
        banks = new ArrayList<>();

        linear_emi_banks_holder = view_root.findViewById(ViewIds.linear_emi_banks_holder);
        no_emi_options_error = view_root.findViewById(ViewIds.linear_no_emi_options_error);
        text_emi_option_error = view_root.findViewById(ViewIds.text_emi_option_error);

        list_emi_banks = view_root.findViewById(ViewIds.list_emi_banks);
        // On the TV device type the list and the back button get their own drawables; other types
        // keep the layout defaults.
        if (sessionStorage.getDeviceType().equals("TV"))
            list_emi_banks.setSelector(getResources().getDrawable(DrawableIds.pwe_listview_item_selector));

        list_emi_banks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An offline tap never reaches the selection branch; it re-enables clicking and
                // shows the offline message.
                if (networkChecker.isNetworkConnected()) {
                    if (clickEnabled) {
                        clickEnabled = false;
                        ContentBlock contentBlock = (ContentBlock) parent.getItemAtPosition(position);
                        // The title holds the bank's display name and the subtitle its bank code,
                        // as set in parseBanks.
                        sessionStorage.setSelectedBankName(contentBlock.getTitle());
                        sessionStorage.setSelectedBankCode(contentBlock.getSubtitle());
                        EventBus.getInstance().onBankSelected(contentBlock);
                    } else {
                        // a repeated tap only re-enables selection
                        clickEnabled = true;
                    }
                } else {
                    clickEnabled = true;
                    errorReporter.showMessage(PaymentConfig.offlineMessage);
                }
            }
        });

        button_back_to_payment_option = view_root.findViewById(ViewIds.button_back_to_payment_option);
        if (sessionStorage.getDeviceType().equals("TV")) {
            button_back_to_payment_option.setBackground(getActivity().getResources().getDrawable(DrawableIds.pwe_android_tv_button));
        }
        button_back_to_payment_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pweCouponsActivity.onBackPressed();
            }
        });
    }

    private void setupAdapter() {
        bankListAdapter2 = new BankListAdapter2(pweCouponsActivity, banks);
        list_emi_banks.setAdapter(bankListAdapter2);
        // Runs after setAdapter, so the list already holds the new adapter when its height is set.
        errorReporter.setListViewHeight(list_emi_banks);
    }

    /**
     * Rebuilds banks from the stored JSON array as one ContentBlock per bank, with one Metrics
     * item per EMI plan. Each block gets its index through clearSubtitle, bank_code as subtitle,
     * the logo URL as footer and display_name as title.
     */
    private void parseBanks() {
        banks = new ArrayList<>();

        ContentBlock title = new ContentBlock();
        title.clearSubtitle("-1");
        title.setSubtitle("NA");
        title.setFooter("NA");
        title.setTitle("Select bank");
        title.setItems(new ArrayList<Metrics>());
        String emi_options = sessionStorage.getEmiOptions();

        boolean showError = false;
        String error_msg = "Error in loading EMI Options";
        try {
            // A stored value that is not a JSON array throws here and takes the error path with an
            // empty list.
            JSONArray jsonArray = new JSONArray(emi_options);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject bank_object = jsonArray.getJSONObject(i);

                ContentBlock metric = new ContentBlock();
                metric.clearSubtitle(Integer.toString(i));
                metric.setSubtitle(bank_object.optString("bank_code", ""));
                metric.setFooter(bank_object.optString("bank_logo", ""));
                metric.setTitle(bank_object.optString("display_name", ""));
                ArrayList<Metrics> emis = new ArrayList<>();

                JSONArray emi_array = bank_object.optJSONArray("emis");
                // A bank without an emis array gets an empty plan list instead of failing.
                for (int j = 0; emi_array != null && j < emi_array.length(); j++) {
                    Metrics emi = new Metrics();
                    JSONObject emi_object = emi_array.getJSONObject(j);
                    emi.setLabel(emi_object.optString("emi_id", ""));
                    emi.setUnit(emi_object.optString("description", ""));
                    // Missing numeric fields default to 0.0, so a plan without emi_amount still
                    // parses.
                    double emi_amount = emi_object.optDouble("emi_amount", 0.00);
                    emi.setMin(emi_amount);
                    emi.setMax(emi_object.optDouble("principal_amount", 0.00));
                    double emi_tenure = emi_object.optDouble("emi_tenure", 0.00);
                    emi.setPeak(emi_tenure);
                    emi.setLow(emi_object.optDouble("rate_of_interest", 0.00));
                    emi.setHigh(emi_object.optDouble("is_flat_rate", 0.00));
                    emi.setMid(emi_object.optDouble("discount", 0.00));
                    emi.setTotal(emi_object.optDouble("total_interest", 0.00));

                    // Total paid over the plan: for example, emi_amount 1500.0 and emi_tenure 12
                    // give 18000.0.
                    emi.setAvg(emi_amount * emi_tenure);

                    emis.add(emi);
                }

                String bank_logo = bank_object.optString("bank_logo", "");
                // Keeps only the file name of the logo path for clearFooter, so "logos/bank1.png"
                // becomes "bank1.png"; a logo without slashes is kept whole.
                String split[] = bank_logo.split("/");
                metric.clearFooter(split[split.length - 1]);
                metric.setItems(emis);
                banks.add(metric);
            }
        } catch (Exception e) {
            // A failure part-way keeps the banks parsed so far. The adapter below is still set,
            // but showError then hides the list holder.
            showError = true;
            error_msg = "Unable to prepare emi options.";
        } catch (Error e) {
            showError = true;
            error_msg = "Unable to prepare emi options.";
        }

        // An empty result, from an empty array or a failure at the first bank, always ends in the
        // no-options error.
        if (banks.size() > 0)
            setupAdapter();
        else {
            showError = true;
            error_msg = "NO Emi options available";
        }

        if (showError) {
            errorReporter.showMessage(error_msg);
            showError(error_msg);
        }
    }

    /**
     * Builds a client from errorReporter's base URL and HTTP client with a string converter. It
     * then requests the options asynchronously with the access token, and the results arrive on
     * the callbacks below.
     */
    public void fetchEmiOptions() {
        progressDialog.show();
        r.u.b retrofitBuilder = new r.u.b();
        retrofitBuilder.baseUrl(errorReporter.getBaseUrl());
        retrofitBuilder.addConverterFactory(new StringConverterFactory());
        retrofitBuilder.callFactory((Call.Factory) errorReporter.getHttpClient());

        r.d_2<String> apiCall = retrofitBuilder.build().create(ApiService.class).getEmiOptions(acceseToken, "1");
        apiCall.enqueue(new r.f_2<String>() {
            @Override
            public void onFailure(r.d_2<String> apiCall, Throwable t) {
                // On a network failure only a message is shown; the list and the error panel stay
                // as they were.
                errorReporter.showMessage("Failed, Please try again");
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(r.d_2<String> apiCall, r.t<String> apiResponse) {
                try {
                    // A null body throws a NullPointerException, which is caught below with a
                    // generic message.
                    JSONObject jsonObject = new JSONObject(apiResponse.body().toString());
                    boolean showError = false;
                    String error_msg = "Unable to get emi options, Please try again";
                    // On success the data string is stored before parsing, so the emptiness check
                    // in onCreateView finds it. A missing status key throws and is caught below.
                    if (jsonObject.getBoolean("status")) {
                        sessionStorage.setEmiOptions(jsonObject.optString("data", ""));
                        parseBanks();
                    } else {
                        showError = true;
                        error_msg = jsonObject.optString("msg_desc", "Unable to get emi options, Please try again");
                    }

                    if (showError) {
                        errorReporter.showMessage(error_msg);
                        showError(error_msg);
                    }
                } catch (JSONException | NullPointerException e) {
                    errorReporter.showMessage("Failed, Please try again");
                }
                // Reached after success and after caught parse errors, so the dialog closes once a
                // response arrives.
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
        view_root = inflater.inflate(LayoutIds.fragment_pwe_emi_bank_list, parent, false);

        FragmentActivity attachingActiviy = getActivity();
        if (attachingActiviy instanceof PWECouponsActivity) {
            pweCouponsActivity = (PWECouponsActivity) attachingActiviy;
        }
        // The helpers are created here, before initViews and the parse or fetch that depend on
        // them.
        sessionStorage = new DeviceType(getActivity());
        errorReporter = new ErrorReporter(getActivity());
        networkChecker = new NetworkChecker(getActivity());
        progressDialogHelper = new ProgressDialogHelper(getActivity());
        acceseToken = sessionStorage.getAccessToken();
        clickEnabled = true;
        initViews();
        // An empty stored value means no options have been fetched yet.
        if (sessionStorage.getEmiOptions().equals("")) {
            fetchEmiOptions();
        } else {
            parseBanks();
        }

        return view_root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Hides the whole list holder and shows the error panel with the given text; nothing in this
     * class shows the list again.
     */
    public void showError(String error) {
        linear_emi_banks_holder.setVisibility(View.GONE);
        no_emi_options_error.setVisibility(View.VISIBLE);
        text_emi_option_error.setText(error);
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public void onDestroy() {
        // Clears the selection stored on tap so it does not outlive this screen.
        sessionStorage.setSelectedBankName("");
        sessionStorage.setSelectedBankCode("");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Reopens selection when the user returns, for example after a tap that led to another
        // screen.
        clickEnabled = true;
        super.onResume();
    }
}
