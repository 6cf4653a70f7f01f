/*
 * Defines 357 int constants, one per name, for code that looks up views or compares a view id
 * against a known value. Each field is static final with a literal value, so each is a
 * compile-time constant that javac copies into every class that reads it. Changing a value here
 * therefore changes nothing in those classes until they are recompiled. The class holds no state
 * and runs no code. Names follow ASCII order, where digits sort before uppercase letters,
 * uppercase before underscore, and underscore before lowercase. Values rise strictly with that
 * order, so they are all distinct but have gaps.
 */
package app.res2;

/** View id resource constants. */
public final class Id {

	/**
	 * Smallest value in the class. The last constant, wrap_content, is 2131362608, which is 810
	 * higher, so the 357 constants spread over 811 possible values. Nothing in this class says
	 * whether a number in that range that has no constant here is in use. Because every value is
	 * distinct and constant, any set of these ids can appear together as case labels in one switch
	 * without a duplicate-label error.
	 */
	public static final int accessibility_action_clickable_span = 2131361798;

	/**
	 * The 32 constants _0 to _31 take the consecutive values 2131361799 to 2131361830, but they
	 * follow the string order of their names, not the numeric order of the suffix. _1 is
	 * 2131361800, and _10 through _19 follow before _2. Turning an index into one of these ids
	 * needs a lookup table: base plus index gives _0 + 2 = 2131361801, which is _10, not _2.
	 */
	public static final int accessibility_custom_action_0 = 2131361799;

	public static final int accessibility_custom_action_1 = 2131361800;

	public static final int accessibility_custom_action_10 = 2131361801;

	public static final int accessibility_custom_action_11 = 2131361802;

	public static final int accessibility_custom_action_12 = 2131361803;

	public static final int accessibility_custom_action_13 = 2131361804;

	public static final int accessibility_custom_action_14 = 2131361805;

	public static final int accessibility_custom_action_15 = 2131361806;

	public static final int accessibility_custom_action_16 = 2131361807;

	public static final int accessibility_custom_action_17 = 2131361808;

	public static final int accessibility_custom_action_18 = 2131361809;

	public static final int accessibility_custom_action_19 = 2131361810;

	/**
	 * Comes after _19 because the character '2' sorts after '1', so its value 2131361811 is eleven
	 * above _0, not two.
	 */
	public static final int accessibility_custom_action_2 = 2131361811;

	public static final int accessibility_custom_action_20 = 2131361812;

	public static final int accessibility_custom_action_21 = 2131361813;

	public static final int accessibility_custom_action_22 = 2131361814;

	public static final int accessibility_custom_action_23 = 2131361815;

	public static final int accessibility_custom_action_24 = 2131361816;

	public static final int accessibility_custom_action_25 = 2131361817;

	public static final int accessibility_custom_action_26 = 2131361818;

	public static final int accessibility_custom_action_27 = 2131361819;

	public static final int accessibility_custom_action_28 = 2131361820;

	public static final int accessibility_custom_action_29 = 2131361821;

	/**
	 * Same rule again: _3 is 2131361822, _30 and _31 follow at 2131361823 and 2131361824, and _4
	 * resumes at 2131361825.
	 */
	public static final int accessibility_custom_action_3 = 2131361822;

	public static final int accessibility_custom_action_30 = 2131361823;

	public static final int accessibility_custom_action_31 = 2131361824;

	public static final int accessibility_custom_action_4 = 2131361825;

	public static final int accessibility_custom_action_5 = 2131361826;

	public static final int accessibility_custom_action_6 = 2131361827;

	public static final int accessibility_custom_action_7 = 2131361828;

	public static final int accessibility_custom_action_8 = 2131361829;

	public static final int accessibility_custom_action_9 = 2131361830;

	/**
	 * action0 precedes action_bar because a digit sorts before an underscore. Its value 2131361831
	 * is one above the last custom action id, 2131361830.
	 */
	public static final int action0 = 2131361831;

	public static final int action_bar = 2131361832;

	public static final int action_bar_activity_content = 2131361833;

	public static final int action_bar_container = 2131361834;

	public static final int action_bar_root = 2131361835;

	public static final int action_bar_spinner = 2131361836;

