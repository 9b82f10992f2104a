package com.obvarex.hisnulmuslimbahasaindonesia;

public final class R {

    public static final class color {
        public static final int backgroundItem = 2131034141;
        public static final int backgroundItemSelected = 2131034142;
        public static final int black = 2131034147;
        public static final int blue = 2131034148;
        public static final int colorAccent = 2131034165;
        public static final int colorPrimary = 2131034166;
        public static final int colorPrimaryDark = 2131034167;
        public static final int fontColor = 2131034223;
        public static final int fontblue = 2131034224;
        public static final int fontred = 2131034225;
        public static final int gray = 2131034228;
        public static final int red = 2131034892;
        public static final int white = 2131034907;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099729;
        public static final int activity_vertical_margin = 2131099730;
        public static final int android_text_size = 2131099731;
        public static final int fab_margin = 2131099797;
        public static final int margin_left_submenu = 2131100193;
        public static final int nav_drawer_width = 2131100428;
        public static final int nav_header_height = 2131100429;
        public static final int nav_header_vertical_spacing = 2131100430;
        public static final int padding_menu = 2131100446;
        public static final int padding_submenu = 2131100447;
        public static final int text_size_menu = 2131100449;
        public static final int text_size_submenu = 2131100450;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int close_button_bg = 2131165316;
        public static final int copy_button_bg = 2131165336;
        public static final int ic_add_circle_outline_white_24dp = 2131165344;
        public static final int ic_arrow_back = 2131165345;
        public static final int ic_arrow_back_white_24dp = 2131165347;
        public static final int ic_arrow_drop_down_circle_white_24dp = 2131165348;
        public static final int ic_arrow_forward_white_24dp = 2131165349;
        public static final int ic_block_black_24dp = 2131165350;
        public static final int ic_book_black_24dp = 2131165351;
        public static final int ic_book_white_24dp = 2131165352;
        public static final int ic_bookmark_allblack_24dp = 2131165353;
        public static final int ic_bookmark_black_24dp = 2131165354;
        public static final int ic_bookmark_border_black_24dp = 2131165355;
        public static final int ic_bookmarks_black_24dp = 2131165356;
        public static final int ic_collections_bookmark_black_24dp = 2131165359;
        public static final int ic_color_white_24dp = 2131165360;
        public static final int ic_content_copy_white_24dp = 2131165361;
        public static final int ic_create_black_24dp = 2131165362;
        public static final int ic_create_white_24dp = 2131165363;
        public static final int ic_delete_white_24dp = 2131165364;
        public static final int ic_favorite_black_24dp = 2131165365;
        public static final int ic_favorite_border_white_24dp = 2131165366;
        public static final int ic_format_size_white_24dp = 2131165367;
        public static final int ic_get_app_black_24dp = 2131165368;
        public static final int ic_grey_24dp = 2131165369;
        public static final int ic_group_black_24dp = 2131165370;
        public static final int ic_highlight_off_black_24dp = 2131165371;
        public static final int ic_home_black_24dp = 2131165372;
        public static final int ic_home_white_24dp = 2131165373;
        public static final int ic_import_book_white_24dp = 2131165374;
        public static final int ic_info_outline_black_24dp = 2131165375;
        public static final int ic_keyboard_arrow_left_black_24dp = 2131165376;
        public static final int ic_keyboard_arrow_right_black_24dp = 2131165377;
        public static final int ic_ltgrey_24dp = 2131165379;
        public static final int ic_mail_black_24dp = 2131165383;
        public static final int ic_mail_white_24dp = 2131165384;
        public static final int ic_menu_camera = 2131165385;
        public static final int ic_menu_gallery = 2131165386;
        public static final int ic_menu_manage = 2131165387;
        public static final int ic_menu_send = 2131165388;
        public static final int ic_menu_share = 2131165389;
        public static final int ic_menu_slideshow = 2131165390;
        public static final int ic_note_add_black_24dp = 2131165395;
        public static final int ic_note_add_white_24dp = 2131165396;
        public static final int ic_pasir_24dp = 2131165397;
        public static final int ic_plum_24dp = 2131165398;
        public static final int ic_power_settings_new_black_24dp = 2131165399;
        public static final int ic_power_settings_new_white_24dp = 2131165400;
        public static final int ic_remove_circle_outline_white_24dp = 2131165401;
        public static final int ic_remove_circle_white_24dp = 2131165402;
        public static final int ic_remove_white_24dp = 2131165403;
        public static final int ic_save_black_24dp = 2131165404;
        public static final int ic_save_white_24dp = 2131165405;
        public static final int ic_search_black_24dp = 2131165407;
        public static final int ic_search_white_24dp = 2131165408;
        public static final int ic_settings_brightness_black_24dp = 2131165409;
        public static final int ic_settings_white_24dp = 2131165410;
        public static final int ic_share_black_24dp = 2131165411;
        public static final int ic_share_white_24dp = 2131165412;
        public static final int ic_star_black_24dp = 2131165413;
        public static final int ic_zoom_in_black_24dp = 2131165414;
        public static final int ic_zoom_in_white_24dp = 2131165415;
        public static final int ic_zoom_out_black_24dp = 2131165416;
        public static final int ic_zoom_out_white_24dp = 2131165417;
        public static final int scrollbar_style = 2131165491;
        public static final int side_nav_bar = 2131165492;
        public static final int side_nav_bar3 = 2131165493;

        private drawable() {
        }
    }

