/*
 * Builds the Scenario energy-and-expenses tab: five non-negative floating-point editors for a
 * monthly fixed cost, fuel and power prices, and fuel and electricity emission factors. Each
 * editor carries its own new VariationStudyButton.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import static com.quanotec.minetwin.datamodel.DatamodelPackage.Literals.*;
import static com.quanotec.minetwin.localization.MineTwinMessages.messages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.datamodel.Scenario;

public class ScenarioEnergyExpensesPage extends EmfPage<Scenario> {

	public ScenarioEnergyExpensesPage() {
		super(Scenario.class);
	}

	@Override
	protected String getTab() {
		return messages().TAB_SCENARIO_ENERGY_AND_EXPENSES;
	}

	@Override
	protected void createContentsInternal() {

		// Label and tooltip come from String.format with the localized CURRENCY text as the only
		// argument, so the unit shown follows the active locale. Zero is accepted under
		// doublePositiveWithZero, so a cost of 0.0 is valid.
		emfDoubleEditor()
			.feature(SCENARIO__MONTHLY_FIXED_COST)
			.label(String.format(messages().SCENARIO_MONTHLY_FIXED_COST, messages().CURRENCY))
			.validationStrategy(ValidationStrategies.doublePositiveWithZero())
			.tooltip(String.format(messages().COLUMN_TOOLTIP_SCENARIO_MONTHLY_FIXED_COST, messages().CURRENCY))
			.addButton(new VariationStudyButton<>())
			.create();
		// The fuel price's message keys have a single underscore after SCENARIO, while the power
		// price below uses a double one. Each key must match its entry in MineTwinMessages
		// exactly.
		emfDoubleEditor()
			.feature(SCENARIO__FUEL_PRICE)
			.label(String.format(messages().SCENARIO_FUEL_PRICE, messages().CURRENCY))
			.validationStrategy(ValidationStrategies.doublePositiveWithZero())
			.tooltip(String.format(messages().COLUMN_TOOLTIP_SCENARIO_FUEL_PRICE, messages().CURRENCY))
			.addButton(new VariationStudyButton<>())
			.create();
		emfDoubleEditor()
			.feature(SCENARIO__POWER_PRICE)
			.label(String.format(messages().SCENARIO__POWER_PRICE, messages().CURRENCY))
			.validationStrategy(ValidationStrategies.doublePositiveWithZero())
			.tooltip(String.format(messages().COLUMN_TOOLTIP_SCENARIO__POWER_PRICE, messages().CURRENCY))
			.addButton(new VariationStudyButton<>())
			.create();
		// The emission factors are not currency amounts, so their label and tooltip are used
		// directly without String.format. They keep the same non-negative validation and
		// variation-study button as the prices.
		emfDoubleEditor()
			.feature(SCENARIO__FUEL_EMISSION_FACTOR)
			.label(messages().SCENARIO__FUEL_EMISSION_FACTOR)
			.validationStrategy(ValidationStrategies.doublePositiveWithZero())
			.tooltip(messages().COLUMN_TOOLTIP_SCENARIO__FUEL_EMISSION_FACTOR)
			.addButton(new VariationStudyButton<>())
			.create();
		emfDoubleEditor()
			.feature(SCENARIO__ELECTRICITY_EMISSION_FACTOR)
			.label(messages().SCENARIO__ELECTRICITY_EMISSION_FACTOR)
			.validationStrategy(ValidationStrategies.doublePositiveWithZero())
			.tooltip(messages().COLUMN_TOOLTIP_SCENARIO__ELECTRICITY_EMISSION_FACTOR)
			.addButton(new VariationStudyButton<>())
			.create();
	}
}
