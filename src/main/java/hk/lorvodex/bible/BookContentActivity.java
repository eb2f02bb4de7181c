/*
 * Shows one chapter of scripture as a list of verses, lets the user move between books, chapters
 * and verses, and acts on the selected verse by copying, sharing, bookmarking or adding a note.
 * onResume reads the target position from the intent's data URI, its extras or the global jump
 * item, then loadContent queries DataAdapter, fills a BookContentAdapter list, selects a verse and
 * publishes it in Globalvar.clickedBookContentItem, which the menu, bookmark and note code all
 * read. The fields short_name, chapter, section, book_name, content_cht and content_eng hold the
 * current position and the selected verse text, and the list click listener, dialogs and share
 * intent all share them. Globalvar.eng_chinese picks the text shown: 0 shows ZCONTENT and
 * ZCONTENT_ENG, 1 only ZCONTENT, and 2 only ZCONTENT_ENG with English book names. A
 * GoogleApiClient connected in onCreate finds a wearable node, listens for its messages and sends
 * it "quit" on destroy.
 */
package hk.lorvodex.bible;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ShareActionProvider;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import hk.itchurch.heenbible.R;
import hk.lorvodex.bible.adapter.BookContentAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BookContentActivity extends Activity {
	private String TAG = "BookContentActivity";
	private Context mContext = this;
	/**
	 * Key of the current book used in every DataAdapter query; loadContent skips all list and
	 * label work while it is empty or "show_ad".
	 */
	private String short_name = "";
	private String book_name = "";
	private String content_cht = "";
	private String content_eng = "";
	/**
	 * chapter and section are 1-based; a verse's list row is section - 1.
	 */
	private Integer chapter = 0;
	private Integer section = 0;
	/**
	 * Both limits are refreshed by loadContent and serve as the upper bounds and hints of the
	 * chapter and verse input dialogs.
	 */
	private int max_chapter;
	private int max_section;
	/**
	 * Only onResume assigns this field; onOptionsItemSelected reuses it, while the other methods
	 * work with their own local DataAdapter.
	 */
	DataAdapter mDbHelper;
	public ImageLoader imageLoader;
	Button btnChapter, btnSection, btnBook;
	ImageButton btnNext, btnPrevious;
	/**
	 * Set in onStop and cleared at the end of onResume; while it is true and no jump is pending,
	 * onResume keeps the current position instead of rereading the intent.
	 */
	boolean isStopped = false;
	LinearLayout layout;
	ImageView ivBanner;
	private ShareActionProvider actionProvider;
	private String is_old_book;
	AlertDialog.Builder builder;
	CharSequence[] lan;
	private boolean network_error = false;
	private View customTitle;
	Menu menubar;
	ActionBar bar;
	public GoogleApiClient mGoogleApiClient;
	/**
	 * First connected node, or null; while it is null sendToWearable sends nothing.
	 */
	public Node mWearableNode = null;
	/**
	 * Verse rows of the current chapter followed by one trailing item whose short_name is
	 * "show_ad", appended by loadContent.
	 */
	private ArrayList<BookContentItem> bookcontent;
	// Google Ads
	private AdView adView;

	BookContentAdapter adapter;

	// android wear
	public void findWearableNode() {
		PendingResult<NodeApi.GetConnectedNodesResult> nodes = Wearable.NodeApi
				.getConnectedNodes(mGoogleApiClient);
		nodes.setResultCallback(new ResultCallback<NodeApi.GetConnectedNodesResult>() {

			@Override
			public void onResult(NodeApi.GetConnectedNodesResult result) {
				// Only the first node is kept, so with several connected nodes the others never
				// receive messages.
				if (result.getNodes().size() > 0) {
					mWearableNode = result.getNodes().get(0);
				} else {
					mWearableNode = null;
				}
			}
		});
	}

	/**
	 * Only view and client wiring happens here; content is loaded by onResume, which runs after
	 * this.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_content);
		Log.d(TAG, "BookContentActivity");
		imageLoader = new ImageLoader(mContext);
		btnBook = (Button) findViewById(R.id.btnBook);
		btnChapter = (Button) findViewById(R.id.btnChapter);
		btnSection = (Button) findViewById(R.id.btnSection);
		btnNext = (ImageButton) findViewById(R.id.btnNext);
		btnPrevious = (ImageButton) findViewById(R.id.btnPrevious);
		// Must follow the findViewById calls, because initButton attaches listeners to these
		// button fields.
		initButton();
		// Watch
		mGoogleApiClient = new GoogleApiClient.Builder(mContext)
				.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

					@Override
					public void onConnected(Bundle connectionHint) {
						// All three callbacks, including suspension and failure, repeat node
						// discovery and register the message listener.
						findWearableNode();
						Wearable.MessageApi.addListener(mGoogleApiClient,
								mMessageListener);
					}

					@Override
					public void onConnectionSuspended(int cause) {
						findWearableNode();
						Wearable.MessageApi.addListener(mGoogleApiClient,
								mMessageListener);
					}
				})
				.addOnConnectionFailedListener(
						new GoogleApiClient.OnConnectionFailedListener() {

							@Override
							public void onConnectionFailed(ConnectionResult result) {
								findWearableNode();
								Wearable.MessageApi
										.addListener(mGoogleApiClient,
												mMessageListener);
							}
						}).addApi(Wearable.API).build();
		// connect returns at once; onConnected or onConnectionFailed fires later.
		mGoogleApiClient.connect();

	}


	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void actionbarsetup(String b_name) {

		// Below Honeycomb nothing is set; the up caret enabled here is handled in
		// onOptionsItemSelected as android.R.id.home.
		if (CompatibilityManager.isHoneycomb()) {
			final ActionBar bar = getActionBar();
			bar.setDisplayHomeAsUpEnabled(true); // set the up caret
			bar.setDisplayShowTitleEnabled(true);
			bar.setTitle(b_name);
		}
	}


	// android wear
	public MessageApi.MessageListener mMessageListener = new MessageApi.MessageListener() {
		@Override
		public void onMessageReceived(MessageEvent messageEvent) {
			// A "search" message from the wearable opens SearchActivity; the "back" path is
			// matched but has no action.
			if (messageEvent.getPath().equals("search")) {
				Intent intent = new Intent();
				intent.setClass(mContext, SearchActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			} else if (messageEvent.getPath().equals("back")) {
			}
		}
	};

	/**
	 * status picks the move: "prev" and "next" ask the database for the neighbouring chapter,
	 * "chapter" and "book" take value, "jump" reads Globalvar.jumpItem, and "" reloads the current
	 * position. The fields are updated first, then the list is rebuilt from them.
	 */
	private void loadContent(String status, String value) {
		Log.d(TAG, "loadContent");
		UserSetting.loadsetting(mContext);
		DataAdapter mDbHelper = new DataAdapter(this);
		mDbHelper.createDatabase();
		mDbHelper.open("read");
		String newShortname_chapter = "";
		if (status.equals("prev")) {
			// The reply packs short name, chapter and book name into one string joined by
			// "ooxxxxoo"; a reply of "a", "3" and "b" joined that way splits into tmp1 = {"a",
			// "3", "b"}.
			newShortname_chapter = mDbHelper.getPrevContent(short_name,
					chapter, book_name);
			String[] tmp1 = newShortname_chapter.split("ooxxxxoo");
			Log.d("BookContentActivity", "newShortname_chapter="
					+ newShortname_chapter + " tmp1=" + Arrays.toString(tmp1));
			// A missing part or a non-numeric chapter returns before the list is rebuilt, so the
			// old chapter stays on screen.
			try {
				short_name = tmp1[0];
				chapter = Integer.valueOf(tmp1[1]);
				book_name = tmp1[2];
				// In English mode the book name is looked up again instead of taken from the
				// reply.
				if (Globalvar.eng_chinese == 2) {
					book_name = mDbHelper.getBookName_Eng(short_name);
				}
			} catch (Exception e) {
				mDbHelper.close();
				return;
			}
		} else if (status.equals("next")) {
			newShortname_chapter = mDbHelper.getNextContent(short_name,
					chapter, book_name);
			Log.d("BookContentActivity", "newShortname_chapter="
					+ newShortname_chapter);
			String[] tmp2 = newShortname_chapter.split("ooxxxxoo");
			try {
				short_name = tmp2[0];
				chapter = Integer.valueOf(tmp2[1]);
				book_name = tmp2[2];
				if (Globalvar.eng_chinese == 2) {
					book_name = mDbHelper.getBookName_Eng(short_name);
				}
			} catch (Exception e) {
				mDbHelper.close();
				return;
			}
		} else if (status.equals("chapter")) {
			// A new chapter starts at verse 1, so the first row gets selected.
			chapter = Integer.valueOf(value);
			section = 1;

		} else if (status.equals("book")) {
			// A new book always opens at chapter 1, verse 1.
			short_name = value;
			chapter = 1;
			if (Globalvar.eng_chinese == 2) {
				book_name = mDbHelper.getBookName_Eng(short_name);
			} else {
				book_name = mDbHelper.getBookName(short_name);
			}

			section = 1;

		} else if (status.equals("jump")) {
			short_name = Globalvar.jumpItem.short_name;
			chapter = Globalvar.jumpItem.chapter;
			if (Globalvar.eng_chinese == 2) {
				book_name = mDbHelper.getBookName_Eng(short_name);
			} else {
				book_name = Globalvar.jumpItem.book_name;
			}
			section = Globalvar.jumpItem.section;
			// Clearing the flag here keeps onResume from applying the same jump again.
			Globalvar.jump = false;
		}
		// "show_ad" is the short name of the trailing ad row, so such a value, like an empty one,
		// never drives queries or labels.
		if (!short_name.equalsIgnoreCase("show_ad") && !short_name.equalsIgnoreCase("")) {
			actionbarsetup(book_name);
			btnBook.setText(book_name);
			// The short name "ps" uses the R.string.chapter2 suffix; every other book uses
			// chapter3.
			if (short_name.equals("ps")) {
				btnChapter.setText(chapter
						+ getResources().getString(R.string.chapter2));
			} else {
				btnChapter.setText(chapter
						+ getResources().getString(R.string.chapter3));
			}
			// English mode overwrites the label with the prefix form, e.g. the chapter1_eng text
			// followed by 3.
			if (Globalvar.eng_chinese == 2) {
				btnChapter.setText(getResources().getString(
						R.string.chapter1_eng)
						+ chapter);
			}

			max_chapter = mDbHelper.getMaxChapter(short_name);
			max_section = mDbHelper.getMaxSection(short_name, chapter);

			// One cursor row per verse of the chapter; i counts rows so the first one can be
			// singled out below.
			Cursor rowBookContent = mDbHelper.getBookContent(short_name, chapter);
			bookcontent = new ArrayList<BookContentItem>();
			int i = 0;
			while (rowBookContent.moveToNext()) {
				i++;
				BookContentItem item = new BookContentItem();
				// Overwritten on every row, so it ends up holding the ZVERSION of the last verse.
				is_old_book = GlobalFunction.GetColumnValue(rowBookContent, "ZVERSION");
				item.pkey = Integer.valueOf(GlobalFunction.GetColumnValue(rowBookContent, "Z_PK"));
				item.chapter = Integer.valueOf(GlobalFunction.GetColumnValue(rowBookContent, "ZCHAPTER"));
				item.section = Integer.valueOf(GlobalFunction.GetColumnValue(rowBookContent, "ZSECTION"));
				item.book_content_cht = GlobalFunction.GetColumnValue(rowBookContent, "ZCONTENT");
				item.book_content_eng = GlobalFunction.GetColumnValue(rowBookContent, "ZCONTENT_ENG");
				item.short_name = GlobalFunction.GetColumnValue(rowBookContent, "ZSHORTNAME");
				item.book_name = GlobalFunction.GetColumnValue(rowBookContent, "ZINDEX_NAME");
				// In English mode each row's book name is replaced by a lookup of its short name.
				if (Globalvar.eng_chinese == 2) {
					mDbHelper.open("read");
					item.book_name = mDbHelper.getBookName_Eng(item.short_name);
					mDbHelper.close();
				}
				// 0 means no bookmark; a column value that is null or the text "null" leaves it at
				// 0.
				item.bookmark_pkey = 0;
				if (GlobalFunction.GetColumnValue(rowBookContent,
						"bookmark_pkey") != null
						&& !GlobalFunction.GetColumnValue(rowBookContent,
								"bookmark_pkey").equals("null")) {
					item.bookmark_pkey = Integer
							.valueOf(GlobalFunction.GetColumnValue(
									rowBookContent, "bookmark_pkey"));
				}
				// Same rule as the bookmark key: null or "null" means no note.
				item.note_pkey = 0;
				if (GlobalFunction.GetColumnValue(rowBookContent, "note_pkey") != null
						&& !GlobalFunction.GetColumnValue(rowBookContent, "note_pkey").equals("null")) {
					item.note_pkey = Integer
							.valueOf(GlobalFunction.GetColumnValue(
									rowBookContent, "note_pkey"));
				}
				bookcontent.add(item);
				if (i == 1 && status.equals("") == false) {
					Globalvar.clickedBookContentItem = item;
					update_menubar();
				}

			}
			rowBookContent.close();
			final ListView list1 = (ListView) findViewById(R.id.list_1);

			// Sentinel ad row appended after the verses; itemClickListener ignores clicks on it.
			BookContentItem item = new BookContentItem();
			item.short_name = "show_ad";
			bookcontent.add(item);

			adapter = new BookContentAdapter(this, 0, bookcontent);
			list1.setAdapter(adapter);
			list1.setOnItemClickListener(itemClickListener);

			// The clamp leaves out the ad row: with 25 verses the size is 26, so a section of 40
			// becomes 25, the last verse.
			if (bookcontent.size() - 1 < section) {
				section = bookcontent.size() - 1;
			}
			// Converts the 1-based section to the 0-based list position.
			list1.setItemChecked(section - 1, true);
			Globalvar.clickedBookContentItem = bookcontent.get(section - 1);
			// The position and text fields are reread from the selected row so they match what is
			// highlighted; after a clamp, section takes that row's value.
			chapter = Globalvar.clickedBookContentItem.chapter;
			section = Globalvar.clickedBookContentItem.section;
			content_cht = Globalvar.clickedBookContentItem.book_content_cht;
			content_eng = Globalvar.clickedBookContentItem.book_content_eng;
			book_name = Globalvar.clickedBookContentItem.book_name;
			list1.setBackgroundColor(Globalvar.bgColor);
			adapter.notifyDataSetChanged();
			// Closing here ends this helper's use; the later label work needs no database.
			mDbHelper.close();
			if (section != null) {
				adapter.selectedIndex = section - 1;
				list1.setSelection(section - 1);
				adapter.notifyDataSetChanged();

				// The same selection is applied again 100 ms later, after the freshly set adapter
				// has had a chance to lay out its rows.
				list1.postDelayed(new Runnable() {
					@Override
					public void run() {
						adapter.selectedIndex = section - 1;
						list1.setSelection(section - 1);
						adapter.notifyDataSetChanged();

					}
				}, 100);
			}
			// Verse button label, e.g. 1 plus the chapter4 suffix, or the chapter2_eng prefix form
			// in English mode.
			btnSection.setText(section
					+ getResources().getString(R.string.chapter4));
			if (Globalvar.eng_chinese == 2) {
				btnSection.setText(getResources().getString(
						R.string.chapter2_eng)
						+ section);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Four menu resources: API 21 and up versus older, each with a variant for a dark gray or
		// black background.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (Globalvar.bgColor == Color.DKGRAY || Globalvar.bgColor == Color.BLACK) {
				getMenuInflater().inflate(
						R.menu.action_bar_share_action_provider1, menu);
			} else {
				getMenuInflater().inflate(
						R.menu.action_bar_share_action_provider, menu);
			}
		} else {
			if (Globalvar.bgColor == Color.DKGRAY || Globalvar.bgColor == Color.BLACK) {
				getMenuInflater().inflate(
						R.menu.action_bar_share_action_provider3, menu);
			} else {
				getMenuInflater().inflate(
						R.menu.action_bar_share_action_provider2, menu);
			}
		}
		// Kept so update_menubar can change the bookmark icon, now and later.
		menubar = menu;
		update_menubar();
		// Item 8 of item 3's submenu is shown only when the full ad-removal purchase is absent and
		// at least one of the three single purchases is still missing; the indexes depend on the
		// inflated menu's layout.
		if (!Globalvar.purchased_removal_ad
				&& (!Globalvar.purchased_sub_remove_ad || !Globalvar.purchased_note || !Globalvar.purchased_book_mark)) {
			menu.getItem(3).getSubMenu().getItem(8).setVisible(true);
		} else {
			menu.getItem(3).getSubMenu().getItem(8).setVisible(false);
		}
		return true;
	}

	/**
	 * Toggles the bookmark of Globalvar.clickedBookContentItem: an existing one is deleted from
	 * ZBOOKMARK and unlinked from its ZBOOK_CONTENT row, otherwise a new ZBOOKMARK row is inserted
	 * and its key stored on the verse row. The in-memory item is updated too, so the adapter
	 * redraw and the menu icon reflect the change without a reload.
	 */
	public void addbookmark() {
		DataAdapter mDbHelper = new DataAdapter(this);
		mDbHelper.createDatabase();
		mDbHelper.open("write");
		if (Globalvar.clickedBookContentItem.bookmark_pkey != 0) {
			mDbHelper.deleterecord("ZBOOKMARK",
					"Z_PK=" + Globalvar.clickedBookContentItem.bookmark_pkey);
			ContentValues cv = new ContentValues();
			cv.put("bookmark_pkey", 0);
			// The unlink matches the verse by short name, chapter and section, with the short name
			// passed through toInputSQL before it goes inside the quotes.
			mDbHelper.updaterow("ZBOOK_CONTENT",
					"ZSHORTNAME='" + GlobalFunction.toInputSQL(Globalvar.clickedBookContentItem.short_name) + "' AND ZCHAPTER='"
							+ Globalvar.clickedBookContentItem.chapter
							+ "' AND ZSECTION='"
							+ Globalvar.clickedBookContentItem.section + "'",
					cv);
			Globalvar.clickedBookContentItem.bookmark_pkey = 0;
		} else {
			Time today = new Time(Time.getCurrentTimezone());
			today.setToNow();
			ContentValues cv = new ContentValues();
			cv.put("ZSECTION", Globalvar.clickedBookContentItem.section);
			cv.put("ZCHAPTER", Globalvar.clickedBookContentItem.chapter);
			cv.put("ZSHORTNAME", Globalvar.clickedBookContentItem.short_name);
			cv.put("ZBOOK_TOPIC", Globalvar.clickedBookContentItem.book_name);
			// The stored text follows the language setting: 0 joins both texts with a newline, 1
			// uses the Chinese text, anything else the English text.
			if (Globalvar.eng_chinese == 0) {
				cv.put("ZBOOK_VER",
						Globalvar.clickedBookContentItem.book_content_cht
								+ "\n"
								+ Globalvar.clickedBookContentItem.book_content_eng);
			} else if (Globalvar.eng_chinese == 1) {
				cv.put("ZBOOK_VER",
						Globalvar.clickedBookContentItem.book_content_cht);
			} else {
				cv.put("ZBOOK_VER",
						Globalvar.clickedBookContentItem.book_content_eng);
			}
			// Local time as year-month-day hour:minute:second.
			cv.put("date", today.format("%Y-%m-%d %H:%M:%S"));
			// The key returned by addnew is cast to int and becomes the verse's bookmark_pkey.
			int bookmark_pkey = (int) mDbHelper.addnew("ZBOOKMARK", cv);
			Globalvar.clickedBookContentItem.bookmark_pkey = bookmark_pkey;

			cv = new ContentValues();
			cv.put("bookmark_pkey", bookmark_pkey);
			mDbHelper.updaterow("ZBOOK_CONTENT",
					"Z_PK=" + Globalvar.clickedBookContentItem.pkey, cv);
		}
		mDbHelper.close();
		adapter.notifyDataSetChanged();
		update_menubar();
	}

	/**
	 * When the verse has a note, a choice dialog opens: item 0 loads the note into
	 * Globalvar.clickedNote and opens NoteEditActivity, item 1 deletes the note and unlinks it.
	 * Otherwise a new ZMYNOTES row is created with the verse text as its remark, linked to the
	 * verse and opened in the editor.
	 */
	public void addnote() {
		DataAdapter mDbHelper = new DataAdapter(this);
		mDbHelper.createDatabase();
		// The helper is opened only in the else branch; dialog choices run after this method
		// returns, so each opens its own helper.
		if (Globalvar.clickedBookContentItem.note_pkey != 0) {
			AlertDialog clickchoice = new AlertDialog.Builder(mContext)
					.setItems(R.array.notearray,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									if (which == 0) {
										DataAdapter mDbHelper = new DataAdapter(
												mContext);
										mDbHelper.createDatabase();
										mDbHelper.open("read");
										String sql = "select * from ZMYNOTES where Z_PK=" + Globalvar.clickedBookContentItem.note_pkey;
										Cursor rowBookContent = mDbHelper.getrecord(sql);
										// When no row matches, Globalvar.clickedNote keeps its
										// earlier value and the editor still opens.
										if (rowBookContent.moveToFirst()) {
											Note item = new Note();
											item.pkey = Integer.valueOf(GlobalFunction.GetColumnValue(rowBookContent, "Z_PK"));
											item.date = GlobalFunction.GetColumnValue(rowBookContent, "date");
											item.section = Integer.valueOf(GlobalFunction.GetColumnValue(rowBookContent, "ZSECTION"));
											item.chapter = Integer.valueOf(GlobalFunction.GetColumnValue(rowBookContent, "ZCHAPTER"));
											item.short_name = GlobalFunction.GetColumnValue(rowBookContent, "ZSHORTNAME");
											item.book_name = GlobalFunction.GetColumnValue(rowBookContent, "ZMYNOTES_TOPIC");
											item.note = GlobalFunction.GetColumnValue(rowBookContent, "ZREMARK");
											Globalvar.clickedNote = item;
										}
										rowBookContent.close();
										mDbHelper.close();
										Intent intent = new Intent();
										intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
										intent.setClass(getBaseContext(),
												NoteEditActivity.class);
										startActivity(intent);
										overridePendingTransition(
												R.anim.slide_in_right,
												R.anim.slide_out_left);
									} else if (which == 1) {
										DataAdapter mDbHelper = new DataAdapter(
												mContext);
										mDbHelper.createDatabase();
										mDbHelper.open("write");
										mDbHelper.deleterecord("ZMYNOTES",
												"Z_PK=" + Globalvar.clickedBookContentItem.note_pkey);
										ContentValues cv = new ContentValues();
										cv.put("note_pkey", 0);
										mDbHelper.updaterow("ZBOOK_CONTENT", "Z_PK=" + Globalvar.clickedBookContentItem.pkey,
												cv);
										mDbHelper.close();
										// The in-memory link is cleared and the list redrawn.
										Globalvar.clickedBookContentItem.note_pkey = 0;
										adapter.notifyDataSetChanged();
									}

								}

							}).create();
			clickchoice.show();
		} else {
			mDbHelper.open("write");
			Time today = new Time(Time.getCurrentTimezone());
			today.setToNow();
			ContentValues cv = new ContentValues();
			cv.put("ZSECTION", Globalvar.clickedBookContentItem.section);
			cv.put("ZCHAPTER", Globalvar.clickedBookContentItem.chapter);
			cv.put("ZSHORTNAME", Globalvar.clickedBookContentItem.short_name);
			cv.put("ZMYNOTES_TOPIC", Globalvar.clickedBookContentItem.book_name);
			if (Globalvar.eng_chinese == 0) {
				cv.put("ZREMARK",
						Globalvar.clickedBookContentItem.book_content_cht
								+ "\n"
								+ Globalvar.clickedBookContentItem.book_content_eng);
			} else if (Globalvar.eng_chinese == 1) {
				cv.put("ZREMARK",
						Globalvar.clickedBookContentItem.book_content_cht);
			} else {
				cv.put("ZREMARK",
						Globalvar.clickedBookContentItem.book_content_eng);
			}
			cv.put("date", today.format("%Y-%m-%d %H:%M:%S"));
			int note_pkey = (int) mDbHelper.addnew("ZMYNOTES", cv);
			Globalvar.clickedBookContentItem.note_pkey = note_pkey;

			cv = new ContentValues();
			cv.put("note_pkey", note_pkey);
			mDbHelper.updaterow("ZBOOK_CONTENT",
					"Z_PK=" + Globalvar.clickedBookContentItem.pkey, cv);

			// The Note passed to the editor mirrors the row just inserted, so NoteEditActivity has
			// its key, position and text without another query.
			Note noteitem = new Note();
			noteitem.pkey = note_pkey;
			noteitem.section = Globalvar.clickedBookContentItem.section;
			noteitem.chapter = Globalvar.clickedBookContentItem.chapter;
			noteitem.short_name = Globalvar.clickedBookContentItem.short_name;
			noteitem.book_name = Globalvar.clickedBookContentItem.book_name;
			// This first value is replaced by the language branch that follows.
			noteitem.note = Globalvar.clickedBookContentItem.book_content_cht;
			if (Globalvar.eng_chinese == 0) {
				noteitem.note = Globalvar.clickedBookContentItem.book_content_cht
						+ "\n"
						+ Globalvar.clickedBookContentItem.book_content_eng;
			} else if (Globalvar.eng_chinese == 1) {
				noteitem.note = Globalvar.clickedBookContentItem.book_content_cht;
			} else {
				noteitem.note = Globalvar.clickedBookContentItem.book_content_eng;
			}
			noteitem.date = today.format("%Y-%m-%d %H:%M:%S");
			Globalvar.clickedNote = noteitem;
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.setClass(getBaseContext(), NoteEditActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}
		mDbHelper.close();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Uses the android.text clipboard class, for API levels below 11.
	 */
	public void copytextOldApi(String text) {
		// Gets a handle to the clipboard service.
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(text);
	}

	@SuppressLint("NewApi")
	public void copytextNewApi(String text) {
		// API 11 and up use ClipData with the label "Copied Text".
		android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		android.content.ClipData clip = android.content.ClipData.newPlainText(
				"Copied Text", text);
		clipboard.setPrimaryClip(clip);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d("BookContentActivity",
				"onOptionsItemSelected==" + item.getItemId());
		switch (item.getItemId()) {
			case R.id.menu_item_share_action_provider_action_bar:
				// The chooser's share intent is built from the current position fields and the
				// selected verse text.
				startActivity(Intent.createChooser(createShareIntent(), "Share"));
				break;
			case android.R.id.home:
				// Up navigation returns to BookChapterActivity for the current book, bringing an
				// existing instance to the front.
				Intent intent = new Intent(this, BookChapterActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("short_name", short_name);
				if (Globalvar.eng_chinese == 2) {
					// Uses the mDbHelper field, which onResume creates.
					mDbHelper.open("read");
					book_name = mDbHelper.getBookName_Eng(short_name);
					mDbHelper.close();
				}
				intent.putExtra("book_name", book_name);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				return true;
			case R.id.menu_search:
				Intent intent1 = new Intent();
				intent1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent1.setClass(this, SearchActivity.class);
				startActivity(intent1);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
				break;
			case R.id.menuCopy:
				String text = "";
				// With no verse selected, the first row is used.
				if (Globalvar.clickedBookContentItem == null) {
					Globalvar.clickedBookContentItem = bookcontent.get(0);
				}

				if (Globalvar.eng_chinese == 0) {
					text = Globalvar.clickedBookContentItem.book_content_cht;
					text += "\n" + Globalvar.clickedBookContentItem.book_content_eng;
				} else if (Globalvar.eng_chinese == 1) {
					text = Globalvar.clickedBookContentItem.book_content_cht;
				} else if (Globalvar.eng_chinese == 2) {
					// English mode appends to the empty string, which gives the English text
					// alone.
					text += Globalvar.clickedBookContentItem.book_content_eng;
				}
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					copytextOldApi(text);
				} else {
					copytextNewApi(text);
				}
				GlobalFunction.ShowMessageBox(mContext,
						getResources().getString(
								R.string.copied));
				break;
			case R.id.menu_addbookmark:
				// The full ad-removal purchase or the bookmark purchase unlocks bookmarks;
				// otherwise the bookmark purchase flow starts instead.
				if (Globalvar.purchased_removal_ad || Globalvar.purchased_book_mark) {
					addbookmark();
				} else {
					PaymentFunction.mHelper.launchPurchaseFlow((Activity) mContext,
							"hk.itchurch.heenbible.purchased_book_mark", 10001,
							PaymentFunction.mPurchaseFinishedListener_in_app_bookmark,
							"hk.itchurch.heenbible.purchased_book_mark");
				}
				break;
			case R.id.menu_addnote:
				// Notes follow the same gate, using the note purchase.
				if (Globalvar.purchased_removal_ad || Globalvar.purchased_note) {
					addnote();
				} else {
					PaymentFunction.mHelper.launchPurchaseFlow((Activity) mContext,
							"hk.itchurch.heenbible.purchased_note", 10001,
							PaymentFunction.mPurchaseFinishedListener_in_app_note,
							"hk.itchurch.heenbible.purchased_note");
				}
				break;
			// Opening the bookmark list uses the same gate as adding a bookmark.
			case R.id.menu_bookmark:
				if (Globalvar.purchased_removal_ad || Globalvar.purchased_book_mark) {
					Intent intent2 = new Intent();
					intent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intent2.setClass(this, BookmarkActivity.class);
					startActivity(intent2);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else {
					PaymentFunction.mHelper.launchPurchaseFlow((Activity) mContext,
							"hk.itchurch.heenbible.purchased_book_mark", 10001,
							PaymentFunction.mPurchaseFinishedListener_in_app_bookmark,
							"hk.itchurch.heenbible.purchased_book_mark");
				}
				break;
			case R.id.menu_note:
				if (Globalvar.purchased_removal_ad || Globalvar.purchased_note) {
					Intent intent3 = new Intent();
					intent3.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intent3.setClass(this, NoteActivity.class);
					startActivity(intent3);
					overridePendingTransition(R.anim.slide_in_right,
							R.anim.slide_out_left);
				} else {
					PaymentFunction.mHelper.launchPurchaseFlow((Activity) mContext,
							"hk.itchurch.heenbible.purchased_note", 10001,
							PaymentFunction.mPurchaseFinishedListener_in_app_note,
							"hk.itchurch.heenbible.purchased_note");
				}
				break;
			case R.id.menu_setting:
				Intent intent4 = new Intent(this, LocalSetting.class);
				intent4.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent4);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
				break;
			case R.id.menu_app_promo:
				Intent appPromoIntent = new Intent();
				appPromoIntent.setClass(mContext, IGTActivity.class);
				startActivity(appPromoIntent);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
				break;
			case R.id.menuComment:
				Intent marketIntent = new Intent(
						android.content.Intent.ACTION_VIEW);
				marketIntent.setData(Uri.parse("market://details?id=hk.itchurch.heenbible"));
				startActivity(marketIntent);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
				break;
			case R.id.menuContact:
				Intent contactIntent = new Intent(Intent.ACTION_SEND);
				contactIntent.setType("message/rfc822");
				contactIntent.putExtra(Intent.EXTRA_EMAIL,
						new String[] { "app@developer.example" });
				contactIntent.putExtra(Intent.EXTRA_SUBJECT,
						getResources().getString(R.string.app_name));
				contactIntent.putExtra(
						android.content.Intent.EXTRA_TEXT,
						"\n\n"
								+ GlobalFunction.device_model()
								+ "\n"
								+ GlobalFunction.device_id(mContext)
								+ "\n310");
				startActivity(Intent
						.createChooser(contactIntent,
								getResources().getString(
										R.string.please_select)));
				break;
			case R.id.menuSponsor:
				// Shows a full-page ad.
				Ad.createAdmobFullPage(this);
				break;
			case R.id.menuUpgrade:
				// The upgrade dialog offers bookmarks, notes and the ad-removal subscription; an
				// option the user already owns shows the buyalready toast instead of starting a
				// purchase.
				builder = new AlertDialog.Builder(this);
				lan = new CharSequence[] {
						getResources().getString(R.string.buybookmark),
						getResources().getString(R.string.buynote),
						getResources().getString(R.string.subad) };
				builder.setTitle(getResources()
						.getString(R.string.selectlan));
				builder.setItems(lan, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case 0:
								if (Globalvar.purchased_removal_ad || Globalvar.purchased_book_mark) {
									Toast.makeText(
											mContext,
											mContext.getResources()
													.getString(R.string.buyalready),
											Toast.LENGTH_SHORT).show();
								} else {
									PaymentFunction.mHelper.launchPurchaseFlow((Activity) mContext,
											"hk.itchurch.heenbible.purchased_book_mark", 10001,
											PaymentFunction.mPurchaseFinishedListener_in_app_bookmark,
											"hk.itchurch.heenbible.purchased_book_mark");
								}
								break;
							case 1:
								if (Globalvar.purchased_removal_ad || Globalvar.purchased_note) {
									Toast.makeText(
											mContext,
											mContext.getResources()
													.getString(R.string.buyalready),
											Toast.LENGTH_SHORT).show();
								} else {
									PaymentFunction.mHelper.launchPurchaseFlow((Activity) mContext,
											"hk.itchurch.heenbible.purchased_note", 10001,
											PaymentFunction.mPurchaseFinishedListener_in_app_note,
											"hk.itchurch.heenbible.purchased_note");
								}
								break;
							case 2:
								if (Globalvar.purchased_removal_ad || Globalvar.purchased_sub_remove_ad) {
									Toast.makeText(
											mContext,
											mContext.getResources()
													.getString(R.string.buyalready),
											Toast.LENGTH_SHORT).show();
								} else {
									// Ad removal is bought as a subscription, not a one-time item.
									PaymentFunction.mHelper.launchSubscriptionPurchaseFlow((Activity) mContext,
											"hk.itchurch.heenbible.sub_remove_ad", 10001,
											PaymentFunction.mPurchaseFinishedListener_sub_ad,
											"hk.itchurch.heenbible.sub_remove_ad");
								}
								break;
						}
						dialog.dismiss();
					}
				});
				builder.show();
				break;
		}
		// After any item, English mode refreshes book_name through the mDbHelper field.
		if (Globalvar.eng_chinese == 2) {
			mDbHelper.open("read");
			book_name = mDbHelper.getBookName_Eng(short_name);
			mDbHelper.close();
		}
		// Cases that break reach here; only the home case returns true on its own.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Sets item 0's icon to the remove or add bookmark drawable, depending on whether the selected
	 * verse has a bookmark, with separate drawables for a dark gray or black background.
	 */
	public void update_menubar() {
		boolean honeycomb = CompatibilityManager.isHoneycomb();
		try {
			if (honeycomb) {
				if (Globalvar.bgColor == Color.DKGRAY || Globalvar.bgColor == Color.BLACK) {
					if (Globalvar.clickedBookContentItem.bookmark_pkey != 0) {
						menubar.getItem(0).setIcon(getResources().getDrawable(R.drawable.remove_bookmark1));
					} else {
						menubar.getItem(0).setIcon(getResources().getDrawable(R.drawable.add_bookmark1));
					}
				} else {
					if (Globalvar.clickedBookContentItem.bookmark_pkey != 0) {
						menubar.getItem(0).setIcon(getResources().getDrawable(R.drawable.remove_bookmark));
					} else {
						menubar.getItem(0).setIcon(getResources().getDrawable(R.drawable.add_bookmark));
					}
				}
			}
		} catch (Exception e) {
		}
	}

	private Intent createShareIntent() {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		Log.d("BookContentActivity", "XXXXX===" + book_name + " " + chapter
				+ ":" + section);
		// Subject is book name, chapter:section and the sharetext string, e.g. a name followed by
		// " 3:16 " and that text.
		String shareSubject = book_name
				+ " "
				+ chapter
				+ ":"
				+ section
				+ " "
				+ getResources().getString(
						R.string.sharetext);
		String shareBody = "";
		// The body puts the verse text first and repeats the subject at the end, with blank lines
		// between parts.
		if (Globalvar.eng_chinese == 0) {
			shareBody = content_cht + "\n\n" + content_eng + "\n\n" + shareSubject;
		} else if (Globalvar.eng_chinese == 1) {
			shareBody = content_cht + "\n\n" + shareSubject;
		} else if (Globalvar.eng_chinese == 2) {
			shareBody = content_eng + "\n\n" + shareSubject;
		}

		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				shareSubject);
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		return shareIntent;
	}

	/**
	 * Clicks on the ad row are ignored. Any other row is highlighted in both the adapter and the
	 * ListView, published as the selected verse, and copied into the position fields that share
	 * and copy read.
	 */
	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			final BookContentItem item = bookcontent.get(position);
			if (!item.short_name.equalsIgnoreCase("show_ad")) {
				adapter.selectedIndex = position;
				adapter.notifyDataSetChanged();
				((ListView) findViewById(R.id.list_1)).setItemChecked(position, true);
				Globalvar.clickedBookContentItem = item;
				update_menubar();
				chapter = item.chapter;
				section = item.section;
				content_cht = item.book_content_cht;
				content_eng = item.book_content_eng;
				book_name = item.book_name;
			}
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Lets onResume tell a return from the background apart from a first start.
		isStopped = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sends "quit" to the wearable without a result callback; nothing is sent when no node was
		// found.
		sendToWearable("quit", null, null);
		Wearable.MessageApi.removeListener(mGoogleApiClient, mMessageListener);
		mGoogleApiClient.disconnect();
	}


	@Override
	public void onResume() {
		super.onResume();
		// invalidateOptionsMenu makes onCreateOptionsMenu run again, so the menu follows the
		// current background and purchases.
		UserSetting.loadsetting(mContext);
		invalidateOptionsMenu();

		// When Globalvar.has_awake is set and Globalvar.screen's wake lock is not held, keep_on is
		// called and Globalvar.release is set.
		if (Globalvar.has_awake == true) {
			if (Globalvar.screen.mWakeLock.isHeld() == false) {
				Globalvar.screen.keep_on();
				Globalvar.release = true;
			}
		}
		// The position is read from the intent only on a first start or when a jump is pending; a
		// plain stop and resume keeps the current fields.
		if (isStopped == false || Globalvar.jump == true) {
			// The ad view is hidden for users who own the ad removal purchase or the subscription.
			if (Globalvar.purchased_removal_ad || Globalvar.purchased_sub_remove_ad) {
				if (adView != null)
					adView.setVisibility(View.GONE);
			}

			Intent intent = getIntent();
			Uri data = intent.getData();
			mDbHelper = new DataAdapter(this);
			mDbHelper.createDatabase();
			mDbHelper.open("read");
			// A data URI supplies short_name, chapter and section query parameters; if a number
			// fails to parse, the earlier values are kept.
			if (data != null) {
				short_name = data.getQueryParameter("short_name");

				try {
					this.chapter = Integer.parseInt(data
							.getQueryParameter("chapter"));
					this.section = Integer.parseInt(data
							.getQueryParameter("section"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				short_name = intent.getStringExtra("short_name");
				book_name = intent.getStringExtra("book_name");
				if (Globalvar.eng_chinese == 2) {
					book_name = mDbHelper.getBookName_Eng(short_name);
				}
				// Without extras the chapter defaults to 0 and the section to 1.
				chapter = intent.getIntExtra("chapter", 0);
				section = intent.getIntExtra("section", 1);
			}
			if (Globalvar.eng_chinese == 2) {
				book_name = mDbHelper.getBookName_Eng(short_name);
			}
			mDbHelper.close();

			// A pending jump overrides only the verse here; the rest of the jump item is applied
			// by loadContent("jump").
			if (Globalvar.jump) {
				section = Globalvar.jumpItem.section;
			}
			if (Globalvar.eng_chinese == 2) {
				mDbHelper.open("read");
				book_name = mDbHelper.getBookName_Eng(short_name);
				mDbHelper.close();
			}
			actionbarsetup(book_name);
			Globalvar.jump = false;
		}

		// With findnotemark set, the list is built first at the current position and then moved to
		// Globalvar.jumpItem; the flag is then cleared.
		if (Globalvar.findnotemark) {
			loadContent("", "");
			loadContent("jump", "");
			Globalvar.findnotemark = false;
		} else {
			// Status "" reloads the current position without moving it.
			loadContent("", "");
		}

		// Modes 0 and 1 both show the Chinese book name; only mode 2 uses the English one.
		mDbHelper.open("read");
		if (Globalvar.eng_chinese == 0) {
			book_name = mDbHelper.getBookName(short_name);
		} else if (Globalvar.eng_chinese == 1) {
			book_name = mDbHelper.getBookName(short_name);
		} else {
			book_name = mDbHelper.getBookName_Eng(short_name);
		}
		mDbHelper.close();

		actionbarsetup(book_name);

		btnBook.setText(book_name);
		isStopped = false;

		// On API 21 and up the action bar takes Globalvar.bgColor on every resume; older versions
		// color it with bgColorbackup only the first time, while bar is still null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			bar = getActionBar();
			ColorDrawable colorDrawable = new ColorDrawable(Globalvar.bgColor);
			bar.setBackgroundDrawable(colorDrawable);
		} else {
			if (bar == null) {
				bar = getActionBar();
				ColorDrawable colorDrawable = new ColorDrawable(Globalvar.bgColorbackup);
				bar.setBackgroundDrawable(colorDrawable);
			}
		}

	}

	private void initButton() {
		btnBook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showBookDialog();
			}
		});
		btnChapter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The hint shows the valid range, e.g. "(1-50)" when max_chapter is 50.
				showEditDialog(true, getResources().getString(R.string.input_chapter), "(1-"
						+ String.valueOf(max_chapter) + ")");
			}
		});
		btnSection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showEditDialog(false, getResources().getString(R.string.input_section), "(1-"
						+ String.valueOf(max_section) + ")");
			}
		});
		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// next and prev hand the move to loadContent; its database calls choose the
				// neighbouring chapter.
				loadContent("next", "");
			}
		});
		btnPrevious.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadContent("prev", "");
			}
		});
	}

	/**
	 * Input can commit two ways: the OK button accepts any value from 1 to the maximum, while
	 * typing jumps at once once checkInput accepts the text and then dismisses the dialog. Chapter
	 * input reloads the list; verse input only scrolls and relabels.
	 */
	public void showEditDialog(final boolean is_chapter, String title, String hint) {
		// inflate the prompt view

		LayoutInflater li = LayoutInflater.from(mContext);
		View promptsView = li.inflate(R.layout.prompts_dialog, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

		// set the prompt view on the alert dialog builder
		alertDialogBuilder.setView(promptsView);
		TextView tvTitle = (TextView) promptsView.findViewById(R.id.tvTitle);
		tvTitle.setText(title);
		final EditText userInput = (EditText) promptsView.findViewById(R.id.edInput);
		userInput.setHint(hint);
		userInput.requestFocus();
		// set dialog message
		alertDialogBuilder
				.setPositiveButton(getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								// get user input and set it to result
								String result = userInput.getText().toString();
								if (result != null && result.equals("") == false) {
									final int input = Integer.valueOf(result);
									if (is_chapter) {
										// An out-of-range value does nothing except close the
										// dialog.
										if (input < 1 || input > max_chapter) {
										} else {
											loadContent("chapter", String.valueOf(input));
										}
									} else {
										if (input < 1 || input > max_section) {
										} else {
											// Choosing a verse scrolls the list, updates the label
											// and selects that verse as a tap on its row does.
											final ListView list1 = (ListView) findViewById(R.id.list_1);

											section = input;
											list1.setSelection(section - 1);
											itemClickListener.onItemClick(list1, null, section - 1, section - 1);
											btnSection.setText(String.valueOf(section) + getResources().getString(R.string.chapter4));
											if (Globalvar.eng_chinese == 2) {
												btnSection.setText(getResources().getString(
														R.string.chapter2_eng)
														+ String.valueOf(section));
											}

										}
									}
								}
								dialog.cancel();
							}
						})
				.setNegativeButton(getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

		// create alert dialog
		final AlertDialog alertDialog = alertDialogBuilder.create();
		// Checked on every keystroke, so a number such as 45 commits as soon as it is complete,
		// without pressing OK.
		userInput.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String result = userInput.getText().toString();
				if (result != null && result.equals("") == false) {
					final int input = Integer.valueOf(result);
					if (is_chapter) {
						if (checkInput(input, max_chapter)) {
							loadContent("chapter", String.valueOf(input));
							alertDialog.dismiss();
						}
					} else {
						if (checkInput(input, max_section)) {
							final ListView list1 = (ListView) findViewById(R.id.list_1);

							section = input;
							list1.setSelection(section - 1);
							itemClickListener.onItemClick(list1, null, section - 1, section - 1);
							btnSection.setText(String.valueOf(section) + getResources().getString(R.string.chapter4));
							if (Globalvar.eng_chinese == 2) {
								btnSection.setText(getResources().getString(
										R.string.chapter2_eng)
										+ String.valueOf(section));
							}
							alertDialog.dismiss();
						}
					}
				}
			}

			public void afterTextChanged(Editable s) {
			}
		});
		// Asks for the soft keyboard to be shown when the dialog opens.
		alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// show it
		alertDialog.show();
	}

	/**
	 * Builds a dialog with one grid of ZBOOK_INDEX books where ZVERSION is 'old' and one where it
	 * is 'new', both sorted by ZDISPLAYORDER. A clicked grid position indexes the matching
	 * ZSHORTNAME list, which works because the key and label lists are filled in the same loop and
	 * stay aligned.
	 */
	public void showBookDialog() {
		LayoutInflater li = LayoutInflater.from(mContext);
		View promptsView = li.inflate(R.layout.prompts_dialog_book, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

		// set the prompt view on the alert dialog builder
		alertDialogBuilder.setView(promptsView);

		DataAdapter mDbHelper = new DataAdapter(this);
		mDbHelper.createDatabase();
		mDbHelper.open("read");
		List<String> listOldChi = new ArrayList<String>();
		List<String> listOldEng = new ArrayList<String>();
		List<String> show_ListOldEng = new ArrayList<String>();
		String sql_old = "select * from ZBOOK_INDEX where ZVERSION='old' order by ZDISPLAYORDER";
		Cursor rowShortNameOldContent = mDbHelper.getrecord(sql_old);
		while (rowShortNameOldContent.moveToNext()) {
			listOldEng.add(GlobalFunction.GetColumnValue(rowShortNameOldContent, "ZSHORTNAME"));
			// The "" + prefix turns a null display name into the text "null" rather than a null
			// entry.
			show_ListOldEng.add("" + GlobalFunction.GetColumnValue(rowShortNameOldContent, "Z_DISPLAY_SHORTNAME_ENG"));
			listOldChi.add("" + GlobalFunction.GetColumnValue(rowShortNameOldContent, "Z_DISPLAY_SHORTNAME"));
		}
		GridView gridViewOld = (GridView) promptsView.findViewById(R.id.gridViewOld);
		ButtonGridAdapter gridOldadapter;
		// Labels are the English display short names in mode 2 and the Chinese ones otherwise; the
		// keys passed to loadContent are the same in both cases.
		if (Globalvar.eng_chinese == 2) {
			gridOldadapter = new ButtonGridAdapter(mContext, show_ListOldEng);
		} else {
			gridOldadapter = new ButtonGridAdapter(mContext, listOldChi);
		}
		gridViewOld.setAdapter(gridOldadapter);

		List<String> listNewChi = new ArrayList<String>();
		List<String> listNewEng = new ArrayList<String>();
		List<String> show_ListNewEng = new ArrayList<String>();
		String sql_new = "select * from ZBOOK_INDEX where ZVERSION='new' order by ZDISPLAYORDER";
		Cursor rowShortNameNewContent = mDbHelper.getrecord(sql_new);
		while (rowShortNameNewContent.moveToNext()) {
			listNewEng.add(GlobalFunction.GetColumnValue(rowShortNameNewContent, "ZSHORTNAME"));
			show_ListNewEng.add("" + GlobalFunction.GetColumnValue(rowShortNameNewContent, "Z_DISPLAY_SHORTNAME_ENG"));
			listNewChi.add("" + GlobalFunction.GetColumnValue(rowShortNameNewContent, "Z_DISPLAY_SHORTNAME"));
		}
		rowShortNameOldContent.close();
		rowShortNameNewContent.close();
		mDbHelper.close();
		GridView gridViewNew = (GridView) promptsView.findViewById(R.id.gridViewNew);
		ButtonGridAdapter gridNewadapter;
		if (Globalvar.eng_chinese == 2) {
			gridNewadapter = new ButtonGridAdapter(mContext, show_ListNewEng);
		} else {
			gridNewadapter = new ButtonGridAdapter(mContext, listNewChi);
		}
		gridViewNew.setAdapter(gridNewadapter);
		// set dialog message
		alertDialogBuilder
				.setNeutralButton(getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

		// create alert dialog
		final AlertDialog alertDialog = alertDialogBuilder.create();
		gridViewOld.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The grid position maps to the short name at the same index; the dialog closes
				// after loading.
				loadContent("book", listOldEng.get(position));
				alertDialog.dismiss();
			}
		});
		gridViewNew.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				loadContent("book", listNewEng.get(position));
				alertDialog.dismiss();
			}
		});
		alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// show it
		alertDialog.show();
	}

	/**
	 * Accepts input only when it is at most max and greater than the tens of the range limit
	 * (roughly max / 10), so a partial number that could still grow into a larger valid one is not
	 * accepted too early. With max 50 the check is input > 5: typing 4 or 5 waits, 6 and 45 pass.
	 * Any max of 180 or more returns false, so only the OK button can commit.
	 */
	private boolean checkInput(int input, int max) {
		if (max < 10) {
			return input > 0 && input <= max;
		} else if (max < 20) {
			return input > 1 && input <= max;
		} else if (max < 30) {
			return input > 2 && input <= max;
		} else if (max < 40) {
			return input > 3 && input <= max;
		} else if (max < 50) {
			return input > 4 && input <= max;
		} else if (max < 60) {
			return input > 5 && input <= max;
		} else if (max < 70) {
			return input > 6 && input <= max;
		} else if (max < 80) {
			return input > 7 && input <= max;
		} else if (max < 90) {
			return input > 8 && input <= max;
		} else if (max < 100) {
			return input > 9 && input <= max;
		} else if (max < 110) {
			return input > 10 && input <= max;
		} else if (max < 120) {
			return input > 11 && input <= max;
		} else if (max < 130) {
			return input > 12 && input <= max;
		} else if (max < 140) {
			return input > 13 && input <= max;
		} else if (max < 150) {
			return input > 14 && input <= max;
		} else if (max < 160) {
			return input > 15 && input <= max;
		} else if (max < 170) {
			return input > 16 && input <= max;
		} else if (max < 180) {
			return input > 17 && input <= max;
		}
		return false;
	}

	// android wear
	private void sendToWearable(String path, byte[] data,
			ResultCallback<MessageApi.SendMessageResult> callback) {
		// Without a known node nothing is sent and the callback never runs.
		if (mWearableNode != null) {
			PendingResult<MessageApi.SendMessageResult> pending = Wearable.MessageApi.sendMessage(
					mGoogleApiClient, mWearableNode.getId(), path, data);
			pending.setResultCallback(new ResultCallback<MessageApi
					.SendMessageResult>() {
				@Override
				public void onResult(MessageApi.SendMessageResult result) {
					// Any caller callback receives the send result; a failed status causes no
					// further action here.
					if (callback != null) {
						callback.onResult(result);
					}
					if (!result.getStatus().isSuccess()) {
					}
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// The left slide reverses the right slide used when screens are opened.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
