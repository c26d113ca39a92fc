/*
 * Single general tab for a mine area, editing its maximum count of active mining fronts and naming
 * the object type for the property view.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MineArea;
import com.quanotec.minetwin.localization.MineTwinMessages;

public class MineAreaPage extends EmfPage<MineArea> {

    @PageServiceInject
    private DataBindings dataBindings;

    public MineAreaPage() {
        super(MineArea.class);
    }

    @Override
    protected String getTab() {
        return MineTwinMessages.messages().TAB_GENERAL;
    }

    @Override
    protected void createContentsInternal() {
        // Allows zero or any positive integer, and attaches a variation study button to this
        // field.
        emfIntegerEditor() //
                .feature(DatamodelPackage.Literals.MINE_AREA__MAX_ACTIVE_MINING_FRONTS_COUNT) //
                .label(MineTwinMessages.messages().MINE_AREA__MAX_ACTIVE_MINING_FRONTS_COUNT) //
                .validationStrategy(ValidationStrategies.integerPositiveWithZero()) //
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_MINE_AREA__MAX_ACTIVE_MINING_FRONTS_COUNT) //
                .addButton(new VariationStudyButton<MineArea>()) //
                .create();
    }

    @Override
    protected void configureInternal(IPageConfiguration<MineArea> pageConfiguration) {
        // The lambda ignores its argument and always returns the fixed mine area type name.
        pageConfiguration.objectTypeName(oreType -> MineTwinMessages.messages().OBJECT_MINE_AREA);
    }


}
