/*
 * Edits the text of Globalvar.clickedNote. Save writes it to the note's ZMYNOTES row; Cancel and
 * Up leave without saving.
 */
package hk.lorvodex.bible;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import hk.itchurch.heenbible.R;

public class NoteEditActivity extends Activity {
	EditText edNote;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note_edit);
		edNote = (EditText) findViewById(R.id.edNote);
		// Globalvar.clickedNote must be set before this screen starts; the text field and title
		// both read it.
		edNote.setText(Globalvar.clickedNote.note);
		ActionBar bar = getActionBar();
		bar.setDisplayHomeAsUpEnabled(true);
		// Title is "book chapter:section". For example, book_name 詩篇, chapter 23 and section 1
		// gives "詩篇 23:1".
		bar.setTitle(Globalvar.clickedNote.book_name + " " + Globalvar.clickedNote.chapter + ":" + Globalvar.clickedNote.section);
		bar.setBackgroundDrawable(new ColorDrawable(Globalvar.bgColor));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// A DKGRAY or BLACK background inflates menu_settings1; any other colour inflates
		// menu_settings.
		if ((Globalvar.bgColor != Color.DKGRAY) && (Globalvar.bgColor != Color.BLACK))
			getMenuInflater().inflate(R.menu.menu_settings, menu);
		else
			getMenuInflater().inflate(R.menu.menu_settings1, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menuSave:
				// The text is read once and used both for the database row and for the in-memory
				// note, so the two match.
				String text = edNote.getText().toString();
				DataAdapter mDbHelper = new DataAdapter(this);
				mDbHelper.createDatabase();
				mDbHelper.open("write");
				ContentValues cv = new ContentValues();
				cv.put("ZREMARK", text);
				// Only ZREMARK changes, in the row whose Z_PK is the note's pkey.
				mDbHelper.updaterow("ZMYNOTES", "Z_PK=?", cv, String.valueOf(Globalvar.clickedNote.pkey));
				mDbHelper.close();
				// The shared Note is updated too, so a screen still holding Globalvar.clickedNote
				// sees the new text without reloading.
				Globalvar.clickedNote.note = text;
				finish();
				break;
			case R.id.menuCancel:
			case android.R.id.home:
				finish();
				break;
		}
		// The close transition runs for every item, including ones not handled above.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		return super.onOptionsItemSelected(item);
	}
}
