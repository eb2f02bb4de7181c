/*
 * Searches verse rows in a local SQLite table and lists up to 50 matches; tapping one opens that
 * verse in BookContentActivity. A submitted query starts SearchTask. Its background step runs
 * searchContent, which fills the parallel lists bookcontent and strar_bookcontent. Its UI-thread
 * step then builds the list adapter over strar_bookcontent. The scope field, chosen in an
 * options-menu dialog, narrows results to one ZVERSION value and is shown in the action bar title.
 * A Wearable API client tracks the first connected node and turns incoming "searching" messages
 * into queries.
 */
package hk.lorvodex.bible;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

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

import java.util.ArrayList;

import hk.itchurch.heenbible.R;

@SuppressLint("NewApi")
public class SearchActivity extends Activity implements SearchView.OnQueryTextListener{
	private AdView adView;
	private String TAG = "SearchActivity";
	private Context mContext = this;
	/**
	 * Empty means every version; "old" or "new" adds a ZVERSION filter in searchContent and picks
	 * the title suffix in actionbarsetup.
	 */
	private String scope = "";
	private String short_name="";
	/**
	 * book_name, chapter, section, content_cht and content_eng are copied from the first matching
	 * row in searchContent.
	 */
	private String book_name="";
	private String content_cht="";
	private String content_eng="";
	private Integer chapter=0;
	private Integer section=0;
	private View customTitle;
	/**
	 * Created only in SearchTask.onPostExecute, so it is null until the first search has finished.
	 */
	private ArrayAdapter<String> adapter1;
	/**
	 * Index n here and index n in strar_bookcontent describe the same row; the item click listener
	 * depends on this pairing.
	 */
	private ArrayList<BookContentItem> bookcontent;
    ActionBar bar;
	TextView current_title;
	ListView list1;
	ArrayList<String> strar_bookcontent;
	ProgressDialog progressDialog = null;
	private View current_item;
	private String searchstr="";
	private SearchView mSearchView;
	private boolean network_error=false;
    /**
     * True from SearchTask.onPreExecute until onPostExecute, so a submit in that window starts no
     * second task.
     */
    private boolean isLoadingATask=false;
    UserSetting setting_data;
    public GoogleApiClient mGoogleApiClient;
    /**
     * First node from the last connected-nodes lookup, or null when none was connected.
     */
    public Node mWearableNode = null;	

