/*
 * Holds 658 named int constants in one final class and nothing else: no methods and no state
 * beyond the fields. The values run without a gap from 2131296256 to 2131296913, rising by exactly
 * one per field in the order the names are listed. That order is by character code, so uppercase
 * letters come before lowercase ones, digits and uppercase letters come before the underscore, and
 * numeric suffixes sort as text. Most fields are compile-time constants, which are copied into any
 * class that reads them when that class is compiled. Twelve are blank finals that the static block
 * at the end fills in, so reading one of those first loads this class and runs that block.
 */
package unnamed;

/**
 * Being final, the class cannot be subclassed to add or shadow fields. No constructor is written,
 * so Java supplies a public no-argument one, but an instance would hold nothing because every
 * field is static. Read the values as ViewIds.NAME.
 */
public final class ViewIds {
    /**
     * This is the first and lowest value. Each later field adds one, so the Nth field in the list
     * holds 2131296256 + N - 1; for example, the 17th, aboutContainer, gets 2131296272. Because a
     * field like this is a compile-time constant, its number is copied into each reader at that
     * reader's compile time, so changing it here does not reach classes that were not recompiled.
     */
    public static final int ALT = 2131296256;
    public static final int BOTTOM_END = 2131296257;
    public static final int BOTTOM_START = 2131296258;
    public static final int CTRL = 2131296259;
    /**
     * Et_duration sits after CTRL and before FUNCTION because E falls between C and F by character
     * code, and an uppercase first letter sorts before every lowercase one. Its value, 2131296260,
     * is one above CTRL's 2131296259, and Et_password follows at 2131296261. Inserting a name
     * anywhere in this list keeps the run unbroken only if every later value moves up by one.
     */
    public static final int Et_duration = 2131296260;
    public static final int Et_password = 2131296261;
    public static final int FUNCTION = 2131296262;
    public static final int META = 2131296263;
    public static final int NO_DEBUG = 2131296264;
    public static final int SHIFT = 2131296265;
    public static final int SHOW_ALL = 2131296266;
    public static final int SHOW_PATH = 2131296267;
    public static final int SHOW_PROGRESS = 2131296268;
    public static final int SYM = 2131296269;
    public static final int TOP_END = 2131296270;
    public static final int TOP_START = 2131296271;
    /**
     * This is a blank final: it has no initializer here and gets 2131296272 in the static block
     * below, which is the number between TOP_START at 2131296271 and accelerate at 2131296273.
     * Unlike its neighbours it is not a compile-time constant, so it cannot serve as a switch case
     * label, and other classes read it at run time instead of copying it.
     */
    public static final int aboutContainer;
    public static final int accelerate = 2131296273;
    /**
     * Also a blank final, set to 2131296274 in the static block, the slot after accelerate's
     * 2131296273. The first read of it from another class triggers initialization of ViewIds,
     * which runs the static block once before the read completes.
     */
    public static final int acceptTerms;
    public static final int accessibility_action_clickable_span = 2131296275;
    /**
     * Numbered suffixes are ordered as text, not as numbers. _0 and _1 hold 2131296276 and
     * 2131296277, then _10 through _19 take 2131296278 to 2131296287, and only then does _2 get
     * 2131296288. The value therefore cannot be worked out as a base plus the suffix; each one has
     * to be looked up by name.
     */
    public static final int accessibility_custom_action_0 = 2131296276;
    public static final int accessibility_custom_action_1 = 2131296277;
    public static final int accessibility_custom_action_10 = 2131296278;
    public static final int accessibility_custom_action_11 = 2131296279;
    public static final int accessibility_custom_action_12 = 2131296280;
    public static final int accessibility_custom_action_13 = 2131296281;
    public static final int accessibility_custom_action_14 = 2131296282;
    public static final int accessibility_custom_action_15 = 2131296283;
    public static final int accessibility_custom_action_16 = 2131296284;
    public static final int accessibility_custom_action_17 = 2131296285;
    public static final int accessibility_custom_action_18 = 2131296286;
    public static final int accessibility_custom_action_19 = 2131296287;
    public static final int accessibility_custom_action_2 = 2131296288;
    public static final int accessibility_custom_action_20 = 2131296289;
    public static final int accessibility_custom_action_21 = 2131296290;
    public static final int accessibility_custom_action_22 = 2131296291;
    public static final int accessibility_custom_action_23 = 2131296292;
    public static final int accessibility_custom_action_24 = 2131296293;
    public static final int accessibility_custom_action_25 = 2131296294;
    public static final int accessibility_custom_action_26 = 2131296295;
    public static final int accessibility_custom_action_27 = 2131296296;
    public static final int accessibility_custom_action_28 = 2131296297;
    public static final int accessibility_custom_action_29 = 2131296298;
    /**
     * _3 follows _29 rather than _2 and takes 2131296299. Next come _30 and _31 at 2131296300 and
     * 2131296301, before _4, which pushes _4 through _9 to 2131296302 through 2131296307.
     */
    public static final int accessibility_custom_action_3 = 2131296299;
    public static final int accessibility_custom_action_30 = 2131296300;
    public static final int accessibility_custom_action_31 = 2131296301;
    public static final int accessibility_custom_action_4 = 2131296302;
    public static final int accessibility_custom_action_5 = 2131296303;
    public static final int accessibility_custom_action_6 = 2131296304;
    public static final int accessibility_custom_action_7 = 2131296305;
    public static final int accessibility_custom_action_8 = 2131296306;
    public static final int accessibility_custom_action_9 = 2131296307;
    /**
     * action0 comes before action_about because the digit 0 has a lower character code than the
     * underscore. Its value, 2131296308, is one above accessibility_custom_action_9 at 2131296307.
     */
    public static final int action0 = 2131296308;
    public static final int action_about = 2131296309;
    public static final int action_bar = 2131296310;
    public static final int action_bar_activity_content = 2131296311;
    public static final int action_bar_container = 2131296312;
    public static final int action_bar_root = 2131296313;
    public static final int action_bar_spinner = 2131296314;
    public static final int action_bar_subtitle = 2131296315;
    public static final int action_bar_title = 2131296316;
    public static final int action_container = 2131296317;
    public static final int action_context_bar = 2131296318;
    public static final int action_divider = 2131296319;
    public static final int action_image = 2131296320;
    public static final int action_menu_divider = 2131296321;
    public static final int action_menu_presenter = 2131296322;
    public static final int action_mode_bar = 2131296323;
    public static final int action_mode_bar_stub = 2131296324;
    public static final int action_mode_close_button = 2131296325;
    public static final int action_record = 2131296326;
    public static final int action_remove_adds = 2131296327;
    public static final int action_save = 2131296328;
    public static final int action_search_filter = 2131296329;
    public static final int action_settings = 2131296330;
    public static final int action_show_all_audio = 2131296331;
    public static final int action_text = 2131296332;
    public static final int actions = 2131296333;
    public static final int activity_chooser_view_content = 2131296334;
    public static final int activity_open_with = 2131296335;
    public static final int ad_view = 2131296336;
    public static final int add = 2131296337;
    public static final int add_button = 2131296338;
    public static final int adjust_height = 2131296339;
    public static final int adjust_width = 2131296340;
    public static final int alertTitle = 2131296341;
    public static final int aligned = 2131296342;
    public static final int all = 2131296343;
    public static final int always = 2131296344;
    public static final int animateToEnd = 2131296345;
    public static final int animateToStart = 2131296346;
    public static final int app_bar = 2131296347;
    public static final int app_icon_list = 2131296348;
    public static final int asConfigured = 2131296349;
    public static final int async = 2131296350;
    public static final int audio_cutter_divider = 2131296351;
    public static final int auto = 2131296352;
    public static final int autoComplete = 2131296353;
    public static final int autoCompleteToEnd = 2131296354;
    public static final int autoCompleteToStart = 2131296355;
    public static final int backButton = 2131296356;
    public static final int barrier = 2131296357;
    public static final int baseline = 2131296358;
    public static final int beginOnFirstDraw = 2131296359;
    public static final int beginning = 2131296360;
    public static final int big = 2131296361;
    public static final int blocking = 2131296362;
    public static final int bottom = 2131296363;
    public static final int bottomContainer = 2131296364;
    public static final int bounce = 2131296365;
    public static final int browser_actions_header_text = 2131296366;
    public static final int browser_actions_menu_item_icon = 2131296367;
    public static final int browser_actions_menu_item_text = 2131296368;
    public static final int browser_actions_menu_items = 2131296369;
    public static final int browser_actions_menu_view = 2131296370;
    public static final int bt_invite = 2131296371;
    public static final int bt_invite_container = 2131296372;
    public static final int btnRecord = 2131296373;
    public static final int buttonPanel = 2131296374;
    /**
     * These suffixes are single digits, so text order and numeric order agree and button_k holds
     * 2131296375 + k. For example, button_9 is 2131296384, and button_choose_contact follows at
     * 2131296385.
     */
    public static final int button_0 = 2131296375;
    public static final int button_1 = 2131296376;
    public static final int button_2 = 2131296377;
    public static final int button_3 = 2131296378;
    public static final int button_4 = 2131296379;
    public static final int button_5 = 2131296380;
    public static final int button_6 = 2131296381;
    public static final int button_7 = 2131296382;
    public static final int button_8 = 2131296383;
    public static final int button_9 = 2131296384;
    public static final int button_choose_contact = 2131296385;
    public static final int button_delete = 2131296386;
    public static final int button_do_nothing = 2131296387;
    public static final int button_finger_print = 2131296388;
    public static final int button_left = 2131296389;
    public static final int button_make_default = 2131296390;
    public static final int button_next = 2131296391;
    /**
     * Blank final, given 2131296392 in the static block, the slot between button_next at
     * 2131296391 and cache_measures at 2131296393. It sorts after every button_ name because s has
     * a higher character code than the underscore.
     */
    public static final int buttons;
    public static final int cache_measures = 2131296393;
    public static final int cancel = 2131296394;
    /**
     * cancelTerms falls between cancel and cancel_action because uppercase T has a lower character
     * code than the underscore. As a blank final it receives 2131296395 in the static block, one
     * above cancel's 2131296394 and one below cancel_action's 2131296396.
     */
    public static final int cancelTerms;
    public static final int cancel_action = 2131296396;
    public static final int cancel_button = 2131296397;
    public static final int card_view = 2131296398;
    public static final int center = 2131296399;
    public static final int center_horizontal = 2131296400;
    public static final int center_vertical = 2131296401;
    public static final int chain = 2131296402;
    public static final int chains = 2131296403;
    public static final int checkbox = 2131296404;
    public static final int checked = 2131296405;
    public static final int chip = 2131296406;
    /**
     * A name that is a prefix of others sorts first, so chip at 2131296406 comes before chip1
     * through chip3 at 2131296407 to 2131296409. chip_group follows at 2131296410 because digits
     * sort before the underscore.
     */
    public static final int chip1 = 2131296407;
    public static final int chip2 = 2131296408;
    public static final int chip3 = 2131296409;
    public static final int chip_group = 2131296410;
    public static final int chronometer = 2131296411;
    public static final int clear_text = 2131296412;
    public static final int clip_horizontal = 2131296413;
    public static final int clip_vertical = 2131296414;
    public static final int close = 2131296415;
    public static final int code_view = 2131296416;
    public static final int collapseActionView = 2131296417;
    public static final int compress_divider = 2131296418;
    public static final int confirm_button = 2131296419;
    public static final int container = 2131296420;
    public static final int container_view = 2131296421;
    public static final int content = 2131296422;
    public static final int contentPanel = 2131296423;
    public static final int content_frame = 2131296424;
    public static final int contextToolbar = 2131296425;
    public static final int coordinator = 2131296426;
    public static final int cos = 2131296427;
    public static final int create_folder = 2131296428;
    public static final int create_folder_button = 2131296429;
    public static final int current_progress_text_view = 2131296430;
    public static final int custom = 2131296431;
    public static final int customPanel = 2131296432;
    public static final int cut = 2131296433;
    public static final int dark = 2131296434;
    public static final int dateContainer = 2131296435;
    public static final int dateTextView = 2131296436;
    public static final int dateTitle = 2131296437;
    public static final int date_picker_actions = 2131296438;
    public static final int decelerate = 2131296439;
    public static final int decelerateAndComplete = 2131296440;
    public static final int decor_content_parent = 2131296441;
    public static final int default_activity_button = 2131296442;
    public static final int delete = 2131296443;
    public static final int deltaRelative = 2131296444;
    public static final int dependency_ordering = 2131296445;
    public static final int desc = 2131296446;
    public static final int design_bottom_sheet = 2131296447;
    public static final int design_menu_item_action_area = 2131296448;
    public static final int design_menu_item_action_area_stub = 2131296449;
    public static final int design_menu_item_text = 2131296450;
    public static final int design_navigation_view = 2131296451;
    public static final int dialog_button = 2131296452;
    public static final int dialog_rating_button_feedback_cancel = 2131296453;
    public static final int dialog_rating_button_feedback_submit = 2131296454;
    public static final int dialog_rating_button_negative = 2131296455;
    public static final int dialog_rating_button_positive = 2131296456;
    public static final int dialog_rating_buttons = 2131296457;
    public static final int dialog_rating_feedback = 2131296458;
    public static final int dialog_rating_feedback_buttons = 2131296459;
    public static final int dialog_rating_feedback_title = 2131296460;
    public static final int dialog_rating_icon = 2131296461;
    public static final int dialog_rating_rating_bar = 2131296462;
    public static final int dialog_rating_title = 2131296463;
    public static final int dim_background = 2131296464;
    public static final int dimensions = 2131296465;
    public static final int direct = 2131296466;
    public static final int disableHome = 2131296467;
    public static final int disablePostScroll = 2131296468;
    public static final int disableScroll = 2131296469;
    public static final int divider = 2131296470;
    public static final int dividerView = 2131296471;
    public static final int download = 2131296472;
    public static final int dragDown = 2131296473;
    public static final int dragEnd = 2131296474;
    public static final int dragLeft = 2131296475;
    public static final int dragRight = 2131296476;
    public static final int dragStart = 2131296477;
    public static final int dragUp = 2131296478;
    public static final int drive_icon = 2131296479;
    public static final int drive_image = 2131296480;
    public static final int drive_layout = 2131296481;
    public static final int drive_name = 2131296482;
    public static final int dropbox_image = 2131296483;
    public static final int dropdown_menu = 2131296484;
    public static final int durationContainer = 2131296485;
    public static final int durationTextView = 2131296486;
    public static final int durationTitle = 2131296487;
    public static final int easeIn = 2131296488;
    public static final int easeInOut = 2131296489;
    public static final int easeOut = 2131296490;
    public static final int editText = 2131296491;
    public static final int edit_query = 2131296492;
    public static final int edit_text = 2131296493;
    public static final int email_text = 2131296494;
    public static final int emptyContainer = 2131296495;
    public static final int empty_title = 2131296496;
    public static final int end = 2131296497;
    public static final int end_padder = 2131296498;
    public static final int endmarker = 2131296499;
    public static final int endtext = 2131296500;
    public static final int enterAlways = 2131296501;
    public static final int enterAlwaysCollapsed = 2131296502;
    public static final int et_not_bar_title = 2131296503;
    public static final int exitUntilCollapsed = 2131296504;
    public static final int expand_activities_button = 2131296505;
    public static final int expanded_menu = 2131296506;
    public static final int extensionView = 2131296507;
    public static final int fab = 2131296508;
    public static final int fab_play = 2131296509;
    public static final int facebook_container = 2131296510;
    public static final int fade = 2131296511;
    public static final int fake_view_for_tooltip = 2131296512;
    /**
     * Blank final, set to 2131296513 in the static block, between fake_view_for_tooltip at
     * 2131296512 and ffwd at 2131296514. It sorts there because e falls between a and f.
     */
    public static final int feedbackContainer;
    public static final int ffwd = 2131296514;
    public static final int file_date_added_text = 2131296515;
    public static final int file_length_text = 2131296516;
    public static final int file_length_text_view = 2131296517;
    public static final int file_name_text = 2131296518;
    public static final int file_name_text_view = 2131296519;
    public static final int file_size_text = 2131296520;
    public static final int filename = 2131296521;
    public static final int files_button = 2131296522;
    public static final int files_list = 2131296523;
    public static final int fill = 2131296524;
    public static final int fill_horizontal = 2131296525;
    public static final int fill_vertical = 2131296526;
    public static final int filled = 2131296527;
    public static final int fingerprint_container = 2131296528;
    public static final int fingerprint_description = 2131296529;
    public static final int fingerprint_icon = 2131296530;
    public static final int fingerprint_status = 2131296531;
    public static final int fitToContents = 2131296532;
    public static final int fixed = 2131296533;
    public static final int flip = 2131296534;
    public static final int floating = 2131296535;
    public static final int folderList = 2131296536;
    public static final int folder_name_edit_text = 2131296537;
    public static final int forever = 2131296538;
    public static final int fragment = 2131296539;
    public static final int fragment_container_view_tag = 2131296540;
    public static final int fragment_file_viewer = 2131296541;
    public static final int gdrivedebugview = 2131296542;
    public static final int generate_intent = 2131296543;
    public static final int ghost_view = 2131296544;
    public static final int ghost_view_holder = 2131296545;
    public static final int glide_custom_view_target_tag = 2131296546;
    public static final int gone = 2131296547;
    public static final int graph = 2131296548;
    public static final int graph_wrap = 2131296549;
    public static final int grid_view = 2131296550;
    public static final int group_divider = 2131296551;
    public static final int grouping = 2131296552;
    public static final int groups = 2131296553;
    public static final int header = 2131296554;
    public static final int headerContainer = 2131296555;
    public static final int hideable = 2131296556;
    public static final int home = 2131296557;
    public static final int homeAsUp = 2131296558;
    public static final int honorRequest = 2131296559;
    public static final int icon = 2131296560;
    public static final int iconContainer = 2131296561;
    public static final int icon_group = 2131296562;
    public static final int icon_only = 2131296563;
    public static final int ifRoom = 2131296564;
    public static final int ignore = 2131296565;
    public static final int ignoreRequest = 2131296566;
    public static final int image = 2131296567;
    public static final int imageView = 2131296568;
    public static final int info = 2131296569;
    public static final int info_container = 2131296570;
    public static final int info_layout = 2131296571;
    public static final int instructionContainer = 2131296572;
    public static final int invisible = 2131296573;
    public static final int is_installed = 2131296574;
    public static final int is_linked_any_button = 2131296575;
    public static final int is_linked_spec_button = 2131296576;
    public static final int italic = 2131296577;
    public static final int itemCount = 2131296578;
    public static final int item_icon = 2131296579;
    public static final int item_name = 2131296580;
    public static final int item_touch_helper_previous_elevation = 2131296581;
    public static final int jumpToEnd = 2131296582;
    public static final int jumpToStart = 2131296583;
    public static final int label = 2131296584;
    public static final int labeled = 2131296585;
    public static final int largeLabel = 2131296586;
    public static final int last_update = 2131296587;
    public static final int layout = 2131296588;
    public static final int left = 2131296589;
    public static final int leftControlView = 2131296590;
    public static final int leftTouchView = 2131296591;
    public static final int light = 2131296592;
    public static final int line1 = 2131296593;
    public static final int line3 = 2131296594;
    public static final int linear = 2131296595;
    public static final int list = 2131296596;
    public static final int listMode = 2131296597;
    public static final int list_item = 2131296598;
    /**
     * Names beginning ll followed by an uppercase letter come before the ll_ names.
     * llGlobalLoaderMainContainer at 2131296599 and llLogoContainer at 2131296600 precede
     * ll_contents at 2131296601.
     */
    public static final int llGlobalLoaderMainContainer = 2131296599;
    public static final int llLogoContainer = 2131296600;
    public static final int ll_contents = 2131296601;
    public static final int ll_right_more_items = 2131296602;
    public static final int location = 2131296603;
    public static final int login_button = 2131296604;
    public static final int main_activity = 2131296605;
    public static final int mark_end = 2131296606;
    public static final int mark_start = 2131296607;
    public static final int masked = 2131296608;
    public static final int media_actions = 2131296609;
    public static final int media_controller_compat_view_tag = 2131296610;
    public static final int mediaplayer_view = 2131296611;
    public static final int message = 2131296612;
    public static final int middle = 2131296613;
    public static final int mini = 2131296614;
    public static final int month_grid = 2131296615;
    public static final int month_navigation_bar = 2131296616;
    public static final int month_navigation_fragment_toggle = 2131296617;
    public static final int month_navigation_next = 2131296618;
    public static final int month_navigation_previous = 2131296619;
    public static final int month_title = 2131296620;
    public static final int motion_base = 2131296621;
    public static final int mp3_divider = 2131296622;
    public static final int mtrl_calendar_day_selector_frame = 2131296623;
    public static final int mtrl_calendar_days_of_week = 2131296624;
    public static final int mtrl_calendar_frame = 2131296625;
    public static final int mtrl_calendar_main_pane = 2131296626;
    public static final int mtrl_calendar_months = 2131296627;
    public static final int mtrl_calendar_selection_frame = 2131296628;
    public static final int mtrl_calendar_text_input_frame = 2131296629;
    public static final int mtrl_calendar_year_selector_frame = 2131296630;
    public static final int mtrl_card_checked_layer_id = 2131296631;
    public static final int mtrl_child_content_container = 2131296632;
    public static final int mtrl_internal_children_alpha_tag = 2131296633;
    public static final int mtrl_motion_snapshot_view = 2131296634;
    public static final int mtrl_picker_fullscreen = 2131296635;
    public static final int mtrl_picker_header = 2131296636;
    public static final int mtrl_picker_header_selection_text = 2131296637;
    public static final int mtrl_picker_header_title_and_selection = 2131296638;
    public static final int mtrl_picker_header_toggle = 2131296639;
    public static final int mtrl_picker_text_input_date = 2131296640;
    public static final int mtrl_picker_text_input_range_end = 2131296641;
    public static final int mtrl_picker_text_input_range_start = 2131296642;
    public static final int mtrl_picker_title_text = 2131296643;
    public static final int multiply = 2131296644;
    public static final int name_text = 2131296645;
    public static final int navBar = 2131296646;
    public static final int navigation_header_container = 2131296647;
    public static final int never = 2131296648;
    public static final int new_name = 2131296649;
    public static final int nnf_action_createdir = 2131296650;
    public static final int nnf_button_cancel = 2131296651;
    public static final int nnf_button_container = 2131296652;
    /**
     * nnf_button_ok at 2131296653 is a prefix of nnf_button_ok_newfile, so it comes directly
     * before it, and the longer name takes 2131296654.
     */
    public static final int nnf_button_ok = 2131296653;
    public static final int nnf_button_ok_newfile = 2131296654;
    public static final int nnf_buttons_container = 2131296655;
    public static final int nnf_current_dir = 2131296656;
    public static final int nnf_item_container = 2131296657;
    public static final int nnf_newfile_button_container = 2131296658;
    public static final int nnf_picker_toolbar = 2131296659;
    public static final int nnf_text_filename = 2131296660;
    public static final int no = 2131296661;
    public static final int noScroll = 2131296662;
    public static final int none = 2131296663;
    public static final int normal = 2131296664;
    public static final int notification_background = 2131296665;
    public static final int notification_main_column = 2131296666;
    public static final int notification_main_column_container = 2131296667;
    public static final int off = 2131296668;
    public static final int on = 2131296669;
    public static final int open_with = 2131296670;
    public static final int outline = 2131296671;
    public static final int packed = 2131296672;
    public static final int pager = 2131296673;
    public static final int parallax = 2131296674;
    public static final int parent = 2131296675;
    public static final int parentPanel = 2131296676;
    public static final int parentRelative = 2131296677;
    public static final int parent_matrix = 2131296678;
    public static final int password_toggle = 2131296679;
    public static final int path = 2131296680;
    public static final int pathRelative = 2131296681;
    public static final int peekHeight = 2131296682;
    public static final int percent = 2131296683;
    public static final int pickerChevron = 2131296684;
    public static final int pin = 2131296685;
    public static final int play = 2131296686;
    public static final int position = 2131296687;
    public static final int postLayout = 2131296688;
    public static final int preview_button = 2131296689;
    public static final int progress_bar = 2131296690;
    public static final int progress_circular = 2131296691;
    public static final int progress_horizontal = 2131296692;
    public static final int radio = 2131296693;
    public static final int ratio = 2131296694;
    public static final int recordProgressBar = 2131296695;
    public static final int rectangles = 2131296696;
    public static final int recyclerView = 2131296697;
    public static final int red = 2131296698;
    /**
     * Blank final, assigned 2131296699 in the static block, between red at 2131296698 and
     * refer_label at 2131296700. referFriends precedes refer_label because uppercase F sorts
     * before the underscore.
     */
    public static final int referFriends;
    public static final int refer_label = 2131296700;
    /**
     * Blank final, assigned 2131296701, between refer_label at 2131296700 and rename_divider at
     * 2131296702. The third letters m and n decide the order.
     */
    public static final int removeAdsContainer;
    public static final int rename_divider = 2131296702;
    public static final int repeatContainer = 2131296703;
    public static final int repeatTextView = 2131296704;
    public static final int repeatTitle = 2131296705;
    public static final int reverseSawtooth = 2131296706;
    public static final int rew = 2131296707;
    public static final int right = 2131296708;
    public static final int rightTextView = 2131296709;
    public static final int rightTouchView = 2131296710;
    public static final int right_icon = 2131296711;
    public static final int right_side = 2131296712;
    public static final int ringtone_type = 2131296713;
    public static final int rounded = 2131296714;
    public static final int row_album = 2131296715;
    public static final int row_artist = 2131296716;
    public static final int row_display_name = 2131296717;
    public static final int row_icon = 2131296718;
    public static final int row_index_key = 2131296719;
    public static final int row_options_button = 2131296720;
    public static final int row_ringtone = 2131296721;
    public static final int row_starred = 2131296722;
    public static final int row_title = 2131296723;
    public static final int save = 2131296724;
    public static final int save_non_transition_alpha = 2131296725;
    public static final int save_overlay_view = 2131296726;
    public static final int sawtooth = 2131296727;
    public static final int scale = 2131296728;
    public static final int scheduleButton = 2131296729;
    public static final int scheduled_date = 2131296730;
    public static final int scheduled_duration = 2131296731;
    public static final int scheduled_time = 2131296732;
    /**
     * Blank final, assigned 2131296733, between scheduled_time at 2131296732 and scheduler_view at
     * 2131296734. scheduled names come first because d precedes r, and uppercase C precedes the
     * underscore.
     */
    public static final int schedulerContainer;
    public static final int scheduler_view = 2131296734;
    public static final int screen = 2131296735;
    public static final int scroll = 2131296736;
    public static final int scrollIndicatorDown = 2131296737;
    public static final int scrollIndicatorUp = 2131296738;
    public static final int scrollView = 2131296739;
    public static final int scrollable = 2131296740;
    public static final int search_badge = 2131296741;
    public static final int search_bar = 2131296742;
    public static final int search_button = 2131296743;
    public static final int search_close_btn = 2131296744;
    public static final int search_edit_frame = 2131296745;
    public static final int search_filter = 2131296746;
    public static final int search_go_btn = 2131296747;
    public static final int search_mag_icon = 2131296748;
    public static final int search_plate = 2131296749;
    public static final int search_src_text = 2131296750;
    public static final int search_voice_btn = 2131296751;
    public static final int seekbar = 2131296752;
    public static final int selectButton = 2131296753;
    public static final int select_all_items = 2131296754;
    public static final int select_dialog_listview = 2131296755;
    public static final int selected = 2131296756;
    public static final int settingItem = 2131296757;
    public static final int settingsContainer;
    public static final int settings_label = 2131296759;
    public static final int share_app_container = 2131296760;
    public static final int share_divider = 2131296761;
    public static final int shortcut = 2131296762;
    public static final int showCustom = 2131296763;
    public static final int showHome = 2131296764;
    public static final int showTitle = 2131296765;
    public static final int sin = 2131296766;
    public static final int size = 2131296767;
    public static final int skipCollapsed = 2131296768;
    public static final int slide = 2131296769;
    public static final int sliding_tabs = 2131296770;
    public static final int small = 2131296771;
    public static final int smallLabel = 2131296772;
    public static final int snackbar_action = 2131296773;
    public static final int snackbar_text = 2131296774;
    public static final int snap = 2131296775;
    public static final int snapMargins = 2131296776;
    public static final int spProgress = 2131296777;
    public static final int spacer = 2131296778;
    public static final int spline = 2131296779;
    public static final int split_action_bar = 2131296780;
    public static final int spread = 2131296781;
    public static final int spread_inside = 2131296782;
    public static final int square = 2131296783;
    public static final int src_atop = 2131296784;
    public static final int src_in = 2131296785;
    public static final int src_over = 2131296786;
    public static final int standard = 2131296787;
    public static final int start = 2131296788;
    public static final int startHorizontal = 2131296789;
    public static final int startVertical = 2131296790;
    public static final int startmarker = 2131296791;
    public static final int starttext = 2131296792;
    public static final int staticLayout = 2131296793;
    public static final int staticPostLayout = 2131296794;
    public static final int status = 2131296795;
    public static final int status_bar_latest_event_content = 2131296796;
    public static final int status_label = 2131296797;
    public static final int stop = 2131296798;
    public static final int stretch = 2131296799;
    public static final int subTitle = 2131296800;
    public static final int sub_title_view = 2131296801;
    public static final int submenuarrow = 2131296802;
    public static final int submit = 2131296803;
    public static final int submit_area = 2131296804;
    public static final int switch_layout = 2131296805;
    public static final int switch_view = 2131296806;
    public static final int tabMode = 2131296807;
    public static final int tag_accessibility_actions = 2131296808;
    public static final int tag_accessibility_clickable_spans = 2131296809;
    public static final int tag_accessibility_heading = 2131296810;
    public static final int tag_accessibility_pane_title = 2131296811;
    public static final int tag_screen_reader_focusable = 2131296812;
    public static final int tag_transition_group = 2131296813;
    public static final int tag_unhandled_key_event_manager = 2131296814;
    public static final int tag_unhandled_key_listeners = 2131296815;
    /**
     * Blank final, assigned 2131296816, which puts it between tag_unhandled_key_listeners at
     * 2131296815 and test_checkbox_android_button_tint at 2131296817, since ter sorts before tes.
     */
    public static final int termsConditionsTextView;
    public static final int test_checkbox_android_button_tint = 2131296817;
    public static final int test_checkbox_app_button_tint = 2131296818;
    public static final int test_radiobutton_android_button_tint = 2131296819;
    public static final int test_radiobutton_app_button_tint = 2131296820;
    /**
     * text sorts before all of its extensions. text2 at 2131296822 precedes textEnd at 2131296823
     * because digits come before uppercase letters. text_input_end_icon at 2131296827 precedes
     * textinput_counter at 2131296829 because the underscore comes before lowercase i.
     */
    public static final int text = 2131296821;
    public static final int text2 = 2131296822;
    public static final int textEnd = 2131296823;
    public static final int textSpacerNoButtons = 2131296824;
    public static final int textSpacerNoTitle = 2131296825;
    public static final int textStart = 2131296826;
    public static final int text_input_end_icon = 2131296827;
    public static final int text_input_start_icon = 2131296828;
    public static final int textinput_counter = 2131296829;
    public static final int textinput_error = 2131296830;
    public static final int textinput_helper_text = 2131296831;
    public static final int textinput_placeholder = 2131296832;
    public static final int textinput_prefix_text = 2131296833;
    public static final int textinput_suffix_text = 2131296834;
    public static final int time = 2131296835;
    public static final int timeContainer = 2131296836;
    public static final int timeTextView = 2131296837;
    public static final int timeTitle = 2131296838;
    public static final int title = 2131296839;
    public static final int titleDividerNoCustom = 2131296840;
    public static final int titleView = 2131296841;
    public static final int title_template = 2131296842;
    public static final int title_text_view = 2131296843;
    public static final int titlebar_container = 2131296844;
    public static final int toggle = 2131296845;
    public static final int toolbar = 2131296846;
    public static final int toolbar_container = 2131296847;
    public static final int toolbar_divider = 2131296848;
    public static final int top = 2131296849;
    public static final int topPanel = 2131296850;
    public static final int touch_outside = 2131296851;
    public static final int transitionToEnd = 2131296852;
    public static final int transitionToStart = 2131296853;
    public static final int transition_current_scene = 2131296854;
    public static final int transition_layout_save = 2131296855;
    public static final int transition_position = 2131296856;
    public static final int transition_scene_layoutid_cache = 2131296857;
    public static final int transition_transform = 2131296858;
    public static final int triangle = 2131296859;
    /**
     * Blank final, assigned 2131296860, between triangle at 2131296859 and tvBodyStep1 at
     * 2131296861. The tv names with an uppercase third letter are ordered by that letter: A, B, D,
     * M, N, S.
     */
    public static final int tvAgreementCaption;
    public static final int tvBodyStep1 = 2131296861;
    public static final int tvBodyStep2 = 2131296862;
    public static final int tvBodyStep3 = 2131296863;
    public static final int tvDescriptionPart1 = 2131296864;
    public static final int tvDescriptionPart2 = 2131296865;
    public static final int tvMsg = 2131296866;
    public static final int tvNumStep1 = 2131296867;
    public static final int tvNumStep2 = 2131296868;
    public static final int tvNumStep3 = 2131296869;
    /**
     * Blank final, assigned 2131296870, between tvNumStep3 at 2131296869 and tv_audio_cutter at
     * 2131296871. Every tv name with an uppercase third letter comes before the tv_ names, because
     * uppercase letters sort before the underscore.
     */
    public static final int tvSubtitle;
    public static final int tv_audio_cutter = 2131296871;
    public static final int tv_file_compress = 2131296872;
    public static final int tv_file_delete = 2131296873;
    public static final int tv_file_info = 2131296874;
    public static final int tv_file_rename = 2131296875;
    public static final int tv_mp3_converter = 2131296876;
    public static final int tv_save_to_dropbox = 2131296877;
    public static final int tv_schedule_delete = 2131296878;
    public static final int tv_schedule_edit = 2131296879;
    public static final int tv_share_file = 2131296880;
    public static final int tv_upload_file = 2131296881;
    public static final int twitter_container = 2131296882;
    public static final int type_text = 2131296883;
    public static final int unchecked = 2131296884;
    public static final int uniform = 2131296885;
    public static final int unlabeled = 2131296886;
    public static final int up = 2131296887;
    public static final int upgrade_button = 2131296888;
    public static final int upload_file = 2131296889;
    public static final int upload_file_button = 2131296890;
    public static final int upload_progress_bar = 2131296891;
    public static final int uploading_spinner = 2131296892;
    public static final int useLogo = 2131296893;
    public static final int version_code = 2131296894;
    public static final int view_item = 2131296895;
    public static final int view_offset_helper = 2131296896;
    public static final int visible = 2131296897;
    public static final int visible_removing_fragment_view_tag = 2131296898;
    public static final int volumeBar = 2131296899;
    public static final int volumeContainer = 2131296900;
    public static final int volumeHigh = 2131296901;
    public static final int volumeLow = 2131296902;
    public static final int waveform = 2131296903;
    public static final int what_new_container = 2131296904;
    public static final int white = 2131296905;
    public static final int wide = 2131296906;
    public static final int withText = 2131296907;
    public static final int withinBounds = 2131296908;
    public static final int wrap = 2131296909;
    public static final int wrap_content = 2131296910;
    public static final int yes = 2131296911;
    public static final int zero_corner_chip = 2131296912;
    /**
     * This is the last and highest value, 2131296913, which is 657 above ALT's 2131296256. That
     * gives 658 fields with one value each, none skipped and none repeated, so any value maps back
     * to exactly one name.
     */
    public static final int zoom_out = 2131296913;

    static {
        // Runs once, when the class is initialized. Every line assigns a literal and reads no
        // other field, so the order inside the block has no effect. Java requires each blank final
        // above to be assigned exactly once by the end of this block, so deleting a line or
        // assigning a field twice does not compile. Each line puts its field back into its
        // numbered slot, filling the gap left in the declarations.
        aboutContainer = 2131296272;
        acceptTerms = 2131296274;
        buttons = 2131296392;
        cancelTerms = 2131296395;
        feedbackContainer = 2131296513;
        referFriends = 2131296699;
        removeAdsContainer = 2131296701;
        schedulerContainer = 2131296733;
        settingsContainer = 2131296758;
        termsConditionsTextView = 2131296816;
        tvAgreementCaption = 2131296860;
        // This is the last of the twelve assignments. Once the block finishes, every field in the
        // class holds its value, and being final, none can change afterwards.
        tvSubtitle = 2131296870;
    }
}
