/*
 * Holds a flat table of integer constants, one per named entry, with no methods and no state
 * beyond these final values. The first block writes its values in hex and the second in decimal,
 * but both use one numeric range: 2131886080 is 0x7f120000, so the decimal entries fill gaps left
 * in the hex sequence. Checked entry by entry, no two constants hold the same value. Each field is
 * a compile-time constant, so code that reads it has the number inlined when compiled and keeps
 * the old number until it is recompiled.
 */
package app.res2;

/**
 * Has no instance members, so its values are only ever read through the class name; as constant
 * ints they can also serve as switch case labels.
 */
public final class StringRes {

    /**
     * Hex entries rise strictly in value, in the same order as their names sort. They start at
     * 0x7f120006 because 0x7f120000 and 0x7f120002 to 0x7f120005 belong to the decimal block
     * (BASE_URL and the SLIDE_ names), while 0x7f120001 is held by neither block.
     */
    public static final int abc_action_bar_home_description = 0x7f120006;
    public static final int abc_action_bar_up_description = 0x7f120007;
    public static final int abc_action_menu_overflow_description = 0x7f120008;
    public static final int abc_action_mode_done = 0x7f120009;
    public static final int abc_activity_chooser_view_see_all = 0x7f12000a;
    public static final int abc_activitychooserview_choose_application = 0x7f12000b;
    public static final int abc_capital_off = 0x7f12000c;
    public static final int abc_capital_on = 0x7f12000d;
    public static final int abc_menu_alt_shortcut_label = 0x7f12000e;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f12000f;
    public static final int abc_menu_delete_shortcut_label = 0x7f120010;
    public static final int abc_menu_enter_shortcut_label = 0x7f120011;
    public static final int abc_menu_function_shortcut_label = 0x7f120012;
    public static final int abc_menu_meta_shortcut_label = 0x7f120013;
    public static final int abc_menu_shift_shortcut_label = 0x7f120014;
    public static final int abc_menu_space_shortcut_label = 0x7f120015;
    public static final int abc_menu_sym_shortcut_label = 0x7f120016;
    public static final int abc_prepend_shortcut_label = 0x7f120017;
    public static final int abc_search_hint = 0x7f120018;
    public static final int abc_searchview_description_clear = 0x7f120019;
    public static final int abc_searchview_description_query = 0x7f12001a;
    public static final int abc_searchview_description_search = 0x7f12001b;
    public static final int abc_searchview_description_submit = 0x7f12001c;
    public static final int abc_searchview_description_voice = 0x7f12001d;
    public static final int abc_shareactionprovider_share_with = 0x7f12001e;
    public static final int abc_shareactionprovider_share_with_application = 0x7f12001f;
    public static final int abc_toolbar_collapse_description = 0x7f120020;
    /**
     * Values jump from 0x7f120020 to 0x7f120030, so neighbours in this list are not always
     * consecutive numbers. The decimal block takes part of the gap: action_privacy_policy_link is
     * 2131886114, which is 0x7f120022.
     */
    public static final int appbar_scrolling_view_behavior = 0x7f120030;
    public static final int bottom_sheet_behavior = 0x7f12003c;
    public static final int cancel_text = 0x7f12003f;
    public static final int character_counter_content_description = 0x7f120042;
    public static final int character_counter_pattern = 0x7f120043;
    /**
     * The com_facebook_ names run with no gaps from 0x7f120047 to 0x7f12005d. Any new value placed
     * inside this run would collide with an existing key.
     */
    public static final int com_facebook_device_auth_instructions = 0x7f120047;
    public static final int com_facebook_image_download_unknown_error = 0x7f120048;
    public static final int com_facebook_internet_permission_error_message = 0x7f120049;
    public static final int com_facebook_internet_permission_error_title = 0x7f12004a;
    public static final int com_facebook_like_button_liked = 0x7f12004b;
    public static final int com_facebook_like_button_not_liked = 0x7f12004c;
    public static final int com_facebook_loading = 0x7f12004d;
    public static final int com_facebook_loginview_cancel_action = 0x7f12004e;
    public static final int com_facebook_loginview_log_in_button = 0x7f12004f;
    public static final int com_facebook_loginview_log_in_button_continue = 0x7f120050;
    public static final int com_facebook_loginview_log_in_button_long = 0x7f120051;
    public static final int com_facebook_loginview_log_out_action = 0x7f120052;
    public static final int com_facebook_loginview_log_out_button = 0x7f120053;
    public static final int com_facebook_loginview_logged_in_as = 0x7f120054;
    public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f120055;
    public static final int com_facebook_send_button_text = 0x7f120056;
    public static final int com_facebook_share_button_text = 0x7f120057;
    public static final int com_facebook_smart_device_instructions = 0x7f120058;
    public static final int com_facebook_smart_device_instructions_or = 0x7f120059;
    public static final int com_facebook_smart_login_confirmation_cancel = 0x7f12005a;
    public static final int com_facebook_smart_login_confirmation_continue_as = 0x7f12005b;
    public static final int com_facebook_smart_login_confirmation_title = 0x7f12005c;
    public static final int com_facebook_tooltip_default = 0x7f12005d;
    /**
     * This run continues without gaps from 0x7f12005f through continue_text at 0x7f120071.
     * 0x7f12005e is skipped and is not used by the decimal block either.
     */
    public static final int common_google_play_services_enable_button = 0x7f12005f;
    public static final int common_google_play_services_enable_text = 0x7f120060;
    public static final int common_google_play_services_enable_title = 0x7f120061;
    public static final int common_google_play_services_install_button = 0x7f120062;
    public static final int common_google_play_services_install_text = 0x7f120063;
    public static final int common_google_play_services_install_title = 0x7f120064;
    public static final int common_google_play_services_notification_channel_name = 0x7f120065;
    public static final int common_google_play_services_notification_ticker = 0x7f120066;
    public static final int common_google_play_services_unknown_issue = 0x7f120067;
    public static final int common_google_play_services_unsupported_text = 0x7f120068;
    public static final int common_google_play_services_update_button = 0x7f120069;
    public static final int common_google_play_services_update_text = 0x7f12006a;
    public static final int common_google_play_services_update_title = 0x7f12006b;
    public static final int common_google_play_services_updating_text = 0x7f12006c;
    public static final int common_google_play_services_wear_update_text = 0x7f12006d;
    public static final int common_open_on_phone = 0x7f12006e;
    public static final int common_signin_button_text = 0x7f12006f;
    public static final int common_signin_button_text_long = 0x7f120070;
    public static final int continue_text = 0x7f120071;
    /**
     * Values jump from 0x7f120071 to 0x7f120087. In the decimal block, default_web_client_id
     * (2131886203, which is 0x7f12007b) sits inside this span and edit_profile_text (0x7f120088)
     * sits just after it.
     */
    public static final int edit = 0x7f120087;
    /**
     * error_birthday through error_country take 0x7f120093 to 0x7f120095. The decimal error_email,
     * error_name, error_password and error_password_length take 0x7f120096, 0x7f120098, 0x7f120099
     * and 0x7f12009a, which lead up to error_username at 0x7f12009b.
     */
    public static final int error_birthday = 0x7f120093;
    public static final int error_contact = 0x7f120094;
    public static final int error_country = 0x7f120095;
    public static final int error_username = 0x7f12009b;
    public static final int fab_transformation_scrim_behavior = 0x7f12009c;
    public static final int fab_transformation_sheet_behavior = 0x7f12009d;
    /**
     * Like every field here, this holds only an int key and not the text it names. Reading it
     * yields 0x7f12009e, never the identifier text itself.
     */
    public static final int facebook_app_id = 0x7f12009e;
    public static final int fb_login_protocol_scheme = 0x7f12009f;
    public static final int forgot_password_text = 0x7f1200a6;
    public static final int hello_blank_fragment = 0x7f1200b1;
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f1200b2;
    public static final int hint_birthday = 0x7f1200b3;
    public static final int hint_contact = 0x7f1200b4;
    public static final int hint_country = 0x7f1200b5;
    public static final int hint_email = 0x7f1200b6;
    public static final int hint_name = 0x7f1200b7;
    public static final int hint_password = 0x7f1200b8;
    public static final int hint_username = 0x7f1200b9;
    public static final int info_enter_email = 0x7f1200c9;
    public static final int info_otp = 0x7f1200cb;
    public static final int info_register_success = 0x7f1200cc;
    public static final int login_with = 0x7f1200e0;
    public static final int login_with_email = 0x7f1200e1;
    public static final int login_with_facebook = 0x7f1200e2;
    public static final int login_with_google = 0x7f1200e3;
    public static final int login_with_linkedin = 0x7f1200e4;
    public static final int login_with_twitter = 0x7f1200e5;
    public static final int messenger_send_button_text = 0x7f1200ed;
    public static final int more_options = 0x7f1200f3;
    public static final int mtrl_chip_close_icon_content_description = 0x7f1200f6;
    public static final int new_password = 0x7f120102;
    /**
     * This key (0x7f120106) differs from err_no_internet in the decimal block (0x7f12008f).
     * Choosing one name or the other fetches a different entry.
     */
    public static final int no_internet = 0x7f120106;
    public static final int or = 0x7f120114;
    public static final int otp = 0x7f120115;
    public static final int password_toggle_content_description = 0x7f120117;
    /**
     * These four path_password_ keys take consecutive values 0x7f120118 to 0x7f12011b. Lookups go
     * by value, so renaming a field breaks only source references, while changing a value changes
     * what every recompiled caller fetches.
     */
    public static final int path_password_eye = 0x7f120118;
    public static final int path_password_eye_mask_strike_through = 0x7f120119;
    public static final int path_password_eye_mask_visible = 0x7f12011a;
    public static final int path_password_strike_through = 0x7f12011b;
    public static final int profile = 0x7f120128;
    public static final int rationale_ask = 0x7f120131;
    public static final int rationale_ask_again = 0x7f120132;
    public static final int resend_otp = 0x7f12013b;
    public static final int reset_your_password = 0x7f12013d;
    public static final int search_menu_title = 0x7f12014a;
    /**
     * sign_in (0x7f12015a) and sign_out sit just before the decimal sign_up, signin and signup at
     * 0x7f12015c to 0x7f12015e. These near-identical names are all distinct keys.
     */
    public static final int sign_in = 0x7f12015a;
    public static final int sign_out = 0x7f12015b;
    public static final int signup_with_email = 0x7f12015f;
    public static final int status_bar_notification_info_overflow = 0x7f120168;
    public static final int terms_and_condition = 0x7f120170;
    public static final int terms_of_use = 0x7f120172;
    public static final int text_continue = 0x7f120173;
    public static final int text_login = 0x7f120175;
    public static final int title_settings_dialog = 0x7f12017d;
    /**
     * The tw__ names, with their double underscore kept as is, run with no gaps from 0x7f12017f to
     * 0x7f12018d. twitter_consumer_key and twitter_consumer_secret in the decimal block continue
     * the run at 0x7f12018e and 0x7f12018f.
     */
    public static final int tw__like_tweet = 0x7f12017f;
    public static final int tw__liked_tweet = 0x7f120180;
    public static final int tw__loading_tweet = 0x7f120181;
    public static final int tw__login_btn_txt = 0x7f120182;
    public static final int tw__pause = 0x7f120183;
    public static final int tw__play = 0x7f120184;
    public static final int tw__relative_date_format_long = 0x7f120185;
    public static final int tw__relative_date_format_short = 0x7f120186;
    public static final int tw__replay = 0x7f120187;
    public static final int tw__retweeted_by_format = 0x7f120188;
    public static final int tw__share_content_format = 0x7f120189;
    public static final int tw__share_subject_format = 0x7f12018a;
    public static final int tw__share_tweet = 0x7f12018b;
    public static final int tw__tweet_content_description = 0x7f12018c;
    public static final int tw__tweet_media = 0x7f12018d;
    /**
     * 0x7f120190 is held by no constant here, so this group starts at 0x7f120191 and runs through
     * update_text at 0x7f120195.
     */
    public static final int update_linkedin_app_cancel = 0x7f120191;
    public static final int update_linkedin_app_download = 0x7f120192;
    public static final int update_linkedin_app_message = 0x7f120193;
    public static final int update_linkedin_app_title = 0x7f120194;
    public static final int update_text = 0x7f120195;
    public static final int verification_status = 0x7f120198;
    public static final int verify_otp = 0x7f120199;
    public static final int verify_your_email = 0x7f12019a;
    /**
     * The decimal block is sorted by name in character-code order, so the all-uppercase names come
     * before the lowercase ones. 2131886080 equals 0x7f120000, the lowest value in the class.
     */
    public static final int BASE_URL = 2131886080;
    public static final int SLIDE_DOWN = 2131886082;
    public static final int SLIDE_LEFT = 2131886083;
    public static final int SLIDE_RIGHT = 2131886084;
    public static final int SLIDE_UP = 2131886085;
    public static final int action_privacy_policy_link = 2131886114;
    public static final int action_terms_link = 2131886115;
    public static final int already_have_an_account = 2131886122;
    public static final int app_name = 2131886126;
    /**
     * 2131886142 is 0x7f12003e, which falls between bottom_sheet_behavior (0x7f12003c) and
     * cancel_text (0x7f12003f). cancel and cancel_text are separate keys.
     */
    public static final int cancel = 2131886142;
    public static final int change_password_text = 2131886144;
    public static final int default_web_client_id = 2131886203;
    public static final int edit_profile_text = 2131886216;
    /**
     * The err_ prefix here and the error_ prefix are separate key sets. For example, err_otp is
     * 2131886224, which is 0x7f120090.
     */
    public static final int err_api_common = 2131886220;
    public static final int err_no_internet = 2131886223;
    public static final int err_otp = 2131886224;
    public static final int error_email = 2131886230;
    public static final int error_name = 2131886232;
    public static final int error_password = 2131886233;
    public static final int error_password_length = 2131886234;
    /**
     * 2131886292 is 0x7f1200d4, which falls in the hex gap between info_register_success
     * (0x7f1200cc) and login_with (0x7f1200e0). loading and login follow at 0x7f1200de and
     * 0x7f1200df.
     */
    public static final int invalid_username = 2131886292;
    public static final int loading = 2131886302;
    public static final int login = 2131886303;
    public static final int my_profile_text = 2131886331;
    public static final int need_an_account = 2131886337;
    public static final int nothing_changed = 2131886345;
    public static final int ok = 2131886352;
    /**
     * reset_password (0x7f12013c) lies between resend_otp and reset_your_password in the hex
     * block. Like the other similar names here, it is a different entry from reset_your_password.
     */
    public static final int reset_password = 2131886396;
    public static final int sign_up = 2131886428;
    public static final int signin = 2131886429;
    public static final int signup = 2131886430;
    public static final int terms_and_condition_text = 2131886449;
    /**
     * This pair takes 0x7f12018e and 0x7f12018f, directly after tw__tweet_media. As elsewhere in
     * the class, they hold only int keys, not the values their names describe.
     */
    public static final int twitter_consumer_key = 2131886478;
    public static final int twitter_consumer_secret = 2131886479;

}