	public static final int action_bar_subtitle = 2131361837;

	public static final int action_bar_title = 2131361838;

	/**
	 * The value jumps from 2131361838 for action_bar_title to 2131361840 here. Neighbouring
	 * constants can differ by more than one, so one id is never safely computed by adding to
	 * another.
	 */
	public static final int action_container = 2131361840;

	public static final int action_context_bar = 2131361841;

	public static final int action_divider = 2131361842;

	public static final int action_image = 2131361845;

	public static final int action_login_signup = 2131361846;

	public static final int action_menu_divider = 2131361847;

	public static final int action_menu_presenter = 2131361848;

	public static final int action_mode_bar = 2131361849;

	public static final int action_mode_bar_stub = 2131361850;

	public static final int action_mode_close_button = 2131361851;

	public static final int action_text = 2131361856;

	public static final int actions = 2131361857;

	public static final int activity_chooser_view_content = 2131361858;

	/**
	 * A wider step: activity_chooser_view_content is 2131361858 and add is 2131361868, ten apart.
	 */
	public static final int add = 2131361868;

	public static final int adjust_height = 2131361873;

	public static final int adjust_width = 2131361874;

	/**
	 * The uppercase T does not affect placement here. The name sorts after adjust_width because
	 * its second letter 'l' follows 'd', giving 2131361876.
	 */
	public static final int alertTitle = 2131361876;

	public static final int async = 2131361884;

	/**
	 * auto is 2131361909 while async just before it is 2131361884. A gap of 25 lies between two
	 * names that differ only from their second letter on.
	 */
	public static final int auto = 2131361909;

	public static final int automatic = 2131361910;

	public static final int blocking = 2131361918;

	public static final int bottom = 2131361920;

	public static final int bottom_separator = 2131361922;

	public static final int box_count = 2131361923;

	public static final int browser_actions_header_text = 2131361926;

	public static final int browser_actions_menu_item_icon = 2131361927;

	public static final int browser_actions_menu_item_text = 2131361928;

	public static final int browser_actions_menu_items = 2131361929;

	public static final int browser_actions_menu_view = 2131361930;

	public static final int button = 2131361938;

	public static final int buttonPanel = 2131361939;

	public static final int call_to_action_view = 2131361940;

	public static final int cancel_action = 2131361941;

	public static final int cancel_button = 2131361942;

	public static final int center = 2131361943;

	public static final int centerCrop = 2131361944;

	public static final int centerInside = 2131361945;

	public static final int checkbox = 2131361949;

	public static final int checked = 2131361950;

	public static final int chronometer = 2131361952;

	/**
	 * The ten com_facebook_ constants run consecutively from 2131361966 to 2131361975, ordered by
	 * the rest of each name. As a result, the tooltip bubble bottom_pointer and top_pointer ids
	 * sit two apart, with text_body between them.
	 */
	public static final int com_facebook_body_frame = 2131361966;

	public static final int com_facebook_button_xout = 2131361967;

	public static final int com_facebook_device_auth_instructions = 2131361968;

	public static final int com_facebook_fragment_container = 2131361969;

	public static final int com_facebook_login_fragment_progress_bar = 2131361970;

	public static final int com_facebook_smart_instructions_0 = 2131361971;

	public static final int com_facebook_smart_instructions_or = 2131361972;

	public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131361973;

	public static final int com_facebook_tooltip_bubble_view_text_body = 2131361974;

	public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131361975;

	public static final int confirmation_code = 2131361981;

	public static final int container = 2131361982;

	public static final int content = 2131361983;

	public static final int contentPanel = 2131361984;

	public static final int coordinator = 2131361987;

	/**
	 * custom (2131361988) comes before customPanel (2131361989) because a name that is a prefix of
	 * another sorts first.
	 */
	public static final int custom = 2131361988;

	public static final int customPanel = 2131361989;

	/**
	 * The five custom_tool_bar_ ids, 2131361990 to 2131361994, follow customPanel because
	 * uppercase 'P' sorts before '_'.
	 */
	public static final int custom_tool_bar_iv_back_image = 2131361990;

	public static final int custom_tool_bar_iv_share_image = 2131361991;

