/*
 * Collects a bank account number, holder name and account type, checks them, and passes them on to
 * the hosting PWECouponsActivity through proceedForPayment. Each value is RSA-encrypted with a
 * public key loaded from PaymentConfig.merchantKey, then Base64-encoded. onCreateView builds the
 * helpers first, then setupViews, then populateAccountTypes. That order matters because setupViews
 * reads deviceType and creates the accountTypes list and adapter that populateAccountTypes fills.
 * The proceedEnabled flag limits proceedForPayment to one call until something sets it back to
 * true.
 */
package com.mellalix.payment.kit;

import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import adapters.BankSpinnerAdapter;
import app.payment.PaymentConfig;
import app.payment2.RsaEncryptor;
import listeners.NetworkChecker;

import java.util.ArrayList;
import java.util.Locale;

public class EnachFragment extends Fragment {

    private View rootView;
    private EditText edit_bank_account_number;
    private EditText edit_name_of_bank_account_holder;
    private Spinner spin_bank_account_type;
    private TextView text_bank_account_no_error;
    private TextView text_name_of_bank_account_holder_error;
    private TextView text_bank_type_error;
    private BankSpinnerAdapter bankSpinnerAdapter;
    private ArrayList<String> accountTypes;
    private Button button_proceed_for_payment;
    private NetworkChecker connectionChecker;
    private RsaEncryptor encryptor;
    private ErrorReporter errorReporter;
    private DeviceType deviceType;
    private PWECouponsActivity couponsActivity;
    /**
     * The click handler clears this before calling proceedForPayment. It becomes true again when
     * validation fails, the device is offline, or onCreateView runs. Being public, code outside
     * this class can also reset it.
     */
    public boolean proceedEnabled = true;

