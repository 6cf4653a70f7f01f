/*
 * Holds named int identifiers as static final fields of a stateless final class, split the same
 * way as in Dimens. Values given inline are constant variables copied into each referencing class
 * at compile time. The forty-six blank finals get their values from the static block during class
 * initialization. Values rise in declaration order across the whole class. The abc_ run from
 * 2131230726 to 2131230811 has no holes once the static assignments are counted, so no two fields
 * share a value.
 */
package app.res;

/**
 * No constructor is declared and every member is static, so the class is used only through its
 * name.
 */
public final class Drawables {
  /**
   * Blank final that the static block assigns 2131230726, the lowest value in the class and one
   * below the inline 2131230727 on the next field.
   */
  public static final int abc_ab_share_pack_mtrl_alpha;

  /**
   * Constant variable: javac inlines 2131230727 into referencing classes, so a change here takes
   * effect only after those classes are recompiled.
   */
  public static final int abc_action_bar_item_background_material = 2131230727;

  /**
   * Three blank finals follow, taking 2131230728 to 2131230730 from the static block, and two
   * inline fields then continue at 2131230731.
   */
  public static final int abc_btn_borderless_material;

  public static final int abc_btn_check_material;

  public static final int abc_btn_check_material_anim;

  public static final int abc_btn_check_to_on_mtrl_000 = 2131230731;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230732;

  public static final int abc_btn_colored_material;

  public static final int abc_btn_default_mtrl_shape;

  public static final int abc_btn_radio_material;

  public static final int abc_btn_radio_material_anim;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230737;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230738;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230739;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230740;

  /**
   * Blank finals 2131230741 to 2131230743. Unlike the inline fields, these cannot serve as switch
   * case labels because they are not constant expressions.
   */
  public static final int abc_cab_background_internal_bg;

  public static final int abc_cab_background_top_material;

  public static final int abc_cab_background_top_mtrl_alpha;

  public static final int abc_control_background_material = 2131230744;

  public static final int abc_dialog_material_background;

  public static final int abc_edit_text_material;

  public static final int abc_ic_ab_back_material;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230748;

  public static final int abc_ic_clear_material = 2131230749;

  public static final int abc_ic_commit_search_api_mtrl_alpha;

  public static final int abc_ic_go_search_api_material = 2131230751;

  public static final int abc_ic_menu_copy_mtrl_am_alpha;

  public static final int abc_ic_menu_cut_mtrl_alpha;

  public static final int abc_ic_menu_overflow_material = 2131230754;

  public static final int abc_ic_menu_paste_mtrl_am_alpha;

  public static final int abc_ic_menu_selectall_mtrl_alpha;

  public static final int abc_ic_menu_share_mtrl_alpha;

  public static final int abc_ic_search_api_material = 2131230758;

  /**
   * The six star fields are inline and contiguous, 2131230759 through 2131230764.
   */
  public static final int abc_ic_star_black_16dp = 2131230759;

  public static final int abc_ic_star_black_36dp = 2131230760;

  public static final int abc_ic_star_black_48dp = 2131230761;

  public static final int abc_ic_star_half_black_16dp = 2131230762;

  public static final int abc_ic_star_half_black_36dp = 2131230763;

  public static final int abc_ic_star_half_black_48dp = 2131230764;

  public static final int abc_ic_voice_search_api_material = 2131230765;

  public static final int abc_item_background_holo_dark = 2131230766;

  public static final int abc_item_background_holo_light = 2131230767;

  public static final int abc_list_divider_material = 2131230768;

  public static final int abc_list_divider_mtrl_alpha;

  public static final int abc_list_focused_holo = 2131230770;

  public static final int abc_list_longpressed_holo = 2131230771;

  public static final int abc_list_pressed_holo_dark = 2131230772;

  public static final int abc_list_pressed_holo_light = 2131230773;

  public static final int abc_list_selector_background_transition_holo_dark = 2131230774;

  public static final int abc_list_selector_background_transition_holo_light = 2131230775;

  public static final int abc_list_selector_disabled_holo_dark = 2131230776;

  public static final int abc_list_selector_disabled_holo_light = 2131230777;

  public static final int abc_list_selector_holo_dark = 2131230778;

  public static final int abc_list_selector_holo_light = 2131230779;

  /**
   * Five blank finals in a row, 2131230780 to 2131230784, sit between the inline 2131230779 above
   * and 2131230785 below.
   */
  public static final int abc_menu_hardkey_panel_mtrl_mult;

  public static final int abc_popup_background_mtrl_mult;

  public static final int abc_ratingbar_indicator_material;

  public static final int abc_ratingbar_material;

  public static final int abc_ratingbar_small_material;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230785;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230786;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230787;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131230788;

  public static final int abc_scrubber_track_mtrl_alpha = 2131230789;

  /**
   * The eight blank finals from here through abc_tab_indicator_material take 2131230790 to
   * 2131230797, and the next field is inline at 2131230798.
   */
  public static final int abc_seekbar_thumb_material;

  public static final int abc_seekbar_tick_mark_material;

  public static final int abc_seekbar_track_material;

  public static final int abc_spinner_mtrl_am_alpha;

  public static final int abc_spinner_textfield_background_material;

  public static final int abc_switch_thumb_material;

  public static final int abc_switch_track_mtrl_alpha;

  public static final int abc_tab_indicator_material;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230798;

