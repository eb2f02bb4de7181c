/*
 * Shows the chapter list of one Bible book and routes the user onward to reading, search,
 * bookmarks, notes, settings or purchases. load_cha_Content reads the book's chapters from the
 * local database into bookchapter and binds them to the list view. It runs from onCreate, again on
 * every onResume, and again from the book picker with a new short name. The chapter button opens a
 * number prompt that jumps straight to BookContentActivity, and the book button opens a grid
 * picker that reloads this screen in place. A Wearable API client connects in onCreate, listens
 * for a "search" message from a paired device and is released in onDestroy.
 */
package hk.lorvodex.bible;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import hk.lorvodex.bible.adapter.BookChapterAdapter;

import java.util.ArrayList;
import java.util.List;

public class BookChapterActivity extends Activity {

    private String TAG = "BookChapterActivity";
    /**
     * Holds this activity so anonymous listeners, dialogs and the purchase calls, which cast it
     * back to Activity, can reach it.
     */
    private Context mContext = this;
    /**
     * short_name is the database key of the current book and book_name its display title. While
     * short_name is empty, load_cha_Content takes the key from the launching Intent; once set, it
     * survives later reloads.
     */
    private String short_name = "", book_name = "";
    private View customTitle;
    /**
     * One entry per chapter in cursor order plus one trailing filler entry. The same positions are
     * used by the list view, and the number prompt reads chapter N at index N - 1.
     */
    private ArrayList<BookChapterItem> bookchapter;
    Button btnBook, btnChapter;
    AlertDialog.Builder builder;
    CharSequence[] lan;
    /**
     * Replaced with a fresh adapter on every load_cha_Content. The chapter prompt and the list
     * click listener reuse this field, opening it and closing it around each English name lookup.
     */
    DataAdapter mDbHelper;
    /**
     * Kept across loads so that below Lollipop the action bar colour is applied only on the first
     * load, while bar is still null.
     */
    ActionBar bar;
    /**
     * Highest chapter number of the current book, used for the prompt hint, the OK-button range
     * check and checkInput.
     */
    private int max_chapter;
    /**
     * Overwritten on every row, so after a load it holds the ZVERSION value of the last chapter
     * row read.
     */
    private String is_old_book;

    LinearLayout linAdContainer;
    private AdView adView;
    private WebView wvIGTbanner;

    public GoogleApiClient mGoogleApiClient;
    /**
     * First connected wearable node, or null when none is connected. It is filled asynchronously
     * by findWearableNode.
     */
    public Node mWearableNode = null;

