/*
 * Groups named int constants in one final class: each is a public static final field set to a
 * hexadecimal literal, and all of them share the high-order prefix 0x7f08. No code here reads or
 * changes the fields; other classes refer to them by name. Every field is a constant variable, so
 * javac copies its value into each class that reads it. A changed value therefore reaches a caller
 * only after that caller is recompiled, and a stale copy can go on pointing at the old number.
 */
package com.mellalix.payment.kit;

/**
 * The class is final, so it cannot be subclassed, and it has no instance fields, so an instance
 * would hold no state. Every value is therefore reached as PweDrawables.name, and the fields can
 * serve as case labels in a switch because each is a compile-time constant.
 */
public final class PweDrawables {
  /**
   * Values rise strictly from this field to the last, so no two fields share a number and a switch
   * over them never has duplicate labels. In decimal this one is 2131230727: the prefix 0x7f08 is
   * 32520, times 65536 gives 2131230720, plus 7. Each value stays positive because the top byte
   * 0x7f is below 0x80, so the sign bit of the int is never set.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;

  public static final int abc_action_bar_item_background_material = 0x7f080008;

  public static final int abc_btn_borderless_material = 0x7f080009;

  /**
   * The numbering has gaps, so code must not derive one constant from another by adding an offset.
   * For example, this value 0x7f08000a plus one gives 0x7f08000b, which no field holds; the next
   * field jumps to 0x7f08000c.
   */
  public static final int abc_btn_check_material = 0x7f08000a;

  /**
   * This value and the one below differ by one, and their name suffixes 000 and 015 carry no
   * numeric link to that step. The suffix is part of the name only and cannot be used to compute
   * the value.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;

  public static final int abc_btn_colored_material = 0x7f08000e;

  public static final int abc_btn_default_mtrl_shape = 0x7f08000f;

  /**
   * The radio pair below repeats the check pair's pattern: 0x7f080011 is skipped after this field,
   * just as 0x7f08000b is skipped after abc_btn_check_material. Because of gaps like this, an
   * index into the list of fields never equals the value minus the first value.
   */
  public static final int abc_btn_radio_material = 0x7f080010;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;

  /**
   * The suffixes 00001 and 00012 here map to the consecutive values 0x7f080014 and 0x7f080015.
   * This shows again that digits inside a name do not feed into the number assigned to the field.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;

  public static final int abc_cab_background_internal_bg = 0x7f080016;

  public static final int abc_cab_background_top_material = 0x7f080017;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080018;

  public static final int abc_control_background_material = 0x7f080019;

  public static final int abc_dialog_material_background = 0x7f08001a;

  public static final int abc_edit_text_material = 0x7f08001b;

  public static final int abc_ic_ab_back_material = 0x7f08001c;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;

  public static final int abc_ic_clear_material = 0x7f08001e;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;

  public static final int abc_ic_go_search_api_material = 0x7f080020;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;

  public static final int abc_ic_menu_overflow_material = 0x7f080023;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080026;

  public static final int abc_ic_search_api_material = 0x7f080027;

  public static final int abc_ic_voice_search_api_material = 0x7f080028;

  public static final int abc_item_background_holo_dark = 0x7f080029;

  public static final int abc_item_background_holo_light = 0x7f08002a;

  public static final int abc_list_divider_material = 0x7f08002b;

  public static final int abc_list_divider_mtrl_alpha = 0x7f08002c;

  public static final int abc_list_focused_holo = 0x7f08002d;

  public static final int abc_list_longpressed_holo = 0x7f08002e;

  public static final int abc_list_pressed_holo_dark = 0x7f08002f;

  public static final int abc_list_pressed_holo_light = 0x7f080030;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080031;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080032;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080033;

  public static final int abc_list_selector_disabled_holo_light = 0x7f080034;

  public static final int abc_list_selector_holo_dark = 0x7f080035;

  public static final int abc_list_selector_holo_light = 0x7f080036;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080037;

  public static final int abc_popup_background_mtrl_mult = 0x7f080038;

  public static final int abc_ratingbar_indicator_material = 0x7f080039;

  public static final int abc_ratingbar_material = 0x7f08003a;

  public static final int abc_ratingbar_small_material = 0x7f08003b;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003c;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003d;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08003e;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08003f;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080040;

  public static final int abc_seekbar_thumb_material = 0x7f080041;

  public static final int abc_seekbar_tick_mark_material = 0x7f080042;

  public static final int abc_seekbar_track_material = 0x7f080043;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f080044;

  public static final int abc_spinner_textfield_background_material = 0x7f080045;

  /**
   * Two values, 0x7f080046 and 0x7f080047, are skipped before this field, so a range test such as
   * value between the spinner field and this one also admits numbers that no field names.
   */
  public static final int abc_switch_thumb_material = 0x7f080048;

