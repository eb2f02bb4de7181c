/*
 * Lists the bookmarks of ZBOOKMARK, newest first, in the notes' list layout and rows. A tap offers
 * going to the verse or deleting the bookmark, which also clears the verse's bookmark mark.
 */
package hk.lorvodex.bible;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import hk.itchurch.heenbible.R;

import java.util.ArrayList;

public class BookmarkActivity extends Activity {
	/**
	 * Kept as a field because `this` inside the anonymous click and dialog listeners would refer
	 * to the listener, not the activity.
	 */
	Context mContext = this;
	/**
	 * Rows in list order. A clicked position indexes this list directly, and each loadData
	 * replaces it, so a click always reads the rows of the latest load.
	 */
	ArrayList<Note> my_array;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// All of onResume runs on every return to the screen, so colour changes and edits made on
		// other screens show without recreating the activity.
		findViewById(R.id.bg).setBackgroundColor(Globalvar.bgColor);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Globalvar.bgColor));
		loadData();
	}

	/**
	 * Rebuilds the list from ZBOOKMARK and sets a fresh adapter and click listener. It is called
	 * from onResume and again after a delete, so each call must open and close its own read
	 * helper.
	 */
	public void loadData() {
		DataAdapter mDbHelper = new DataAdapter(this);
		mDbHelper.createDatabase();
		mDbHelper.open("read");
		ListView my_listview = (ListView) findViewById(R.id.list_view);
		my_listview.setBackgroundColor(Globalvar.bgColor);
		my_array = new ArrayList<Note>();
		// Newest date first; Z_PK desc breaks ties, so two bookmarks made on the same date show
		// the later-inserted one first.
		Cursor cursor = mDbHelper.getrecord("select * from ZBOOKMARK order by date desc, Z_PK desc");
		while (cursor.moveToNext()) {
			Note obj = new Note();
			// Z_PK, ZSECTION and ZCHAPTER must hold integer text. A NULL would reach
			// Integer.valueOf as null and throw.
			obj.pkey = Integer.valueOf(GlobalFunction.GetColumnValue(cursor, "Z_PK"));
			obj.date = GlobalFunction.GetColumnValue(cursor, "date");
			obj.section = Integer.valueOf(GlobalFunction.GetColumnValue(cursor, "ZSECTION"));
			obj.chapter = Integer.valueOf(GlobalFunction.GetColumnValue(cursor, "ZCHAPTER"));
			obj.short_name = GlobalFunction.GetColumnValue(cursor, "ZSHORTNAME");
			obj.book_name = GlobalFunction.GetColumnValue(cursor, "ZBOOK_TOPIC");
			// The bookmarked verse text goes into the note field, since the rows reuse Note as
			// their item type.
			obj.note = GlobalFunction.GetColumnValue(cursor, "ZBOOK_VER");
			my_array.add(obj);
		}
		// The cursor is closed before its helper; the rows are already copied into my_array, so
		// nothing reads the cursor afterwards.
		cursor.close();
		mDbHelper.close();
		// As in the notes list, an empty table shows one "No Record" row with section 0.
		if (my_array.isEmpty()) {
			Note obj = new Note();
			obj.pkey = 0;
			obj.date = "";
			obj.short_name = "";
			obj.book_name = "No Record";
			obj.note = "";
			my_array.add(obj);
		}
		// Resource id 0 is passed with a new adapter over the fresh my_array, so list positions
		// match my_array indexes one to one.
		my_listview.setAdapter(new NoteAdapter(this, 0, my_array));
		my_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				final Note bookmark = my_array.get(position);
				// Any row with section 0 opens no dialog. This includes the "No Record" row, whose
				// section keeps the int default of 0.
				if (bookmark.section == 0) {
					return;
				}
				// Item 0 of R.array.bookmarkselect jumps to the verse and item 1 deletes the
				// bookmark; any other index does nothing.
				new AlertDialog.Builder(mContext).setItems(R.array.bookmarkselect, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							Intent intent = new Intent();
							// REORDER_TO_FRONT brings an existing BookContentActivity in the task
							// forward instead of stacking a second one.
							intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							intent.putExtra("short_name", bookmark.short_name);
							intent.putExtra("book_name", bookmark.book_name);
							intent.putExtra("chapter", bookmark.chapter);
							intent.putExtra("section", bookmark.section);
							intent.setClass(mContext, BookContentActivity.class);
							// The target verse is also written to Globalvar.jumpItem, and the jump
							// and findnotemark flags are raised, alongside the intent extras.
							Globalvar.jumpItem = new BookContentItem();
							Globalvar.jumpItem.short_name = bookmark.short_name;
							Globalvar.jumpItem.book_name = bookmark.book_name;
							Globalvar.jumpItem.chapter = bookmark.chapter;
							Globalvar.jumpItem.section = bookmark.section;
							Globalvar.jump = true;
							Globalvar.findnotemark = true;
							startActivity(intent);
							overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
							// Finishing here means Back from the content screen does not return to
							// the bookmark list.
							finish();
						} else if (which == 1) {
							// A separate helper is opened for writing, because the read helper of
							// loadData was already closed.
							DataAdapter mDbHelper = new DataAdapter(mContext);
							mDbHelper.createDatabase();
							mDbHelper.open("write");
							mDbHelper.deleterecord("ZBOOKMARK", "Z_PK=?", String.valueOf(bookmark.pkey));
							ContentValues cv = new ContentValues();
							cv.put("bookmark_pkey", 0);
							// Every ZBOOK_CONTENT row whose bookmark_pkey equals the deleted key
							// is reset to 0, the value meaning no bookmark. For example, deleting
							// bookmark 7 turns bookmark_pkey 7 back into 0.
							mDbHelper.updaterow("ZBOOK_CONTENT", "bookmark_pkey=?", cv, String.valueOf(bookmark.pkey));
							// Closed before loadData opens its own helper for reading.
							mDbHelper.close();
							// The reload drops the deleted row; if it was the last one, the "No
							// Record" row appears.
							loadData();
						}
					}
				}).create().show();
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// These slide directions are the reverse of the ones used when the screen opens content,
		// so Back animates the opposite way.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