    /**
     * Asks for the connected nodes without blocking. The callback runs later, so mWearableNode can
     * still hold its old value right after this returns. Only the first node of a non-empty result
     * is kept, and an empty result clears it to null.
     */
    public void findWearableNode() {
        PendingResult<NodeApi.GetConnectedNodesResult> nodes = Wearable.NodeApi.getConnectedNodes(mGoogleApiClient);
        nodes.setResultCallback(new ResultCallback<NodeApi.GetConnectedNodesResult>() {
            @Override
            public void onResult(NodeApi.GetConnectedNodesResult result) {
                if (result.getNodes().size() > 0) {
                    mWearableNode = result.getNodes().get(0);
                } else {
                    mWearableNode = null;
                }
            }
        });
    }
    /**
     * Reacts only to messages whose path is exactly "search", bringing SearchActivity to the front
     * with the reorder flag so an existing instance is reused. Messages with any other path are
     * ignored.
     */
    public MessageApi.MessageListener mMessageListener = new MessageApi.MessageListener() {
        @Override
        public void onMessageReceived(final MessageEvent m) {
            if (m.getPath().equals("search")) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.setClass(mContext, SearchActivity.class);
                mContext.startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_chapter);

        linAdContainer = (LinearLayout) findViewById(R.id.container);
        wvIGTbanner = (WebView) findViewById(R.id.banner);

        // Both buttons must be looked up before load_cha_Content runs, because it writes their
        // labels.
        btnBook = (Button) findViewById(R.id.btnBook);
        btnChapter = (Button) findViewById(R.id.btnChapter);
        initButton();
        load_cha_Content("", "");

        // Each of the three connection callbacks looks up the wearable node and registers the
        // message listener. onDestroy removes the listener again.
        mGoogleApiClient = new GoogleApiClient.Builder(mContext).addConnectionCallbacks(
                new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle connectionHint) {
                        findWearableNode();
                        Wearable.MessageApi.addListener(mGoogleApiClient, mMessageListener);
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                        findWearableNode();
                        Wearable.MessageApi.addListener(mGoogleApiClient, mMessageListener);
                    }
                }
        ).addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult result) {
                findWearableNode();
                Wearable.MessageApi.addListener(mGoogleApiClient, mMessageListener);
            }
        }).addApi(Wearable.API).build();

        mGoogleApiClient.connect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed while the client is still connected, and only then is the client
        // disconnected.
        Wearable.MessageApi.removeListener(mGoogleApiClient, mMessageListener);
        mGoogleApiClient.disconnect();
    }

    /**
     * Picks one of four menu resources. Lollipop and newer use activity_book, or activity_book1 on
     * a dark gray or black background. Older versions use activity_book2, or activity_book3 on a
     * dark background.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Globalvar.bgColor == Color.DKGRAY || Globalvar.bgColor == Color.BLACK) {
                getMenuInflater().inflate(R.menu.activity_book1, menu);
            } else {
                getMenuInflater().inflate(R.menu.activity_book, menu);
            }
        } else {
            if (Globalvar.bgColor == Color.DKGRAY || Globalvar.bgColor == Color.BLACK) {
                getMenuInflater().inflate(R.menu.activity_book3, menu);
            } else {
                getMenuInflater().inflate(R.menu.activity_book2, menu);
            }
        }
        menu.findItem(R.id.menu_setting);

        // Addresses the upgrade entry by position (item 6 in the submenu of top-level item 1), so
        // it depends on the item order in all four menu resources. It stays visible unless the
        // full ad-removal purchase is owned or all three of subscription, note and bookmark are.
        // For example, owning note and bookmark without the subscription still shows it.
        if (!Globalvar.purchased_removal_ad &&
                (!Globalvar.purchased_sub_remove_ad || !Globalvar.purchased_note || !Globalvar.purchased_book_mark)) {
            menu.getItem(1).getSubMenu().getItem(6).setVisible(true);
        } else {
            menu.getItem(1).getSubMenu().getItem(6).setVisible(false);
        }
        return true;
    }

    /**
     * Most branches start another screen with a slide-in-from-right animation, then break and fall
     * through to the superclass call. Only the home branch returns true directly.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        Log.d("TAG", "onOptionsItemSelected==" + item.getItemId());
        switch (item.getItemId()) {
            case R.id.menu_search:
                Intent i = new Intent();
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                i.setClass(this, SearchActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.menu_bookmark:
                // The bookmark screen opens when either the full ad-removal purchase or the
                // bookmark purchase is owned. Otherwise the in-app purchase flow for the bookmark
                // product starts instead.
                if (Globalvar.purchased_removal_ad || Globalvar.purchased_book_mark) {
                    Intent j = new Intent();
                    j.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    j.setClass(this, BookmarkActivity.class);
                    startActivity(j);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    PaymentFunction.mHelper.launchPurchaseFlow((Activity) mContext, "hk.itchurch.heenbible.purchased_book_mark", 10001, PaymentFunction.mPurchaseFinishedListener_in_app_bookmark, "hk.itchurch.heenbible.purchased_book_mark");
                }
                break;
            case R.id.menu_note:
                // Works the same way as bookmarks, gated on the full ad-removal purchase or the
                // note purchase.
                if (Globalvar.purchased_removal_ad || Globalvar.purchased_note) {
                    Intent j = new Intent();
                    j.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    j.setClass(this, NoteActivity.class);
                    startActivity(j);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    PaymentFunction.mHelper.launchPurchaseFlow((Activity) mContext, "hk.itchurch.heenbible.purchased_note", 10001, PaymentFunction.mPurchaseFinishedListener_in_app_note, "hk.itchurch.heenbible.purchased_note");
                }
                break;
            case R.id.menu_app_promo:
                Intent promoIntent = new Intent();
                promoIntent.setClass(mContext, IGTActivity.class);
                startActivity(promoIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            // Opens this app's store listing through a market URI.
            case R.id.menuComment:
                Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                rateIntent.setData(Uri.parse("market://details?id=hk.itchurch.heenbible"));
                startActivity(rateIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            // Builds a mail intent whose body starts with two blank lines for the user's own text,
            // followed by the device model, the device id and a fixed trailer. The chooser lets
            // the user pick a mail app.
            case R.id.menuContact:
                Intent i2 = new Intent(Intent.ACTION_SEND);
                i2.setType("message/rfc822");
                i2.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@bibleapp.example"});
                i2.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                i2.putExtra(Intent.EXTRA_TEXT, "\n\n" + GlobalFunction.device_model() + "\n" + GlobalFunction.device_id(mContext) + "\n310");
                startActivity(Intent.createChooser(i2, getResources().getString(R.string.please_select)));
                break;
            case R.id.menuSponsor:
                Ad.createAdmobFullPage(this);
                break;
            // Dialog item 0 maps to the bookmark purchase, 1 to the note purchase and 2 to the
            // ad-removal subscription. Each one buys only when neither that product nor the full
            // ad removal is owned, and otherwise shows an already-bought toast. The dialog is
            // dismissed in every case.
            case R.id.menuUpgrade:
                builder = new AlertDialog.Builder(this);
                lan = new CharSequence[]{getResources().getString(R.string.buybookmark), getResources().getString(R.string.buynote), getResources().getString(R.string.subad)};
                builder.setTitle(getResources().getString(R.string.selectlan));
                builder.setItems(lan, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                if (!Globalvar.purchased_removal_ad && !Globalvar.purchased_book_mark) {
                                    PaymentFunction.mHelper.launchPurchaseFlow((Activity) mContext, "hk.itchurch.heenbible.purchased_book_mark", 10001, PaymentFunction.mPurchaseFinishedListener_in_app_bookmark, "hk.itchurch.heenbible.purchased_book_mark");
                                } else {
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.buyalready), Toast.LENGTH_SHORT).show();
                                }

                                break;
                            case 1:
                                if (!Globalvar.purchased_removal_ad && !Globalvar.purchased_note) {
                                    PaymentFunction.mHelper.launchPurchaseFlow((Activity) mContext, "hk.itchurch.heenbible.purchased_note", 10001, PaymentFunction.mPurchaseFinishedListener_in_app_note, "hk.itchurch.heenbible.purchased_note");
                                } else {
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.buyalready), Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case 2:
                                if (!Globalvar.purchased_removal_ad && !Globalvar.purchased_sub_remove_ad) {
                                    // The subscription goes through the subscription purchase flow
                                    // rather than the in-app one used for bookmarks and notes.
                                    PaymentFunction.mHelper.launchSubscriptionPurchaseFlow((Activity) mContext, "hk.itchurch.heenbible.sub_remove_ad", 10001, PaymentFunction.mPurchaseFinishedListener_sub_ad, "hk.itchurch.heenbible.sub_remove_ad");
                                } else {
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.buyalready), Toast.LENGTH_SHORT).show();
                                }
                                break;
                        }
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
            case R.id.menu_setting:
                Intent i3 = new Intent(this, LocalSetting.class);
                i3.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i3);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            // Up navigation brings BookActivity to the front with the reverse slide. It returns
            // true so the superclass does not handle the item as well.
            case android.R.id.home:
                Intent iback = new Intent();
                iback.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                iback.setClass(this, BookActivity.class);
                startActivity(iback);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Takes the screen wake lock only when the keep-awake setting is on and the lock is not
        // already held, and sets Globalvar.release to mark that it was taken here.
        if (Globalvar.has_awake && !Globalvar.screen.mWakeLock.isHeld()) {
            Globalvar.screen.keep_on();
            Globalvar.release = true;
        }
        // Reloads the chapter list so that changes made on other screens, such as language or
        // background colour, show up on return. Any exception from the reload or the menu refresh
        // is caught, and the banner and title steps below still run.
        try {
            load_cha_Content("", "");
            invalidateOptionsMenu();
        } catch (Exception e) {

        }

        // The local banner is shown only when neither ad-removal purchase is owned and ad_time has
        // reached the threshold. In every other case both the container and the banner web view
        // are hidden.
        if (!Globalvar.purchased_removal_ad && !Globalvar.purchased_sub_remove_ad) {
            if (Globalvar.ad_time >= Globalvar.SHOW_LOCAL_BANNER_THREASHOLD) {
                Ad.randomIGTBanner(mContext, linAdContainer, wvIGTbanner);
            } else {
                linAdContainer.setVisibility(View.GONE);
                wvIGTbanner.setVisibility(View.GONE);
            }
        } else {
            linAdContainer.setVisibility(View.GONE);
            wvIGTbanner.setVisibility(View.GONE);
        }

        // The reload above reset book_name from the launching Intent, so the title is looked up
        // again from short_name to match a book picked in the dialog. eng_chinese values 0 and 1
        // both use the Chinese name, and any other value uses the English one.
        mDbHelper.open("read");
        if (Globalvar.eng_chinese == 0) {
            book_name = mDbHelper.getBookName(short_name);
        } else {
            if (Globalvar.eng_chinese == 1) {
                book_name = mDbHelper.getBookName(short_name);
            } else {
                book_name = mDbHelper.getBookName_Eng(short_name);
            }
        }
        mDbHelper.close();
        actionbarsetup(book_name);
        btnBook.setText(book_name);
    }

    /**
     * Touches the action bar only on Honeycomb or later, where it enables up navigation and shows
     * the given title.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void actionbarsetup(String b_name) {
        if (CompatibilityManager.isHoneycomb()) {
            ActionBar bar = getActionBar();
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setDisplayShowTitleEnabled(true);
            bar.setTitle(b_name);
        }
    }

    /**
     * When status is "book", switches to the book whose short name is value. Any other status
     * keeps the current short_name (or takes it from the Intent extra while still empty) and takes
     * the title from the Intent. In English mode (eng_chinese 2), both paths replace the title
     * with the English name from the database.
     */
    public void load_cha_Content(String status, String value) {
        UserSetting.loadsetting(mContext);
        mDbHelper = new DataAdapter(this);
        mDbHelper.createDatabase();
        mDbHelper.open("read");
        if (status.equals("book")) {
            short_name = value;
            if (Globalvar.eng_chinese == 2) {
                book_name = mDbHelper.getBookName_Eng(short_name);
            } else {
                book_name = mDbHelper.getBookName(short_name);
            }
        } else {
            Intent intent = getIntent();
            if (short_name.length() <= 0)
                short_name = intent.getStringExtra("short_name");
            book_name = intent.getStringExtra("book_name");
            if (Globalvar.eng_chinese == 2) {
                book_name = mDbHelper.getBookName_Eng(short_name);
            }
        }
        actionbarsetup(book_name);

        btnBook.setText(book_name);
        // The chapter button always shows chapter 1. "ps" gets the chapter2 suffix and every other
        // book gets chapter3. English mode then overrides both with chapter1_eng followed by "1".
        if (short_name.equals("ps"))
            btnChapter.setText(getResources().getString(R.string.chapter1) + "1" + getResources().getString(R.string.chapter2));
        else
            btnChapter.setText(getResources().getString(R.string.chapter1) + "1" + getResources().getString(R.string.chapter3));

        if (Globalvar.eng_chinese == 2) {
            btnChapter.setText(getResources().getString(R.string.chapter1_eng) + "1");
        }
        bookchapter = new ArrayList<BookChapterItem>();
        ArrayList<String> strar_bookchapter = new ArrayList<String>();
        // Code elsewhere reads chapter N at index N - 1, which assumes the cursor returns chapters
        // 1 to max_chapter in ascending order with none missing.
        max_chapter = mDbHelper.getMaxChapter(short_name);
        Cursor rowBookChapter = mDbHelper.getBookChapter(short_name);
        while (rowBookChapter.moveToNext()) {
            is_old_book = GlobalFunction.GetColumnValue(rowBookChapter, "ZVERSION");
            // ZCHAPTER is parsed with Integer.valueOf, so a non-numeric value throws a
            // NumberFormatException here.
            BookChapterItem item = new BookChapterItem(Integer.valueOf(
                    GlobalFunction.GetColumnValue(rowBookChapter, "ZCHAPTER")),
                    GlobalFunction.GetColumnValue(rowBookChapter, "ZCONTENT"),
                    GlobalFunction.GetColumnValue(rowBookChapter, "ZCONTENT_ENG"),
                    GlobalFunction.GetColumnValue(rowBookChapter, "ZSHORTNAME"),
                    GlobalFunction.GetColumnValue(rowBookChapter, "ZINDEX_NAME"),
                    "info");
            if (GlobalFunction.GetColumnValue(rowBookChapter, "ZSHORTNAME").equals("ps")) {
                strar_bookchapter.add(getResources().getString(R.string.chapter1) + GlobalFunction.GetColumnValue(rowBookChapter, "ZCHAPTER") + getResources().getString(R.string.chapter2) + " " + GlobalFunction.GetColumnValue(rowBookChapter, "ZCONTENT"));
            } else {
                strar_bookchapter.add(getResources().getString(R.string.chapter1) + GlobalFunction.GetColumnValue(rowBookChapter, "ZCHAPTER") + getResources().getString(R.string.chapter3) + " " + GlobalFunction.GetColumnValue(rowBookChapter, "ZCONTENT"));
            }
            bookchapter.add(item);
        }
        rowBookChapter.close();
        // Appends a filler entry after the last chapter, with chapter 0, empty strings and the
        // type "ad". The list therefore holds one row more than the chapter count.
        BookChapterItem item = new BookChapterItem(
                0,
                "",
                "",
                "",
                "",
                "ad");
        bookchapter.add(item);

        ListView list1 = (ListView) findViewById(R.id.list_cap);
        int adapterRowLayoutId;
        // From Honeycomb on, the activated row layout is used so the single-choice mode set below
        // can highlight the chosen row.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            adapterRowLayoutId = android.R.layout.simple_list_item_activated_1;
        } else {
            adapterRowLayoutId = android.R.layout.simple_list_item_1;
        }
        BookChapterAdapter adapter2 = new BookChapterAdapter(this, adapterRowLayoutId, bookchapter);
        list1.setTextFilterEnabled(true);
        list1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list1.setAdapter(adapter2);
        list1.setOnItemClickListener(itemClickListener);
        list1.setBackgroundColor(Globalvar.bgColor);
        // On Lollipop and newer, every load recolours the action bar with the current background
        // colour. On older versions it is coloured once, with the backup colour, when bar is still
        // null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bar = getActionBar();
            bar.setBackgroundDrawable(new ColorDrawable(Globalvar.bgColor));
        } else {
            if (bar == null) {
                bar = getActionBar();
                bar.setBackgroundDrawable(new ColorDrawable(Globalvar.bgColorbackup));
            }
        }
        // Closed only after the chapter cursor has been fully read and closed.
        mDbHelper.close();
    }

    private void initButton() {
        btnBook.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showBookDialog();
            }
        });
        btnChapter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The hint shows the valid range; for example, max_chapter 50 gives "(1-50)".
                showEditDialog(getResources().getString(R.string.input_chapter), "(1-" + String.valueOf(max_chapter) + ")");
            }
        });
    }

    /**
     * Offers two ways to reach a chapter. OK checks the typed number against 1..max_chapter and
     * opens that chapter. Typing alone jumps automatically once checkInput reports that no further
     * digit could form another chapter. Both paths take the chapter from bookchapter at input
     * minus one.
     */
    public void showEditDialog(String title, String hint) {
        LayoutInflater li = LayoutInflater.from(mContext);
        View promptsView = li.inflate(R.layout.prompts_dialog, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setView(promptsView);

        final TextView tvTitle = (TextView) promptsView.findViewById(R.id.tvTitle);

        tvTitle.setText(title);

        final EditText userInput = (EditText) promptsView.findViewById(R.id.edInput);
        userInput.setHint(hint);
        userInput.requestFocus();

        alertDialogBuilder
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String result = userInput.getText().toString();
                        // Empty text only closes the dialog, and numbers outside 1..max_chapter
                        // are ignored without a message.
                        if (result != null && !result.equals("")) {
                            int input = Integer.valueOf(result);
                            if (input >= 1 && input <= max_chapter) {
                                BookChapterItem map = bookchapter.get(input - 1);
                                Intent intent = new Intent();
                                intent.putExtra("short_name", map.short_name);
                                // In English mode the row's title is replaced with the English
                                // name before it is passed on, and the row keeps that new value
                                // afterwards.
                                if (Globalvar.eng_chinese == 2) {
                                    mDbHelper.open("read");
                                    map.book_name = mDbHelper.getBookName_Eng(map.short_name);
                                    mDbHelper.close();
                                }
                                intent.putExtra("book_name", map.book_name);
                                intent.putExtra("chapter", map.book_chapter);
                                intent.setClass(((Dialog) dialog).getContext(), BookContentActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            }
                        }
                        dialog.cancel();
                    }
                }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //user cancel action
                dialog.cancel();
            }
        });
        final AlertDialog alertDialog = alertDialogBuilder.create();
        // Jump straight to the chapter once the typed number can no longer grow into another valid chapter
        userInput.addTextChangedListener(new TextWatcher() {
            // Runs on every edit. With max_chapter 50, typing "5" waits for a possible "50", while
            // "6" opens chapter 6 at once and dismisses the dialog.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String result = userInput.getText().toString();
                if (result != null && !result.equals("")) {
                    int input = Integer.valueOf(result);
                    if (checkInput(input, max_chapter)) {
                        BookChapterItem map = bookchapter.get(input - 1);
                        Intent intent = new Intent();
                        intent.putExtra("short_name", map.short_name);
                        if (Globalvar.eng_chinese == 2) {
                            mDbHelper.open("read");
                            map.book_name = mDbHelper.getBookName_Eng(map.short_name);
                            mDbHelper.close();
                        }
                        intent.putExtra("book_name", map.book_name);
                        intent.putExtra("chapter", map.book_chapter);
                        intent.setClass(alertDialog.getContext(), BookContentActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        alertDialog.dismiss();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Asks for the soft keyboard as soon as the dialog appears, so the number can be typed
        // right away.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        alertDialog.show();


    }

    /**
     * Builds a picker with one grid for ZVERSION 'old' books and one for 'new' books, each in
     * ZDISPLAYORDER order. Labels are English or Chinese display short names depending on
     * eng_chinese. Tapping a cell reloads this screen with that book.
     */
    public void showBookDialog() {
        LayoutInflater li = LayoutInflater.from(mContext);
        View promptsView = li.inflate(R.layout.prompts_dialog_book, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setView(promptsView);

        // This local helper shadows the field, so the picker leaves the field used by the chapter
        // prompt and list clicks untouched. It is closed before the dialog is shown.
        DataAdapter mDbHelper = new DataAdapter(this);
        mDbHelper.createDatabase();
        mDbHelper.open("read");

        // The three lists are filled in the same loop, so index i in the displayed list and in
        // listOldEng refer to the same book. The click handler relies on this to turn a grid
        // position into a short name.
        final List<String> listOldEng = new ArrayList<String>();
        List<String> show_ListOldEng = new ArrayList<String>();
        List<String> listOldChi = new ArrayList<String>();
        String sql_old = "select * from ZBOOK_INDEX where ZVERSION='old' order by ZDISPLAYORDER";
        Cursor rowShortNameOldContent = mDbHelper.getrecord(sql_old);
        while (rowShortNameOldContent.moveToNext()) {
            listOldEng.add(GlobalFunction.GetColumnValue(rowShortNameOldContent, "ZSHORTNAME"));
            show_ListOldEng.add("" + GlobalFunction.GetColumnValue(rowShortNameOldContent, "Z_DISPLAY_SHORTNAME_ENG"));
            listOldChi.add("" + GlobalFunction.GetColumnValue(rowShortNameOldContent, "Z_DISPLAY_SHORTNAME"));
        }
        final GridView gridViewOld = (GridView) promptsView.findViewById(R.id.gridViewOld);
        ButtonGridAdapter gridOldadapter;
        if (Globalvar.eng_chinese == 2) {
            gridOldadapter = new ButtonGridAdapter(mContext, show_ListOldEng);
        } else {
            gridOldadapter = new ButtonGridAdapter(mContext, listOldChi);
        }
        gridViewOld.setAdapter(gridOldadapter);

        final List<String> listNewChi = new ArrayList<String>();
        final List<String> listNewEng = new ArrayList<String>();
        final List<String> show_ListNewEng = new ArrayList<String>();
        String sql_new = "select * from ZBOOK_INDEX where ZVERSION='new' order by ZDISPLAYORDER";
        Cursor rowShortNameNewContent = mDbHelper.getrecord(sql_new);
        while (rowShortNameNewContent.moveToNext()) {
            listNewEng.add(GlobalFunction.GetColumnValue(rowShortNameNewContent, "ZSHORTNAME"));
            show_ListNewEng.add("" + GlobalFunction.GetColumnValue(rowShortNameNewContent, "Z_DISPLAY_SHORTNAME_ENG"));
            listNewChi.add("" + GlobalFunction.GetColumnValue(rowShortNameNewContent, "Z_DISPLAY_SHORTNAME"));
        }
        // Both cursors stay open until both queries are read and are closed before the helper
        // itself.
        rowShortNameOldContent.close();
        rowShortNameNewContent.close();
        mDbHelper.close();
        final GridView gridViewNew = (GridView) promptsView.findViewById(R.id.gridViewNew);
        ButtonGridAdapter gridNewadapter;
        if (Globalvar.eng_chinese == 2) {
            gridNewadapter = new ButtonGridAdapter(mContext, show_ListNewEng);
        } else {
            gridNewadapter = new ButtonGridAdapter(mContext, listNewChi);
        }
        gridViewNew.setAdapter(gridNewadapter);

        alertDialogBuilder
                .setNeutralButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //user cancel action
                        dialog.cancel();
                    }
                });
        final AlertDialog alertDialog = alertDialogBuilder.create();
        // Picking a book reloads this screen in place with that short name instead of starting a
        // new activity, then closes the picker.
        gridViewOld.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                load_cha_Content("book", listOldEng.get(position));
                alertDialog.dismiss();
            }
        });
        gridViewNew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                load_cha_Content("book", listNewEng.get(position));
                alertDialog.dismiss();
            }
        });
        // Asks for the soft keyboard as soon as the picker is shown.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        alertDialog.show();
    }

    /**
     * Returns true when input is a chapter in 1..max that typing another digit could not turn into
     * a different valid chapter. The lower bound is max divided by ten in integer arithmetic. With
     * max 28 the bound is 2, so "1" and "2" wait while "3" or "12" pass; with max below 10, any of
     * 1..max passes. For max of 180 or more it is always false, leaving only the OK button.
     */
    private boolean checkInput(int input, int max) {
        if (max < 10) {
            return (input > 0 && input <= max);
        } else if (max < 20) {
            return (input > 1 && input <= max);
        } else if (max < 30) {
            return (input > 2 && input <= max);
        } else if (max < 40) {
            return (input > 3 && input <= max);
        } else if (max < 50) {
            return (input > 4 && input <= max);
        } else if (max < 60) {
            return (input > 5 && input <= max);
        } else if (max < 70) {
            return (input > 6 && input <= max);
        } else if (max < 80) {
            return (input > 7 && input <= max);
        } else if (max < 90) {
            return (input > 8 && input <= max);
        } else if (max < 100) {
            return (input > 9 && input <= max);
        } else if (max < 110) {
            return (input > 10 && input <= max);
        } else if (max < 120) {
            return (input > 11 && input <= max);
        } else if (max < 130) {
            return (input > 12 && input <= max);
        } else if (max < 140) {
            return (input > 13 && input <= max);
        } else if (max < 150) {
            return (input > 14 && input <= max);
        } else if (max < 160) {
            return (input > 15 && input <= max);
        } else if (max < 170) {
            return (input > 16 && input <= max);
        } else if (max < 180) {
            return (input > 17 && input <= max);
        } else {
            return false;
        }
    }


    /**
     * Rows whose short name is empty or "show_ad" do nothing. Other rows open BookContentActivity
     * with that row's short name, title and chapter, and in English mode the title is swapped for
     * the English name first.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            BookChapterItem map = bookchapter.get(position);
            if (!map.short_name.equalsIgnoreCase("show_ad") && !map.short_name.equalsIgnoreCase("")) {
                Intent intent = new Intent();
                intent.putExtra("short_name", map.short_name);
                if (Globalvar.eng_chinese == 2) {
                    mDbHelper.open("read");
                    map.book_name = mDbHelper.getBookName_Eng(map.short_name);
                    mDbHelper.close();
                }
                intent.putExtra("book_name", map.book_name);
                intent.putExtra("chapter", map.book_chapter);
                intent.setClass(view.getContext(), BookContentActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    };

    /**
     * Plays the reverse slide after the default back handling, so leaving matches the Up
     * animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
