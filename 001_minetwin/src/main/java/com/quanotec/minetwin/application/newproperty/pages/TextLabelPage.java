/*
 * Builds the general-tab page for a TextLabel's font size, color and layout layer, while its text
 * is edited on TextLabelTextPage. The page describes each label by the label's own text. Like
 * SurfaceRecordPage, it reads the layer choices from the injected DataBindings, so injection must
 * precede createContentsInternal.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.application.utils.LayoutLayerUtils;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.datamodel.TextLabel;
import com.quanotec.minetwin.localization.MineTwinMessages;

public class TextLabelPage extends EmfPage<TextLabel> {

    @PageServiceInject
    private DataBindings dataBindings;

    public TextLabelPage() {
        super(TextLabel.class);
    }

    @Override
    protected String getTab() {
        return MineTwinMessages.messages().TAB_GENERAL;
    }

    @Override
    protected void configureInternal(IPageConfiguration<TextLabel> pageConfiguration) {
        pageConfiguration.objectTypeName(record -> MineTwinMessages.messages().OBJECT_TEXT_LABEL);
        // The description is taken from the label's text, so it follows whatever TEXT_LABEL__TEXT
        // holds.
        pageConfiguration.objectDescription(TextLabel::getText);
        pageConfiguration.features(DatamodelPackage.Literals.TEXT_LABEL__TEXT);
        // A constant 5 for every record; TextLabelTextPage, which edits the same TextLabel type,
        // uses 0.
        pageConfiguration.pagePriority(record -> 5);
    }

    @Override
    protected void createContentsInternal() {
        emfIntegerEditor()
                .feature(DatamodelPackage.Literals.TEXT_LABEL__FONT_SIZE)
                .label(MineTwinMessages.messages().TEXT_LABEL__FONT_SIZE)
                .validationStrategy(ValidationStrategies.integerPositive())
                .enabled(LayoutLayerUtils::isEditableFor)
                .create();
        // The color field reuses the ZONE__COLOR message as its label.
        emfColorEditor()
                .feature(DatamodelPackage.Literals.TEXT_LABEL__COLOR)
                .label(MineTwinMessages.messages().ZONE__COLOR)
                .enabled(LayoutLayerUtils::isEditableFor)
                .create();
        // canBeNull returns true, so this combobox accepts an empty layer, unlike the one on
        // SurfaceRecordPage.
        emfComboboxEditor(LayoutLayer.class)
                .feature(DatamodelPackage.Literals.TEXT_LABEL__LAYOUT_LAYER)
                .label(MineTwinMessages.messages().IMPORT_DXF_LAYER)
                .elements(dataBindings.layoutLayersObservable)
                .format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
                .canBeNull(() -> true)
                .enabled(LayoutLayerUtils::isEditableFor)
                .create();
    }
}
