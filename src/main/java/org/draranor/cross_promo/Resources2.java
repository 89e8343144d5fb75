/*
 * Holds named int constants, grouped into nested classes named after Android resource types: view
 * ids, colors, drawables, fonts, layouts, strings and styles. Nothing here runs code. Each field
 * is a static final int with a constant initializer, so the compiler copies its value into every
 * class that reads it, and a changed value reaches those classes only after they are recompiled.
 * Callers reach the values through the class names, such as
 * Resources2.layout.layout_cross_banner_ad_1. The constants are plain ints, so a value from the
 * wrong group, or a mistyped value, still compiles.
 */
package org.draranor.cross_promo;

public final class Resources2 {

    /**
     * Private and empty, so no instance can be made outside this class and Resources2 acts only as
     * a namespace for the nested groups.
     */
    private Resources2() {
    }

    /**
     * View id constants, all with the upper 16 bits 0x7f0a. Each group here uses its own upper
     * half, so no value repeats across groups. Within this group the declaration order does not
     * follow the values: iv_left_arrow (0x7f0a023e) and iv_right_arrow (0x7f0a0242) are declared
     * before ivBannerAspectRatio16x9 (0x7f0a0222). A field's position in the list therefore
     * carries no meaning; only its value does.
     */
    public static final class Id {
        public static final int ad_holder_bottom = 0x7f0a0066;
        public static final int btnInstall = 0x7f0a00ae;
        public static final int clAdDescription = 0x7f0a00e5;
        public static final int clAdDetails = 0x7f0a00e6;
        public static final int clAdHeading = 0x7f0a00e7;
        public static final int clAdImageInfo = 0x7f0a00e8;
        public static final int clCrossRootView = 0x7f0a00eb;
        public static final int clDownloadAnInfo = 0x7f0a00ec;
        public static final int clDownloadAndRatingInfo = 0x7f0a00ed;
        public static final int clDownloadButtonAndPlayIcon = 0x7f0a00ee;
        public static final int clInstallBtn = 0x7f0a00f1;
        public static final int cvAppIcon = 0x7f0a0124;
        public static final int cvClose = 0x7f0a0126;
        public static final int cvIcon = 0x7f0a0128;
        public static final int cvImage = 0x7f0a0129;
        public static final int cvInstallBtn = 0x7f0a012a;
        public static final int cv_ad_status = 0x7f0a012e;
        public static final int description_container = 0x7f0a013b;
        /**
         * The four guideline ids take the consecutive values 0x7f0a01de through 0x7f0a01e1, but
         * nothing in this class relies on that.
         */
        public static final int guidelineEightyFivePercent = 0x7f0a01de;
        public static final int guidelineEightyPercent = 0x7f0a01df;
        public static final int guidelineFivePercent = 0x7f0a01e0;
        public static final int guidelineSixtyPercent = 0x7f0a01e1;
        public static final int ibCancel = 0x7f0a01f1;
        public static final int ibCloseAd = 0x7f0a01f2;
        public static final int iv_left_arrow = 0x7f0a023e;
        public static final int iv_right_arrow = 0x7f0a0242;
        /**
         * These four ids run from 0x7f0a0222 to 0x7f0a0225 in declaration order, with no gaps
         * between them.
         */
        public static final int ivBannerAspectRatio16x9 = 0x7f0a0222;
        public static final int ivBannerAspectRatio1x1 = 0x7f0a0223;
        public static final int ivBannerAspectRatio4x5 = 0x7f0a0224;
        public static final int ivBannerAspectRatio9x16 = 0x7f0a0225;
        public static final int ivBlurred = 0x7f0a0226;
        public static final int ivIcon = 0x7f0a022a;
        public static final int ivPlayStore = 0x7f0a0230;
        public static final int iv_divider_line = 0x7f0a0236;
        public static final int llDownloadsInfo = 0x7f0a025e;
        public static final int llInstallAndCancelButton = 0x7f0a025f;
        public static final int llRatingAndReviews = 0x7f0a0262;
        public static final int ratingBar = 0x7f0a0323;
        public static final int sliderPanel = 0x7f0a0380;
        public static final int top_bar = 0x7f0a03e1;
        public static final int tvAdAttribute = 0x7f0a03f0;
        public static final int tvAdStatus = 0x7f0a03f1;
        public static final int tvAppName = 0x7f0a03f5;
        public static final int tvDownloadCount = 0x7f0a0402;
        public static final int tvDownloadOnThe = 0x7f0a0403;
        public static final int tvDownloads = 0x7f0a0404;
        public static final int tvLongDes = 0x7f0a040b;
        public static final int tvMessage = 0x7f0a040c;
        public static final int tvNegative = 0x7f0a040d;
        public static final int tvPlayStore = 0x7f0a0417;
        public static final int tvPositive = 0x7f0a041a;
        public static final int tvRating = 0x7f0a041c;
        public static final int tvReviews = 0x7f0a041e;
        public static final int tvShortDes = 0x7f0a0420;
        public static final int tvTitle = 0x7f0a0422;
        public static final int viewPager = 0x7f0a046c;

