/*
 * Puts X, Y and Z coordinate editors on the general tab for any locatable object. All three accept
 * any double and share the same enablement check, isLayerEditable, so only text labels can have
 * their coordinates locked, according to their layout layer's editability.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.minetwin.application.utils.LayoutLayerUtils;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.LocatableObject;
import com.quanotec.minetwin.datamodel.TextLabel;
import com.quanotec.minetwin.localization.MineTwinMessages;

public class LocatableObjectPage extends EmfPage<LocatableObject> {

    public LocatableObjectPage() {
        super(LocatableObject.class);
    }

    // Text labels follow their layout layer's editability; other objects are always editable.
    private boolean isLayerEditable(LocatableObject obj) {
        // The pattern match casts to TextLabel only for the layer check; every other subtype falls
        // through to true.
        if (obj instanceof TextLabel tl) {
            return LayoutLayerUtils.isEditableFor(tl);
        }
        return true;
    }

    @Override
    protected void createContentsInternal() {
        // The doubleAny strategy puts no range on X, so negative coordinates are accepted; Y and Z
        // below are set up the same way.
        emfDoubleEditor()
                .feature(DatamodelPackage.Literals.LOCATABLE_OBJECT__X)
                .label(MineTwinMessages.messages().X)
                .validationStrategy(ValidationStrategies.doubleAny())
                .enabled(this::isLayerEditable)
                .create();

        emfDoubleEditor()
                .feature(DatamodelPackage.Literals.LOCATABLE_OBJECT__Y)
                .label(MineTwinMessages.messages().Y)
                .validationStrategy(ValidationStrategies.doubleAny())
                .enabled(this::isLayerEditable)
                .create();

        emfDoubleEditor()
                .feature(DatamodelPackage.Literals.LOCATABLE_OBJECT__Z)
                .label(MineTwinMessages.messages().Z)
                .validationStrategy(ValidationStrategies.doubleAny())
                .enabled(this::isLayerEditable)
                .create();
    }

    @Override
    protected String getTab() {
        return MineTwinMessages.messages().TAB_GENERAL;
    }

}
