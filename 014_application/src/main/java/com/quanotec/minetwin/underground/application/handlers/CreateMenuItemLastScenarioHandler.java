/*
 * Fills the recent-scenarios menu, just before it opens, with one item per path stored under the
 * active perspective's id. Each item shows the path trimmed in the middle to a limit of 50 and
 * keeps the full path under "PATH". Choosing an item runs LoadLastScenarioHandler.
 */
package com.quanotec.minetwin.underground.application.handlers;

import com.quanotec.minetwin.application.utils.AppState;
import com.quanotec.utils.format.Formats;

import jakarta.inject.Inject;

import java.util.List;

import org.eclipse.e4.ui.di.AboutToShow;
import org.eclipse.e4.ui.model.application.ui.menu.MDirectMenuItem;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuElement;
import org.eclipse.e4.ui.model.application.ui.menu.MMenuFactory;

public class CreateMenuItemLastScenarioHandler {
	@Inject
	private AppState appState;

	@AboutToShow
	public void aboutToShow(List<MMenuElement> items) {
		for (String path : appState.getRecentlyOpenedFilesManager()
				.getLastFilePaths(appState.getCurrentPerspectiveId())) {
			// Empty entries are skipped, so blank slots produce no menu items.
			if (!path.equals("")) {
				items.add(createMenuItem(Formats.trimWithMiddleEllipsis(path, 50), path));
			}
		}
	}

	private MDirectMenuItem createMenuItem(String label, String path) {
		MDirectMenuItem dynamicItem = MMenuFactory.INSTANCE.createDirectMenuItem();
		dynamicItem.setLabel(label);
		// The full path is stored separately because the label may be shortened and cannot locate
		// the file.
		dynamicItem.getTransientData().put("PATH", path);
		dynamicItem.setContributionURI(
				"bundleclass://com.quanotec.minetwin.underground.application/com.quanotec.minetwin.underground.application.handlers.LoadLastScenarioHandler");
		return dynamicItem;
	}
}
