/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Icons read from the bundle of the asking class, cached by bundle and path. Where the file is
 * missing, the icon is a blank (transparent) 16x16 placeholder.
 */
public final class PlatformImages {
	private static final Map<String, Image> IMAGES = new HashMap<>();

	public static Image ADD = getImage("icons/add.png", PlatformImages.class);
	public static Image REMOVE = getImage("icons/remove.png", PlatformImages.class);
	public static Image UP = getImage("icons/up.png", PlatformImages.class);
	public static Image DOWN = getImage("icons/down.png", PlatformImages.class);
	public static Image REFRESH = getImage("icons/refresh.png", PlatformImages.class);
	/** The icon of the product's windows; the product sets it when it starts. */
	public static Image TITLE_ICON = getImage("icons/title.png", PlatformImages.class);

	private PlatformImages() {
	}

	/** The image at the path in the bundle of the context (an object, a class, or a widget's display for this bundle). */
	public static Image getImage(String path, Object context) {
		Class<?> owner = context instanceof Class<?> c ? c : context instanceof Display || context == null ? PlatformImages.class : context.getClass();
		String entry = path.startsWith("/") ? path.substring(1) : path;
		URL url = resource(owner, entry);
		return IMAGES.computeIfAbsent((url == null ? "" : url.toString()) + "|" + entry, k -> create(url));
	}

	/** The platform URI of the icon in the bundle of the context, as the application model names icons. */
	public static String getIconURI(String path, Object context) {
		Class<?> owner = context instanceof Class<?> c ? c : context.getClass();
		Bundle bundle = FrameworkUtil.getBundle(owner);
		String entry = path.startsWith("/") ? path.substring(1) : path;
		return "platform:/plugin/" + (bundle == null ? "" : bundle.getSymbolicName()) + "/" + entry;
	}

	private static URL resource(Class<?> owner, String entry) {
		Bundle bundle = FrameworkUtil.getBundle(owner);
		if (bundle != null) return bundle.getEntry(entry);
		ClassLoader loader = owner.getClassLoader();
		return loader == null ? null : loader.getResource(entry);
	}

	private static Image create(URL url) {
		Display display = Display.getCurrent() != null ? Display.getCurrent() : Display.getDefault();
		if (url != null) {
			try (InputStream in = url.openStream()) {
				return new Image(display, new ImageData(in));
			} catch (IOException | org.eclipse.swt.SWTException e) {
				// an unreadable file also gets the placeholder
			}
		}
		ImageData blank = new ImageData(16, 16, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
		blank.alphaData = new byte[16 * 16];
		blank.alpha = -1;
		blank.transparentPixel = -1;
		return new Image(display, blank);
	}
}
