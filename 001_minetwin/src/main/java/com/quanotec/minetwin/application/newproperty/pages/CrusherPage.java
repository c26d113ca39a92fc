/*
 * Builds the general property form for a Crusher. It names the object type, offers a single
 * performance editor with positive validation and a variation study button, and ends with a
 * separator.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.minetwin.application.newproperty.VariationStudyButton;
import com.quanotec.minetwin.datamodel.Crusher;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.localization.MineTwinMessages;

public class CrusherPage extends EmfPage<Crusher> {
    public CrusherPage() {
        super(Crusher.class);
    }

    @Override
    protected String getTab() {
        return MineTwinMessages.messages().TAB_GENERAL;
    }

    @Override
    protected void configureInternal(IPageConfiguration<Crusher> c) {
        // The lambda ignores its argument, so every Crusher gets the same type name.
        c.objectTypeName((x) -> MineTwinMessages.messages().OBJECT_CRUSHER);
    }

    @Override
    protected void createContentsInternal() {
        // Follows the same pattern as the conveyor's performance editor, with doublePositive
        // validation and its own VariationStudyButton. The tooltip reuses the CRUSHER__PERFORMANCE
        // label message rather than a separate tooltip key.
        emfDoubleEditor()
                .feature(DatamodelPackage.Literals.CRUSHER__PERFORMANCE)
                .label(MineTwinMessages.messages().CRUSHER__PERFORMANCE)
                .validationStrategy(ValidationStrategies.doublePositive())
                .tooltip(MineTwinMessages.messages().CRUSHER__PERFORMANCE)
                .addButton(new VariationStudyButton<>())
                .create();
        separator();
    }
}
