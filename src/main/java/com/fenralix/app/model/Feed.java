/*
 * Maps one feed of a newspaper to a row of the ActiveAndroid table Feed, with one field per column
 * and plain getters and setters. DatabaseUtil fills it from the server XML, replaces rows by
 * feed_id and groups them by newspaper_id. FeedListTask reads update_date to decide when to ask
 * the server again.
 */
package com.fenralix.app.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.sql.Date;

@Table(name = "Feed")
public class Feed extends Model
{
	/**
	 * Indexed because DatabaseUtil looks rows up by feed_id before replacing them; the column is
	 * not declared unique, so one row per id holds only through that delete-then-save.
	 */
	@Column(name = "feed_id", index = true)
	private int feed_id;
	
	/**
	 * Several feeds can share one newspaper_id, and getAllFeeds keeps only one row per id, so this
	 * value decides how rows collapse in the shown list.
	 */
	@Column(name = "newspaper_id")
	private int newspaper_id;
	
	@Column(name = "newspaper_name")
	private String newspaper_name;
	
	@Column(name = "newspaper_country_name")
	private String newspaper_country_name;
	
	@Column(name = "newspaper_country_code")
	private String newspaper_country_code;
	
	/**
	 * ActiveAndroid reads and writes this field through the column name given here, so changing
	 * the name points the field at a different column.
	 */
	@Column(name = "newspaper_webiste")
	private String newspaper_webiste;
	
	@Column(name = "feed_name")
	private String feed_name;
	
	@Column(name = "feed_url")
	private String feed_url;
	
	@Column(name = "newspaper_image")
	private String newspaper_image;
	
	/**
	 * getAllFeeds compares this with Constants.FEED_NOT_ENABLED, and any other value counts as
	 * enabled.
	 */
	@Column(name = "is_enabled")
	private int is_enabled;
	
	/**
	 * Holds the value from the XML, or the parse time when that is missing or unreadable.
	 * FeedListTask compares it with today in whole UTC days and sends it as yyyy-MM-dd in the
	 * lastUpdate parameter.
	 */
	@Column(name = "update_date")
	private Date update_date;

	/**
	 * ActiveAndroid needs a no-argument constructor to build instances when it loads rows.
	 */
	public Feed()
	{
		
	}
	/**
	 * The website comes last among the parameters even though its field sits earlier, and
	 * DatabaseUtil passes its arguments in this order, so any reordering has to be matched there.
	 */
	public Feed(int feed_id, int newspaper_id,
			String newspaper_name, String newspaper_country_name,
			String newspaper_country_code, String feed_name,
			String feed_url, String newspaper_image, int is_enabled, Date update_date,
			String newspaper_webiste) 
	{
		super();
		this.feed_id = feed_id;
		this.newspaper_id = newspaper_id;
		this.newspaper_name = newspaper_name;
		this.newspaper_country_name = newspaper_country_name;
		this.newspaper_country_code = newspaper_country_code;
		this.newspaper_webiste = newspaper_webiste;
		this.feed_name = feed_name;
		this.feed_url = feed_url;
		this.newspaper_image = newspaper_image;
		this.is_enabled = is_enabled;
		this.update_date = update_date;
	}
	
	public int getFeed_id() 
	{
		return feed_id;
	}
	public void setFeed_id(int id) 
	{
		this.feed_id = id;
	}
	public int getNewspaper_id() 
	{
		return newspaper_id;
	}
	public void setNewspaper_id(int newspaper_id) 
	{
		this.newspaper_id = newspaper_id;
	}
	public String getNewspaper_name()
	{
		return newspaper_name;
	}
	public void setNewspaper_name(String newspaper_name) 
	{
		this.newspaper_name = newspaper_name;
	}
	public String getNewspaper_country_name() 
	{
		return newspaper_country_name;
	}
	public void setNewspaper_country_name(String newspaper_country_name) 
	{
		this.newspaper_country_name = newspaper_country_name;
	}
	public String getNewspaper_country_code() 
	{
		return newspaper_country_code;
	}
	public void setNewspaper_country_code(String newspaper_country_code) 
	{
		this.newspaper_country_code = newspaper_country_code;
	}
	public String getFeed_name() 
	{
		return feed_name;
	}
	public void setFeed_name(String feed_name)
	{
		this.feed_name = feed_name;
	}
	public String getFeed_url() 
	{
		return feed_url;
	}
	public void setFeed_url(String feed_url) 
	{
		this.feed_url = feed_url;
	}
	public String getNewspaper_image() 
	{
		return newspaper_image;
	}
	public void setNewspaper_image(String newspaper_image)
	{
		this.newspaper_image = newspaper_image;
	}
	public int getIs_enabled() 
	{
		return is_enabled;
	}
	public void setIs_enabled(int is_enabled) 
	{
		this.is_enabled = is_enabled;
	}
	public Date getUpdate_date()
	{
		return update_date;
	}
	public void setUpdate_date(Date update_date) 
	{
		this.update_date = update_date;
	}
	public String getNewspaper_webiste() 
	{
		return newspaper_webiste;
	}
	public void setNewspaper_webiste(String newspaper_webiste) 
	{
		this.newspaper_webiste = newspaper_webiste;
	}
}
