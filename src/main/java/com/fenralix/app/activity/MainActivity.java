/*
 * Shows the newspaper list. onCreate sets the list's tap listener, then starts a FeedListTask with
 * this activity. A tap reads the Feed at that position and starts RSSActivity with three extras:
 * the feed URL, newspaper name and website.
 */
package com.fenralix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenralix.app.R;
import com.fenralix.app.model.Feed;
import com.fenralix.app.task.FeedListTask;
import com.fenralix.app.util.Constants;

/**
 * The newspapers list; a tapped newspaper opens its headlines.
 */
public class MainActivity extends ActionBarActivity implements AdapterView.OnItemClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		((ListView) findViewById(R.id.list_news)).setOnItemClickListener(this);
		// Started after the listener is set, so taps are handled whenever the list gets rows.
		new FeedListTask(this).execute();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// This cast holds only while the list's adapter holds Feed items, as NewsListAdapter does.
		Feed feed = (Feed) parent.getItemAtPosition(position);
		Intent intent = new Intent(this, RSSActivity.class);
		// RSSActivity reads these three extras back under the same Constants keys.
		intent.putExtra(Constants.FEED_URL, feed.getFeed_url());
		intent.putExtra(Constants.NEWSPAPER_NAME, feed.getNewspaper_name());
		intent.putExtra(Constants.NEWSPAPER_WEBSITE, feed.getNewspaper_webiste());
		startActivity(intent);
	}
}
