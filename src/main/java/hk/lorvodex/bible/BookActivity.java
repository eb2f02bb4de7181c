/*
 * Shows the book index as two lists built from a local database cursor. Rows whose ZVERSION column
 * equals "old" go to list1 and all other rows to list2, and each list ends with an "ad" row that
 * clicks ignore. Tapping a book starts BookChapterActivity with that book's short name and display
 * name. The options menu opens search, bookmarks, notes, settings and purchase flows, each gated
 * by purchase flags in Globalvar. onResume reloads settings, may fetch banner ads on a background
 * task and rebuilds both lists, while a Wearable client reacts to "search" and "stop" messages.
 */
package hk.lorvodex.bible;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import hk.lorvodex.bible.adapter.BookIndexAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookActivity extends Activity{

    /**
     * Only onDestroy logs with this tag; onOptionsItemSelected logs under the literal string
     * "TAG".
     */
    private String TAG = "BookActivity";

    /**
     * A new builder is made each time the upgrade item is chosen, so the dialog always reflects
     * the current lan labels.
     */
    AlertDialog.Builder builder;
    /**
     * Together with wvIGTbanner, this holds the banner area; onResume and taskQueryADs set both to
     * GONE whenever no banner should show.
     */
    LinearLayout linAdContainer;
    private WebView wvIGTbanner;
    /**
     * mContext is this activity itself, so the purchase calls can cast it back to Activity.
     */
    private Context mContext = this;

    /**
     * Both lists are rebuilt by every load_book_Content call, and the click listeners index them
     * by list position, so they must stay the same lists the adapters were given.
     */
    private ArrayList<BookIndexItem> bookindex_old;
    private ArrayList<BookIndexItem> bookindex_new;
    ListView list1;
    ListView list2;
    /**
     * Created in onCreate, opened for reading at the start of load_book_Content and closed at its
     * end.
     */
    DataAdapter mDbHelper;
    public GoogleApiClient mGoogleApiClient;
    /**
     * Holds the first connected node, or null when none is connected; findWearableNode sets it
     * asynchronously.
     */
    public Node mWearableNode = null;
    /**
     * Labels for the upgrade dialog; their order must match the choice indexes 0, 1 and 2 handled
     * in its click listener.
     */
    CharSequence[] lan;
    private boolean network_error = false;
    /**
     * Cached action bar; below Lollipop it is fetched and tinted only while still null.
     */
    ActionBar bar;

    public ImageLoader imageLoader;

    /**
     * Full-page ad overlay; its close button hides it and shows both book lists again.
     */
    RelativeLayout fullPageAdLayout;
    ImageView fullPageAdImageView;
    ImageView fullPageAdCloseBtn;

    /**
     * The node query is asynchronous, so mWearableNode keeps its old value until the callback
     * runs; the callback takes element 0 of the returned node list, or null when the list is
     * empty.
     */
    public void findWearableNode() {
        PendingResult<NodeApi.GetConnectedNodesResult> nodes = Wearable.NodeApi.getConnectedNodes(mGoogleApiClient);
        nodes.setResultCallback(new ResultCallback<NodeApi.GetConnectedNodesResult>() {
            @Override
            public void onResult(NodeApi.GetConnectedNodesResult result) {
                if (result.getNodes().size()>0)
                    mWearableNode = result.getNodes().get(0);
                else
                    mWearableNode = null;
            }
        });
    }

    /**
     * Dispatches on the message path only: "search" opens SearchActivity, "stop" starts the home
     * screen through a MAIN intent with the HOME category, and any other path is ignored.
     */
    public MessageApi.MessageListener mMessageListener = new MessageApi.MessageListener() {
        @Override
        public void onMessageReceived(MessageEvent m) {

            if (m.getPath().equals("search")) {
                Intent intent = new Intent();
                intent.setClass(mContext, SearchActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
            else if (m.getPath().equals("stop")) {
                Intent home = new Intent("android.intent.action.MAIN");
                home.addCategory("android.intent.category.HOME");
                // NEW_TASK lets the home screen start in its own task rather than on top of this
                // one.
                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(home);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }

        }
    };

    /**
     * The layout must be set before the findViewById calls, and the database must be created
     * before load_book_Content opens it; Globalvar.screen is created here because onResume and
     * onBackPressed use its wake lock.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_book);

        linAdContainer = (LinearLayout) findViewById(R.id.container);
        wvIGTbanner = (WebView) findViewById(R.id.banner);
        mDbHelper = new DataAdapter(mContext);
        mDbHelper.createDatabase();
        Globalvar.screen = new Screen(mContext);

        imageLoader = new ImageLoader(mContext);

        fullPageAdLayout = (RelativeLayout) findViewById(R.id.fullPageAdLayout);
        fullPageAdImageView = (ImageView) findViewById(R.id.fullPageAdImageView);
        fullPageAdCloseBtn = (ImageView) findViewById(R.id.fullPageAdCloseBtn);

        // onResume calls load_book_Content as well, so on first start the lists are built here and
        // then again in onResume.
        load_book_Content();

        // Settings are loaded again so that Globalvar.bgColor is current when it is copied into
        // bgColorbackup.
        UserSetting.loadsetting(mContext);

        Globalvar.bgColorbackup = Globalvar.bgColor;

        fullPageAdCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list1.setVisibility(View.VISIBLE);
                list2.setVisibility(View.VISIBLE);
                fullPageAdLayout.setVisibility(View.GONE);
            }
        });

        //wear
        mGoogleApiClient = new GoogleApiClient.Builder(mContext ).addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle connectionHint) {
                // All three connection callbacks run the same two steps: look up the node, then
                // register mMessageListener.
                findWearableNode();
                Wearable.MessageApi.addListener(mGoogleApiClient, mMessageListener);
            }

            @Override
            public void onConnectionSuspended(int cause) {
                findWearableNode();
                Wearable.MessageApi.addListener(mGoogleApiClient, mMessageListener);
            }
        }).addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult result) {
                findWearableNode();
                Wearable.MessageApi.addListener(mGoogleApiClient, mMessageListener);
            }
        }) .addApi(Wearable.API).build();
        // connect returns at once; the callbacks above run later. onDestroy undoes the
        // registration and the connection.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");

        super.onDestroy();
        // The listener is removed before the client disconnects, so no wearable message reaches
        // this activity after it is destroyed.
        Wearable.MessageApi.removeListener(mGoogleApiClient, mMessageListener);
        mGoogleApiClient.disconnect();
    }

    /**
     * onResume calls invalidateOptionsMenu, so this runs again after settings or purchases change.
     * Worked case: with no ad removal and no ad subscription, the condition is true even if note
     * and bookmark are both owned, so item 6 of item 1's submenu stays visible. Buying ad removal,
     * or owning all three of subscription, note and bookmark, hides it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Lollipop and later pick between activity_book and activity_book1; older releases pick
        // between activity_book2 and activity_book3.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // On either dark background the "1"/"3" menu variants are inflated, otherwise the
            // light ones.
            if (Globalvar.bgColor==Color.DKGRAY || Globalvar.bgColor==Color.BLACK) {
                getMenuInflater().inflate(R.menu.activity_book1, menu);
            } else {
                getMenuInflater().inflate(R.menu.activity_book, menu);
            }
        }
        else {
            if (Globalvar.bgColor==Color.DKGRAY || Globalvar.bgColor==Color.BLACK) {
                getMenuInflater().inflate(R.menu.activity_book3, menu);
            } else {
                getMenuInflater().inflate(R.menu.activity_book2, menu);
            }
        }

        // show the upgrade entry only while something is still left to buy
        if (!Globalvar.purchased_removal_ad && !(Globalvar.purchased_sub_remove_ad && Globalvar.purchased_note && Globalvar.purchased_book_mark))
            menu.getItem(1).getSubMenu().getItem(6).setVisible(true);
        else
            menu.getItem(1).getSubMenu().getItem(6).setVisible(false);

        return true;
    }

    /**
     * Each case breaks after its action, and every path then returns whatever Activity's default
     * handling returns for the item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Log.d("TAG", "onOptionsItemSelected==" + item.getItemId());

        // Handle item selection
        switch (item.getItemId()) {

            case android.R.id.home: {
                // The home/up button simply closes this screen.
                finish();
            }
            break;

            case R.id.menu_search: {
                // The search item does nothing when CompatibilityManager.isHoneycomb() returns
                // false.
                if (CompatibilityManager.isHoneycomb()) {
                    Intent intent = new Intent();
                    // REORDER_TO_FRONT brings an existing instance of the target activity to the
                    // front instead of stacking a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.setClass(this, SearchActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
            break;

            case R.id.menu_bookmark: {
                // Owning ad removal counts as owning bookmarks; otherwise the bookmark purchase
                // starts with request code 10001, and the product id is passed again as the last
                // argument.
                if (Globalvar.purchased_removal_ad || Globalvar.purchased_book_mark) {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.setClass(this, BookmarkActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {

                    PaymentFunction.mHelper.launchPurchaseFlow((Activity) mContext, "hk.itchurch.heenbible.purchased_book_mark", 10001, PaymentFunction.mPurchaseFinishedListener_in_app_bookmark, "hk.itchurch.heenbible.purchased_book_mark");

                }
            }
            break;

            case  R.id.menu_note: {

                // Same gating as bookmarks, using the note purchase flag and the note product id.
                if (Globalvar.purchased_removal_ad || Globalvar.purchased_note) {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.setClass(this, NoteActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }else {
                    PaymentFunction.mHelper.launchPurchaseFlow((Activity) mContext, "hk.itchurch.heenbible.purchased_note", 10001, PaymentFunction.mPurchaseFinishedListener_in_app_note, "hk.itchurch.heenbible.purchased_note");
                }
            }
            break;

            case R.id.menu_app_promo:   {

                // Opens IGTActivity with the same slide transition used for the other screens.
                Intent intent = new Intent();
                intent.setClass(mContext, IGTActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
            break;

            case R.id.menuComment:  {

                // Opens this app's store listing through a market: URI.
                Intent alertIntent = new Intent(Intent.ACTION_VIEW);
                alertIntent.setData(Uri.parse("market://details?id=hk.itchurch.heenbible"));
                startActivity(alertIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
            break;

            case R.id.menuContact: {

                // The "message/rfc822" type limits the chooser to email apps. The body starts with
                // two blank lines, followed by the device model and device id, so the user's text
                // goes above those details.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("message/rfc822");
                intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"app@mail.example"});
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                intent.putExtra(android.content.Intent.EXTRA_TEXT, "\n\n"+GlobalFunction.device_model()+"\n"+GlobalFunction.device_id(mContext)+"\n310");

                startActivity(Intent.createChooser(intent, getResources().getString(R.string.please_select)));
            }
            break;

            case R.id.menuSponsor:    {
                // The sponsor item shows a full-page ad through Ad.createAdmobFullPage.
                Ad.createAdmobFullPage(BookActivity.this);
            }
            break;

            case R.id.menuUpgrade:    {

                // Builds a three-item dialog. Each choice first checks whether the item is already
                // owned, with ad removal counting as owning all three, and shows the buyalready
                // toast instead of starting a purchase.
                builder = new AlertDialog.Builder(this);

                lan = new CharSequence[]{ getResources().getString(R.string.buybookmark), getResources().getString(R.string.buynote), getResources().getString(R.string.subad)};

                builder.setTitle(getResources().getString(R.string.selectlan));

                builder.setItems(lan, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int choice) {
                        switch (choice) {
                            case 0: {

                                if (Globalvar.purchased_removal_ad || Globalvar.purchased_book_mark) {
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.buyalready), Toast.LENGTH_SHORT).show();
                                } else {
                                    PaymentFunction.mHelper.launchPurchaseFlow((Activity) mContext, "hk.itchurch.heenbible.purchased_book_mark", 10001, PaymentFunction.mPurchaseFinishedListener_in_app_bookmark, "hk.itchurch.heenbible.purchased_book_mark");
                                }
                            }
                            break;

                            case 1: {

                                if (Globalvar.purchased_removal_ad || Globalvar.purchased_note) {
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.buyalready), Toast.LENGTH_SHORT).show();
                                } else {
                                    PaymentFunction.mHelper.launchPurchaseFlow((Activity) mContext, "hk.itchurch.heenbible.purchased_note", 10001, PaymentFunction.mPurchaseFinishedListener_in_app_note, "hk.itchurch.heenbible.purchased_note");
                                }
                            }
                            break;

                            case 2: {

                                if (Globalvar.purchased_removal_ad || Globalvar.purchased_sub_remove_ad) {
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.buyalready), Toast.LENGTH_SHORT).show();
                                } else {
                                    // The ad-removal choice is a subscription, so it uses the
                                    // subscription flow rather than launchPurchaseFlow.
                                    PaymentFunction.mHelper.launchSubscriptionPurchaseFlow((Activity) mContext, "hk.itchurch.heenbible.sub_remove_ad", 10001, PaymentFunction.mPurchaseFinishedListener_sub_ad, "hk.itchurch.heenbible.sub_remove_ad");
                                }
                            }
                            break;

                        }
                        // The dialog is dismissed after any choice, whether or not a purchase
                        // started.
                        dialog.dismiss();
                    }
                });

                builder.show();
            }
            break;

            case R.id.menu_setting:  {
                Intent intent = new Intent(BookActivity.this, LocalSetting.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
            break;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Banner ads are requested only when neither ad removal nor the ad subscription is owned and
     * Globalvar.ad_time has reached SHOW_LOCAL_BANNER_THREASHOLD. Worked case: below the
     * threshold, no request is sent and both banner views are hidden.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!Globalvar.purchased_removal_ad && !Globalvar.purchased_sub_remove_ad) {

            if (Globalvar.ad_time >= Globalvar.SHOW_LOCAL_BANNER_THREASHOLD) {
                new taskQueryADs().execute();
            } else {
                linAdContainer.setVisibility(View.GONE);
                wvIGTbanner.setVisibility(View.GONE);
            }

        } else {
            linAdContainer.setVisibility(View.GONE);
            wvIGTbanner.setVisibility(View.GONE);
        }

        // Rebuilding on every resume lets colour, font and language changes made in LocalSetting
        // appear on return.
        load_book_Content();

        // When has_awake is set and the lock is not yet held, the screen is kept on and
        // Globalvar.release is set to true; onBackPressed turns it off again.
        if (Globalvar.has_awake) {
            if (!Globalvar.screen.mWakeLock.isHeld()) {
                Globalvar.screen.keep_on();
                Globalvar.release = true;
            }
        }

        // invalidateOptionsMenu forces onCreateOptionsMenu to rerun, choosing the menu variant for
        // the current colour and purchase state.
        invalidateOptionsMenu();
    }

    /**
     * Reads settings, then copies every index row into BookIndexItem objects. It then attaches
     * fresh adapters and click listeners, and applies colours, font size and header text from
     * Globalvar. Because the cursor is closed before the adapters are built, the adapters hold
     * only the copied items.
     */
    public void load_book_Content() {

        UserSetting.loadsetting(mContext);

        mDbHelper.open("read");
        Cursor rowBookIndex = mDbHelper.getBookIndex();

        bookindex_old = new ArrayList<BookIndexItem>();
        bookindex_new = new ArrayList<BookIndexItem>();
        // The cursor starts before the first row, so each row is read exactly once; an empty
        // result leaves each list holding only the ad row.
        while (rowBookIndex.moveToNext()) {
            BookIndexItem item = new BookIndexItem();

            item.version = GlobalFunction.GetColumnValue(rowBookIndex, "ZVERSION");
            item.short_name = GlobalFunction.GetColumnValue(rowBookIndex, "ZSHORTNAME");
            item.book_name = GlobalFunction.GetColumnValue(rowBookIndex, "ZNAME");
            item.book_name_eng = GlobalFunction.GetColumnValue(rowBookIndex, "ZNAME_ENG");
            // Real books are marked "info"; the click listeners skip only rows typed "ad".
            item.type = "info";

            // The match is an exact comparison with "old"; every other value, including a
            // different letter case, goes to the new list.
            if (GlobalFunction.GetColumnValue(rowBookIndex, "ZVERSION").equals("old")) {
                bookindex_old.add(item);
            } else {
                bookindex_new.add(item);
            }
        }
        rowBookIndex.close();

        //add ad item
        BookIndexItem item = new BookIndexItem();
        // A single blank item typed "ad" is appended to both lists, so it is always their last
        // position (size minus one).
        item.version = "";
        item.short_name = "";
        item.book_name = "";
        item.book_name_eng = "";
        item.type = "ad";

        bookindex_old.add(item);
        bookindex_new.add(item);

        // The same views are looked up on every call; only their adapters and listeners are
        // replaced.
        list1 = (ListView) findViewById(R.id.list1);
        list2 = (ListView) findViewById(R.id.list2);

        list1.setTextFilterEnabled(true);
        list1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list2.setTextFilterEnabled(true);
        list2.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        BookIndexAdapter oldAdapter = new BookIndexAdapter(this, 0, bookindex_old);
        BookIndexAdapter newAdapter = new BookIndexAdapter(this, 0, bookindex_new);

        list1.setAdapter(oldAdapter);
        list2.setAdapter(newAdapter);

        list1.setOnItemClickListener(itemClickListener1);
        list2.setOnItemClickListener(itemClickListener2);

        list1.setBackgroundColor(Globalvar.bgColor);
        list2.setBackgroundColor(Globalvar.bgColor);

        // On Lollipop and later the bar is re-tinted on every load; below Lollipop it is tinted
        // only on the first call, while bar is still null.
        if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            bar = getActionBar();
            bar.setBackgroundDrawable(new ColorDrawable(Globalvar.bgColor));
        } else {
            if (bar==null) {
                bar = getActionBar();
                bar.setBackgroundDrawable(new ColorDrawable(Globalvar.bgColor));
            }
        }

        TextView txt_old= (TextView) findViewById(R.id.text_old);
        TextView txt_new= (TextView) findViewById(R.id.text_new);

        txt_old.setBackgroundColor(Globalvar.bgColor);
        txt_old.setTextColor(Globalvar.fontColor);
        txt_old.setTextSize(Globalvar.fontSize);
        txt_new.setBackgroundColor(Globalvar.bgColor);
        txt_new.setTextColor(Globalvar.fontColor);
        txt_new.setTextSize(Globalvar.fontSize);

        // eng_chinese values 0, 1 and 2 choose the header strings; any other value leaves the
        // header text unchanged.
        if (Globalvar.eng_chinese == 0) {
            txt_old.setText(getResources().getString(R.string.text_old));
            txt_new.setText(getResources().getString(R.string.text_new));
        } else
            if (Globalvar.eng_chinese==1) {
                txt_old.setText(getResources().getString(R.string.text_old_off));
                txt_new.setText(getResources().getString(R.string.text_new_off));
            } else if (Globalvar.eng_chinese==2) {
                txt_old.setText(getResources().getString(R.string.text_old_off_eng));
                txt_new.setText(getResources().getString(R.string.text_new_off_eng));
            }

        // The database is closed here because every row has already been copied into the lists.
        mDbHelper.close();
    }

    private final AdapterView.OnItemClickListener itemClickListener1 = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The position indexes the list built by the latest load_book_Content; the trailing
            // ad row starts nothing.
            BookIndexItem map = bookindex_old.get(position);
            if ("ad".equals(map.type)) return;
            // The old list always passes book_name, whatever the language setting.
            String short_name = map.short_name;

            Intent intent = new Intent();
            intent.setClass(view.getContext(), BookChapterActivity.class);
            intent.putExtra("short_name", short_name);
            intent.putExtra("book_name", map.book_name);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        }
    };

    private final AdapterView.OnItemClickListener itemClickListener2 = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position indexes bookindex_new, the list given to list2's adapter.
            BookIndexItem map = bookindex_new.get(position);
            if ("ad".equals(map.type)) return;
            String short_name = map.short_name;

            Intent intent = new Intent();
            intent.setClass(view.getContext(), BookChapterActivity.class);
            intent.putExtra("short_name", short_name);

            // Only language mode 2 sends the English book name; modes 0 and 1 send book_name.
            if (Globalvar.eng_chinese==2) {
                intent.putExtra("book_name", map.book_name_eng);
            } else {
                intent.putExtra("book_name", map.book_name);
            }

            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult( requestCode,  resultCode,  data);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    void hideActionBar() {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            if (getActionBar()!=null) {
                getActionBar().hide();
            }
        }
    }

    /**
     * Mirror of hideActionBar, with the same version and null guards.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    void showActionBar() {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            if (getActionBar()!=null) {
                getActionBar().show();
            }
        }
    }

    /**
     * Fetches the ad list as JSON on a background thread and stores it in Globalvar.banner_list.
     * onPostExecute then runs on the UI thread to show a banner or hide both containers. The task
     * keeps its own network_error flag, separate from the activity's field.
     */
    class taskQueryADs extends AsyncTask<String, String, String> {
        ArrayList<Banner>  banner_list_temp = null;
        boolean network_error = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {

            // The device's current locale is appended as the last query parameter.
            String url = "https://cloud.adserver.example/ad_json_files/ad.php?os=android&country=&package=hk.itchurch.heenbible&locale=" + getResources().getConfiguration().locale;
            banner_list_temp = new ArrayList<Banner>();

            JSONParser jParser = new JSONParser();
            JSONObject json = jParser.getJSONFromUrl(url);

            // If ad removal was bought in the meantime, parsing is skipped and
            // Globalvar.banner_list is left as it was.
            if(!Globalvar.purchased_removal_ad)   {

                try {
                    // A null response or a missing key throws inside the try block, which sets
                    // network_error; any items already parsed stay in banner_list_temp.
                    JSONArray jsonArrayData = json.getJSONArray("ad_item");

                    for (int i = 0; i < jsonArrayData.length(); i++) {
                        JSONObject data_Obj = jsonArrayData.getJSONObject(i);

                        Banner banner_item = new Banner();

                        banner_item.banner_url = data_Obj.getString("banner_url");
                        banner_item.banner = data_Obj.getString("banner");
                        banner_item.pkey = data_Obj.getString("pkey");
                        banner_item.campaign = data_Obj.getString("campaign");
                        banner_item.type = data_Obj.getString("banner_type");
                        banner_item.banner_html = data_Obj.getString("banner_html");
                        banner_item.banner_url_html = data_Obj.getString("banner_url_html");

                        banner_list_temp.add(banner_item);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    network_error = true;
                }

                // This assignment runs even after an error, so banner_list may hold a partial
                // list.
                Globalvar.banner_list = banner_list_temp;

                banner_list_temp = null;

            }

            BookActivity.this.runOnUiThread(new Runnable() {
                public void run() {

                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(String args) {

            if (network_error) {
                network_error = false;
                linAdContainer.setVisibility(View.GONE);
                wvIGTbanner.setVisibility(View.GONE);
            } else {
                // Passes both banner containers to Ad.randomIGTBanner, which decides what they
                // show.
                Ad.randomIGTBanner(mContext, linAdContainer, wvIGTbanner);
            }
        }
    }

    /**
     * super.onBackPressed finishes the activity first; the wake lock is then released if held, and
     * a fade transition replaces the slide used elsewhere.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (Globalvar.screen.mWakeLock.isHeld())
            Globalvar.screen.keep_off();

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
