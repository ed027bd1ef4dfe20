package com.syvinor.shake;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int shake_sdk_bug_button = 0x7f0f0037;
        public static final int shake_sdk_mark_the_bug_title = 0x7f0f0071;
        public static final int shake_sdk_mark_the_bug_save_button = 0x7f0f0070;
        public static final int shake_sdk_mark_the_bug_palette_button = 0x7f0f006f;
        public static final int shake_sdk_mark_the_bug_draw_button = 0x7f0f006e;
        public static final int shake_sdk_mark_the_bug_clear_button = 0x7f0f006d;
        public static final int shake_sdk_mark_the_bug_blur_button = 0x7f0f006c;
        public static final int shake_sdk_bug_saved_title = 0x7f0f003b;
        public static final int shake_sdk_bug_saved_message = 0x7f0f003a;
        public static final int shake_sdk_log_update_done = 0x7f0f006b;
        public static final int shake_sdk_maximum_number_of_attachments_exceeded = 0x7f0f0072;
        public static final int shake_sdk_add_attachment_cancelled = 0x7f0f002e;
        public static final int shake_sdk_add_attachment_cannot_add_contact = 0x7f0f002f;
        public static final int shake_sdk_add_attachment_chooser_title_gallery = 0x7f0f0032;
        public static final int shake_sdk_add_attachment_bottom_sheet_dialog_gallery_button = 0x7f0f002c;
        public static final int shake_sdk_inspect_bug_attachment = 0x7f0f004e;
        public static final int shake_sdk_inspect_bug_app_version = 0x7f0f004c;
        public static final int shake_sdk_wrap_up_your_email_description = 0x7f0f00a6;
        public static final int shake_sdk_wrap_up_your_email = 0x7f0f00a5;
        public static final int shake_sdk_wrap_up_grab_screenshot = 0x7f0f0094;
        public static final int shake_sdk_wrap_up_feedback_chooser_title = 0x7f0f008c;
        public static final int shake_sdk_wrap_up_feedback = 0x7f0f008a;
        public static final int shake_sdk_wrap_up_description_title = 0x7f0f0089;
        public static final int shake_sdk_wrap_up_inspect_bug = 0x7f0f0098;
        public static final int shake_sdk_progress_loading = 0x7f0f0074;
        public static final int shake_sdk_feedback_type_question = 0x7f0f0044;
        public static final int shake_sdk_wrap_up_submit_button = 0x7f0f00a0;
        public static final int shake_sdk_wrap_up_how_to_report_better_bugs = 0x7f0f0095;
        public static final int shake_sdk_usage_prompt_dialog_title = 0x7f0f0083;
        public static final int shake_sdk_usage_prompt_dialog_screenshot = 0x7f0f0081;
        public static final int shake_sdk_usage_prompt_dialog_or = 0x7f0f007f;
        public static final int shake_sdk_inspect_bug_current_view = 0x7f0f0050;
        public static final int shake_sdk_inspect_bug_os = 0x7f0f005f;
        public static final int shake_sdk_inspect_bug_shake_version = 0x7f0f0064;
        public static final int shake_sdk_usage_prompt_dialog_button_label = 0x7f0f007d;
        public static final int shake_sdk_usage_prompt_dialog_button = 0x7f0f007c;
        public static final int shake_sdk_inspect_bug_memory_usage_by_app = 0x7f0f0057;
        public static final int shake_sdk_inspect_bug_network = 0x7f0f005c;
        public static final int shake_sdk_add_attachment_failed = 0x7f0f0033;
        public static final int shake_sdk_inspect_bug_offline_placeholder = 0x7f0f005e;
        public static final int shake_sdk_inspect_bug_memory_used_by_app_placeholder = 0x7f0f0059;
        public static final int shake_sdk_add_attachment_bottom_sheet_dialog_title = 0x7f0f002d;
        public static final int shake_sdk_usage_prompt_dialog_shake = 0x7f0f0082;
        public static final int shake_sdk_usage_prompt_dialog_message = 0x7f0f007e;
        public static final int shake_sdk_inspect_bug_resolution = 0x7f0f0062;
        public static final int shake_sdk_inspect_bug_memory_usage_placeholder = 0x7f0f0058;
        public static final int shake_sdk_inspect_bug_ssid_unknown = 0x7f0f0065;
        public static final int shake_sdk_drawing_prompt_button_label = 0x7f0f0041;
        public static final int shake_sdk_feedback_type_question_name = 0x7f0f0045;
        public static final int shake_sdk_inspect_bug_cellular_placeholder = 0x7f0f004f;
        public static final int shake_sdk_inspect_bug_density = 0x7f0f0051;
        public static final int shake_sdk_attachment_dialog_limit_placeholder = 0x7f0f0036;
        public static final int shake_sdk_attachment_dialog_file_size_placeholder = 0x7f0f0035;
        public static final int shake_sdk_inspect_bug_network_unknown = 0x7f0f005d;
        public static final int shake_sdk_add_attachment_bottom_sheet_dialog_file_button = 0x7f0f002b;
        public static final int shake_sdk_bug_reported_successfully_done = 0x7f0f0038;
        public static final int shake_sdk_add_attachment_cannot_add_virtual_file = 0x7f0f0030;
        public static final int shake_sdk_wrap_up_suggestion_chooser_title = 0x7f0f00a2;
        public static final int shake_sdk_wrap_up_improvement_desciption = 0x7f0f0097;
        public static final int shake_sdk_reporting_disabled_title = 0x7f0f0077;
        public static final int shake_sdk_feedback_type_report = 0x7f0f0046;
        public static final int shake_sdk_inspect_bug_density_unknown = 0x7f0f0052;
        public static final int shake_sdk_inspect_bug_app_version_placeholder = 0x7f0f004d;
        public static final int shake_sdk_attachment_bottom_sheet_dialog_remove_button = 0x7f0f0034;
        public static final int shake_sdk_ok = 0x7f0f0073;
        public static final int shake_sdk_create_report_failed = 0x7f0f0040;
        public static final int shake_sdk_screen_recording_notification_title = 0x7f0f007a;
        public static final int shake_sdk_inspect_bug_wifi_placeholder = 0x7f0f0069;
        public static final int shake_sdk_usage_prompt_dialog_pan = 0x7f0f0080;
        public static final int shake_sdk_wrap_up_feedback_desciption = 0x7f0f008d;
        public static final int shake_sdk_inspect_bug_metadata = 0x7f0f005a;
        public static final int shake_sdk_inspect_bug_memory_usage = 0x7f0f0056;
        public static final int shake_sdk_bug_reported_successfully_message = 0x7f0f0039;
        public static final int shake_sdk_crash_dialog_title = 0x7f0f003f;
        public static final int shake_sdk_feedback_type_report_name = 0x7f0f0047;
        public static final int shake_sdk_reporting_disabled_dismiss = 0x7f0f0075;
        public static final int shake_sdk_file_too_big = 0x7f0f004a;
        public static final int shake_sdk_wrap_up_feedback_dialog_list_question = 0x7f0f0090;
        public static final int shake_sdk_crash_dialog_positive_button = 0x7f0f003e;
        public static final int shake_sdk_wrap_up_feedback_dialog_list_title = 0x7f0f0091;
        public static final int shake_sdk_inspect_bug_title = 0x7f0f0066;
        public static final int shake_sdk_wrap_up_feedback_dialog_list_improvement = 0x7f0f008f;
        public static final int shake_sdk_wrap_up_offline_mode_message = 0x7f0f009d;
        public static final int shake_sdk_inspect_bug_metadata_not_enabled = 0x7f0f005b;
        public static final int shake_sdk_add_attachment_chooser_title_files = 0x7f0f0031;
        public static final int shake_sdk_inspect_bug_other_dangerous_permissions_description = 0x7f0f0061;
        public static final int shake_sdk_crash_dialog_negative_button = 0x7f0f003d;
        public static final int shake_sdk_wrap_up_more_options = 0x7f0f009c;
        public static final int shake_sdk_crash_dialog_message = 0x7f0f003c;
        public static final int shake_sdk_inspect_bug_used_storage_placeholder = 0x7f0f0068;
        public static final int shake_sdk_limit_reached = 0x7f0f006a;
        public static final int shake_sdk_wrap_up_bug_desciption = 0x7f0f0086;
        public static final int shake_sdk_inspect_bug_resolution_placeholder = 0x7f0f0063;
        public static final int shake_sdk_wrap_up_how_to_report_better_bugs_link = 0x7f0f0096;
        public static final int shake_sdk_feedback_type_suggestion = 0x7f0f0048;
        public static final int shake_sdk_inspect_bug_granted_dangerous_permissions = 0x7f0f0054;
        public static final int shake_sdk_wrap_up_suggestion_share_text = 0x7f0f00a3;
        public static final int shake_sdk_wrap_up_invalid_email = 0x7f0f0099;
        public static final int shake_sdk_reporting_disabled_message = 0x7f0f0076;
        public static final int shake_sdk_drawing_prompt_title = 0x7f0f0043;
        public static final int shake_sdk_wrap_up_description_edit_text_hint = 0x7f0f0088;
        public static final int shake_sdk_wrap_up_upload_logs = 0x7f0f00a4;
        public static final int shake_sdk_screen_recording_notification_ticker = 0x7f0f0079;
        public static final int shake_sdk_wrap_up_attachment = 0x7f0f0085;
        public static final int shake_sdk_wrap_up_record_video = 0x7f0f009f;
        public static final int shake_sdk_wrap_up_question_desciption = 0x7f0f009e;
        public static final int shake_sdk_screen_recording_notification_text = 0x7f0f0078;
        public static final int shake_sdk_feedback_type_suggestion_name = 0x7f0f0049;
        public static final int shake_sdk_screenshot_capture_failed = 0x7f0f007b;
        public static final int shake_sdk_wrap_up_add_attachment = 0x7f0f0084;
        public static final int shake_sdk_wrap_up_invalid_email_dialog_message = 0x7f0f009a;
        public static final int shake_sdk_inspect_bug_locale = 0x7f0f0055;
        public static final int shake_sdk_wrap_up_invalid_email_dialog_title = 0x7f0f009b;

        public static final int shake_sdk_inspect_bug_all_dangerous_permissions_description = 0x7f0f004b;
        public static final int shake_sdk_drawing_prompt_message = 0x7f0f0042;
        public static final int shake_sdk_inspect_bug_essentials = 0x7f0f0053;
        public static final int shake_sdk_inspect_bug_os_placeholder = 0x7f0f0060;
        public static final int shake_sdk_inspect_bug_used_storage = 0x7f0f0067;
        public static final int shake_sdk_wrap_up_crash_desciption = 0x7f0f0087;
        public static final int shake_sdk_wrap_up_feedback_body = 0x7f0f008b;
        public static final int shake_sdk_wrap_up_feedback_dialog_list_bug = 0x7f0f008e;
        public static final int shake_sdk_wrap_up_feedback_email = 0x7f0f0092;
        public static final int shake_sdk_wrap_up_feedback_subject = 0x7f0f0093;
        public static final int shake_sdk_wrap_up_suggestion = 0x7f0f00a1;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int shake_sdk_ic_drawing_prompt_icon = 2131231010;
        public static final int shake_sdk_ic_arrow_back = 2131231000;
        public static final int shake_sdk_mark_the_bug_bar_background = 2131231037;
        public static final int shake_sdk_reported_successfully_background = 2131231044;
        public static final int shake_sdk_bottom_sheet_background = 2131230993;
        public static final int shake_sdk_notification = 2131231038;
        public static final int shake_sdk_ic_sending_feedback_icon = 2131231031;
        public static final int shake_sdk_radio_brush = 2131231043;
        public static final int shake_sdk_ic_plus = 2131231022;
        public static final int shake_sdk_button_report_background = 2131230994;
        public static final int shake_sdk_ic_question_icon = 2131231023;
        public static final int shake_sdk_ic_satellite_antenna = 2131231029;
        public static final int shake_sdk_ic_folder = 2131231014;
        public static final int shake_sdk_file_background = 2131230998;
        public static final int shake_sdk_reporting_disabled_background = 2131231045;
        public static final int shake_sdk_ic_crash_dialog_icon = 2131231008;
        public static final int shake_sdk_ic_record_video = 2131231024;
        public static final int shake_sdk_ic_not_attacheed_icon = 2131231019;
        public static final int shake_sdk_ic_arrow_right = 2131231001;
        public static final int shake_sdk_ic_screenshot_icon = 2131231030;
        public static final int shake_sdk_ic_draw = 2131231009;
        public static final int shake_sdk_attachment_background = 2131230989;
        public static final int shake_sdk_ic_bug_icon = 2131231003;
        public static final int shake_sdk_ic_check_circle = 2131231004;
        public static final int shake_sdk_inspect_bug_arrow = 2131231036;
        public static final int shake_sdk_attachment_dialog_background = 2131230990;
        public static final int shake_sdk_ic_palette = 2131231021;
        public static final int shake_sdk_ic_email_error_icon = 2131231012;
        public static final int shake_sdk_ic_recording_start_icon = 2131231025;
        public static final int shake_sdk_palette_color_inner_circle = 2131231039;
        public static final int shake_sdk_chart_icon = 2131230996;
        public static final int shake_sdk_ic_dropdown_icon = 2131231011;
        public static final int shake_sdk_ic_x = 2131231035;
        public static final int shake_sdk_ic_switch_on = 2131231034;
        public static final int shake_sdk_ic_blur = 2131231002;
        public static final int shake_sdk_ic_check_circle_animated = 2131231005;
        public static final int shake_sdk_custom_progressbar_drawable = 2131230997;
        public static final int shake_sdk_button_report_red_background = 2131230995;
        public static final int shake_sdk_wrap_up_container_background = 2131231047;
        public static final int shake_sdk_ic_gallery = 2131231015;
        public static final int shake_sdk_attachment_image_background = 2131230992;
        public static final int shake_sdk_screen_recording_notification = 2131231046;
        public static final int shake_sdk_ic_grab_screenshot = 2131231016;
        public static final int shake_sdk_private_view_pattern = 2131231042;
        public static final int shake_sdk_attachment_divider = 2131230991;
        public static final int shake_sdk_ic_invoke_report_icon = 2131231018;
        public static final int shake_sdk_ic_close = 2131231007;
        public static final int shake_sdk_ic_offline_indicator_icon = 2131231020;
        public static final int shake_sdk_ic_clear = 2131231006;
        public static final int shake_sdk_ic_recording_stop_icon = 2131231026;
        public static final int shake_sdk_ic_suggestion_icon = 2131231033;
        public static final int shake_sdk_pending_reports_notification_dot = 2131231041;
        public static final int shake_sdk_palette_color_outter_circle = 2131231040;
        public static final int shake_sdk_ic_add_attachment = 2131230999;
        public static final int shake_sdk_ic_feedback = 2131231013;
        public static final int shake_sdk_ic_info = 2131231017;
        public static final int shake_sdk_ic_remove = 2131231027;
        public static final int shake_sdk_ic_reporting_disabled_icon = 2131231028;
        public static final int shake_sdk_ic_share = 2131231032;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int shake_sdk_text_large = 2131165303;
        public static final int shake_sdk_text_description = 2131165302;
        public static final int shake_sdk_text_small = 2131165306;
        public static final int shake_sdk_bug_description_elevation = 2131165297;
        public static final int shake_sdk_image_attachment_thumbnail_width = 2131165299;
        public static final int shake_sdk_text_title = 2131165308;
        public static final int shake_sdk_reporting_disabled_max_width = 2131165301;
        public static final int shake_sdk_text_reporting_disabled = 2131165305;
        public static final int shake_sdk_image_attachment_thumbnail_height = 2131165298;
        public static final int shake_sdk_text_small_x = 2131165307;
        public static final int shake_sdk_text_normal = 2131165304;
        public static final int shake_sdk_title_container_shadow = 2131165309;
        public static final int shake_sdk_layout_margin_top_bottom = 2131165300;
    }

    public static final class style {
        private style() {
        }

        public static final int shake_sdk_AppTheme = 2131755363;
        public static final int shake_sdk_Translucent = 2131755373;
        public static final int shake_sdk_BottomSheetDialog = 2131755364;
        public static final int shake_sdk_BottomSheetDialog_Animation = 2131755365;
        public static final int shake_sdk_BottomSheetDialog_ButtonBarButtonStyle_Neutral = 2131755368;
        public static final int shake_sdk_LoadingTextView = 2131755372;
        public static final int shake_sdk_BottomSheetDialog_ButtonBarStyle = 2131755370;
        public static final int shake_sdk_BottomSheetDialog_Modal = 2131755371;
        public static final int shake_sdk_BottomSheetDialog_ButtonBarButtonStyle_Positive = 2131755369;
        public static final int shake_sdk_BottomSheetDialog_ButtonBarButtonStyle = 2131755366;
        public static final int shake_sdk_BottomSheetDialog_ButtonBarButtonStyle_Negative = 2131755367;
    }

    public static final class attr {
        private attr() {
        }

        public static final int shake_sdk_more_options_icon = 2130968785;
        public static final int shake_sdk_pending_reports_text = 2130968787;
        public static final int shake_sdk_max_width = 2130968784;
        public static final int shake_sdk_bottomSheetDialogTheme = 2130968779;
        public static final int shake_sdk_bottomSheetStyle = 2130968780;
        public static final int shake_sdk_more_options_text = 2130968786;
        public static final int shake_sdk_font = 2130968782;
        public static final int shake_sdk_colorRadio = 2130968781;
        public static final int shake_sdk_inkFlags = 2130968783;
    }

    public static final class layout {
        private layout() {
        }

        public static final int shake_sdk_inspect_bug_fragment = 2131492917;
        public static final int shake_sdk_bug_mark_fragment = 2131492913;
        public static final int shake_sdk_more_options_list_item = 2131492921;
        public static final int shake_sdk_more_options_bottom_sheet_dialog = 2131492920;
        public static final int shake_sdk_wrap_up_fragment = 2131492924;
        public static final int shake_sdk_attachment_bottom_sheet_dialog = 2131492911;
        public static final int shake_sdk_more_options_pending_reports_item = 2131492922;
        public static final int shake_sdk_attachment_item = 2131492912;
        public static final int shake_sdk_view_report_button = 2131492923;
        public static final int shake_sdk_inspect_permission_item = 2131492918;
        public static final int shake_sdk_add_attachment_bottom_sheet_dialog = 2131492910;
        public static final int shake_sdk_design_bottom_sheet_dialog = 2131492915;
        public static final int shake_sdk_design_bottom_sheet_list_item = 2131492916;
        public static final int shake_sdk_bug_submitted_successfully_bar = 2131492914;
        public static final int shake_sdk_log_uploaded_successfully_bar = 2131492919;
        public static final int shake_sdk_activity = 2131492909;
    }

    public static final class id {
        private id() {
        }

        public static final int negative_button = 2131296426;
        public static final int available_storage_placeholder = 2131296327;
        public static final int icon = 2131296393;
        public static final int upload_logs = 2131296528;
        public static final int ink_view = 2131296400;
        public static final int main_layout = 2131296416;
        public static final int more_options_container = 2131296424;
        public static final int list = 2131296410;
        public static final int fragment_wrapper = 2131296387;
        public static final int ovalOuter = 2131296444;
        public static final int available_memory_placeholder = 2131296326;
        public static final int paletteView = 2131296447;
        public static final int permission_list = 2131296451;
        public static final int close_button = 2131296345;
        public static final int touch_outside = 2131296524;
        public static final int scroll_view = 2131296475;
        public static final int permissions_title = 2131296452;
        public static final int os_placeholder = 2131296441;
        public static final int metadata = 2131296420;
        public static final int done = 2131296371;
        public static final int branded_logo = 2131296334;
        public static final int description_container = 2131296367;
        public static final int container_email = 2131296357;
        public static final int screenshotImage = 2131296468;
        public static final int branded_slogan = 2131296335;
        public static final int inspect_bug_divider = 2131296402;
        public static final int report_button_container = 2131296461;
        public static final int locale_placeholder = 2131296415;
        public static final int app_version_placeholder = 2131296318;
        public static final int ovalInner = 2131296442;
        public static final int text = 2131296512;
        public static final int shake_version_placeholder = 2131296488;
        public static final int feedback_type = 2131296378;
        public static final int buttons_bar = 2131296339;
        public static final int offline_container = 2131296437;
        public static final int attachment_title = 2131296323;
        public static final int btn_add_attachment = 2131296336;
        public static final int image_report_button = 2131296398;
        public static final int read_more = 2131296457;
        public static final int top_divider = 2131296523;
        public static final int draw = 2131296373;
        public static final int list_title = 2131296414;
        public static final int attachment = 2131296320;
        public static final int ovalOuterUnchecked = 2131296445;
        public static final int item_grab_screenshot = 2131296406;
        public static final int more_options = 2131296423;
        public static final int pending_reports = 2131296449;
        public static final int palette = 2131296446;
        public static final int resolution_placeholder = 2131296462;
        public static final int next_button = 2131296430;
        public static final int offline_message = 2131296439;
        public static final int inspect_bug = 2131296401;
        public static final int blur = 2131296331;
        public static final int content = 2131296358;
        public static final int submit_button = 2131296500;
        public static final int list_container = 2131296412;
        public static final int medium = 2131296417;
        public static final int granted_permissions_description = 2131296389;
        public static final int current_view_placeholder = 2131296360;
        public static final int screen_recording_progressbar = 2131296467;
        public static final int item_browse_file = 2131296405;
        public static final int screenshot_container = 2131296470;
        public static final int ovalInnerUnchecked = 2131296443;
        public static final int attachment_background = 2131296321;
        public static final int recording_button_container = 2131296458;
        public static final int container = 2131296356;
        public static final int custom_content = 2131296363;
        public static final int memory_used_by_app_placeholder = 2131296418;
        public static final int design_bottom_sheet = 2131296368;
        public static final int done_icon = 2131296372;
        public static final int suggestion = 2131296502;
        public static final int add_attachment_button = 2131296315;
        public static final int item_record_video = 2131296407;
        public static final int bug_description = 2131296337;
        public static final int title = 2131296517;
        public static final int attachments_container = 2131296325;
        public static final int image_recording_button = 2131296397;
        public static final int remove = 2131296460;
        public static final int message = 2131296419;
        public static final int title_container = 2131296519;
        public static final int positive_button = 2131296453;
        public static final int regular = 2131296459;
        public static final int bold = 2131296332;
        public static final int neutral_button = 2131296428;
        public static final int screenshot_button_container = 2131296469;
        public static final int pending_reports_notification = 2131296450;
        public static final int clear = 2131296344;
        public static final int attachment_name = 2131296322;
        public static final int attachment_type = 2131296324;
        public static final int back_button = 2131296328;
        public static final int density_placeholder = 2131296366;
        public static final int metadata_title = 2131296421;
        public static final int network_placeholder = 2131296427;
        public static final int offline_icon = 2131296438;
        public static final int screenshot_recording_button = 2131296471;
        public static final int subtitle = 2131296501;
        public static final int videoAttachment = 2131296530;
        public static final int your_email = 2131296533;
    }

    public static final class integer {
        private integer() {
        }

        public static final int shake_sdk_bottom_sheet_slide_duration = 2131361796;
    }

    public static final class xml {
        private xml() {
        }

        public static final int shake_sdk_file_paths = 2131886081;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int shake_sdk_InkView_shake_sdk_inkFlags = 0x0;
        public static final int shake_sdk_MaxWidthFrameLayout_shake_sdk_max_width = 0x0;
        public static final int shake_sdk_MoreOptionsListItemView_shake_sdk_more_options_icon = 0x0;
        public static final int shake_sdk_MoreOptionsListItemView_shake_sdk_more_options_text = 0x1;
        public static final int shake_sdk_ShakeEditText_shake_sdk_font = 0x0;
        public static final int shake_sdk_ShakeTextView_shake_sdk_font = 0x0;
        public static final int shake_sdk_MoreOptionsPendingReportsView_shake_sdk_pending_reports_text = 0x0;
        public static final int[] shake_sdk_InkView = {
                R.attr.shake_sdk_inkFlags
        };
        public static final int[] shake_sdk_MaxWidthFrameLayout = {
                R.attr.shake_sdk_max_width
        };
        public static final int[] shake_sdk_MoreOptionsListItemView = {
                R.attr.shake_sdk_more_options_icon,
                R.attr.shake_sdk_more_options_text
        };
        public static final int[] shake_sdk_MoreOptionsPendingReportsView = {
                R.attr.shake_sdk_pending_reports_text
        };
        public static final int[] shake_sdk_ShakeEditText = {
                R.attr.shake_sdk_font
        };
        public static final int[] shake_sdk_ShakeRadioButton = {
                R.attr.shake_sdk_colorRadio
        };
        public static final int[] shake_sdk_ShakeTextView = {
                R.attr.shake_sdk_font
        };
        public static final int shake_sdk_ShakeRadioButton_shake_sdk_colorRadio = 0;
    }

    public static final class animator {
        private animator() {
        }

        public static final int shake_sdk_bottom_sheet_slide_in = 2130837505;
        public static final int shake_sdk_bottom_sheet_slide_out = 2130837506;
        public static final int shake_sdk_fade_in = 2130837507;
        public static final int shake_sdk_fade_out = 2130837508;
    }

    public static final class plurals {
        private plurals() {
        }

        public static final int shake_sdk_wrap_up_pending_reports = 2131623936;
    }

    public static final class array {
        private array() {
        }

        public static final int shake_sdk_palette = 2130903040;
    }

    public static final class color {
        private color() {
        }

        public static final int shake_sdk_bright_red = 2131099732;
        public static final int shake_sdk_color_primary_dark = 2131099735;
        public static final int shake_sdk_main_background_color = 2131099745;
        public static final int shake_sdk_black = 2131099730;
        public static final int shake_sdk_cool_gray = 2131099736;
        public static final int shake_sdk_default_light_grey_blue = 2131099740;
        public static final int shake_sdk_color_primary = 2131099734;
        public static final int shake_sdk_green_teal = 2131099742;
        public static final int shake_sdk_gray = 2131099741;
        public static final int shake_sdk_color_accent = 2131099733;
        public static final int shake_sdk_red = 2131099747;
        public static final int shake_sdk_text_color_hint = 2131099751;
        public static final int shake_sdk_white_opaque = 2131099756;
        public static final int shake_sdk_text_color_primary = 2131099753;
        public static final int shake_sdk_default_light_blue = 2131099739;
        public static final int shake_sdk_white = 2131099755;
        public static final int shake_sdk_gun_metal = 2131099743;
        public static final int shake_sdk_default_dark_blue = 2131099738;
        public static final int shake_sdk_pale_gray = 2131099746;
        public static final int shake_sdk_regular_gray = 2131099748;
        public static final int shake_sdk_slate = 2131099750;
        public static final int shake_sdk_inactive_grey = 2131099744;
        public static final int shake_sdk_brand_purple = 2131099731;
        public static final int shake_sdk_dark_red = 2131099737;
        public static final int shake_sdk_text_color_link = 2131099752;
        public static final int shake_sdk_transparent = 2131099754;
        public static final int shake_sdk_screen_recording_icon = 2131099749;
    }
}
