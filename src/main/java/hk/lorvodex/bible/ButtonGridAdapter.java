/*
 * Builds one plain Button per string label for a grid, with the item id equal to the position. A
 * convertView is reused only when it is already a Button. Every button gets the same single-line,
 * 14sp style and has its text reset on each getView.
 */
package hk.lorvodex.bible;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.util.List;

/** One button a label in the book grids; the buttons leave the taps to the grid's item click. */
public class ButtonGridAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<String> labels;

    public ButtonGridAdapter(Context context, List<String> labels) {
        mContext = context;
        this.labels = labels;
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Button button = convertView instanceof Button ? (Button) convertView : new Button(mContext);
        // Without turning off focus and click handling, each button would consume the touch, and
        // the grid's onItemClick would never fire.
        button.setFocusable(false);
        button.setClickable(false);
        button.setSingleLine();
        button.setTextSize(14);
        button.setText(labels.get(position));
        return button;
    }
}
