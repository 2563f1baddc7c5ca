/*
 * Downloads one newspaper's RSS feed, collects each item's title, link, image, description and
 * publication date into lists, and shows them as Rss rows in the given ListView. Parsing runs in
 * doInBackground and fills the task's fields, which onPostExecute reads afterwards. If no headline
 * is found for any reason, including a failed download, it opens WebViewActivity on the
 * newspaper's site and finishes the calling activity. A non-cancelable progress dialog shows from
 * onPreExecute until one of these outcomes.
 */
package com.fenralix.app.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.ListView;

import com.fenralix.app.activity.WebViewActivity;
import com.fenralix.app.adapter.FeedListAdapter;
import com.fenralix.app.model.Rss;
import com.fenralix.app.util.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class RSSTask extends AsyncTask
{
	private Activity context;
	private ListView feeds;
	private String feedsUrl;
	private String newsPaperName;
	private String newsPaperSite;
	/**
	 * Filled during parsing; onPostExecute reads entry i of headlines, links, images and dates
	 * together as the i-th item.
	 */
	private List headlines;
	private List links;
	private List images;
	private List descriptions;
	private List dates;
	private ProgressDialog progressDialog;
	private ImageLoader imageLoader;
	
	/**
	 * Element names are matched with equalsIgnoreCase, so ITEM or PUBDATE also match.
	 */
	private String item = "item";
	private String title = "title";
	private String link = "link";
	private String description = "description";
	private String date = "pubDate";
	
	private String UTF8_ENCODING = "UTF-8";
	private String ISO_8859_1_ENCODING = "ISO-8859-1";
	
	public RSSTask(ListView feeds, Activity context, String feedsUrl, String newsPaperName, String newsPaperSite)
	{
		this.feeds = feeds;
		this.context = context;
		this.feedsUrl = feedsUrl;
		this.newsPaperName = newsPaperName;
		this.newsPaperSite = newsPaperSite;
		this.headlines = new ArrayList();
		this.links = new ArrayList();
		this.images = new ArrayList();
		this.descriptions = new ArrayList();
		this.dates = new ArrayList();
		
		progressDialog = new ProgressDialog(context);
		
		imageLoader = ImageLoader.getInstance();
	}
	
	@Override
	protected Object doInBackground(Object[] params) 
	{
		InputStream stream = null;
		try
		{
			// A malformed URL is caught below and leaves the lists empty, which sends the user to
			// the web view.
			URL url = new URL(feedsUrl);
			
			System.out.println("======== " + feedsUrl);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			// With namespaces off, prefixed names such as media:title keep their prefix and do not
			// match title.
			factory.setNamespaceAware(false);
			
            XmlPullParser xpp = factory.newPullParser();
            
            // getInputStream returns null when the connection fails, and a null stream makes the
            // parse fail with the lists left empty.
            stream = getInputStream(url);
            // Feeds whose URL contains espn are read as ISO-8859-1 and all others as UTF-8.
            if(feedsUrl.contains("espn"))
            	xpp.setInput(stream, ISO_8859_1_ENCODING);            
            else
            	xpp.setInput(stream, UTF8_ENCODING);
            
            // Titles, links, descriptions and dates outside an item, such as the channel's own
            // title, are skipped while this flag is false.
            boolean insideItem = false;
            int eventType = xpp.getEventType();
            
            while (eventType != XmlPullParser.END_DOCUMENT) 
            {
		        if (eventType == XmlPullParser.START_TAG) 
		        {
		        	if (xpp.getName().equalsIgnoreCase(item)) 
		        	{
		        		insideItem = true;
		        	} 
		        	else if (xpp.getName().equalsIgnoreCase(title)) 
		        	{
		        		// nextText returns the element's text and leaves the parser on its end
		        		// tag.
		        		if (insideItem)
		        			headlines.add(xpp.nextText()); //extract the headline
		            }
		        	else if (xpp.getName().equalsIgnoreCase(link)) 
		        	{
		        		if (insideItem)
		        			links.add(xpp.nextText());	//extract the link of article
		            }
		        	else if (xpp.getName().equalsIgnoreCase(description)) 
		        	{
		        		if (insideItem)
		        		{
		        			String desc = xpp.nextText();
		        			descriptions.add(desc); //extract the description
		        			
		        			if(desc.contains("src"))
		        			{
		        				// Only descriptions whose image has a height above 1 add to
		        				// images; the item's end fills the gap.
		        				processImage(desc);
		        			}
		        		}
		        	}
		        	else if (xpp.getName().equalsIgnoreCase(date)) 
		        	{
		        		if (insideItem)
		        		{
		        			String pubDate = xpp.nextText();
		        			try
		        			{
		        				// Keeps 16 characters, which in the usual RFC 822 layout cover the
		        				// weekday, two-digit day, month and four-digit year.
		        				pubDate = pubDate.substring(0, 16);
		        				
		        				DateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.ENGLISH);
		        				Date date = formatter.parse(pubDate.trim()); 
		        				
		        				// Uses the device's default locale, so weekday and month names
		        				// come out in the user's language.
		        				DateFormat formatterSpanish = new SimpleDateFormat("EEE, dd MMM yyyy");
		        				
		        				dates.add(formatterSpanish.format(date));
		        			}
		        			catch(Exception e)
		        			{
		        				// If the text was shorter than 16 characters it is kept whole; if
		        				// cutting worked but parsing failed, the 16-character prefix is
		        				// kept.
		        				dates.add(pubDate);
		        			}
		        		}
		        	}
		        } 
		        else if(eventType == XmlPullParser.END_TAG && xpp.getName().equalsIgnoreCase(item)) 
		        {
		        	insideItem = false;
		        	// An item without an image, link or date gets an empty one, so the lists
		        	// stay in step with headlines.
		        	while(images.size() < headlines.size())
		        		images.add("");
		        	while(links.size() < headlines.size())
		        		links.add("");
		        	while(dates.size() < headlines.size())
		        		dates.add("");
		        }
		        
		        eventType = xpp.next(); //move to next element
            }
		}
		catch(MalformedURLException e) 
		{
			// Each failure ends parsing but keeps the items already collected, and onPostExecute
			// shows them if there is at least one headline.
			e.printStackTrace();
		} 
		catch(XmlPullParserException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				// An error on close is swallowed so that it cannot hide the parsed lists.
				if(stream != null)
					stream.close();
			}
			catch(IOException e)
			{
			}
		}
		// Results are passed through the fields, not through this return value.
		return null;
	}
	
	@Override
	protected void onPostExecute(Object result) 
	{
		if(headlines != null && !headlines.isEmpty())
		{
			List<Rss> rssList = new ArrayList<Rss>();
			for(int i=0; i < headlines.size(); i++)
			{
				String img = "";
				// Images, links and dates may be shorter than headlines when parsing stopped
				// inside an item; missing entries become empty strings.
				if(i < images.size())
					img = (String)images.get(i);
				String pubDate = "";
				if(i < dates.size())
					pubDate = (String)dates.get(i);
				String url = "";
				if(i < links.size())
					url = (String)links.get(i);
				// Each row repeats the newspaper name next to the item's headline, image, link and
				// date.
				Rss rss = new Rss(newsPaperName, (String)headlines.get(i), img, url, pubDate);
				rssList.add(rss);
			}
			
			FeedListAdapter adapter = new FeedListAdapter(context, rssList);
			feeds.setAdapter(adapter);
			
			if (progressDialog.isShowing()) 
        		progressDialog.dismiss();
		}
		else
		{
			//if can not parse, display in webview
			Intent intent = new Intent(context, WebViewActivity.class);
			// The newspaper's site, not the feed URL, is sent under the FEED_URL key.
			intent.putExtra(Constants.NEWSPAPER_NAME, newsPaperName);
			intent.putExtra(Constants.FEED_URL, newsPaperSite);
			context.startActivity(intent);
			if (progressDialog.isShowing()) 
        		progressDialog.dismiss();
			// Finishing removes the calling activity from the back stack, so going back skips the
			// empty list.
			context.finish();
		}
	}
	
	/**
	 * Returns null instead of throwing when the connection cannot be opened; only IOException is
	 * caught.
	 */
	private InputStream getInputStream(URL url) 
	{
        InputStream stream = null;
        try 
        {
            stream = url.openConnection().getInputStream();
        }  
        catch (IOException e) 
        {
        	e.printStackTrace();
        }
        return stream;
    }
	
	/**
	 * Adds the first src value to images and returns it only when the first height value parses as
	 * an integer above 1; otherwise it adds nothing and returns an empty string. For example,
	 * height="1" adds nothing, height="120" adds the src, and height="auto" throws a
	 * NumberFormatException that is caught. A description without any height attribute adds
	 * nothing.
	 */
	private String processImage(String img)
	{
		String ret = "";
		if(img.contains("src"))
		{
			//ignore size 1 images
			Pattern pHeight = Pattern.compile("height=\"(.*?)\"");
			Matcher mHeight = pHeight.matcher(img);
			if(mHeight.find())
			{
				try
				{
					int height = Integer.valueOf(mHeight.group(1));
					if(height > 1)
					{
						// The height and src used are the first ones in the whole text, which need
						// not belong to the same tag.
						Pattern p = Pattern.compile("src=\"(.*?)\"");
						Matcher m = p.matcher(img);
						if(m.find())
						{
							ret = m.group(1);
							images.add(ret);
						}
					}
				}
				catch(NumberFormatException e)
				{
					ret = "";
				}
			}
		}
		return ret;
	}
	
	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
		
		// Not cancelable, so the dialog stays until onPostExecute closes it.
		progressDialog.setCancelable(false);
    	progressDialog.setMessage("Cargando ...");
    	progressDialog.show();
	}
}
