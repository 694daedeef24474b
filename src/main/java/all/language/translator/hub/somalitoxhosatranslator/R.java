package all.language.translator.hub.somalitoxhosatranslator;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int rotate = 2130772000;

        private anim() {
        }
    }

    public static final class color {
        public static final int black = 2131099695;
        public static final int colorAccent = 2131099713;
        public static final int colorPrimary = 2131099714;
        public static final int colorPrimaryDark = 2131099715;
        public static final int rate_active_color = 2131100277;
        public static final int rate_button_color = 2131100278;
        public static final int rate_icon_color = 2131100279;
        public static final int rate_normal_color = 2131100280;

        private color() {
        }
    }

    public static final class dimen {
        public static final int fab_margin = 2131165393;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int baseline_clear_black_24 = 2131230857;
        public static final int baseline_content_copy_black_24 = 2131230858;
        public static final int baseline_content_paste_black_24 = 2131230859;
        public static final int baseline_delete_forever_black_24 = 2131230860;
        public static final int baseline_delete_sweep_white_48 = 2131230861;
        public static final int baseline_g_translate_black_48 = 2131230862;
        public static final int baseline_history_white_48 = 2131230863;
        public static final int baseline_image_black_24 = 2131230864;
        public static final int baseline_image_black_48 = 2131230865;
        public static final int baseline_mic_black_24 = 2131230866;
        public static final int baseline_mic_black_48 = 2131230867;
        public static final int baseline_photo_camera_black_24 = 2131230868;
        public static final int baseline_photo_camera_black_48 = 2131230869;
        public static final int baseline_privacy_tip_black_48 = 2131230870;
        public static final int baseline_share_black_24 = 2131230871;
        public static final int baseline_star_rate_black_48 = 2131230872;
        public static final int baseline_swap_horiz_black_48 = 2131230873;
        public static final int baseline_volume_up_black_24 = 2131230874;
        public static final int card_rectangle = 2131230884;
        public static final int ef_image_placeholder = 2131230915;
        public static final int rectangle = 2131231056;
        public static final int slashscreen = 2131231060;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_deleteall = 2131361853;
        public static final int action_history = 2131361855;
        public static final int ad_advertiser = 2131361866;
        public static final int ad_app_icon = 2131361867;
        public static final int ad_body = 2131361868;
        public static final int ad_call_to_action = 2131361869;
        public static final int ad_headline = 2131361872;
        public static final int ad_media = 2131361873;
        public static final int ad_price = 2131361875;
        public static final int ad_stars = 2131361876;
        public static final int ad_store = 2131361877;
        public static final int ad_top_view_container = 2131361878;
        public static final int camera_translate = 2131361931;
        public static final int card_clear = 2131361934;
        public static final int card_copy = 2131361936;
        public static final int card_header_copy = 2131361937;
        public static final int card_past = 2131361938;
        public static final int card_share = 2131361940;
        public static final int card_source_image = 2131361941;
        public static final int card_source_speak = 2131361942;
        public static final int card_target_spear = 2131361943;
        public static final int created_at = 2131361982;
        public static final int delete = 2131361993;
        public static final int fl_adplaceholder = 2131362107;
        public static final int header = 2131362125;
        public static final int history_list = 2131362128;
        public static final int image_translate = 2131362143;
        public static final int lang = 2131362167;
        public static final int ll = 2131362182;
        public static final int no_data = 2131362279;
        public static final int privacy_policy = 2131362309;
        public static final int progressBar = 2131362310;
        public static final int progressBar1 = 2131362311;
        public static final int rate_us = 2131362316;
        public static final int source_language = 2131362374;
        public static final int source_text = 2131362375;
        public static final int swap = 2131362407;
        public static final int target_language = 2131362422;
        public static final int target_text = 2131362423;
        public static final int text_translate = 2131362438;
        public static final int toolbar = 2131362454;
        public static final int translate = 2131362466;
        public static final int viewcolor = 2131362488;
        public static final int voice_translate = 2131362491;
        public static final int webview = 2131362492;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_camera_translate = 2131558428;
        public static final int activity_image_translate = 2131558429;
        public static final int activity_main = 2131558430;
        public static final int activity_privacy_policy = 2131558431;
        public static final int activity_splash = 2131558432;
        public static final int activity_text_history = 2131558433;
        public static final int activity_text_history_list = 2131558434;
        public static final int activity_text_translate = 2131558435;
        public static final int activity_voice_translate = 2131558436;
        public static final int ad_unified = 2131558437;
        public static final int content_camera_translate = 2131558445;
        public static final int content_image_translate = 2131558446;
        public static final int content_main = 2131558447;
        public static final int content_privacy_policy = 2131558448;
        public static final int content_text_hisory = 2131558449;
        public static final int content_text_history_list = 2131558450;
        public static final int content_text_translate = 2131558451;
        public static final int content_voice_translate = 2131558452;
        public static final int delete_dailog_layout = 2131558454;
        public static final int layout_custom_dialog = 2131558490;
        public static final int text_history_item = 2131558589;

        private layout() {
        }
    }

    public static final class menu {
        public static final int history_list_menu = 2131623939;
        public static final int history_menu = 2131623940;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131689472;
        public static final int ic_launcher_background = 2131689473;
        public static final int ic_launcher_foreground = 2131689474;
        public static final int ic_launcher_round = 2131689475;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int admob_appopen = 2131886107;
        public static final int admob_native = 2131886108;
        public static final int ads_appid = 2131886109;
        public static final int ads_bannerid = 2131886110;
        public static final int ads_camera_interid = 2131886111;
        public static final int ads_interid = 2131886112;
        public static final int app_name = 2131886114;
        public static final int camera_translate = 2131886119;
        public static final int camera_translate_image = 2131886120;
        public static final int check_internet = 2131886125;
        public static final int clear = 2131886127;
        public static final int clearcameraimage = 2131886129;
        public static final int clearimage = 2131886130;
        public static final int clearvoiceimage = 2131886131;
        public static final int copy = 2131886150;
        public static final int default_web_client_id = 2131886151;
        public static final int delete = 2131886152;
        public static final int delete_all_data = 2131886153;
        public static final int delete_by_item = 2131886154;
        public static final int delete_dialog_title = 2131886155;
        public static final int delete_no = 2131886156;
        public static final int delete_yes = 2131886157;
        public static final int email = 2131886178;
        public static final int enter_text = 2131886179;
        public static final int exit_no = 2131886181;
        public static final int exit_title = 2131886182;
        public static final int exit_yes = 2131886183;
        public static final int file_not_found = 2131886240;
        public static final int gcm_defaultSenderId = 2131886241;
        public static final int google_api_key = 2131886242;
        public static final int google_app_id = 2131886243;
        public static final int google_crash_reporting_api_key = 2131886244;
        public static final int google_storage_bucket = 2131886245;
        public static final int header_translate = 2131886246;
        public static final int history_List = 2131886248;
        public static final int image_translate = 2131886250;
        public static final int image_translate_image = 2131886251;
        public static final int image_translated_text = 2131886252;
        public static final int input_your_text_here = 2131886253;
        public static final int lable_camera_translate_activity = 2131886256;
        public static final int lable_image_translate_activity = 2131886257;
        public static final int lable_privcy_policy_activity = 2131886258;
        public static final int lable_voice_translate_activity = 2131886259;
        public static final int language_not = 2131886260;
        public static final int language_not_supported = 2131886261;
        public static final int no_data_history = 2131886335;
        public static final int no_text_copy = 2131886336;
        public static final int paste = 2131886345;
        public static final int please_copy_text = 2131886350;
        public static final int please_speak_again = 2131886351;
        public static final int privacy_policy = 2131886352;
        public static final int privacy_policy_image = 2131886353;
        public static final int project_id = 2131886354;
        public static final int rate_us = 2131886358;
        public static final int rate_us_image = 2131886359;
        public static final int recognize_text = 2131886361;
        public static final int selectcamera = 2131886370;
        public static final int selectcameraimage = 2131886371;
        public static final int selectimage = 2131886372;
        public static final int share = 2131886373;
        public static final int share_transllate = 2131886374;
        public static final int source_language = 2131886375;
        public static final int speak = 2131886376;
        public static final int speech_not_supported = 2131886377;
        public static final int speech_prompt = 2131886378;
        public static final int swap = 2131886380;
        public static final int taptospeak = 2131886381;
        public static final int taptospeakimage = 2131886382;
        public static final int target_language = 2131886383;
        public static final int text_copied = 2131886384;
        public static final int text_tap_to_select = 2131886385;
        public static final int title_activity_text_history_list = 2131886386;
        public static final int title_activity_text_translate = 2131886387;
        public static final int translate = 2131886388;
        public static final int translate_text_image = 2131886389;
        public static final int translate_text_string = 2131886390;
        public static final int translated_here = 2131886391;
        public static final int update_faild = 2131886400;
        public static final int update_successfully = 2131886401;
        public static final int voice_translate = 2131886402;
        public static final int voice_translate_image = 2131886403;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131951625;
        public static final int AppTheme_AdAttribution = 2131951626;
        public static final int AppTheme_AppBarOverlay = 2131951627;
        public static final int AppTheme_NoActionBar = 2131951628;
        public static final int AppTheme_PopupOverlay = 2131951629;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_descriptor = 2132082688;
        public static final int file_provider_paths = 2132082689;

        private xml() {
        }
    }
}