	/**
	 * The lookup is asynchronous: mWearableNode changes only when the callback runs, not when this
	 * method returns.
	 */
	public void findWearableNode() {
	    PendingResult<NodeApi.GetConnectedNodesResult> nodes = Wearable.NodeApi.getConnectedNodes( mGoogleApiClient );
	    nodes.setResultCallback(new ResultCallback<NodeApi.GetConnectedNodesResult>() {
	        @Override
	        public void onResult(final NodeApi.GetConnectedNodesResult result) {
           	 	if (result.getNodes().size() > 0){
           	 		mWearableNode = result.getNodes().get(0);
				}
				else
					mWearableNode = null;             	 			          
	        }
	    });
	}
	public ImageLoader imageLoader;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);		
		imageLoader = new ImageLoader(mContext);		  
	    mSearchView = (SearchView) findViewById(R.id.search_view);
	    actionbarsetup();
	    UserSetting.loadsetting(mContext);  
	    // The connected, suspended and failed callbacks all do the same two things: repeat the
	    // node lookup and register mMessageListener.
	    mGoogleApiClient = new GoogleApiClient.Builder(mContext)
        .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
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
        })
        .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
           @Override
           public void onConnectionFailed(ConnectionResult result) {
        		findWearableNode();
    			Wearable.MessageApi.addListener(mGoogleApiClient, mMessageListener);
           }
        })
        .addApi(Wearable.API)
        .build();  
	    mGoogleApiClient.connect();			   
	}
	@Override
	protected void onStop() {
	    super.onStop();
   }
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // The message listener is removed before disconnect, while the client still exists to
	    // remove it from.
	    Wearable.MessageApi.removeListener(mGoogleApiClient, mMessageListener);
	    mGoogleApiClient.disconnect();
   }
    /**
     * On Lollipop and later the bar is fetched again on every call and tinted with bgColor. On
     * older versions it is fetched and tinted with bgColorbackup only the first time. The title
     * suffix follows scope: "old" uses bold, "new" uses bnew, anything else uses bnewold. For
     * example, an empty scope gives menu_search followed by " (" + bnewold + ")".
     */
    @TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
    public void actionbarsetup(){
    	if (CompatibilityManager.isHoneycomb()) {
			if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP){
				bar = this.getActionBar();  
				bar.setBackgroundDrawable(new ColorDrawable(Globalvar.bgColor));
			}
			else{
				if (bar==null){
					bar = this.getActionBar();   
					bar.setBackgroundDrawable(new ColorDrawable(Globalvar.bgColorbackup));
				}
			}	
			if (scope.equals("old")){
		        bar.setTitle(this.getResources().getString(R.string.menu_search) + 
		        		" (" + this.getResources().getString(R.string.bold) + ")");   
			}
			else if (scope.equals("new")){
		        bar.setTitle(this.getResources().getString(R.string.menu_search) + 
		        		" (" + this.getResources().getString(R.string.bnew) + ")");   
			}
			else { 		
		        bar.setTitle(this.getResources().getString(R.string.menu_search) + 
		        		" (" + this.getResources().getString(R.string.bnewold) + ")"); 
			}
		}        	
    }
	/**
	 * Called from onResume, so the listener, hint and focus are applied again each time the screen
	 * returns.
	 */
	@TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
    private void setupSearchView() {
		  Log.d(TAG, "setupSearchView");
          mSearchView.setIconifiedByDefault(false);
          mSearchView.setOnQueryTextListener(this);
          mSearchView.setSubmitButtonEnabled(true);
     	  mSearchView.setQueryHint(this.getResources().getString(R.string.search_hint));
          mSearchView.setFocusable(true);
          mSearchView.requestFocusFromTouch();
          mSearchView.setBackgroundColor(Color.parseColor("#ffffff"));
    }
	
	// Implements SearchView.OnQueryTextListener
    @Override
    public boolean onQueryTextChange(String newText) {
        Log.d(TAG, "onQueryTextChange " + newText);
        return true;
    }        
	@TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
	@Override
    public boolean onQueryTextSubmit(String query) {
		Log.d(TAG, "onQueryTextSubmit " + query);
	   searchstr=query;	   
	   if (query.equals("")){
			  adapter1.clear();
			  adapter1.notifyDataSetChanged();			   
	   }	   
	   else{    
		   if (!isLoadingATask){
				SearchTask dorefresh = new SearchTask(); 
				dorefresh.execute();   	     		  
		   }
	   }	   
	      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	      imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
        return true;		
    }	
	/**
	 * Synchronized because it can run on the task's worker thread and on the wearable listener's
	 * thread, and both rebuild the same lists.
	 */
	private synchronized void searchContent(){
		DataAdapter mDbHelper = new DataAdapter(this);
		mDbHelper.createDatabase();
		mDbHelper.open("read");	
    	// "where 1=1" lets each optional filter be appended with a plain " and". With scope "old"
    	// and a term, the text becomes ... where 1=1 and ZVERSION='old' and (ZCONTENT LIKE '%t%'
    	// or ZCONTENT_ENG LIKE '%t%'), where t is the term after GlobalFunction.toInputSQL.
    	String sql="select * from ZBOOK_CONTENT "
    			+ "where 1=1";
    	if (scope!="")		sql+= " and ZVERSION='" + scope + "'";
    	if (!searchstr.equals(""))	sql+= " and (ZCONTENT LIKE '%" + GlobalFunction.toInputSQL(searchstr) + "%'"
    			+ " or ZCONTENT_ENG LIKE '%" + GlobalFunction.toInputSQL(searchstr) + "%')";    	
        Cursor rowBookContent=mDbHelper.getrecord(sql);
        // Fresh lists are created on every run, so results from an earlier search never carry
        // over.
        bookcontent=new ArrayList<BookContentItem>();
        strar_bookcontent=new ArrayList<String>();
	    Log.d(TAG, "rowBookContent total:" + rowBookContent.getCount());     
	    // i counts rows read. The loop stops right after the 50th row, so the lists hold at most
	    // 50 entries even when getCount is larger.
	    int i=0;
  		while(rowBookContent.moveToNext()){
  			i++;
  			BookContentItem item = new BookContentItem();
  			item.chapter = Integer.valueOf(GlobalFunction.GetColumnValue(rowBookContent, "ZCHAPTER"));
  			item.section = Integer.valueOf(GlobalFunction.GetColumnValue(rowBookContent, "ZSECTION"));
  			item.book_content_cht = GlobalFunction.GetColumnValue(rowBookContent, "ZCONTENT");
  			item.book_content_eng = GlobalFunction.GetColumnValue(rowBookContent, "ZCONTENT_ENG");
  			item.short_name = GlobalFunction.GetColumnValue(rowBookContent, "ZSHORTNAME");
  			item.book_name = GlobalFunction.GetColumnValue(rowBookContent, "ZINDEX_NAME");
  			item.bookmark_pkey = 0;
  			// bookmark_pkey stays 0 unless the column value is non-null and is not the text
  			// "null"; note_pkey below follows the same rule.
  			if (GlobalFunction.GetColumnValue(rowBookContent, "bookmark_pkey") != null && 
  					!(GlobalFunction.GetColumnValue(rowBookContent, "bookmark_pkey").equals("null"))){
  				item.bookmark_pkey = Integer.valueOf(GlobalFunction.GetColumnValue(rowBookContent, "bookmark_pkey"));
  			}
  			item.note_pkey = 0;
  			if (GlobalFunction.GetColumnValue(rowBookContent, "note_pkey") != null && 
  					!(GlobalFunction.GetColumnValue(rowBookContent, "note_pkey").equals("null"))){
  				item.note_pkey = Integer.valueOf(GlobalFunction.GetColumnValue(rowBookContent, "note_pkey"));
  			}
  			// The label depends on Globalvar.eng_chinese. Mode 0 gives the ZINDEX_NAME heading and
  			// Chinese text, then the English book name and English text. Mode 1 gives only the
  			// Chinese part and mode 2 only the English part. Any other value leaves the label
  			// empty before the trailing newline. In mode 1 a row reads "<ZINDEX_NAME>
  			// 3:16\n<ZCONTENT>\n".
  			String display_value = "";  			
  			if (Globalvar.eng_chinese == 0){
  				String short_name = GlobalFunction.GetColumnValue(rowBookContent, "ZSHORTNAME");
  				display_value = GlobalFunction.GetColumnValue(rowBookContent, "ZINDEX_NAME") + " " + GlobalFunction.GetColumnValue(rowBookContent, "ZCHAPTER") + ":" +
  				GlobalFunction.GetColumnValue(rowBookContent, "ZSECTION") + "\n" + GlobalFunction.GetColumnValue(rowBookContent, "ZCONTENT"); 
  	  			display_value+= "\n" + mDbHelper.getBookName_Eng(short_name) + " " + GlobalFunction.GetColumnValue(rowBookContent, "ZCHAPTER") + ":" +
  	  	  				GlobalFunction.GetColumnValue(rowBookContent, "ZSECTION") + "\n" + GlobalFunction.GetColumnValue(rowBookContent, "ZCONTENT_ENG");
  			}
  			else if (Globalvar.eng_chinese == 1){
  				display_value = GlobalFunction.GetColumnValue(rowBookContent, "ZINDEX_NAME") + " " + GlobalFunction.GetColumnValue(rowBookContent, "ZCHAPTER") + ":" +
  				GlobalFunction.GetColumnValue(rowBookContent, "ZSECTION") + "\n" + GlobalFunction.GetColumnValue(rowBookContent, "ZCONTENT"); 
  			}
  			else if (Globalvar.eng_chinese == 2){
  				String short_name = GlobalFunction.GetColumnValue(rowBookContent, "ZSHORTNAME");
  				display_value = mDbHelper.getBookName_Eng(short_name) + " " + GlobalFunction.GetColumnValue(rowBookContent, "ZCHAPTER") + ":" +
  	  	  				GlobalFunction.GetColumnValue(rowBookContent, "ZSECTION") + "\n" + GlobalFunction.GetColumnValue(rowBookContent, "ZCONTENT_ENG");
  			}  			
  			display_value+= "\n";  					
  		    strar_bookcontent.add(display_value);
  		    bookcontent.add(item);
  		    // Only the first row fills the activity's single-verse fields.
  		    if (i==1){
				chapter = Integer.valueOf(GlobalFunction.GetColumnValue(rowBookContent, "ZCHAPTER"));
				section = Integer.valueOf(GlobalFunction.GetColumnValue(rowBookContent, "ZSECTION"));
				content_cht = GlobalFunction.GetColumnValue(rowBookContent, "ZCONTENT");
				content_eng = GlobalFunction.GetColumnValue(rowBookContent, "ZCONTENT_ENG");
  				book_name = GlobalFunction.GetColumnValue(rowBookContent, "ZINDEX_NAME");
  		    }
  		    if (i==50)	break;
  		}		
    	// The database is closed before the cursor is; the cursor is only read for getCount and
    	// close after this point.
    	mDbHelper.close();
  		
  		// With no rows, one "No Record" entry is added with section 0. The click listener skips
  		// items whose section is 0, so this placeholder opens nothing.
  		if (rowBookContent.getCount()==0){
  		      strar_bookcontent.add("No Record");
  			BookContentItem item = new BookContentItem();
  			item.section = 0;
  			item.chapter = 0;
			item.short_name = "";
			item.book_name = "No Record";		
  		    bookcontent.add(item);  			
  		}	    		                  
  		rowBookContent.close();
	}
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Dark backgrounds get the search1 menu and all others get search.
    	if (Globalvar.bgColor==Color.DKGRAY || Globalvar.bgColor==Color.BLACK){  	
    		getMenuInflater().inflate(R.menu.search1, menu);
    	}
    	else{
    		getMenuInflater().inflate(R.menu.search, menu);
    	} 
          return true;      
      }
	@Override  
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		Log.d("TAG", "onOptionsItemSelected==" + item.getItemId());
		switch (item.getItemId()) {	
			// Choices 0, 1 and 2 set scope to "", "old" and "new" and refresh the title at once.
			// The dialog always opens with item 0 checked, and the confirm button only closes it.
			// The new scope takes effect on the next search.
			case R.id.menuScope:
				AlertDialog scopedl = new AlertDialog.Builder(this)
					.setIconAttribute(android.R.attr.searchMode)
				    .setTitle(getResources().getString(R.string.search_title))
				    .setSingleChoiceItems(R.array.searchscopear, 0,
				    		new DialogInterface.OnClickListener() {
							    public void onClick(DialogInterface dialog, int whichButton) {
							    	 Log.d(TAG, "whichbutton=" + whichButton);
							    	if (whichButton==0)	scope="";
							    	else if (whichButton==1)	scope="old";
							    	else if (whichButton==2) scope="new";
						    		actionbarsetup();							    	
							    }
				    		}).setPositiveButton(getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog, int whichButton) {
									}

				    		}).create();
				scopedl.show(); 
				break;	
			case R.id.menuClose:
				finish();
				break;	
			default:     		        
	            result = super.onOptionsItemSelected(item);
	            break;
     } 		 	
		return result;
	}		
	/**
	 * position indexes bookcontent, which lines up with the labels shown, since both lists are
	 * filled together.
	 */
	private final AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener(){
		public void onItemClick(
				AdapterView<?> parent,View view,int position,long id){	
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
	    	BookContentItem map=bookcontent.get(position);
			
			// A section of 0 marks the "No Record" placeholder, so only real verses start
			// navigation.
			if (map.section!=0){			
				Intent intent = new Intent();
				// REORDER_TO_FRONT brings an existing BookContentActivity forward instead of
				// stacking a new copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);    		                              	        
		         intent.putExtra("short_name", map.short_name);
		         intent.putExtra("book_name", map.book_name);
		         intent.putExtra("chapter", map.chapter);
		         intent.putExtra("section", map.section); 
		         // The target is passed both as extras and through Globalvar.jump, findnotemark
		         // and jumpItem, which the reading screen can pick up when it is reordered to the
		         // front.
		         Globalvar.jump=true;
		         Globalvar.findnotemark=true;
		         Globalvar.jumpItem = new BookContentItem();  
		         Globalvar.jumpItem.section=map.section;
		         Globalvar.jumpItem.short_name=map.short_name;
		         Globalvar.jumpItem.book_name=map.book_name;
		         Globalvar.jumpItem.chapter=map.chapter; 
		         Globalvar.jumpItem.section=map.section; 
				intent.setClass(view.getContext(), BookContentActivity.class);
		        startActivity(intent); 
		        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}						
		}		
	};		
 	@Override
	public void onResume(){
 		super.onResume();	
 		// When keep-awake is on and the wake lock is not held, it is taken again and
 		// Globalvar.release is set.
 		if (Globalvar.has_awake){
			if (!Globalvar.screen.mWakeLock.isHeld()){
				Globalvar.screen.keep_on();
				Globalvar.release=true;
			}
 		}
    	ActionBar bar = this.getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Globalvar.bgColor));
	    mSearchView = (SearchView) findViewById(R.id.search_view);
	    setupSearchView();		
	    // Opening and closing the database once runs createDatabase before any search needs it.
	    DataAdapter mDbHelper = new DataAdapter(this);
		mDbHelper.createDatabase();
		mDbHelper.open("read");
		mDbHelper.close();
	  	// Coming back with a previous search term reruns the query and shows its rows, so the
	  	// list reflects current settings.
	  	if (!searchstr.equals("")){
	  		searchContent();
	  		adapter1.clear();
	  		adapter1.addAll(strar_bookcontent);
	  	}
	    RelativeLayout bg = (RelativeLayout)findViewById(R.id.bg);	  		
	    bg.setBackgroundColor(Globalvar.bgColor); 
   }
	@Override
	public void onBackPressed() {
	     super.onBackPressed();
	     overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}	
	/**
	 * Runs for each message from a connected wearable; only the path "searching" is handled.
	 */
	public MessageApi.MessageListener mMessageListener = new MessageApi.MessageListener() {
        @Override
        public void onMessageReceived(MessageEvent m) {
        	if (m.getPath().equals("searching")){
 		    	byte[] data = m.getData();   	 
        		// The payload bytes are decoded with the platform default charset. Passing false
        		// to setQuery fills the box without firing onQueryTextSubmit a second time.
        		mSearchView.setQuery(new String(data), false);
        		searchstr = new String(data);
        		// This call starts the same search the submit button does. The direct
        		// searchContent() call after it runs the query again on this thread; searchContent
        		// is synchronized, so the two runs never rebuild the result lists at once.
        		onQueryTextSubmit(new String(data));
        		searchContent();
        	}
        }
	};	
	/**
	 * Runs searchContent off the UI thread and builds the list on it; isLoadingATask keeps at most
	 * one instance running from a submit.
	 */
	class SearchTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
				super.onPreExecute();
				// Set on the UI thread before the background step starts, so a fast second submit
				// already sees it.
				isLoadingATask=true;
				progressDialog = new ProgressDialog(SearchActivity.this);
				progressDialog.setMessage(getResources().getString(R.string.loading));
				progressDialog.setIndeterminate(false);
				progressDialog.setCancelable(true);
				progressDialog.show();	
		} 
		@Override
		protected String doInBackground(String... args) {  
			// The runnable posted to the UI thread is empty; the list is built only in
			// onPostExecute.
			searchContent();  
				runOnUiThread(new Runnable() {
				    public void run() {
				    	
				    }
				});			
				return null;
		}
	 
		@Override
		protected void onPostExecute(String args) {
			// Clearing the flag first lets the next submit start a new task.
			isLoadingATask=false;
		    if (progressDialog != null ) {
			    progressDialog.dismiss();
			    progressDialog = null;				    
			}
			Log.d(TAG, "searchContent 888");
		    list1 = (ListView) findViewById(R.id.list);									
			Log.d(TAG, "searchContent 9999");			
			// A new adapter is built on each completion over the strar_bookcontent list from the
			// latest searchContent. Its getView applies the current font color, font size and
			// background to every row as it is drawn.
			adapter1 = new ArrayAdapter<String>(SearchActivity.this,
					android.R.layout.simple_list_item_activated_1, strar_bookcontent){
						@Override
						public View getView(int position, View convertView, ViewGroup parent){
							View view =super.getView(position, convertView, parent);
							Log.d(TAG, "searchContent 11111xxx");										
							TextView textView=(TextView) view.findViewById(android.R.id.text1);
							textView.setTextColor(Globalvar.fontColor);
							textView.setTextSize(Globalvar.fontSize);
							view.setBackgroundColor(Globalvar.bgColor);
							return view;						
						}					
					};
		    list1.setAdapter(adapter1);
		    list1.setTextFilterEnabled(true);			   		    
		    list1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);			    		    		    
			list1.setOnItemClickListener(itemClickListener);	
			// Marks the first row as checked in single-choice mode, so it is highlighted after
			// each search.
			list1.setItemChecked(0, true);
			list1.setBackgroundColor(Globalvar.bgColor);
			adapter1.notifyDataSetChanged();
		    list1.setOnItemClickListener(itemClickListener);	
		}		
	}	
}
