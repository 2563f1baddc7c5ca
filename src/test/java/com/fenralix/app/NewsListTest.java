package com.fenralix.app;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.activeandroid.query.Select;
import com.fenralix.app.model.Feed;
import com.fenralix.app.model.Image;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class NewsListTest extends AppTestBase
{
	@Test
	public void firstLaunchListsTheEnabledNewspapersOfTheCountryByName() throws Exception
	{
		ListView list = launch();
		// This is read before waiting: the dialog shows while the list loads and is dismissed
		// afterwards.
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Cargando ...", shadowOf(dialog).getMessage().toString());
		
		await(() -> list.getAdapter() != null);
		// One row a newspaper (El Diario Central has two feeds); the disabled feed's newspaper
		// and the other country's are left out.
		assertEquals(asList("El Diario Central", "La Gaceta del Norte", "Última Hora"), texts(list, R.id.newspaper_name));
		assertFalse(dialog.isShowing());
		// The disabled feed is stored too: four listed feeds plus one, while only three names
		// show.
		assertEquals(5, new Select().from(Feed.class).execute().size());
	}
	
	@Test
	public void storedListIsShownWhenFreshOrWhenTheServiceHasNothingNewer() throws Exception
	{
		// Today's update_date makes the stored list fresh. The logo row below has no image, so no
		// download starts either.
		Feed stored = new Feed(90, 90, "Diario Guardado", null, "ES", null, null, FILES + "logos/guardado.png", 1, new java.sql.Date(System.currentTimeMillis()), null);
		stored.save();
		Image logo = new Image();
		logo.setImageUrl(FILES + "logos/guardado.png");
		logo.save();
		
		// Fresh: no request, so the Image table stays.
		assertEquals(asList("Diario Guardado"), texts(launchNewspapers(), R.id.newspaper_name));
		assertEquals(1, new Select().from(Image.class).execute().size());
		
		// Old: a request from the stored date finds nothing newer; the Image table is emptied.
		stored.setUpdate_date(java.sql.Date.valueOf("2020-01-01"));
		stored.save();
		assertEquals(asList("Diario Guardado"), texts(launchNewspapers(), R.id.newspaper_name));
		assertEquals(0, new Select().from(Image.class).execute().size());
	}
	
	@Test
	public void unreachableServiceLeavesTheListEmpty() throws Exception
	{
		// With the service stopped before launch, the request fails.
		stopService();
		ListView list = launch();
		// The dialog closing marks the end of the task; only after that does a null adapter mean
		// it stays null.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(list.getAdapter());
	}
	
	@Test
	public void logosAreDownloadedOnceStoredAndShown() throws Exception
	{
		ListView list = launchNewspapers();
		// There are three newspapers with three logos; the wait ends once all three are stored.
		await(() -> new Select().from(Image.class).execute().size() == 3);
		
		// row() passes no convertView, so this reads the logo back from the Image table.
		ImageView logo = row(list, 0).findViewById(R.id.newspaper_image);
		// El Diario Central's logo is blue, read back from the Image table; rows drawn again
		// download nothing more.
		assertEquals(0xFF1565C0, ((BitmapDrawable) logo.getDrawable()).getBitmap().getPixel(10, 10));
		// Still three: drawing the rows again started no further downloads.
		assertEquals(3, new Select().from(Image.class).execute().size());
	}
}
