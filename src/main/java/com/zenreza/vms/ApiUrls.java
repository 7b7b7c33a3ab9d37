/*
 * Builds the server endpoint addresses the app requests by appending fixed script paths to the
 * single host string in baseUrl. Only vndrReportUrl is a field that other classes can read; every
 * other address is assembled as a local variable inside the static block when the class is first
 * initialized. Both steps run during class initialization in textual order, after baseUrl has its
 * value, so each address starts with that host.
 */
package com.zenreza.vms;

/**
 * Has no instance members: every field and the initializer block are static, so all the work
 * happens once, when the class is first initialized.
 */
public class ApiUrls {
    /**
     * Static initializers run top to bottom, so this declaration must stay above every line that
     * reads it; a reader moved above it would see null and produce text such as
     * "null/vendor/app/vndr_report.php". Because it is not final, expressions built from it are
     * computed at run time rather than folded by the compiler.
     */
    private static String baseUrl = "https://www.partner-hub.example";

    /**
     * Computed once from baseUrl during class initialization; reassigning baseUrl afterwards would
     * not change this string, since the concatenation already produced a separate value.
     */
    public static final String vndrReportUrl = baseUrl + "/vendor/app/vndr_report.php";

    static {
        // Runs after the two field initializers above. Each name declared here is a local scoped
        // to this block, not a class member. baseUrl has no trailing slash and every path here
        // starts with one, so exactly one slash separates host and path; any change to either side
        // must keep that.
        String loginUrl = baseUrl + "/vendor/app/login_new.php";
        String stateUrl = baseUrl + "/vendor/app/state.php";
        String cityUrl = baseUrl + "/vendor/app/city.php";
        String allCitiesUrl = baseUrl + "/vendor/app/all_cities.php";
        String registrationUrl = baseUrl + "/vendor/app/registration.php";
        String activeLeadsWithFilterUrl = baseUrl + "/vendor/app/active_leads_with_filter.php";
        String activeLeadUrl = baseUrl + "/vendor/app/active_lead3.php";
        String leadUrl = baseUrl + "/vendor/app/lead.php";
        String leadTypeUrl = baseUrl + "/vendor/app/lead_type.php";
        String leadAcceptUrl = baseUrl + "/vendor/app/lead_accept.php";
        String deniedLeadUrl = baseUrl + "/vendor/app/denied_lead.php";
        String ongoingLeadUrl = baseUrl + "/vendor/app/ongoing_lead3.php";
        String profileUrl = baseUrl + "/vendor/app/profile.php";
        String editProfileUrl = baseUrl + "/vendor/app/edit_profile.php";
        String changePasswordUrl = baseUrl + "/vendor/app/change_password.php";
        String leadDeniedReasonUrl = baseUrl + "/vendor/app/lead_denied_reason.php";
        // Differs from leadDeniedReasonUrl only by the _with_id suffix, so the two name separate
        // server scripts.
        String leadDeniedReasonWithIdUrl = baseUrl + "/vendor/app/lead_denied_reason_with_id.php";
        String deniedWithDeniedIdUrl = baseUrl + "/vendor/app/denied_with_denied_id.php";
        String addLocationUrl = baseUrl + "/vendor/app/add_location.php";
        String completeLeadUrl = baseUrl + "/vendor/app/complete_lead.php";
        String completeUrl = baseUrl + "/vendor/app/complete.php";
        String vendorCreditUrl = baseUrl + "/vendor/app/vndr_credit.php";
        String brandUrl = baseUrl + "/vendor/app/brand.php";
        String modelUrl = baseUrl + "/vendor/app/model.php";
        String leadSourceUrl = baseUrl + "/vendor/app/lead_source.php";
        String addLeadUrl = baseUrl + "/vendor/app/add_lead.php";
        String contactUrl = baseUrl + "/vendor/app/contact.php";
        String leadsAddedByVendorUrl = baseUrl + "/vendor/app/leads_added_by_vndr.php";
        String complainedLeadUrl = baseUrl + "/vendor/app/complained_lead.php";
        String makeRechargeUrl = baseUrl + "/vendor/app/make_recharge.php";
        String makeRechargeWithPaymentModeUrl = baseUrl + "/vendor/app/make_recharge_with_payment_mode.php";
        String notificationListUrl = baseUrl + "/vendor/app/notification_list.php";
        String notificationUrl = baseUrl + "/vendor/app/notification.php";
        String rechargeHistoryUrl = baseUrl + "/vendor/app/recharge_histry.php";
        // Product endpoints live under /products/app rather than /vendor/app; the other exceptions
        // are /leadpartner/app and the payment paths under /vendor/mellalix and /vendor/paytm.
        String productCategoryUrl = baseUrl + "/products/app/category.php";
        String categoryListingUrl = baseUrl + "/products/app/category_listing.php";
        String productUrl = baseUrl + "/products/app/product.php";
        String productDetailsUrl = baseUrl + "/products/app/product_details.php";
        String addProductIntoCartUrl = baseUrl + "/products/app/add_product_into_cart.php";
        String productListFilterUrl = baseUrl + "/products/app/product_list_filter.php";
        String productListUrl = baseUrl + "/products/app/product_list.php";
        String deleteProductUrl = baseUrl + "/products/app/delete_product.php";
        // Has the same file name as cityUrl but sits under /leadpartner/app, so the two addresses
        // differ only in that directory segment.
        String leadPartnerCityUrl = baseUrl + "/leadpartner/app/city.php";
        String checkoutUrl = baseUrl + "/products/app/checkout.php";
        String vendorSeListUrl = baseUrl + "/vendor/app/vndr_se_list.php";
        String createSeUrl = baseUrl + "/vendor/app/create_se.php";
        String sendSmsToSeUrl = baseUrl + "/vendor/app/send_sms_to_se.php";
        String appVersionVendorUrl = baseUrl + "/vendor/app/app_version_vendor.php";
        String updateSeUrl = baseUrl + "/vendor/app/update_se.php";
        String contactVmeUrl = baseUrl + "/vendor/app/contact_vme.php";
        String vendorSupportUrl = baseUrl + "/vendor/app/vndr_support.php";
        String videosListUrl = baseUrl + "/vendor/app/videos_list.php";
        String followupUrl = baseUrl + "/vendor/app/followup.php";
        String followupLeadsUrl = baseUrl + "/vendor/app/followup_leads.php";
        String monthsUrl = baseUrl + "/vendor/app/months.php";
        String yearsUrl = baseUrl + "/vendor/app/years.php";
        String rechargeDetailsForInvoiceUrl = baseUrl + "/vendor/app/recharge_details_for_invoice.php";
        String taxInvoiceUrl = baseUrl + "/vendor/app/tax_invoice.php";
        String stateMapUrl = baseUrl + "/vendor/app/state_map.php";
        String cityMapUrl = baseUrl + "/vendor/app/city_map.php";
        // Builds the same path as addLocationUrl above, so both names hold identical text.
        String mapAddLocationUrl = baseUrl + "/vendor/app/add_location.php";
        String viewMapServiceCategoryUrl = baseUrl + "/vendor/app/view_map_service_category.php";
        String updateServiceCategoryUrl = baseUrl + "/vendor/app/update_service_category.php";
        String otpVerifyUrl = baseUrl + "/vendor/app/otp_verify.php";
        String vendorCmsUrl = baseUrl + "/vendor/app/vendor_cms.php";
        String mellalixResponseUrl = baseUrl + "/vendor/mellalix/app/app_response.php";
        String allLeadTypeUrl = baseUrl + "/vendor/app/get_all_lead_type.php";
        String bannerUrl = baseUrl + "/vendor/app/banner.php";
        String complainHistoryUrl = baseUrl + "/vendor/app/complain_history.php";
        String systemChargeHistoryUrl = baseUrl + "/vendor/app/system_charge_history.php";
        String homeProductBannerUrl = baseUrl + "/vendor/app/home_product_banner.php";
        String paymentModesUrl = baseUrl + "/vendor/app/payment_modes.php";
        String securityAmountDetailsUrl = baseUrl + "/vendor/app/vndr_security_amnt_details.php";
        String deleteSeUrl = baseUrl + "/vendor/app/delete_se.php";
        String freshLeadTypeUrl = baseUrl + "/vendor/app/get_lead_type_for_fresh_leads.php";
        // Extends the script name behind deniedWithDeniedIdUrl with _and_recording, naming a
        // separate script rather than adding a query parameter to the same one.
        String deniedWithRecordingUrl = baseUrl + "/vendor/app/denied_with_denied_id_and_recording.php";
        String deniedLeadWithFilterUrl = baseUrl + "/vendor/app/denied_lead_with_filter.php";
        String denyRefundPercentageUrl = baseUrl + "/vendor/app/deny_refund_percentage.php";
        String reportDetailsUrl = baseUrl + "/vendor/app/report_details.php";
        String leadHistoryUrl = baseUrl + "/vendor/app/lead_history.php";
        String transactionDetailsUrl = baseUrl + "/vendor/app/transaction_details.php";
        // These two share the /vendor/paytm/app directory, one level deeper than the /vendor/app
        // scripts, like the /vendor/mellalix/app path above.
        String paytmInsertUrl = baseUrl + "/vendor/paytm/app/paytm_insert.php";
        String paytmResponseUrl = baseUrl + "/vendor/paytm/app/response.php";
    }

}
