/*
 * Turns the feed-list XML from the server into Feed rows, replacing any stored row with the same
 * feed id, and reads the stored feeds back for display. processFeedsXml saves to the database
 * while it parses, so a failure midway leaves the feeds already saved in the table and returns
 * only those. getAllFeeds keeps one enabled feed per newspaper id and sorts the result by
 * newspaper name, while getOneFeed returns any single stored row. The shared instance is created
 * lazily and holds no other state.
 */
package com.fenralix.app.database;

import android.app.Activity;

import com.activeandroid.query.Select;
import com.fenralix.app.model.Feed;
import com.fenralix.app.model.FeedComparator;
import com.fenralix.app.util.Constants;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class DatabaseUtil 
{
	private static DatabaseUtil instance;
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static DatabaseUtil getInstance()
	{
		if(instance == null)
		{
			instance = new DatabaseUtil();
		}
		
		return instance;
	}
	
	private DatabaseUtil()
	{
	}
	
	/**
	 * Saves each element named Constants.FEED as a Feed and returns the saved feeds in document
	 * order, reading attributes through the element's namespace. Any exception ends the parse and
	 * returns the feeds saved so far. That includes a missing numeric attribute, which makes
	 * Integer.valueOf throw, and null input, which ends up as an empty list.
	 */
	public List<Feed> processFeedsXml(String sFeeds)
	{
		List<Feed> feeds = new ArrayList<Feed>();
		
		try
		{
			// Bare ampersands in attribute values are escaped so the parser accepts them; an
			// already escaped "&amp;" becomes "&amp;amp;".
			String s = sFeeds.replaceAll("&","&amp;").trim();
			// Strips the three characters that a UTF-8 byte-order mark becomes when its bytes are
			// read as ISO-8859-1, which would otherwise sit before the root element.
			s = s.replaceAll("\u00ef\u00bb\u00bf","").trim();
			
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
	
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader ( s ));
			int eventType = xpp.getEventType();
			
			while (eventType != XmlPullParser.END_DOCUMENT) 
			{
				if (eventType == XmlPullParser.START_TAG) 
				{
					if(xpp.getName().equals(Constants.FEED))
					{
						int id = Integer.valueOf(xpp.getAttributeValue(xpp.getNamespace(), Constants.FEED_ID));
						int news_id = Integer.valueOf(xpp.getAttributeValue(xpp.getNamespace(), Constants.NEWSPAPER_ID));
						// Turns the name back into ISO-8859-1 bytes and decodes them with the
						// platform default charset (UTF-8 on Android), so UTF-8 text that was read
						// as Latin-1 comes out as the intended characters. A missing attribute
						// throws here and ends the parse.
						String news_name = new String(xpp.getAttributeValue(xpp.getNamespace(), Constants.NEWSPAPER_NAME).getBytes("ISO-8859-1"));
						String news_country_name = xpp.getAttributeValue(xpp.getNamespace(), Constants.NEWSPAPER_COUNTRY_NAME);
						String news_country_code = xpp.getAttributeValue(xpp.getNamespace(), Constants.NEWSPAPER_COUNTRY_CODE);
						String feed_name = new String(xpp.getAttributeValue(xpp.getNamespace(), Constants.FEED_NAME).getBytes("ISO-8859-1"));
						String feed_url = xpp.getAttributeValue(xpp.getNamespace(), Constants.FEED_URL);
						String news_image = xpp.getAttributeValue(xpp.getNamespace(), Constants.NEWSPAPER_IMAGE);
						String news_paper_website = xpp.getAttributeValue(xpp.getNamespace(), Constants.NEWSPAPER_WEBSITE);
						int is_enabled = Integer.valueOf(xpp.getAttributeValue(xpp.getNamespace(), Constants.IS_ENABLED));
						java.sql.Date updateDate;
						// A missing update date falls back to the current time, and so does one
						// that is not in yyyy-mm-dd form, because java.sql.Date.valueOf throws
						// IllegalArgumentException on any other form.
						try
						{
							if(xpp.getAttributeValue(xpp.getNamespace(), Constants.UPDATE_DATE) == null)
								updateDate = new java.sql.Date(new java.util.Date().getTime());
							else
								updateDate = java.sql.Date.valueOf(xpp.getAttributeValue(xpp.getNamespace(), Constants.UPDATE_DATE));
						}
						catch(Exception e)
						{
							updateDate = new java.sql.Date(new java.util.Date().getTime());
						}
						
						
						// Deleting the old row before saving keeps at most one row per feed id
						// across updates. A feed id repeated within one document also replaces the
						// earlier row in the table, but both copies stay in the returned list.
						Feed feedOrig = new Select().from(Feed.class).where("feed_id = ?", id).executeSingle();
						
						if(feedOrig != null)
							feedOrig.delete();
						
						Feed feed = new Feed(id, news_id, news_name, news_country_name, 
								news_country_code, feed_name, feed_url, news_image, is_enabled, updateDate, news_paper_website);
						
						feed.save();
						
						feeds.add(feed);
					}
				}
				
				eventType = xpp.next(); 
			}
		} 
		
		catch(Exception e)
		{
			e.printStackTrace();
		}
			
		return feeds;
	}
	
	/**
	 * Reads every row whose is_enabled differs from FEED_NOT_ENABLED, keeps the first row seen for
	 * each newspaper id, and sorts what is left by newspaper name.
	 */
	public List<Feed> getAllFeeds(Activity context)
	{
		List<Feed> feeds = new Select().from(Feed.class).where("is_enabled<>?", Constants.FEED_NOT_ENABLED).execute();
		
		//remove duplicates
		HashMap<Integer, Feed> feedsMap = new HashMap<Integer, Feed>();
		// Which feed stands for a newspaper depends on the order in which the query returns rows,
		// since only the first row with each id is kept.
		for(Feed feed : feeds)
		{
			if(!feedsMap.containsKey(feed.getNewspaper_id()))
				feedsMap.put(feed.getNewspaper_id(), feed);
		}
		
		// Reuses the query's list; HashMap values come out in no fixed order, which the sort then
		// settles.
		feeds.clear();
		feeds.addAll(feedsMap.values());
		//sort alphabetically
		Collections.sort(feeds, new FeedComparator());
		
		return feeds;
	}
	
	public Feed getOneFeed()
	{
		// Returns one row with no ordering, or null when the table is empty; FeedListTask uses it
		// only to read a stored update date.
		return new Select().from(Feed.class).limit(1).executeSingle();
	}
}
