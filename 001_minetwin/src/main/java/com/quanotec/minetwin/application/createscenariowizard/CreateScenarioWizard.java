package com.quanotec.minetwin.application.createscenariowizard;

import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;

import org.eclipse.jface.wizard.Wizard;

/**
 * The base class of the wizard for creating a scenario. The steps of the
 * wizard are determined in the method {@link CreateScenarioWizard#addPages}
 */
public abstract class CreateScenarioWizard extends Wizard {

    /**
     * The same instance is passed to every page in addPages, so all pages edit one shared scenario
     * and getScenario returns it with their changes.
     */
    protected Scenario scenario;

    /**
     * Constructor. Sets the scenario for which the wizard works and sets necessary parameters.
     *
     * @param scenario the scenario for which wizard works
     */
    public CreateScenarioWizard(Scenario scenario) {
        this.scenario = scenario;
        // Makes the JFace wizard dialog reserve a progress monitor area, so work started through
        // the wizard container can report progress.
        setNeedsProgressMonitor(true);
    }

    /**
     * Returns a scenario for which wizard was created
     *
     * @return scenario
     */
    public Scenario getScenario() {
        return scenario;
    }

    /**
     * Returns the wizard window title.
     *
     * @return wizard window title
     */
    @Override
    public String getWindowTitle() {
        // Built from two localized strings joined by a single space, so the word order is the same
        // in every language.
        return MineTwinMessages.messages().NEW + " " + MineTwinMessages.messages().OBJECT_SCENARIO;
    }

    /**
     * Adds the wizard steps.
     */
    @Override
    public void addPages() {
        // The order of the addPage calls is the step order and matches the STEP_n descriptions.
        // Mine areas must come before blast periods, because a new blast period copies the mine
        // areas that already exist.
        addPage(getScenarioGeneralSettingsDataPage(scenario));
        addPage(new ScenarioMineAreasDataPage(scenario));
        addPage(new ScenarioZonesDataPage(scenario));
        addPage(new ScenarioOreTypesDataPage(scenario));
        addPage(new ScenarioMaterialsDataPage(scenario));
        addPage(new ScenarioBlastPeriodsDataPage(scenario));
        addPage(new ScenarioShiftsDataPage(scenario));
    }

    /**
     * Returns the page for setting the parameters of the created scenario.
     *
     * @param scenario a scenario for which the wizard works
     * @return page for setting the parameters of the scenario
     */
    protected abstract ScenarioGeneralSettingsDataPage getScenarioGeneralSettingsDataPage(Scenario scenario);

    /**
     * The execution of this method is determined by each subclass by itself, depending on the way of the wizard
     * execution. Therefore, the method performFinish by default just returns true.
     *
     * @return true if wizard was finished of false in other cases
     */
    @Override
    public boolean performFinish() {
        // Implemented in the successor
        return true;
    }

}
