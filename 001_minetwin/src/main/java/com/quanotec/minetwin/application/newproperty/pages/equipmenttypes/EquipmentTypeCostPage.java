/*
 * Builds the cost-tab page for an EquipmentType object with four double editors: monthly fixed
 * cost, active-shift cost, work-hour cost and distance-traveled cost. Every label and tooltip is a
 * localized template filled with the localized currency text through String.format. Every field
 * uses the with-zero positive strategy and has a variation-study button, and configureInternal
 * gives the tab a constant priority.
 */
package com.quanotec.minetwin.application.newproperty.pages.equipmenttypes;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.EquipmentType;
import com.quanotec.minetwin.localization.MineTwinMessages;

public class EquipmentTypeCostPage extends EmfPage<EquipmentType> {

    public EquipmentTypeCostPage() {
        super(EquipmentType.class);
    }

    @Override
    protected String getTab() {
        return MineTwinMessages.messages().TAB_COST;
    }

    @Override
    protected void configureInternal(IPageConfiguration<EquipmentType> pageConfiguration) {
        // The priority lambda ignores the object and returns 10.0 whichever equipment type is
        // shown.
        pageConfiguration.tabPriority(x -> 10.);
    }

    @Override
    protected void createContentsInternal() {
        // String.format puts the CURRENCY message into the template's placeholder; a template with
        // no placeholder ignores the extra argument, while one with two placeholders throws
        // MissingFormatArgumentException.
        emfDoubleEditor()
            .feature(DatamodelPackage.Literals.EQUIPMENT_TYPE__MONTHLY_FIXED_COST)
            .label(String.format(MineTwinMessages.messages().EQUIPMENT_TYPE_MONTHLY_FIXED_COST, MineTwinMessages.messages().CURRENCY))
            .validationStrategy(ValidationStrategies.doublePositiveWithZero())
            .tooltip(String.format(MineTwinMessages.messages().COLUMN_TOOLTIP_EQUIPMENT_TYPE_MONTHLY_FIXED_COST, MineTwinMessages.messages().CURRENCY))
            .addButton(new VariationStudyButton<>())
            .create();

        // The remaining cost editors repeat the same template-plus-currency pattern, so a change
        // to how cost labels or tooltips are built has to be made in each chain.
        emfDoubleEditor()
                .feature(DatamodelPackage.Literals.EQUIPMENT_TYPE__ACTIVE_SHIFT_COST)
                .label(String.format(MineTwinMessages.messages().EQUIPMENT_TYPE_ACTIVE_SHIFT_COST, MineTwinMessages.messages().CURRENCY))
                .validationStrategy(ValidationStrategies.doublePositiveWithZero())
                .tooltip(String.format(MineTwinMessages.messages().COLUMN_TOOLTIP_EQUIPMENT_TYPE_ACTIVE_SHIFT_COST, MineTwinMessages.messages().CURRENCY))
                .addButton(new VariationStudyButton<>())
                .create();

        emfDoubleEditor()
                .feature(DatamodelPackage.Literals.EQUIPMENT_TYPE__WORK_HOUR_COST)
                .label(String.format(MineTwinMessages.messages().EQUIPMENT_TYPE_WORK_HOUR_COST, MineTwinMessages.messages().CURRENCY))
                .validationStrategy(ValidationStrategies.doublePositiveWithZero())
                .tooltip(String.format(MineTwinMessages.messages().COLUMN_TOOLTIP_EQUIPMENT_TYPE_WORK_HOUR_COST, MineTwinMessages.messages().CURRENCY))
                .addButton(new VariationStudyButton<>())
                .create();

        emfDoubleEditor()
                .feature(DatamodelPackage.Literals.EQUIPMENT_TYPE__DISTANCE_TRAVELED_COST)
                .label(String.format(MineTwinMessages.messages().EQUIPMENT_TYPE_DISTANCE_TRAVELED_COST, MineTwinMessages.messages().CURRENCY))
                .validationStrategy(ValidationStrategies.doublePositiveWithZero())
                .tooltip(String.format(MineTwinMessages.messages().COLUMN_TOOLTIP_EQUIPMENT_TYPE_DISTANCE_TRAVELED_COST, MineTwinMessages.messages().CURRENCY))
                .addButton(new VariationStudyButton<>())
                .create();
    }
}