	public static final int custom_tool_bar_ll_main_container = 2131361992;

	public static final int custom_tool_bar_notification_toggle_switch = 2131361993;

	public static final int custom_tool_bar_tv_title = 2131361994;

	public static final int dark = 2131361999;

	public static final int decor_content_parent = 2131362000;

	public static final int default_activity_button = 2131362001;

	public static final int design_bottom_sheet = 2131362003;

	public static final int design_menu_item_action_area = 2131362004;

	public static final int design_menu_item_action_area_stub = 2131362005;

	public static final int design_menu_item_text = 2131362006;

	public static final int design_navigation_view = 2131362007;

	public static final int dialog_button = 2131362008;

	public static final int display_always = 2131362013;

	public static final int edit_query = 2131362015;

	public static final int email_container = 2131362018;

	public static final int end = 2131362019;

	public static final int end_padder = 2131362020;

	public static final int expand_activities_button = 2131362026;

	public static final int expanded_menu = 2131362028;

	public static final int facebook_container = 2131362029;

	public static final int fb_login_button = 2131362031;

	public static final int fill = 2131362032;

	public static final int filled = 2131362035;

	/**
	 * The fit ids run 2131362036 to 2131362040 in the order B, C, E, S, X of the letter after
	 * "fit". fixed follows at 2131362041 because 't' sorts before 'x'.
	 */
	public static final int fitBottomStart = 2131362036;

	public static final int fitCenter = 2131362037;

	public static final int fitEnd = 2131362038;

	public static final int fitStart = 2131362039;

	public static final int fitXY = 2131362040;

	public static final int fixed = 2131362041;

	public static final int focusCrop = 2131362042;

	public static final int forever = 2131362043;

	/**
	 * The twelve fragment_edit_profile_ ids are consecutive from 2131362047 to 2131362058, with
	 * all the tet_ names before all the til_ names. Ids that share a final word differ by exactly
	 * five, for example tet_birthday 2131362049 and til_birthday 2131362054.
	 */
	public static final int fragment_edit_profile_iv_profile_pic = 2131362047;

	public static final int fragment_edit_profile_sv_main_container = 2131362048;

	public static final int fragment_edit_profile_tet_birthday = 2131362049;

	public static final int fragment_edit_profile_tet_contact = 2131362050;

	public static final int fragment_edit_profile_tet_country = 2131362051;

	public static final int fragment_edit_profile_tet_email = 2131362052;

	public static final int fragment_edit_profile_tet_name = 2131362053;

	public static final int fragment_edit_profile_til_birthday = 2131362054;

	public static final int fragment_edit_profile_til_contact = 2131362055;

	public static final int fragment_edit_profile_til_country = 2131362056;

	public static final int fragment_edit_profile_til_email = 2131362057;

	public static final int fragment_edit_profile_til_name = 2131362058;

	/**
	 * The four fragment_login_ ids are consecutive from 2131362059 to 2131362062. Here the tet_
	 * and til_ ids that share a final word differ by two, not five, so the offset depends on how
	 * many names a group has and cannot be reused across groups.
	 */
	public static final int fragment_login_tet_email = 2131362059;

	public static final int fragment_login_tet_password = 2131362060;

	public static final int fragment_login_til_email = 2131362061;

	public static final int fragment_login_til_password = 2131362062;

	/**
	 * The thirteen fragment_my_profile_ ids run from 2131362069 to 2131362081. Each tv_ name with
	 * a _hint variant is directly followed by that variant, because the shorter name is a prefix
	 * of the longer. For example, tv_birthday is 2131362070 and tv_birthday_hint is 2131362071.
	 */
	public static final int fragment_my_profile_iv_profile_pic = 2131362069;

	public static final int fragment_my_profile_tv_birthday = 2131362070;

	public static final int fragment_my_profile_tv_birthday_hint = 2131362071;

	public static final int fragment_my_profile_tv_change_password = 2131362072;

	public static final int fragment_my_profile_tv_contact = 2131362073;

	public static final int fragment_my_profile_tv_contact_hint = 2131362074;

	public static final int fragment_my_profile_tv_country = 2131362075;

	public static final int fragment_my_profile_tv_country_hint = 2131362076;

