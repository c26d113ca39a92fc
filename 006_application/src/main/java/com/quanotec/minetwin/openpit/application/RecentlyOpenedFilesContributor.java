/*
 * Fills a dynamic menu in the Eclipse 4 workbench. Each time the menu is about to open, three
 * direct menu items are appended to the list the framework passes in. All three are bound to the
 * same open-selected-file handler class in this bundle.
 */
package com.quanotec.minetwin.openpit.application;

import java.util.List;

import org.eclipse.e4.ui.di.AboutToHide;
import org.eclipse.e4.ui.di.AboutToShow;
import org.eclipse.e4.ui.model.application.ui.menu.MDirectMenuItem;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuElement;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuFactory;

public class RecentlyOpenedFilesContributor {

	@AboutToShow
	public void aboutToShow(List<MMenuElement> items) {
		// Each item gets its own label and contributor URI. The bundleclass contribution URI names
		// the bundle and handler class that the workbench loads when the item is chosen.
		MDirectMenuItem dynamicItem = MMenuFactory.INSTANCE.createDirectMenuItem();
		dynamicItem.setLabel("Test1"); //$NON-NLS-1$
		dynamicItem.setContributorURI("platform:/plugin/test1");
		dynamicItem.setContributionURI(
				"bundleclass://com.quanotec.minetwin.openpit.application/com.quanotec.minetwin.openpit.application.handlers.OpenSelectedFileHandler");
		items.add(dynamicItem);

		MDirectMenuItem dynamicItem2 = MMenuFactory.INSTANCE.createDirectMenuItem();
		dynamicItem2.setLabel("Test2"); //$NON-NLS-1$
		dynamicItem2.setContributorURI("platform:/plugin/test2");
		dynamicItem2.setContributionURI(
				"bundleclass://com.quanotec.minetwin.openpit.application/com.quanotec.minetwin.openpit.application.handlers.OpenSelectedFileHandler");
		items.add(dynamicItem2);

		MDirectMenuItem dynamicItem3 = MMenuFactory.INSTANCE.createDirectMenuItem();
		dynamicItem3.setLabel("Test3"); //$NON-NLS-1$
		dynamicItem3.setContributorURI("platform:/plugin/test3");
		dynamicItem3.setContributionURI(
				"bundleclass://com.quanotec.minetwin.openpit.application/com.quanotec.minetwin.openpit.application.handlers.OpenSelectedFileHandler");
		items.add(dynamicItem3);
	}

	@AboutToHide
	public void aboutToHide(List<MMenuElement> items) {
	}
}
