/*
 * Lets the user pick a debit-card bank from a searchable list and start a payment with it.
 * onCreateView first creates the session, error notifier and network checker, then initViews,
 * since initViews and the methods it calls use all three. loadDebitBanks fills bankArrayList from
 * the session's bank JSON, and setupBankList hands that list to the adapter, whose selection
 * callback records the chosen bank. The proceed button checks connectivity, the selection and the
 * check flag before calling initiatePayment on the host activity. onResume clears the check flag
 * and re-applies a remembered selection.
 */
package com.mellalix.payment.kit;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import adapters.BankListAdapter;
import app.payment.ParamEntry;
import app.payment.PaymentConfig;
import listeners.NetworkChecker;
import listeners.OnItemActionListener;

public class DebitCardAtmPinFragment extends Fragment {

    private ArrayList<ParamEntry> bankArrayList;
    private ListView listViewBanks;
    private EditText editTextSearch;
    private Button buttonProceedForPayment;
    private BankListAdapter bankListAdapter;
    private PWECouponsActivity pwc;
    private PweSession session;
    private ErrorNotifier errorNotifier;
    /**
     * Guards against repeat payments: it is set false when a payment starts, so later taps do
     * nothing until onResume or an offline tap sets it back to true.
     */
    private boolean check = true;
    /**
     * An empty string means no bank is chosen yet; isBankSelected treats null and empty alike.
     */
    private String selectedBankId = "";
    /**
     * The value -1 means there is no selection to restore; onResume sets it back to -1 once it has
     * used it.
     */
    private int previousSelectedIndex = -1;
    private NetworkChecker networkChecker;
    private View view;
    private void initViews() {

        // The same list instance is filled by loadDebitBanks, passed to the adapter, and indexed
        // by the item-click handler and onResume.
        bankArrayList = new ArrayList<>();

        editTextSearch = (EditText) view.findViewById(ViewIds.edit_searchview_atm_debit_pin);
        errorNotifier.setupEditText(editTextSearch);
        editTextSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // On TV devices the search field shows a highlighted background while focused
                if(session.getDeviceType().equals("TV")){
                    if(hasFocus) {
                        editTextSearch.setBackground(getResources().getDrawable(DrawableIds.pwe_android_tv_image_edit_text));

                    } else {
                        editTextSearch.setBackground(getResources().getDrawable(DrawableIds.custom_background_white));

                    }

                }

            }
        });
        listViewBanks = (ListView) view.findViewById(ViewIds.list_atm_debit_pin_banks);
        if(session.getDeviceType().equals("TV")){
            listViewBanks.setSelector(getResources().getDrawable(DrawableIds.pwe_listview_item_selector));
        }
        buttonProceedForPayment = (Button) view.findViewById(ViewIds.button_proceed_for_payment);
        // This must run before setupBankList so the adapter receives a filled list.
        loadDebitBanks();
        setupBankList();
        // The field starts unfocusable so it does not take focus when the screen opens; the touch
        // listener below makes it focusable again on first touch.
        editTextSearch.setFocusable(false);
        editTextSearch.clearFocus();

        editTextSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                editTextSearch.setFocusableInTouchMode(true);
                // Returning false leaves the touch unconsumed, so the EditText still handles it
                // normally and gains focus.
                return false;
            }
        });

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The text is lowercased with the default locale before the adapter filters on it.
                String searchText = editTextSearch.getText().toString().toLowerCase(Locale.getDefault());
                bankListAdapter.filter(searchText);
            }
        });
        buttonProceedForPayment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (networkChecker.isNetworkConnected()) {
                    // isBankSelected is evaluated first, so its message appears even when the flag
                    // blocks the tap; in both blocked cases nothing else happens.
                    if (!isBankSelected() || !check) {

                    } else {
                        // The flag is cleared before the call, so a second tap while the payment
                        // is starting is ignored.
                        check = false;

                       // Only the bank id is passed; every other argument is an empty string.
                       pwc.initiatePayment(selectedBankId, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
                    }
                } else {
                    // Going offline re-arms the button, so the user can retry once connected.
                    check = true;
                    errorNotifier.showMessage(PaymentConfig.offlineMessage);
                }
            }
        });
        if(session.getDeviceType().equals("TV")){
            buttonProceedForPayment.setBackground(getActivity().getResources().getDrawable(DrawableIds.pwe_android_tv_button));
        }
    }

    private void loadDebitBanks() {

        String stringBankList = session.getBankListJson();
        JSONArray jsonArrayDebitBanks;
        try {
            // A parse error, or an entry missing category, bank_name or bank_id, throws; this is
            // caught below, and banks added before the bad entry stay in the list.
            jsonArrayDebitBanks = new JSONArray(stringBankList);
            for (int i = 0; i < jsonArrayDebitBanks.length(); i++) {
                JSONObject jsonObject = jsonArrayDebitBanks.getJSONObject(i);
                if (jsonObject.getString("category").equals("Debit Card")) {
                    String bankName = jsonObject.getString("bank_name");
                    // A missing image key falls back to "NA".
                    String bankImageUrl = jsonObject.optString("image", "NA");
                    String bankId = jsonObject.getString("bank_id");
                    ParamEntry bankModel = new ParamEntry(bankName,bankId,bankImageUrl);
                    bankArrayList.add(bankModel);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setupBankList() {

        bankListAdapter = new BankListAdapter(getActivity(), bankArrayList, session);
        listViewBanks.setAdapter(bankListAdapter);

        listViewBanks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only TV devices highlight the row here; on other devices this handler does
                // nothing, and selection arrives through the action listener below.
                if (session.getDeviceType().equals("TV")) {
                    bankListAdapter.selectView(view, position);
                    bankListAdapter.setSelectedBankId(bankArrayList.get(position).bankId);
                }
            }
        });
        errorNotifier.setupListView(listViewBanks);

        bankListAdapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemSelected(ParamEntry item, int position) {
                // The position stored here is later used by onResume as an index into
                // bankArrayList.
                selectedBankId = item.bankId;
                previousSelectedIndex = position;
            }
        });
    }

    /**
     * Besides returning false, this shows an error message when no bank is chosen.
     */
    boolean isBankSelected() {
        if (selectedBankId == null || selectedBankId.equals("")) {
            errorNotifier.showMessage("Please select the bank of your debit card.");
            return false;
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(LayoutIds.fragment_pwe_debit_atm_pin,container,false);

        session = new PweSession(getActivity());
        errorNotifier = new ErrorNotifier(getActivity());
        networkChecker = new NetworkChecker(getActivity());

        session.initialize();
        FragmentActivity activity = getActivity();
        if (activity instanceof PWECouponsActivity) {
            pwc = (PWECouponsActivity) activity;
        }

        initViews();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Re-arms the proceed button whenever the fragment returns to the foreground.
        check = true;
        try {
            // Restore the highlight of the bank that was selected before leaving
            if (bankListAdapter != null && bankArrayList.size() > 0 && previousSelectedIndex < bankArrayList.size() && previousSelectedIndex != -1) {
                ParamEntry selectedBankModel =  bankArrayList.get(previousSelectedIndex);
                bankListAdapter.setSelectedBankId(selectedBankModel.bankId);
                bankListAdapter.notifyDataSetChanged();

                // Clearing the index makes the restore happen only once per stored selection.
                previousSelectedIndex = -1;
            }
        } catch (Exception ex) {
        }

        super.onResume();
    }
}
