/*
 * Holds int ids for named strings as compile-time constants, listed so that alphabetical name
 * order and ascending numeric order agree. Because each is a static final int set from a literal,
 * the Java compiler copies the value into every class that reads it. A changed value therefore
 * takes effect in those classes only after they are recompiled. Nothing here is computed or
 * checked at run time.
 */
package unnamed;

public final class StringIds {
    /**
     * The abc_ entries, 27 in all, rise in steps of exactly one from the first to
     * abc_toolbar_collapse_description.
     */
    public static final int abc_action_bar_home_description = 2131820544;
    public static final int abc_action_bar_up_description = 2131820545;
    public static final int abc_action_menu_overflow_description = 2131820546;
    public static final int abc_action_mode_done = 2131820547;
    public static final int abc_activity_chooser_view_see_all = 2131820548;
    public static final int abc_activitychooserview_choose_application = 2131820549;
    public static final int abc_capital_off = 2131820550;
    public static final int abc_capital_on = 2131820551;
    public static final int abc_menu_alt_shortcut_label = 2131820552;
    public static final int abc_menu_ctrl_shortcut_label = 2131820553;
    public static final int abc_menu_delete_shortcut_label = 2131820554;
    public static final int abc_menu_enter_shortcut_label = 2131820555;
    public static final int abc_menu_function_shortcut_label = 2131820556;
    public static final int abc_menu_meta_shortcut_label = 2131820557;
    public static final int abc_menu_shift_shortcut_label = 2131820558;
    public static final int abc_menu_space_shortcut_label = 2131820559;
    public static final int abc_menu_sym_shortcut_label = 2131820560;
    public static final int abc_prepend_shortcut_label = 2131820561;
    public static final int abc_search_hint = 2131820562;
    public static final int abc_searchview_description_clear = 2131820563;
    public static final int abc_searchview_description_query = 2131820564;
    public static final int abc_searchview_description_search = 2131820565;
    public static final int abc_searchview_description_submit = 2131820566;
    public static final int abc_searchview_description_voice = 2131820567;
    public static final int abc_shareactionprovider_share_with = 2131820568;
    public static final int abc_shareactionprovider_share_with_application = 2131820569;
    public static final int abc_toolbar_collapse_description = 2131820570;
    /**
     * From here on the values are no longer consecutive, and no constant here fills the gaps
     * between them.
     */
    public static final int app_name = 2131820588;
    /**
     * Names ending in _pf begin here and are interleaved with the other names, keeping both
     * alphabetical and numeric order.
     */
    public static final int cancel_pf =  2131820614;
    public static final int description_fingerprint_icon_pf = 2131820689;
    public static final int fingerprint_description_pf = 2131820757;
    public static final int fingerprint_hint_pf = 2131820758;
    public static final int fingerprint_not_recognized_pf = 2131820759;
    public static final int fingerprint_success_pf = 2131820760;
    public static final int forgot_pf = 2131820763;
    public static final int lock_screen_title_pf = 2131820828;
    public static final int no_fingerprints_message_pf = 2131820894;
    public static final int no_fingerprints_title_pf = 2131820895;
    public static final int save = 2131820982;
    public static final int search_menu_title = 2131821001;
    public static final int settings_pf = 2131821013;
    public static final int sign_in_pf = 2131821025;
    public static final int status_bar_notification_info_overflow = 2131821030;
}
