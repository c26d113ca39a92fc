/*
 * Serves as the base for e4 handlers that open a scenario workbook (.xlsx) chosen in a file
 * dialog. execute first asks for the current scenario to be saved, then openFile checks the path,
 * creates the editor part if needed, and loads the file through the subclass's data source inside
 * a progress dialog. Each loaded scenario is normalised, registered and announced by messages and
 * events, and outside the editor perspective onScenarioLoaded also builds and initialises an
 * experiment. The loader field carries the loader from the progress task to the error dialog and
 * is reset afterwards. Helpers pick free file names in a product folder under the user's home
 * directory.
 */
package com.quanotec.minetwin.application.handlers;

import com.quanotec.desktop.binding.RedrawRestrictionManager;
import com.quanotec.desktop.ui.dialogs.DialogUtils;
import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.desktop.utils.RecentlyOpenedFilesManager;
import com.quanotec.emf.excel.EMFExcelLoader;
import com.quanotec.engine.service.IEngineService;
import com.quanotec.minetwin.application.GeometryChangeManager;
import com.quanotec.minetwin.application.IEditorPartsManager;
import com.quanotec.minetwin.application.parts.EditorPart;
import com.quanotec.minetwin.application.parts.tree.TreeElementType;
import com.quanotec.minetwin.application.utils.AppState;
import com.quanotec.minetwin.application.utils.IAppData;
import com.quanotec.minetwin.application.utils.IDataSource;
import com.quanotec.minetwin.application.utils.MessageBoxFactory;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.core.AbstractExperiment;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.FuelEnergySource;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;

