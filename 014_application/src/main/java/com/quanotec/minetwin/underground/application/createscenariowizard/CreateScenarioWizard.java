/*
 * Adapts the shared scenario-creation wizard for underground mines. It replaces the
 * general-settings page with one whose scenario page list includes the underground main and
 * scheduling pages. The application data passed to the constructor is kept in a protected field.
 */
package com.quanotec.minetwin.underground.application.createscenariowizard;

import com.quanotec.desktop.ui.editor.Page;
import com.quanotec.desktop.utils.DisplayUtils;
import com.quanotec.minetwin.application.createscenariowizard.ScenarioGeneralSettingsDataPage;
import com.quanotec.minetwin.application.newproperty.pages.ScenarioAdvancedPage;
import com.quanotec.minetwin.application.newproperty.pages.WizardIdentifiedObjectPage;
import com.quanotec.minetwin.application.newproperty.pages.WizardScenarioEnergyExpensesPage;
import com.quanotec.minetwin.application.utils.IAppData;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.underground.application.newproperty.pages.UndergroundScenarioMainPage;
import com.quanotec.minetwin.underground.application.newproperty.pages.UndergroundScenarioSchedulingPage;

import java.util.ArrayList;
import java.util.List;

public class CreateScenarioWizard extends com.quanotec.minetwin.application.createscenariowizard.CreateScenarioWizard {

	protected IAppData appData;

	/**
	 * Computed once at class load by passing 300 through DisplayUtils.getRelativeSize.
	 */
	protected static int EDITORS_WIDTH = DisplayUtils.getRelativeSize(300);

	public CreateScenarioWizard(Scenario scenario, IAppData appData) {
		super(scenario);
		this.appData = appData;
	}

	/**
	 * Returns an anonymous subclass of ScenarioGeneralSettingsDataPage, so only the list of
	 * scenario pages differs from the base page.
	 */
	@Override
	protected ScenarioGeneralSettingsDataPage getScenarioGeneralSettingsDataPage(Scenario scenario) {
		return new ScenarioGeneralSettingsDataPage(scenario) {

			@Override
			protected List<Class<? extends Page<?>>> getScenarioPages() {
				List<Class<? extends Page<?>>> list = new ArrayList<>();
				list.add(WizardIdentifiedObjectPage.class);
				list.add(UndergroundScenarioMainPage.class);
				list.add(UndergroundScenarioSchedulingPage.class);
				list.add(ScenarioAdvancedPage.class);
				list.add(WizardScenarioEnergyExpensesPage.class);
				return list;
			}
		};
	}

}