  public static final int abc_switch_track_mtrl_alpha = 0x7f080049;

  public static final int abc_tab_indicator_material = 0x7f08004a;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004b;

  public static final int abc_text_cursor_material = 0x7f08004c;

  /**
   * Three values, 0x7f08004d to 0x7f08004f, are skipped after abc_text_cursor_material. A loop
   * that steps by one across this region will therefore meet numbers with no matching constant.
   */
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080050;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080051;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080052;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080053;

  public static final int abc_textfield_search_material = 0x7f080054;

  public static final int abc_vector_test = 0x7f080055;

  /**
   * The jump here is seventeen, from 0x7f080055 to 0x7f080066. Only the fields written out are
   * defined, so a lookup keyed on these ints has to treat any unlisted number in a gap as unknown.
   */
  public static final int avd_hide_password = 0x7f080066;

  public static final int avd_show_password = 0x7f080067;

  /**
   * In decimal this is 2131230880, which is 2131230720 plus 0xa0, or 160. The same sum converts
   * any field value to the decimal form that logs or debuggers print.
   */
  public static final int commando_secure_icon = 0x7f0800a0;

  public static final int common_full_open_on_phone = 0x7f0800a2;

  public static final int common_google_signin_btn_icon_dark = 0x7f0800a3;

  public static final int common_google_signin_btn_icon_dark_focused = 0x7f0800a4;

  public static final int common_google_signin_btn_icon_dark_normal = 0x7f0800a5;

  public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0800a6;

  public static final int common_google_signin_btn_icon_disabled = 0x7f0800a7;

  public static final int common_google_signin_btn_icon_light = 0x7f0800a8;

  public static final int common_google_signin_btn_icon_light_focused = 0x7f0800a9;

  public static final int common_google_signin_btn_icon_light_normal = 0x7f0800aa;

  public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0800ab;

  public static final int common_google_signin_btn_text_dark = 0x7f0800ac;

  public static final int common_google_signin_btn_text_dark_focused = 0x7f0800ad;

  public static final int common_google_signin_btn_text_dark_normal = 0x7f0800ae;

  public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0800af;

  public static final int common_google_signin_btn_text_disabled = 0x7f0800b0;

  public static final int common_google_signin_btn_text_light = 0x7f0800b1;

  public static final int common_google_signin_btn_text_light_focused = 0x7f0800b2;

  public static final int common_google_signin_btn_text_light_normal = 0x7f0800b3;

  public static final int common_google_signin_btn_text_light_normal_background = 0x7f0800b4;

  public static final int custom_background_white = 0x7f0800c3;

  public static final int custom_toast_background = 0x7f0800c6;

  public static final int design_bottom_navigation_item_background = 0x7f0800ca;

  public static final int design_fab_background = 0x7f0800cb;

  public static final int design_ic_visibility = 0x7f0800cc;

  public static final int design_ic_visibility_off = 0x7f0800cd;

  public static final int design_password_eye = 0x7f0800ce;

  public static final int design_snackbar_background = 0x7f0800cf;

  public static final int googleg_disabled_color_18 = 0x7f0800ea;

  public static final int googleg_standard_color_18 = 0x7f0800eb;

