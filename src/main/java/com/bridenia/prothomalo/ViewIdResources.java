/*
 * Holds named int ids as public static final fields of one final class, with no methods and no
 * instance state, so callers just read a field such as ViewIdResources.toolbar. Most fields get
 * their value in their own declaration and are compile-time constants. The other 38 are declared
 * without a value and get it in the static block at the end, which runs once when the class is
 * initialized. Both kinds read the same in source, but constants are copied into calling code at
 * compile time, while the others are read at run time. The first field, ALT, is 2131361792 and the
 * last, youtube_thumb_view_container, is 2131362612, a span of 821 values for 821 fields.
 */
package com.bridenia.prothomalo;

/**
 * Declared final, so no subclass can add or hide fields. No constructor is written, so Java
 * supplies a public no-argument one, but an instance carries no state and every use goes through
 * the static fields. Nothing here maps a value back to its name; finding the field for a given int
 * means comparing it with each field in turn.
 */
public final class ViewIdResources {
    /**
     * Lowest value in the class. The initializer is a constant expression on a static final int,
     * so this is a compile-time constant. A calling class gets the literal copied in, so changing
     * the number here has no effect on callers until they are recompiled too.
     */
    public static final int ALT = 2131361792;
    public static final int CTRL = 2131361793;
    public static final int FUNCTION = 2131361794;
    public static final int META = 2131361795;
    public static final int SHIFT = 2131361796;
    /**
     * Ends the upper-case run, ALT through SYM at 2131361792 to 2131361797. The next field,
     * accessibility_action_clickable_span, takes 2131361798, because names that start with a
     * capital letter sort ahead of lower-case ones when compared by character code.
     */
    public static final int SYM = 2131361797;
    public static final int accessibility_action_clickable_span = 2131361798;
    /**
     * Thirty-two numbered fields follow, _0 to _31, ordered as strings rather than as numbers. _1
     * is 2131361800, then _10 through _19 take 2131361801 to 2131361810, and only then does _2 get
     * 2131361811. Reach one by its name, not by adding an index to _0's value: 2131361799 plus 2
     * gives 2131361801, which is _10, not _2.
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
     * _2 lands at 2131361811, right after _19, because the character '2' sorts after '1' whatever
     * follows it. In the same way, _20 to _29 come before _3.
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
    public static final int accessibility_custom_action_3 = 2131361822;
    public static final int accessibility_custom_action_30 = 2131361823;
    /**
     * _31 is 2131361824 and is followed directly by _4 at 2131361825. The run ends with _9 at
     * 2131361830, so the 32 numbered ids fill 2131361799 to 2131361830 without a gap.
     */
    public static final int accessibility_custom_action_31 = 2131361824;
    public static final int accessibility_custom_action_4 = 2131361825;
    public static final int accessibility_custom_action_5 = 2131361826;
    public static final int accessibility_custom_action_6 = 2131361827;
    public static final int accessibility_custom_action_7 = 2131361828;
    public static final int accessibility_custom_action_8 = 2131361829;
    public static final int accessibility_custom_action_9 = 2131361830;
    /**
     * action0 at 2131361831 comes before action_bar because the digit '0' has a lower character
     * code than '_'.
     */
    public static final int action0 = 2131361831;
    /**
     * action_bar through action_bar_title take 2131361832 to 2131361838. The bare name comes first
     * because a name sorts before every longer name that starts with it; the suffixes then follow
     * in character order.
     */
    public static final int action_bar = 2131361832;
    public static final int action_bar_activity_content = 2131361833;
    public static final int action_bar_container = 2131361834;
    public static final int action_bar_root = 2131361835;
    public static final int action_bar_spinner = 2131361836;
    public static final int action_bar_subtitle = 2131361837;
    public static final int action_bar_title = 2131361838;
    public static final int action_bookmark = 2131361839;
    public static final int action_container = 2131361840;
    public static final int action_context_bar = 2131361841;
    public static final int action_divider = 2131361842;
    public static final int action_font_resize = 2131361843;
    public static final int action_home = 2131361844;
    public static final int action_image = 2131361845;
    public static final int action_login_signup = 2131361846;
    public static final int action_menu_divider = 2131361847;
    public static final int action_menu_presenter = 2131361848;
    public static final int action_mode_bar = 2131361849;
    public static final int action_mode_bar_stub = 2131361850;
    public static final int action_mode_close_button = 2131361851;
    public static final int action_my_app = 2131361852;
    public static final int action_notification = 2131361853;
    public static final int action_search = 2131361854;
    public static final int action_sections = 2131361855;
    public static final int action_text = 2131361856;
    /**
     * actions, 2131361857, comes after every action_ name, ending with action_text at 2131361856,
     * because 's' has a higher character code than '_'.
     */
    public static final int actions = 2131361857;
    public static final int activity_chooser_view_content = 2131361858;
    public static final int activity_image_preview_slider = 2131361859;
    /**
     * Declared without an initializer, so this is a blank final. The static block must assign it
     * exactly once, and the class does not compile if that assignment is missing or repeated.
     * Because it is not a compile-time constant, it cannot be a case label in a switch or an
     * annotation value, and reading it from another class initializes this class first. Its value,
     * 2131361860, fills the slot between activity_image_preview_slider and
     * activity_youtube_player_youtube_fragment.
     */
    public static final int activity_web;
    /**
     * Also assigned in the static block, to 2131361861, one above activity_web. The next field,
     * activity_youtube_player_youtube_fragment, resumes the inline values at 2131361862.
     */
    public static final int activity_web_progress;
    public static final int activity_youtube_player_youtube_fragment = 2131361862;
    /**
     * The adView family shows how names order here: adView 2131361863, adView2,
     * adView2StoryDetails 2131361865, adView_2 2131361867, then add 2131361868. adView2 sorts
     * before adView2StoryDetails because it is a prefix of it. '2' sorts before '_'. adView comes
     * before add because 'V' has a lower character code than 'd'.
     */
    public static final int adView = 2131361863;
    /**
     * Blank final given 2131361864 in the static block. A switch over ids can use adView and
     * adView2StoryDetails as case labels but not this field. An if-else chain comparing with ==
     * works for all three.
     */
    public static final int adView2;
    public static final int adView2StoryDetails = 2131361865;
    public static final int adViewStoryDetails = 2131361866;
    /**
     * Differs from adView2 only by the underscore. Java names are exact to the character, so these
     * are separate fields, with values 2131361864 and 2131361867, and mixing them up gives a value
     * three away.
     */
    public static final int adView_2 = 2131361867;
    public static final int add = 2131361868;
    public static final int add_topics_continuation_placeholder = 2131361869;
    public static final int add_topics_divider_line = 2131361870;
    public static final int add_topics_message_container = 2131361871;
    public static final int add_topics_placeholder = 2131361872;
    public static final int adjust_height = 2131361873;
    public static final int adjust_width = 2131361874;
    public static final int ads_top_space = 2131361875;
    public static final int alertTitle = 2131361876;
    public static final int all = 2131361877;
    /**
     * Left blank here and set to 2131361878 in the static block, between all at 2131361877 and
     * also_read_hero_image_iv at 2131361879.
     */
    public static final int all_share;
    public static final int also_read_hero_image_iv = 2131361879;
    public static final int always = 2131361880;
    public static final int anchored = 2131361881;
    /**
     * Set to 2131361882 in the static block. The first read from another class triggers class
     * initialization, so callers see the assigned value rather than the int default of 0.
     */
    public static final int app_bar_main_appbar_layout;
    public static final int app_label_loading = 2131361883;
    public static final int async = 2131361884;
    public static final int attachment_download_container = 2131361885;
    public static final int attachment_download_placeholder = 2131361886;
    public static final int attachment_download_tv_description = 2131361887;
    public static final int author_bio_ll_author_name_location = 2131361888;
    public static final int author_bio_profile_image_view = 2131361889;
    public static final int author_bio_profile_info_tv = 2131361890;
    public static final int author_bio_profile_tv = 2131361891;
    public static final int author_bio_tv_author_bio = 2131361892;
    public static final int author_bio_tv_author_name = 2131361893;
    public static final int author_bio_twitter_follow_tv = 2131361894;
    public static final int author_image_row_tv_author_name = 2131361895;
    public static final int author_profile_list_claps_count = 2131361896;
    public static final int author_profile_list_comments_count = 2131361897;
    public static final int author_profile_list_follower_count = 2131361898;
    public static final int author_profile_list_item = 2131361899;
    public static final int author_profile_list_item_avatar = 2131361900;
    public static final int author_profile_list_item_linearlayout = 2131361901;
    public static final int author_profile_list_social_interaction_count = 2131361902;
    public static final int author_profile_list_view = 2131361903;
    public static final int author_profile_main_container = 2131361904;
    public static final int author_published_date_view = 2131361905;
    public static final int author_row = 2131361906;
    public static final int author_title_comment_count_outside_image_row_tv_author_name = 2131361907;
    public static final int author_title_outside_image_row_tv_title = 2131361908;
    public static final int auto = 2131361909;
    public static final int automatic = 2131361910;
    public static final int barrier = 2131361911;
    public static final int beginning = 2131361912;
    public static final int blank_widget_webView_container = 2131361913;
    public static final int block_quote_attribute_tv = 2131361914;
    public static final int block_quote_content_tv = 2131361915;
    public static final int block_quote_content_view = 2131361916;
    public static final int block_quote_element_share_widget = 2131361917;
    public static final int blocking = 2131361918;
    public static final int bookmarks_duplicate_view = 2131361919;
    public static final int bottom = 2131361920;
    public static final int bottom_navigation_view = 2131361921;
    public static final int bottom_separator = 2131361922;
    public static final int box_count = 2131361923;
    public static final int breaking_news_row_tv_breaking_story = 2131361924;
    public static final int breaking_news_story_item_vp_pager = 2131361925;
    public static final int browser_actions_header_text = 2131361926;
    public static final int browser_actions_menu_item_icon = 2131361927;
    public static final int browser_actions_menu_item_text = 2131361928;
    public static final int browser_actions_menu_items = 2131361929;
    public static final int browser_actions_menu_view = 2131361930;
    public static final int bundle_snapshot_item_dot_iview = 2131361931;
    public static final int bundle_snapshot_item_title_tview = 2131361932;
    public static final int bundle_with_half_lable_container_llayout = 2131361933;
    public static final int bundle_with_half_lable_number_of_stories_tview = 2131361934;
    public static final int bundle_with_half_lable_viewholder_container = 2131361935;
    public static final int bundle_with_half_lable_viewholder_cover_image = 2131361936;
    public static final int bundle_with_half_lable_viewholder_space = 2131361937;
    public static final int button = 2131361938;
    public static final int buttonPanel = 2131361939;
    public static final int call_to_action_view = 2131361940;
    public static final int cancel_action = 2131361941;
    public static final int cancel_button = 2131361942;
    public static final int center = 2131361943;
    public static final int centerCrop = 2131361944;
    public static final int centerInside = 2131361945;
    public static final int center_horizontal = 2131361946;
    public static final int center_vertical = 2131361947;
    public static final int chains = 2131361948;
    public static final int checkbox = 2131361949;
    public static final int checked = 2131361950;
    public static final int child_section_name = 2131361951;
    public static final int chronometer = 2131361952;
    public static final int circles = 2131361953;
    public static final int clip_horizontal = 2131361954;
    public static final int clip_vertical = 2131361955;
    public static final int collapseActionView = 2131361956;
    public static final int collapsed = 2131361957;
    /**
     * Blank final assigned 2131361958 in the static block, one below the inline
     * collection_fragment_progress_bar at 2131361959. The static block does not assign fields in
     * declaration order. That does no harm, because no assignment there reads another field.
     */
    public static final int collection_fragment_pb_end_progress;
    public static final int collection_fragment_progress_bar = 2131361959;
    public static final int collection_fragment_recycler_view = 2131361960;
    public static final int collection_fragment_swipeContainer = 2131361961;
    public static final int collection_name_row_tv_collection_name = 2131361962;
    public static final int collection_name_row_tv_collection_name_container = 2131361963;
    public static final int collection_tab_layout = 2131361964;
    public static final int collection_view_pager = 2131361965;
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
    public static final int comment_share_count_row_cl_count_row = 2131361976;
    public static final int comment_share_count_row_iv_comment_icon = 2131361977;
    public static final int comment_share_count_row_iv_share_icon = 2131361978;
    public static final int comment_share_count_row_tv_comment_count = 2131361979;
    public static final int comment_share_count_row_tv_share_count = 2131361980;
    public static final int confirmation_code = 2131361981;
    public static final int container = 2131361982;
    public static final int content = 2131361983;
    public static final int contentPanel = 2131361984;
    public static final int content_divider = 2131361985;
    public static final int contributor_name = 2131361986;
    public static final int coordinator = 2131361987;
    public static final int custom = 2131361988;
    public static final int customPanel = 2131361989;
    /**
     * The four custom_tool_bar fields without initializers get 2131361990, 2131361991, 2131361992
     * and 2131361994 in the static block. custom_tool_bar_notification_toggle_switch keeps its
     * inline 2131361993 between them, so the five values stay consecutive even though they are set
     * in two places.
     */
    public static final int custom_tool_bar_iv_back_image;
    public static final int custom_tool_bar_iv_share_image;
    public static final int custom_tool_bar_ll_main_container;
    /**
     * The only custom_tool_bar field initialized inline, so it is the only one of the five that is
     * a compile-time constant and can be a switch case label.
     */
    public static final int custom_tool_bar_notification_toggle_switch = 2131361993;
    public static final int custom_tool_bar_tv_title;
    /**
     * cw_0, cw_180, cw_270 and cw_90 take 2131361995 to 2131361998 in string order. cw_90
     * therefore has the highest value of the four, even though 90 is the smallest number in the
     * names, so a value cannot be worked out from the digits.
     */
    public static final int cw_0 = 2131361995;
    public static final int cw_180 = 2131361996;
    public static final int cw_270 = 2131361997;
    public static final int cw_90 = 2131361998;
    public static final int dark = 2131361999;
    public static final int decor_content_parent = 2131362000;
    public static final int default_activity_button = 2131362001;
    public static final int default_collection_row_rv_inner_collection = 2131362002;
    public static final int design_bottom_sheet = 2131362003;
    public static final int design_menu_item_action_area = 2131362004;
    public static final int design_menu_item_action_area_stub = 2131362005;
    public static final int design_menu_item_text = 2131362006;
    public static final int design_navigation_view = 2131362007;
    public static final int dialog_button = 2131362008;
    public static final int dimensions = 2131362009;
    public static final int direct = 2131362010;
    public static final int disableHome = 2131362011;
    public static final int disclaimer_tv = 2131362012;
    public static final int display_always = 2131362013;
    public static final int drawer_layout = 2131362014;
    public static final int edit_query = 2131362015;
    public static final int els_pb_indicator_layout = 2131362016;
    public static final int els_pb_indicator_view = 2131362017;
    public static final int email_container = 2131362018;
    public static final int end = 2131362019;
    public static final int end_padder = 2131362020;
    public static final int enterAlways = 2131362021;
    public static final int enterAlwaysCollapsed = 2131362022;
    public static final int entries_selector = 2131362023;
    /**
     * Set to 2131362024 in the static block, between entries_selector at 2131362023 and
     * exitUntilCollapsed at 2131362025.
     */
    public static final int error_message;
    public static final int exitUntilCollapsed = 2131362025;
    public static final int expand_activities_button = 2131362026;
    public static final int expanded = 2131362027;
    public static final int expanded_menu = 2131362028;

