package com.dortefen.xxzl.deviceid;

public final class R {

  private R() {}

  public static final class attr {

    private attr() {}

    public static final int font = 2130903291;
    public static final int fontProviderAuthority = 2130903293;
    public static final int fontProviderCerts = 2130903294;
    public static final int fontProviderFetchStrategy = 2130903295;
    public static final int fontProviderFetchTimeout = 2130903296;
    public static final int fontProviderPackage = 2130903297;
    public static final int fontProviderQuery = 2130903298;
    public static final int fontStyle = 2130903299;
    public static final int fontWeight = 2130903301;
  }


  public static final class bool {

    private bool() {}

    public static final int abc_action_bar_embed_tabs = 2130968576;
  }


  public static final class color {

    private color() {}

    public static final int notification_action_color_filter = 2131034447;
    public static final int notification_icon_bg_color = 2131034448;
    public static final int notification_material_background_media_default_color = 2131034449;
    public static final int primary_text_default_material_dark = 2131034475;
    public static final int ripple_material_light = 2131034506;
    public static final int secondary_text_default_material_dark = 2131034523;
    public static final int secondary_text_default_material_light = 2131034524;
  }


  public static final class dimen {

    private dimen() {}

    public static final int compat_button_inset_horizontal_material = 2131099771;
    public static final int compat_button_inset_vertical_material = 2131099772;
    public static final int compat_button_padding_horizontal_material = 2131099773;
    public static final int compat_button_padding_vertical_material = 2131099774;
    public static final int compat_control_corner_material = 2131099775;
    public static final int notification_action_icon_size = 2131100081;
    public static final int notification_action_text_size = 2131100082;
    public static final int notification_big_circle_margin = 2131100083;
    public static final int notification_content_margin_start = 2131100084;
    public static final int notification_large_icon_height = 2131100085;
    public static final int notification_large_icon_width = 2131100086;
    public static final int notification_main_column_padding_top = 2131100087;
    public static final int notification_media_narrow_margin = 2131100088;
    public static final int notification_right_icon_size = 2131100089;
    public static final int notification_right_side_padding_top = 2131100090;
    public static final int notification_small_icon_background_padding = 2131100091;
    public static final int notification_small_icon_size_as_large = 2131100092;
    public static final int notification_subtext_size = 2131100093;
    public static final int notification_top_pad = 2131100094;
    public static final int notification_top_pad_large_text = 2131100095;
  }


  public static final class drawable {

    private drawable() {}

    public static final int notification_action_background = 2131167077;
    public static final int notification_bg = 2131167078;
    public static final int notification_bg_low = 2131167079;
    public static final int notification_bg_low_normal = 2131167080;
    public static final int notification_bg_low_pressed = 2131167081;
    public static final int notification_bg_normal = 2131167082;
    public static final int notification_bg_normal_pressed = 2131167083;
    public static final int notification_icon_background = 2131167084;
    public static final int notification_template_icon_bg = 2131167085;
    public static final int notification_template_icon_low_bg = 2131167086;
    public static final int notification_tile_bg = 2131167087;
    public static final int notify_panel_notification_icon_bg = 2131167088;
  }


  public static final class id {

    private id() {}

    public static final int action0 = 2131230771;
    public static final int action_container = 2131230779;
    public static final int action_divider = 2131230781;
    public static final int action_image = 2131230782;
    public static final int action_text = 2131230788;
    public static final int actions = 2131230789;
    public static final int async = 2131230811;
    public static final int blocking = 2131230843;
    public static final int cancel_action = 2131230858;
    public static final int chronometer = 2131230868;
    public static final int end_padder = 2131230932;
    public static final int forever = 2131230955;
    public static final int icon = 2131230978;
    public static final int icon_group = 2131230979;
    public static final int info = 2131230984;
    public static final int italic = 2131230991;
    public static final int line1 = 2131231001;
    public static final int line3 = 2131231003;
    public static final int media_actions = 2131231054;
    public static final int normal = 2131231075;
    public static final int notification_background = 2131231076;
    public static final int notification_main_column = 2131231077;
    public static final int notification_main_column_container = 2131231078;
    public static final int right_icon = 2131231209;
    public static final int right_side = 2131231210;
    public static final int status_bar_latest_event_content = 2131231273;
    public static final int text = 2131231302;
    public static final int text2 = 2131231303;
    public static final int time = 2131231314;
    public static final int title = 2131231317;
  }


  public static final class integer {

    private integer() {}

    public static final int cancel_button_image_alpha = 2131296261;
    public static final int status_bar_notification_info_maxnum = 2131296274;
  }


  public static final class layout {

    private layout() {}

    public static final int notification_action = 2131427454;
    public static final int notification_action_tombstone = 2131427455;
    public static final int notification_media_action = 2131427456;
    public static final int notification_media_cancel_action = 2131427457;
    public static final int notification_template_big_media = 2131427458;
    public static final int notification_template_big_media_custom = 2131427459;
    public static final int notification_template_big_media_narrow = 2131427460;
    public static final int notification_template_big_media_narrow_custom = 2131427461;
    public static final int notification_template_custom_big = 2131427462;
    public static final int notification_template_icon_group = 2131427463;
    public static final int notification_template_lines_media = 2131427464;
    public static final int notification_template_media = 2131427465;
    public static final int notification_template_media_custom = 2131427466;
    public static final int notification_template_part_chronometer = 2131427467;
    public static final int notification_template_part_time = 2131427468;
  }


  public static final class string {

    private string() {}

    public static final int status_bar_notification_info_overflow = 2131624646;
  }


  public static final class style {

    private style() {}

    public static final int TextAppearance_Compat_Notification = 2131689795;
    public static final int TextAppearance_Compat_Notification_Info = 2131689796;
    public static final int TextAppearance_Compat_Notification_Info_Media = 2131689797;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131689798;
    public static final int TextAppearance_Compat_Notification_Line2_Media = 2131689799;
    public static final int TextAppearance_Compat_Notification_Media = 2131689800;
    public static final int TextAppearance_Compat_Notification_Time = 2131689801;
    public static final int TextAppearance_Compat_Notification_Time_Media = 2131689802;
    public static final int TextAppearance_Compat_Notification_Title = 2131689803;
    public static final int TextAppearance_Compat_Notification_Title_Media = 2131689804;
    public static final int Widget_Compat_NotificationActionContainer = 2131689975;
    public static final int Widget_Compat_NotificationActionText = 2131689976;
  }


  public static final class styleable {

    private styleable() {}

    public static final int[] FontFamily = { 2130903293, 2130903294, 2130903295, 2130903296, 2130903297, 2130903298
     };
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;
    public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130903291
    , 2130903299, 2130903300, 2130903301, 2130903648 };
    public static final int FontFamilyFont_android_font = 0;
    public static final int FontFamilyFont_android_fontStyle = 2;
    public static final int FontFamilyFont_android_fontVariationSettings = 4;
    public static final int FontFamilyFont_android_fontWeight = 1;
    public static final int FontFamilyFont_android_ttcIndex = 3;
    public static final int FontFamilyFont_font = 5;
    public static final int FontFamilyFont_fontStyle = 6;
    public static final int FontFamilyFont_fontVariationSettings = 7;
    public static final int FontFamilyFont_fontWeight = 8;
    public static final int FontFamilyFont_ttcIndex = 9;
  }
}
