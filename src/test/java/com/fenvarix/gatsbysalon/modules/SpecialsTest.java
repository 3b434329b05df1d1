/*
 * Checks the specials list against a feed of two entries, one without an image and one whose image
 * URL points at the test server. Tapping a row should open SpecialsDesc or SpecialsImage depending
 * on that image field. The image screen should then download and show a picture served here.
 */
package com.fenvarix.gatsbysalon.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.fenvarix.gatsbysalon.R;
import com.fenvarix.gatsbysalon.constants.Globals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;

public class SpecialsTest extends SalonTest {

	Specials specials;

	@Before
	public void specialsFeed() throws Exception {
		// Globals.SERVER already holds the loopback address, because SalonTest set salon.server
		// before Globals loaded, so the image URL reaches this server.
		feed("/specials.json", "[{'specials_id':'1','specials_title':'Half-price cuts','specials_description':'All week','specials_image':''},"
				+ "{'specials_id':'2','specials_title':'Spa day','specials_description':'Massage and facial','specials_image':'" + Globals.SERVER + "spa.png'}]");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A real 4x4 PNG encoded with ImageIO, so the decode in SpecialsImage yields a bitmap and
		// the image view gets a drawable.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		feeds.put("/spa.png", png.toByteArray());
	}

	@Test
	public void listsTheSpecialsFromTheServer() {
		specials = start(Specials.class, null);
		assertEquals("Specials", text(specials, R.id.header));
		assertEquals(2, count(specials, R.id.listView1));
		assertEquals("Spa day", text(row(specials, R.id.listView1, 1), R.id.sp_title));
	}

	@Test
	public void aFailedDownloadShowsTheAlertWhoseButtonClosesTheScreen() {
		// With every feed removed the server answers 404, so the specials download fails.
		feeds.clear();
		specials = start(Specials.class, null);
		assertAlertClosesScreen(specials, "There are no specials currently. Please check back later.");
	}

	@Test
	public void aSpecialWithoutAnImageOpensItsDescription() {
		specials = start(Specials.class, null);
		// Row 0 has an empty specials_image, so it opens the text-only screen.
		row(specials, R.id.listView1, 0).performClick();
		SpecialsDesc desc = next(specials, SpecialsDesc.class);
		assertEquals("Half-price cuts", text(desc, R.id.header));
		assertEquals("All week", text(desc, R.id.text));
	}

	@Test
	public void aSpecialWithAnImageShowsTheImageFromTheServer() {
		specials = start(Specials.class, null);
		row(specials, R.id.listView1, 1).performClick();
		SpecialsImage image = next(specials, SpecialsImage.class);
		assertEquals("Spa day", text(image, R.id.header));
		assertEquals("Massage and facial", text(image, R.id.text));
		// start has already run the download task and delivered its result, so the request is
		// logged and the image view is filled.
		assertTrue(requested.contains("/spa.png"));
		assertNotNull(((ImageView) image.findViewById(R.id.image)).getDrawable());
	}
}
