/*
 * Builds the Scenario map tab with six numeric editors: the scenario's X and Y position, its
 * scale, and the base map's X and Y location and zoom level. The page returns priority 10.0 for
 * every Scenario through configureInternal.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import static com.quanotec.minetwin.datamodel.DatamodelPackage.Literals.*;
import static com.quanotec.minetwin.localization.MineTwinMessages.messages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.minetwin.datamodel.Scenario;

public class ScenarioMapPage extends EmfPage<Scenario> {

	public ScenarioMapPage() {
		super(Scenario.class);
	}

	@Override
	protected void configureInternal(IPageConfiguration<Scenario> pageConfiguration) {
		// Like ScenarioAdvancedPage, the lambda ignores its argument, so every Scenario gets a
		// constant priority, here 10.0 instead of 2.0.
		pageConfiguration.tabPriority(o -> 10.0);
	}

	@Override
	protected void createContentsInternal() {
		// Coordinates use doubleAny, so negative positions pass validation, while scale below is
		// held to doublePositive.
		emfDoubleEditor()
				.feature(SCENARIO__X)
				.label(messages().SCENARIO__X)
				.validationStrategy(ValidationStrategies.doubleAny())
				.tooltip(messages().COLUMN_TOOLTIP_SCENARIO__X)
				.create();
		emfDoubleEditor()
				.feature(SCENARIO__Y)
				.label(messages().SCENARIO__Y)
				.validationStrategy(ValidationStrategies.doubleAny())
				.tooltip(messages().COLUMN_TOOLTIP_SCENARIO__Y)
				.create();
		// The scale uses doublePositive, not the doublePositiveWithZero used by the energy prices.
		// Every other double on this page uses doubleAny.
		emfDoubleEditor()
				.feature(SCENARIO__SCALE)
				.label(messages().SCENARIO__SCALE)
				.validationStrategy(ValidationStrategies.doublePositive())
				.tooltip(messages().COLUMN_TOOLTIP_SCENARIO__SCALE)
				.create();
		emfDoubleEditor()
				.feature(SCENARIO__BASE_MAP_LOCATION_X)
				.label(messages().SCENARIO__BASE_MAP_LOCATION_X)
				.validationStrategy(ValidationStrategies.doubleAny())
				.tooltip(messages().COLUMN_TOOLTIP_SCENARIO__BASE_MAP_LOCATION_X)
				.create();
		emfDoubleEditor()
				.feature(SCENARIO__BASE_MAP_LOCATION_Y)
				.label(messages().SCENARIO__BASE_MAP_LOCATION_Y)
				.validationStrategy(ValidationStrategies.doubleAny())
				.tooltip(messages().COLUMN_TOOLTIP_SCENARIO__BASE_MAP_LOCATION_Y)
				.create();
		// The zoom is the page's only integer field and uses integerPositive, the same rule as the
		// count settings on the advanced page.
		emfIntegerEditor()
				.feature(SCENARIO__BASE_MAP_ZOOM)
				.label(messages().SCENARIO__BASE_MAP_ZOOM)
				.validationStrategy(ValidationStrategies.integerPositive())
				.tooltip(messages().COLUMN_TOOLTIP_SCENARIO__BASE_MAP_ZOOM)
				.create();

	}

	@Override
	protected String getTab() {
		return messages().TAB_SCENARIO_MAP;
	}
}