    /**
     * Resumes at 2131362029, one above expanded_menu's 2131362028. The blank line before it has no
     * effect on the values, which are written out on each line.
     */
    public static final int facebook_container = 2131362029;
    /**
     * Blank final assigned 2131362030 in the static block, filling the slot between
     * facebook_container and fb_login_button.
     */
    public static final int facebook_share;
    public static final int fb_login_button = 2131362031;
    public static final int fill = 2131362032;
    public static final int fill_horizontal = 2131362033;
    public static final int fill_vertical = 2131362034;
    public static final int filled = 2131362035;
    public static final int fitBottomStart = 2131362036;
    public static final int fitCenter = 2131362037;
    public static final int fitEnd = 2131362038;
    public static final int fitStart = 2131362039;
    public static final int fitXY = 2131362040;
    public static final int fixed = 2131362041;
    public static final int focusCrop = 2131362042;
    public static final int forever = 2131362043;
    /**
     * All three fragment_author_profile fields are blank finals, set to 2131362044, 2131362045 and
     * 2131362046 in the static block. They sit between forever at 2131362043 and
     * fragment_edit_profile_iv_profile_pic at 2131362047.
     */
    public static final int fragment_author_profile_pb_end_progress;
    public static final int fragment_author_profile_progress_bar;
    public static final int fragment_author_profile_recyclerview;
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
    public static final int fragment_login_tet_email = 2131362059;
    public static final int fragment_login_tet_password = 2131362060;
    public static final int fragment_login_til_email = 2131362061;
    public static final int fragment_login_til_password = 2131362062;
    /**
     * Set to 2131362063 by the first statement of the static block. Each statement there stores
     * its own literal, so the order they run in does not change any value.
     */
    public static final int fragment_my_app_rv;
    public static final int fragment_my_comments_iv_comment = 2131362064;
    /**
     * Inline, so a compile-time constant. The next field, fragment_my_comments_pb_progress, gets
     * 2131362066 only in the static block. The two look alike, yet only this one can be a switch
     * case label.
     */
    public static final int fragment_my_comments_pb_end_progress = 2131362065;
    public static final int fragment_my_comments_pb_progress;
    public static final int fragment_my_comments_tv_comment = 2131362067;
    /**
     * Assigned 2131362068 in the static block. Its neighbours fragment_my_comments_tv_comment
     * (2131362067) and fragment_my_profile_iv_profile_pic (2131362069) are inline constants.
     */
    public static final int fragment_my_comments_tv_no_comments;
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
    public static final int fragment_new_pw_otp_ti = 2131362082;
    public static final int fragment_new_pw_otp_til = 2131362083;
    public static final int fragment_new_pw_ti_password = 2131362084;
    public static final int fragment_new_pw_til_password = 2131362085;
    /**
     * Blank final set to 2131362086 in the static block, between fragment_new_pw_til_password at
     * 2131362085 and fragment_otp_info at 2131362087.
     */
    public static final int fragment_notifications_recyclerview;
    public static final int fragment_otp_info = 2131362087;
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
    /**
     * The four medium-rectangle fields run from 2131362098 to 2131362101. The unnumbered name
     * comes first because it is a prefix of the others; then come 2, 3 and 4.
     */
    public static final int fragment_story_detail_pager_medium_rectangle_adview = 2131362098;
    public static final int fragment_story_detail_pager_medium_rectangle_adview2 = 2131362099;
    public static final int fragment_story_detail_pager_medium_rectangle_adview3 = 2131362100;
    public static final int fragment_story_detail_pager_medium_rectangle_adview4 = 2131362101;
    /**
     * This field and fragment_story_detail_rv_recycler_view are blank finals set to 2131362102 and
     * 2131362103 near the end of the static block, between the last medium-rectangle field and
     * gallery_item_view_photo.
     */
    public static final int fragment_story_detail_pb_progress;
    public static final int fragment_story_detail_rv_recycler_view;
    public static final int gallery_item_view_photo = 2131362104;
    public static final int gallery_item_view_photo_title = 2131362105;
    public static final int genre = 2131362106;
    public static final int ghost_view = 2131362107;
    public static final int give_us_a_review_landmine_button = 2131362108;
    public static final int give_us_a_review_landmine_main_layout = 2131362109;
    public static final int give_us_a_review_landmine_text_1 = 2131362110;
    public static final int give_us_a_review_landmine_text_2 = 2131362111;
    public static final int gmail_login_button = 2131362112;
    public static final int gone = 2131362113;
    public static final int google_container = 2131362114;
    public static final int group_divider = 2131362115;
    public static final int groups = 2131362116;
    public static final int half_featured_author_title_row_cl_container = 2131362117;
    public static final int half_featured_author_title_row_cv_author_container = 2131362118;
    public static final int half_featured_author_title_row_tv_title = 2131362119;
    public static final int half_left_image_child_row_cv_main_container = 2131362120;
    public static final int half_left_image_child_row_iv_hero_icon = 2131362121;
    public static final int half_left_image_child_row_premium_start_icon = 2131362122;
    public static final int half_title_below_image_row_cl_main_container = 2131362123;
    public static final int half_title_below_image_row_iv_hero_icon = 2131362124;
    public static final int half_title_below_image_row_iv_story_template_icon = 2131362125;
    public static final int half_title_below_image_row_ll_text_container = 2131362126;
    public static final int half_title_below_image_row_premium_start_icon = 2131362127;
    public static final int half_title_below_image_row_tv_section_tv = 2131362128;
    public static final int half_title_below_image_row_tv_title = 2131362129;
    public static final int half_title_below_large_image_row_cl_main_container = 2131362130;
    public static final int half_title_below_large_image_row_comment_count_row = 2131362131;
    public static final int half_title_below_large_image_row_iv_hero_icon = 2131362132;
    public static final int half_title_below_large_image_row_premium_start_icon = 2131362133;
    public static final int heart_off = 2131362134;
    public static final int heart_on = 2131362135;
    public static final int height = 2131362136;
    public static final int hidden = 2131362137;
    public static final int home = 2131362138;
    public static final int homeAsUp = 2131362139;
    public static final int home_container = 2131362140;
    public static final int home_divider = 2131362141;
    public static final int home_duplicate_view = 2131362142;
    public static final int home_notification_vh_main_container = 2131362143;
    public static final int home_notification_vh_text = 2131362144;
    public static final int home_notification_vh_time_log = 2131362145;
    public static final int home_notification_vh_title = 2131362146;
    public static final int home_top_ad_view_holder_adview = 2131362147;
    public static final int horizontal = 2131362148;
    public static final int icon = 2131362149;
    public static final int icon_group = 2131362150;
    public static final int icon_only = 2131362151;
    public static final int ifRoom = 2131362152;
    public static final int image = 2131362153;
    public static final int image_preview_page_count_tv = 2131362154;
    public static final int image_preview_toolbar = 2131362155;
    public static final int index_number = 2131362156;
    public static final int info = 2131362157;
    public static final int info_login_signup = 2131362158;
    public static final int inline = 2131362159;
    public static final int invisible = 2131362160;
    public static final int italic = 2131362161;
    public static final int item_touch_helper_previous_elevation = 2131362162;
    public static final int labeled = 2131362163;
    public static final int large = 2131362164;
    public static final int largeLabel = 2131362165;
    public static final int large_image_story_cv_main_container = 2131362166;
    public static final int large_image_story_iv_hero_image = 2131362167;
    public static final int large_image_story_premium_start_icon = 2131362168;
    /**
     * The layout_poll_state fields follow their suffixes in character order: the ib_ and iv_
     * fields first, then ll_, then the question_ group, with tv_description last at 2131362183.
     */
    public static final int layout_poll_state_ib_email = 2131362169;
    public static final int layout_poll_state_ib_facebook = 2131362170;
    public static final int layout_poll_state_ib_google_plus = 2131362171;
    public static final int layout_poll_state_ib_twitter = 2131362172;
    public static final int layout_poll_state_iv_arrow = 2131362173;
    public static final int layout_poll_state_iv_polltype = 2131362174;
    public static final int layout_poll_state_ll_social_share = 2131362175;
    public static final int layout_poll_state_question_ll_thank_you_login = 2131362176;
    public static final int layout_poll_state_question_ll_thank_you_screen = 2131362177;
    public static final int layout_poll_state_question_tv_people_agree_with_you = 2131362178;
    public static final int layout_poll_state_question_tv_thank_you_login = 2131362179;
    public static final int layout_poll_state_question_tv_thank_you_percentage = 2131362180;
    public static final int layout_poll_state_question_tv_thank_you_text = 2131362181;
    public static final int layout_poll_state_question_tv_view_complete_result = 2131362182;
    public static final int layout_poll_state_tv_description = 2131362183;
    public static final int left = 2131362184;
    public static final int left_image_child_row_cv_main_container = 2131362185;
    public static final int left_image_child_row_iv_hero_icon = 2131362186;
    public static final int left_image_child_row_iv_story_template_icon = 2131362187;
    public static final int left_image_child_row_premium_start_icon = 2131362188;
    public static final int left_image_child_row_tag_holder = 2131362189;
    public static final int left_image_medium_row_cv_main_container = 2131362190;
    public static final int left_image_medium_row_iv_hero_icon = 2131362191;
    public static final int light = 2131362192;
    public static final int line1 = 2131362193;
    public static final int line3 = 2131362194;
    public static final int linear = 2131362195;
    public static final int linkedin_container = 2131362196;
    public static final int listMode = 2131362197;
    public static final int list_item = 2131362198;
    public static final int listicle_card_count_tv = 2131362199;
    public static final int live_animator_icon_container = 2131362200;
    public static final int live_animator_icon_view = 2131362201;
    public static final int live_blog_icon = 2131362202;
    public static final int live_blog_key_event_tv = 2131362203;
    public static final int live_blog_time_stamp_element = 2131362204;
    public static final int live_blog_tv_closed_time = 2131362205;
    /**
     * Several load_more_row names come in pairs that differ only by a trailing 2, such as
     * ll_main_container at 2131362207 and ll_main_container2 at 2131362208. Using the wrong twin
     * gives a value one away.
     */
    public static final int load_more_row_layout = 2131362206;
    public static final int load_more_row_ll_main_container = 2131362207;
    public static final int load_more_row_ll_main_container2 = 2131362208;
    public static final int load_more_row_tv_more_text = 2131362209;
    public static final int load_more_row_tv_more_text2 = 2131362210;
    public static final int load_more_row_tv_title = 2131362211;
    public static final int load_more_row_tv_title2 = 2131362212;
    public static final int loader_progress = 2131362213;
    public static final int loading_panel = 2131362214;
    public static final int login_fragment_tv_forgot_password = 2131362215;
    public static final int magazine_group_item_view_recyclerview = 2131362216;
    public static final int magazine_listing_item_btn_buy_now = 2131362217;
    public static final int magazine_listing_item_cv_main_container = 2131362218;
    public static final int magazine_listing_item_iv_cover_image = 2131362219;
    public static final int main_activity_progress_bar_layout = 2131362220;
    public static final int masked = 2131362221;
    public static final int material = 2131362222;
    public static final int media_actions = 2131362223;
    public static final int menu_error_message = 2131362224;
    public static final int menu_expand_button = 2131362225;
    public static final int menu_group_divider = 2131362226;
    public static final int menu_item_name = 2131362227;
    public static final int message = 2131362228;
    public static final int messenger_send_button = 2131362229;
    public static final int middle = 2131362230;
    public static final int mini = 2131362231;
    public static final int more_container = 2131362232;
    public static final int mtrl_child_content_container = 2131362233;
    public static final int mtrl_internal_children_alpha_tag = 2131362234;
    public static final int multiply = 2131362235;
    public static final int my_app_option_element_holder_iv_icon = 2131362236;
    public static final int my_app_option_element_holder_tv_name = 2131362237;
    public static final int my_app_option_element_holder_v_border = 2131362238;
    public static final int my_subscription_btn_upgrade = 2131362239;
    public static final int native_ad2_container = 2131362240;
    public static final int native_ad_view_AdChoiceView = 2131362241;
    public static final int native_ad_view_holder_ll_progressbar = 2131362242;
    public static final int native_ad_view_iv_icon = 2131362243;
    public static final int native_ad_view_tv_advertiser = 2131362244;
    public static final int native_ad_view_tv_body = 2131362245;
    public static final int native_ad_view_tv_call_to_action = 2131362246;
    public static final int native_ad_view_tv_title = 2131362247;
    public static final int native_adview_root = 2131362248;
    public static final int native_adview_root_2 = 2131362249;
    public static final int nav_drawer_header_container = 2131362250;
    public static final int nav_drawer_main_tv_email = 2131362251;
    public static final int nav_drawer_main_tv_heading = 2131362252;
    public static final int nav_menu_recyclerview = 2131362253;
    public static final int navigate_to_topics_screen_btn = 2131362254;
    public static final int navigation_header_container = 2131362255;
    public static final int never = 2131362256;
    public static final int never_display = 2131362257;
    public static final int no_image_child_row_ll_main_container = 2131362258;
    public static final int no_image_child_row_premium_start_icon = 2131362259;
    public static final int no_image_child_row_v_divider = 2131362260;
    public static final int no_image_child_row_v_divider2 = 2131362261;
    public static final int none = 2131362262;
    public static final int normal = 2131362263;
    public static final int notification_background = 2131362264;
    public static final int notification_duplicate_view = 2131362265;
    /**
     * Blank final given 2131362266 in the static block, between notification_duplicate_view at
     * 2131362265 and notification_main_column at 2131362267.
     */
    public static final int notification_list_empty_text_view;
    public static final int notification_main_column = 2131362267;
    public static final int notification_main_column_container = 2131362268;
    public static final int off = 2131362269;
    public static final int on = 2131362270;
    public static final int open_graph = 2131362271;
    public static final int opinion_child_row_iv_author_avatar = 2131362272;
    public static final int opinion_child_row_ll_main_container = 2131362273;
    public static final int outline = 2131362274;
    public static final int packed = 2131362275;
    public static final int page = 2131362276;
    public static final int parallax = 2131362277;
    public static final int parent = 2131362278;
    public static final int parentPanel = 2131362279;
    public static final int parent_matrix = 2131362280;
    public static final int parent_twitter_layout = 2131362281;
    public static final int percent = 2131362282;
    public static final int photo_story_date_tv = 2131362283;
    public static final int photo_story_header_social_share_widget = 2131362284;
    public static final int photo_story_hero_image_view = 2131362285;
    public static final int photo_story_hero_tv_image_caption = 2131362286;
    public static final int photo_story_photo_placeholder = 2131362287;
    public static final int photo_story_title_tv = 2131362288;
    public static final int photo_story_tv_summary = 2131362289;
    public static final int pin = 2131362290;
    public static final int poll_content_layout = 2131362291;
    public static final int poll_hero_image = 2131362292;
    public static final int poll_loading_view = 2131362293;
    public static final int poll_login_result_container = 2131362294;
    public static final int poll_option_rg = 2131362295;
    public static final int poll_question_layout = 2131362296;
    public static final int poll_question_text = 2131362297;
    public static final int poll_radio_button = 2131362298;
    public static final int poll_share = 2131362299;
    public static final int poll_type_element_vertical_dotted_line = 2131362300;
    public static final int poll_vote_button = 2131362301;
    public static final int position = 2131362302;
    public static final int privacy_policy = 2131362303;
    public static final int progress_bar = 2131362304;
    public static final int progress_bar_layout = 2131362305;
    public static final int progress_bar_text = 2131362306;
    public static final int progress_circular = 2131362307;
    public static final int progress_horizontal = 2131362308;
    public static final int progress_image = 2131362309;
    /**
     * Its value, 2131362310, is one above progress_image's 2131362309 and one below
     * quote_content_tv's 2131362311. Here the numbering follows line order rather than where the
     * name would fall in an alphabetical sort.
     */
    public static final int bridenia_link_tv = 2131362310;
    public static final int quote_content_tv = 2131362311;
    /**
     * The attribute headline and sub-headline fields take 2131362312 and 2131362313. The blank
     * lines around them and the fields that follow do not affect the values.
     */
    public static final int quote_content_tv_attribute_headline = 2131362312;

