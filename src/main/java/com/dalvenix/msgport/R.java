package com.dalvenix.msgport;

public final class R {
  private R() {
  }

  public static final class color {
    public static final int black = 0x7f050021;

    public static final int buttonwhitecolor = 0x7f05002e;

    public static final int green = 0x7f05006d;

    public static final int ic_launcher_background = 0x7f050070;

    public static final int purple_200 = 0x7f0500d0;

    public static final int purple_500 = 0x7f0500d1;

    public static final int purple_700 = 0x7f0500d2;

    public static final int teal_200 = 0x7f0500e0;

    public static final int teal_700 = 0x7f0500e1;

    public static final int textblack = 0x7f0500e4;

    public static final int textsubtitlecolor = 0x7f0500e5;

    public static final int transparant = 0x7f0500e8;

    public static final int white = 0x7f0500eb;

    private color() {
    }
  }

  public static final class drawable {
    public static final int button_start = 0x7f070062;

    public static final int button_subs1 = 0x7f070063;

    public static final int close_subs = 0x7f070064;

    public static final int dot_select = 0x7f07007d;

    public static final int dot_select_green = 0x7f07007e;

    public static final int header_bg = 0x7f070081;

    public static final int home_header_phone = 0x7f070082;

    public static final int ic_launcher_background = 0x7f070086;

    public static final int ic_launcher_foreground = 0x7f070087;

    public static final int icon_agreement = 0x7f07008c;

    public static final int icon_back_one = 0x7f07008d;

    public static final int icon_close = 0x7f07008e;

    public static final int icon_close_sub = 0x7f07008f;

    public static final int icon_howto_use = 0x7f070090;

    public static final int icon_mail = 0x7f070091;

    public static final int icon_splash = 0x7f070092;

    public static final int image_walk_empty = 0x7f070093;

    public static final int image_wp_start = 0x7f070094;

    public static final int settings_icon = 0x7f0700b6;

    public static final int whatsapp_white_icon = 0x7f0700b7;

    private drawable() {
    }
  }

  public static final class font {
    public static final int dmsansbold = 0x7f080000;

    public static final int dmsansbolditalic = 0x7f080001;

    public static final int dmsansitalic = 0x7f080002;

    public static final int dmsansmediumitalic = 0x7f080003;

    public static final int dmsansregular = 0x7f080004;

    public static final int poppinsblack = 0x7f080005;

    public static final int poppinsblackitalic = 0x7f080006;

    public static final int poppinsbold = 0x7f080007;

    public static final int poppinsbolditalic = 0x7f080008;

    public static final int poppinsextrabold = 0x7f080009;

    public static final int poppinsextrabolditalic = 0x7f08000a;

    public static final int poppinsextralight = 0x7f08000b;

    public static final int poppinsextralightitalic = 0x7f08000c;

    public static final int poppinsitalic = 0x7f08000d;

    public static final int poppinslight = 0x7f08000e;

    public static final int poppinslightitalic = 0x7f08000f;

    public static final int poppinsmedium = 0x7f080010;

    public static final int poppinsmediumitalic = 0x7f080011;

    public static final int poppinsregular = 0x7f080012;

    public static final int poppinssemibold = 0x7f080013;

    public static final int poppinssemibolditalic = 0x7f080014;

    public static final int poppinsthin = 0x7f080015;

    public static final int poppinsthinitalic = 0x7f080016;

    public static final int tmsansmedium = 0x7f080017;

    private font() {
    }
  }

  public static final class layout {
    public static final int activity_whatsapp = 0x7f0c001c;

    private layout() {
    }
  }

  public static final class mipmap {
    public static final int ic_launcher = 0x7f0d0000;

    public static final int ic_launcher_foreground = 0x7f0d0001;

    public static final int ic_launcher_round = 0x7f0d0002;

    private mipmap() {
    }
  }

  public static final class string {
    public static final int ad_id_banner = 0x7f10001b;

    public static final int ad_id_banner2 = 0x7f10001c;

    public static final int agreement = 0x7f10001d;

    public static final int app_name = 0x7f10001f;

    public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f10002a;

    public static final int contact = 0x7f10003d;

    public static final int continues = 0x7f10003e;

    public static final int default_web_client_id = 0x7f100042;

    public static final int freetrial = 0x7f10004b;

    public static final int gcm_defaultSenderId = 0x7f10004c;

    public static final int google_api_key = 0x7f10004d;

    public static final int google_app_id = 0x7f10004e;

    public static final int google_crash_reporting_api_key = 0x7f10004f;

    public static final int google_storage_bucket = 0x7f100050;

    public static final int howto = 0x7f100052;

    public static final int pair_wp = 0x7f10009f;

    public static final int project_id = 0x7f1000a6;

    public static final int scan_the_qr = 0x7f1000b1;

    public static final int settings = 0x7f1000b4;

    public static final int special = 0x7f1000b5;

    public static final int sub_title = 0x7f1000b7;

    public static final int subs = 0x7f1000b8;

    public static final int weare = 0x7f1000bb;

    private string() {
    }
  }

  public static final class style {
    public static final int Theme_Msgport = 0x7f1101d6;

    public static final int Theme_New = 0x7f1101d7;

    private style() {
    }
  }

  public static final class xml {
    public static final int backup_rules = 0x7f130000;

    public static final int data_extraction_rules = 0x7f130001;

    private xml() {
    }
  }
}