	public static final int fragment_my_profile_tv_edit_profile = 2131362077;

	public static final int fragment_my_profile_tv_email = 2131362078;

	public static final int fragment_my_profile_tv_email_hint = 2131362079;

	public static final int fragment_my_profile_tv_name = 2131362080;

	public static final int fragment_my_profile_tv_name_hint = 2131362081;

	/**
	 * The four fragment_new_pw_ ids are consecutive from 2131362082. otp_ti precedes otp_til, and
	 * ti_password precedes til_password, by the same prefix rule.
	 */
	public static final int fragment_new_pw_otp_ti = 2131362082;

	public static final int fragment_new_pw_otp_til = 2131362083;

	public static final int fragment_new_pw_ti_password = 2131362084;

	public static final int fragment_new_pw_til_password = 2131362085;

	/**
	 * fragment_otp_info is 2131362087, directly below the fragment_registration_ group, which
	 * starts at 2131362088.
	 */
	public static final int fragment_otp_info = 2131362087;

	/**
	 * The ten fragment_registration_ ids are consecutive up to 2131362097. btn_continue comes
	 * first because 'b' sorts before 't', and the tet_, tie_ and til_ names follow in that letter
	 * order.
	 */
	public static final int fragment_registration_btn_continue = 2131362088;

	public static final int fragment_registration_tet_email = 2131362089;

	public static final int fragment_registration_tet_name = 2131362090;

	public static final int fragment_registration_tet_password = 2131362091;

	public static final int fragment_registration_tie_email = 2131362092;

	public static final int fragment_registration_tie_otp = 2131362093;

	public static final int fragment_registration_til_email = 2131362094;

	public static final int fragment_registration_til_name = 2131362095;

	public static final int fragment_registration_til_otp = 2131362096;

	public static final int fragment_registration_til_password = 2131362097;

	public static final int ghost_view = 2131362107;

	public static final int gmail_login_button = 2131362112;

	public static final int gone = 2131362113;

	public static final int google_container = 2131362114;

	public static final int group_divider = 2131362115;

	public static final int heart_off = 2131362134;

	public static final int heart_on = 2131362135;

	public static final int height = 2131362136;

	public static final int home = 2131362138;

	public static final int home_container = 2131362140;

	public static final int icon = 2131362149;

	public static final int icon_group = 2131362150;

	public static final int icon_only = 2131362151;

	public static final int image = 2131362153;

	public static final int info = 2131362157;

	public static final int info_login_signup = 2131362158;

	public static final int inline = 2131362159;

	public static final int invisible = 2131362160;

	public static final int italic = 2131362161;

	public static final int item_touch_helper_previous_elevation = 2131362162;

	public static final int labeled = 2131362163;

	public static final int large = 2131362164;

	public static final int largeLabel = 2131362165;

	/**
	 * left is 2131362184, nineteen above largeLabel at 2131362165.
	 */
	public static final int left = 2131362184;

	public static final int light = 2131362192;

	public static final int line1 = 2131362193;

	public static final int line3 = 2131362194;

	public static final int linkedin_container = 2131362196;

	public static final int listMode = 2131362197;

	public static final int list_item = 2131362198;

	/**
	 * This name starts with login_fragment_ rather than fragment_login_, so its value 2131362215
	 * lies far from the four fragment_login_ ids at 2131362059 to 2131362062. Code that picks ids
	 * by a value range or by name prefix will not pick it up alongside them.
	 */
	public static final int login_fragment_tv_forgot_password = 2131362215;

	public static final int masked = 2131362221;

	public static final int media_actions = 2131362223;

	public static final int message = 2131362228;

	public static final int messenger_send_button = 2131362229;

	public static final int mini = 2131362231;

	public static final int more_container = 2131362232;

	public static final int mtrl_child_content_container = 2131362233;

	public static final int mtrl_internal_children_alpha_tag = 2131362234;

	public static final int multiply = 2131362235;

	public static final int navigation_header_container = 2131362255;

	public static final int never_display = 2131362257;

	public static final int none = 2131362262;

	public static final int normal = 2131362263;

	public static final int notification_background = 2131362264;

	public static final int notification_main_column = 2131362267;

