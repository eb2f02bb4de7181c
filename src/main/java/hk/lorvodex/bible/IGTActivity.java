/*
 * The app promo screen: shows the house banners that BookActivity fetched last.
 */
package hk.lorvodex.bible;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.LinearLayout;

import hk.itchurch.heenbible.R;

public class IGTActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.igt);
		// The Up arrow this enables is handled in onOptionsItemSelected by finishing.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		LinearLayout banners = (LinearLayout) findViewById(R.id.banners);
		// The list is read once at creation, one WebView per banner in list order. Banners added
		// later appear only when the screen is created again, and an empty list leaves the
		// container empty.
		for (Banner banner : Globalvar.banner_list) {
			WebView wv = new WebView(this);
			// banner_url serves as the base URL, so relative links and images in banner_html
			// resolve against it.
			wv.loadDataWithBaseURL(banner.banner_url, banner.banner_html, "text/html", "UTF-8", null);
			banners.addView(wv);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
