/*
 * Holds one flat table of named int identifiers as public static final fields, with no methods and
 * no behaviour of its own. Some fields get their number inline and the rest are blank finals
 * filled in by the static initializer at the end. That split decides how callers see each value:
 * inline ones are compile-time constants copied into the calling code, and the others are loaded
 * from this class at run time once it has been initialized. Taken together, the numbers rise with
 * the ASCII order of the names and leave gaps, so the two groups interleave in one sequence.
 */
package com.mellalix.payment.kit;

/**
 * Declared final, so it cannot be subclassed. No constructor is written, so Java still supplies a
 * public no-argument one and instances can be created. Such an instance carries nothing, because
 * every field is static. Callers read a value as ViewIds.name without any instance.
 */
public final class ViewIds {
    /**
     * A field written with a constant initializer like this one is a constant variable under the
     * Java rules, so javac copies the literal into every class that reads it. Changing the number
     * here has no effect on callers that are already compiled until they are rebuilt too. Reading
     * such a field also does not by itself start initialization of this class.
     */
    public static final int ab_root_linear = 2131362084;
    public static final int action_bar = 2131362129;
    public static final int action_bar_activity_content = 2131362130;
    public static final int action_bar_container = 2131362131;
    public static final int action_bar_root = 2131362132;
    public static final int action_bar_spinner = 2131362133;
    public static final int action_bar_subtitle = 2131362134;
    public static final int action_bar_title = 2131362135;
    public static final int action_container = 2131362136;
    public static final int action_context_bar = 2131362137;
    public static final int action_divider = 2131362138;
    public static final int action_image = 2131362139;
    public static final int action_menu_divider = 2131362140;
    public static final int action_menu_presenter = 2131362141;
    public static final int action_mode_bar = 2131362142;
    public static final int action_mode_bar_stub = 2131362143;
    public static final int action_mode_close_button = 2131362144;
    /**
     * The numbering is not contiguous. action_mode_close_button is 2131362144 and this entry is
     * 2131362148, and no field holds 2131362145 to 2131362147. So an id cannot be found by adding
     * an offset to a neighbour, and ids cannot serve as array indices counted from the first
     * value.
     */
    public static final int action_text = 2131362148;
    public static final int actions = 2131362149;
    public static final int activity_chooser_view_content = 2131362150;
    public static final int add = 2131362152;
    public static final int adjust_height = 2131362158;
    public static final int adjust_width = 2131362159;
    public static final int alertTitle = 2131362161;
    public static final int async = 2131362180;
    public static final int auto = 2131362181;
    public static final int blocking = 2131362200;
    public static final int bottom = 2131362202;
    /**
     * From here on, fields declared without a value are blank finals, and Java requires each one
     * to be assigned exactly once, which the static block does. Their value is not a constant
     * expression, so they cannot be case labels in a switch or annotation element values. Callers
     * load them from this class at run time, so a new number assigned below reaches callers
     * without recompiling them.
     */
    public static final int btn_alert_cancel;
    public static final int btn_alert_ok;
    public static final int btn_apply_discount_coupon_code;
    public static final int btn_apply_discount_forward;
    public static final int btn_close_otp_popup;
    public static final int btn_confirm_otp;
    public static final int btn_next_emi;
    public static final int btn_reset_applied_discount_code;
    /**
     * Inline and blank entries form one ordered sequence. buttonPanel is 2131362247, and the blank
     * button_abort_transaction gets 2131362248 in the static block. The capital P sorts before the
     * underscore in ASCII (80 versus 95), which is why buttonPanel takes the lower number.
     */
    public static final int buttonPanel = 2131362247;
    public static final int button_abort_transaction;
    public static final int button_back_to_payment_option;
    public static final int button_cancel_transaction;
    public static final int button_cancel_upi_request;
    public static final int button_change_bank;
    public static final int button_change_plan;
    public static final int button_continue_transaction;
    public static final int button_failed_transaction;
    /**
     * This is the only button_ entry given its value inline. Its neighbours
     * button_failed_transaction (2131362255) and button_proceed_for_payment (2131362257) are set
     * in the static block. A switch over these ids can therefore name this one in a case label,
     * but not those two.
     */
    public static final int button_open_upi_apps = 2131362256;
    public static final int button_proceed_for_payment;
    public static final int card_number_holder;
    public static final int cash_card_grid;
    public static final int center = 2131362308;
    public static final int check_save_card;
    public static final int checkbox = 2131362319;
    public static final int chronometer = 2131362331;
    public static final int circularProgressbar;
    public static final int clayout_card_page_msg_container;
    public static final int container = 2131362365;
    public static final int content = 2131362366;
    public static final int contentPanel = 2131362367;
    public static final int coordinator = 2131362371;
    public static final int copy_otp_close_popup;
    public static final int custom = 2131362386;
    public static final int customPanel = 2131362387;
    public static final int dark = 2131362394;
    public static final int decor_content_parent = 2131362403;
    public static final int default_activity_button = 2131362404;
    public static final int design_bottom_sheet = 2131362426;
    public static final int design_menu_item_action_area = 2131362427;
    public static final int design_menu_item_action_area_stub = 2131362428;
    public static final int design_menu_item_text = 2131362429;
    public static final int design_navigation_view = 2131362430;
    public static final int edit_bank_account_number;
    public static final int edit_card_number;
    public static final int edit_cvv_number;
    public static final int edit_discount_coupon_code;
    public static final int edit_name_of_bank_account_holder;
    public static final int edit_name_on_card;
    public static final int edit_other_reason;
    /**
     * edit_query is inline at 2131362494, between the blank edit_other_reason (2131362492) and
     * edit_searchview_atm_debit_pin (2131362495). No field holds 2131362493, so a gap can sit
     * right beside an inline value as well as between two blank ones.
     */
    public static final int edit_query = 2131362494;
    public static final int edit_searchview_atm_debit_pin;
    public static final int edit_upi_username;
    public static final int emi_frame_container;
    public static final int end = 2131362507;
    public static final int expand_activities_button = 2131362516;
    public static final int expanded_menu = 2131362517;
    public static final int fill = 2131362529;
    public static final int filled = 2131362532;
    public static final int fixed = 2131362536;
    public static final int forever = 2131362547;
    public static final int ghost_view = 2131362557;
    public static final int gone = 2131362564;
    public static final int grid_coupon;
    public static final int grid_upi_options;
    public static final int group_divider = 2131362571;
    public static final int home = 2131362579;
    public static final int ib_remove_card;
    public static final int icon = 2131362585;
    public static final int icon_group = 2131362587;
    public static final int icon_only = 2131362588;
    public static final int image = 2131362592;
    public static final int image_apply_discount_back;
    /**
     * image_apply_discount_back just above is blank at 2131362604, while this one is inline at
     * 2131362605. A shared name prefix says nothing about which group a field belongs to, so check
     * its declaration before relying on it being a constant.
     */
    public static final int image_apply_discount_forward = 2131362605;
    public static final int image_coupon_brand;
    public static final int image_emi_bank;
    public static final int image_payment_option;
    public static final int image_pwe_upi_qr_to_scan;
    public static final int image_upi_qr = 2131362624;
    public static final int image_upi_req;
    public static final int img_apply_discount;
    public static final int img_available_discount;
    public static final int img_card_type;
    public static final int img_clear_applied_discount;
    public static final int img_close_message;
    public static final int img_coupon;
    public static final int img_debit_atm_pin;
    public static final int img_discount_icon1;
    public static final int img_discount_icon2;
    public static final int img_payment_option;
    public static final int img_refresh;
    public static final int img_select_image;
    public static final int img_select_upi;
    public static final int img_upi_option;
    public static final int imgv_card_type;
    public static final int info = 2131362653;
    public static final int invisible = 2131362655;
    public static final int italic = 2131362659;
    public static final int item_touch_helper_previous_elevation = 2131362660;
    public static final int labeled = 2131362663;
    public static final int largeLabel = 2131362664;
    public static final int layout_main = 2131362669;
    public static final int left = 2131362679;
    public static final int light = 2131362681;
    public static final int line1 = 2131362682;
    public static final int line3 = 2131362683;
    public static final int linear_applied_discount_code_holder;
    public static final int linear_apply_cashback_btn_holder;
    public static final int linear_apply_cashback_btn_tv;
    public static final int linear_apply_cashback_holder;
    public static final int linear_apply_discount_holder;
    public static final int linear_axis_bank = 2131362691;
    public static final int linear_card_page_msg_bottom_sheet;
    public static final int linear_cashback_holder;
    public static final int linear_change_bank_holder;
    /**
     * Inline at 2131362695, it fills the slot between linear_change_bank_holder (2131362694) and
     * linear_change_plan_holder (2131362696), both assigned in the static block. A new field must
     * not take a number already held by a field in either group.
     */
    public static final int linear_change_discount_code_holder = 2131362695;
    public static final int linear_change_plan_holder;
    public static final int linear_check_save_card_holder;
    public static final int linear_coupon_data_holder;
    public static final int linear_cvv_layout = 2131362700;
    public static final int linear_dc_view_holder;
    public static final int linear_debit_atm_root;
    public static final int linear_discount_code_holder;
    public static final int linear_discount_code_root_holder = 2131362704;
    public static final int linear_discounted_amount_holder;
    public static final int linear_discounted_conv_fee_holder;
    public static final int linear_emi_banks_holder;
    public static final int linear_emi_holder = 2131362709;
    public static final int linear_emi_plans_holder = 2131362710;
    public static final int linear_exp_date_holder_dc;
    public static final int linear_fragment_holder;
    public static final int linear_fragment_holder_parent;
    public static final int linear_go_back;
    public static final int linear_go_back_img_btn;
    public static final int linear_main_layout;
    public static final int linear_nb_view_holder = 2131362721;
    public static final int linear_netb_searchable_spinner_holder;
    public static final int linear_no_data_holder;
    public static final int linear_no_emi_options_error;
    public static final int linear_no_saved_card_holder;
    public static final int linear_normal_upi_note_holder;
    public static final int linear_olamoney_eligibitly_holder = 2131362727;
    public static final int linear_open_msg;
    public static final int linear_other_reason_text_holder;
    public static final int linear_payamount_section1;
    public static final int linear_payamount_section2;
    public static final int linear_payment_option;
    public static final int linear_pwe_global_root = 2131362733;
    public static final int linear_pwe_scan_qr_holder;
    public static final int linear_root_cancellation_resoans;
    public static final int linear_root_debit_credit;
    public static final int linear_root_emi_layout = 2131362737;
    /**
     * linear_root_emi_layout (2131362737) and this entry (2131362738) are both inline. They sit
     * between linear_root_debit_credit (2131362736) and linear_root_footer (2131362739), which are
     * blank. Consecutive numbers can therefore switch group twice within four entries.
     */
    public static final int linear_root_enach_layout = 2131362738;
    public static final int linear_root_footer;
    public static final int linear_root_header;
    public static final int linear_root_layout = 2131362741;
    public static final int linear_root_layout_option;
    public static final int linear_root_pwenet = 2131362743;
    public static final int linear_session_holder = 2131362744;
    public static final int linear_single_plan_holder;
    public static final int linear_spinner_exp_month_holder;
    public static final int linear_spinner_exp_yr_holder;
    public static final int linear_upi_address_holder;
    public static final int linear_upi_apps_root = 2131362749;
    public static final int linear_upi_intents_holder;
    public static final int linear_upi_option_root;
    public static final int linear_upi_qr_holder;
    public static final int linear_wallet_view_holder = 2131362753;
    public static final int listItems;
    /**
     * listItems (2131362755, blank) and listMode (2131362756, inline) come before
     * list_atm_debit_pin_banks (2131362758), because uppercase letters sort below the underscore.
     * No field holds 2131362757.
     */
    public static final int listMode = 2131362756;
    public static final int list_atm_debit_pin_banks;
    public static final int list_cards;
    public static final int list_discount_codes;
    public static final int list_emi_banks;
    public static final int list_emi_banks_plan;
    public static final int list_item = 2131362764;
    public static final int listview_cancellation_reasons;
    public static final int listview_payment_options;
    public static final int masked = 2131362781;
    public static final int menu_txn_session_time = 2131362789;
    public static final int message = 2131362791;
    public static final int mini = 2131362794;
    public static final int mtrl_child_content_container = 2131362820;
    public static final int mtrl_internal_children_alpha_tag = 2131362821;
    public static final int multiply = 2131362832;
    public static final int navigation_header_container = 2131362871;
    public static final int netbaning_bank_logo;
    public static final int netbaning_bank_name;
    public static final int no_internet_text;
    public static final int none = 2131362902;
    public static final int normal = 2131362903;
    public static final int notification_background = 2131362908;
    public static final int notification_main_column = 2131362909;
    public static final int notification_main_column_container = 2131362910;
    public static final int outline = 2131362934;
    public static final int packed = 2131362939;
    public static final int parallax = 2131362943;
    public static final int parent = 2131362944;
    public static final int parentPanel = 2131362946;
    public static final int parent_matrix = 2131362948;
    public static final int percent = 2131362962;
    public static final int pin = 2131362964;
    public static final int popular_banks_grid;
    public static final int popup_window = 2131362974;
    public static final int progress_auto_otp = 2131363002;
    public static final int progress_bar_holder;
    public static final int progress_circular = 2131363004;
    public static final int progress_generating_qr;
    public static final int progress_horizontal = 2131363006;
    public static final int progress_pwe_general;
    public static final int progress_upi_request;
    public static final int pwe_ab_title = 2131363014;
    public static final int radio = 2131363025;
    public static final int rb_cn_reason;
    public static final int right = 2131363087;
    public static final int right_icon = 2131363088;
    public static final int right_side = 2131363089;
    public static final int root_linear_debit_atm_pin = 2131363095;
    public static final int root_linear_debit_card = 2131363096;
    public static final int root_linear_saved_card;
    public static final int save_non_transition_alpha = 2131363103;
    public static final int screen = 2131363109;
    public static final int scrollIndicatorDown = 2131363111;
    public static final int scrollIndicatorUp = 2131363112;
    public static final int scrollView = 2131363113;
    public static final int scrollable = 2131363115;
    public static final int scrollview_container;
    public static final int search;
    public static final int search_badge = 2131363129;
    public static final int search_bar = 2131363130;
    public static final int search_button = 2131363131;
    public static final int search_close_btn = 2131363132;
    public static final int search_edit_frame = 2131363133;
    public static final int search_go_btn = 2131363134;
    public static final int search_mag_icon = 2131363135;
    public static final int search_plate = 2131363136;
    public static final int search_spinner;
    public static final int search_src_text;
    public static final int search_voice_btn = 2131363139;
    public static final int select_dialog_listview = 2131363145;
    public static final int selected = 2131363146;
    public static final int shortcut = 2131363160;
    public static final int smallLabel = 2131363174;
    public static final int snackbar_action = 2131363175;
    public static final int snackbar_text = 2131363176;
    public static final int spacer = 2131363184;
    public static final int spin_bank_account_type;
    public static final int spin_deb_exp_month;
    public static final int spin_deb_exp_yr;
    public static final int split_action_bar = 2131363193;
    public static final int spread = 2131363194;
    public static final int spread_inside = 2131363195;
    public static final int src_atop = 2131363198;
    public static final int src_in = 2131363199;
    public static final int src_over = 2131363200;
    public static final int standard = 2131363204;
    public static final int start = 2131363205;
    public static final int stretch = 2131363221;
    public static final int submenuarrow = 2131363224;
    public static final int submit_area = 2131363228;
    public static final int tabMode = 2131363241;
    public static final int tag_transition_group = 2131363251;
    public static final int tag_unhandled_key_event_manager = 2131363252;
    public static final int tag_unhandled_key_listeners = 2131363253;
    /**
     * text (2131363260) and text2 (2131363262) come before textPStatus and textSpacerNoButtons,
     * and those come before every text_ field. The digit 2 (ASCII 50) and uppercase letters (65 to
     * 90) sort below the underscore (95), and a shorter name sorts before any longer name it
     * begins.
     */
    public static final int text = 2131363260;
    public static final int text2 = 2131363262;
    public static final int textPStatus;
    public static final int textSpacerNoButtons = 2131363270;
    public static final int textSpacerNoTitle = 2131363271;
    public static final int text_alert_message;
    public static final int text_applied_discount_code;
    public static final int text_applied_discount_type;
    public static final int text_apply_discount_forward;
    public static final int text_available_discount_count;
    public static final int text_bank_account_no_error;
    public static final int text_bank_account_number_title = 2131363284;
    public static final int text_bank_account_type_title = 2131363285;
    public static final int text_bank_type_error;
    public static final int text_card_no_error;
    public static final int text_card_type_label;
    public static final int text_change_bank;
    public static final int text_change_plan;
    public static final int text_coup_offer_description;
    public static final int text_coup_offer_titile;
    public static final int text_coupon_brandname;
    public static final int text_coupon_price;
    public static final int text_coupon_tnc;
    public static final int text_coupon_view;
    public static final int text_coupons_brand_name;
    public static final int text_coupons_offer_title;
    public static final int text_cvv_error;
    public static final int text_debit_atm_pin_bank;
    public static final int text_discount_amount;
    public static final int text_discount_code;
    public static final int text_discount_code_apply_error;
    public static final int text_discount_description;
    public static final int text_discount_title;
    public static final int text_discounted_amount;
    public static final int text_discounted_conv_fee;
    public static final int text_emi_bank_name;
    public static final int text_emi_option_error;
    public static final int text_error_desc;
    public static final int text_error_title;
    public static final int text_exp_month_error;
    public static final int text_exp_year_error;
    public static final int text_merchant_name;
    public static final int text_name_of_bank_account_holder_error;
    public static final int text_name_of_bank_account_holder_title = 2131363324;
    public static final int text_name_on_card_error;
    public static final int text_ola_error_details;
    public static final int text_ola_message;
    public static final int text_ola_mobile_number_message;
    public static final int text_pay_using_note;
    public static final int text_pay_using_title;
    public static final int text_pay_using_upiId_note;
    public static final int text_pay_using_upi_id_title;
    public static final int text_payble_amt_pay_options1;
    public static final int text_payble_amt_pay_options2;
    public static final int text_payment_option;
    public static final int text_payment_option_note;
    public static final int text_reset_applied_discount_code;
    public static final int text_saved_card_error;
    public static final int text_saved_card_no;
    public static final int text_session_time;
    public static final int text_total_payment_amount;
    public static final int text_upi_address_error;
    public static final int text_upi_option_display_name;
    public static final int text_upi_qr_note = 2131363349;
    public static final int text_upi_qr_title = 2131363350;
    public static final int textinput_counter = 2131363355;
    public static final int textinput_error = 2131363356;
    public static final int textinput_helper_text = 2131363357;
    public static final int time = 2131363362;
    public static final int title = 2131363364;
    public static final int titleDividerNoCustom = 2131363365;
    public static final int title_template = 2131363367;
    public static final int toast_text_messsage;
    public static final int top = 2131363373;
    public static final int topPanel = 2131363374;
    public static final int touch_outside = 2131363381;
    public static final int transition_current_scene = 2131363393;
    public static final int transition_layout_save = 2131363394;
    public static final int transition_position = 2131363395;
    public static final int transition_scene_layoutid_cache = 2131363396;
    public static final int transition_transform = 2131363397;
    public static final int tt = 2131363400;
    public static final int txt_appyly_coupon = 2131363430;
    public static final int txt_bnk_otp;
    public static final int txt_cashback_allowed_worth;
    public static final int txt_cn_reason;
    public static final int txt_conv_fee1;
    public static final int txt_conv_fee2;
    public static final int txt_emi_instalment;
    public static final int txt_emi_plan;
    public static final int txt_emi_total_cost;
    public static final int txt_no_results_found;
    public static final int txt_rem_submit_time;
    /**
     * Java does not check that these constants differ, so two fields with the same number would
     * compile without complaint. Any lookup or switch by value would then be unable to tell them
     * apart, and a switch naming both as case labels would fail to compile with a duplicate label.
     * Here the inline value 2131363441 sits between txt_rem_submit_time (2131363440) and
     * txt_selected_coupon_count (2131363442) from the static block.
     */
    public static final int txt_scan_or_accept = 2131363441;
    public static final int txt_selected_coupon_count;
    public static final int txt_selected_coupon_worth;
    public static final int txt_short_message;
    public static final int txt_upi_req;
    public static final int uniform = 2131363451;
    public static final int unlabeled = 2131363452;
    public static final int up = 2131363453;
    public static final int view_divider_discount_code;
    public static final int view_offset_helper = 2131363475;
    public static final int visible = 2131363482;
    public static final int webview_message_description;
    public static final int webview_process_payment;
    public static final int wide = 2131363492;
    public static final int wrap = 2131363498;
    /**
     * wrap_content holds the largest value in the table, 2131363499. That is only 16120148 below
     * Integer.MAX_VALUE (2147483647). Adding more than that to any id in int arithmetic wraps
     * round to a negative number, and no exception is thrown.
     */
    public static final int wrap_content = 2131363499;

