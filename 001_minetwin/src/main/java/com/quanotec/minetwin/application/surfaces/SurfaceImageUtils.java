package com.quanotec.minetwin.application.surfaces;

import java.awt.image.BufferedImage;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Display;

/**
 * Conversions of the rasterized surface tiles (ARGB images) for SWT.
 */
class SurfaceImageUtils {

	/**
	 * The image as an SWT image with its transparency, or null when it is empty.
	 */
	static Image toSwtImage(Display display, BufferedImage image) {
		int width = image.getWidth();
		int height = image.getHeight();
		if (width == 0 || height == 0)
			return null;
		ImageData data = new ImageData(width, height, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
		data.alphaData = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int argb = image.getRGB(x, y);
				data.setPixel(x, y, argb & 0xFFFFFF);
				data.alphaData[y * width + x] = (byte) (argb >>> 24);
			}
		}
		return new Image(display, data);
	}

	/**
	 * Whether any pixel is not fully transparent.
	 */
	static boolean hasVisiblePixels(BufferedImage image) {
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				if (image.getRGB(x, y) >>> 24 != 0)
					return true;
			}
		}
		return false;
	}
}
