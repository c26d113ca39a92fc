package com.quanotec.minetwin.application.createscenariowizard;

import com.quanotec.desktop.ui.tables.EMFTable;
import com.quanotec.desktop.utils.DisplayUtils;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MiningType;
import com.quanotec.minetwin.datamodel.OreType;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;

import java.util.function.Supplier;

import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Wizard's page for setting the parameters of a scenario elements of OreType type. An element of OreType type
 * is a part of the scenario wizard's page that allows you to add, remove and edit existing OreType elements of the
 * scenario.
 */
public class ScenarioOreTypesDataPage extends ScenarioWizardIdentifiedObjectTablePage<OreType> {

    /**
     * Computed once when the class is loaded and shared by every instance of the page.
     */
    protected static int MINING_TYPE_TABLE_COLUMN_WIDTH = DisplayUtils.getRelativeSize(100);

    /**
     * Constructor. Sets the input the scenario to which the settings are being made and sets the necessary parameters
     * for the page.
     *
     * @param scenario a scenario for which parameters are set on the page
     */
    public ScenarioOreTypesDataPage(Scenario scenario) {
        super(scenario);
    }

    /**
     * Creates additional columns in the table to edit the element parameters of OreType type.
     *
     * @param tableView the table for displaying and editing elements of OreType type
     */
    @Override
    protected void createAdditionalColumns(EMFTable<OreType> tableView) {
        // The base columns are created first, so the mining type column comes after them.
        super.createAdditionalColumns(tableView);
        // The format is set twice. The first sets the text shown in the cell, and the second,
        // after emfEnumComboEditor, sets the labels of the combo items. The combo offers every
        // MiningType value.
        tableView
                .column(OreType::getMiningType)
                .name(MineTwinMessages.messages().ORE_TYPE__MINING_TYPE)
                .width(MINING_TYPE_TABLE_COLUMN_WIDTH)
                .format(this::getMiningTypeDescription)
                .emfEnumComboEditor()
                .elements(MiningType.values())
                .feature(DatamodelPackage.Literals.ORE_TYPE__MINING_TYPE)
                .format(this::getMiningTypeDescription)
                .build();
    }

    /**
     * Determines the text description of the MiningType.
     *
     * @param miningType the element of the MiningType type for which the text description should be determined
     * @return the text description of the MiningType
     */
    private String getMiningTypeDescription(MiningType miningType) {
        // A null type throws NullPointerException in this switch, so the mining type must always
        // be set. Values with no case here are shown as an empty label.
        switch (miningType) {
            case PRODUCTION:
                return MineTwinMessages.messages().MINING_TYPE__PRODUCTION;
            case DEVELOPMENT:
                return MineTwinMessages.messages().MINING_TYPE__DEVELOPMENT;
            default:
                return "";
        }
    }

    /**
     * Returns the scenario feature that holds the page elements.
     *
     * @return the scenario feature that holds the page elements
     */
    @Override
    protected EStructuralFeature getElementsFeature() {
        return DatamodelPackage.Literals.SCENARIO__ORE_TYPES;
    }

    /**
     * Returns a text description of the object type to be added for a table of OreType type elements.
     *
     * @return a text description of the element type.
     */
    @Override
    protected String getObjectDescription() {
        return MineTwinMessages.messages().OBJECT_ORE_TYPE;
    }

    /**
     * Defines a procedure for creating an OreType element.
     *
     * @return reference to a function that returns a new OreType element.
     */
    @Override
    protected Supplier<OreType> getCreator() {
        // New ore types are created with the model defaults only. They get no identifier and no
        // mining type here.
        return DatamodelFactory.eINSTANCE::createOreType;
    }

    /**
     * Returns the text of the page title.
     *
     * @return the text of the page title
     */
    @Override
    protected String getTitleText() {
        return MineTwinMessages.messages().TREE_ELEMENT_TYPE__ORE_TYPES;
    }

    /**
     * Returns the description of the page.
     *
     * @return description of the page
     */
    @Override
    public String getDescriptionText() {
        // Fourth step, matching the position of this page in CreateScenarioWizard.addPages.
        return MineTwinMessages.messages().CREATE_SCENARIO_WIZARD__STEP_4;
    }

}
