/*
 * Command that steps forward through the selection history, enabled only while the history manager
 * reports a later entry to move to.
 */
package com.quanotec.minetwin.application.handlers;

import com.quanotec.minetwin.application.utils.SelectionHistoryManager;

import jakarta.inject.Inject;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class SelectionHistoryForwardHandler {
    @Inject
    SelectionHistoryManager selectionHistoryManager;

    @Execute
    public void execute() {
        selectionHistoryManager.goForwardInHistory();
    }

    @CanExecute
    public boolean canExecute() {
        return selectionHistoryManager.canGoForwardInHistory();
    }

}