    public static final class id {
        public static final int acikboz = 2131230768;
        public static final int action_bookmark = 2131230779;
        public static final int action_main_new = 2131230784;
        public static final int action_note_delete = 2131230790;
        public static final int action_note_save = 2131230791;
        public static final int action_search = 2131230792;
        public static final int adView = 2131230796;
        public static final int addfavorite = 2131230798;
        public static final int adsremove = 2131230802;
        public static final int backarrow = 2131230822;
        public static final int backhome = 2131230823;
        public static final int bookmarklayout = 2131230830;
        public static final int bookmarksList = 2131230831;
        public static final int button_close = 2131230844;
        public static final int button_copy = 2131230845;
        public static final int button_support = 2131230846;
        public static final int catatan = 2131230851;
        public static final int closeButton = 2131230868;
        public static final int colorbackground = 2131230871;
        public static final int content = 2131230876;
        public static final int content_main = 2131230878;
        public static final int decreasefont = 2131230894;
        public static final int defaultcolor = 2131230896;
        public static final int dialog_batal = 2131230904;
        public static final int dialog_cancel = 2131230906;
        public static final int dialog_info = 2131230907;
        public static final int dialog_ok = 2131230908;
        public static final int drawer_layout = 2131230924;
        public static final int edittext = 2131230932;
        public static final int emptyList = 2131230935;
        public static final int exitmenu = 2131230941;
        public static final int facebook = 2131230944;
        public static final int favorite_button = 2131230946;
        public static final int favorites = 2131230947;
        public static final int findBox = 2131230952;
        public static final int greybackground = 2131230970;
        public static final int increasefont = 2131230989;
        public static final int lastplace = 2131230999;
        public static final int lasturl = 2131231000;
        public static final int layoutId = 2131231002;
        public static final int layoutbookmark = 2131231003;
        public static final int listView = 2131231012;
        public static final int list_item = 2131231013;
        public static final int list_note_content = 2131231014;
        public static final int list_note_date = 2131231015;
        public static final int list_note_title = 2131231016;
        public static final int main = 2131231020;
        public static final int markhere = 2131231021;
        public static final int menufavorites = 2131231047;
        public static final int menuitems = 2131231048;
        public static final int nav_bookmark = 2131231083;
        public static final int nav_exit = 2131231085;
        public static final int nav_view = 2131231087;
        public static final int nextButton = 2131231098;
        public static final int noImagesSwitch = 2131231099;
        public static final int note_activity_main = 2131231105;
        public static final int note_content = 2131231106;
        public static final int note_title = 2131231107;
        public static final int notes = 2131231108;
        public static final int pasir = 2131231141;
        public static final int plum = 2131231148;
        public static final int previousButton = 2131231152;
        public static final int progressBar = 2131231153;
        public static final int rate_us = 2131231157;
        public static final int savehere = 2131231171;
        public static final int savetonote = 2131231172;
        public static final int searchButton = 2131231181;
        public static final int sendemail = 2131231195;
        public static final int share_app = 2131231196;
        public static final int share_note = 2131231197;
        public static final int swipeToRefresh = 2131231238;
        public static final int tabbarlayout = 2131231240;
        public static final int text_main_message = 2131231264;
        public static final int text_main_title = 2131231265;
        public static final int text_source = 2131231266;
        public static final int text_support_prompt = 2131231267;
        public static final int title = 2131231275;
        public static final int toolbar = 2131231279;
        public static final int txtBookmark = 2131231292;
        public static final int updateapp = 2131231297;
        public static final int webView = 2131231308;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_bookmark = 2131427356;
        public static final int activity_bookmarks = 2131427357;
        public static final int activity_main = 2131427358;
        public static final int activity_note = 2131427359;
        public static final int add_favorito = 2131427360;
        public static final int app_bar_main = 2131427362;
        public static final int bookmark_item = 2131427363;
        public static final int bookmark_list_row = 2131427364;
        public static final int content_main = 2131427367;
        public static final int custom_dialog = 2131427368;
        public static final int dialog_ramadan_alert = 2131427384;
        public static final int drawer_switchcompat = 2131427385;
        public static final int layout_loading = 2131427386;
        public static final int nav_header_main = 2131427438;
        public static final int note = 2131427439;
        public static final int note_activity_main = 2131427440;

        private layout() {
        }
    }

    public static final class menu {
        public static final int activity_main_drawer = 2131558400;
        public static final int main = 2131558401;
        public static final int menu_main = 2131558402;
        public static final int menu_note_new = 2131558403;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int SKU_ADS = 2131820544;
        public static final int action_search = 2131820572;
        public static final int admob_id = 2131820573;
        public static final int app_name = 2131820575;
        public static final int base64PublicKey = 2131820577;
        public static final int dialog_about_buy = 2131820608;
        public static final int dialog_agree = 2131820609;
        public static final int dialog_cancel = 2131820610;
        public static final int dialog_exit_negative = 2131820611;
        public static final int dialog_info_buy = 2131820612;
        public static final int dialog_mark = 2131820613;
        public static final int dialog_text = 2131820614;
        public static final int dialog_title = 2131820615;
        public static final int exit_app = 2131820618;
        public static final int gcm_defaultSenderId = 2131820625;
        public static final int google_api_key = 2131820626;
        public static final int google_app_id = 2131820627;
        public static final int google_crash_reporting_api_key = 2131820628;
        public static final int google_storage_bucket = 2131820629;
        public static final int message = 2131820671;
        public static final int navigation_drawer_close = 2131820739;
        public static final int navigation_drawer_open = 2131820740;
        public static final int note_name = 2131820741;
        public static final int project_id = 2131820757;
        public static final int rate = 2131820758;
        public static final int search_menu = 2131820766;
        public static final int sendemail = 2131820771;
        public static final int share_app = 2131820772;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131886091;
        public static final int AppTheme_AppBarOverlay = 2131886092;
        public static final int AppTheme_NoActionBar = 2131886093;
        public static final int AppTheme_PopupOverlay = 2131886094;
        public static final int NoteTheme = 2131886394;

        private style() {
        }
    }

    private R() {
    }
}
