/*
 * Builds the general-tab property page for a ShotcreteMachineType. createContentsInternal creates
 * five editors in a fixed order, and each one is bound through an UndergroundPackage feature
 * literal to one attribute of the edited object. configureInternal supplies the name shown for the
 * object type. Performance, setup time and teardown time use real-distribution editors. Rebound
 * rate and speed use plain double editors with a validation strategy. Every editor gets its own
 * new VariationStudyButton instance.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.datamodel.underground.ShotcreteMachineType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

public class ShotcreteMachineTypePage extends EmfPage<ShotcreteMachineType> {

    /**
     * Passing ShotcreteMachineType.class to the generic base ties this page to that model class,
     * matching the type parameter.
     */
    public ShotcreteMachineTypePage() {
        super(ShotcreteMachineType.class);
    }

    @Override
    protected String getTab() {
        // The tab label comes from the shared MineTwinMessages rather than UndergroundMessages, so
        // this page sits on the same general tab as the non-underground pages.
        return MineTwinMessages.messages().TAB_GENERAL;
    }

    @Override
    protected void createContentsInternal() {
        // Editors appear in the order they are created. None of the three distribution editors
        // sets a validationStrategy, so no input check is configured here for performance, setup
        // or teardown.
        emfRealDistributionEditor()
                .feature(UndergroundPackage.Literals.SHOTCRETE_MACHINE_TYPE__SHOTCRETING_PERFORMANCE)
                .label(UndergroundMessages.messages().SHOTCRETE_MACHINE_TYPE__SHOTCRETING_PERFORMANCE)
                .tooltip(UndergroundMessages.messages().
                        COLUMN_TOOLTIP_SHOTCRETE_MACHINE_TYPE__SHOTCRETING_PERFORMANCE)
                .addButton(new VariationStudyButton())
                .create();
        emfRealDistributionEditor()
                .feature(UndergroundPackage.Literals.SHOTCRETE_MACHINE_TYPE__SETUP_TIME)
                .label(UndergroundMessages.messages().SHOTCRETE_MACHINE_TYPE__SETUP_TIME)
                .tooltip(UndergroundMessages.messages().
                        COLUMN_TOOLTIP_SHOTCRETE_MACHINE_TYPE__SETUP_TIME)
                .addButton(new VariationStudyButton())
                .create();
        emfRealDistributionEditor()
                .feature(UndergroundPackage.Literals.SHOTCRETE_MACHINE_TYPE__TEARDOWN_TIME)
                .label(UndergroundMessages.messages().SHOTCRETE_MACHINE_TYPE__TEARDOWN_TIME)
                .tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_SHOTCRETE_MACHINE_TYPE__TEARDOWN_TIME)
                .addButton(new VariationStudyButton())
                .create();
        // Rebound rate uses doublePercentage while speed below uses doublePositive, so swapping
        // the two strategies would change which inputs each field accepts.
        emfDoubleEditor()
                .feature(UndergroundPackage.Literals.SHOTCRETE_MACHINE_TYPE__REBOUND_RATE)
                .label(UndergroundMessages.messages().SHOTCRETE_MACHINE_TYPE__REBOUND_RATE)
                .validationStrategy(ValidationStrategies.doublePercentage())
                .tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_SHOTCRETE_MACHINE_TYPE__REBOUND_RATE)
                .addButton(new VariationStudyButton())
                .create();
        // Speed is the last editor, so it is placed after rebound rate on the page.
        emfDoubleEditor()
                .feature(UndergroundPackage.Literals.SHOTCRETE_MACHINE_TYPE__SPEED)
                .label(UndergroundMessages.messages().SHOTCRETE_MACHINE_TYPE__SPEED)
                .validationStrategy(ValidationStrategies.doublePositive())
                .tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_SHOTCRETE_MACHINE_TYPE__SPEED)
                .addButton(new VariationStudyButton())
                .create();
    }

    @Override
    protected void configureInternal(IPageConfiguration<ShotcreteMachineType> pageConfiguration) {
        // The lambda ignores obj and returns one constant, so every shotcrete machine type gets
        // the same type name regardless of its values.
        pageConfiguration.objectTypeName(obj -> UndergroundMessages.messages().OBJECT_SHOTCRETE_MACHINE_TYPE);
    }
}
