package app.payment;

import com.mellalix.payment.kit.z;

/**
 * Process-wide mutable state with no locking; every reader sees the latest write from any thread.
 */
public class PaymentConfig {

    public static String baseUrl = "https://pay.mellalix.in";
    public static String testBaseUrl = "https://testpay.mellalix.in";
    public static String chartUrl = "https://chart.apis.google.com/";
    public static int timeoutCount = 0;

    public static int connectTimeout = 14;
    public static int readTimeout = 60;
    public static int writeTimeout = 14;
    public static int callTimeout = 60;

    public static String merchantKey = "";
    public static String merchantSalt = "";

    /**
     * Boxed Doubles can be set to null, and unboxing a null then throws NullPointerException.
     */
    public static Double amount = 0.0;
    public static Double totalAmount = 0.0;
    public static int attempts = 0;
    public static String sessionId = "";

    public static boolean debugMode = false;
    public static String loaderType = "THREE_BOUNCE";
    public static String lastError ="";

    /**
     * Copied once when this class is first loaded; reassigning these fields does not change their
     * source.
     */
    public static int placeholderIcon = z.placeholder;
    public static int netbankingNewIcon = z.ic_netbanking_new;
    public static int discountIcon = z.ic_pwe_discount;
    public static int selectedIcon = z.pwe_selected_icon_01;
    public static int defaultCardIcon = z.ic_default_card_type;

    public static int selectedCircleIcon = z.pwe_selected_circle_icon;
    public static int notSelectedCircleIcon = z.pwe_not_selected_circle_icon;

    public static int savedCardIcon = z.pwe_saved_card;
    public static int creditCardIcon = z.pwe_credit_card;
    public static int debitCardIcon = z.pwe_debit_card;
    public static int netbankingIcon = z.pwe_netbanking;
    public static int walletIcon = z.pwe_wallet;
    public static int debitAtmIcon = z.pwe_debit_atm;
    public static int upiIcon = z.pwe_upi;
    public static int emiIcon = z.pwe_emi;
    public static int olaMoneyIcon = z.pwe_ola_money;
    public static int enachIcon = z.pwe_enach;


    /**
     * Messages are non-final, so a reassignment is seen by every later reader.
     */
    public static String bankBackMessage = "User pressed back button on bank page.";
    public static String serverErrorMessage = "Server error occured.";
    public static String upiQrErrorMessage = "UPI QR Error.";
    public static String upiQrUnavailableMessage = "Unable to generate UPI QR.";
    public static String retryTransactionMessage = "Please try another transaction.";

    public static String paymentOptionsDisabledMessage = "Payment options not enabled";
    public static String offlineMessage = "Not Connected to internet !";

    public static String staticBaseUrl = "https://ebz-static.s3";
}