    static {
        // Runs once, when the class is first initialized, for example on the first read of a blank
        // final such as btn_alert_cancel. The JVM finishes this block before that read returns, so
        // callers on any thread see the assigned numbers, not the default 0. Each blank final must
        // be assigned exactly once here: leaving one out or assigning one twice is a compile
        // error.
        btn_alert_cancel = 2131362220;
        btn_alert_ok = 2131362221;
        btn_apply_discount_coupon_code = 2131362222;
        btn_apply_discount_forward = 2131362223;
        btn_close_otp_popup = 2131362226;
        btn_confirm_otp = 2131362227;
        btn_next_emi = 2131362234;
        btn_reset_applied_discount_code = 2131362239;
        button_abort_transaction = 2131362248;
        button_back_to_payment_option = 2131362249;
        button_cancel_transaction = 2131362250;
        button_cancel_upi_request = 2131362251;
        button_change_bank = 2131362252;
        button_change_plan = 2131362253;
        button_continue_transaction = 2131362254;
        button_failed_transaction = 2131362255;
        // button_open_upi_apps (2131362256) does not appear in this block because it already has
        // an inline initializer. A final field that is initialized at its declaration cannot be
        // assigned again, so adding it here would not compile.
        button_proceed_for_payment = 2131362257;
        card_number_holder = 2131362292;
        cash_card_grid = 2131362302;
        check_save_card = 2131362318;
        circularProgressbar = 2131362332;
        clayout_card_page_msg_container = 2131362337;
        copy_otp_close_popup = 2131362372;
        edit_bank_account_number = 2131362470;
        edit_card_number = 2131362481;
        edit_cvv_number = 2131362483;
        edit_discount_coupon_code = 2131362485;
        edit_name_of_bank_account_holder = 2131362490;
        edit_name_on_card = 2131362491;
        edit_other_reason = 2131362492;
        edit_searchview_atm_debit_pin = 2131362495;
        edit_upi_username = 2131362498;
        emi_frame_container = 2131362505;
        grid_coupon = 2131362569;
        grid_upi_options = 2131362570;
        // ib_remove_card gets 2131362584, one below the inline icon (2131362585), which shows
        // again that each group's numbers are not a separate run.
        ib_remove_card = 2131362584;
        image_apply_discount_back = 2131362604;
        image_coupon_brand = 2131362610;
        image_emi_bank = 2131362611;
        image_payment_option = 2131362617;
        image_pwe_upi_qr_to_scan = 2131362621;
        image_upi_req = 2131362625;
        img_apply_discount = 2131362632;
        img_available_discount = 2131362633;
        img_card_type = 2131362634;
        img_clear_applied_discount = 2131362635;
        img_close_message = 2131362636;
        img_coupon = 2131362637;
        img_debit_atm_pin = 2131362638;
        img_discount_icon1 = 2131362639;
        img_discount_icon2 = 2131362640;
        img_payment_option = 2131362642;
        img_refresh = 2131362645;
        img_select_image = 2131362646;
        img_select_upi = 2131362647;
        img_upi_option = 2131362649;
        imgv_card_type = 2131362650;
        linear_applied_discount_code_holder = 2131362686;
        linear_apply_cashback_btn_holder = 2131362687;
        linear_apply_cashback_btn_tv = 2131362688;
        linear_apply_cashback_holder = 2131362689;
        linear_apply_discount_holder = 2131362690;
        linear_card_page_msg_bottom_sheet = 2131362692;
        linear_cashback_holder = 2131362693;
        linear_change_bank_holder = 2131362694;
        linear_change_plan_holder = 2131362696;
        linear_check_save_card_holder = 2131362697;
        linear_coupon_data_holder = 2131362699;
        linear_dc_view_holder = 2131362701;
        linear_debit_atm_root = 2131362702;
        linear_discount_code_holder = 2131362703;
        linear_discounted_amount_holder = 2131362705;
        linear_discounted_conv_fee_holder = 2131362706;
        linear_emi_banks_holder = 2131362708;
        linear_exp_date_holder_dc = 2131362711;
        linear_fragment_holder = 2131362712;
        linear_fragment_holder_parent = 2131362713;
        linear_go_back = 2131362715;
        linear_go_back_img_btn = 2131362716;
        linear_main_layout = 2131362719;
        linear_netb_searchable_spinner_holder = 2131362722;
        linear_no_data_holder = 2131362723;
        linear_no_emi_options_error = 2131362724;
        linear_no_saved_card_holder = 2131362725;
        linear_normal_upi_note_holder = 2131362726;
        linear_open_msg = 2131362728;
        linear_other_reason_text_holder = 2131362729;
        linear_payamount_section1 = 2131362730;
        linear_payamount_section2 = 2131362731;
        linear_payment_option = 2131362732;
        linear_pwe_scan_qr_holder = 2131362734;
        linear_root_cancellation_resoans = 2131362735;
        linear_root_debit_credit = 2131362736;
        linear_root_footer = 2131362739;
        linear_root_header = 2131362740;
        linear_root_layout_option = 2131362742;
        linear_single_plan_holder = 2131362745;
        linear_spinner_exp_month_holder = 2131362746;
        linear_spinner_exp_yr_holder = 2131362747;
        linear_upi_address_holder = 2131362748;
        linear_upi_intents_holder = 2131362750;
        linear_upi_option_root = 2131362751;
        linear_upi_qr_holder = 2131362752;
        listItems = 2131362755;
        list_atm_debit_pin_banks = 2131362758;
        list_cards = 2131362759;
        list_discount_codes = 2131362761;
        list_emi_banks = 2131362762;
        list_emi_banks_plan = 2131362763;
        listview_cancellation_reasons = 2131362765;
        listview_payment_options = 2131362766;
        netbaning_bank_logo = 2131362878;
        netbaning_bank_name = 2131362879;
        no_internet_text = 2131362901;
        popular_banks_grid = 2131362973;
        progress_bar_holder = 2131363003;
        progress_generating_qr = 2131363005;
        progress_pwe_general = 2131363007;
        progress_upi_request = 2131363008;
        rb_cn_reason = 2131363037;
        root_linear_saved_card = 2131363097;
        scrollview_container = 2131363116;
        // search is 2131363128 and the inline search_badge 2131363129 follows it. search_spinner
        // and search_src_text (2131363137, 2131363138) fall between the inline search_plate
        // (2131363136) and search_voice_btn (2131363139), matching the ASCII order of their names.
        search = 2131363128;
        search_spinner = 2131363137;
        search_src_text = 2131363138;
        spin_bank_account_type = 2131363187;
        spin_deb_exp_month = 2131363188;
        spin_deb_exp_yr = 2131363189;
        // textPStatus (2131363269) follows the inline text2 (2131363262) and comes just before the
        // inline textSpacerNoButtons (2131363270). No field holds the six numbers from 2131363263
        // to 2131363268.
        textPStatus = 2131363269;
        text_alert_message = 2131363278;
        text_applied_discount_code = 2131363279;
        text_applied_discount_type = 2131363280;
        text_apply_discount_forward = 2131363281;
        text_available_discount_count = 2131363282;
        text_bank_account_no_error = 2131363283;
        text_bank_type_error = 2131363286;
        text_card_no_error = 2131363288;
        text_card_type_label = 2131363289;
        text_change_bank = 2131363290;
        text_change_plan = 2131363291;
        text_coup_offer_description = 2131363293;
        text_coup_offer_titile = 2131363294;
        text_coupon_brandname = 2131363296;
        text_coupon_price = 2131363297;
        text_coupon_tnc = 2131363298;
        text_coupon_view = 2131363299;
        text_coupons_brand_name = 2131363300;
        text_coupons_offer_title = 2131363301;
        text_cvv_error = 2131363302;
        text_debit_atm_pin_bank = 2131363303;
        text_discount_amount = 2131363304;
        text_discount_code = 2131363305;
        text_discount_code_apply_error = 2131363306;
        text_discount_description = 2131363307;
        text_discount_title = 2131363308;
        text_discounted_amount = 2131363309;
        text_discounted_conv_fee = 2131363310;
        text_emi_bank_name = 2131363311;
        text_emi_option_error = 2131363312;
        text_error_desc = 2131363313;
        text_error_title = 2131363314;
        text_exp_month_error = 2131363315;
        text_exp_year_error = 2131363316;
        text_merchant_name = 2131363321;
        text_name_of_bank_account_holder_error = 2131363323;
        text_name_on_card_error = 2131363325;
        text_ola_error_details = 2131363327;
        text_ola_message = 2131363328;
        text_ola_mobile_number_message = 2131363329;
        text_pay_using_note = 2131363330;
        text_pay_using_title = 2131363331;
        text_pay_using_upiId_note = 2131363332;
        text_pay_using_upi_id_title = 2131363333;
        text_payble_amt_pay_options1 = 2131363334;
        text_payble_amt_pay_options2 = 2131363335;
        text_payment_option = 2131363336;
        text_payment_option_note = 2131363337;
        text_reset_applied_discount_code = 2131363338;
        text_saved_card_error = 2131363340;
        text_saved_card_no = 2131363341;
        text_session_time = 2131363342;
        text_total_payment_amount = 2131363346;
        text_upi_address_error = 2131363347;
        text_upi_option_display_name = 2131363348;
        // toast_text_messsage takes 2131363368, after the inline title_template (2131363367) and
        // before top (2131363373). This follows "ti" sorting before "to", and "toa" before "top".
        toast_text_messsage = 2131363368;
        txt_bnk_otp = 2131363431;
        txt_cashback_allowed_worth = 2131363432;
        txt_cn_reason = 2131363433;
        txt_conv_fee1 = 2131363434;
        txt_conv_fee2 = 2131363435;
        txt_emi_instalment = 2131363436;
        txt_emi_plan = 2131363437;
        txt_emi_total_cost = 2131363438;
        txt_no_results_found = 2131363439;
        txt_rem_submit_time = 2131363440;
        txt_selected_coupon_count = 2131363442;
        txt_selected_coupon_worth = 2131363443;
        txt_short_message = 2131363444;
        // txt_upi_req (2131363445) is the highest number set in this block. It stays below the
        // inline uniform (2131363451), since "txt" sorts before "uni".
        txt_upi_req = 2131363445;
        view_divider_discount_code = 2131363473;
        webview_message_description = 2131363489;
        // This is the last assignment of the block. Once it has run, every blank final declared
        // above holds its value, and all later reads see the same numbers for as long as this
        // class stays loaded.
        webview_process_payment = 2131363490;
    }
}
