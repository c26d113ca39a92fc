/*
 * Builds the general-tab property page for a SurfaceRecord: configureInternal declares the type
 * name and the five model features the page covers, and createContentsInternal creates one editor
 * per feature, each bound through feature(...) and finished with create(). Every editor shares the
 * LayoutLayerUtils::isEditableFor predicate, so one rule governs whether the path, color,
 * transparency, visibility and layer fields can be edited. The layer combobox draws its choices
 * from the injected DataBindings, which must be in place before createContentsInternal runs.
 */
package com.quanotec.minetwin.application.newproperty.pages;

import com.quanotec.desktop.binding.ValidationStrategies;
import com.quanotec.desktop.ui.editor.Buttons;
import com.quanotec.desktop.ui.editor.EmfPage;
import com.quanotec.desktop.ui.editor.common.IPageConfiguration;
import com.quanotec.desktop.ui.editor.common.PageServiceInject;
import com.quanotec.minetwin.application.utils.DataBindings;
import com.quanotec.minetwin.application.utils.LayoutLayerUtils;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.datamodel.SurfaceRecord;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.validation.Utils;

public class SurfaceRecordPage extends EmfPage<SurfaceRecord> {

    /**
     * Has no initializer, so it stays null until page service injection fills it;
     * createContentsInternal dereferences it to get the layer list.
     */
    @PageServiceInject
    private DataBindings dataBindings;

    public SurfaceRecordPage() {
        super(SurfaceRecord.class);
    }

    @Override
    protected String getTab() {
        return MineTwinMessages.messages().TAB_GENERAL;
    }

    @Override
    protected void configureInternal(IPageConfiguration<SurfaceRecord> pageConfiguration) {
        // The type name is the same message for every record; the lambda ignores its argument.
        pageConfiguration.objectTypeName(record -> MineTwinMessages.messages().TREE_ELEMENT_TYPE__SURFACES);
        // These five features match, one for one, the five editors created in
        // createContentsInternal.
        pageConfiguration.features(DatamodelPackage.Literals.OBJECT3_DRECORD__FILE_PATH,
                DatamodelPackage.Literals.OBJECT3_DRECORD__COLOR,
                DatamodelPackage.Literals.OBJECT3_DRECORD__TRANSPARENCY,
                DatamodelPackage.Literals.OBJECT3_DRECORD__VISIBLE,
                DatamodelPackage.Literals.SURFACE_RECORD__LAYOUT_LAYER
        );

    }

    @Override
    protected void createContentsInternal() {
        // The path must not be empty. The open-file button's allowed extensions come from
        // Utils.getFileExtensions applied to observable.getValue(), the page's current value, and
        // not to the lambda's own argument.
        emfStringEditor()
                .feature(DatamodelPackage.Literals.OBJECT3_DRECORD__FILE_PATH)
                .label(MineTwinMessages.messages().PATH)
                .validationStrategy(ValidationStrategies.stringIsNotEmpty())
                .addButton(Buttons.openFile().extensions(object -> Utils.getFileExtensions(observable.getValue())))
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_PATH)
                .enabled(LayoutLayerUtils::isEditableFor)
                .create();
        emfColorEditor()
                .feature(DatamodelPackage.Literals.OBJECT3_DRECORD__COLOR)
                .label(MineTwinMessages.messages().COLOR)
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_COLOR)
                .enabled(LayoutLayerUtils::isEditableFor)
                .create();
        emfDoubleEditor()
                .feature(DatamodelPackage.Literals.OBJECT3_DRECORD__TRANSPARENCY)
                .label(MineTwinMessages.messages().TRANSPARENCY)
                .validationStrategy(ValidationStrategies.doublePercentage())
                .tooltip(MineTwinMessages.messages().TRANSPARENCY)
                .enabled(LayoutLayerUtils::isEditableFor)
                .create();
        emfBooleanEditor()
                .feature(DatamodelPackage.Literals.OBJECT3_DRECORD__VISIBLE)
                .label(MineTwinMessages.messages().OBJECT_3D_RECORD__VISIBLE)
                .tooltip(MineTwinMessages.messages().COLUMN_TOOLTIP_OBJECT_3D_RECORD__VISIBLE)
                .enabled(LayoutLayerUtils::isEditableFor)
                .create();
        // Choices come from layoutLayersObservable, and each layer is shown by its identifier
        // feature; no canBeNull call is made here, unlike the layer combobox on TextLabelPage.
        emfComboboxEditor(LayoutLayer.class)
                .feature(DatamodelPackage.Literals.SURFACE_RECORD__LAYOUT_LAYER)
                .label(MineTwinMessages.messages().IMPORT_DXF_LAYER)
                .elements(dataBindings.layoutLayersObservable)
                .format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
                .enabled(LayoutLayerUtils::isEditableFor)
                .create();
    }
}
