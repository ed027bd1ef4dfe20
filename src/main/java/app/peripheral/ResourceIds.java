/*
 * Holds a fixed table of named int constants and nothing else: it has no methods and no state that
 * changes. Every value is distinct, and the values rise in the order the fields are listed, by one
 * per line except for two jumps. Every field except payment is a compile-time constant, which
 * javac copies into each class that reads it, so a changed value reaches those classes only after
 * they are recompiled. payment is assigned in the static initializer instead, so it is read from
 * this class at run time.
 */
package app.peripheral;

/**
 * Being final and having only static members, the class is used by name alone; it declares no
 * constructor, so Java still supplies an implicit public one.
 */
public final class ResourceIds {
    /**
     * The first run of values starts here at 2131230870 and rises by one per line up to
     * 2131230966, on the line before notification_action_background. Within that run the field n
     * lines below this one holds 2131230870 + n; for example, abc_vector_test is 85 lines down and
     * holds 2131230955.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230870;
    public static final int abc_action_bar_item_background_material = 2131230871;
    public static final int abc_btn_borderless_material = 2131230872;
    public static final int abc_btn_check_material = 2131230873;
    public static final int abc_btn_check_material_anim = 2131230874;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230875;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230876;
    public static final int abc_btn_colored_material = 2131230877;
    public static final int abc_btn_default_mtrl_shape = 2131230878;
    public static final int abc_btn_radio_material = 2131230879;
    public static final int abc_btn_radio_material_anim = 2131230880;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230881;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230882;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230883;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230884;
    public static final int abc_cab_background_internal_bg = 2131230885;
    public static final int abc_cab_background_top_material = 2131230886;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230887;
    public static final int abc_control_background_material = 2131230888;
    public static final int abc_dialog_material_background = 2131230889;
    public static final int abc_edit_text_material = 2131230890;
    public static final int abc_ic_ab_back_material = 2131230891;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230892;
    public static final int abc_ic_clear_material = 2131230893;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230894;
    public static final int abc_ic_go_search_api_material = 2131230895;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230896;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230897;
    public static final int abc_ic_menu_overflow_material = 2131230898;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230899;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230900;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230901;
    public static final int abc_ic_search_api_material = 2131230902;
    public static final int abc_ic_star_black_16dp = 2131230903;
    public static final int abc_ic_star_black_36dp = 2131230904;
    public static final int abc_ic_star_black_48dp = 2131230905;
    public static final int abc_ic_star_half_black_16dp = 2131230906;
    public static final int abc_ic_star_half_black_36dp = 2131230907;
    public static final int abc_ic_star_half_black_48dp = 2131230908;
    public static final int abc_ic_voice_search_api_material = 2131230909;
    public static final int abc_item_background_holo_dark = 2131230910;
    public static final int abc_item_background_holo_light = 2131230911;
    public static final int abc_list_divider_material = 2131230912;
    public static final int abc_list_divider_mtrl_alpha = 2131230913;
    public static final int abc_list_focused_holo = 2131230914;
    public static final int abc_list_longpressed_holo = 2131230915;
    public static final int abc_list_pressed_holo_dark = 2131230916;
    public static final int abc_list_pressed_holo_light = 2131230917;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230918;
    public static final int abc_list_selector_background_transition_holo_light = 2131230919;
    public static final int abc_list_selector_disabled_holo_dark = 2131230920;
    public static final int abc_list_selector_disabled_holo_light = 2131230921;
    public static final int abc_list_selector_holo_dark = 2131230922;
    public static final int abc_list_selector_holo_light = 2131230923;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230924;
    public static final int abc_popup_background_mtrl_mult = 2131230925;
    public static final int abc_ratingbar_indicator_material = 2131230926;
    public static final int abc_ratingbar_material = 2131230927;
    public static final int abc_ratingbar_small_material = 2131230928;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230929;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230930;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230931;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230932;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230933;
    public static final int abc_seekbar_thumb_material = 2131230934;
    public static final int abc_seekbar_tick_mark_material = 2131230935;
    public static final int abc_seekbar_track_material = 2131230936;
    public static final int abc_spinner_mtrl_am_alpha = 2131230937;
    public static final int abc_spinner_textfield_background_material = 2131230938;
    public static final int abc_switch_thumb_material = 2131230939;
    public static final int abc_switch_track_mtrl_alpha = 2131230940;
    public static final int abc_tab_indicator_material = 2131230941;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230942;
    public static final int abc_text_cursor_material = 2131230943;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230944;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230945;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230946;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230947;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230948;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230949;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230950;
    public static final int abc_textfield_default_mtrl_alpha = 2131230951;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230952;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230953;
    public static final int abc_textfield_search_material = 2131230954;
    public static final int abc_vector_test = 2131230955;
    public static final int btn_checkbox_checked_mtrl = 2131230956;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230957;
    public static final int btn_checkbox_unchecked_mtrl = 2131230958;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230959;
    public static final int btn_radio_off_mtrl = 2131230960;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230961;
    public static final int btn_radio_on_mtrl = 2131230962;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230963;
    public static final int com_mixpanel_android_close_new = 2131230964;
    public static final int com_mixpanel_android_logo = 2131230965;
    public static final int com_mixpanel_android_mini_inapp_rounded = 2131230966;
    /**
     * The values jump by ten here, from 2131230966 to 2131230976, and no field in this class holds
     * the nine values between. From this line the values again rise by one per line, reaching
     * 2131230987 at notify_panel_notification_icon_bg.
     */
    public static final int notification_action_background = 2131230976;
    public static final int notification_bg = 2131230977;
    public static final int notification_bg_low = 2131230978;
    public static final int notification_bg_low_normal = 2131230979;
    public static final int notification_bg_low_pressed = 2131230980;
    public static final int notification_bg_normal = 2131230981;
    public static final int notification_bg_normal_pressed = 2131230982;
    public static final int notification_icon_background = 2131230983;
    public static final int notification_template_icon_bg = 2131230984;
    public static final int notification_template_icon_low_bg = 2131230985;
    public static final int notification_tile_bg = 2131230986;
    public static final int notify_panel_notification_icon_bg = 2131230987;
    /**
     * This is the only field without an initializer: it is a blank static final, and Java requires
     * the static block to assign it exactly once. For that reason it is not a compile-time
     * constant. It cannot label a switch case, other classes read it at run time instead of
     * holding a copy, and the first such read makes the JVM initialize this class.
     */
    public static final int payment;
    /**
     * A second jump comes here, from payment's 2131230988 to 2131231048, so no field in this class
     * holds the 59 values between. The last three fields then rise by one each, ending at
     * 2131231050.
     */
    public static final int toast_bg = 2131231048;
    public static final int tooltip_frame_dark = 2131231049;
    public static final int tooltip_frame_light = 2131231050;

    static {
        // This is the whole static initializer. It runs once, when the class is initialized, and
        // gives payment 2131230988, one above notify_panel_notification_icon_bg, which keeps the
        // listed order of values intact.
        payment = 2131230988;
    }
}
