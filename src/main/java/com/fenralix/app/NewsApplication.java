/*
 * Prepares app-wide services when the process starts. It opens the database through ActiveAndroid
 * and sets the ImageLoader singleton's default options: the placeholder while loading, for an
 * empty URI and on failure, with memory and disk caching.
 */
package com.fenralix.app;

import android.app.Application;

import com.activeandroid.ActiveAndroid;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up the database and the image loader before any screen starts.
 */
public class NewsApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		// Must run before any Select or save in the app, because queries and saves read the
		// database it opens.
		ActiveAndroid.initialize(this);
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.placeholder)
				.showImageForEmptyUri(R.drawable.placeholder)
				.showImageOnFail(R.drawable.placeholder)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		// init must come before any ImageLoader.getInstance().displayImage call, such as
		// FeedListAdapter's, and these options apply to each call that passes none.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(options).build());
	}
}
