/*
 * Redo command, enabled in the editor perspective, that redoes the last undone command on the
 * shared editing domain's command stack.
 */
package com.quanotec.minetwin.application.handlers;

import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.utils.AppState;

import jakarta.inject.Inject;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class RedoHandler  {
    @Inject
    protected AppState appState;

    @CanExecute
    private boolean canExecute() {
        return appState.isEditorPerspective();
    }

   @Execute
    public void execute() {
        // The canRedo check makes an invocation a no-op when there is nothing to redo.
        if (CommandsManager.getEditingDomain().getCommandStack().canRedo())
            CommandsManager.getEditingDomain().getCommandStack().redo();
    }

}