    private void setupViews() {
        accountTypes = new ArrayList<>();
        edit_name_of_bank_account_holder = rootView.findViewById(ViewIds.edit_name_of_bank_account_holder);
        edit_name_of_bank_account_holder.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // On a device that reports "TV", gaining focus swaps in the highlighted drawable
                // and losing focus restores the white background, so the focused field stays
                // visible.
                if (deviceType.getDeviceType().equals("TV"))
                    edit_name_of_bank_account_holder.setBackground(b ? getResources().getDrawable(PWETVConstants.pwe_android_tv_image_edit_text) : getResources().getDrawable(PWETVConstants.custom_background_white));
            }
        });

        edit_bank_account_number = rootView.findViewById(ViewIds.edit_bank_account_number);
        edit_bank_account_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (deviceType.getDeviceType().equals("TV"))
                    edit_bank_account_number.setBackground(b ? getResources().getDrawable(PWETVConstants.pwe_android_tv_image_edit_text) : getResources().getDrawable(PWETVConstants.custom_background_white));
            }
        });

        spin_bank_account_type = rootView.findViewById(ViewIds.spin_bank_account_type);
        spin_bank_account_type.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                // Unlike the two text fields, the spinner goes back to the default button drawable
                // instead of the white background when it loses focus.
                if (deviceType.getDeviceType().equals("TV"))
                    spin_bank_account_type.setBackground(b ? getResources().getDrawable(PWETVConstants.pwe_android_tv_image_edit_text) : getResources().getDrawable(PWETVConstants.pwe_android_tv_text_button_default));


            }
        });

        text_name_of_bank_account_holder_error = rootView.findViewById(ViewIds.text_name_of_bank_account_holder_error);
        text_bank_account_no_error = rootView.findViewById(ViewIds.text_bank_account_no_error);
        text_bank_type_error = rootView.findViewById(ViewIds.text_bank_type_error);
        // The adapter holds the same list instance that populateAccountTypes fills later, so a
        // notifyDataSetChanged call is enough to show the new items.
        bankSpinnerAdapter = new BankSpinnerAdapter(getActivity(), accountTypes, "Bank Account Type");
        spin_bank_account_type.setAdapter(bankSpinnerAdapter);


        button_proceed_for_payment = rootView.findViewById(ViewIds.button_proceed_for_payment);
        if (deviceType.getDeviceType().equals("TV"))
            button_proceed_for_payment.setBackground(getActivity().getResources().getDrawable(PWETVConstants.pwe_android_tv_button));

        button_proceed_for_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Connectivity is checked first, then the fields, then encryption. Only after all
                // three succeed is the proceedEnabled gate consulted.
                if (connectionChecker.isConnected()) {
                    if (validateFields()) {

                        String encrypted_body = "";
                        String encrypted_username = "";
                        String encrypted_account_type = "";

                        String account_number = edit_bank_account_number.getText().toString().trim();
                        String account_name = edit_name_of_bank_account_holder.getText().toString().trim();
                        // The account type is uppercased with Locale.ROOT, so "Savings" becomes
                        // "SAVINGS" whatever the device locale is. The number and name are only
                        // trimmed.
                        String account_type = spin_bank_account_type.getSelectedItem().toString().toUpperCase(Locale.ROOT).trim();

                        try {
                            // Each field is encrypted separately, and the public key is loaded
                            // again for each one. NO_WRAP keeps line breaks out of the Base64
                            // text.
                            encrypted_body = android.util.Base64.encodeToString(encryptor.encrypt(account_number, RsaEncryptor.loadPublicKey(PaymentConfig.merchantKey)), Base64.NO_WRAP);
                            encrypted_username = android.util.Base64.encodeToString(encryptor.encrypt(account_name, RsaEncryptor.loadPublicKey(PaymentConfig.merchantKey)), Base64.NO_WRAP);
                            encrypted_account_type = android.util.Base64.encodeToString(encryptor.encrypt(account_type, RsaEncryptor.loadPublicKey(PaymentConfig.merchantKey)), Base64.NO_WRAP);

                        } catch (Exception ignored) {
                            errorReporter.showMessage("Failed, Please try again");
                            return;
                        } catch (Error ignored) {
                            errorReporter.showMessage("Failed, Please try again");
                            return;
                        }


                        // While proceedEnabled is false, further taps that pass validation do
                        // nothing until something sets the flag back to true.
                        if (proceedEnabled) {
                            proceedEnabled = false;
                            // The thirteen empty strings fill the leading parameters. The
                            // encrypted account number, holder name and account type take the last
                            // three positions, in that order.
                            couponsActivity.proceedForPayment("", "", "", "", "", "", "", "", "", "", "", "", "", encrypted_body, encrypted_username, encrypted_account_type);
                        }


                    } else {

                        proceedEnabled = true;

                    }
                } else {
                    proceedEnabled = true;
                    errorReporter.showMessage(PaymentConfig.offlineMessage);
                }


            }
        });


        errorReporter.registerEditText(edit_bank_account_number);
        errorReporter.registerEditText(edit_name_of_bank_account_holder);


    }

    /**
     * The list ends up as None at position 0, Savings at 1 and Current at 2. The placeholder at
     * position 0 is what validateFields rejects by both position and text.
     */
    private void populateAccountTypes() {
        // Add default option `None`
        accountTypes.add("None");

        accountTypes.add("Savings");
        accountTypes.add("Current");
        bankSpinnerAdapter.notifyDataSetChanged();


    }


    /**
     * Every field is checked instead of stopping at the first failure, so all three error labels
     * update in one pass. A failing field shows its message, and a passing field hides its label
     * with GONE. The result is true only if no check failed.
     */
    private boolean validateFields() {

        String bankAccountNumber = edit_bank_account_number.getText().toString();
        String bankAccountName = edit_name_of_bank_account_holder.getText().toString();
        String bankAccountType = spin_bank_account_type.getSelectedItem().toString();
        int selectedIndex = spin_bank_account_type.getSelectedItemPosition();

        boolean isValid = true;

        // Validate bank account number
        if (bankAccountNumber.isEmpty()) {
            text_bank_account_no_error.setText("Enter account number");
            text_bank_account_no_error.setVisibility(View.VISIBLE);
            isValid = false;
        } else {
            text_bank_account_no_error.setVisibility(View.GONE);
        }

        // Validate bank account name
        if (bankAccountName.isEmpty()) {
            text_name_of_bank_account_holder_error.setText("Enter name");
            text_name_of_bank_account_holder_error.setVisibility(View.VISIBLE);
            isValid = false;
        } else {
            text_name_of_bank_account_holder_error.setVisibility(View.GONE);
        }

        // Validate spinner selection


        if (bankAccountType.isEmpty() || selectedIndex <= 0 || bankAccountType.equals("None")) {
            text_bank_type_error.setText("Please select bank type");
            text_bank_type_error.setVisibility(View.VISIBLE);
            isValid = false;

        } else {
            text_bank_type_error.setVisibility(View.GONE);
        }

        return isValid;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment hands the inflated view back to its host.
        rootView = inflater.inflate(LayoutIds.fragment_pwe_enach, container, false);
        // couponsActivity is assigned only when the host activity is a PWECouponsActivity.
        if (getActivity() instanceof PWECouponsActivity)
            couponsActivity = (PWECouponsActivity) getActivity();
        // A view created again starts with proceeding allowed, even if a previous tap cleared the
        // flag.
        proceedEnabled = true;

        connectionChecker = new NetworkChecker(getActivity());
        encryptor = new RsaEncryptor();
        errorReporter = new ErrorReporter(getActivity());
        deviceType = new DeviceType(getActivity());

        setupViews();
        populateAccountTypes();

        return rootView;
    }
}
