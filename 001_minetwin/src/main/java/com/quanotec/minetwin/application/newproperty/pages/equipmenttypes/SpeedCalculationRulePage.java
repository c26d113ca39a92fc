/*
 * Builds the general-tab property page for a HaulerType. The page has editors for empty weight,
 * the run speed factor distribution, the speed calculation rule, and the maximum empty and loaded
 * speeds. createContentsInternal chains one builder per model feature, and each chain ends in
 * create(). The three label methods and the rule list are protected methods that the editors call
 * back. A subclass can therefore change labels or narrow the selectable rules without touching the
 * editor setup.
 */
package com.quanotec.minetwin.application.newproperty.pages.equipmenttypes;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.HaulerType;
import com.quanotec.minetwin.datamodel.SpeedCalculationRule;
import com.quanotec.minetwin.localization.MineTwinMessages;

public class SpeedCalculationRulePage extends EmfPage<HaulerType> {

    public SpeedCalculationRulePage() {
        super(HaulerType.class);
    }

    @Override
    protected String getTab() {
        return MineTwinMessages.messages().TAB_GENERAL;
    }

    @Override
    protected void configureInternal(IPageConfiguration<HaulerType> pageConfiguration) {
        // The lambda ignores its argument and always returns 3; TruckTypePage returns 2 for the
        // same setting.
        pageConfiguration.pagePriority(figures -> 3);
    }

    @Override
    protected void createContentsInternal() {
        // Empty weight is validated with doublePositiveWithZero, while the two speed editors below
        // use doublePositive, so the two kinds of field are checked by different strategies. The
        // label is a method reference and is resolved through getEmptyWeightLiteral with the
        // edited HaulerType.
        emfDoubleEditor()
                .feature(DatamodelPackage.Literals.HAULER_TYPE__EMPTY_WEIGHT)
                .label(this::getEmptyWeightLiteral)
                .validationStrategy(ValidationStrategies.doublePositiveWithZero())
                .addButton(new VariationStudyButton<>())
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_HAULER_TYPE__EMPTY_WEIGHT)
                .create();

        //Distribution properties
        emfRealDistributionEditor()
                .feature(DatamodelPackage.Literals.HAULER_TYPE__VEHICLE_RUN_SPEED_FACTOR_DISTRIBUTION)
                .label(MineTwinMessages.messages().VEHICLE_RUN_SPEED_FACTOR_DISTRIBUTION)
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_VEHICLE_RUN_SPEED_FACTOR_DISTRIBUTION)
                .addButton(new VariationStudyButton<>())
                .create();

        //Speed calculation rule
        emfEnumEditor(SpeedCalculationRule.class)
                .feature(DatamodelPackage.Literals.HAULER_TYPE__SPEED_CALCULATION_RULE)
                .label(MineTwinMessages.messages().HAULER_TYPE__SPEED_CALCULATION_RULE)
                .elements(getPossibleSpeedCalculationRules())
                .format((Material, speedCalculationRule) -> Utils.getSpeedCalculationRuleDescription(speedCalculationRule))
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_HAULER_TYPE__SPEED_CALCULATION_RULE)
                .create();

        // Both speed limits use doublePositive and carry a VariationStudyButton, as the empty
        // weight and distribution editors do; the rule editor between them has no such button.
        emfDoubleEditor()
                .feature(DatamodelPackage.Literals.HAULER_TYPE__MAX_EMPTY_SPEED)
                .label(this::getEmptySpeedLiteral)
                .validationStrategy(ValidationStrategies.doublePositive())
                .tooltip(MineTwinMessages.messages().HAULER_TYPE__MAX_EMPTY_SPEED__TOOLTIP)
                .addButton(new VariationStudyButton<>())
                .create();

        emfDoubleEditor()
                .feature(DatamodelPackage.Literals.HAULER_TYPE__MAX_LOADED_SPEED)
                .label(this::getLoadedSpeedLiteral)
                .validationStrategy(ValidationStrategies.doublePositive())
                .tooltip(MineTwinMessages.messages().HAULER_TYPE__MAX_LOADED_SPEED__TOOLTIP)
                .addButton(new VariationStudyButton<>())
                .create();
    }

    /**
     * Supplies the choices for the speed calculation rule editor. It returns every
     * SpeedCalculationRule constant, so all of them are offered unless a subclass overrides this
     * with a narrower array. Each choice is displayed through
     * Utils.getSpeedCalculationRuleDescription, and the first argument of that format lambda is
     * ignored.
     */
    protected SpeedCalculationRule[] getPossibleSpeedCalculationRules() {
        return SpeedCalculationRule.values();
    }

    /**
     * Used as the empty weight label; the HaulerType argument is unused here, so every hauler type
     * gets the same TRUCK_TYPE message.
     */
    protected String getEmptyWeightLiteral(HaulerType type) {
        return MineTwinMessages.messages().TRUCK_TYPE__EMPTY_WEIGHT;
    }

    /**
     * Same pattern as the empty weight label: the argument is ignored and a fixed message is
     * returned.
     */
    protected String getEmptySpeedLiteral(HaulerType type) {
        return MineTwinMessages.messages().TRUCK_TYPE__MAX_EMPTY_SPEED;
    }

    /**
     * Also ignores its argument; a subclass can override it to give loaded speed a type-specific
     * label.
     */
    protected String getLoadedSpeedLiteral(HaulerType type) {
        return MineTwinMessages.messages().TRUCK_TYPE__MAX_LOADED_SPEED;
    }
}
