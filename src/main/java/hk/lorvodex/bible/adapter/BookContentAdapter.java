/*
 * Binds the verse rows of a chapter. Each row is either a verse or an ad slot. For a verse, it
 * builds the text from the section number and the Chinese and/or English content according to
 * Globalvar.eng_chinese, and applies the shared font color and size. The row at selectedIndex gets
 * the highlight background and the other verse rows get the plain background. Bookmark and note
 * icons appear when the item's matching key is non-zero, and both icons are tinted to contrast
 * with the background.
 */
package hk.lorvodex.bible.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import hk.itchurch.heenbible.R;
import hk.lorvodex.bible.Ad;
import hk.lorvodex.bible.BookContentItem;
import hk.lorvodex.bible.Globalvar;
import hk.lorvodex.bible.UserSetting;

import java.util.ArrayList;

public class BookContentAdapter extends ArrayAdapter<BookContentItem> {
    private String TAG = "BookContentAdapter";

    private ArrayList<BookContentItem> bookcontent;
    UserSetting setting_data;
    LinearLayout adLayout;
    private Context mContext;

    private AdView adView = null;

    /**
     * Position of the highlighted verse; the default 0 highlights the first row. A new value only
     * shows once the list rebinds its rows, for example after notifyDataSetChanged.
     */
    public int selectedIndex = 0;

    public BookContentAdapter(Context context, int textViewResourceId,
                              ArrayList<BookContentItem> bookcontent) {
        super(context, textViewResourceId, bookcontent);
        this.bookcontent = bookcontent;
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.book_content_item, null);
        }

        BookContentItem objbookcontent = bookcontent.get(position);
        // A null item leaves the view exactly as inflated or recycled.
        if (objbookcontent != null) {
            TextView text_bookcontent = (TextView) v.findViewById(R.id.bookindex);
            LinearLayout icon = (LinearLayout) v.findViewById(R.id.icon);  //bookmark & note
            adLayout = (LinearLayout) v.findViewById(R.id.adlayout);
            // An item whose short_name is "show_ad" is an ad placeholder. It hides the verse text
            // and icons and always takes the plain background, even at selectedIndex.
            if (objbookcontent.short_name.equals("show_ad")) {
                icon.setVisibility(View.GONE);
                text_bookcontent.setVisibility(View.GONE);
                v.setBackgroundColor(Globalvar.bgColor);
                if (!Globalvar.purchased_removal_ad &&
                        !Globalvar.purchased_sub_remove_ad &&
                        (Globalvar.ad_time >= Globalvar.SHOW_LOCAL_BANNER_THREASHOLD)) {
                    Ad.createAdmobBanner(v.getContext(), adLayout);
                    adLayout.setVisibility(View.VISIBLE);
                }
            } else {
                icon.setVisibility(View.VISIBLE);
                text_bookcontent.setVisibility(View.VISIBLE);
                adLayout.setVisibility(View.GONE);
                String verse = "";
                // Mode 0 gives, for section 3, "3 " + Chinese text + "\n\n3 " + English text +
                // "\n". Modes 1 and 2 each keep one of those lines, and any other mode sets empty
                // text.
                if (Globalvar.eng_chinese == 0) {
                    verse = objbookcontent.section + " " + objbookcontent.book_content_cht + "\n\n";
                    verse += objbookcontent.section + " " + objbookcontent.book_content_eng + "\n";
                } else if (Globalvar.eng_chinese == 1) {
                    verse = objbookcontent.section + " " + objbookcontent.book_content_cht + "\n";
                } else if (Globalvar.eng_chinese == 2) {
                    verse = objbookcontent.section + " " + objbookcontent.book_content_eng + "\n";
                }
                text_bookcontent.setText(verse);
                text_bookcontent.setTextColor(Globalvar.fontColor);
                text_bookcontent.setTextSize(Globalvar.fontSize);
                // Both branches set a background because a recycled view may still carry the
                // highlight from another position.
                if(position == selectedIndex)
                    v.setBackgroundColor(Globalvar.bgColorHighlight);
                else
                    v.setBackgroundColor(Globalvar.bgColor);

                ImageView bookmark = (ImageView) v.findViewById(R.id.bookmark);
                ImageView note = (ImageView) v.findViewById(R.id.note);
                // Only an exact match with dark grey or black turns the icons white. #000000 is
                // colorSet's last entry, so a change to that table can leave dark backgrounds with
                // black icons.
                if (Globalvar.bgColor == Color.DKGRAY || Globalvar.bgColor == Color.BLACK) {
                    int color = Color.parseColor("#ffffff");
                    bookmark.setColorFilter(color);
                    note.setColorFilter(color);
                } else {
                    int color = Color.parseColor("#000000");
                    bookmark.setColorFilter(color);
                    note.setColorFilter(color);
                }
                // A key of 0 means the verse has no note; any other value shows the note icon. The
                // bookmark check below works the same way.
                if (objbookcontent.note_pkey != 0) {
                    note.setVisibility(View.VISIBLE);
                } else {
                    note.setVisibility(View.GONE);
                }

                if (objbookcontent.bookmark_pkey != 0) {
                    bookmark.setVisibility(View.VISIBLE);
                } else {
                    bookmark.setVisibility(View.GONE);
                }
            }
        }

        return v;
    }
}