	public static final int notification_main_column_container = 2131362268;

	public static final int off = 2131362269;

	public static final int on = 2131362270;

	public static final int open_graph = 2131362271;

	public static final int outline = 2131362274;

	public static final int packed = 2131362275;

	public static final int page = 2131362276;

	public static final int parallax = 2131362277;

	public static final int parent = 2131362278;

	public static final int parentPanel = 2131362279;

	public static final int parent_matrix = 2131362280;

	public static final int percent = 2131362282;

	public static final int pin = 2131362290;

	public static final int privacy_policy = 2131362303;

	public static final int progress_bar = 2131362304;

	public static final int progress_bar_layout = 2131362305;

	public static final int progress_bar_text = 2131362306;

	public static final int progress_circular = 2131362307;

	public static final int progress_horizontal = 2131362308;

	public static final int quote_tweet_holder = 2131362317;

	public static final int radio = 2131362319;

	public static final int resend_button = 2131362324;

	public static final int reusable_login_or_logout = 2131362330;

	public static final int right = 2131362332;

	public static final int right_icon = 2131362333;

	public static final int right_side = 2131362334;

	public static final int save_image_matrix = 2131362339;

	public static final int save_non_transition_alpha = 2131362340;

	public static final int save_scale_type = 2131362341;

	public static final int screen = 2131362342;

	public static final int scrollIndicatorDown = 2131362344;

	public static final int scrollIndicatorUp = 2131362345;

	/**
	 * scrollView (2131362346) precedes scrollable (2131362347) because uppercase 'V' sorts before
	 * lowercase 'a'. scrollIndicatorDown and scrollIndicatorUp come before both, since 'I' sorts
	 * before 'V'.
	 */
	public static final int scrollView = 2131362346;

	public static final int scrollable = 2131362347;

	public static final int search_badge = 2131362348;

	public static final int search_bar = 2131362349;

	public static final int search_button = 2131362350;

	public static final int search_close_btn = 2131362351;

	public static final int search_edit_frame = 2131362352;

	public static final int search_go_btn = 2131362353;

	/**
	 * search_mag_icon is 2131362363, ten above search_go_btn at 2131362353, even though the two
	 * names are adjacent in this class.
	 */
	public static final int search_mag_icon = 2131362363;

	public static final int search_plate = 2131362364;

	public static final int search_src_text = 2131362365;

	public static final int search_voice_btn = 2131362366;

	public static final int select_dialog_listview = 2131362374;

	public static final int selected = 2131362375;

	public static final int shortcut = 2131362380;

	public static final int small = 2131362385;

	public static final int smallLabel = 2131362386;

	public static final int snackbar_action = 2131362389;

	public static final int snackbar_text = 2131362390;

	public static final int spacer = 2131362395;

	public static final int split_action_bar = 2131362397;

	public static final int spread = 2131362403;

	public static final int spread_inside = 2131362404;

	public static final int src_atop = 2131362405;

	public static final int src_in = 2131362406;

	public static final int src_over = 2131362407;

	public static final int standard = 2131362408;

	public static final int start = 2131362409;

	public static final int status_bar_latest_event_content = 2131362410;

	/**
	 * stretch is 2131362449, thirty-nine above status_bar_latest_event_content at 2131362410.
	 */
	public static final int stretch = 2131362449;

	public static final int submenuarrow = 2131362450;

	public static final int submit_area = 2131362451;

	public static final int tabMode = 2131362452;

	public static final int tag_accessibility_actions = 2131362457;

	public static final int tag_accessibility_clickable_spans = 2131362458;

	public static final int tag_accessibility_heading = 2131362459;

	public static final int tag_accessibility_pane_title = 2131362460;

	public static final int tag_screen_reader_focusable = 2131362466;

	public static final int tag_transition_group = 2131362467;

	public static final int tag_unhandled_key_event_manager = 2131362468;

	public static final int tag_unhandled_key_listeners = 2131362469;

	public static final int text = 2131362471;

	public static final int text2 = 2131362472;

	/**
	 * textSpacerNoButtons (2131362473) follows text2 (2131362472) because digits sort before
	 * uppercase letters.
	 */
	public static final int textSpacerNoButtons = 2131362473;

