/*
 * Lets the user pick a study file, loads it through a subclass-supplied serializer and shows it in
 * the study perspective, inside a StudyPart class chosen by the subclass. The file dialog opens in
 * the last directory recorded for the current perspective; cancelling passes null, and then
 * nothing happens. Two helpers save and load scenarios through the data source's transform.
 */
package com.quanotec.minetwin.application.handlers;

import com.quanotec.desktop.ui.studies.StudyPart;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.emf.excel.EMFExcelLoader;
import com.quanotec.minetwin.application.utils.AppState;
import com.quanotec.minetwin.application.utils.IDataSource;
import com.quanotec.minetwin.application.utils.MessageBoxFactory;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.studies.core.Study;
import com.quanotec.studies.result.StudySerializer;

import jakarta.inject.Inject;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractOpenStudyHandler {
	@Inject
	protected IEventBroker eventBroker;
	@Inject
	protected AppState appState;
	@Inject
	protected EModelService modelService;
	@Inject
	protected MessageManager messageManager;
	@Inject
	protected EPartService partService;
	@Inject
	protected IDataSource dataSource;

	/**
	 * Always enabled; the handler never disables itself.
	 */
	@CanExecute
	private boolean canExecute() {
		return true;
	}

	/**
	 * Return exact class of StudyPart that will be used to show Opened file content
	 * @return
	 */
	protected abstract Class<? extends StudyPart> studyPartClass();

	/**
	 * Create exact class of StudySerializer for loading
	 * @return
	 */
	protected abstract StudySerializer createStudySerializer();

	@Execute
	public void execute(Shell shell, MApplication application, MWindow window) {
		FileDialog dialog = new FileDialog(shell);

		String lastDirectory = appState.getRecentlyOpenedFilesManager().getLastDirectoryPath(appState.getCurrentPerspectiveId());
		if (lastDirectory != null) dialog.setFilterPath(lastDirectory);

		openFile(shell, application, window, dialog.open());
	}

	protected void openFile(Shell shell, MApplication mApplication, MWindow mWindow,
			String filePath) {
		// A failed load, signalled by a null study, leaves the perspective unchanged and shows an
		// error box instead.
		if (filePath != null) {
			StudySerializer studySerializer = createStudySerializer();
			Study study = studySerializer.load(filePath);
			if (study != null) {

				MPerspective targetPerspective = (MPerspective) modelService.find(appState.getPerspectiveStudyId(), mApplication);

				// appState is updated before the switch, so PERSPECTIVE_CHANGED listeners that
				// read appState see the study perspective.
				appState.setCurrentPerspective(targetPerspective);
				partService.switchPerspective(targetPerspective);
				eventBroker.send("PERSPECTIVE_CHANGED", targetPerspective);

				// The file path is attached only when showPart returns a part whose object is a
				// StudyPart; otherwise the path is not recorded.
				MPart part = messageManager.showPart(studyPartClass(), study, mWindow);
				Object object;
				if (part != null 
						&& (object = part.getObject()) instanceof StudyPart) {
					StudyPart studyPart = (StudyPart) object;
					studyPart.setStudyFilePath(filePath);
				}
			} else
				MessageBoxFactory.createMessageBox(shell, 65601, 
						MineTwinMessages.messages().TITLE_ERROR,
						MineTwinMessages.messages().STUDY_NOT_LOADED);
		}
	}

	/**
	 * The argument must be a Scenario, since it is cast before the saver is created; the result is
	 * whatever save reports.
	 */
	protected boolean trySaveScenario(EObject scenario, String filePath) {
		return dataSource.getTransform().createSaver(filePath, (Scenario)scenario).save();
	} 

	/**
	 * Returns the loaded root Scenario, or null when load reports failure.
	 */
	protected EObject tryLoadScenario(String filePath) {
		EMFExcelLoader<Scenario> loader = dataSource.getTransform().createLoader(filePath);
		boolean res = loader.load(false);

		return res ? loader.getRootObject() : null;
	}
}
