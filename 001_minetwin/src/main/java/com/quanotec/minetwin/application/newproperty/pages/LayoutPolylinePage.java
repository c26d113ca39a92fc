/*
 * Builds the general-tab property page for layout polylines. configureInternal sets the type name
 * shown for the object, uses its identifier as the description, declares color, width and
 * show-arrow as the page's features, and gives it priority 26. createContentsInternal then builds
 * four editors, each enabled through LayoutLayerUtils.isEditableFor, so editing follows the
 * polyline's layout layer. The layer combobox reads its choices from the injected dataBindings, so
 * that field has to be set before contents are created.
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
import com.quanotec.minetwin.datamodel.LayoutPolyline;
import com.quanotec.minetwin.localization.MineTwinMessages;

public class LayoutPolylinePage extends EmfPage<LayoutPolyline> {

    /**
     * Set by page-service injection and read only by the layer combobox in createContentsInternal.
     */
    @PageServiceInject
    private DataBindings dataBindings;

    public LayoutPolylinePage() {
        super(LayoutPolyline.class);
    }

    @Override
    protected String getTab() {
        return MineTwinMessages.messages().TAB_GENERAL;
    }

    @Override
    protected void configureInternal(IPageConfiguration<LayoutPolyline> pageConfiguration) {
        pageConfiguration.objectTypeName(o -> MineTwinMessages.messages().OBJECT_LAYOUT_POLYLINE);
        // Each polyline is described by its own identifier, while the type name above is the same
        // for every object.
        pageConfiguration.objectDescription(o -> o.getIdentifier());
        pageConfiguration.features(
                DatamodelPackage.Literals.LAYOUT_POLYLINE__COLOR,
                DatamodelPackage.Literals.LAYOUT_POLYLINE__WIDTH,
                DatamodelPackage.Literals.LAYOUT_POLYLINE__SHOW_ARROW);
        // The priority is a constant 26 whatever polyline is shown.
        pageConfiguration.pagePriority(o -> 26);
    }

    @Override
    protected void createContentsInternal() {
        emfColorEditor()
                .feature(DatamodelPackage.Literals.LAYOUT_POLYLINE__COLOR)
                .label(MineTwinMessages.messages().COLOR)
                .enabled(LayoutLayerUtils::isEditableFor)
                .create();

        // Width uses the strategy for positive doubles with zero, so zero is let through as a
        // width.
        emfDoubleEditor()
                .feature(DatamodelPackage.Literals.LAYOUT_POLYLINE__WIDTH)
                .label(MineTwinMessages.messages().LAYOUT_POLYLINE__WIDTH)
                .validationStrategy(ValidationStrategies.doublePositiveWithZero())
                .enabled(LayoutLayerUtils::isEditableFor)
                .create();

        emfBooleanEditor()
                .feature(DatamodelPackage.Literals.LAYOUT_POLYLINE__SHOW_ARROW)
                .label(MineTwinMessages.messages().LAYOUT_POLYLINE__SHOW_ARROW)
                .enabled(LayoutLayerUtils::isEditableFor)
                .create();

        // The combobox offers the layers from dataBindings.layoutLayersObservable and shows each
        // one by its identifier.
        emfComboboxEditor(LayoutLayer.class)
                .feature(DatamodelPackage.Literals.LAYOUT_POLYLINE__LAYOUT_LAYER)
                .label(MineTwinMessages.messages().IMPORT_DXF_LAYER)
                .elements(dataBindings.layoutLayersObservable)
                .format(DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER)
                .enabled(LayoutLayerUtils::isEditableFor)
                .create();
    }

}
