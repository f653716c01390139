package com.facebook.ads;

public final class R {

    public static final class attr {

        public static final int adSize=0x7f020022;
        public static final int adSizes=0x7f020023;
        public static final int adUnitId=0x7f020024;
        public static final int buttonSize=0x7f020042;
        public static final int circleCrop=0x7f02004f;
        public static final int colorScheme=0x7f02005e;
        public static final int imageAspectRatio=0x7f0200a0;
        public static final int imageAspectRatioAdjust=0x7f0200a1;
        public static final int layoutManager=0x7f0200a8;
        public static final int reverseLayout=0x7f0200d1;
        public static final int scopeUris=0x7f0200d2;
        public static final int spanCount=0x7f0200de;
        public static final int stackFromEnd=0x7f0200e4;
    }

    public static final class color {

        public static final int common_google_signin_btn_text_dark=0x7f04003f;
        public static final int common_google_signin_btn_text_dark_default=0x7f040040;
        public static final int common_google_signin_btn_text_dark_disabled=0x7f040041;
        public static final int common_google_signin_btn_text_dark_focused=0x7f040042;
        public static final int common_google_signin_btn_text_dark_pressed=0x7f040043;
        public static final int common_google_signin_btn_text_light=0x7f040044;
        public static final int common_google_signin_btn_text_light_default=0x7f040045;
        public static final int common_google_signin_btn_text_light_disabled=0x7f040046;
        public static final int common_google_signin_btn_text_light_focused=0x7f040047;
        public static final int common_google_signin_btn_text_light_pressed=0x7f040048;
    }

    public static final class dimen {

        public static final int item_touch_helper_max_drag_scroll_per_frame=0x7f05006b;
        public static final int item_touch_helper_swipe_escape_max_velocity=0x7f05006c;
        public static final int item_touch_helper_swipe_escape_velocity=0x7f05006d;
    }

    public static final class drawable {

        public static final int common_full_open_on_phone=0x7f06006f;
        public static final int common_google_signin_btn_icon_dark=0x7f060070;
        public static final int common_google_signin_btn_icon_dark_focused=0x7f060071;
        public static final int common_google_signin_btn_icon_dark_normal=0x7f060072;
        public static final int common_google_signin_btn_icon_light=0x7f060075;
        public static final int common_google_signin_btn_icon_light_focused=0x7f060076;
        public static final int common_google_signin_btn_icon_light_normal=0x7f060077;
        public static final int common_google_signin_btn_text_dark=0x7f060079;
        public static final int common_google_signin_btn_text_dark_focused=0x7f06007a;
        public static final int common_google_signin_btn_text_dark_normal=0x7f06007b;
        public static final int common_google_signin_btn_text_light=0x7f06007e;
        public static final int common_google_signin_btn_text_light_focused=0x7f06007f;
        public static final int common_google_signin_btn_text_light_normal=0x7f060080;
    }

    public static final class id {

        public static final int adjust_height=0x7f07001b;
        public static final int adjust_width=0x7f07001c;
        public static final int auto=0x7f070020;
        public static final int button=0x7f070026;
        public static final int center=0x7f07002a;
        public static final int dark=0x7f07003c;
        public static final int icon_only=0x7f07004b;
        public static final int item_touch_helper_previous_elevation=0x7f070051;
        public static final int light=0x7f070054;
        public static final int none=0x7f070060;
        public static final int normal=0x7f070061;
        public static final int radio=0x7f07006b;
        public static final int standard=0x7f070088;
        public static final int text=0x7f07008e;
        public static final int text2=0x7f07008f;
        public static final int wide=0x7f07009c;
        public static final int wrap_content=0x7f07009e;
    }

    public static final class integer {

        public static final int google_play_services_version=0x7f080004;
    }

    public static final class string {

        public static final int common_google_play_services_enable_button=0x7f0b0035;
        public static final int common_google_play_services_enable_text=0x7f0b0036;
        public static final int common_google_play_services_enable_title=0x7f0b0037;
        public static final int common_google_play_services_install_button=0x7f0b0038;
        public static final int common_google_play_services_install_text=0x7f0b0039;
        public static final int common_google_play_services_install_title=0x7f0b003a;
        public static final int common_google_play_services_notification_ticker=0x7f0b003c;
        public static final int common_google_play_services_unknown_issue=0x7f0b003d;
        public static final int common_google_play_services_unsupported_text=0x7f0b003e;
        public static final int common_google_play_services_update_button=0x7f0b003f;
        public static final int common_google_play_services_update_text=0x7f0b0040;
        public static final int common_google_play_services_update_title=0x7f0b0041;
        public static final int common_google_play_services_updating_text=0x7f0b0042;
        public static final int common_google_play_services_wear_update_text=0x7f0b0043;
        public static final int common_open_on_phone=0x7f0b0044;
        public static final int common_signin_button_text=0x7f0b0045;
        public static final int common_signin_button_text_long=0x7f0b0046;
    }

    public static final class style {

        public static final int Theme_IAPTheme=0x7f0c0123;
    }

    public static final class styleable {

        public static final int[] AdsAttrs={
            0x7f020022, 0x7f020023, 0x7f020024
        };
        public static final int AdsAttrs_adSize=0;
        public static final int AdsAttrs_adSizes=1;
        public static final int AdsAttrs_adUnitId=2;
        public static final int[] LoadingImageView={
            0x7f02004f, 0x7f0200a0, 0x7f0200a1
        };
        public static final int LoadingImageView_circleCrop=0;
        public static final int LoadingImageView_imageAspectRatio=1;
        public static final int LoadingImageView_imageAspectRatioAdjust=2;
        public static final int[] RecyclerView={
            0x010100c4, 0x010100f1, 0x7f0200a8, 0x7f0200d1,
            0x7f0200de, 0x7f0200e4
        };
        public static final int RecyclerView_android_descendantFocusability=1;
        public static final int RecyclerView_android_orientation=0;
        public static final int RecyclerView_layoutManager=2;
        public static final int RecyclerView_reverseLayout=3;
        public static final int RecyclerView_spanCount=4;
        public static final int RecyclerView_stackFromEnd=5;
        public static final int[] SignInButton={
            0x7f020042, 0x7f02005e, 0x7f0200d2
        };
        public static final int SignInButton_buttonSize=0;
        public static final int SignInButton_colorScheme=1;
        public static final int SignInButton_scopeUris=2;
    }
}
