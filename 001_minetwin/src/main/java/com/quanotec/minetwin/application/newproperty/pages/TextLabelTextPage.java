/*
 * Adds a second general-tab page for a TextLabel that holds only a five-line editor for its text.
 * The editor is gated by the same LayoutLayerUtils::isEditableFor predicate as the other TextLabel
 * editors.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.sections.descriptors.TextProperties;
import com.quanotec.minetwin.application.utils.LayoutLayerUtils;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.TextLabel;
import com.quanotec.minetwin.localization.MineTwinMessages;

public class TextLabelTextPage extends EmfPage<TextLabel> {

    public TextLabelTextPage() {
        super(TextLabel.class);
    }

    @Override
    protected String getTab() {
        return MineTwinMessages.messages().TAB_GENERAL;
    }

    @Override
    protected void configureInternal(IPageConfiguration<TextLabel> pageConfiguration) {
        // A constant priority of 0 for every record, compared with 5 on TextLabelPage.
        pageConfiguration.pagePriority(record -> 0);
    }

    @Override
    protected void createContentsInternal() {
        // The text uses stringAny, while SurfaceRecordPage's path requires stringIsNotEmpty, so no
        // non-empty check applies to the label text.
        emfStringEditor()
                .feature(DatamodelPackage.Literals.TEXT_LABEL__TEXT)
                .label(MineTwinMessages.messages().TEXT_LABEL__TEXT)
                .validationStrategy(ValidationStrategies.stringAny())
                .textProperties(TextProperties.newInstance().linesCount(5))
                .enabled(LayoutLayerUtils::isEditableFor)
                .create();
    }
}
