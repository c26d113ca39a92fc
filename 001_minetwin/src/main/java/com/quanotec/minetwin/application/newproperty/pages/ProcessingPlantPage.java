/*
 * Builds the general tab for a processing plant. It holds one editor for the plant's performance,
 * which accepts only positive doubles and has a variation-study button, followed by a separator.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.ProcessingPlant;
import com.quanotec.minetwin.localization.MineTwinMessages;

public class ProcessingPlantPage extends EmfPage<ProcessingPlant> {

    public ProcessingPlantPage() {
        super(ProcessingPlant.class);
    }

    @Override
    protected String getTab() {
        return MineTwinMessages.messages().TAB_GENERAL;
    }

    @Override
    protected void configureInternal(IPageConfiguration<ProcessingPlant> pageConfiguration) {
        // The type name does not depend on the object passed in; every processing plant gets the
        // same label.
        pageConfiguration.objectTypeName(oreType -> MineTwinMessages.messages().OBJECT_PROCESSING_PLANT);
    }

    @Override
    protected void createContentsInternal() {
        // The doublePositive strategy checks values typed into this field before they are written
        // to the performance feature.
        emfDoubleEditor()
                .feature(DatamodelPackage.Literals.PROCESSING_PLANT__PERFORMANCE)
                .label(MineTwinMessages.messages().PROCESSING_PLANT__PERFORMANCE)
                .validationStrategy(ValidationStrategies.doublePositive())
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_PROCESSING_PLANT__PERFORMANCE)
                .addButton(new VariationStudyButton<>())
                .create();

        separator();
    }
}