    public static final int quote_content_tv_attribute_sub_headline = 2131362313;

    public static final int quote_element_iv_attribute_avtar = 2131362314;
    public static final int quote_element_share_widget = 2131362315;
    public static final int quote_icon = 2131362316;
    public static final int quote_tweet_holder = 2131362317;

    public static final int radial = 2131362318;

    public static final int radio = 2131362319;

    public static final int reference_title_placeholder_tv = 2131362320;
    public static final int references_story_element_container = 2131362321;
    public static final int related_hero_image_iv = 2131362322;
    public static final int related_list_recycler_view = 2131362323;
    public static final int resend_button = 2131362324;
    public static final int resize_text_apply_button = 2131362325;
    public static final int resize_text_placeholder = 2131362326;
    public static final int restart = 2131362327;
    /**
     * retry_button and retry_container are blank finals set to 2131362328 and 2131362329 in the
     * static block, between restart at 2131362327 and reusable_login_or_logout at 2131362330.
     */
    public static final int retry_button;
    public static final int retry_container;
    public static final int reusable_login_or_logout = 2131362330;
    public static final int reverse = 2131362331;

    /**
     * Resumes inline at 2131362332 after the blank line. right, right_icon and right_side take
     * three consecutive values, and the bare name comes first as the shortest.
     */
    public static final int right = 2131362332;

