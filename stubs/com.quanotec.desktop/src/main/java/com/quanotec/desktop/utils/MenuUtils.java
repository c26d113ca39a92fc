/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.utils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/** Items of menus. */
public final class MenuUtils {
	private MenuUtils() {
	}

	public static MenuItem addCommandMenuItem(Menu menu, String text, Runnable action) {
		return addCommandMenuItem(menu, null, text, action);
	}

	public static MenuItem addCommandMenuItem(Menu menu, Image image, String text, Runnable action) {
		MenuItem item = new MenuItem(menu, SWT.PUSH);
		item.setText(text);
		if (image != null) item.setImage(image);
		item.addListener(SWT.Selection, e -> action.run());
		return item;
	}

	public static MenuItem addSeparatorMenuItem(Menu menu) {
		return new MenuItem(menu, SWT.SEPARATOR);
	}
}
