/*
 * Builds the general-tab property page for a TargetPlanRecord, with editors for begin date, end
 * date, mining type, quality and planned mass. Four of the editors carry a VariationStudyButton,
 * and the mining type combobox does not. The quality editor's visibility depends on the mining
 * type, which links the two fields: changing the mining type can show or hide quality.
 * configureInternal supplies a fixed type name and description.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.sections.descriptors.TextProperties;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MiningType;
import com.quanotec.minetwin.datamodel.TargetPlanRecord;
import com.quanotec.minetwin.localization.MineTwinMessages;

public class TargetPlanRecordPage extends EmfPage<TargetPlanRecord> {

    public TargetPlanRecordPage() {
        super(TargetPlanRecord.class);
    }

    @Override
    protected String getTab() {
        return MineTwinMessages.messages().TAB_GENERAL;
    }

    @Override
    protected void createContentsInternal() {
        // Both date editors pass TextProperties with enable(false), which turns off typing in the
        // text field, and call date() before adding the button; the end date editor repeats the
        // same setup.
        emfLocalDateTimeEditor()
                .feature(DatamodelPackage.Literals.TARGET_PLAN_RECORD__BEGIN_DATE)
                .label(MineTwinMessages.messages().TARGET_PLAN_RECORD__BEGIN_DATE)
                .tooltip(MineTwinMessages.messages().TARGET_PLAN_RECORD__BEGIN_DATE)
                .textProperties(TextProperties.newInstance().enable(false))
                .date()
                .addButton(new VariationStudyButton<>())
                .create();
        emfLocalDateTimeEditor()
                .feature(DatamodelPackage.Literals.TARGET_PLAN_RECORD__END_DATE)
                .label(MineTwinMessages.messages().TARGET_PLAN_RECORD__END_DATE)
                .tooltip(MineTwinMessages.messages().TARGET_PLAN_RECORD__END_DATE)
                .textProperties(TextProperties.newInstance().enable(false))
                .date()
                .addButton(new VariationStudyButton<>())
                .create();
        // Every MiningType value is offered; the format lambda ignores the record and labels each
        // constant with Utils.getMiningTypeDescription.
        emfEnumEditor(MiningType.class)
                .feature(DatamodelPackage.Literals.TARGET_PLAN_RECORD__MINING_TYPE)
                .label(MineTwinMessages.messages().TARGET_PLAN_RECORD__MINING_TYPE)
                .elements(MiningType.values())
                .format((targetPlanRecord, miningType) -> Utils.getMiningTypeDescription(miningType))
                .tooltip(MineTwinMessages.messages().TARGET_PLAN_RECORD__MINING_TYPE)
                .create();
        // Quality is validated as a percentage and shown only for a non-null record whose mining
        // type is PRODUCTION. For example, a PRODUCTION record shows it, while any other type or a
        // null record hides it. MINING_TYPE is listed in observableFeatures because that predicate
        // reads it.
        emfDoubleEditor()
                .feature(DatamodelPackage.Literals.TARGET_PLAN_RECORD__QUALITY)
                .label(MineTwinMessages.messages().TARGET_PLAN_RECORD__QUALITY)
                .validationStrategy(ValidationStrategies.doublePercentage())
                .tooltip(MineTwinMessages.messages().TARGET_PLAN_RECORD__QUALITY)
                .addButton(new VariationStudyButton<>())
                .visible(targetPlanRecord -> {
                    return targetPlanRecord != null && targetPlanRecord.getMiningType() == MiningType.PRODUCTION;
                })
                .observableFeatures(DatamodelPackage.Literals.TARGET_PLAN_RECORD__MINING_TYPE)
                .create();
        // doublePositiveWithZero lets a planned mass of zero pass validation.
        emfDoubleEditor()
                .feature(DatamodelPackage.Literals.TARGET_PLAN_RECORD__PLANNED_MASS)
                .label(MineTwinMessages.messages().TARGET_PLAN_RECORD__PLANNED_MASS)
                .validationStrategy(ValidationStrategies.doublePositiveWithZero())
                .tooltip(MineTwinMessages.messages().TARGET_PLAN_RECORD__PLANNED_MASS)
                .addButton(new VariationStudyButton<>())
                .create();
    }

    @Override
    protected void configureInternal(IPageConfiguration<TargetPlanRecord> pageConfiguration) {
        // Type name and description are the same message and do not depend on the record.
        pageConfiguration.objectTypeName(record -> MineTwinMessages.messages().OBJECT_TARGET_PLAN_RECORD);
        pageConfiguration.objectDescription(record -> MineTwinMessages.messages().OBJECT_TARGET_PLAN_RECORD);
    }
}
