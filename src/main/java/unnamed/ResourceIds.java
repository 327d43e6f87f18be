/*
 * Holds integer identifiers for layouts and strings as compile-time constants in two blocks, first
 * layouts and then strings, each in ascending order. Nothing here is computed. Each value must
 * equal the entry it names in the resource table it is looked up against, and the gaps between
 * values mean neighbours cannot stand in for one another.
 */
package unnamed;

/**
 * Has only static constants. Because they are static final ints with literal values, the compiler
 * copies them into every class that uses them, so a changed value reaches those classes only when
 * they are recompiled.
 */
public final class ResourceIds {
    /**
     * Layout ids have gaps like the string ids do: abc_tooltip is 2131492891 but the next one,
     * custom_dialog, is 2131492913, which is 22 higher, so no id can be worked out from a
     * neighbour.
     */
    public static final int abc_action_bar_title_item = 2131492864;
    public static final int abc_action_bar_up_container = 2131492865;
    public static final int abc_action_menu_item_layout = 2131492866;
    public static final int abc_action_menu_layout = 2131492867;
    public static final int abc_action_mode_bar = 2131492868;
    public static final int abc_action_mode_close_item_material = 2131492869;
    public static final int abc_activity_chooser_view = 2131492870;
    public static final int abc_activity_chooser_view_list_item = 2131492871;
    public static final int abc_alert_dialog_button_bar_material = 2131492872;
    public static final int abc_alert_dialog_material = 2131492873;
    public static final int abc_alert_dialog_title_material = 2131492874;
    public static final int abc_cascading_menu_item_layout = 2131492875;
    public static final int abc_dialog_title_material = 2131492876;
    public static final int abc_expanded_menu_layout = 2131492877;
    public static final int abc_list_menu_item_checkbox = 2131492878;
    public static final int abc_list_menu_item_icon = 2131492879;
    public static final int abc_list_menu_item_layout = 2131492880;
    public static final int abc_list_menu_item_radio = 2131492881;
    public static final int abc_popup_menu_header_item_layout = 2131492882;
    public static final int abc_popup_menu_item_layout = 2131492883;
    public static final int abc_screen_content_include = 2131492884;
    public static final int abc_screen_simple = 2131492885;
    public static final int abc_screen_simple_overlay_action_mode = 2131492886;
    public static final int abc_screen_toolbar = 2131492887;
    public static final int abc_search_dropdown_item_icons_2line = 2131492888;
    public static final int abc_search_view = 2131492889;
    public static final int abc_select_dialog_material = 2131492890;
    public static final int abc_tooltip = 2131492891;
    public static final int custom_dialog = 2131492913;
    /**
     * notification_action and notification_action_tombstone are adjacent, as are the two following
     * notification_template pairs, but 9 values separate tombstone (2131492983) from
     * notification_template_custom_big (2131492992).
     */
    public static final int notification_action = 2131492982;
    public static final int notification_action_tombstone = 2131492983;
    public static final int notification_template_custom_big = 2131492992;
    public static final int notification_template_icon_group = 2131492993;
    public static final int notification_template_part_chronometer = 2131492997;
    public static final int notification_template_part_time = 2131492998;
    public static final int select_dialog_item_material = 2131493005;
    public static final int select_dialog_multichoice_material = 2131493006;
    public static final int select_dialog_singlechoice_material = 2131493007;
    public static final int support_simple_spinner_dropdown_item = 2131493010;

    /**
     * The string ids. Each must match the generated resource table it is looked up against, or
     * lookups resolve to a different or missing resource. Values are not contiguous (2131820551 is
     * followed by 2131820562), so never derive one identifier from another by adding an offset.
     */
    public static final int abc_action_bar_home_description = 2131820544;
    public static final int abc_action_bar_up_description = 2131820545;
    public static final int abc_action_menu_overflow_description = 2131820546;
    public static final int abc_action_mode_done = 2131820547;
    public static final int abc_activity_chooser_view_see_all = 2131820548;
    public static final int abc_activitychooserview_choose_application = 2131820549;
    public static final int abc_capital_off = 2131820550;
    public static final int abc_capital_on = 2131820551;
    /**
     * abc_search_hint starts a consecutive run that ends at abc_toolbar_collapse_description, from
     * 2131820562 through 2131820570, nine entries in all.
     */
    public static final int abc_search_hint = 2131820562;
    public static final int abc_searchview_description_clear = 2131820563;
    public static final int abc_searchview_description_query = 2131820564;
    public static final int abc_searchview_description_search = 2131820565;
    public static final int abc_searchview_description_submit = 2131820566;
    public static final int abc_searchview_description_voice = 2131820567;
    public static final int abc_shareactionprovider_share_with = 2131820568;
    public static final int abc_shareactionprovider_share_with_application = 2131820569;
    public static final int abc_toolbar_collapse_description = 2131820570;
    public static final int app_name = 2131820588;
    /**
     * The seven rating_dialog strings run consecutively from 2131820944 through 2131820950, after
     * a large gap following app_name at 2131820588.
     */
    public static final int rating_dialog_cancel = 2131820944;
    public static final int rating_dialog_experience = 2131820945;
    public static final int rating_dialog_feedback_title = 2131820946;
    public static final int rating_dialog_maybe_later = 2131820947;
    public static final int rating_dialog_never = 2131820948;
    public static final int rating_dialog_submit = 2131820949;
    public static final int rating_dialog_suggestions = 2131820950;
    public static final int search_menu_title = 2131821001;
    public static final int status_bar_notification_info_overflow = 2131821030;
}
