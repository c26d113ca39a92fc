/*
 * Wizard page that edits the identifier of an IdentifiedObject through two editors bound to the
 * same feature. A single-line editor labelled as a file name appears for every object except
 * TextLabel, and a five-line editor labelled as label text appears only for TextLabel. Because the
 * two visibility tests are exact complements, null included, just one editor shows at a time. Both
 * are enabled only when isEditableAsLayoutContent allows it.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.sections.descriptors.TextProperties;
import com.quanotec.minetwin.application.utils.LayoutLayerUtils;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.LayoutPolyline;
import com.quanotec.minetwin.datamodel.SurfaceRecord;
import com.quanotec.minetwin.datamodel.TextLabel;
import com.quanotec.minetwin.localization.MineTwinMessages;

public class WizardIdentifiedObjectPage extends IdentifiedObjectPage {

    /**
     * A null object counts as editable. LayoutPolyline, TextLabel and SurfaceRecord defer to the
     * matching LayoutLayerUtils.isEditableFor overload, and every other type is editable.
     */
    private boolean isEditableAsLayoutContent(IdentifiedObject obj) {
        if(obj == null) {
            return true;
        }
        if(obj instanceof  LayoutPolyline lp) {
            return LayoutLayerUtils.isEditableFor(lp);
        } else if(obj instanceof TextLabel tl) {
            return LayoutLayerUtils.isEditableFor(tl);
        } else if(obj instanceof SurfaceRecord sr) {
            return LayoutLayerUtils.isEditableFor(sr);
        } else {
            return true;
        }
    }

    @Override
    protected void createContentsInternal() {

        emfStringEditor()
                .feature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
                .label(MineTwinMessages.messages().FILE_NAME)
                .validationStrategy(ValidationStrategies.stringIsNotEmpty())
                .visible(obj -> !(obj instanceof TextLabel))
                .enabled(this::isEditableAsLayoutContent)
                .create();

        // For TextLabel the identifier holds the label's text, hence the multi-line editor; the
        // empty check still applies.
        emfStringEditor()
                .feature(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
                .label(MineTwinMessages.messages().TEXT_LABEL__TEXT)
                .validationStrategy(ValidationStrategies.stringIsNotEmpty())
                .textProperties(TextProperties.newInstance().linesCount(5))
                .visible(obj -> TextLabel.class.isInstance(obj))
                .enabled(this::isEditableAsLayoutContent)
                .create();
    }

}
