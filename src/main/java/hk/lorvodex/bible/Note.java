/*
 * Holds one notes-table row for listing, editing and jumping.
 */
package hk.lorvodex.bible;

class Note {
    public String short_name;
    public String book_name;
    public int chapter;
    public int section;
    public String note;
    public Integer pkey;
    public String date;
	
}
