/*
 * Save As. It reuses save from SaveHandler, asks for an .xlsx path, and renames the scenario's
 * identifier to the file's base name before saving. On success it records the new path in the app
 * data and in the recent-files list for the current perspective. On failure it restores the old
 * identifier. The window title is refreshed afterwards in either case.
 */
package com.quanotec.minetwin.application.handlers;

import com.quanotec.desktop.utils.RecentlyOpenedFilesManager;
import com.quanotec.minetwin.application.utils.AppState;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.google.common.io.Files;

import jakarta.inject.Inject;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class SaveAsHandler<S extends Scenario> extends SaveHandler<S> {
    @Inject
    protected AppState appState;

    @CanExecute
    private boolean canExecute() {
        return appState.isEditorPerspective();
    }

    @Execute
    public void execute(Shell shell, MWindow window) {
        if (appData.getScenario() == null) {
            MessageDialog.openWarning(shell, MineTwinMessages.messages().SAVE_FILE_ERROR,
                    MineTwinMessages.messages().FILE_IS_NOT_SAVED + "." + System.lineSeparator() + MineTwinMessages.messages().SCENARIO_IS_NOT_SELECTED);
        } else {
            FileDialog dialog = new FileDialog(shell, SWT.SAVE);

            // The file dialog opens in the last directory recorded for the current perspective, if
            // there is one.
            String lastDirectory = appState.getRecentlyOpenedFilesManager().getLastDirectoryPath(appState.getCurrentPerspectiveId());
            if (lastDirectory != null) {
                dialog.setFilterPath(lastDirectory);
            }

            dialog.setFilterExtensions(new String[]{"*.xlsx"});
            String filePath = dialog.open();
            if (filePath != null) {
                // The extension is appended only when missing: "plan" becomes "plan.xlsx", while
                // "plan.xlsx" stays as it is.
                String modifiedFilePath = filePath.endsWith(".xlsx") ? filePath : filePath.concat(".xlsx");
                // The identifier is set before saving so the written file carries the new name,
                // for example "plan" for "/data/plan.xlsx".
                String fileName = Files.getNameWithoutExtension(modifiedFilePath);
                String oldFileName = appData.getScenario().getIdentifier();
                appData.getScenario().setIdentifier(fileName);
                boolean result = save(appData.getScenario(), modifiedFilePath);
                if (result) {
                    appData.setFilePath(modifiedFilePath);
                    appState.getRecentlyOpenedFilesManager().saveString(modifiedFilePath, RecentlyOpenedFilesManager.PathType.FILE, appState.getCurrentPerspectiveId());
                } else {
                    // Restores the old identifier so a failed save leaves the scenario's name
                    // unchanged.
                    appData.getScenario().setIdentifier(oldFileName);
                }
            }
            // The title is refreshed even when the file dialog was cancelled.
            Utils.updateWindowTitle(window, appData);
        }
    }

}
