package hk.lorvodex.bible;

/** One row of the chapter list: a chapter with its first verse; type "ad" marks the banner row. */
public class BookChapterItem {
    public int book_chapter;
    public String book_chapter_cht;
    public String book_chapter_eng;
    public String short_name;
    public String book_name;
    public String type;

    public BookChapterItem(int book_chapter, String book_chapter_cht, String book_chapter_eng,
                           String short_name, String book_name, String type) {
        this.book_chapter = book_chapter;
        this.book_chapter_cht = book_chapter_cht;
        this.book_chapter_eng = book_chapter_eng;
        this.short_name = short_name;
        this.book_name = book_name;
        this.type = type;
    }
}
