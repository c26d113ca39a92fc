/*
 * Builds the general-tab property page for a ContinuousMinerType. Each numeric field is a double
 * editor with doublePositive validation and a variation study button, while time per bolt is
 * edited as a real distribution. The unloading-rate-to-shuttle-car field is shown only for shuttle
 * car output, with the output type feature passed along as the one its visibility rule reads. The
 * output type itself is chosen from every enum constant, labelled through
 * getContinuousMinerOutputTypeDescription.
 */
package com.quanotec.minetwin.underground.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMinerOutputType;
import com.quanotec.minetwin.underground.datamodel.underground.ContinuousMinerType;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;

public class ContinuousMinerTypePage extends EmfPage<ContinuousMinerType> {
    
    public ContinuousMinerTypePage() {
        super(ContinuousMinerType.class);
    }
    
    @Override
    protected String getTab() {
        return MineTwinMessages.messages().TAB_GENERAL;
    }
    
    @Override
    protected void createContentsInternal() {
        
        // Speeds, performance, area and unloading rate all use doublePositive, so zero is
        // rejected, unlike the zero-allowing capacity and volume on the miner page.
        emfDoubleEditor()
            .feature(UndergroundPackage.Literals.CONTINUOUS_MINER_TYPE__RELOCATION_SPEED)
            .label(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__RELOCATION_SPEED)
            .validationStrategy(ValidationStrategies.doublePositive())
            .tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_CONTINUOUS_MINER_TYPE__RELOCATION_SPEED)
            .addButton(new VariationStudyButton())
            .create();
        
        emfDoubleEditor()
            .feature(UndergroundPackage.Literals.CONTINUOUS_MINER_TYPE__REVERSE_SPEED)
            .label(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__REVERSE_SPEED)
            .validationStrategy(ValidationStrategies.doublePositive())
            .tooltip(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__REVERSE_SPEED)
            .addButton(new VariationStudyButton())
            .create();

        emfDoubleEditor()
            .feature(UndergroundPackage.Literals.CONTINUOUS_MINER_TYPE__PERFORMANCE)
            .label(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__PERFORMANCE)
            .validationStrategy(ValidationStrategies.doublePositive())
            .tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_CONTINUOUS_MINER_TYPE__PERFORMANCE)
            .addButton(new VariationStudyButton())
            .create();

        emfDoubleEditor()
            .feature(UndergroundPackage.Literals.CONTINUOUS_MINER_TYPE__CROSS_SECTION_AREA)
            .label(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__CROSS_SECTION_AREA)
            .validationStrategy(ValidationStrategies.doublePositive())
            .tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_CONTINUOUS_MINER_TYPE__CROSS_SECTION_AREA)
            .addButton(new VariationStudyButton())
            .create();

        // Time per bolt takes a real distribution instead of a single number, and no validation
        // strategy is set on it.
        emfRealDistributionEditor()
            .feature(UndergroundPackage.Literals.CONTINUOUS_MINER_TYPE__TIME_PER_BOLT)
            .label(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__TIME_PER_BOLT)
            .tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_CONTINUOUS_MINER_TYPE__TIME_PER_BOLT)
            .addButton(new VariationStudyButton())
            .create();

        // Visibility rule: with no type object the field is shown; otherwise it is shown only when
        // the output type is SHUTTLE_CAR, so for example an output of CONVEYOR hides it.
        // OUTPUT_TYPE is passed to observableFeatures as the feature this rule reads.
        emfDoubleEditor()
            .feature(UndergroundPackage.Literals.CONTINUOUS_MINER_TYPE__UNLOADING_RATE_TO_SHUTTLE_CAR)
            .label(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__UNLOADING_RATE_TO_SHUTTLE_CAR)
            .validationStrategy(ValidationStrategies.doublePositive())
            .tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_CONTINUOUS_MINER_TYPE__UNLOADING_RATE_TO_SHUTTLE_CAR)
            .visible(type -> type == null ? true : type.getOutputType() == ContinuousMinerOutputType.SHUTTLE_CAR)
            .observableFeatures(UndergroundPackage.Literals.CONTINUOUS_MINER_TYPE__OUTPUT_TYPE)
            .addButton(new VariationStudyButton())
            .create();

        // Offers every ContinuousMinerOutputType constant; the format lambda ignores the type
        // object and labels each constant from its value alone.
        emfEnumEditor(ContinuousMinerOutputType.class)
            .feature(UndergroundPackage.Literals.CONTINUOUS_MINER_TYPE__OUTPUT_TYPE)
            .label(UndergroundMessages.messages().CONTINUOUS_MINER_TYPE__OUTPUT_TYPE)
            .elements(ContinuousMinerOutputType.values())
            .format((t, e) -> getContinuousMinerOutputTypeDescription(e))
            .tooltip(UndergroundMessages.messages().COLUMN_TOOLTIP_CONTINUOUS_MINER_TYPE__OUTPUT_TYPE)
            .create();
        
    }
    
    /**
     * Maps an output type to its display name: CONVEYOR and SHUTTLE_CAR get their localized object
     * names, while null and any other constant give an empty string, so a constant added to the
     * enum without a case here shows up blank in the editor.
     */
    private String getContinuousMinerOutputTypeDescription(ContinuousMinerOutputType continuousMinerOutputType) {
        if (continuousMinerOutputType == null) {
            return "";
        }
        switch (continuousMinerOutputType) {
        case CONVEYOR:
            return UndergroundMessages.messages().OBJECT_CONVEYOR;
        case SHUTTLE_CAR:
            return UndergroundMessages.messages().OBJECT_SHUTTLE_CAR;
        default:
            return "";
        }
    }
    
    /**
     * Every ContinuousMinerType on this page gets the same localized object type name, whatever
     * its contents.
     */
    @Override
    protected void configureInternal(IPageConfiguration<ContinuousMinerType> pageConfiguration) {
        pageConfiguration.objectTypeName(obj -> UndergroundMessages.messages().OBJECT_CONTINUOUS_MINER_TYPE);
    }

}