import jakarta.inject.Inject;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.math3.distribution.ConstantRealDistribution;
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
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractOpenHandler
{
	@Inject
	protected IAppData appData;

	@Inject
	protected IEventBroker eventBroker;

	@Inject
	protected AppState appState;

	@Inject
	protected IEngineService engineService;

	@Inject
	protected EModelService modelService;

	@Inject
	protected MessageManager messageManager;

	@Inject
	protected EPartService partService;

	@Inject
	protected RedrawRestrictionManager redrawRestrictionManager;

	@Inject
	protected IEditorPartsManager editorTreeViewExtractor;

	@Inject
	protected GeometryChangeManager massChangeManager;

	/**
	 * This field is written inside the progress task, read afterwards for the error dialog, and
	 * set back to null at the end of openFile.
	 */
	protected EMFExcelLoader<Scenario> loader;

	protected abstract IDataSource getDataSource();

	protected abstract AbstractExperiment createExperiment(Scenario scenario);

	protected abstract EPartService getPartService();

	/**
	 * The handler is enabled only while appState reports the editor perspective.
	 */
	@CanExecute
	private boolean canExecute()
	{
		return appState.isEditorPerspective();
	}


	@Execute
	public void execute(Shell shell, MApplication application, MWindow window)
	{

		if (appState.ensureCurrentScenarioIsSaved(shell, getDataSource()))
		{
			// This is computed before the dialog opens and decides both the validation mode and
			// whether an experiment is built.
			boolean editorPerspective = isActivePerspectiveContainsPart(EditorPart.class, application, window);

			FileDialog dialog = new FileDialog(shell);
			String lastDirectory = appState.getRecentlyOpenedFilesManager().getLastDirectoryPath(appState.getCurrentPerspectiveId());
			if (lastDirectory != null){
				dialog.setFilterPath(lastDirectory);
			}
			// SWT's FileDialog.open returns null when the dialog is cancelled, and openFile does
			// nothing for a null path.
			this.openFile(shell, application, window, editorPerspective, dialog.open());
		}
	}
	/**
	 * For every truck and loader type whose energy source is fuel-based, a missing fueling
	 * preparation duration is filled with a constant zero distribution.
	 */
	protected void converterScenario(Scenario scenario){
		if (scenario == null){
			return;
		}
		scenario.getTruckTypes().stream()
				.filter(type -> type.getEnergySource() instanceof FuelEnergySource)
				.forEach(type -> setConstant(DatamodelPackage.Literals.FUEL_ENERGY_SOURCE__FUELING_PREPARATION_DURATION, type.getEnergySource(), 0));
		scenario.getLoaderTypes().stream()
				.filter(type -> type.getEnergySource() instanceof FuelEnergySource)
				.forEach(type -> setConstant(DatamodelPackage.Literals.FUEL_ENERGY_SOURCE__FUELING_PREPARATION_DURATION, type.getEnergySource(), 0));
	}

	protected void setConstant(EStructuralFeature feature, EObject obj, double value){
	    // Only an unset feature is written, so existing values are kept and repeated calls change
	    // nothing.
	    if (obj.eGet(feature) == null){
	        ConstantRealDistribution constant = new ConstantRealDistribution(value);
	        obj.eSet(feature, constant);
        }
    }

	protected void openFile(Shell shell, MApplication application, MWindow window, boolean editorPerspective, String filePath){
		if (filePath != null)
		{
			IDataSource dataSource = getDataSource();
			// The extension is added only when missing, so "plan" becomes "plan.xlsx" and
			// "plan.xlsx" stays as it is.
			String modifiedFilePath = filePath.endsWith(".xlsx") ? filePath : filePath.concat(".xlsx");
			if(!checkFile(modifiedFilePath)){
				MessageBoxFactory.createMessageBox(shell, 65601,
						MineTwinMessages.messages().TITLE_ERROR, String.format(MineTwinMessages.messages().FILEPATH_IS_NOT_EXISTS, modifiedFilePath));
				// When the path is not an existing file, an error box is shown and the path is
				// dropped from the recent-files list of the current perspective.
				appState.getRecentlyOpenedFilesManager().removeString(modifiedFilePath,
						RecentlyOpenedFilesManager.PathType.FILE, appState.getCurrentPerspectiveId());
				return;
			}

			MPart editorPart = (MPart) modelService.find("com.quanotec.minetwin.application.part.graphicaleditor", application);
			// If the editor part exists but has not been instantiated, it is created in CREATE
			// state before any scenario messages are posted.
			if (editorPart != null && editorPart.getObject() == null)
			{
				partService.showPart(editorPart, EPartService.PartState.CREATE);
			}

			// A lambda can only capture effectively final locals, so this holder carries the
			// validation result out of the progress task.
			final AtomicBoolean excelLoaderValid = new AtomicBoolean(true);
			DialogUtils.showProgressDialog(MineTwinMessages.messages().SCENARIO_LOADING,
					() ->
					{
						loader = dataSource.load(modifiedFilePath);
						// The second argument is true when not in the editor perspective.
						excelLoaderValid.set(dataSource.isExcelLoaderValid(loader, !editorPerspective, false));
						if (loader != null && loader.getRootObject() != null && editorPerspective || excelLoaderValid.get())
						{
							Scenario scenario = loader.getRootObject();
							converterScenario(scenario);

							dataSource.registerScenario(scenario, modifiedFilePath);

							// Redraw stays restricted while the load messages are posted, and it
							// is lifted once the progress dialog returns, whether or not this
							// branch ran.
							redrawRestrictionManager.setRedrawRestricted(true);
							messageManager.post("NEW_SCENARIO_LOADED", scenario);
							massChangeManager.onScenarioLoaded(scenario);
							if (!editorPerspective)
							{
								this.onScenarioLoaded(scenario);
							}
							eventBroker.send("PROPERTY_SELECTION_CHANGED", scenario);
							eventBroker.send("CHANGE_VISIBILITY_GROUP", TreeElementType.getTreeElementType(scenario));
						}
					});
			redrawRestrictionManager.setRedrawRestricted(false);

			if (!excelLoaderValid.get())
			{
				// The dialog's button reads OK in the editor perspective and CANCEL otherwise.
				dataSource.showErrorsDialog(loader, !editorPerspective, true, editorPerspective ? MineTwinMessages.messages().OK : MineTwinMessages.messages().CANCEL);
			}
			Utils.showPart(application, modelService, partService, editorTreeViewExtractor.getTreePartClass());
			loader = null;
		}

	}


	/**
	 * Creates the experiment, initialises it with the engine, and stores it as the single
	 * experiment. It then sets the time window from the scenario dates, forwards each schedule
	 * update as SHOW_SCHEDULE, and finally posts the model.
	 */
	protected void onScenarioLoaded(Scenario scenario)
	{
		AbstractExperiment experiment = createExperiment(scenario);
		experiment.initialize(engineService.getEngine());
		appData.setSingleExperiment(experiment);

		appState.setBeginTimeWindow(scenario.getBeginDate());
		appState.setEndTimeWindow(scenario.getEndDate());

		experiment.getModel().addScheduleUpdateHandler(schedule ->
		{
			messageManager.post("SHOW_SCHEDULE", schedule);
		});
		messageManager.post("SHOW_MODEL", experiment.getModel());
	}

	/**
	 * Returns true if any part from the subclass's part service has a contribution URI that
	 * contains the class's simple name and belongs to the active perspective, and returns false
	 * when that service is null.
	 */
	public boolean isActivePerspectiveContainsPart(Class<?> partClass, MApplication application, MWindow window)
	{
		EPartService partService = this.getPartService();
		if (partService == null)
		{
			return false;
		}
		MPerspective activePerspective = modelService.getActivePerspective(window);
		if (partService.getParts().stream()
				.filter(mp -> mp.getContributionURI().contains(partClass.getSimpleName()))
				.filter(mp -> modelService.getPerspectiveFor(mp) == activePerspective).count() > 0)
		{
			return true;
		}
		return false;
	}

	protected String getProductFolderInUserDirectory(String nameProduct){
		String newScenarioFolderPath = System.getProperty("user.home") + File.separator + nameProduct;

		File newScenarioFolder = new File(newScenarioFolderPath);
		// The return value of mkdirs is ignored, so the path is returned whether or not a folder
		// was created.
		newScenarioFolder.mkdirs();
		return newScenarioFolderPath;
	}

	/**
	 * Names are probed until one is not an existing file, so fileName "Pit" tries "Pit.xlsx", then
	 * "Pit (1).xlsx", then "Pit (2).xlsx". Without a name, product "P" tries "New Scenario P
	 * .xlsx", then "New Scenario P 1.xlsx".
	 */
	protected String getFreeNewFileName(String nameProduct, String fileName){
		String newScenarioFolderPath = getProductFolderInUserDirectory(nameProduct);
		int fileIndex = 0;
		String fullPath;
		if (fileName != null && !fileName.isEmpty()){
			do {
				String name = fileName + (fileIndex > 0 ? " (" + fileIndex + ")" : "") + ".xlsx";
				fullPath = newScenarioFolderPath + File.separator + name;
				fileIndex++;
			} while (checkFile(fullPath));
		} else {
			do {
				fileName = "New Scenario " + nameProduct + " " + (fileIndex > 0 ? fileIndex : "") + ".xlsx";
				fullPath = newScenarioFolderPath + File.separator + fileName;
				fileIndex++;
			} while (checkFile(fullPath));
		}
		return fullPath;
	};

	protected String getFreeNewFileName(String nameProduct){
		return getFreeNewFileName(nameProduct, null);
	};

	/**
	 * Picks a free name in the product folder, then creates an empty file there.
	 */
	protected String createNewFile(String nameProduct){
		String fullPath = getFreeNewFileName(nameProduct);
		createFile(fullPath);
		return fullPath;
	}

	protected String createNewFile(String nameProduct, String fileName){
		String fullPath = getFreeNewFileName(nameProduct, fileName);
		createFile(fullPath);
		return fullPath;
	}

	protected String createFile (String nameFile){
		try {
			File file = new File(nameFile);
			// The boolean result of createNewFile is ignored, and any exception is rethrown
			// wrapped in a RuntimeException.
			file.createNewFile();
			return file.getAbsolutePath();
		}catch (Exception e){
			throw new RuntimeException(e);
		}
	}

	protected boolean checkFile(String filePath){
		File file = new File(filePath);
		// Only an existing regular file counts, so a directory at the path gives false.
		if (!file.exists()|| !file.isFile()){
			return false;
		}
		return true;
	}
}
