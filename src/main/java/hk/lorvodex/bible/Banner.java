package hk.lorvodex.bible;

/** One house banner of the ad server's list. */
public class Banner {
    public String banner_url;
    public String banner;
    public String pkey;
    public String campaign;
    public String type;
    public String banner_html;
    public String banner_url_html;
}