        /**
         * The private constructor leaves Id as a holder of constants only; every nested group
         * below closes itself off in the same way.
         */
        private Id() {
        }
    }

    /**
     * Color constants in the 0x7f06 range. They are declared in ascending value order and no two
     * share a value.
     */
    public static final class color {
        public static final int ad_background_color_dark = 0x7f06001e;
        public static final int ad_text_bg = 0x7f06001f;
        public static final int bg_dark_mid = 0x7f06002b;
        public static final int black = 0x7f06002d;
        public static final int blueish_gray = 0x7f060032;
        public static final int btn_action_color = 0x7f06003e;
        public static final int colorAccent = 0x7f06004b;
        public static final int colorPrimary = 0x7f060056;
        public static final int colorPrimaryDark = 0x7f060057;
        public static final int dark_yellow = 0x7f06007f;
        public static final int drawable_fill_color = 0x7f0600b3;
        public static final int gnn_bg_install = 0x7f0600c4;
        public static final int gray = 0x7f0600c9;
        public static final int process_screen_card_text_primary = 0x7f060385;
        public static final int process_screen_card_text_secondary = 0x7f060386;
        public static final int rewarded_second_remaining_bg_color = 0x7f060393;
        public static final int text_primary_color = 0x7f0603ca;
        public static final int transparent = 0x7f0603d4;
        public static final int white = 0x7f0603d8;
        public static final int yellow = 0x7f0603da;

        private color() {
        }
    }

    /**
     * Drawable constants in the 0x7f08 range, ascending and distinct, like the color group.
     */
    public static final class drawable {
        public static final int banner_16_9 = 0x7f0800bd;
        public static final int bg_color_with_rounded_corner = 0x7f0800c1;
        public static final int bg_rounded_ad = 0x7f0800c6;
        public static final int bg_rounded_corner_rectangle_darker = 0x7f0800c7;
        public static final int bg_rounded_stroke = 0x7f0800c9;
        public static final int bg_transparent_stroke = 0x7f0800cc;
        public static final int bottom_left_rounded_corner_background_4 = 0x7f0800d1;
        public static final int ic_android_default_24 = 0x7f080161;
        public static final int ic_baseline_arrow_back_ios_new_24 = 0x7f080168;
        public static final int ic_baseline_arrow_forward_ios_24 = 0x7f08016b;
        public static final int ic_close_circle_24 = 0x7f08018d;
        public static final int ic_direct_download = 0x7f080191;
        public static final int ic_download_10 = 0x7f080194;
        public static final int ic_horizontal_dash_line = 0x7f08019c;
        public static final int ic_play_store_17 = 0x7f0801e4;
        public static final int ic_rounded_circle_12 = 0x7f0801fd;
        public static final int ic_star_fill_24 = 0x7f08020d;
        public static final int ic_vertical_line = 0x7f080340;
        public static final int rounded_background = 0x7f0803a8;
        public static final int rounded_corner_4dp = 0x7f0803ac;

