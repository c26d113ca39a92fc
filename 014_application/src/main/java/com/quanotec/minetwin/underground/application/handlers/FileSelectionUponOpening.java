/*
 * Startup lifecycle hooks for the workbench. After the context is created, it starts the JavaFX
 * toolkit. While the model is being assembled, it sets the title icon, cloud URL and license
 * servers, copies perspectives from snippets, hides the modeling toolbar and checks the current
 * language's menu item. Once startup completes, a listener starts a license check and installs a
 * close handler that ensures the current scenario is saved. The same listener may check for
 * updates and syncs the detailed-statistics menu item.
 */
package com.quanotec.minetwin.underground.application.handlers;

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

public class FileSelectionUponOpening {
	@Inject
	protected IDataSource dataSource;
	@Inject
	private AppState appState;
	@Inject
	private IAppInfo appInfo;
	@Inject
	private MessageManager messageManager;
	
	@PostContextCreate
	void postContextCreate(IApplicationContext appContext, Display display, IEclipseContext context) {
		// The toolkit runs on this thread; this product bundle's class loader holds the parts' images.
		JavaFxToolkit.startOnUiThread(display, getClass().getClassLoader());
	}

	@ProcessAdditions
	public void processAdditions(IEventBroker eventBroker, MApplication app, EModelService modelService, Display display,
			EPartService partService, IEclipseContext context) {
		PlatformImages.TITLE_ICON = appInfo.getApplicationIcon();
		CloudServer.instance().setUrl(appInfo.getCloudServerUrl());
		List<String> licenseServers = appInfo.getLicenseServers();
		// Servers are overridden only when the product lists at least one; an empty list leaves
		// the license singleton as it was.
		if(!licenseServers.isEmpty()) {
			AmalgamaLicense.instance().setServers(licenseServers);
		}

		// Uses ResetPerspectiveHandler's stack id, so both work on the same perspective stack.
		PerspectiveUtils.copyAllPerspectivesFromSnippets(modelService, app, ResetPerspectiveHandler.PERSPECTIVE_STACK_ID);

		MWindow mainWindow = PerspectiveUtils.getMainWindow(appState, modelService, app);
		OpenPerspectiveHandler.setVisibleForModelingToolBar(false, modelService, mainWindow);

    	// Matches menu items by the language command parameter against the current locale, so one
    	// language entry shows as checked.
    	AbstractSetLanguageHandler.selectExactlyOneModeMenuItem(
		    	modelService,
		    	mainWindow, 
		    	CurrentLocale.getCurrentLocale(context),
		    	"com.quanotec.minetwin.underground.application.menu.menulabellanguage",
		    	"com.quanotec.minetwin.underground.application.commandparameter.language");
	
		// Deferred until startup completes, when the main window has its context and main menu for
		// the lookups below.
		eventBroker.subscribe(UIEvents.UILifeCycle.APP_STARTUP_COMPLETE, event -> {
			License.checkLicenseInBackground(	appInfo, appInfo.getLicenseServers(), messageManager);
			// The handler's boolean decides whether the window may close, so false from
			// ensureCurrentScenarioIsSaved keeps it open. The temporary shell is disposed in
			// finally even if the check throws.
			mainWindow.getContext().set(IWindowCloseHandler.class, (IWindowCloseHandler)w->{
				Shell shell = new Shell();
				try {
					return appState.ensureCurrentScenarioIsSaved(shell, dataSource);
				} finally {
					shell.dispose();
				}
			});
			// Check for updates
			if(appInfo.supportsCheckForUpdateOnStartup()){
				String updateRepositoryUrl = appInfo.getP2RepositoryForUpdate();
				String menuItemId = appInfo.getCheckForUpdatesOnStartupMenuItemId();
				// Update checks run only on Windows and only when the product supplies both a
				// repository URL and a menu item id.
				if(updateRepositoryUrl != null && menuItemId != null && OperatingSystemUtils.isWindows()) {
					AppUpdateSettings appUpdateSettings = new AppUpdateSettings(appInfo.getProductID());
					if(appUpdateSettings.checkForUpdatesOnStartupEnabled()) {
						// Mark the check-on-startup menu item as selected
						MUIElement element; 
						if((element = modelService.find(menuItemId, mainWindow.getMainMenu())) instanceof MHandledMenuItem) {
							MHandledMenuItem menuItem = (MHandledMenuItem) element;
							menuItem.setSelected(true);
						}									
						// DO_NOT_SHOW_MESSAGE keeps the startup check silent when nothing new is
						// found.
						UpdatesChecker.checkForUpdates(new Shell(), mainWindow.getContext().get(IWorkbench.class), mainWindow.getContext().get(UISynchronize.class), updateRepositoryUrl, UpdatesChecker.ActionIfNoUpdatesFound.DO_NOT_SHOW_MESSAGE); 
					}
				}
			}
			String detailedStatisticsItemId = "com.quanotec.minetwin.application.handledmenuitem.run_with_detailed_statistics";
			MUIElement element; 
			// Sets the toggle's check mark from DetailedStatisticsManager for this product on
			// every start.
			if(detailedStatisticsItemId != null && 
					(element = modelService.find(detailedStatisticsItemId, mainWindow.getMainMenu())) instanceof MHandledMenuItem) {
				MHandledMenuItem menuItem = (MHandledMenuItem) element;
				menuItem.setSelected(DetailedStatisticsManager.isDetailedStatisticsEnabled(appInfo.getProductID()));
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
