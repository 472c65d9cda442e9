/*
 * Draws the boxes of a two-box detection onto a blank PNG with alpha and onto a blank JPEG, then
 * reads back the files that DrawTag writes beside each source under the name with "_t" before the
 * extension. The checks cover the kept format, the kept alpha channel, the box colours and the
 * pixels left untouched.
 */
package ixmeren.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ixmeren.imagedetect.BoxPos;
import ixmeren.imagedetect.Detection;
import ixmeren.imagedetect.IdArea;

/** The boxes of a detection drawn on a PNG with alpha and on a JPEG, headless. */
class TagImageTest {
	static {
		// Set in the static initializer so that the property is in place before any test method of
		// this class creates images.
		System.setProperty("java.awt.headless", "true");
	}

	@TempDir
	Path dir;

	/**
	 * Writes a blank 40×30 image. With TYPE_INT_ARGB every pixel starts fully transparent, which
	 * is what the untouched-pixel check relies on.
	 */
	private File image(String name, int type, String format) throws Exception {
		File f = dir.resolve(name).toFile();
		ImageIO.write(new BufferedImage(40, 30, type), format, f);
		return f;
	}

	/**
	 * Identifies the format from the file's content through the first matching ImageIO reader, not
	 * from its extension.
	 */
	private static String format(File f) throws Exception {
		try (ImageInputStream in = ImageIO.createImageInputStream(f)) {
			return ImageIO.getImageReaders(in).next().getFormatName().toLowerCase();
		}
	}

	@Test
	void boxesAreDrawnInTheImagesOwnFormat() throws Exception {
		Detection d = new Detection();
		// Each row holds the class, then left, top, right and bottom as fractions. On 40×30 these
		// give box 1 at x 0–20, y 6–18 and box 2 at x 24–36, y 3–15, so (1,12) and (24,12) lie on
		// the left edges and (10,28) lies below both boxes.
		String[][] areas = { { "1", "0.0", "0.2", "0.5", "0.6" }, { "2", "0.6", "0.1", "0.9", "0.5" } };
		for (String[] a : areas) {
			IdArea area = new IdArea();
			area.setclass(a[0]);
			area.setscore(0.875);
			BoxPos b = new BoxPos();
			b.setleft(Double.parseDouble(a[1]));
			b.settop(Double.parseDouble(a[2]));
			b.setright(Double.parseDouble(a[3]));
			b.setbottom(Double.parseDouble(a[4]));
			area.setbox(b);
			d.getobjects().add(area);
		}
		// Line width and font size 0 fall back to 3 and 24.
		TagImage.DrawTag(image("a.png", BufferedImage.TYPE_INT_ARGB, "png").getPath(), d);
		TagImage.DrawTag(image("b.jpg", BufferedImage.TYPE_INT_RGB, "jpg").getPath(), d, 2, 12);

		File png = dir.resolve("a_t.png").toFile(), jpg = dir.resolve("b_t.jpg").toFile();
		assertEquals("png", format(png));
		BufferedImage p = ImageIO.read(png);
		assertTrue(p.getColorModel().hasAlpha());
		assertEquals(0xFFFF0000, p.getRGB(1, 12));   // class "1" in red, 3 pixels wide
		assertEquals(0xFF00FF00, p.getRGB(24, 12));  // the others in green
		assertEquals(0, p.getRGB(10, 28) >>> 24);    // untouched pixels stay transparent
		assertEquals("jpeg", format(jpg));
		// JPEG is lossy, so the pixel at (24,8) on box 2's edge is checked by channel range rather
		// than for an exact value. The green byte must be above 160 and the red byte below 100,
		// and the hex value is the failure message.
		int g = ImageIO.read(jpg).getRGB(24, 8);
		assertTrue((g >> 8 & 0xFF) > 160 && (g >> 16 & 0xFF) < 100, Integer.toHexString(g));
	}
}
