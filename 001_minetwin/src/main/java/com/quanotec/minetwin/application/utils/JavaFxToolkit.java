package com.quanotec.minetwin.application.utils;

import java.lang.reflect.Field;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

import javafx.application.Platform;

/**
 * The JavaFX toolkit of the products' lifecycles. The parts draw JavaFX nodes and post to
 * Platform.runLater: the toolkit runs on the SWT UI thread (-Djavafx.embed.isEventThread=true) and
 * starts before any part is made.
 */
public class JavaFxToolkit {

	/**
	 * Starts the toolkit on the display's thread. JavaFX finds the images that the parts name by
	 * relative path ("icons/...") through the thread's context class loader, here the given one.
	 */
	public static void startOnUiThread(Display display, ClassLoader imagesClassLoader) {
		Thread.currentThread().setContextClassLoader(imagesClassLoader);
		// Glass takes over GTK's event handler. Handed SWT's (as javafx-swt's FXCanvas does), it chains
		// to it; else SWT misses every event time and its popup menus close on the click's release.
		// launch/run.sh exports com.sun.glass.ui to the bundles.
		if ("gtk".equals(SWT.getPlatform())) {
			try {
				Field eventProc = Display.class.getDeclaredField("eventProc");
				eventProc.setAccessible(true);
				Class.forName("com.sun.glass.ui.Application", true, Platform.class.getClassLoader())
						.getMethod("setDeviceDetails", Map.class)
						.invoke(null, Map.of("javafx.embed.eventProc", eventProc.getLong(display)));
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		Platform.startup(() -> {
		});
	}
}
