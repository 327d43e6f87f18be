package unnamed;

/**
 * Holds integer resource identifiers as compile-time constants; each must match the generated
 * resource table it is looked up against, or lookups resolve to a different or missing resource.
 */
public final class ResourceIds2 {
    /**
     * Values are not contiguous (2131820551 is followed by 2131820562), so never derive one
     * identifier from another by adding an offset.
     */
    public static final int abc_action_bar_home_description = 2131820544;
    public static final int abc_action_bar_up_description = 2131820545;
    public static final int abc_action_menu_overflow_description = 2131820546;
    public static final int abc_action_mode_done = 2131820547;
    public static final int abc_activity_chooser_view_see_all = 2131820548;
    public static final int abc_activitychooserview_choose_application = 2131820549;
    public static final int abc_capital_off = 2131820550;
    public static final int abc_capital_on = 2131820551;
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
    public static final int rating_dialog_cancel = 2131820944;
    public static final int rating_dialog_experience = 2131820945;
    public static final int rating_dialog_feedback_title = 2131820946;
    public static final int rating_dialog_maybe_later = 2131820947;
    public static final int rating_dialog_never = 2131820948;
    public static final int rating_dialog_submit = 2131820949;
    public static final int rating_dialog_suggestions = 2131820950;
    public static final int search_menu_title = 2131821001;
    public static final int status_bar_notification_info_overflow = 2131821030;

    public ResourceIds2() {
    }
}
