package com.fenralix.app.model;

import java.util.Comparator;

/**
 * Orders feeds by newspaper name, case sensitive.
 */
public class FeedComparator implements Comparator<Feed>
{
	@Override
	public int compare(Feed rss1, Feed rss2)
	{
		// Throws NullPointerException when either newspaper name is null.
		return rss1.getNewspaper_name().compareTo(rss2.getNewspaper_name());
	}
}
