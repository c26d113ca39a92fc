/*
 * Fills a dynamic menu with recently opened scenario files each time the menu is about to show.
 * The recent-files list is looked up by the current perspective ID, so each perspective shows its
 * own history. Each item is wired to LoadLastScenarioHandler, which reads the full path back from
 * the item's transient data.
 */
package com.quanotec.minetwin.openpit.application.handlers;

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

        for (String path : appState.getRecentlyOpenedFilesManager().getLastFilePaths(appState.getCurrentPerspectiveId())) {
            // Empty entries in the stored list are skipped. The label comes from
            // trimWithMiddleEllipsis with a limit of 50, while the untrimmed path is what gets
            // loaded.
            if (!path.equals("")) {
                items.add(createMenuItem(Formats.trimWithMiddleEllipsis(path, 50), path));
            }
        }
    }

    private MDirectMenuItem createMenuItem(String label, String path) {
        MDirectMenuItem dynamicItem = MMenuFactory.INSTANCE.createDirectMenuItem();
        dynamicItem.setLabel(label);
        // The "PATH" key must match the key LoadLastScenarioHandler reads.
        dynamicItem.getTransientData().put("PATH", path);
        dynamicItem.setContributionURI("bundleclass://com.quanotec.minetwin.openpit.application/"
                + "com.quanotec.minetwin.openpit.application.handlers.LoadLastScenarioHandler");
        return dynamicItem;
    }
}
