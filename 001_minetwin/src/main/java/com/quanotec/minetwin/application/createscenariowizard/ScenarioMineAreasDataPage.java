package com.quanotec.minetwin.application.createscenariowizard;

import com.quanotec.desktop.ui.tables.EMFTable;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;

import java.util.function.Supplier;

import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Wizard's page for setting the parameters of a scenario elements of MineArea type. An element of MineArea type is
 * a part of the scenario wizard's page that allows you to add, remove and edit existing MineArea elements of the
 * scenario.
 */
public class ScenarioMineAreasDataPage extends ScenarioWizardIdentifiedObjectTablePage<MineArea> {

    /**
     * Constructor. Sets the input the scenario to which the settings are being made and sets the necessary parameters
     * for the page.
     *
     * @param scenario a scenario for which parameters are set on the page
     */
    public ScenarioMineAreasDataPage(Scenario scenario) {
        // The base class works on this scenario and the scenario feature returned by
        // getElementsFeature.
        super(scenario);
    }

    /**
     * Creates additional columns in the table to edit the element parameters of MineArea type.
     *
     * @param tableView the table for displaying and editing elements of MineArea type
     */
    @Override
    protected void createAdditionalColumns(EMFTable<MineArea> tableView) {
        // Mine areas get only the base columns and have no extra columns of their own.
        super.createAdditionalColumns(tableView);
    }

    /**
     * Returns the scenario feature that holds the page elements.
     *
     * @return the scenario feature that holds the page elements
     */
    @Override
    protected EStructuralFeature getElementsFeature() {
        // Blast periods created on a later step copy the contents of this list, so the areas
        // entered here become their default links.
        return DatamodelPackage.Literals.SCENARIO__MINE_AREAS;
    }

    /**
     * Returns a text description of the object type to be added for a table of MineArea type elements.
     *
     * @return a text description of the element type.
     */
    @Override
    protected String getObjectDescription() {
        return MineTwinMessages.messages().OBJECT_MINE_AREA;
    }

    /**
     * Defines a procedure for creating an MineArea element.
     *
     * @return reference to a function that returns a new MineArea element.
     */
    @Override
    protected Supplier<MineArea> getCreator() {
        // New mine areas are created with the model defaults only and get no identifier here.
        return DatamodelFactory.eINSTANCE::createMineArea;
    }

    /**
     * Returns the text of the page title.
     *
     * @return the text of the page title
     */
    @Override
    protected String getTitleText() {
        return MineTwinMessages.messages().TREE_ELEMENT_TYPE__MINE_AREAS;
    }

    /**
     * Returns the description of the page.
     *
     * @return description of the page
     */
    @Override
    public String getDescriptionText() {
        // Second step, matching the position of this page in CreateScenarioWizard.addPages. It
        // comes before the blast periods step, which reads the areas entered here.
        return MineTwinMessages.messages().CREATE_SCENARIO_WIZARD__STEP_2;
    }

}