        private drawable() {
        }
    }

    /**
     * Font constants. Their low bytes step unevenly (0x08, 0x0a, 0x0c, 0x0f), so one value cannot
     * be computed from another.
     */
    public static final class font {
        public static final int inter_bold_700 = 0x7f090008;
        public static final int inter_medium_500 = 0x7f09000a;
        public static final int inter_regular_400 = 0x7f09000c;
        public static final int inter_semibold_600 = 0x7f09000f;

        private font() {
        }
    }

    /**
     * Layout constants in the 0x7f0d range. The numbered cross_banner entries (0x7f0d0058 to
     * 0x7f0d005a) and cross_interstitial entries (0x7f0d005b to 0x7f0d005f) have consecutive
     * values. Still, nothing here maps an index to a layout, so a caller that picks a variant by
     * number has to name each field itself. Adding a variant means declaring a new field, and
     * every class that selects among them must be recompiled.
     */
    public static final class layout {
        public static final int layout_ad_module_confirmation_dialog = 0x7f0d0055;
        public static final int layout_cross_banner_ad_1 = 0x7f0d0058;
        public static final int layout_cross_banner_ad_2 = 0x7f0d0059;
        public static final int layout_cross_banner_ad_3 = 0x7f0d005a;
        public static final int layout_cross_interstitial_ad_1 = 0x7f0d005b;
        public static final int layout_cross_interstitial_ad_2 = 0x7f0d005c;
        public static final int layout_cross_interstitial_ad_3 = 0x7f0d005d;
        public static final int layout_cross_interstitial_ad_4 = 0x7f0d005e;
        public static final int layout_cross_interstitial_ad_5 = 0x7f0d005f;
        public static final int layout_cross_native_ad_1 = 0x7f0d0060;
        public static final int layout_cross_native_ad_2 = 0x7f0d0061;
        public static final int layout_interstitial_ad_activity = 0x7f0d006c;
        public static final int layout_rewarded_ad_activity = 0x7f0d0074;

        private layout() {
        }
    }

    /**
     * String constants in the 0x7f13 range, ascending and distinct. The fields hold only numbers;
     * the text each one identifies is not part of this class.
     */
    public static final class string {
        public static final int ad = 0x7f130029;
        public static final int app_long_description = 0x7f130044;
        public static final int app_rating = 0x7f130046;
        public static final int close = 0x7f130093;
        public static final int close_this_ad = 0x7f130096;
        public static final int confirm_close_rewarded_ad = 0x7f1300b5;
        public static final int download_number = 0x7f1300df;
        public static final int download_on_the = 0x7f1300e0;
        public static final int downloads = 0x7f1300e2;
        public static final int google_play = 0x7f130166;
        public static final int install = 0x7f130188;
        public static final int message = 0x7f13021e;
        public static final int no_application_found_to_handle_this_action = 0x7f130279;
        public static final int remaining_seconds_for_reward = 0x7f1302e7;
        public static final int resume = 0x7f1302f5;
        public static final int reviews = 0x7f1302f7;
        public static final int rewarded = 0x7f1302f8;
        public static final int something_went_wrong = 0x7f130322;
        public static final int target_app_name = 0x7f13033f;
        public static final int title = 0x7f130349;

        private string() {
        }
    }

    /**
     * Style constants in the 0x7f14 range. As in every group, a field is a bare int with no
     * compile-time link to the style it names, so the compiler cannot catch a wrong value.
     */
    public static final class style {
        public static final int CrossPromoAppTheme = 0x7f14013c;
        public static final int CrossPromoDialogTheme = 0x7f14013d;
        public static final int LargeWidthDialog = 0x7f140171;
        public static final int PrimaryButtonThemeOverlay = 0x7f1401a1;
        public static final int crossPromoButtonStyle = 0x7f1404d6;
        public static final int layoutTransparent = 0x7f1404dc;

        private style() {
        }
    }
}
