/*
 * Builds the general-tab editor for an excavator type by chaining builders that bind each form
 * field to one excavator-type model feature, with a label, a tooltip and, for numeric fields, a
 * validation rule. Speed, shovel capacity and loading cycle duration must be strictly positive,
 * setup duration is edited as a real distribution, and the start loading policy is picked from all
 * enum values. The bucket dump duration field accepts zero and depends on the start loading
 * policy: it shows only for ON_TRANSPORTER_SPOTTING_BEGIN and is re-evaluated whenever that policy
 * feature changes. Four of the six fields carry a variation study button.
 */
package com.quanotec.minetwin.openpit.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.builders.EmfEnumSectionBuilder;
import com.quanotec.desktop.ui.editor.builders.EmfRealDistributionSectionBuilder;
import com.quanotec.desktop.ui.editor.builders.EmfTextSectionBuilder;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.datamodel.StartLoadingPolicy;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.openpit.datamodel.openpit.ExcavatorType;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.localization.OpenPitMessages;

import org.eclipse.emf.ecore.EStructuralFeature;

public class ExcavatorTypePage extends EmfPage<ExcavatorType> {

    public ExcavatorTypePage() {
        // The model class is handed to the base page so that the page is typed to excavator types.
        super(ExcavatorType.class);
    }

    @Override
    protected String getTab() {
        // The tab label comes from the common message bundle rather than the open-pit bundle, so
        // this page sits under the same general tab used elsewhere.
        return MineTwinMessages.messages().TAB_GENERAL;
    }

    @Override
    protected void createContentsInternal() {
        // Speed is the only numeric field here without a variation study button.
        emfDoubleEditor()
                .feature(OpenpitPackage.Literals.EXCAVATOR_TYPE__SPEED)
                .label(OpenPitMessages.messages().EXCAVATOR_TYPE__SPEED)
                .validationStrategy(ValidationStrategies.doublePositive())
                .tooltip(OpenPitMessages.messages().EXCAVATOR_TYPE__SPEED)
                .create();

        emfDoubleEditor()
                .feature(OpenpitPackage.Literals.EXCAVATOR_TYPE__SHOVEL_CAPACITY)
                .label(OpenPitMessages.messages().EXCAVATOR_TYPE__SHOVEL_CAPACITY)
                .validationStrategy(ValidationStrategies.doublePositive())
                .tooltip(OpenPitMessages.messages().EXCAVATOR_TYPE__SHOVEL_CAPACITY)
                .addButton(new VariationStudyButton())
                .create();

        emfDoubleEditor()
                .feature(OpenpitPackage.Literals.EXCAVATOR_TYPE__LOADING_CYCLE_DURATION)
                .label(OpenPitMessages.messages().EXCAVATOR_TYPE__LOADING_CYCLE_DURATION)
                .validationStrategy(ValidationStrategies.doublePositive())
                .tooltip(OpenPitMessages.messages().EXCAVATOR_TYPE__LOADING_CYCLE_DURATION)
                .addButton(new VariationStudyButton())
                .create();

        // No validation strategy is set here, so checks on the distribution come only from the
        // distribution builder itself.
        emfRealDistributionEditor()
                .feature(OpenpitPackage.Literals.EXCAVATOR_TYPE__SETUP_DURATION)
                .label(OpenPitMessages.messages().SETUP_DURATION)
                .tooltip(OpenPitMessages.messages().SETUP_DURATION)
                .addButton(new VariationStudyButton())
                .create();

        // Every StartLoadingPolicy constant is offered, and each is displayed through Utils'
        // description text; the format lambda ignores the context argument.
        emfEnumEditor(StartLoadingPolicy.class)
                .feature(OpenpitPackage.Literals.EXCAVATOR_TYPE__START_LOADING_POLICY)
                .label(OpenPitMessages.messages().EXCAVATOR_TYPE__START_LOADING_POLICY)
                .elements(StartLoadingPolicy.values())
                .format((context, element) -> Utils.getStartLoadingPolicyDescription(element))
                .tooltip(OpenPitMessages.messages().COLUMN_TOOLTIP_EXCAVATOR_TYPE__START_LOADING_POLICY)
                .create();

        // Bucket dump duration only matters when loading starts on transporter spotting begin
        emfDoubleEditor()
                .feature(OpenpitPackage.Literals.EXCAVATOR_TYPE__BUCKET_DUMP_DURATION)
                .label(OpenPitMessages.messages().EXCAVATOR_TYPE__BUCKET_DUMP_DURATION)
                .validationStrategy(ValidationStrategies.doublePositiveWithZero())
                .tooltip(OpenPitMessages.messages().EXCAVATOR_TYPE__BUCKET_DUMP_DURATION)
                .addButton(new VariationStudyButton())
                .visible(t -> (t != null) && (t.getStartLoadingPolicy() == StartLoadingPolicy.ON_TRANSPORTER_SPOTTING_BEGIN))
                .observableFeatures(new EStructuralFeature[] { OpenpitPackage.Literals.EXCAVATOR_TYPE__START_LOADING_POLICY })
                .create();
    }

    @Override
    protected void configureInternal(IPageConfiguration<ExcavatorType> pageConfiguration) {
        // The lambda ignores its argument, so every excavator type gets the same type name.
        pageConfiguration.objectTypeName(obj -> OpenPitMessages.messages().OBJECT_EXCAVATOR_TYPE);
    }
}
