/*
 * Builds the Scenario advanced-parameters tab as a column of bound editors. The first group is
 * three boolean switches under a heading label, for the three points at which alternative
 * destinations can be checked. A separator follows, then three floating-point tolerances for
 * distance, velocity and time comparison. Last come three integer settings: two counts of saved
 * position slots and velocity statistics, and the random seed. Each editor ties one Scenario
 * feature from the datamodel literals to a localized label, a tooltip and, for the numeric ones, a
 * validation strategy.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import static com.quanotec.minetwin.datamodel.DatamodelPackage.Literals.*;
import static com.quanotec.minetwin.localization.MineTwinMessages.messages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.sections.descriptors.LabelProperties;
import com.quanotec.minetwin.datamodel.Scenario;

public class ScenarioAdvancedPage extends EmfPage<Scenario> {

	public ScenarioAdvancedPage() {
		super(Scenario.class);
	}


	/**
	 * Each builder chain finishes with create(), and a section or editor built without that final
	 * call is never added to the page.
	 */
	@Override
	protected void createContentsInternal() {

		// check alternative destinations
		custom()
			.addLabel(LabelProperties.label().text(messages().SCENARIO__CHECK_ALT_DESTS + ":"))
			.createSection();

		// The three boolean editors need no validation strategy, because a checkbox can only be
		// true or false.
		emfBooleanEditor()
			.feature(SCENARIO__CHECK_ALT_DESTS_BEFORE_MOVING_TO_UNLOADING)
			.label(messages().SCENARIO__CHECK_ALT_DESTS_BEFORE_MOVING_TO_UNLOADING)
			.tooltip(messages().COLUMN_TOOLTIP_SCENARIO__CHECK_ALT_DESTS_BEFORE_MOVING_TO_UNLOADING)
			.create();
		emfBooleanEditor()
			.feature(SCENARIO__CHECK_ALT_DESTS_BEFORE_JOINING_QUEUE)
			.label(messages().SCENARIO__CHECK_ALT_DESTS_BEFORE_JOINING_QUEUE)
			.tooltip(messages().COLUMN_TOOLTIP_SCENARIO__CHECK_ALT_DESTS_BEFORE_JOINING_QUEUE)
			.create();
		emfBooleanEditor()
			.feature(SCENARIO__CHECK_ALT_DESTS_BEFORE_UNLOADING_STARTED)
			.label(messages().SCENARIO__CHECK_ALT_DESTS_BEFORE_UNLOADING_STARTED)
			.tooltip(messages().COLUMN_TOOLTIP_SCENARIO__CHECK_ALT_DESTS_BEFORE_UNLOADING_STARTED)
			.create();

		separator();

		// All three tolerances share the doubleExponential strategy, unlike the currency and map
		// fields on other Scenario pages.
		emfDoubleEditor()
			.feature(SCENARIO__DISTANCE_COMPARISON_TOLERANCE)
			.label(messages().SCENARIO__DISTANCE_COMPARISON_TOLERANCE)
			.validationStrategy(ValidationStrategies.doubleExponential())
			.tooltip(messages().COLUMN_TOOLTIP_SCENARIO__DISTANCE_COMPARISON_TOLERANCE)
			.create();

		emfDoubleEditor()
			.feature(SCENARIO__VELOCITY_COMPARISON_TOLERANCE)
			.label(messages().SCENARIO__VELOCITY_COMPARISON_TOLERANCE)
			.validationStrategy(ValidationStrategies.doubleExponential())
			.tooltip(messages().COLUMN_TOOLTIP_SCENARIO__VELOCITY_COMPARISON_TOLERANCE)
			.create();

		emfDoubleEditor()
			.feature(SCENARIO__TIME_COMPARISON_TOLERANCE)
			.label(messages().SCENARIO__TIME_COMPARISON_TOLERANCE)
			.validationStrategy(ValidationStrategies.doubleExponential())
			.tooltip(messages().COLUMN_TOOLTIP_SCENARIO__TIME_COMPARISON_TOLERANCE)
			.create();

		// Both count settings reject values outside what integerPositive allows, since they size
		// how many past entries are kept.
		emfIntegerEditor()
		.feature(SCENARIO__LAST_SAVED_POSITION_SLOTS_COUNT)
		.label(messages().SCENARIO__LAST_SAVED_POSITION_SLOTS_COUNT)
		.validationStrategy(ValidationStrategies.integerPositive())
		.tooltip(messages().COLUMN_TOOLTIP_SCENARIO__LAST_SAVED_POSITION_SLOTS_COUNT)
		.create();

		emfIntegerEditor()
		.feature(SCENARIO__LAST_SAVED_VELOCITY_STATS_COUNT)
		.label(messages().SCENARIO__LAST_SAVED_VELOCITY_STATS_COUNT)
		.validationStrategy(ValidationStrategies.integerPositive())
		.tooltip(messages().COLUMN_TOOLTIP_SCENARIO__LAST_SAVED_VELOCITY_STATS_COUNT)
		.create();

		// The seed uses integerAny instead of integerPositive, so it is not held to the positive
		// range the two counts above must meet. Its label and tooltip keys have a single
		// underscore after SCENARIO, though its feature literal has two.
		emfIntegerEditor()
		.feature(SCENARIO__RANDOM_SEED)
		.label(messages().SCENARIO_RANDOM_SEED)
		.validationStrategy(ValidationStrategies.integerAny())
		.tooltip(messages().COLUMN_TOOLTIP_SCENARIO_RANDOM_SEED)
		.create();
	}

	@Override
	protected String getTab() {
		return messages().TAB_SCENARIO_ADVANCED_PARAMETERS;
	}

	@Override
	protected void configureInternal(IPageConfiguration<Scenario> pageConfiguration) {
		// The lambda ignores its argument, so every Scenario gets the same priority 2.0.
		// ScenarioMapPage uses 10.0 in the same way.
		pageConfiguration.tabPriority(o -> 2.0);
	}
}
