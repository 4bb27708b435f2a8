package locationprovider.davidserrano.com.locationprovider2;

public final class R {
    private R() {
    }

    public static final class layout {
        public static final int notification_action = 2131492988;
        public static final int notification_action_tombstone = 2131492989;
        public static final int notification_template_custom_big = 2131492997;
        public static final int notification_template_icon_group = 2131492998;
        public static final int notification_template_part_chronometer = 2131493002;
        public static final int notification_template_part_time = 2131493003;

        private layout() {
        }
    }

    public static final class id {
        public static final int action_container = 2131296305;
        public static final int action_divider = 2131296307;
        public static final int action_image = 2131296308;
        public static final int action_text = 2131296315;
        public static final int actions = 2131296316;
        public static final int async = 2131296326;
        public static final int blocking = 2131296336;
        public static final int chronometer = 2131296377;
        public static final int forever = 2131296536;
        public static final int icon = 2131296551;
        public static final int icon_group = 2131296552;
        public static final int info = 2131296610;
        public static final int italic = 2131296614;
        public static final int line1 = 2131296684;
        public static final int line3 = 2131296685;
        public static final int normal = 2131296733;
        public static final int notification_background = 2131296734;
        public static final int notification_main_column = 2131296735;
        public static final int notification_main_column_container = 2131296736;
        public static final int right_icon = 2131296790;
        public static final int right_side = 2131296791;
        public static final int text = 2131296868;
        public static final int text2 = 2131296869;
        public static final int time = 2131296965;
        public static final int title = 2131296966;

        private id() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165296;
        public static final int compat_button_inset_vertical_material = 2131165297;
        public static final int compat_button_padding_horizontal_material = 2131165298;
        public static final int compat_button_padding_vertical_material = 2131165299;
        public static final int compat_control_corner_material = 2131165300;
        public static final int notification_action_icon_size = 2131165421;
        public static final int notification_action_text_size = 2131165422;
        public static final int notification_big_circle_margin = 2131165423;
        public static final int notification_content_margin_start = 2131165424;
        public static final int notification_large_icon_height = 2131165425;
        public static final int notification_large_icon_width = 2131165426;
        public static final int notification_main_column_padding_top = 2131165427;
        public static final int notification_media_narrow_margin = 2131165428;
        public static final int notification_right_icon_size = 2131165429;
        public static final int notification_right_side_padding_top = 2131165430;
        public static final int notification_small_icon_background_padding = 2131165431;
        public static final int notification_small_icon_size_as_large = 2131165432;
        public static final int notification_subtext_size = 2131165433;
        public static final int notification_top_pad = 2131165434;
        public static final int notification_top_pad_large_text = 2131165435;

        private dimen() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099806;
        public static final int notification_icon_bg_color = 2131099807;
        public static final int ripple_material_light = 2131099819;
        public static final int secondary_text_default_material_light = 2131099821;

        private color() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131230941;
        public static final int notification_bg = 2131230942;
        public static final int notification_bg_low = 2131230943;
        public static final int notification_bg_low_normal = 2131230944;
        public static final int notification_bg_low_pressed = 2131230945;
        public static final int notification_bg_normal = 2131230946;
        public static final int notification_bg_normal_pressed = 2131230947;
        public static final int notification_icon_background = 2131230948;
        public static final int notification_template_icon_bg = 2131230949;
        public static final int notification_template_icon_low_bg = 2131230950;
        public static final int notification_tile_bg = 2131230951;
        public static final int notify_panel_notification_icon_bg = 2131230952;

        private drawable() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755314;
        public static final int TextAppearance_Compat_Notification_Info = 2131755315;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755317;
        public static final int TextAppearance_Compat_Notification_Time = 2131755320;
        public static final int TextAppearance_Compat_Notification_Title = 2131755322;
        public static final int Widget_Compat_NotificationActionContainer = 2131755492;
        public static final int Widget_Compat_NotificationActionText = 2131755493;

        private style() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class attr {
        public static final int font = 2130968854;
        public static final int fontProviderAuthority = 2130968856;
        public static final int fontProviderCerts = 2130968857;
        public static final int fontProviderFetchStrategy = 2130968858;
        public static final int fontProviderFetchTimeout = 2130968859;
        public static final int fontProviderPackage = 2130968860;
        public static final int fontProviderQuery = 2130968861;
        public static final int fontStyle = 2130968862;
        public static final int fontWeight = 2130968864;

        private attr() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689502;
        public static final int status_bar_notification_info_overflow = 2131689616;

        private string() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361807;

        private integer() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = new int[]{2130968856, 2130968857, 2130968858, 2130968859, 2130968860, 2130968861};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130968854, 2130968862, 2130968863, 2130968864, 2130969237};
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;

        private styleable() {
        }
    }
}
