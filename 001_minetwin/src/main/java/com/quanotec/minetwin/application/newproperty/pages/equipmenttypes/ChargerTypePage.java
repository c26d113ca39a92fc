/*
 * Builds the general-tab page for a ChargerType with five editors: a setup duration, the
 * charging-duration setup mode, two charging-duration distributions of which the mode decides
 * which one shows, and a speed. The mode enum drives the page: each of the two duration editors
 * carries a visibility predicate on the mode and lists the mode feature as observable, which ties
 * its visibility to that field. configureInternal supplies one localized object type name for any
 * charger type.
 */
package com.quanotec.minetwin.application.newproperty.pages.equipmenttypes;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.datamodel.ChargerType;
import com.quanotec.minetwin.datamodel.ChargingDurationSetupMode;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.localization.MineTwinMessages;

import org.eclipse.emf.ecore.EStructuralFeature;

public class ChargerTypePage extends EmfPage<ChargerType> {

    public ChargerTypePage() {
        super(ChargerType.class);
    }

    @Override
    protected String getTab() {
        return MineTwinMessages.messages().TAB_GENERAL;
    }

    @Override
    protected void configureInternal(IPageConfiguration<ChargerType> pageConfiguration) {
        pageConfiguration.objectTypeName(t -> MineTwinMessages.messages().OBJECT_CHARGER_TYPE);
    }

    @Override
    protected void createContentsInternal() {
        emfRealDistributionEditor()
                .feature(DatamodelPackage.Literals.CHARGER_TYPE__SETUP_DURATION)
                .label(MineTwinMessages.messages().CHARGER_TYPE__SETUP_DURATION)
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_CHARGER_TYPE__SETUP_DURATION)
                .addButton(new VariationStudyButton<>())
                .create();

        emfEnumEditor(ChargingDurationSetupMode.class)
                .feature(DatamodelPackage.Literals.CHARGER_TYPE__CHARGING_DURATION_SETUP_MODE)
                .label(MineTwinMessages.messages().CHARGER_TYPE__CHARGING_DURATION_SETUP_MODE)
                .elements(ChargingDurationSetupMode.values())
                .format((t, sm) -> {
                    switch (sm) {
                        case PER_WELL:
                            return MineTwinMessages.messages().CHARGING_DURATION_SETUP_MODE__PER_WELL;
                        case PER_WELL_DEPTH:
                            return MineTwinMessages.messages().CHARGING_DURATION_SETUP_MODE__PER_WELL_DEPTH;
                    }
                    return "";
                })
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_CHARGER_TYPE__CHARGING_DURATION_SETUP_MODE)
                .create();

        // Shown only when the object is non-null and its mode is PER_WELL; the null check keeps
        // the predicate from calling the getter on a missing object.
        emfRealDistributionEditor()
                .feature(DatamodelPackage.Literals.CHARGER_TYPE__WELL_CHARGING_DURATION)
                .label(MineTwinMessages.messages().CHARGER_TYPE__WELL_CHARGING_DURATION)
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_CHARGER_TYPE__WELL_CHARGING_DURATION)
                .visible(type -> type != null && type.getChargingDurationSetupMode() == ChargingDurationSetupMode.PER_WELL)
                .observableFeatures(new EStructuralFeature[]{DatamodelPackage.Literals.CHARGER_TYPE__CHARGING_DURATION_SETUP_MODE})
                .addButton(new VariationStudyButton<>())
                .create();

        // The predicate mirrors the one above with PER_WELL_DEPTH, so for a non-null type at most
        // one of the two duration editors is visible, and neither is visible when the object is
        // null.
        emfRealDistributionEditor()
                .feature(DatamodelPackage.Literals.CHARGER_TYPE__CHARGING_DURATION_PER_WELL_DEPTH)
                .label(MineTwinMessages.messages().CHARGER_TYPE__CHARGING_DURATION_PER_WELL_DEPTH)
                .visible(type -> type != null && type.getChargingDurationSetupMode() == ChargingDurationSetupMode.PER_WELL_DEPTH)
                .observableFeatures(new EStructuralFeature[]{DatamodelPackage.Literals.CHARGER_TYPE__CHARGING_DURATION_SETUP_MODE})
                .addButton(new VariationStudyButton<>())
                .create();

        // Speed is validated with doublePositive and, like the three distribution editors, gets a
        // variation-study button; the mode enum is the only editor here without one.
        emfDoubleEditor()
                .feature(DatamodelPackage.Literals.CHARGER_TYPE__SPEED)
                .label(MineTwinMessages.messages().CHARGER_TYPE__SPEED)
                .validationStrategy(ValidationStrategies.doublePositive())
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_CHARGER_TYPE__SPEED)
                .addButton(new VariationStudyButton<>())
                .create();
    }
}
