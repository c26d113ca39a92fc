/*
 * Builds the general-tab page for editing a ShuttleCarType directly. Unloading rate and
 * spotting-at-dumping duration use real-distribution editors. Capacity and volume use double
 * editors validated with doublePositive. Each of the four editors gets a VariationStudyButton.
 * ShuttleCarPage shows the same unloading rate, capacity and volume features disabled through its
 * type observable, so this page is where they are changed.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.datamodel.underground.ShuttleCarType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

public class ShuttleCarTypePage extends EmfPage<ShuttleCarType> {

    /**
     * The ShuttleCarType class passed here must agree with the generic parameter, since the base
     * page is built for that class.
     */
    public ShuttleCarTypePage() {
        super(ShuttleCarType.class);
    }

    @Override
    protected String getTab() {
        return MineTwinMessages.messages().TAB_GENERAL;
    }

    @Override
    protected void createContentsInternal() {
        // The first three editors use the same features, labels and tooltips as the disabled type
        // editors on ShuttleCarPage. Changes here therefore show up there for any car using this
        // type.
        emfRealDistributionEditor()
                .feature(UndergroundPackage.Literals.SHUTTLE_CAR_TYPE__UNLOADING_RATE)
                .label(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__UNLOADING_RATE)
                .tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_SHUTTLE_CAR_TYPE__UNLOADING_RATE)
                .addButton(new VariationStudyButton())
                .create();

        emfDoubleEditor()
                .feature(UndergroundPackage.Literals.SHUTTLE_CAR_TYPE__CAPACITY)
                .label(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__CAPACITY)
                .validationStrategy(ValidationStrategies.doublePositive())
                .tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_SHUTTLE_CAR_TYPE__CAPACITY)
                .addButton(new VariationStudyButton())
                .create();

        emfDoubleEditor()
                .feature(UndergroundPackage.Literals.SHUTTLE_CAR_TYPE__VOLUME)
                .label(UndergroundMessages.messages().SHUTTLE_CAR_TYPE__VOLUME)
                .validationStrategy(ValidationStrategies.doublePositive())
                .tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_SHUTTLE_CAR_TYPE__VOLUME)
                .addButton(new VariationStudyButton())
                .create();

        // The label and tooltip come from MineTwinMessages, not UndergroundMessages, and both use
        // the same key, so the tooltip repeats the label text.
        emfRealDistributionEditor()
                .feature(UndergroundPackage.Literals.SHUTTLE_CAR_TYPE__SPOTTING_AT_DUMPING_DURATION)
                .label(MineTwinMessages.messages().SHUTTLE_CAR_TYPE__SPOTTING_AT_DUMPING_DURATION)
                .tooltip(MineTwinMessages.messages().SHUTTLE_CAR_TYPE__SPOTTING_AT_DUMPING_DURATION)
                .addButton(new VariationStudyButton())
                .create();

    }

    @Override
    protected void configureInternal(IPageConfiguration<ShuttleCarType> pageConfiguration) {
        // The lambda ignores obj, so every shuttle car type gets one constant type name.
        pageConfiguration.objectTypeName(obj ->  UndergroundMessages.messages().OBJECT_SHUTTLE_CAR_TYPE);
    }

}
