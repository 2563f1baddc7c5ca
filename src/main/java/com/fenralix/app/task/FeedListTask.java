/*
 * Loads the newspaper list in the background and shows it in the list_news ListView, with a
 * non-cancelable progress dialog in between. When no feed is stored, or the stored update date is
 * at least DAYS_BTW_UPDATES days old, it clears cached images, asks the server for changes since
 * that date and saves them through DatabaseUtil. Otherwise it only reads the database. On success
 * onPostExecute rebuilds the list from the database, so the background result only signals success
 * (non-null) or failure (null).
 */
package com.fenralix.app.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;

import com.activeandroid.query.Delete;
import com.fenralix.app.R;
import com.fenralix.app.adapter.NewsListAdapter;
import com.fenralix.app.database.DatabaseUtil;
import com.fenralix.app.model.Feed;
import com.fenralix.app.model.Image;
import com.fenralix.app.util.Constants;
import com.fenralix.app.util.HttpUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

public class FeedListTask extends AsyncTask<Void, Void, List<Feed>> 
{
	private ActionBarActivity context;
	private ProgressDialog progressDialog;
	
	public FeedListTask(ActionBarActivity context)
	{
		super();
		this.context = context;
		this.progressDialog = new ProgressDialog(context);
	}
	
	@Override
	protected List<Feed> doInBackground(Void... params) 
	{
		List<Feed> feeds = null;
		
		try
		{
			Feed oneFeed = DatabaseUtil.getInstance().getOneFeed();
			int updateDays = Integer.valueOf(Constants.getMetadata(Constants.DAYS_BTW_UPDATES, context));
			java.sql.Date today = new java.sql.Date(new java.util.Date().getTime());
			
			String url = Constants.SERVICE_URL + "cc="+Constants.getMetadata(Constants.NEWS_COUNTRY, context) +"&lastUpdate=";
			// daysDiff returns 0 for a null date, so a stored row without an update date triggers
			// a refresh only when updateDays is 0 or less. With updateDays 7, a date six days back
			// gives 6 and the database is used.
			if(oneFeed == null || daysDiff(oneFeed.getUpdate_date(), today) >= updateDays)
			{
				// Cached images are deleted before the request, so they are gone even if the
				// download then fails.
				new Delete().from(Image.class).execute();
				// An English locale keeps the digits and separators fixed whatever the device
				// language is.
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd", new Locale("en", "EN"));
				if(oneFeed != null)
					url += df.format(oneFeed.getUpdate_date());
				else
					url += "2010-10-10";
				
				HttpResponse response = HttpUtils.getInstance(context).getRequest(url, null);
				String sResponse = EntityUtils.toString(response.getEntity());
				
				feeds =  DatabaseUtil.getInstance().processFeedsXml(sResponse);
				
				// An empty reply while rows are stored falls back to the stored feeds; with
				// nothing stored, the empty list still counts as success.
				if(feeds.isEmpty() && oneFeed != null)
					feeds = DatabaseUtil.getInstance().getAllFeeds(context);
			}
			else
				feeds = DatabaseUtil.getInstance().getAllFeeds(context);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// Any failure, such as a non-numeric DAYS_BTW_UPDATES or a failed request, gives null,
			// which makes onPostExecute only close the dialog.
			feeds = null;
		}
		
		return feeds;
	}
	
	@Override
	protected void onPostExecute(List<Feed> result) 
	{
		if(result != null)
		{
			// The background list is thrown away and read again, so the view always shows the
			// enabled feeds deduplicated and sorted, even when processFeedsXml returned unsorted
			// rows.
			result.clear();
			result = DatabaseUtil.getInstance().getAllFeeds(context);

			final ListView feedsView = (ListView) context.findViewById(R.id.list_news);
			feedsView.setFocusable(true);
			feedsView.setFocusableInTouchMode(true);
			feedsView.setFastScrollEnabled(true);

			NewsListAdapter adapter = new NewsListAdapter(context, result, true);
			feedsView.setAdapter(adapter);
			feedsView.requestFocus();
		}
		
		if (progressDialog.isShowing()) 
    		progressDialog.dismiss();
		
	}
	
	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
		
		progressDialog.setCancelable(false);
    	progressDialog.setMessage("Cargando ...");
    	progressDialog.show();
	}

	/**
	 * Counts the UTC day boundaries between the two instants by dividing each epoch millisecond
	 * value by 86,400,000 and subtracting. For example, 23:00 UTC and 01:00 UTC the next day give
	 * 1, although they are only two hours apart.
	 */
	private int daysDiff(java.sql.Date earlierDate, java.sql.Date laterDate)
    {
        if( earlierDate == null || laterDate == null ) return 0;

        final int SECONDS = 1000;
        final int MINUTES = 60 * SECONDS;
        final int HOURS = 60 * MINUTES;
        final int DAYS = 24 * HOURS;

        return (int)( (laterDate.getTime()/DAYS) - (earlierDate.getTime()/DAYS));
    }
}