  /**
   * The values for the ic_ group start here and run to ic_upi_new at 0x7f080157. Like the rest of
   * the file, they rise with each field but leave gaps, for example from 0x7f080105 to 0x7f08010c.
   */
  public static final int ic_bit_ssl = 0x7f080105;

  public static final int ic_checked = 0x7f08010c;

  public static final int ic_cpy = 0x7f080111;

  public static final int ic_default_card_type = 0x7f080112;

  public static final int ic_mtrl_chip_checked_black = 0x7f080125;

  public static final int ic_mtrl_chip_checked_circle = 0x7f080126;

  public static final int ic_mtrl_chip_close_circle = 0x7f080127;

  public static final int ic_netbanking_new = 0x7f080128;

  public static final int ic_netbanking_new_01 = 0x7f080129;

  public static final int ic_pci_dss = 0x7f080134;

  /**
   * The _00 and _01 pair here takes consecutive values, 0x7f08013c and 0x7f08013d. Even so, code
   * should name each field rather than add one to the first, because other numbered pairs in this
   * class are not adjacent.
   */
  public static final int ic_pwe_ab_back_00 = 0x7f08013c;

  public static final int ic_pwe_ab_back_01 = 0x7f08013d;

  public static final int ic_pwe_credit_cards_01 = 0x7f08013e;

  public static final int ic_pwe_debit_atm_01 = 0x7f08013f;

  public static final int ic_pwe_debit_card_01 = 0x7f080140;

  public static final int ic_pwe_discount = 0x7f080141;

  public static final int ic_pwe_discounts_01 = 0x7f080142;

  public static final int ic_pwe_emi_01 = 0x7f080143;

  public static final int ic_pwe_netbanking_01 = 0x7f080144;

  public static final int ic_pwe_note_close = 0x7f080145;

  public static final int ic_pwe_note_icon = 0x7f080146;

  public static final int ic_pwe_ola_money_01 = 0x7f080147;

  public static final int ic_pwe_other_upi_app = 0x7f080148;

  public static final int ic_pwe_saved_card_01 = 0x7f080149;

  public static final int ic_pwe_upi_01 = 0x7f08014a;

  public static final int ic_pwe_wallet_01 = 0x7f08014b;

  public static final int ic_refresh = 0x7f08014c;

  public static final int ic_unchecked = 0x7f080156;

  public static final int ic_upi_new = 0x7f080157;

  public static final int mtrl_tabs_default_indicator = 0x7f080184;

  public static final int navigation_empty_icon = 0x7f080185;

  public static final int notification_action_background = 0x7f08018b;

  public static final int notification_bg = 0x7f08018c;

  public static final int notification_bg_low = 0x7f08018d;

  public static final int notification_bg_low_normal = 0x7f08018e;

  public static final int notification_bg_low_pressed = 0x7f08018f;

  public static final int notification_bg_normal = 0x7f080190;

  public static final int notification_bg_normal_pressed = 0x7f080191;

  public static final int notification_icon_background = 0x7f080193;

  public static final int notification_template_icon_bg = 0x7f080194;

  public static final int notification_template_icon_low_bg = 0x7f080195;

  public static final int notification_tile_bg = 0x7f080196;

  public static final int notify_panel_notification_icon_bg = 0x7f080198;

  public static final int placeholder = 0x7f0801a8;

  public static final int powered_by_eb_icon = 0x7f0801ad;

  /**
   * The pwe_ block from here to pwe_whitecircle runs without a gap, from 0x7f0801b5 to 0x7f0801eb,
   * which is 55 consecutive values. That contiguity holds only inside this block, not across the
   * class.
   */
  public static final int pwe_android_tv_button = 0x7f0801b5;

  public static final int pwe_android_tv_image_edit_text = 0x7f0801b6;

  public static final int pwe_android_tv_listview_item_background = 0x7f0801b7;

  public static final int pwe_android_tv_listview_selected_background = 0x7f0801b8;

  public static final int pwe_android_tv_selected_button = 0x7f0801b9;

