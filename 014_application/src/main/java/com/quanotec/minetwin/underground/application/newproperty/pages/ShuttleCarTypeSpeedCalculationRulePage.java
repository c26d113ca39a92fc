/*
 * Specialises the shared SpeedCalculationRulePage for shuttle car types. It keeps the base
 * configuration, shows the page only for ShuttleCarType instances, supplies underground labels for
 * empty and loaded speed, and limits the selectable rules to two.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages;

import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.minetwin.application.newproperty.pages.equipmenttypes.SpeedCalculationRulePage;
import com.quanotec.minetwin.datamodel.HaulerType;
import com.quanotec.minetwin.datamodel.SpeedCalculationRule;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttleCarType;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

public class ShuttleCarTypeSpeedCalculationRulePage extends SpeedCalculationRulePage {

    @Override
    protected void configureInternal(IPageConfiguration<HaulerType> pageConfiguration) {
        // The base configuration is applied first, and the visibility rule is then added on top of
        // it.
        super.configureInternal(pageConfiguration);
        // Any other HaulerType subclass fails this instanceof test, which hides the page for it.
        pageConfiguration.visible(ht -> ht instanceof ShuttleCarType);
    }

    @Override
    protected String getEmptySpeedLiteral(HaulerType type) {
        // The type argument is ignored, and the same label is returned for every shuttle car type.
        return UndergroundMessages.messages().SHUTTLE_CAR_TYPE__EMPTY_SPEED;
    }

    @Override
    protected String getLoadedSpeedLiteral(HaulerType type) {
        return UndergroundMessages.messages().SHUTTLE_CAR_TYPE__LOADED_SPEED;
    }

    @Override
    protected SpeedCalculationRule[] getPossibleSpeedCalculationRules() {
        // Only SIMPLE and ANGLE_BASED are offered, and each call returns a new array.
        return new SpeedCalculationRule[] { SpeedCalculationRule.SIMPLE, SpeedCalculationRule.ANGLE_BASED };
    }
}
