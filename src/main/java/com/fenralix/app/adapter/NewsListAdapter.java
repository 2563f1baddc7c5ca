/*
 * Adapts Feed items to row_news rows: the newspaper name and, when showImages is set, a logo.
 * getView looks up the Image row with the logo's URL and shows its bitmap. Otherwise it shows the
 * placeholder and starts a LogoTask, which downloads the picture on a background thread, saves it
 * as an Image row and calls notifyDataSetChanged. The redraw lets getView find the stored bitmap.
 * The downloads set, touched only from getView, starts each URL's download once.
 */
package com.fenralix.app.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.fenralix.app.R;
import com.fenralix.app.model.Feed;
import com.fenralix.app.model.Image;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One newspaper a row: its name and, when showImages, its logo, read from the Image table or
 * downloaded once and stored there.
 */
public class NewsListAdapter extends ArrayAdapter<Feed>
{
	private ActionBarActivity context;
	private boolean showImages;
	/**
	 * URLs already handed to a LogoTask by this adapter; a failed download stays here, so it is
	 * not tried again while this adapter lives.
	 */
	private Set<String> downloads = new HashSet<String>();
	
	public NewsListAdapter(ActionBarActivity context, List<Feed> feeds, boolean showImages)
	{
		super(context, 0, feeds);
		this.context = context;
		this.showImages = showImages;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
		if(row == null)
			row = context.getLayoutInflater().inflate(R.layout.row_news, parent, false);
		
		Feed feed = getItem(position);
		((TextView) row.findViewById(R.id.newspaper_name)).setText(feed.getNewspaper_name());
		
		ImageView logo = (ImageView) row.findViewById(R.id.newspaper_image);
		logo.setVisibility(showImages ? View.VISIBLE : View.GONE);
		if(showImages)
		{
			String url = feed.getNewspaper_image();
			// null when no Image row has this URL yet.
			Image image = new Select().from(Image.class).where("imageUrl = ?", url).executeSingle();
			Bitmap bitmap = image == null ? null : image.getImage();
			if(bitmap != null)
				logo.setImageBitmap(bitmap);
			else
			{
				// Also reached when an Image row exists but its bitmap reads back null; the image
				// == null test then starts no new download.
				logo.setImageResource(R.drawable.placeholder);
				// Each logo is downloaded once; the rows are drawn again when it is stored.
				if(image == null && downloads.add(url))
					new LogoTask().execute(url);
			}
		}
		return row;
	}
	
	private class LogoTask extends AsyncTask<String, Void, Boolean>
	{
		@Override
		protected Boolean doInBackground(String... urls) 
		{
			try
			{
				InputStream stream = new URL(urls[0]).openStream();
				Bitmap bitmap = BitmapFactory.decodeStream(stream);
				stream.close();
				// decodeStream gives null when the bytes are no decodable image; nothing is saved
				// and the row keeps its placeholder.
				if(bitmap == null)
					return false;
				
				Image image = new Image();
				image.setImageUrl(urls[0]);
				image.setImage(bitmap);
				// Saved on the background thread, so the row exists before onPostExecute asks the
				// list to redraw.
				image.save();
				return true;
			}
			catch(IOException e)
			{
				e.printStackTrace();
				return false;
			}
		}
		
		/**
		 * Runs on the main thread; the redraw makes getView read the newly saved row.
		 */
		@Override
		protected void onPostExecute(Boolean stored) 
		{
			if(stored)
				notifyDataSetChanged();
		}
	}
}
