package com.quanotec.minetwin.application.createscenariowizard;

import com.quanotec.desktop.ui.tables.EMFTable;
import com.quanotec.desktop.utils.DisplayUtils;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.Material;
import com.quanotec.minetwin.datamodel.MaterialType;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;

import java.util.function.Supplier;

import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Wizard's page for setting the parameters of a scenario elements of Material type. An element of Material type
 * is a part of the scenario wizard's page that allows you to add, remove and edit existing Material elements of the
 * scenario.
 */
public class ScenarioMaterialsDataPage extends ScenarioWizardIdentifiedObjectTablePage<Material> {

    /**
     * Computed once when the class is loaded and shared by every instance of the page.
     */
    protected static int MATERIAL_TYPE_TABLE_COLUMN_WIDTH = DisplayUtils.getRelativeSize(100);

    /**
     * Constructor. Sets the input the scenario to which the settings are being made and sets the necessary parameters
     * for the page.
     *
     * @param scenario a scenario for which parameters are set on the page
     */
    public ScenarioMaterialsDataPage(Scenario scenario) {
        super(scenario);
    }

    /**
     * Creates additional columns in the table to edit the element parameters of Material type.
     *
     * @param tableView the table for displaying and editing elements of Material type
     */
    @Override
    protected void createAdditionalColumns(EMFTable<Material> tableView) {
        // The base columns are created first, so the material type column comes after them.
        super.createAdditionalColumns(tableView);
        // The format is set twice. The first sets the text shown in the cell, and the second,
        // after emfEnumComboEditor, sets the labels of the combo items. The combo offers every
        // MaterialType value.
        tableView
                .column(Material::getMaterialType)
                .name(MineTwinMessages.messages().MATERIAL__MATERIAL_TYPE)
                .width(MATERIAL_TYPE_TABLE_COLUMN_WIDTH)
                .format(this::getMaterialTypeDescription)
                .emfEnumComboEditor()
                .elements(MaterialType.values())
                .feature(DatamodelPackage.Literals.MATERIAL__MATERIAL_TYPE)
                .format(this::getMaterialTypeDescription)
                .build();
    }

    /**
     * Determines the text description of the MaterialType.
     *
     * @param materialType the element of the MaterialType type for which the text description should be determined
     * @return the text description of the MaterialType
     */
    private String getMaterialTypeDescription(MaterialType materialType) {
        // A null type throws NullPointerException in this switch, so the material type must always
        // be set. Values with no case here are shown as an empty label.
        switch (materialType) {
            case SUBSTANCE:
                return MineTwinMessages.messages().MATERIAL_TYPE__SUBSTANCE;
            case EMPTY_ROCK:
                return MineTwinMessages.messages().MATERIAL_TYPE__EMPTY_ROCK;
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
        return DatamodelPackage.Literals.SCENARIO__MATERIALS;
    }

    /**
     * Returns a text description of the object type to be added for a table of Material type elements
     *
     * @return a text description of the element type.
     */
    @Override
    protected String getObjectDescription() {
        return MineTwinMessages.messages().OBJECT_MATERIAL;
    }

    /**
     * Defines a procedure for creating an Material element.
     *
     * @return reference to a function that returns a new Material element
     */
    @Override
    protected Supplier<Material> getCreator() {
        // New materials are created with the model defaults only. Unlike blast periods, they get
        // no identifier and no material type here.
        return DatamodelFactory.eINSTANCE::createMaterial;
    }

    /**
     * Returns the text of the page title.
     *
     * @return the text of the page title
     */
    @Override
    protected String getTitleText() {
        return MineTwinMessages.messages().TREE_ELEMENT_TYPE__MATERIALS;
    }

    /**
     * Returns the description of the page.
     *
     * @return description of the page
     */
    @Override
    public String getDescriptionText() {
        // Fifth step, matching the position of this page in CreateScenarioWizard.addPages.
        return MineTwinMessages.messages().CREATE_SCENARIO_WIZARD__STEP_5;
    }

}
