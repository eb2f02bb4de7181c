/*
 * Binds the rows of a chapter list. Each row is either a chapter label or an ad slot, and the list
 * uses the same book_index_item layout as the book list. For a chapter row, it builds a Chinese
 * label and an English label from string resources and the item's chapter number. It picks which
 * label to show from Globalvar.eng_chinese and styles the labels with the shared font color and
 * size. An ad row hides both labels and adds a banner only when neither ad-removal purchase is set
 * and ad_time has reached the banner threshold.
 */
package hk.lorvodex.bible.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.itchurch.heenbible.R;
import hk.lorvodex.bible.Ad;
import hk.lorvodex.bible.BookChapterItem;
import hk.lorvodex.bible.Globalvar;

import java.util.ArrayList;

public class BookChapterAdapter extends ArrayAdapter<BookChapterItem> {
    private String TAG = "BookChapterAdapter";

    /**
     * Overwritten on every getView call, so it holds only the ad container of the row bound most
     * recently.
     */
    LinearLayout adLayout;
    private ArrayList<BookChapterItem> bookchapter;

    public BookChapterAdapter(Context context, int textViewResourceId,
                              ArrayList<BookChapterItem> bookchapter) {
        super(context, textViewResourceId, bookchapter);
        this.bookchapter = bookchapter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        // Row views are recycled, so the code below sets each label's visibility itself. A reused
        // view may come from an ad row or from a row drawn under another language mode.
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.book_index_item, null);
        }
        adLayout = (LinearLayout) v.findViewById(R.id.adlayout);
        BookChapterItem objbookchapter = bookchapter.get(position);

        TextView text_bookchapter = (TextView) v.findViewById(R.id.bookindex);
        TextView text_bookindex_eng = (TextView) v.findViewById(R.id.bookindex_eng);
        // An item whose type is "ad" is a placeholder with no chapter text. A null type would
        // throw here.
        if (objbookchapter.type.equals("ad")) {
            text_bookindex_eng.setVisibility(View.GONE);
            text_bookchapter.setVisibility(View.GONE);

            // Showing a banner needs both purchase flags to be false and ad_time to be at least
            // SHOW_LOCAL_BANNER_THREASHOLD. Otherwise the ad row shows nothing at all.
            if (!Globalvar.purchased_removal_ad &&
                    !Globalvar.purchased_sub_remove_ad &&
                    (Globalvar.ad_time >= Globalvar.SHOW_LOCAL_BANNER_THREASHOLD)) {
                Ad.createAdmobBanner(v.getContext(), adLayout);
                adLayout.setVisibility(View.VISIBLE);
            }
        } else {
            text_bookindex_eng.setVisibility(View.VISIBLE);
            text_bookchapter.setVisibility(View.VISIBLE);

            // Chapter rows hide the ad container in case this view was last used for an ad row.
            adLayout.setVisibility(View.GONE);

            if (Globalvar.eng_chinese == 0) {
                // Psalms ("ps") put the chapter2 string after the number, and every other book
                // uses chapter3. For chapter 23 of Psalms the text is chapter1 + "23" + chapter2 +
                // " " + book_chapter_cht.
                if (objbookchapter.short_name.equals("ps")) {
                    text_bookchapter.setText(v.getResources().getString(R.string.chapter1) + objbookchapter.book_chapter + v.getResources().getString(R.string.chapter2) + " " + objbookchapter.book_chapter_cht);
                } else
                    text_bookchapter.setText(v.getResources().getString(R.string.chapter1) + objbookchapter.book_chapter + v.getResources().getString(R.string.chapter3) + " " + objbookchapter.book_chapter_cht);
                if (objbookchapter.short_name.equals("ps")) {
                    text_bookindex_eng.setText(v.getResources().getString(R.string.chapter1_eng) + objbookchapter.book_chapter + " " + objbookchapter.book_chapter_eng);
                } else
                    text_bookindex_eng.setText(v.getResources().getString(R.string.chapter1_eng) + objbookchapter.book_chapter + " " + objbookchapter.book_chapter_eng);

                // Both labels get the shared font color and size, and setSingleLine keeps each one
                // to a single line.
                text_bookindex_eng.setTextColor(Globalvar.fontColor);
                text_bookindex_eng.setTextSize(Globalvar.fontSize);
                text_bookindex_eng.setSingleLine(true);
                text_bookchapter.setTextColor(Globalvar.fontColor);
                text_bookchapter.setTextSize(Globalvar.fontSize);
                text_bookchapter.setSingleLine(true);
            } else if (Globalvar.eng_chinese == 1) {
                text_bookindex_eng.setVisibility(View.GONE);
                if (objbookchapter.short_name.equals("ps")) {
                    text_bookchapter.setText(v.getResources().getString(R.string.chapter1) + objbookchapter.book_chapter + v.getResources().getString(R.string.chapter2) + " " + objbookchapter.book_chapter_cht);
                } else
                    text_bookchapter.setText(v.getResources().getString(R.string.chapter1) + objbookchapter.book_chapter + v.getResources().getString(R.string.chapter3) + " " + objbookchapter.book_chapter_cht);
                text_bookchapter.setTextColor(Globalvar.fontColor);
                text_bookchapter.setTextSize(Globalvar.fontSize);
                text_bookchapter.setSingleLine(true);
            } else if (Globalvar.eng_chinese == 2) {
                // Mode 2 shows English only, so the Chinese label is hidden and only the English
                // label is filled.
                text_bookchapter.setVisibility(View.GONE);
                if (objbookchapter.short_name.equals("ps")) {
                    text_bookindex_eng.setText(v.getResources().getString(R.string.chapter1_eng) + objbookchapter.book_chapter + " " + objbookchapter.book_chapter_eng);
                } else
                    text_bookindex_eng.setText(v.getResources().getString(R.string.chapter1_eng) + objbookchapter.book_chapter + " " + objbookchapter.book_chapter_eng);

                text_bookindex_eng.setTextColor(Globalvar.fontColor);
                text_bookindex_eng.setTextSize(Globalvar.fontSize);
                text_bookindex_eng.setSingleLine(true);
            }
        }

        return v;
    }
}
