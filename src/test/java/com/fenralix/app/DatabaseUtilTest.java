/*
 * Checks DatabaseUtil.processFeedsXml on Robolectric's SQLite. Importing a feed_id again replaces
 * its stored row. A newspaper_id that is not a number ends the import, so later feeds are neither
 * returned nor stored.
 */
package com.fenralix.app;

import static org.junit.Assert.assertEquals;

import com.activeandroid.query.Select;
import com.fenralix.app.database.DatabaseUtil;
import com.fenralix.app.model.Feed;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUtilTest
{
	/**
	 * One self-closing feed element with the given id, newspaper_id and name; the other attributes
	 * stay fixed.
	 */
	private static String feed(int id, String newspaperId, String name)
	{
		return "<feed feed_id=\"" + id + "\" newspaper_id=\"" + newspaperId + "\" newspaper_name=\"" + name + "\" feed_name=\"Portada\" is_enabled=\"1\"/>";
	}
	
	@Test
	public void processFeedsXmlReplacesRowsByFeedIdAndStopsAtABadNumber()
	{
		DatabaseUtil.getInstance().processFeedsXml("<feeds>" + feed(7, "1", "Viejo") + "</feeds>");
		List<Feed> read = DatabaseUtil.getInstance().processFeedsXml("<feeds>" + feed(7, "1", "Nuevo") + feed(8, "x", "Roto") + feed(9, "1", "Nunca") + "</feeds>");
		
		List<Feed> stored = new Select().from(Feed.class).execute();
		// Only feed 7 comes back, because feed 8's "x" stops the import before feed 9.
		assertEquals(1, read.size());
		assertEquals(1, stored.size());
		assertEquals("Nuevo", stored.get(0).getNewspaper_name());
	}
}