    public static final int right_icon = 2131362333;
    public static final int right_side = 2131362334;
    public static final int ring = 2131362335;
    public static final int rl_share_closed = 2131362336;
    public static final int row_tv_related_title2 = 2131362337;
    public static final int rv_table_view = 2131362338;
    public static final int save_image_matrix = 2131362339;
    public static final int save_non_transition_alpha = 2131362340;
    public static final int save_scale_type = 2131362341;
    public static final int screen = 2131362342;
    public static final int scroll = 2131362343;
    public static final int scrollIndicatorDown = 2131362344;
    public static final int scrollIndicatorUp = 2131362345;
    public static final int scrollView = 2131362346;
    public static final int scrollable = 2131362347;
    public static final int search_badge = 2131362348;
    public static final int search_bar = 2131362349;
    public static final int search_button = 2131362350;
    public static final int search_close_btn = 2131362351;
    public static final int search_edit_frame = 2131362352;
    public static final int search_go_btn = 2131362353;
    public static final int search_list_fragment_cv_search_container = 2131362354;
    /**
     * Of the eight search_list_fragment fields, four are blank finals set in the static block:
     * iv_back 2131362355, iv_voice_search 2131362356, pb_progress 2131362359 and tet_search
     * 2131362361. The inline ones, such as cv_search_container at 2131362354, remain compile-time
     * constants.
     */
    public static final int search_list_fragment_iv_back;
    public static final int search_list_fragment_iv_voice_search;
    public static final int search_list_fragment_ll_search_container = 2131362357;
    public static final int search_list_fragment_pb_end_progress = 2131362358;
    public static final int search_list_fragment_pb_progress;
    public static final int search_list_fragment_rv_recycler_view = 2131362360;
    public static final int search_list_fragment_tet_search;
    public static final int search_list_fragment_tv_no_search_result = 2131362362;
    public static final int search_mag_icon = 2131362363;
    public static final int search_plate = 2131362364;
    public static final int search_src_text = 2131362365;
    public static final int search_voice_btn = 2131362366;
    public static final int section_block_title_author_row_item_rating_bar = 2131362367;
    public static final int section_block_title_author_row_main_container = 2131362368;
    public static final int section_block_title_author_row_tv_section_name = 2131362369;
    public static final int section_block_title_author_row_tv_title = 2131362370;
    /**
     * Blank final given 2131362371 in the static block, one below section_pager_toolbar's inline
     * 2131362372.
     */
    public static final int section_pager_appBarLayout;
    public static final int section_pager_toolbar = 2131362372;
    public static final int section_parent_group_icon = 2131362373;
    public static final int select_dialog_listview = 2131362374;
    public static final int selected = 2131362375;
    public static final int settings_duplicate_view = 2131362376;
    public static final int settings_list_item_view_icon = 2131362377;
    public static final int settings_list_item_view_title = 2131362378;
    public static final int settings_text_resize_radio_group = 2131362379;
    public static final int shortcut = 2131362380;
    public static final int showCustom = 2131362381;
    public static final int showHome = 2131362382;
    public static final int showTitle = 2131362383;
    public static final int sign_in_button = 2131362384;
    public static final int small = 2131362385;
    public static final int smallLabel = 2131362386;
    public static final int small_news_description = 2131362387;
    public static final int smartisan = 2131362388;
    public static final int snackbar_action = 2131362389;
    public static final int snackbar_text = 2131362390;
    public static final int snap = 2131362391;
    public static final int snapMargins = 2131362392;
    public static final int social_share_viewholder_widget = 2131362393;
    public static final int space = 2131362394;
    public static final int spacer = 2131362395;
    /**
     * Set to 2131362396 in the static block, between spacer at 2131362395 and split_action_bar at
     * 2131362397.
     */
    public static final int splash_screen_main_container;
    public static final int split_action_bar = 2131362397;
    public static final int sponsor_container = 2131362398;
    public static final int sponsor_details = 2131362399;
    public static final int sponsor_icon = 2131362400;
    public static final int sponsor_image = 2131362401;
    public static final int sponsor_name = 2131362402;
    public static final int spread = 2131362403;
    public static final int spread_inside = 2131362404;
    public static final int src_atop = 2131362405;
    public static final int src_in = 2131362406;
    public static final int src_over = 2131362407;
    public static final int standard = 2131362408;
    public static final int start = 2131362409;
    public static final int status_bar_latest_event_content = 2131362410;
    public static final int story_also_read_headline = 2131362411;
    public static final int story_also_read_main_container = 2131362412;
    public static final int story_answer_element_holder_tv_answer = 2131362413;
    public static final int story_bigfact_element_holder_attribution_tv = 2131362414;
    public static final int story_bigfact_element_holder_content_tv = 2131362415;
    public static final int story_blurb_content_tv = 2131362416;
    public static final int story_detail_container = 2131362417;
    public static final int story_element_author_view_holder_main_container = 2131362418;
    public static final int story_image_element_holder_iv_image = 2131362419;
    public static final int story_image_element_holder_tv_image_caption = 2131362420;
    public static final int story_image_gallery_caption_tv = 2131362421;
    public static final int story_image_gallery_imv = 2131362422;
    public static final int story_image_gallery_iv_left_arrow = 2131362423;
    public static final int story_image_gallery_iv_right_arrow = 2131362424;
    public static final int story_image_gallery_page_count_ll = 2131362425;
    public static final int story_image_gallery_page_count_tv = 2131362426;
    public static final int story_image_gallery_tv_slideshow_caption = 2131362427;
    public static final int story_image_gallery_view_pager = 2131362428;
    public static final int story_js_embed_view_holder_wv = 2131362429;
    public static final int story_js_embed_view_holder_wv_2 = 2131362430;
    public static final int story_notification_vh_hero_icon = 2131362431;
    public static final int story_notification_vh_main_container = 2131362432;
    public static final int story_notification_vh_time_log = 2131362433;
    public static final int story_notification_vh_title = 2131362434;
    /**
     * Set to 2131362435 in the static block. story_pager_vp_pager gets 2131362437 there too, with
     * story_page_toolbar's inline 2131362436 between them. The story_page_ names sort before
     * story_pager_vp_pager because '_' has a lower character code than 'r'.
     */
    public static final int story_page_appBarLayout;
    public static final int story_page_toolbar = 2131362436;
    public static final int story_pager_vp_pager;
    public static final int story_qa_answer_tv = 2131362438;
    public static final int story_qa_question_text = 2131362439;
    public static final int story_qa_question_tv = 2131362440;
    public static final int story_question_element_holder_tv_question = 2131362441;
    public static final int story_related_headline = 2131362442;
    public static final int story_related_main_container = 2131362443;
    public static final int story_summary_content_tv = 2131362444;
    public static final int story_tag_view_holder_flow_layout = 2131362445;
    public static final int story_text_element_holder_tv_text = 2131362446;
    public static final int story_title_element_holder_tv_text = 2131362447;
    public static final int story_web_element_holder_webview = 2131362448;
    public static final int stretch = 2131362449;
    public static final int submenuarrow = 2131362450;
    public static final int submit_area = 2131362451;
    public static final int tabMode = 2131362452;
    public static final int table_cell_itemview_tl = 2131362453;
    public static final int table_view_next_button = 2131362454;
    public static final int table_view_previous_button = 2131362455;
    public static final int table_view_search_et = 2131362456;
    public static final int tag_accessibility_actions = 2131362457;
    public static final int tag_accessibility_clickable_spans = 2131362458;
    public static final int tag_accessibility_heading = 2131362459;
    public static final int tag_accessibility_pane_title = 2131362460;
    /**
     * The four tag_list fields are blank finals: els_progress_bar 2131362461, empty_text_view
     * 2131362462, progress_bar 2131362463 and recycler_view 2131362464. The static block assigns
     * them last and in reverse of this order, which is fine because each needs exactly one
     * assignment before initialization ends.
     */
    public static final int tag_list_els_progress_bar;
    public static final int tag_list_empty_text_view;
    public static final int tag_list_progress_bar;
    public static final int tag_list_recycler_view;
    public static final int tag_name = 2131362465;
    public static final int tag_screen_reader_focusable = 2131362466;
    public static final int tag_transition_group = 2131362467;
    public static final int tag_unhandled_key_event_manager = 2131362468;
    public static final int tag_unhandled_key_listeners = 2131362469;
    public static final int test_tv_title = 2131362470;
    public static final int text = 2131362471;
    public static final int text2 = 2131362472;
    public static final int textSpacerNoButtons = 2131362473;
    public static final int textSpacerNoTitle = 2131362474;
    public static final int textStart = 2131362475;
    public static final int text_input_password_toggle = 2131362476;
    public static final int text_story_date_tv = 2131362477;
    public static final int text_story_header_social_share_widget = 2131362478;
    public static final int text_story_hero_image_view = 2131362479;
    public static final int text_story_hero_tv_image_caption = 2131362480;
    public static final int text_story_info_sub_headline_tv = 2131362481;
    public static final int text_story_info_view_tv_subject_topic = 2131362482;
    public static final int text_story_title_tv = 2131362483;
    public static final int text_story_tv_summary = 2131362484;
    public static final int textinput_counter = 2131362485;
    public static final int textinput_error = 2131362486;
    public static final int textinput_helper_text = 2131362487;
    public static final int time = 2131362488;
    public static final int title = 2131362489;
    public static final int titleDividerNoCustom = 2131362490;
    /**
     * The title_below and title_inside groups run from 2131362491 to 2131362518. Fields sharing a
     * long prefix stay together, so each group's container, icon and title fields take adjacent
     * values.
     */
    public static final int title_below_image_block_section_horizontal_scroll_row_cl_main_container = 2131362491;
    public static final int title_below_image_block_section_horizontal_scroll_row_iv_hero_icon = 2131362492;
    public static final int title_below_image_transparent_bg_row_cl_main_container = 2131362493;
    public static final int title_below_image_transparent_bg_row_iv_hero_icon = 2131362494;
    public static final int title_below_image_transparent_bg_row_premium_start_icon = 2131362495;
    public static final int title_below_image_transparent_bg_row_title_author_layout = 2131362496;
    public static final int title_below_large_image_card_row_cv = 2131362497;
    public static final int title_below_large_image_row_cl_main_container = 2131362498;
    public static final int title_below_large_image_row_cv_main_container = 2131362499;
    public static final int title_below_large_image_row_iv_hero_icon = 2131362500;
    public static final int title_below_large_image_row_media_icon = 2131362501;
    public static final int title_below_large_image_row_premium_start_icon = 2131362502;
    public static final int title_below_large_image_row_section_title_author = 2131362503;
    public static final int title_inside_image_gradient_header_row_cv_main_container = 2131362504;
    public static final int title_inside_image_gradient_header_row_iv_hero_icon = 2131362505;
    public static final int title_inside_image_gradient_header_row_premium_start_icon = 2131362506;
    public static final int title_inside_image_gradient_view = 2131362507;
    public static final int title_inside_image_gradient_view_iv_story_template_icon = 2131362508;
    public static final int title_inside_image_grid_row_cl_main_container = 2131362509;
    public static final int title_inside_image_grid_row_iv_hero_icon = 2131362510;
    public static final int title_inside_image_grid_row_premium_start_icon = 2131362511;
    public static final int title_inside_image_grid_row_tv_title = 2131362512;
    public static final int title_inside_image_header_row_cv_main_container = 2131362513;
    public static final int title_inside_image_header_row_iv_hero_icon = 2131362514;
    public static final int title_inside_image_header_row_premium_start_icon = 2131362515;
    public static final int title_inside_image_slider_circle_indicator = 2131362516;
    public static final int title_inside_image_slider_cl_slideshow_container = 2131362517;
    public static final int title_inside_image_slider_vp_pager = 2131362518;
    public static final int title_template = 2131362519;
    /**
     * toolBar at 2131362520 and toolbar at 2131362521 are distinct fields because Java names are
     * case-sensitive. The names are easy to mix up, and the wrong one yields a value one off.
     */
    public static final int toolBar = 2131362520;
    public static final int toolbar = 2131362521;
    /**
     * Blank final set to 2131362522 in the static block, between toolbar at 2131362521 and top at
     * 2131362523.
     */
    public static final int toolbar_container;
    public static final int top = 2131362523;
    public static final int topPanel = 2131362524;
    public static final int touch_outside = 2131362525;
    public static final int transition_current_scene = 2131362526;
    public static final int transition_layout_save = 2131362527;
    public static final int transition_position = 2131362528;
    public static final int transition_scene_layoutid_cache = 2131362529;
    public static final int transition_transform = 2131362530;
    public static final int trending_stories_circle_container = 2131362531;
    public static final int trending_stories_item_ll_main_container = 2131362532;
    public static final int trending_stories_item_premium_start_icon = 2131362533;
    public static final int trending_stories_item_tv_trending_story = 2131362534;
    public static final int trending_stories_item_tv_trending_story_number = 2131362535;
    public static final int triangle = 2131362536;
    public static final int tv_item_index = 2131362537;
    /**
     * The tw__ fields take 2131362538 to 2131362560 in string order. They come before
     * tweet_media_view at 2131362561 because '_' has a lower character code than 'e'.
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
    public static final int tweet_media_view = 2131362561;
    public static final int twitter_container = 2131362562;
    public static final int twitter_login_button = 2131362563;
    /**
     * Set to 2131362564 in the static block, between twitter_login_button at 2131362563 and
     * unchecked at 2131362565.
     */
    public static final int twitter_share;
    public static final int unchecked = 2131362565;
    public static final int underline = 2131362566;
    public static final int uniform = 2131362567;
    public static final int unknown = 2131362568;
    public static final int unlabeled = 2131362569;
    public static final int up = 2131362570;
    public static final int useLogo = 2131362571;
    public static final int user_profile_element_holder_btn_sign_in = 2131362572;
    public static final int user_profile_element_holder_iv_avatar = 2131362573;
    public static final int user_profile_element_holder_ll_user_info = 2131362574;
    public static final int user_profile_element_holder_tv_email = 2131362575;
    public static final int user_profile_element_holder_tv_name = 2131362576;
    public static final int user_profile_element_holder_tv_show_more = 2131362577;
    public static final int vertical = 2131362578;
    public static final int video_control_view = 2131362579;
    public static final int video_progress_view = 2131362580;
    public static final int video_story_date_tv = 2131362581;
    public static final int video_story_header_social_share_widget = 2131362582;
    public static final int video_story_title_tv = 2131362583;
    public static final int video_story_tv_summary = 2131362584;
    public static final int video_story_youtube_thumbnail = 2131362585;
    public static final int video_view = 2131362586;
    public static final int view_expandable_contentLayout = 2131362587;
    public static final int view_expandable_headerlayout = 2131362588;
    public static final int view_offset_helper = 2131362589;
    public static final int visible = 2131362590;
    public static final int water_drop = 2131362591;
    public static final int webView = 2131362592;
    public static final int webViewProgress = 2131362593;
    public static final int webView_container = 2131362594;
    public static final int webview_layout_tv_comment = 2131362595;
    public static final int wide = 2131362596;
    /**
     * widget_ad_view_holder_fl_container at 2131362598 and widget_ad_view_holder_fl_container_new
     * at 2131362599 differ only by the _new suffix, and the shorter name takes the lower value.
     */
    public static final int widget_ad_view_holder_adview = 2131362597;
    public static final int widget_ad_view_holder_fl_container = 2131362598;
    public static final int widget_ad_view_holder_fl_container_new = 2131362599;
    public static final int widget_ad_view_holder_ll_progressbar = 2131362600;
    public static final int widget_js_embed_view_holder_wv = 2131362601;
    public static final int widget_template_item_ll_main_container = 2131362602;
    public static final int widget_template_item_pb_progress_bar = 2131362603;
    public static final int widget_template_item_wv_view = 2131362604;
    public static final int width = 2131362605;
    public static final int withText = 2131362606;
    public static final int wrap = 2131362607;
    public static final int wrap_content = 2131362608;
    public static final int year = 2131362609;
    public static final int youtube_element_share_widget = 2131362610;
    public static final int youtube_element_thumbnail = 2131362611;

