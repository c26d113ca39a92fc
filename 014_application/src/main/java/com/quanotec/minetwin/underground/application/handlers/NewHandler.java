/*
 * Creates a new underground scenario through a wizard, saves it to a fresh file and opens that
 * file. execute first runs the save check on the current scenario. createNewScenario then fills in
 * defaults for dates, map zoom and scheduling, and lets the user edit the scenario in a wizard
 * that ignores Escape and Return. It saves the result under a free file name derived from the
 * final identifier. Subclasses can change where the scenario comes from and which wizard edits it
 * by overriding createScenario and initializeCreateScenarioWizard.
 */
package com.quanotec.minetwin.underground.application.handlers;

import com.quanotec.minetwin.application.parts.EditorPart;
import com.quanotec.minetwin.application.utils.IAppData;
import com.quanotec.minetwin.application.utils.IAppInfo;
import com.quanotec.minetwin.core.IScenarioCreator;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.datamodel.SchedulingMode;
import com.quanotec.minetwin.underground.application.createscenariowizard.CreateScenarioWizard;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundFactory;
import com.google.common.io.Files;

import jakarta.inject.Inject;

import java.time.LocalDateTime;
import java.time.temporal.ChronoField;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

public class NewHandler extends OpenHandler {
	@Inject
	protected IAppInfo appInfo;

	@Inject
	protected IAppData appData;

	@Inject
	protected IScenarioCreator<Scenario> scenarioCreator;

	@Execute
	public void execute(Shell shell, MApplication application, MWindow window) {
		if (appState.ensureCurrentScenarioIsSaved(shell, dataSource)) {
			// The free name from the product name only seeds the initial identifier, and the saved
			// file's name is computed again from the identifier the wizard ends with. When the
			// wizard is cancelled, filePath is null and is passed on to openFile unchanged.
			String filePath = createNewScenario(shell, getFreeNewFileName(appInfo.getFullProductName()));
			boolean editorPerspective = isActivePerspectiveContainsPart(EditorPart.class, application, window);
			openFile(shell, application, window, editorPerspective, filePath);
		}
	}

	protected Scenario createScenario() {
		return scenarioCreator.createScenario();
	}

	protected String createNewScenario(Shell shell, String pathToFile) {
		try {
			Scenario scenario = createScenario();
			scenario.setDescription("");
			// The identifier is the file name without its extension, so "/dir/Name.ext" gives
			// "Name".
			scenario.setIdentifier(Files.getNameWithoutExtension(pathToFile));

			// The final NANO_OF_DAY step on its own sets the whole time of day to midnight, which
			// also covers the earlier hour, minute and second settings.
			scenario.setBeginDate(
					LocalDateTime.now().with(ChronoField.DAY_OF_YEAR, 1).with(ChronoField.HOUR_OF_DAY, 0).with(ChronoField.MINUTE_OF_DAY, 0).with(ChronoField.SECOND_OF_DAY, 0).with(ChronoField.NANO_OF_DAY, 0)); // Begin date: first day of current year at zero time.
			scenario.setEndDate(
					LocalDateTime.now().with(ChronoField.DAY_OF_YEAR, 1).with(ChronoField.HOUR_OF_DAY, 0).with(ChronoField.MINUTE_OF_DAY, 0).with(ChronoField.SECOND_OF_DAY, 0).with(ChronoField.NANO_OF_DAY, 0).plusYears(1)); // End date: first day of next year at zero time.
			scenario.setBaseMapZoom(14);
			scenario.setSchedulingMode(SchedulingMode.BY_TARGET);
			scenario.setSchedulingPolicy(UndergroundFactory.eINSTANCE.createUndergroundTargetSchedulingPolicy());

			CreateScenarioWizard createScenarioWizard = initializeCreateScenarioWizard(scenario);
			// Escape and Return must not close the wizard dialog
			WizardDialog dialog = new WizardDialog(shell, createScenarioWizard) {
				@Override
				protected void configureShell(Shell newShell) {
					super.configureShell(newShell);
					// Setting doit to false cancels the traversal for exactly those two keys, so
					// pressing them does not trigger the dialog's default Cancel or Finish action.
					newShell.addListener(SWT.Traverse, e -> e.doit = (e.detail != SWT.TRAVERSE_ESCAPE && e.detail != SWT.TRAVERSE_RETURN));
				};
			};
			dialog.setMinimumPageSize(400, 400);
			// A cancelled wizard returns null before anything is saved.
			if (dialog.open() != Window.OK) {
				return null;
			}

			String savePath = getFreeNewFileName(appInfo.getFullProductName(), scenario.getIdentifier());
			dataSource.saveData(savePath, scenario);
			return savePath;
		} catch (Exception e) {
			// Any failure, including a failed save, is wrapped in an unchecked exception that
			// propagates to execute and out of it.
			throw new RuntimeException(e);
		}
	}

	protected CreateScenarioWizard initializeCreateScenarioWizard(Scenario scenario) {
		return new CreateScenarioWizard(scenario, appData);
	}

}
