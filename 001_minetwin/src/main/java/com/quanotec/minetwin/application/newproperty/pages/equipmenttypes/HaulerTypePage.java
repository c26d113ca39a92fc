/*
 * Builds the general tab for hauler types: editors for empty weight, run-speed factor
 * distribution, speed calculation rule, and maximum empty and loaded speeds, each with a
 * variation-study button. The weight and speed labels come from protected methods passed as
 * per-object label functions. The enum choices come from another protected method. A subclass can
 * therefore change the text or narrow the choices without repeating the layout. The page reports
 * priority 3 for every object.
 */
package com.quanotec.minetwin.application.newproperty.pages.equipmenttypes;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.builders.EmfEnumSectionBuilder;
import com.quanotec.desktop.ui.editor.builders.EmfRealDistributionSectionBuilder;
import com.quanotec.desktop.ui.editor.builders.EmfTextSectionBuilder;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.HaulerType;
import com.quanotec.minetwin.datamodel.SpeedCalculationRule;
import com.quanotec.minetwin.localization.MineTwinMessages;

/**
 * Страница заливки типа самосвала
 * 
 */
public class HaulerTypePage extends EmfPage<HaulerType> {

	public HaulerTypePage() {
		super(HaulerType.class);
	}

	@Override
	protected String getTab() {
		return MineTwinMessages.messages().TAB_GENERAL;
	}

	@Override
	protected void configureInternal(IPageConfiguration<HaulerType> pageConfiguration) {
		pageConfiguration.pagePriority(o -> 3);
	}

	@Override
	protected void createContentsInternal() {
		// Empty weight uses doublePositiveWithZero, while both maximum-speed editors below use
		// doublePositive instead; the label is computed per object through getEmptyWeightLiteral.
		emfDoubleEditor().feature(DatamodelPackage.Literals.HAULER_TYPE__EMPTY_WEIGHT)
				.label(this::getEmptyWeightLiteral)
				.validationStrategy(ValidationStrategies.doublePositiveWithZero())
				.addButton(new VariationStudyButton<HaulerType>())
				.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_HAULER_TYPE__EMPTY_WEIGHT).create();


		emfRealDistributionEditor()
				.feature(DatamodelPackage.Literals.HAULER_TYPE__VEHICLE_RUN_SPEED_FACTOR_DISTRIBUTION)
				.label(MineTwinMessages.messages().VEHICLE_RUN_SPEED_FACTOR_DISTRIBUTION)
				.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_VEHICLE_RUN_SPEED_FACTOR_DISTRIBUTION)
				.addButton(new VariationStudyButton<HaulerType>()).create();

		emfEnumEditor(SpeedCalculationRule.class)
				.feature(DatamodelPackage.Literals.HAULER_TYPE__SPEED_CALCULATION_RULE)
				.label(MineTwinMessages.messages().HAULER_TYPE__SPEED_CALCULATION_RULE)
				.elements(getPossibleSpeedCalculationRules())
				.format((category, value) -> Utils.getSpeedCalculationRuleDescription(value))
				.tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_HAULER_TYPE__SPEED_CALCULATION_RULE)
				.addButton(new VariationStudyButton<HaulerType>()).create();

		emfDoubleEditor().feature(DatamodelPackage.Literals.HAULER_TYPE__MAX_EMPTY_SPEED)
				.label(this::getEmptySpeedLiteral)
				.validationStrategy(ValidationStrategies.doublePositive())
				.tooltip(MineTwinMessages.messages().HAULER_TYPE__MAX_EMPTY_SPEED__TOOLTIP)
				.addButton(new VariationStudyButton<HaulerType>()).create();

    	emfDoubleEditor().feature(DatamodelPackage.Literals.HAULER_TYPE__MAX_LOADED_SPEED)
    	.label(this::getLoadedSpeedLiteral)
    	.validationStrategy(ValidationStrategies.doublePositive())
    	.tooltip(MineTwinMessages.messages().HAULER_TYPE__MAX_LOADED_SPEED__TOOLTIP)
    	.addButton(new VariationStudyButton<HaulerType>())
    	.create();
	}

	/**
	 * Offers every SpeedCalculationRule constant; an override can return a subset to restrict what
	 * the editor lists.
	 */
	protected SpeedCalculationRule[] getPossibleSpeedCalculationRules() {
		return SpeedCalculationRule.values();
	}

	/**
	 * The hauler argument is unused here, so every hauler gets the same truck-type label;
	 * overrides can use it to vary the label per object.
	 */
	protected String getEmptyWeightLiteral(HaulerType haulerType) {
		return MineTwinMessages.messages().TRUCK_TYPE__EMPTY_WEIGHT;
	}

	protected String getEmptySpeedLiteral(HaulerType haulerType) {
		return MineTwinMessages.messages().TRUCK_TYPE__MAX_EMPTY_SPEED;
	}

	protected String getLoadedSpeedLiteral(HaulerType haulerType) {
		return MineTwinMessages.messages().TRUCK_TYPE__MAX_LOADED_SPEED;
	}

}