    /**
     * Last field and highest value. Adding more than 16,121,035 to it passes Integer.MAX_VALUE,
     * 2147483647, and wraps to a negative int, so arithmetic on these ids has little headroom.
     */
    public static final int youtube_thumb_view_container = 2131362612;

    static {
        // Runs once, when the class is first initialized, and gives each of the 38 blank finals
        // its only value. Reading a compile-time constant elsewhere does not start it, but the
        // first read of any field set here does. A new field declared without an initializer needs
        // a line here, or the class no longer compiles.
        fragment_my_app_rv = 2131362063;
        // Like every line here, a plain literal that reads no other field, so these statements can
        // be reordered without changing any value.
        fragment_author_profile_pb_end_progress = 2131362044;
        fragment_author_profile_progress_bar = 2131362045;
        fragment_author_profile_recyclerview = 2131362046;
        // error_message gets 2131362024 here, next to the retry assignments, though in the
        // declarations the three fields are far apart.
        error_message = 2131362024;
        retry_button = 2131362328;
        retry_container = 2131362329;
        // facebook_share, all_share and twitter_share are set together to 2131362030, 2131361878
        // and 2131362564. The values are out of order relative to each other because each matches
        // the field's own slot in the declarations.
        facebook_share = 2131362030;
        all_share = 2131361878;
        twitter_share = 2131362564;
        fragment_my_comments_pb_progress = 2131362066;
        fragment_my_comments_tv_no_comments = 2131362068;
        fragment_notifications_recyclerview = 2131362086;
        // Once this assignment runs, toolbar_container is fixed. Assigning it again here or in any
        // method does not compile, because the field is final.
        toolbar_container = 2131362522;
        // activity_web and activity_web_progress get 2131361860 and 2131361861, filling the two
        // slots between 2131361859 and 2131361862 in the declarations.
        activity_web = 2131361860;
        activity_web_progress = 2131361861;
        app_bar_main_appbar_layout = 2131361882;
        // The four custom_tool_bar assignments skip 2131361993, which belongs to the inline
        // custom_tool_bar_notification_toggle_switch.
        custom_tool_bar_iv_back_image = 2131361990;
        custom_tool_bar_iv_share_image = 2131361991;
        custom_tool_bar_ll_main_container = 2131361992;
        custom_tool_bar_tv_title = 2131361994;
        // story_page_appBarLayout and story_pager_vp_pager get 2131362435 and 2131362437, leaving
        // 2131362436 to the inline story_page_toolbar.
        story_page_appBarLayout = 2131362435;
        story_pager_vp_pager = 2131362437;
        splash_screen_main_container = 2131362396;
        collection_fragment_pb_end_progress = 2131361958;
        // The search_list_fragment fields are assigned in the order voice_search, pb_progress,
        // iv_back, tet_search, unlike their declarations. Their values do not depend on this
        // order.
        search_list_fragment_iv_voice_search = 2131362356;
        search_list_fragment_pb_progress = 2131362359;
        search_list_fragment_iv_back = 2131362355;
        search_list_fragment_tet_search = 2131362361;
        section_pager_appBarLayout = 2131362371;
        // adView2 gets 2131361864, between adView and adView2StoryDetails in the declarations.
        adView2 = 2131361864;
        notification_list_empty_text_view = 2131362266;
        fragment_story_detail_pb_progress = 2131362102;
        fragment_story_detail_rv_recycler_view = 2131362103;
        // The tag_list fields are the last ones assigned, from recycler_view at 2131362464 down to
        // els_progress_bar at 2131362461. After the final statement the class is fully
        // initialized, and no field here changes again.
        tag_list_recycler_view = 2131362464;
        tag_list_progress_bar = 2131362463;
        tag_list_empty_text_view = 2131362462;
        tag_list_els_progress_bar = 2131362461;
    }
}
