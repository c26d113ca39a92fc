/*
 * Undoes the most recent command on the shared EMF editing domain's command stack, and is enabled
 * only in the editor perspective.
 */
package com.quanotec.minetwin.application.handlers;

import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.utils.AppState;

import jakarta.inject.Inject;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class UndoHandler {
    @Inject
    protected AppState appState;

    @Execute
    public void execute() {
        // With an empty stack canUndo is false, so execute does nothing.
        if (CommandsManager.getEditingDomain().getCommandStack().canUndo()) {
            CommandsManager.getEditingDomain().getCommandStack().undo();
        }
    }

    @CanExecute
    private boolean canExecute() {
        return appState.isEditorPerspective();
    }
}
