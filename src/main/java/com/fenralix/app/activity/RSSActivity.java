/*
 * Shows one newspaper's headlines. onCreate reads the three extras that MainActivity sets, titles
 * the screen with the newspaper name and hands the list, this activity and those values to
 * RSSTask. A tap starts WebViewActivity with the headline's newspaper name and link.
 */
package com.fenralix.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenralix.app.R;
import com.fenralix.app.model.Rss;
import com.fenralix.app.task.RSSTask;
import com.fenralix.app.util.Constants;

/**
 * The headlines of one newspaper's feed; a tapped headline opens its article.
 */
public class RSSActivity extends Activity implements AdapterView.OnItemClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rss);
		
		Intent intent = getIntent();
		setTitle(intent.getStringExtra(Constants.NEWSPAPER_NAME));
		ListView list = (ListView) findViewById(R.id.list_rss);
		list.setOnItemClickListener(this);
		new RSSTask(list, this, intent.getStringExtra(Constants.FEED_URL), intent.getStringExtra(Constants.NEWSPAPER_NAME),
				intent.getStringExtra(Constants.NEWSPAPER_WEBSITE)).execute();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Items are Rss objects, as FeedListAdapter holds.
		Rss rss = (Rss) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra(Constants.NEWSPAPER_NAME, rss.getNewspaperName());
		// The article link travels under the FEED_URL key because WebViewActivity loads whatever
		// URL that extra holds.
		intent.putExtra(Constants.FEED_URL, rss.getLink());
		startActivity(intent);
	}
}
