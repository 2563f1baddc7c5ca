package com.fenralix.app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Names of the feed service's XML (some also Intent extras) and of the manifest meta-data.
 */
public class Constants 
{
	public static final String FEED = "feed";
	public static final String FEED_ID = "feed_id";
	public static final String NEWSPAPER_ID = "newspaper_id";
	public static final String NEWSPAPER_NAME = "newspaper_name";
	public static final String NEWSPAPER_COUNTRY_NAME = "newspaper_country_name";
	public static final String NEWSPAPER_COUNTRY_CODE = "newspaper_country_code";
	public static final String FEED_NAME = "feed_name";
	public static final String FEED_URL = "feed_url";
	public static final String NEWSPAPER_IMAGE = "newspaper_image";
	public static final String NEWSPAPER_WEBSITE = "newspaper_website";
	public static final String IS_ENABLED = "is_enabled";
	public static final String UPDATE_DATE = "update_date";
	
	// The is_enabled value of a disabled feed.
	public static final int FEED_NOT_ENABLED = 0;
	
	// Names of the manifest meta-data.
	public static final String DAYS_BTW_UPDATES = "DAYS_BTW_UPDATES";
	public static final String NEWS_COUNTRY = "NEWS_COUNTRY";
	
	// On this machine, the stand-in of stubs/service.
	public static final String SERVICE_URL = "http://localhost:8089/feeds?";
	
	/**
	 * A manifest meta-data value as text, whatever type aapt stored it as; null when absent.
	 */
	public static String getMetadata(String name, Context context)
	{
		try
		{
			// Without GET_META_DATA, metaData is null. It is also null when the manifest declares
			// none.
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			// Bundle.get keeps whatever type was stored, so an integer value 7 comes back as "7".
			Object value = metaData == null ? null : metaData.get(name);
			return value == null ? null : value.toString();
		}
		catch(PackageManager.NameNotFoundException e)
		{
			// Callers get null here, just as for a name that is absent.
			return null;
		}
	}
}
