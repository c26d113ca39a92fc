/*
 * Workbench lifecycle hooks that prepare the main window at startup. postContextCreate starts the
 * JavaFX toolkit on the display thread. processAdditions sets global singletons (title icon, cloud
 * server URL, license servers), copies perspectives into the perspective stack, hides the modeling
 * toolbar and restores the language menu selection. It defers the rest to an APP_STARTUP_COMPLETE
 * subscription: the background license check, a close handler that guards unsaved scenarios, an
 * optional update check, and restoring the detailed-statistics menu tick. The subscribing lambda
 * captures mainWindow, so every deferred step acts on the window resolved during processAdditions.
 */
package com.quanotec.minetwin.openpit.application.handlers;

import com.quanotec.desktop.updater.AppUpdateSettings;
import com.quanotec.desktop.updater.UpdatesChecker;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.license.AmalgamaLicense;
import com.quanotec.licensemanager.License;
import com.quanotec.minetwin.application.handlers.AbstractSetLanguageHandler;
import com.quanotec.minetwin.application.utils.AppState;
import com.quanotec.minetwin.application.utils.CurrentLocale;
import com.quanotec.minetwin.application.utils.DetailedStatisticsManager;
import com.quanotec.minetwin.application.utils.IAppInfo;
import com.quanotec.minetwin.application.utils.IDataSource;
import com.quanotec.minetwin.application.utils.JavaFxToolkit;
import com.quanotec.minetwin.application.utils.PerspectiveUtils;
import com.quanotec.studies.remote.CloudServer;
import com.quanotec.utils.OperatingSystemUtils;

import jakarta.inject.Inject;

import java.util.List;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.model.application.ui.menu.MHandledMenuItem;
import org.eclipse.e4.ui.workbench.IWorkbench;
import org.eclipse.e4.ui.workbench.UIEvents;
import org.eclipse.e4.ui.workbench.lifecycle.PostContextCreate;
import org.eclipse.e4.ui.workbench.lifecycle.PreSave;
import org.eclipse.e4.ui.workbench.lifecycle.ProcessAdditions;
import org.eclipse.e4.ui.workbench.lifecycle.ProcessRemovals;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.e4.ui.workbench.modeling.IWindowCloseHandler;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Lifecycle component that prepares the application window at startup
 * and performs license, update and statistics setup once startup completes.
 */
public class FileSelectionUponOpening {

    @Inject
    private AppState appState;

    @Inject
    private IAppInfo appInfo;

    @Inject
    private IDataSource dataSource;

    @Inject
    private MessageManager messageManager;

    @PostContextCreate
    public void postContextCreate(IApplicationContext appContext, Display display, IEclipseContext context) {
        // The toolkit runs on this thread; this product bundle's class loader holds the parts' images.
        JavaFxToolkit.startOnUiThread(display, getClass().getClassLoader());
    }

    @ProcessAdditions
    public void processAdditions(
            IEventBroker eventBroker,
            MApplication app,
            EModelService modelService,
            Display display,
            EPartService partService,
            IEclipseContext context) {

        // Assign icon, cloud server and license servers
        PlatformImages.TITLE_ICON = appInfo.getApplicationIcon();
        CloudServer.instance().setUrl(appInfo.getCloudServerUrl());
        List<String> licenseServers = appInfo.getLicenseServers();
        // An empty list leaves the license singleton's current servers in place instead of
        // replacing them with nothing.
        if (!licenseServers.isEmpty()) {
            AmalgamaLicense.instance().setServers(licenseServers);
        }

        // Copy perspectives from snippets
        PerspectiveUtils.copyAllPerspectivesFromSnippets(modelService, app, ResetPerspectiveHandler.PERSPECTIVE_STACK_ID);
        // Resolved after the perspectives are copied, and reused by every later step, including
        // the deferred handler.
        MWindow mainWindow = PerspectiveUtils.getMainWindow(appState, modelService, app);

        // Hide Toolbar for Modeling perspective
        OpenPerspectiveHandler.setVisibleForModelingToolBar(false, modelService, mainWindow);

        // Restore language selection
        AbstractSetLanguageHandler.selectExactlyOneModeMenuItem(
                modelService,
                mainWindow,
                CurrentLocale.getCurrentLocale(context), "com.quanotec.minetwin.openpit.application.menu.menulabellanguage",
                    "com.quanotec.minetwin.openpit.application.commandparameter.language");

        // Check license
        eventBroker.subscribe(UIEvents.UILifeCycle.APP_STARTUP_COMPLETE, event -> {
            License.checkLicenseInBackground(appInfo, appInfo.getLicenseServers(), messageManager);

            // The workbench consults the IWindowCloseHandler in the window context before closing.
            // When ensureCurrentScenarioIsSaved returns false, the window stays open.
            mainWindow.getContext().set(IWindowCloseHandler.class, (IWindowCloseHandler) window -> {
                // A temporary shell parents any save prompt and is disposed in finally, even if
                // the save check throws.
                Shell shell = new Shell();
                try {
                    return appState.ensureCurrentScenarioIsSaved(shell, dataSource);
                } finally {
                    shell.dispose();
                }
            });

            // Check for update at start
            if (appInfo.supportsCheckForUpdateOnStartup()) {
                String updateRepositoryUrl = appInfo.getP2RepositoryForUpdate();
                String menuItemId = appInfo.getCheckForUpdatesOnStartupMenuItemId();
                // The update check runs only when there is a repository URL, a menu item to
                // reflect the setting, and a Windows host.
                if (updateRepositoryUrl != null && menuItemId != null && OperatingSystemUtils.isWindows()) {
                    AppUpdateSettings updateSettings = new AppUpdateSettings(appInfo.getProductID());
                    if (updateSettings.checkForUpdatesOnStartupEnabled()) {
                        MUIElement element;
                        // find may return null or some other element type, and instanceof is false
                        // for both. The tick is set only when a handled menu item is found, while
                        // the update check below runs either way.
                        if ((element = modelService.find(menuItemId, mainWindow.getMainMenu())) instanceof MHandledMenuItem) {
                            MHandledMenuItem menuItem = (MHandledMenuItem) element;
                            menuItem.setSelected(true);
                        }

                        // DO_NOT_SHOW_MESSAGE keeps a startup check silent when no update exists.
                        // The workbench and UISynchronize are taken from the main window's
                        // context.
                        UpdatesChecker.checkForUpdates(
                                new Shell(),
                                mainWindow.getContext().get(IWorkbench.class),
                                mainWindow.getContext().get(UISynchronize.class),
                                updateRepositoryUrl,
                                UpdatesChecker.ActionIfNoUpdatesFound.DO_NOT_SHOW_MESSAGE);
                    }
                }
            }

            // Set detailed statistics
            final String itemID = "com.quanotec.minetwin.application.handledmenuitem.run_with_detailed_statistics";

            if (itemID != null) {
                MUIElement element;
                // The tick mirrors the stored detailed-statistics setting for this product ID, the
                // same flag ConvertHandler passes into each Experiment. If the item is not found,
                // the menu is left as it is.
                if ((element = modelService.find(itemID, mainWindow.getMainMenu())) instanceof MHandledMenuItem) {
                    MHandledMenuItem menuItem = (MHandledMenuItem) element;
                    menuItem.setSelected(DetailedStatisticsManager.isDetailedStatisticsEnabled(appInfo.getProductID()));
                }
            }
        });
    }

    @PreSave
    void preSave(IApplicationContext appContext, Display display) {

    }

    @ProcessRemovals
    void processRemovals(IEclipseContext workbenchContext) {

    }
}
