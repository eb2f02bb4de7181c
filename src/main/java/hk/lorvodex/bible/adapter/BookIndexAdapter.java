/*
 * Binds the rows of the book list. Each row is either a book, with its Chinese and English names,
 * or an ad slot, and the list uses the same layout as the chapter list. For a book row it sets
 * both names and the shared font color and size, then hides one name according to
 * Globalvar.eng_chinese. An ad row hides both names and adds a banner under the same purchase and
 * ad_time conditions as the other list adapters.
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
import hk.lorvodex.bible.BookIndexItem;
import hk.lorvodex.bible.Globalvar;

import java.util.ArrayList;

public class BookIndexAdapter extends ArrayAdapter<BookIndexItem> {
    private String TAG = "BookIndexAdapter";

    LinearLayout adLayout;
    private ArrayList<BookIndexItem> bookindex;
    /**
     * Item count plus one, taken once in the constructor, so later changes to the list do not
     * update it.
     */
    int size;

    public BookIndexAdapter(Context context, int textViewResourceId,
                            ArrayList<BookIndexItem> bookindex) {
        super(context, textViewResourceId, bookindex);
        this.bookindex = bookindex;

        size = bookindex.size() + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.book_index_item, null);
        }

        BookIndexItem objbookindex = bookindex.get(position);
        // A null item leaves the view as inflated or recycled.
        if (objbookindex != null) {

            TextView text_bookindex = (TextView) v.findViewById(R.id.bookindex);
            TextView text_bookindex_eng = (TextView)v.findViewById(R.id.bookindex_eng);
            adLayout = (LinearLayout) v.findViewById(R.id.adlayout);
            // An item whose type is "ad" marks an ad slot instead of a book.
            if(objbookindex.type.equals("ad")) {
                text_bookindex_eng.setVisibility(View.GONE);
                text_bookindex.setVisibility(View.GONE);
                if (!Globalvar.purchased_removal_ad &&
                        !Globalvar.purchased_sub_remove_ad &&
                        (Globalvar.ad_time >= Globalvar.SHOW_LOCAL_BANNER_THREASHOLD) ) {
                    Ad.createAdmobBanner(v.getContext(), adLayout);
                    adLayout.setVisibility(View.VISIBLE);
                }

            } else {
                adLayout.setVisibility(View.GONE);
                // Both names are always set, so only visibility depends on the language mode.
                text_bookindex.setText(objbookindex.book_name);     //中文
                text_bookindex_eng.setText(objbookindex.book_name_eng);
                text_bookindex.setTextColor(Globalvar.fontColor);
                text_bookindex.setTextSize(Globalvar.fontSize);
                text_bookindex_eng.setTextColor(Globalvar.fontColor);
                text_bookindex_eng.setTextSize(Globalvar.fontSize);

                // Mode 0 shows both names, mode 1 only Chinese and mode 2 only English. Any other
                // value keeps whatever visibility a recycled view had.
                if(Globalvar.eng_chinese == 0){
                    text_bookindex.setVisibility(View.VISIBLE);
                    text_bookindex_eng.setVisibility(View.VISIBLE);
                } else if(Globalvar.eng_chinese == 1){//chinese
                    text_bookindex.setVisibility(View.VISIBLE);
                    text_bookindex_eng.setVisibility(View.GONE);
                } else if(Globalvar.eng_chinese == 2){ //english
                    text_bookindex.setVisibility(View.GONE);
                    text_bookindex_eng.setVisibility(View.VISIBLE);
                }
            }
        }

        return v;
    }
}