  public static final int pwe_android_tv_selected_text_button = 0x7f0801ba;

  public static final int pwe_android_tv_text_button = 0x7f0801bb;

  public static final int pwe_android_tv_text_button_default = 0x7f0801bc;

  public static final int pwe_close_black = 0x7f0801bd;

  public static final int pwe_credit_card = 0x7f0801be;

  public static final int pwe_custom_button = 0x7f0801bf;

  public static final int pwe_custom_card_background = 0x7f0801c0;

  public static final int pwe_custom_card_gray_background = 0x7f0801c1;

  public static final int pwe_custom_coupon_background = 0x7f0801c2;

  public static final int pwe_custom_pay_button_background = 0x7f0801c3;

  public static final int pwe_custom_progressbar = 0x7f0801c4;

  public static final int pwe_debit_atm = 0x7f0801c5;

  public static final int pwe_debit_card = 0x7f0801c6;

  public static final int pwe_discount_code_background = 0x7f0801c7;

  public static final int pwe_discount_code_of_list_background = 0x7f0801c8;

  public static final int pwe_discount_view_change_background = 0x7f0801c9;

  public static final int pwe_dotted = 0x7f0801ca;

  public static final int pwe_edit = 0x7f0801cb;

  public static final int pwe_emi = 0x7f0801cc;

  public static final int pwe_enach = 0x7f0801cd;

  public static final int pwe_enach_01 = 0x7f0801ce;

  public static final int pwe_forward = 0x7f0801cf;

  public static final int pwe_grid_item_background = 0x7f0801d0;

  public static final int pwe_gridview_background_focused_false = 0x7f0801d1;

  public static final int pwe_gridview_background_focused_true = 0x7f0801d2;

  public static final int pwe_gridview_item_selector = 0x7f0801d3;

  public static final int pwe_ic_back = 0x7f0801d4;

  public static final int pwe_ic_dotted_line = 0x7f0801d5;

  public static final int pwe_listview_background_focused_false = 0x7f0801d6;

  public static final int pwe_listview_background_focused_true = 0x7f0801d7;

  public static final int pwe_listview_item_selector = 0x7f0801d8;

  public static final int pwe_netbanking = 0x7f0801d9;

  public static final int pwe_not_selected_circle_icon = 0x7f0801da;

  public static final int pwe_ola_money = 0x7f0801db;

  public static final int pwe_olamoney_complete_icon = 0x7f0801dc;

  public static final int pwe_qrcode = 0x7f0801dd;

  public static final int pwe_rounded_button = 0x7f0801de;

  public static final int pwe_rounded_gradient_button = 0x7f0801df;

  public static final int pwe_rounded_otp_layout = 0x7f0801e0;

  public static final int pwe_saved_card = 0x7f0801e1;

  public static final int pwe_selected_circle_icon = 0x7f0801e2;

  public static final int pwe_selected_icon_01 = 0x7f0801e3;

  public static final int pwe_selected_item_background = 0x7f0801e4;

  public static final int pwe_spinner_background_focused_false = 0x7f0801e5;

  public static final int pwe_spinner_background_focused_true = 0x7f0801e6;

  public static final int pwe_spinner_selecter = 0x7f0801e7;

  public static final int pwe_textview_session_background = 0x7f0801e8;

  public static final int pwe_upi = 0x7f0801e9;

  public static final int pwe_wallet = 0x7f0801ea;

  public static final int pwe_whitecircle = 0x7f0801eb;

  /**
   * The next value after pwe_whitecircle that any field holds is 0x7f080203, so 23 numbers in
   * between are unused here.
   */
  public static final int search_icon_grey = 0x7f080203;

  public static final int swipe_image_click_effect = 0x7f080218;

  public static final int tooltip_frame_dark = 0x7f080221;

  /**
   * This is the largest value in the class, 0x7f080222, or 2131231266 in decimal: 2131230720 plus
   * 546. Any int above it, or below 0x7f080007, matches no field.
   */
  public static final int tooltip_frame_light = 0x7f080222;
}
