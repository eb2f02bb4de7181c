/*
 * Renders Note objects as note_item rows for NoteActivity's list, reading the list it was given
 * through itemlist in getCount, getItem and getView. Rows reuse convertView when one is offered. A
 * note with section 0 shows only its book_name, which is how the "No Record" placeholder appears.
 * Text color and size are read from Globalvar on every bind, so rows follow the current settings.
 */
package hk.lorvodex.bible;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import hk.itchurch.heenbible.R;

import java.util.ArrayList;

public class NoteAdapter extends ArrayAdapter<Note> {
	private Context mContext;
	private ArrayList<Note> itemlist;
	private String TAG = "NoteAdapter";
	public NoteAdapter(Context context, int textViewResourceId,ArrayList<Note> itemlist){
		super(context, textViewResourceId,itemlist);
		this.itemlist=itemlist;			
		mContext=context;
	}
	@Override
	public int getCount() {
		return itemlist.size();
	}

	public void setItemlist(ArrayList<Note> itemlist) {
		this.itemlist = itemlist;
	}
	
	@Override
	public Note getItem(int position) {
		return itemlist.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so it changes whenever the list is sorted or
		// reloaded.
		return position;
	}
		
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view_row=convertView;
		if(view_row==null){
			LayoutInflater layoutInflater =(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view_row=layoutInflater.inflate(R.layout.note_item,null);
		}		
		Note objItem=itemlist.get(position);		
		if(null!=objItem){
			TextView title=(TextView)view_row.findViewById(R.id.title);	
			TextView date=(TextView)view_row.findViewById(R.id.date);
			TextView description=(TextView)view_row.findViewById(R.id.description);	
			if(objItem.section!=0){
				// The title shows book, chapter and section joined as "book_name chapter:section",
				// for example "Genesis 1:3".
				title.setText(objItem.book_name+" "+objItem.chapter+":"+objItem.section);
				description.setText(objItem.note);
				date.setText(objItem.date);
			}else{
				title.setText(objItem.book_name);
				description.setText("");
				date.setText("");
			}			
			title.setTextColor(Globalvar.fontColor);
			title.setTextSize(Globalvar.fontSize);	
			description.setTextColor(Globalvar.fontColor);
			description.setTextSize(Globalvar.fontSize);		
		}
		return view_row;
	}

}
