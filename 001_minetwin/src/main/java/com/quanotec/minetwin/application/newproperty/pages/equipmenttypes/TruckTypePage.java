/*
 * Builds the general-tab property page for a TruckType. It has two validated numeric editors,
 * capacity and volume, and three distribution editors for the dumping, spotting-at-loading and
 * spotting-at-dumping durations. Each of the five editors carries a VariationStudyButton.
 * configureInternal sets a fixed object type name and page priority.
 */
package com.quanotec.minetwin.application.newproperty.pages.equipmenttypes;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.TruckType;
import com.quanotec.minetwin.localization.MineTwinMessages;

public class TruckTypePage extends EmfPage<TruckType> {

    /**
     * Passes TruckType.class to EmfPage, matching the page's generic type parameter.
     */
    public TruckTypePage() {
        super(TruckType.class);
    }

    @Override
    protected String getTab() {
        return MineTwinMessages.messages().TAB_GENERAL;
    }

    @Override
    protected void createContentsInternal() {
        // Capacity and volume both use doublePositive; the tooltip reuses the label message, so it
        // shows the same text as the label.
        emfDoubleEditor()
                .feature(DatamodelPackage.Literals.TRUCK_TYPE__CAPACITY)
                .label(MineTwinMessages.messages().TRUCK_TYPE__CAPACITY)
                .validationStrategy(ValidationStrategies.doublePositive())
                .tooltip(MineTwinMessages.messages().TRUCK_TYPE__CAPACITY)
                .addButton(new VariationStudyButton<>())
                .create();
        emfDoubleEditor()
                .feature(DatamodelPackage.Literals.TRUCK_TYPE__VOLUME)
                .label(MineTwinMessages.messages().TRUCK_TYPE__VOLUME)
                .validationStrategy(ValidationStrategies.doublePositive())
                .tooltip(MineTwinMessages.messages().TRUCK_TYPE__VOLUME)
                .addButton(new VariationStudyButton<>())
                .create();
        // None of the three duration editors sets a validation strategy, unlike the two numeric
        // fields above.
        emfRealDistributionEditor()
                .feature(DatamodelPackage.Literals.TRUCK_TYPE__DUMPING_DURATION)
                .label(MineTwinMessages.messages().TRUCK_TYPE__DUMPING_DURATION)
                .tooltip(MineTwinMessages.messages().TRUCK_TYPE__DUMPING_DURATION)
                .addButton(new VariationStudyButton<>())
                .create();
        emfRealDistributionEditor()
                .feature(DatamodelPackage.Literals.TRUCK_TYPE__SPOTTING_AT_LOADING_DURATION)
                .label(MineTwinMessages.messages().TRUCK_TYPE__SPOTTING_AT_LOADING_DURATION)
                .tooltip(MineTwinMessages.messages().TRUCK_TYPE__SPOTTING_AT_LOADING_DURATION)
                .addButton(new VariationStudyButton<>())
                .create();
        emfRealDistributionEditor()
                .feature(DatamodelPackage.Literals.TRUCK_TYPE__SPOTTING_AT_DUMPING_DURATION)
                .label(MineTwinMessages.messages().TRUCK_TYPE__SPOTTING_AT_DUMPING_DURATION)
                .tooltip(MineTwinMessages.messages().TRUCK_TYPE__SPOTTING_AT_DUMPING_DURATION)
                .addButton(new VariationStudyButton<>())
                .create();
    }

    @Override
    protected void configureInternal(IPageConfiguration<TruckType> pageConfiguration) {
        // The lambda parameter is named oreType but is never read; every truck type gets the same
        // OBJECT_TRUCK_TYPE name.
        pageConfiguration.objectTypeName(oreType -> MineTwinMessages.messages().OBJECT_TRUCK_TYPE);
        // Priority 2 here against 3 on SpeedCalculationRulePage; both lambdas return a constant
        // whatever they are passed.
        pageConfiguration.pagePriority(figures -> 2);
    }

}
