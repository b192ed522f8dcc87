package androidx.core;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int alpha;
        public static final int font = 2130903046;
        public static final int fontProviderAuthority = 2130903047;
        public static final int fontProviderCerts = 2130903048;
        public static final int fontProviderFetchStrategy = 2130903049;
        public static final int fontProviderFetchTimeout = 2130903050;
        public static final int fontProviderPackage = 2130903051;
        public static final int fontProviderQuery = 2130903052;
        public static final int fontStyle = 2130903053;
        public static final int fontVariationSettings = 2130903054;
        public static final int fontWeight = 2130903055;
        public static final int ttcIndex = 2130903068;

        private attr() {
        }

        static {
            alpha = 2130903043;
        }
    }

    public static final class styleable {
        public static final int ColorStateListItem_alpha;
        public static final int ColorStateListItem_android_alpha;
        public static final int ColorStateListItem_android_color;
        public static final int FontFamilyFont_android_font;
        public static final int FontFamilyFont_android_fontStyle;
        public static final int FontFamilyFont_android_fontVariationSettings;
        public static final int FontFamilyFont_android_fontWeight;
        public static final int FontFamilyFont_android_ttcIndex;
        public static final int FontFamilyFont_font;
        public static final int FontFamilyFont_fontStyle;
        public static final int FontFamilyFont_fontVariationSettings;
        public static final int FontFamilyFont_fontWeight;
        public static final int FontFamilyFont_ttcIndex;
        public static final int FontFamily_fontProviderAuthority;
        public static final int FontFamily_fontProviderCerts;
        public static final int FontFamily_fontProviderFetchStrategy;
        public static final int FontFamily_fontProviderFetchTimeout;
        public static final int FontFamily_fontProviderPackage;
        public static final int FontFamily_fontProviderQuery;
        public static final int GradientColorItem_android_color;
        public static final int GradientColorItem_android_offset;
        public static final int GradientColor_android_centerColor;
        public static final int GradientColor_android_centerX;
        public static final int GradientColor_android_centerY;
        public static final int GradientColor_android_endColor;
        public static final int GradientColor_android_endX;
        public static final int GradientColor_android_endY;
        public static final int GradientColor_android_gradientRadius;
        public static final int GradientColor_android_startColor;
        public static final int GradientColor_android_startX;
        public static final int GradientColor_android_startY;
        public static final int GradientColor_android_tileMode;
        public static final int GradientColor_android_type;
        public static final int[] ColorStateListItem;
        public static final int[] FontFamily;
        public static final int[] FontFamilyFont;
        public static final int[] GradientColor;
        public static final int[] GradientColorItem;

        static {
            ColorStateListItem_alpha = 2;
            ColorStateListItem_android_alpha = 1;
            ColorStateListItem_android_color = 0;
            FontFamilyFont_android_font = 0;
            FontFamilyFont_android_fontStyle = 2;
            FontFamilyFont_android_fontVariationSettings = 4;
            FontFamilyFont_android_fontWeight = 1;
            FontFamilyFont_android_ttcIndex = 3;
            FontFamilyFont_font = 5;
            FontFamilyFont_fontStyle = 6;
            FontFamilyFont_fontVariationSettings = 7;
            FontFamilyFont_fontWeight = 8;
            FontFamilyFont_ttcIndex = 9;
            FontFamily_fontProviderAuthority = 0;
            FontFamily_fontProviderCerts = 1;
            FontFamily_fontProviderFetchStrategy = 2;
            FontFamily_fontProviderFetchTimeout = 3;
            FontFamily_fontProviderPackage = 4;
            FontFamily_fontProviderQuery = 5;
            GradientColorItem_android_color = 0;
            GradientColorItem_android_offset = 1;
            GradientColor_android_centerColor = 7;
            GradientColor_android_centerX = 3;
            GradientColor_android_centerY = 4;
            GradientColor_android_endColor = 1;
            GradientColor_android_endX = 10;
            GradientColor_android_endY = 11;
            GradientColor_android_gradientRadius = 5;
            GradientColor_android_startColor = 0;
            GradientColor_android_startX = 8;
            GradientColor_android_startY = 9;
            GradientColor_android_tileMode = 6;
            GradientColor_android_type = 2;
            ColorStateListItem = new int[]{16843173, 16843551, 2130903043};
            FontFamily = new int[]{2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052};
            FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903046, 2130903053, 2130903054, 2130903055, 2130903068};
            GradientColor = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
            GradientColorItem = new int[]{16843173, 16844052};
        }

        private styleable() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131492865;
        public static final int TextAppearance_Compat_Notification_Info = 2131492866;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131492867;
        public static final int TextAppearance_Compat_Notification_Time = 2131492868;
        public static final int TextAppearance_Compat_Notification_Title = 2131492869;
        public static final int Widget_Compat_NotificationActionContainer = 2131492871;
        public static final int Widget_Compat_NotificationActionText = 2131492872;

        private style() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow;

        private string() {
        }

        static {
            status_bar_notification_info_overflow = 2131427351;
        }
    }

    public static final class layout {
        public static final int notification_action;
        public static final int notification_action_tombstone;
        public static final int notification_template_custom_big;
        public static final int notification_template_icon_group = 2131296263;
        public static final int notification_template_part_chronometer = 2131296264;
        public static final int notification_template_part_time = 2131296265;

        private layout() {
        }

        static {
            notification_action = 2131296260;
            notification_action_tombstone = 2131296261;
            notification_template_custom_big = 2131296262;
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum;

        private integer() {
        }

        static {
            status_bar_notification_info_maxnum = 2131230721;
        }
    }

    public static final class id {
        public static final int action_container;
        public static final int action_divider;
        public static final int action_image;
        public static final int action_text;
        public static final int actions;
        public static final int async = 2131165194;
        public static final int blocking = 2131165195;
        public static final int chronometer;
        public static final int forever = 2131165211;
        public static final int icon;
        public static final int icon_group = 2131165221;
        public static final int info;
        public static final int italic = 2131165224;
        public static final int line1;
        public static final int line3;
        public static final int normal = 2131165238;
        public static final int notification_background;
        public static final int notification_main_column;
        public static final int notification_main_column_container;
        public static final int right_icon;
        public static final int right_side;
        public static final int tag_transition_group;
        public static final int tag_unhandled_key_event_manager;
        public static final int tag_unhandled_key_listeners;
        public static final int text;
        public static final int text2;
        public static final int time;
        public static final int title;

        private id() {
        }

        static {
            action_container = 2131165185;
            action_divider = 2131165186;
            action_image = 2131165187;
            action_text = 2131165188;
            actions = 2131165189;
            chronometer = 2131165203;
            icon = 2131165220;
            info = 2131165223;
            line1 = 2131165231;
            line3 = 2131165232;
            notification_background = 2131165239;
            notification_main_column = 2131165240;
            notification_main_column_container = 2131165241;
            right_icon = 2131165243;
            right_side = 2131165244;
            tag_transition_group = 2131165255;
            tag_unhandled_key_event_manager = 2131165256;
            tag_unhandled_key_listeners = 2131165257;
            text = 2131165258;
            text2 = 2131165259;
            time = 2131165260;
            title = 2131165261;
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131099679;
        public static final int notification_bg;
        public static final int notification_bg_low;
        public static final int notification_bg_low_normal = 2131099682;
        public static final int notification_bg_low_pressed = 2131099683;
        public static final int notification_bg_normal = 2131099684;
        public static final int notification_bg_normal_pressed = 2131099685;
        public static final int notification_icon_background;
        public static final int notification_template_icon_bg;
        public static final int notification_template_icon_low_bg;
        public static final int notification_tile_bg = 2131099689;
        public static final int notify_panel_notification_icon_bg = 2131099690;

        private drawable() {
        }

        static {
            notification_bg = 2131099680;
            notification_bg_low = 2131099681;
            notification_icon_background = 2131099686;
            notification_template_icon_bg = 2131099687;
            notification_template_icon_low_bg = 2131099688;
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131034112;
        public static final int compat_button_inset_vertical_material = 2131034113;
        public static final int compat_button_padding_horizontal_material = 2131034114;
        public static final int compat_button_padding_vertical_material = 2131034115;
        public static final int compat_control_corner_material = 2131034116;
        public static final int compat_notification_large_icon_max_height;
        public static final int compat_notification_large_icon_max_width;
        public static final int notification_action_icon_size = 2131034119;
        public static final int notification_action_text_size = 2131034120;
        public static final int notification_big_circle_margin;
        public static final int notification_content_margin_start = 2131034122;
        public static final int notification_large_icon_height = 2131034123;
        public static final int notification_large_icon_width;
        public static final int notification_main_column_padding_top = 2131034125;
        public static final int notification_media_narrow_margin = 2131034126;
        public static final int notification_right_icon_size;
        public static final int notification_right_side_padding_top = 2131034128;
        public static final int notification_small_icon_background_padding;
        public static final int notification_small_icon_size_as_large;
        public static final int notification_subtext_size;
        public static final int notification_top_pad;
        public static final int notification_top_pad_large_text;

        private dimen() {
        }

        static {
            compat_notification_large_icon_max_height = 2131034117;
            compat_notification_large_icon_max_width = 2131034118;
            notification_big_circle_margin = 2131034121;
            notification_large_icon_width = 2131034124;
            notification_right_icon_size = 2131034127;
            notification_small_icon_background_padding = 2131034129;
            notification_small_icon_size_as_large = 2131034130;
            notification_subtext_size = 2131034131;
            notification_top_pad = 2131034132;
            notification_top_pad_large_text = 2131034133;
        }
    }

    public static final class color {
        public static final int notification_action_color_filter;
        public static final int notification_icon_bg_color = 2130968581;
        public static final int ripple_material_light = 2130968582;
        public static final int secondary_text_default_material_light = 2130968583;

        private color() {
        }

        static {
            notification_action_color_filter = 2130968580;
        }
    }
}
