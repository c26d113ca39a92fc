/*
 * Open-pit version of the scenario creation wizard. It hands the scenario to the inherited wizard
 * and keeps the app data itself. It replaces the general-settings page with one whose list of
 * scenario page classes includes the open-pit main page and the open-pit scheduling page.
 */
package com.quanotec.minetwin.openpit.application.createscenariowizard;

import com.quanotec.desktop.ui.editor.Page;
import com.quanotec.desktop.utils.DisplayUtils;
import com.quanotec.minetwin.application.createscenariowizard.ScenarioGeneralSettingsDataPage;
import com.quanotec.minetwin.application.newproperty.pages.ScenarioAdvancedPage;
import com.quanotec.minetwin.application.newproperty.pages.ScenarioMapPage;
import com.quanotec.minetwin.application.newproperty.pages.WizardIdentifiedObjectPage;
import com.quanotec.minetwin.application.newproperty.pages.WizardScenarioEnergyExpensesPage;
import com.quanotec.minetwin.application.utils.IAppData;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.openpit.application.newproperty.pages.OpenPitScenarioSchedulingPage;
import com.quanotec.minetwin.openpit.application.newproperty.pages.OpenpitScenarioMainPage;

import java.util.ArrayList;
import java.util.List;

public class CreateScenarioWizard
		extends com.quanotec.minetwin.application.createscenariowizard.CreateScenarioWizard {

	static protected int EDITORS_WIDTH = DisplayUtils.getRelativeSize(300);
	protected IAppData appData;

	/**
	 * Only the scenario reaches the inherited constructor. The app data goes into the protected
	 * field instead, so it is there for this class and any subclass.
	 */
	public CreateScenarioWizard(Scenario scenario, IAppData appData) {
		super(scenario);
		this.appData = appData;
	}

	@Override
	protected ScenarioGeneralSettingsDataPage getScenarioGeneralSettingsDataPage(Scenario scenario) {
		// The anonymous subclass overrides only the page list and leaves the rest of the settings
		// page as inherited.
		return new ScenarioGeneralSettingsDataPage(scenario) {

			@Override
			protected List<Class<? extends Page<?>>> getScenarioPages() {
				// A new list is built on each call, in a fixed order. Reordering the adds changes
				// the order the settings page receives, and dropping one removes that page class
				// from the list.
				List<Class<? extends Page<?>>> pages = new ArrayList<>();
				pages.add(WizardIdentifiedObjectPage.class);
				pages.add(OpenpitScenarioMainPage.class);
				pages.add(OpenPitScenarioSchedulingPage.class);
				pages.add(ScenarioAdvancedPage.class);
				pages.add(WizardScenarioEnergyExpensesPage.class);
				pages.add(ScenarioMapPage.class);
				return pages;
			}
		};
	}

}
