/*
 * When its tool item is toggled on, clears the selected sub-window in AppState and sends
 * "UPDATE_STATS_WINDOW" so listeners can refresh.
 */
package com.quanotec.minetwin.application.handlers;

import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.minetwin.application.utils.AppState;

import jakarta.inject.Inject;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.menu.MToolItem;

public class SetFullStatsWindowHandler {
    @Inject
    private MessageManager messageManager;

    @Inject
    protected AppState appState;

    @Execute
    public void execute(MToolItem item) {
        // Toggling the item off does nothing.
        if (item.isSelected()) {
            appState.setSelectedBeginTimeWindow(null);
            appState.setSelectedEndTimeWindow(null);
            messageManager.send("UPDATE_STATS_WINDOW", appState);
        }
    }
}
