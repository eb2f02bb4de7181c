package hk.lorvodex.bible;

/** One row of the book lists; type is "info" for a book and "ad" for the banner row. */
public class BookIndexItem {
    public String version;
    public String short_name;
    public String book_name;
    public String book_name_eng;
    public String type;
}
