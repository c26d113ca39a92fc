/*
 * Tool-item handler that sends the item's selected state through MessageManager under the
 * SYNC_PLOTS key: true when the toggle is selected, false otherwise.
 */
package com.quanotec.minetwin.application.handlers;

import com.quanotec.desktop.utils.MessageManager;

import jakarta.inject.Inject;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.menu.MToolItem;

public class SyncPlotsHandler {
    @Inject
    private MessageManager messageManager;

    @Execute
    public void execute(MToolItem item) {
        messageManager.send("SYNC_PLOTS", item.isSelected());
    }

}
