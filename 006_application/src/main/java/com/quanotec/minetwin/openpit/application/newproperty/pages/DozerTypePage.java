/*
 * Editable property page for a dozer type on the general tab. It shows speed as a positive double,
 * and dozing and levelling performance as real distributions. Each editor has a variation-study
 * button attached.
 */
package com.quanotec.minetwin.openpit.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.openpit.datamodel.openpit.DozerType;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;

public class DozerTypePage extends EmfPage<DozerType> {

    public DozerTypePage() {
        super(DozerType.class);
    }

    @Override
    protected String getTab() {
        return MineTwinMessages.messages().TAB_GENERAL;
    }

    @Override
    protected void createContentsInternal() {

        // Unlike the dozer page, these editors set no container, so they bind straight to the
        // dozer type the page observes.
        emfDoubleEditor().feature(OpenpitPackage.Literals.DOZER_TYPE__SPEED)
            .label(OpenPitMessages.messages().DOZER_TYPE__SPEED)
            .validationStrategy(ValidationStrategies.doublePositive())
            .tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_DOZER_TYPE__SPEED)
            .addButton(new VariationStudyButton())
            .create();

        // Edited through a distribution editor rather than a single number.
        emfRealDistributionEditor().feature(OpenpitPackage.Literals.DOZER_TYPE__DOZING_PERFORMANCE)
            .label(OpenPitMessages.messages().DOZER_TYPE__DOZING_PERFORMANCE)
            .tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_DOZER_TYPE__DOZING_PERFORMANCE)
            .addButton(new VariationStudyButton())
            .create();

        // The levelling feature pairs with the label and tooltip keys that contain
        // LEVELING_DOZING.
        emfRealDistributionEditor().feature(OpenpitPackage.Literals.DOZER_TYPE__LEVELING_PERFORMANCE)
            .label(OpenPitMessages.messages().DOZER_TYPE__LEVELING_DOZING_PERFORMANCE)
            .tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_DOZER_TYPE__LEVELING_DOZING_PERFORMANCE)
            .addButton(new VariationStudyButton())
            .create();
    }

    @Override
    protected void configureInternal(IPageConfiguration<DozerType> pageConfiguration) {
        // Sets the dozer type literal as the object type name.
        pageConfiguration.objectTypeName(obj -> OpenPitMessages.messages().OBJECT_DOZER_TYPE);
    }
}
