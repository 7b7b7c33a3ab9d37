/*
 * Process-wide settings for the payment flow, held entirely in public static non-final fields:
 * service endpoints, network timeouts, merchant key and salt, running amounts and counters,
 * display options, drawable resource ids and fixed message texts. Nothing here synchronizes
 * access, so every reader sees whatever value was last assigned, and a change made anywhere
 * affects all later readers.
 */
package app.payment;

import com.mellalix.payment.kit.PweDrawables;

public class PaymentConfig {

    public static String baseUrl = "https://pay.mellalix.in";
    public static String testBaseUrl = "https://testpay.mellalix.in";
    public static String chartUrl = "https://chart.apis.google.com/";
    public static int timeoutCount = 0;

    /**
     * Timeouts are plain ints with no unit recorded here; connect and write share one value, and
     * read and call share another.
     */
    public static int connectTimeout = 14;
    public static int readTimeout = 60;
    public static int writeTimeout = 14;
    public static int callTimeout = 60;

    public static String merchantKey = "";
    public static String merchantSalt = "";

    /**
     * Boxed Double fields. If one is set to null, any later arithmetic on it unboxes null and
     * throws NullPointerException.
     */
    public static Double amount = 0.0;
    public static Double totalAmount = 0.0;
    public static int attempts = 0;
    public static String sessionId = "";

    public static boolean debugMode = false;
    public static String loaderType = "THREE_BOUNCE";
    public static String lastError ="";

    /**
     * Copied from PweDrawables when this class initializes. Reassigning one of these fields swaps
     * the icon id for every reader here but leaves PweDrawables unchanged.
     */
    public static int placeholderIcon = PweDrawables.placeholder;
    public static int netbankingNewIcon = PweDrawables.ic_netbanking_new;
    public static int discountIcon = PweDrawables.ic_pwe_discount;
    public static int selectedIcon = PweDrawables.pwe_selected_icon_01;
    public static int defaultCardIcon = PweDrawables.ic_default_card_type;

    public static int selectedCircleIcon = PweDrawables.pwe_selected_circle_icon;
    public static int notSelectedCircleIcon = PweDrawables.pwe_not_selected_circle_icon;

    public static int savedCardIcon = PweDrawables.pwe_saved_card;
    public static int creditCardIcon = PweDrawables.pwe_credit_card;
    public static int debitCardIcon = PweDrawables.pwe_debit_card;
    public static int netbankingIcon = PweDrawables.pwe_netbanking;
    public static int walletIcon = PweDrawables.pwe_wallet;
    public static int debitAtmIcon = PweDrawables.pwe_debit_atm;
    public static int upiIcon = PweDrawables.pwe_upi;
    public static int emiIcon = PweDrawables.pwe_emi;
    public static int olaMoneyIcon = PweDrawables.pwe_ola_money;
    public static int enachIcon = PweDrawables.pwe_enach;


    /**
     * Fixed message texts; since they are mutable statics, code may replace them at run time for
     * every reader.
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
