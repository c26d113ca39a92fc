/*
 * Builds the general property form for a Conveyor by overriding three EmfPage hooks. One names the
 * tab, one supplies the object type name, and one lays out the editors. Each editor binds one
 * Conveyor feature from DatamodelPackage and pairs a localized label with a tooltip. The numeric
 * editors also carry a validation strategy and a VariationStudyButton.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.datamodel.Conveyor;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.localization.MineTwinMessages;

public class ConveyorPage extends EmfPage<Conveyor> {

    public ConveyorPage() {
        super(Conveyor.class);
    }

    @Override
    protected String getTab() {
        // Returns the same TAB_GENERAL title that CrusherPage uses.
        return MineTwinMessages.messages().TAB_GENERAL;
    }

    @Override
    protected void configureInternal(IPageConfiguration<Conveyor> c) {
        // The lambda ignores its argument, so every Conveyor gets the same type name.
        c.objectTypeName((x) -> MineTwinMessages.messages().OBJECT_CONVEYOR);
    }

    @Override
    protected void createContentsInternal() {
        // Performance is validated with doublePositive, and each numeric editor gets its own new
        // VariationStudyButton instance rather than a shared one.
        emfDoubleEditor()
                .feature(DatamodelPackage.Literals.CONVEYOR__PERFORMANCE)
                .label(MineTwinMessages.messages().CONVEYOR__PERFORMANCE)
                .validationStrategy(ValidationStrategies.doublePositive())
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_CONVEYOR__PERFORMANCE)
                .addButton(new VariationStudyButton<>())
                .create();
        emfDoubleEditor()
                .feature(DatamodelPackage.Literals.CONVEYOR__SPEED)
                .label(MineTwinMessages.messages().CONVEYOR__SPEED)
                .validationStrategy(ValidationStrategies.doublePositive())
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_CONVEYOR__SPEED)
                .addButton(new VariationStudyButton<>())
                .create();
        // The reversible flag uses a boolean editor, so unlike the numeric fields it has neither a
        // validation strategy nor a variation study button.
        emfBooleanEditor()
                .feature(DatamodelPackage.Literals.CONVEYOR__REVERSIBLE)
                .label(MineTwinMessages.messages().CONVEYOR__REVERSIBLE)
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_CONVEYOR__REVERSIBLE)
                .create();
        // Separates the conveyor's own properties above from the output bunker settings below.
        separator();
        // Capacity uses doubleBetweenValues(1.0, Double.MAX_VALUE) instead of doublePositive, so a
        // value such as 0.5, though positive, lies below the lower bound of 1.0.
        emfDoubleEditor()
                .feature(DatamodelPackage.Literals.CONVEYOR__OUTPUT_BUNKER_CAPACITY)
                .label(MineTwinMessages.messages().CONVEYOR__OUTPUT_CONNECTION_BUNKER_CAPACITY)
                .validationStrategy(ValidationStrategies.doubleBetweenValues(1.0, Double.MAX_VALUE))
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_CONVEYOR__OUTPUT_CONNECTION_BUNKER_CAPACITY)
                .addButton(new VariationStudyButton<>())
                .create();
        // The blockage threshold is checked with doublePercentage rather than a positivity rule.
        // Its label and tooltip keys read OUTPUT_CONNECTION while the feature reads OUTPUT, so
        // search for both forms when tracing it.
        emfDoubleEditor()
                .feature(DatamodelPackage.Literals.CONVEYOR__OUTPUT_BUNKER_BLOCKAGE_TRESHOLD)
                .label(MineTwinMessages.messages().CONVEYOR__OUTPUT_CONNECTION_BUNKER_TRESHOLD)
                .validationStrategy(ValidationStrategies.doublePercentage())
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_CONVEYOR__OUTPUT_CONNECTION_BUNKER_TRESHOLD)
                .addButton(new VariationStudyButton<>())
                .create();
    }
}
