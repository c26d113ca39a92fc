package com.quanotec.minetwin.application.createscenariowizard;

import com.quanotec.desktop.ui.editor.Page;
import com.quanotec.desktop.ui.editor.PageContainer;
import com.quanotec.minetwin.application.newproperty.PageSettings;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;

import java.util.List;

import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

/**
 * The abstract page class for setting the basic data of the scenario. Contains various pages for adding elements of
 * certain types depending on the way of working.
 */
public abstract class ScenarioGeneralSettingsDataPage extends WizardPage {

    /**
     * The scenario is wrapped in an observable because PageContainer.addPage expects an observable
     * value rather than a plain scenario.
     */
    private WritableValue<Scenario> scenarioObs = new WritableValue<>();

    /**
     * Constructor. Sets the scenario for which wizard works and sets necessary parameters.
     *
     * @param scenario the scenario for which wizard works
     */
    public ScenarioGeneralSettingsDataPage(Scenario scenario) {
        // JFace uses this fixed name to identify the page within the wizard.
        super("ScenarioGeneralSettingsDataPage");
        setTitle(MineTwinMessages.messages().GENERAL_SCENARIO_SETTINGS);
        setDescription(MineTwinMessages.messages().CREATE_SCENARIO_WIZARD__STEP_1);
        scenarioObs.setValue(scenario);
    }

    /**
     * Method creates page control elements.
     * Creates PageContainer, and PageSettings disabled Variation study button.
     * Then adds pages with scenario setting from getScenarioPages() method.
     *
     * @param parent the parent composite to contain the page control
     */
    @Override
    public void createControl(Composite parent) {
        PageContainer pageContainer = new PageContainer(parent);
        PageSettings pageSettings = new PageSettings();
        // The variation study button is hidden while the scenario is being created in the wizard.
        pageSettings.setVisibleVariationStudyButton(false);
        // Registered before any page is added, so the settings are already in place when each page
        // is created.
        pageContainer.registerService(PageSettings.class, pageSettings);
        // Each listed page class is added with the same observable, so every page edits one
        // scenario. The list order is the display order.
        getScenarioPages().forEach((Class<? extends Page<?>> cl) -> {
            pageContainer.addPage(cl, scenarioObs);
        });
        setControl(pageContainer.getCompositeForPages());
        // Marked complete at once, so this step never blocks Next or Finish.
        setPageComplete(true);
    }

    /**
     * Returns the pages for setting the parameters of the created scenario.
     * Each page describes the data for a separate type of element.
     *
     * @return pages for setting the parameters of the created scenario
     */
    protected abstract List<Class<? extends Page<?>>> getScenarioPages();
}
