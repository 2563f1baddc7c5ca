package com.fenralix.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenralix.app.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import feedservice.FeedService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app's launcher against the stand-in feed service, as a user starts the app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase
{
	/**
	 * Files are served from stubs/service/files by the FeedService started for each test.
	 */
	protected static final String FILES = "http://localhost:" + FeedService.PORT + "/files/";
	
	private HttpServer service;
	
	@Before
	public void startService() throws IOException
	{
		// A new server for each test. It binds the fixed port, so a server left running makes this
		// throw.
		service = FeedService.start();
	}
	
	@After
	public void stopService()
	{
		// A test that already stopped the service leaves this null, so the service is not stopped
		// twice.
		if(service != null)
			service.stop(0);
		service = null;
	}
	
	/**
	 * Runs the main looper until the condition holds, while the tasks work on their threads.
	 */
	protected static void await(BooleanSupplier condition) throws InterruptedException
	{
		// 400 tries of 25 ms, about 10 seconds, before the assertion fails.
		for(int i = 0; i < 400 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(25);
			// Results posted to the main thread, such as onPostExecute, run only when the looper
			// is idled here.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}
	
	protected static ListView launch()
	{
		// setup() takes the activity through create, start and resume, so the loading task is
		// already running.
		return Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.list_news);
	}
	
	protected static ListView launchNewspapers() throws InterruptedException
	{
		ListView list = launch();
		await(() -> list.getAdapter() != null);
		return list;
	}
	
	// The text of one view of each row, as the list shows it.
	protected static List<String> texts(ListView list, int viewId)
	{
		List<String> texts = new ArrayList<String>();
		for(int i = 0; i < list.getCount(); i++)
			texts.add(((TextView) row(list, i).findViewById(viewId)).getText().toString());
		return texts;
	}
	
	protected static View row(ListView list, int position)
	{
		// A null convertView makes a fresh row each time, so no recycled view can hide a stale
		// value.
		return list.getAdapter().getView(position, null, list);
	}
}
