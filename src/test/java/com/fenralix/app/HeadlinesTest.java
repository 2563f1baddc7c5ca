/*
 * Follows a user's path from the newspaper list to headlines and articles. openHeadlines launches
 * MainActivity, taps a newspaper by its shown name and builds the RSSActivity from the intent the
 * tap started. headlines waits until that activity's list has an adapter. assertPage builds the
 * WebViewActivity from the next started intent and checks its title and the URL its WebView last
 * loaded.
 */
package com.fenralix.app;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenralix.app.activity.RSSActivity;
import com.fenralix.app.activity.WebViewActivity;
import com.fenralix.app.model.Rss;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HeadlinesTest extends AppTestBase
{
	@Test
	public void tappedNewspaperShowsItsHeadlines() throws Exception
	{
		ListView list = headlines(openHeadlines("El Diario Central"));
		// The channel's title is no headline; the 1-pixel image is dropped and a date that can't
		// be read is kept as it is.
		assertEquals(asList("La selección gana en Sevilla", "El Congreso aprueba los presupuestos"), texts(list, R.id.rss_headline));
		assertEquals(asList("Ayer", "Mon, 05 Jan 2015"), texts(list, R.id.rss_date));
		assertEquals(asList("El Diario Central", "El Diario Central"), texts(list, R.id.rss_newspaper));
		ImageView second = row(list, 1).findViewById(R.id.rss_image);
		// The orange image stays beside its own headline; the first row has none.
		assertEquals("", ((Rss) list.getItemAtPosition(0)).getImage());
		// Polls because the image loader fills the view on another thread; the expected colour is
		// the orange image's pixel at (5, 5).
		await(() -> ((BitmapDrawable) second.getDrawable()).getBitmap().getPixel(5, 5) == 0xFFEF6C00);
	}
	
	@Test
	public void tappedHeadlineOpensItsArticle() throws Exception
	{
		RSSActivity headlines = openHeadlines("Última Hora");
		// The first headline has no link; the second still opens its own article.
		headlines(headlines).performItemClick(null, 1, 1);
		assertPage(headlines, "Última Hora", FILES + "web/temporal.html");
	}
	
	@Test
	public void newspaperWithoutHeadlinesOpensItsWebsite() throws Exception
	{
		RSSActivity headlines = openHeadlines("La Gaceta del Norte");
		// The headlines activity finishing itself is how this case shows the website was opened
		// instead.
		await(headlines::isFinishing);
		// The website's query string, with its two parameters, must reach the WebView unchanged.
		assertPage(headlines, "La Gaceta del Norte", FILES + "web/gaceta.html?origen=app&edicion=norte");
	}
	
	private static RSSActivity openHeadlines(String newspaper) throws Exception
	{
		ListView newspapers = launchNewspapers();
		// Rows are found by their shown name, so the test does not depend on the list's order.
		int position = texts(newspapers, R.id.newspaper_name).indexOf(newspaper);
		newspapers.performItemClick(null, position, position);
		// Robolectric starts no activity itself; the started intent is read from the shadow and
		// its activity built here.
		return Robolectric.buildActivity(RSSActivity.class, shadowOf((Activity) newspapers.getContext()).getNextStartedActivity()).setup().get();
	}
	
	private static ListView headlines(RSSActivity activity) throws Exception
	{
		ListView list = activity.findViewById(R.id.list_rss);
		await(() -> list.getAdapter() != null);
		return list;
	}
	
	private static void assertPage(Activity from, String title, String url)
	{
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
		assertEquals(title, page.getTitle().toString());
		// WebViewActivity sets its WebView as the content view, so the WebView is the content
		// frame's first child.
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
	}
}
