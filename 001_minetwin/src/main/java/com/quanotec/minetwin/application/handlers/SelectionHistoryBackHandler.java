/*
 * Command that steps back through the selection history, enabled only while the history manager
 * reports an earlier entry to return to.
 */
package com.quanotec.minetwin.application.handlers;

import com.quanotec.minetwin.application.utils.SelectionHistoryManager;

import jakarta.inject.Inject;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class SelectionHistoryBackHandler {
    @Inject
    SelectionHistoryManager selectionHistoryManager;

    @Execute
    public void execute() {
        selectionHistoryManager.goBackInHistory();
    }

    @CanExecute
    public boolean canExecute() {
        return selectionHistoryManager.canGoBackInHistory();
    }

}