	public static final int textSpacerNoTitle = 2131362474;

	/**
	 * text_input_password_toggle sorts after the textSpacer names and before the textinput_ names,
	 * because '_' sits between uppercase and lowercase letters.
	 */
	public static final int text_input_password_toggle = 2131362476;

	/**
	 * textinput_counter is 2131362485. It lies nine above text_input_password_toggle, although the
	 * two names differ only by one underscore.
	 */
	public static final int textinput_counter = 2131362485;

	public static final int textinput_error = 2131362486;

	public static final int textinput_helper_text = 2131362487;

	public static final int time = 2131362488;

	public static final int title = 2131362489;

	public static final int titleDividerNoCustom = 2131362490;

	/**
	 * title_template is 2131362519, twenty-nine above titleDividerNoCustom at 2131362490. It sorts
	 * after titleDividerNoCustom because uppercase 'D' precedes '_'.
	 */
	public static final int title_template = 2131362519;

	public static final int toolBar = 2131362520;

	public static final int top = 2131362523;

	public static final int topPanel = 2131362524;

	public static final int touch_outside = 2131362525;

	public static final int transition_current_scene = 2131362526;

	public static final int transition_layout_save = 2131362527;

	public static final int transition_position = 2131362528;

	public static final int transition_scene_layoutid_cache = 2131362529;

	public static final int transition_transform = 2131362530;

	/**
	 * The 26 ids from tw__aspect_ratio_media_container to twitter_login_button are consecutive,
	 * 2131362538 to 2131362563. The three names starting tweet or twitter come last because '_'
	 * sorts before 'e' and 'i'.
	 */
	public static final int tw__aspect_ratio_media_container = 2131362538;

	public static final int tw__author_attribution = 2131362539;

	public static final int tw__current_time = 2131362540;

	public static final int tw__duration = 2131362541;

	public static final int tw__entity_index = 2131362542;

	public static final int tw__gif_badge = 2131362543;

	public static final int tw__progress = 2131362544;

	public static final int tw__spinner = 2131362545;

	public static final int tw__state_control = 2131362546;

	public static final int tw__tweet_action_bar = 2131362547;

	public static final int tw__tweet_author_avatar = 2131362548;

	public static final int tw__tweet_author_full_name = 2131362549;

	public static final int tw__tweet_author_screen_name = 2131362550;

	public static final int tw__tweet_like_button = 2131362551;

	public static final int tw__tweet_media_badge = 2131362552;

	public static final int tw__tweet_retweeted_by = 2131362553;

	public static final int tw__tweet_share_button = 2131362554;

	public static final int tw__tweet_text = 2131362555;

	public static final int tw__tweet_timestamp = 2131362556;

	public static final int tw__twitter_logo = 2131362557;

	public static final int tw__video_duration = 2131362558;

	public static final int tw__view_pager = 2131362559;

	public static final int tw__web_view = 2131362560;

	/**
	 * tweet_media_view is 2131362561, one above tw__web_view, for the ordering reason given at the
	 * start of this run.
	 */
	public static final int tweet_media_view = 2131362561;

	public static final int twitter_container = 2131362562;

	public static final int twitter_login_button = 2131362563;

	public static final int unchecked = 2131362565;

	public static final int uniform = 2131362567;

	public static final int unknown = 2131362568;

	public static final int unlabeled = 2131362569;

	public static final int up = 2131362570;

	public static final int video_control_view = 2131362579;

	public static final int video_progress_view = 2131362580;

	public static final int video_view = 2131362586;

	public static final int view_offset_helper = 2131362589;

	public static final int visible = 2131362590;

	/**
	 * webView (2131362592) directly precedes webViewProgress (2131362593) by the prefix rule. wide
	 * and width follow with a gap, at 2131362596 and 2131362605.
	 */
	public static final int webView = 2131362592;

	public static final int webViewProgress = 2131362593;

	public static final int wide = 2131362596;

	public static final int width = 2131362605;

	public static final int wrap = 2131362607;

	/**
	 * Largest value in the class. wrap_content follows wrap because a name that is a prefix of
	 * another sorts first.
	 */
	public static final int wrap_content = 2131362608;

}
