package hk.lorvodex.bible;

import android.graphics.Color;

import java.util.ArrayList;

/**
 * State shared by every screen: the display settings that UserSetting loads, the purchases that
 * PaymentFunction unlocks, the verse or note picked last and the house banners fetched last.
 */
public class Globalvar {
    // Banners show once ad_time reaches the threshold.
    public static final int SHOW_LOCAL_BANNER_THREASHOLD = 0;
    public static int ad_time = 0;
    public static ArrayList<Banner> banner_list = new ArrayList<Banner>();

    public static int fontSize = 24;
    public static int font_color_index = 31;
    public static int bg_color_index = 0;
    public static int fontColor = Color.BLACK;
    public static int bgColor = Color.WHITE;
    public static int bgColorHighlight = Color.LTGRAY;
    public static int bgColorbackup = Color.WHITE;
    // 0 both languages, 1 Chinese, 2 English
    public static int eng_chinese = 0;
    public static boolean has_awake = true;
    public static boolean release = false;
    public static Screen screen;

    public static boolean purchased_removal_ad = false;
    public static boolean purchased_sub_remove_ad = false;
    public static boolean purchased_note = false;
    public static boolean purchased_book_mark = false;

    public static BookContentItem clickedBookContentItem;
    public static Note clickedNote;
    public static BookContentItem jumpItem;
    public static boolean jump = false;
    public static boolean findnotemark = false;
}
