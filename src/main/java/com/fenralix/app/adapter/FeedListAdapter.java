/*
 * Adapts a list of Rss headlines to row_rss rows, filling four views of each row from the item at
 * that position.
 */
package com.fenralix.app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralix.app.R;
import com.fenralix.app.model.Rss;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * One headline a row: newspaper name, headline, date and the image shown by the image loader.
 */
public class FeedListAdapter extends ArrayAdapter<Rss>
{
	private Activity context;
	
	public FeedListAdapter(Activity context, List<Rss> rssList)
	{
		super(context, 0, rssList);
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
		// A recycled row is reused as it is; every view is set again below, so nothing of its
		// previous item stays.
		if(row == null)
			row = context.getLayoutInflater().inflate(R.layout.row_rss, parent, false);
		
		Rss rss = getItem(position);
		((TextView) row.findViewById(R.id.rss_newspaper)).setText(rss.getNewspaperName());
		((TextView) row.findViewById(R.id.rss_headline)).setText(rss.getHeadline());
		((TextView) row.findViewById(R.id.rss_date)).setText(rss.getDate());
		// Loads off the main thread and fills the view when done. A null, empty or failing URL
		// shows the placeholder from NewsApplication's default options.
		ImageLoader.getInstance().displayImage(rss.getImage(), (ImageView) row.findViewById(R.id.rss_image));
		return row;
	}
}
