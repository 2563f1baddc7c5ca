/*
 * Orders feeds by newspaper name with String.compareTo, which is case-sensitive.
 */
package com.fenralix.app.model;

import java.util.Comparator;

public class FeedComparator implements Comparator<Feed>
{
	@Override
	public int compare(Feed feed1, Feed feed2)
	{
		return feed1.getNewspaper_name().compareTo(feed2.getNewspaper_name());
	}
}
