package com.quanotec.minetwin.application.createscenariowizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.quanotec.desktop.ui.editor.Page;
import com.quanotec.minetwin.datamodel.BlastPeriod;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitFactory;

import java.util.List;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/** Needs a display (CI runs the tests under Xvfb). */
class CreateScenarioWizardTest {

	private static void press(ScenarioWizardTablePage<?> page, int item) {
		page.toolBar.getItem(item).notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * The tool bars of the wizard's steps add named rows to the scenario and copy one after its
	 * original; a blast period added later is linked to the mine areas entered before.
	 */
	@Test
	void theStepsBuildTheScenario() {
		Display display = Display.getDefault();
		Realm.runWithDefault(DisplayRealm.getRealm(display), () -> {
			Scenario scenario = OpenpitFactory.eINSTANCE.createOpenpitScenario();
			CreateScenarioWizard wizard = new CreateScenarioWizard(scenario) {
				@Override
				protected ScenarioGeneralSettingsDataPage getScenarioGeneralSettingsDataPage(Scenario scenario) {
					return new ScenarioGeneralSettingsDataPage(scenario) {
						@Override
						protected List<Class<? extends Page<?>>> getScenarioPages() {
							// The property pages need the property part's services (the main window).
							return List.of();
						}
					};
				}
			};
			Shell shell = new Shell(display);
			// As the wizard dialog does, without its progress part (whose icons need an SVG loader).
			wizard.addPages();
			wizard.createPageControls(shell);
			ScenarioMineAreasDataPage areas = (ScenarioMineAreasDataPage) wizard.getPages()[1];
			ScenarioBlastPeriodsDataPage blastPeriods = (ScenarioBlastPeriodsDataPage) wizard.getPages()[5];

			press(areas, 0);
			press(areas, 0);
			List<MineArea> added = List.copyOf(scenario.getMineAreas());
			assertNotEquals(added.get(0).getIdentifier(), added.get(1).getIdentifier());
			areas.tableView.setSelection(new StructuredSelection(added.get(0)));
			press(areas, 1);
			assertEquals(3, scenario.getMineAreas().size());
			assertEquals(added, List.of(scenario.getMineAreas().get(0), scenario.getMineAreas().get(2)));
			assertEquals(3, areas.tableView.getTable().getItemCount());

			press(blastPeriods, 0);
			BlastPeriod blastPeriod = scenario.getBlastPeriods().get(0);
			assertEquals(scenario.getMineAreas(), blastPeriod.getMineAreas());
			assertEquals(60.0, blastPeriod.getDuration());
			shell.dispose();
		});
	}
}
