/*
 * Builds the general-tab page for a DrillingMachineType with six editors: an integer drill count,
 * two doubles for maximum drilling depth and performance, two time distributions for the setup per
 * drill set and per drilling session, and a double speed. Each editor binds one model feature, a
 * localized label and tooltip, and a variation-study button, and the four scalar editors also set
 * a validation strategy. configureInternal only sets the localized object type name.
 */
package com.quanotec.minetwin.application.newproperty.pages.equipmenttypes;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.DrillingMachineType;
import com.quanotec.minetwin.localization.MineTwinMessages;

public class DrillingMachineTypePage extends EmfPage<DrillingMachineType> {

    public DrillingMachineTypePage() {
        super(DrillingMachineType.class);
    }

    @Override
    protected String getTab() {
        return MineTwinMessages.messages().TAB_GENERAL;
    }

    @Override
    protected void createContentsInternal() {

        // The drill count is an integer feature, so it uses the integer-positive strategy rather
        // than one of the double strategies below.
        emfIntegerEditor()
            .feature(DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__DRILLS_COUNT)
            .label(MineTwinMessages.messages().DRILLING_MACHINE_TYPE__DRILLS_COUNT)
            .validationStrategy(ValidationStrategies.integerPositive())
            .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_DRILLING_MACHINE_TYPE__DRILLS_COUNT)
            .addButton(new VariationStudyButton<>())
            .create();

        // Depth uses the with-zero variant of the positive strategy, while the speed editor at the
        // bottom uses plain doublePositive.
        emfDoubleEditor()
            .feature(DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__MAX_DRILLING_DEPTH)
            .label(MineTwinMessages.messages().DRILLING_MACHINE_TYPE__MAX_DRILLING_DEPTH)
            .validationStrategy(ValidationStrategies.doublePositiveWithZero())
            .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_DRILLING_MACHINE_TYPE__MAX_DRILLING_DEPTH)
            .addButton(new VariationStudyButton<>())
            .create();

        // Performance takes its lower bound from doubleMoreOrEqualValue with an explicit 0.d
        // argument instead of a named strategy; changing that argument moves the bound.
        emfDoubleEditor()
                .feature(DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__MAX_DRILLING_PERFORMANCE)
                .label(MineTwinMessages.messages().DRILLING_MACHINE_MAX_DRILLING_PERFORMANCE)
                .validationStrategy(ValidationStrategies.doubleMoreOrEqualValue(0.d))
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_DRILLING_MACHINE_MAX_DRILLING_PERFORMANCE)
                .addButton(new VariationStudyButton<>())
                .create();

        // Setup times are edited as real distributions rather than single numbers, and neither
        // distribution chain sets a validation strategy.
        emfRealDistributionEditor()
            .feature(DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__SETUP_TIME_PER_DRILL_SET)
            .label(MineTwinMessages.messages().DRILLING_MACHINE_TYPE__SETUP_TIME_PER_DRILL)
            .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_DRILLING_MACHINE_TYPE__SETUP_TIME_PER_DRILL)
            .addButton(new VariationStudyButton<>())
            .create();

        emfRealDistributionEditor()
                .feature(DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__SETUP_TIME_PER_DRILLING_SESSION)
                .label(MineTwinMessages.messages().DRILLING_MACHINE_TYPE__SETUP_TIME_PER_DRILLING_SESSION)
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_DRILLING_MACHINE_TYPE__SETUP_TIME_PER_DRILLING_SESSION)
                .addButton(new VariationStudyButton<>())
                .create();

        emfDoubleEditor()
                .feature(DatamodelPackage.Literals.DRILLING_MACHINE_TYPE__SPEED)
                .label(MineTwinMessages.messages().DRILLING_MACHINE_TYPE__SPEED)
                .validationStrategy(ValidationStrategies.doublePositive())
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_DRILLING_MACHINE_TYPE__SPEED)
                .addButton(new VariationStudyButton<>())
                .create();
    }

    @Override
    protected void configureInternal(IPageConfiguration<DrillingMachineType> pageConfiguration) {
        // The lambda ignores the object, so every drilling machine type gets the same display
        // name.
        pageConfiguration.objectTypeName(x -> MineTwinMessages.messages().OBJECT_DRILLING_MACHINE_TYPE);
    }
}