  /**
   * The last twelve blank finals, 2131230799 to 2131230810, close the abc_ run before
   * abc_vector_test at 2131230811.
   */
  public static final int abc_text_cursor_material;

  public static final int abc_text_select_handle_left_mtrl_dark;

  public static final int abc_text_select_handle_left_mtrl_light;

  public static final int abc_text_select_handle_middle_mtrl_dark;

  public static final int abc_text_select_handle_middle_mtrl_light;

  public static final int abc_text_select_handle_right_mtrl_dark;

  public static final int abc_text_select_handle_right_mtrl_light;

  public static final int abc_textfield_activated_mtrl_alpha;

  public static final int abc_textfield_default_mtrl_alpha;

  public static final int abc_textfield_search_activated_mtrl_alpha;

  public static final int abc_textfield_search_default_mtrl_alpha;

  public static final int abc_textfield_search_material;

  public static final int abc_vector_test = 2131230811;

  /**
   * After 2131230811 the values jump to 2131230820, and the eight btn_ fields are inline and
   * contiguous up to 2131230827.
   */
  public static final int btn_checkbox_checked_mtrl = 2131230820;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230821;

  public static final int btn_checkbox_unchecked_mtrl = 2131230822;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230823;

  public static final int btn_radio_off_mtrl = 2131230824;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131230825;

  public static final int btn_radio_on_mtrl = 2131230826;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131230827;

  /**
   * The notification fields run contiguously from 2131231017 to 2131231028.
   */
  public static final int notification_action_background = 2131231017;

  public static final int notification_bg = 2131231018;

  public static final int notification_bg_low = 2131231019;

  public static final int notification_bg_low_normal = 2131231020;

  public static final int notification_bg_low_pressed = 2131231021;

  public static final int notification_bg_normal = 2131231022;

  public static final int notification_bg_normal_pressed = 2131231023;

  public static final int notification_icon_background = 2131231024;

  public static final int notification_template_icon_bg = 2131231025;

  public static final int notification_template_icon_low_bg = 2131231026;

  public static final int notification_tile_bg = 2131231027;

  public static final int notify_panel_notification_icon_bg = 2131231028;

  /**
   * This tooltip pair at 2131231056 and 2131231057 holds the highest values in the class.
   */
  public static final int tooltip_frame_dark = 2131231056;

  public static final int tooltip_frame_light = 2131231057;

  // Assigned at class init, so these are not inlined as compile-time constants.
  static {
    // Each line assigns one blank final exactly once. The literals do not depend on each other, so
    // their order is free. A field declared above without an initializer and missing here fails
    // compilation, as does a second assignment to the same field.
    abc_ab_share_pack_mtrl_alpha = 2131230726;
    abc_btn_borderless_material = 2131230728;
    abc_btn_check_material = 2131230729;
    abc_btn_check_material_anim = 2131230730;
    abc_btn_colored_material = 2131230733;
    abc_btn_default_mtrl_shape = 2131230734;
    abc_btn_radio_material = 2131230735;
    abc_btn_radio_material_anim = 2131230736;
    abc_cab_background_internal_bg = 2131230741;
    abc_cab_background_top_material = 2131230742;
    abc_cab_background_top_mtrl_alpha = 2131230743;
    abc_dialog_material_background = 2131230745;
    abc_edit_text_material = 2131230746;
    abc_ic_ab_back_material = 2131230747;
    abc_ic_commit_search_api_mtrl_alpha = 2131230750;
    abc_ic_menu_copy_mtrl_am_alpha = 2131230752;
    abc_ic_menu_cut_mtrl_alpha = 2131230753;
    abc_ic_menu_paste_mtrl_am_alpha = 2131230755;
    abc_ic_menu_selectall_mtrl_alpha = 2131230756;
    abc_ic_menu_share_mtrl_alpha = 2131230757;
    abc_list_divider_mtrl_alpha = 2131230769;
    abc_menu_hardkey_panel_mtrl_mult = 2131230780;
    abc_popup_background_mtrl_mult = 2131230781;
    abc_ratingbar_indicator_material = 2131230782;
    abc_ratingbar_material = 2131230783;
    abc_ratingbar_small_material = 2131230784;
    abc_seekbar_thumb_material = 2131230790;
    abc_seekbar_tick_mark_material = 2131230791;
    abc_seekbar_track_material = 2131230792;
    abc_spinner_mtrl_am_alpha = 2131230793;
    abc_spinner_textfield_background_material = 2131230794;
    abc_switch_thumb_material = 2131230795;
    abc_switch_track_mtrl_alpha = 2131230796;
    abc_tab_indicator_material = 2131230797;
    abc_text_cursor_material = 2131230799;
    abc_text_select_handle_left_mtrl_dark = 2131230800;
    abc_text_select_handle_left_mtrl_light = 2131230801;
    abc_text_select_handle_middle_mtrl_dark = 2131230802;
    abc_text_select_handle_middle_mtrl_light = 2131230803;
    abc_text_select_handle_right_mtrl_dark = 2131230804;
    abc_text_select_handle_right_mtrl_light = 2131230805;
    abc_textfield_activated_mtrl_alpha = 2131230806;
    abc_textfield_default_mtrl_alpha = 2131230807;
    abc_textfield_search_activated_mtrl_alpha = 2131230808;
    abc_textfield_search_default_mtrl_alpha = 2131230809;
    abc_textfield_search_material = 2131230810;
  }
}
