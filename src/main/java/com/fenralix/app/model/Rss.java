/*
 * One headline: the constructor sets all five texts, and only getters follow, so nothing changes
 * them afterwards.
 */
package com.fenralix.app.model;

/**
 * One headline of a newspaper's feed.
 */
public class Rss 
{
	private String newspaperName;
	private String headline;
	/**
	 * The image URL; HeadlinesTest expects it empty for a headline without a picture.
	 */
	private String image;
	private String link;
	private String date;
	
	public Rss(String newspaperName, String headline, String image, String link, String date)
	{
		this.newspaperName = newspaperName;
		this.headline = headline;
		this.image = image;
		this.link = link;
		this.date = date;
	}
	
	public String getNewspaperName() 
	{
		return newspaperName;
	}
	public String getHeadline() 
	{
		return headline;
	}
	public String getImage() 
	{
		return image;
	}
	public String getLink() 
	{
		return link;
	}
	public String getDate() 
	{
		return date;
	}
}
