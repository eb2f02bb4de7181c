/*
 * Lists the notes from the ZMYNOTES table, filtered by the action-bar search text and ordered by
 * date, and offers edit, copy, jump-to-verse and delete for each. onResume rebuilds the list
 * through loadData. loadData queries with the shared searchstr and sort fields and replaces
 * my_array and the adapter each time, while the sort menu items reorder the current my_array in
 * memory. A tapped note is passed to other screens through Globalvar.clickedNote and, for a jump,
 * through Globalvar.jumpItem and its flags. An empty result is shown as one placeholder row with
 * section 0, which the click handler ignores.
 */
package hk.lorvodex.bible;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;

import hk.itchurch.heenbible.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NoteActivity extends Activity implements SearchView.OnQueryTextListener{
	private String TAG = "NoteActivity";
	Context mContext=this;
	/**
	 * Current search text, where empty means no filter. The SearchView callbacks set it and
	 * loadData reads it.
	 */
	String searchstr="";
	/**
	 * ORDER BY clause appended to the query. sortArrayDate rewrites it so a later reload keeps the
	 * order chosen from the menu.
	 */
	String sort=" order by date desc ";
	DataAdapter mDbHelper=null;
	NoteAdapter adapter;
	/**
	 * Cached action bar. Below Lollipop it is tinted only while still null, with bgColorbackup.
	 */
	ActionBar bar;
	ArrayList<Note> my_array;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note);
	}
	@SuppressWarnings("deprecation")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
			// The platform versions before and from Lollipop use separate menu resources, each
			// with its own variant for a DKGRAY or BLACK background.
			if((Globalvar.bgColor!=Color.DKGRAY)&&(Globalvar.bgColor!=Color.BLACK))
    			getMenuInflater().inflate(R.menu.menu_activity_note2,menu);
	    	else
	    		getMenuInflater().inflate(R.menu.menu_activity_note3,menu);
		}else{
			if((Globalvar.bgColor!=Color.DKGRAY)&&(Globalvar.bgColor!=Color.BLACK))
    			getMenuInflater().inflate(R.menu.menu_activity_note,menu);
	    	else
	    		getMenuInflater().inflate(R.menu.menu_activity_note1,menu);
		}
		// Must run after inflation, because it looks up R.id.action_search in the inflated menu.
		action_search_setup(menu);
		return true;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void action_search_setup(Menu menu)
	{	  
		if(CompatibilityManager.isHoneycomb()){
			SearchView searchView=
			         (SearchView) menu.findItem(R.id.action_search).getActionView();
			searchView.setOnQueryTextListener(this);
	   }
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId())
		{
			// Sorting reorders the loaded list in place and refreshes the adapter without a new
			// query.
			case R.id.menu_sort_date:
		         sortArrayDate(my_array,true);
		         adapter.notifyDataSetChanged(); 
		         break; 
			case R.id.menu_sort_date_desc:
		         sortArrayDate(my_array,false);
		         adapter.notifyDataSetChanged(); 
		         break;
			case R.id.menuCancel:
				finish();						
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);			
				break;
		}
		return super.onOptionsItemSelected(item);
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
		super.onDestroy();		
	}
	@Override
	protected void onResume() {		
	    super.onResume();	   
	    // Takes the screen wake lock again if keep-awake is on and the lock is not held.
	    if(Globalvar.has_awake){
			   if(!Globalvar.screen.mWakeLock.isHeld()){  
				   Globalvar.screen.keep_on();
				   Globalvar.release=true;
			   }
		}
	    // A new helper is made on each resume, and createDatabase runs before loadData opens it.
	    mDbHelper=new DataAdapter(this);
	    mDbHelper.createDatabase();
	    loadData();
	    LinearLayout bg=(LinearLayout) findViewById(R.id.bg);
	    bg.setBackgroundColor(Globalvar.bgColor);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void copytext(String text)
	{	
		// Copies to the clipboard and shows a confirmation, only on Honeycomb or later.
		if(CompatibilityManager.isHoneycomb()){
			ClipboardManager mCM =(ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			mCM.setText(text);
			GlobalFunction.ShowMessageBox(mContext,getResources().getString(R.string.copied));
		}
	}
	/**
	 * Compares the date strings as text, ignoring case, without parsing them as times. With fewer
	 * than two notes compare is never called, so sort keeps its previous clause.
	 */
	public void sortArrayDate(List<Note> array,final boolean isAsc) {
        //sort array
        Collections.sort(array, new Comparator<Note>() {
			@Override
			public int compare(Note lhs, Note rhs) {
                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");              
                if(isAsc==true){
                	// Records the matching SQL clause so that loadData keeps this order after a
                	// search or a resume.
                	sort=" order by date ";                 
                	
    				return lhs.date.compareToIgnoreCase(rhs.date);
    			}else{
    				sort=" order by date desc ";
    				return rhs.date.compareToIgnoreCase(lhs.date);
    			}
			}
			
        });
    }
	
	/**
	 * Needs mDbHelper to have been created in onResume. It opens and closes the helper itself, and
	 * it replaces my_array and the adapter instead of updating them.
	 */
	public void loadData()
	{

		mDbHelper.open("read");
		final ListView my_listview=(ListView) findViewById(R.id.list_view);	
		my_listview.setBackgroundColor(Globalvar.bgColor);
		my_array=new ArrayList<Note>();
		
		
	    // From Lollipop on the bar is fetched and tinted on every load; on older platforms it is
	    // tinted only the first time.
	    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
	    		bar=getActionBar();
	    		bar.setBackgroundDrawable(new ColorDrawable(Globalvar.bgColor));
		}else{
			  if(bar==null){
				   bar = getActionBar();						  
				   bar.setBackgroundDrawable(new ColorDrawable(Globalvar.bgColorbackup));
			   }
		}    
	    // 'where 1=1' lets each optional filter be added with ' and ...'. With no search and the
	    // default sort, the query is: select * from ZMYNOTES where 1=1 order by date desc.
	    String sql="select * from ZMYNOTES where 1=1";
	    if(!searchstr.equals("")){
	    	sql+= " and "+"(ZREMARK LIKE '%"+GlobalFunction.toInputSQL(searchstr)+"%')";
	    }
	    if(!sort.equals("")){
	    	sql+= sort;
	    }
	    Cursor cursor=mDbHelper.getrecord(sql);
	    while(cursor.moveToNext())
	    {          	
	        Note obj=new Note();
	        // Integer.valueOf throws on text that is not a number, so Z_PK, ZSECTION and ZCHAPTER
	        // must hold numeric values.
	        obj.pkey=Integer.valueOf(GlobalFunction.GetColumnValue(cursor,"Z_PK"));
			obj.date=GlobalFunction.GetColumnValue(cursor,"date");
			obj.section=Integer.valueOf(GlobalFunction.GetColumnValue(cursor,"ZSECTION"));
			obj.chapter=Integer.valueOf(GlobalFunction.GetColumnValue(cursor,"ZCHAPTER"));
			obj.short_name=GlobalFunction.GetColumnValue(cursor,"ZSHORTNAME");
			obj.book_name=GlobalFunction.GetColumnValue(cursor,"ZMYNOTES_TOPIC");
			obj.note=GlobalFunction.GetColumnValue(cursor,"ZREMARK");
			my_array.add(obj);
	    }
	    mDbHelper.close();
	    // With no rows, a single "No Record" entry with section 0 is added. The adapter shows only
	    // its title, and tapping it does nothing.
	    if(cursor.getCount() == 0)
		 {
			 Note obj=new Note();
			 obj.pkey=0;
			 obj.date="";
			 obj.section=0;
			 obj.chapter=0;
			 obj.short_name="";
			 obj.book_name="No Record";
		     obj.note=""; 
		     my_array.add(obj);
		 }
	    cursor.close();
	    
	    // The adapter keeps my_array itself, so the in-place sorting in onOptionsItemSelected
	    // shows after notifyDataSetChanged.
	    adapter=new NoteAdapter(this,0, my_array); //Adapter　給ListView用的
	    my_listview.setAdapter(adapter);
	    my_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	    {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) 
			{
				// The dialog actions below read the chosen note from Globalvar rather than from
				// position.
				Globalvar.clickedNote=my_array.get(position);
				
				if((Globalvar.clickedNote.section!=0))
				{
					AlertDialog clickchoice = new AlertDialog.Builder(mContext)
					.setItems(R.array.noteselect, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Dialog positions map to actions by index: 0 opens NoteEditActivity,
							// 1 copies the note text, 2 jumps to the verse, 3 deletes.
							if(which==0)
							{
								Intent intent = new Intent();
								intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				     		    intent.setClass(getBaseContext(),NoteEditActivity.class); 
				     		    startActivity(intent); 
				     		    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
							}
							else if(which==1)
							{
					   			copytext(Globalvar.clickedNote.note);
							}
							else if(which==2)
							{
			     		    	// The location is passed both as intent extras and through
			     		    	// Globalvar.jumpItem, with jump and findnotemark set. This list is
			     		    	// then finished.
			     		    	Intent intent = new Intent();
			     				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			        			intent.putExtra("short_name", Globalvar.clickedNote.short_name);
				 		    	intent.putExtra("book_name", Globalvar.clickedNote.book_name);	
				 		    	intent.putExtra("chapter",Globalvar.clickedNote.chapter);
				 		    	intent.putExtra("section",Globalvar.clickedNote.section);
				     		    intent.setClass(mContext,BookContentActivity.class);   		
				     		    Globalvar.jumpItem=new BookContentItem();				     		   
				     		    Globalvar.jumpItem.short_name=Globalvar.clickedNote.short_name;
				     		    Globalvar.jumpItem.book_name=Globalvar.clickedNote.book_name;
				     		    Globalvar.jumpItem.chapter=Globalvar.clickedNote.chapter;
				     		    Globalvar.jumpItem.section=Globalvar.clickedNote.section;
					   		    Globalvar.jump=true;
					   		    Globalvar.findnotemark=true;
			     		        startActivity(intent); 
			     		        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			     		        finish();
							}
							else if(which==3)
							{
								// Delete uses its own write helper. It removes the note by Z_PK,
								// sets note_pkey to 0 on the matching ZBOOK_CONTENT verse, and
								// then reloads the list.
								DataAdapter mDbHelper=new DataAdapter(mContext);
								mDbHelper.createDatabase();
								mDbHelper.open("write");
								mDbHelper.deleterecord("ZMYNOTES","Z_PK="+Globalvar.clickedNote.pkey);	 
								ContentValues cv = new ContentValues();
								cv.put("note_pkey", 0);
								mDbHelper.updaterow("ZBOOK_CONTENT","ZSHORTNAME='"
									+GlobalFunction.toInputSQL(Globalvar.clickedNote.short_name)
									+"' "+"AND ZCHAPTER='"+Globalvar.clickedNote.chapter+"' "
								    +"AND ZSECTION='"+Globalvar.clickedNote.section+"'",cv);	
								mDbHelper.close();
								loadData();
							}
						}	
					}).create();
					clickchoice.show();
				}
			}
	    	
		});
	   
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Clearing the box reloads at once to show all notes; other edits are applied only when
		// the query is submitted.
		searchstr=newText;
		if(newText.equals("")){
			loadData();
		}
		return true;
	}
	@Override
	public boolean onQueryTextSubmit(String query) {
		searchstr=query;
		loadData();
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();	
		// Back uses the same slide-out animation as the Cancel item.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right );	
	}

}
