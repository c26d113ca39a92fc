/*
 * Builds the energy and expenses tab of a Scenario page with five double editors: monthly fixed
 * cost, fuel price, power price, fuel emission factor and electricity emission factor. Every
 * editor uses the doublePositiveWithZero strategy. The three money fields substitute the currency
 * message into their label and tooltip. The two emission factor fields also get a
 * VariationStudyButton whose visibility comes from the injected pageSettings.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.minetwin.application.newproperty.PageSettings;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;

public class WizardScenarioEnergyExpensesPage extends EmfPage<Scenario> {

    /**
     * Injected by the page service. It must be present before createContentsInternal runs, since
     * that method reads it directly.
     */
    @PageServiceInject
    protected PageSettings pageSettings;

    public WizardScenarioEnergyExpensesPage() {
        super(Scenario.class);
    }

    protected String getTab() {
        return MineTwinMessages.messages().TAB_SCENARIO_ENERGY_AND_EXPENSES;
    }

    protected void createContentsInternal() {

        // String.format substitutes the currency name into the label and tooltip messages, so the
        // money fields show their unit.
        emfDoubleEditor()
                .feature(DatamodelPackage.Literals.SCENARIO__MONTHLY_FIXED_COST)
                .label(String.format(MineTwinMessages.messages().SCENARIO_MONTHLY_FIXED_COST, MineTwinMessages.messages().CURRENCY))
                .validationStrategy(ValidationStrategies.doublePositiveWithZero())
                .tooltip(String.format(MineTwinMessages.messages().COLUMN_TOOLTIP_SCENARIO_MONTHLY_FIXED_COST, MineTwinMessages.messages().CURRENCY))
                .create();

        emfDoubleEditor()
                .feature(DatamodelPackage.Literals.SCENARIO__FUEL_PRICE)
                .label(String.format(MineTwinMessages.messages().SCENARIO_FUEL_PRICE, MineTwinMessages.messages().CURRENCY))
                .validationStrategy(ValidationStrategies.doublePositiveWithZero())
                .tooltip(String.format(MineTwinMessages.messages().COLUMN_TOOLTIP_SCENARIO_FUEL_PRICE, MineTwinMessages.messages().CURRENCY))
                .create();

        emfDoubleEditor()
                .feature(DatamodelPackage.Literals.SCENARIO__POWER_PRICE)
                .label(String.format(MineTwinMessages.messages().SCENARIO__POWER_PRICE, MineTwinMessages.messages().CURRENCY))
                .validationStrategy(ValidationStrategies.doublePositiveWithZero())
                .tooltip(String.format(MineTwinMessages.messages().COLUMN_TOOLTIP_SCENARIO__POWER_PRICE, MineTwinMessages.messages().CURRENCY))
                .create();

        // isVisibleVariationStudyButton is read once, when the button is built; a later change in
        // pageSettings does not affect this page.
        emfDoubleEditor()
                .feature(DatamodelPackage.Literals.SCENARIO__FUEL_EMISSION_FACTOR)
                .label(MineTwinMessages.messages().SCENARIO__FUEL_EMISSION_FACTOR)
                .validationStrategy(ValidationStrategies.doublePositiveWithZero())
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_SCENARIO__FUEL_EMISSION_FACTOR)
                .addButton(new VariationStudyButton<>().setVisible(pageSettings.isVisibleVariationStudyButton()))
                .create();

        // Same setup as the fuel factor, with its own button instance and the same visibility
        // setting.
        emfDoubleEditor()
                .feature(DatamodelPackage.Literals.SCENARIO__ELECTRICITY_EMISSION_FACTOR)
                .label(MineTwinMessages.messages().SCENARIO__ELECTRICITY_EMISSION_FACTOR)
                .validationStrategy(ValidationStrategies.doublePositiveWithZero())
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_SCENARIO__ELECTRICITY_EMISSION_FACTOR)
                .addButton(new VariationStudyButton<>().setVisible(pageSettings.isVisibleVariationStudyButton()))
                .create();
    }
}
