/*
 * Provides a settings screen where seek bars, a language spinner and a toggle change the font
 * size, font color, background color, display language and keep-awake flag held in Globalvar, and
 * a preview verse shows each change at once. Settings are loaded in onCreate. The widgets are set
 * from Globalvar in onResume, and their listeners write back through UserSetting setters or
 * straight into Globalvar. Only the Save menu item calls UserSetting.setToDB; Cancel and the home
 * button close the activity without calling it.
 */
package hk.lorvodex.bible;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import hk.itchurch.heenbible.R;

public class LocalSetting extends Activity{
	 private String TAG = "LocalSetting";
	 private Context mContext=this;
	 private boolean value;
	 /**
	  * Book and chapter whose first row becomes the preview text; loadFistContent passes them to
	  * getBookContent.
	  */
	 private String short_name="gen";
	 private Integer chapter=1;
	/**
	 * Shows the action bar's up arrow only when CompatibilityManager reports Honeycomb or later,
	 * so getActionBar is not reached on older platforms.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void actionbarsetup()
	{	  
		if(CompatibilityManager.isHoneycomb()){
			ActionBar bar = getActionBar();
			bar.setDisplayHomeAsUpEnabled(true);
	   }
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);    
        setContentView(R.layout.local_setting);
        actionbarsetup();
        // Settings are loaded once here, before onResume reads the Globalvar fields to set up the
        // widgets.
        UserSetting.loadsetting(mContext);
        value=Globalvar.has_awake;
 	 }
  
	@SuppressWarnings("deprecation")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		// Pick the menu variant that suits the current background color
    	if((Globalvar.bgColor!=Color.DKGRAY)&&(Globalvar.bgColor!=Color.BLACK))
    		getMenuInflater().inflate(R.menu.menu_settings,menu);
    	else
    		getMenuInflater().inflate(R.menu.menu_settings1,menu);
    	return true;
    }
	@Override
	protected void onResume() {		
		super.onResume();	
		 // Preview text for the current language mode, built from the first row of the fixed book
		 // and chapter.
		 String value=loadFistContent("");	
		 final TextView textView1=(TextView) findViewById(R.id.textView1);	
		 textView1.setText(value);	
		 final SeekBar seek =(SeekBar) findViewById(R.id.seekBar_size);
		 // Font size range is 0 to 50. The progress value is used directly as the text size, which
		 // setTextSize(float) takes in scaled pixels.
		 seek.setMax(50);
		 // The progress is set before the listener is attached, so restoring the saved size does
		 // not fire onProgressChanged.
		 seek.setProgress(Globalvar.fontSize);
		 seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onStopTrackingTouch(SeekBar seek) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seek) {
			}
			@Override
			public void onProgressChanged(SeekBar seek, int progress,
					boolean fromUser) {
				// Every step of a drag updates both the preview and the setting, so the start and
				// stop callbacks have nothing to do.
				textView1.setTextSize(progress);
				UserSetting.setFontSize(progress);
			}
			 
		 });
		 
		 final SeekBar seek2 =(SeekBar) findViewById(R.id.seekBar_fontColor);
		 // Ten color choices, indexes 0 to 9, which match the 0 and 9 bounds Save uses to keep
		 // font and background colors apart.
		 seek2.setMax(9);
		 seek2.setProgress(Globalvar.font_color_index);
		 seek2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onStopTrackingTouch(SeekBar seek) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seek) {
			}
			@Override
			public void onProgressChanged(SeekBar seek, int progress,
					boolean fromUser) {
				UserSetting.setFontColorByIndex(progress);
				// The preview reads Globalvar.fontColor after the setter runs, so it shows
				// whatever color the setter left there for this index.
				textView1.setTextColor(Globalvar.fontColor);
			}
			 
		 });
		 
		 
		 final SeekBar seek3 =(SeekBar) findViewById(R.id.seekBar_bgColor);
		 seek3.setMax(9);
		 seek3.setProgress(Globalvar.bg_color_index);
		 seek3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onStopTrackingTouch(SeekBar seek) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seek) {
			}
			@Override
			public void onProgressChanged(SeekBar seek, int progress,
					boolean fromUser) {
				Log.d(TAG,"bgColorBar "+progress);
				UserSetting.setBgColorByIndex(progress);
				// As with the font color, the preview reads Globalvar.bgColor after the index
				// setter has run.
				textView1.setBackgroundColor(Globalvar.bgColor);
			}
			 
		 });
		 Spinner toggle_eng=(Spinner) findViewById(R.id.toggle_eng);
		 // Create an ArrayAdapter using the string array and a default spinner layout
		 ArrayAdapter<CharSequence> adapter = 
				 ArrayAdapter.createFromResource(this, R.array.array_lan, android.R.layout.simple_spinner_item);
		 // Specify the layout to use when the list of choices appears
		 adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 // Apply the adapter to the spinner
		 toggle_eng.setAdapter(adapter);
		 // The spinner position equals the language mode that loadFistContent branches on: 0 gives
		 // two lines from ZCONTENT and ZCONTENT_ENG, 1 gives ZCONTENT only, 2 gives ZCONTENT_ENG
		 // only.
		 toggle_eng.setSelection(Globalvar.eng_chinese);
		 toggle_eng.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent,
					View view, int which, long id) {
				// Positions outside 0 to 2 leave the mode unchanged, but the preview is still
				// reloaded.
				switch (which) {
		           case 0:
		        	   Globalvar.eng_chinese=0;
		        	   break;
		           case 1:
		        	   Globalvar.eng_chinese=1;
		        	   break;
		           case 2:
		        	   Globalvar.eng_chinese=2;
		        	   break;
		           default:
		        	   break;
				}
				// The preview is queried again so the language switch shows at once.
				String value=loadFistContent("");	
				textView1.setText(value);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
					
			}
			 
		 });
		 final ToggleButton has_Awake=(ToggleButton) findViewById(R.id.toggle_awake);
		 // Only the flag changes here. If the flag is off, Save releases a wake lock that is still
		 // held.
		 has_Awake.setChecked(Globalvar.has_awake);
		 has_Awake.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
		  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				Globalvar.has_awake=true;
    		}else{
        		Globalvar.has_awake=false;
        	}
		  }});
		 // Applies the stored appearance to the preview, because the seek bars do not fire on
		 // their initial setProgress.
		 textView1.setTextSize(Globalvar.fontSize);
    	 textView1.setTextColor(Globalvar.fontColor);
    	 textView1.setBackgroundColor(Globalvar.bgColor);
    	 // The action bar takes the current background color on every platform version.
    	 ActionBar bar = getActionBar();
    	 bar.setBackgroundDrawable(new ColorDrawable(Globalvar.bgColor));
		 
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{	
		switch(item.getItemId()){			
		// The home button returns true at once; Cancel and Save break out and reach
		// super.onOptionsItemSelected.
		case android.R.id.home:
			finish();							
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);		
			return true;
		case R.id.menuCancel:
			finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);           
            break; 
		case R.id.menuSave:
			 // If keep-awake was turned off while the screen wake lock is still held, the lock is
			 // released now and Globalvar.release is cleared.
			 if(!Globalvar.has_awake){
				   if(Globalvar.screen.mWakeLock.isHeld()){  
					   Globalvar.screen.keep_off();
					   Globalvar.release=false;
				   }
			   }
			 // Keep the font color distinct from the background color
			 if(Globalvar.font_color_index==Globalvar.bg_color_index){
			 	// Equal indexes are moved apart: 0 becomes 1, 9 becomes 8, and a middle value such
			 	// as 4 becomes 5.
			 	if(Globalvar.font_color_index==0){
			 		Globalvar.font_color_index++;
			 	}else if (Globalvar.font_color_index==9){
			 		Globalvar.font_color_index--;
			 	}else{
			 		Globalvar.font_color_index++;
			 	}
			 }
        	 // Settings are written to the database only here, after the color adjustment above.
        	 UserSetting.setToDB(mContext);
        	 finish();
             overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        	 break;
		}
		return super.onOptionsItemSelected(item);
		
	}
	/**
	 * Opens a read connection on each call and formats the first row of short_name/chapter by
	 * Globalvar.eng_chinese. Returns an empty string if the chapter has no rows or the mode is not
	 * 0, 1 or 2.
	 */
	private String loadFistContent(String status) 
    {
		DataAdapter mDbHelper=new DataAdapter(this);
		mDbHelper.createDatabase();
		mDbHelper.open("read");
		String display_value = "";
		 Cursor cursor=mDbHelper.getBookContent(short_name, chapter);
	     if(cursor.moveToNext())
	     {	
	        if(Globalvar.eng_chinese==0)
			{			
				  display_value=GlobalFunction.GetColumnValue(cursor,"ZSECTION") +" "+GlobalFunction.GetColumnValue(cursor,"ZCONTENT");
				  // Mode 0 stacks two lines, the Chinese text and then the English text, each
				  // prefixed with the ZSECTION value.
				  display_value=display_value+"\n"+GlobalFunction.GetColumnValue(cursor,"ZSECTION") +" "+GlobalFunction.GetColumnValue(cursor,"ZCONTENT_ENG");	
			}else if(Globalvar.eng_chinese==1)
			{
				 display_value=GlobalFunction.GetColumnValue(cursor,"ZSECTION") +" "+GlobalFunction.GetColumnValue(cursor,"ZCONTENT");	
			}else if(Globalvar.eng_chinese==2)
			{
				 display_value=GlobalFunction.GetColumnValue(cursor,"ZSECTION") +" "+GlobalFunction.GetColumnValue(cursor,"ZCONTENT_ENG");	
			}       
	     } 	     
	     cursor.close();
	     mDbHelper.close();
		 return display_value;
	}



}
