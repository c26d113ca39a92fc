/*
 * Edits a swappable battery with the battery editors from AbstractBatteryPage, followed by an
 * editor for its cooldown duration, given as a real-valued distribution that a variation study can
 * vary.
 */
package com.quanotec.minetwin.application.newproperty.pages.energy;

import static com.quanotec.minetwin.localization.MineTwinMessages.messages;

import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.SwappableBattery;

public class SwappableBatteryPage extends AbstractBatteryPage<SwappableBattery> {
    public SwappableBatteryPage() {
        super(SwappableBattery.class);
    }

    @Override
    protected void configureInternal(IPageConfiguration<SwappableBattery> pageConfiguration) {
        pageConfiguration.objectTypeName(oreType -> messages().OBJECT_SWAPPABLE_BATTERY);
    }

    @Override
    protected void createContentsInternal() {
        // Runs the base page's content first, so the shared battery editors are built before the
        // cooldown editor is added.
        super.createContentsInternal();
        emfRealDistributionEditor()
                .feature(DatamodelPackage.Literals.SWAPPABLE_BATTERY__COOLDOWN_DURATION)
                .label(messages().SWAPPABLE_BATTERY__COOLDOWN_DURATION)
                .tooltip(messages().SWAPPABLE_BATTERY__COOLDOWN_DURATION)
                .addButton(new VariationStudyButton<>())
                .create();
    }
}
