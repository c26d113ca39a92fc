/*
 * Lists layout layers and keeps the table part's selected-layout-layer observable matched to the
 * row chosen here, whether the selection comes from code or from the user. That observable is what
 * the layer-scoped pages follow. Labels are refreshed whenever the current layout layer changes,
 * and adding a layer also makes it current.
 */
package com.quanotec.minetwin.application.parts.tables;

import com.quanotec.minetwin.application.parts.tree.TreeElementType;
import com.quanotec.minetwin.application.utils.CurrentLayoutLayerService;
import com.quanotec.minetwin.datamodel.LayoutLayer;

import java.util.function.Supplier;

import org.eclipse.emf.ecore.EReference;

public class LayoutLayersTablePage extends IdentifierTablePage<LayoutLayer> {

    public LayoutLayersTablePage(TablePart tablePart, EReference contentsFeature, boolean showIndexColumn,
            TreeElementType visibilityMessage, boolean showCopyButton, boolean showAddButton, boolean showRedrawButton,
            boolean showImportTypes, boolean showUpDownButtons) {
        super(tablePart, contentsFeature, showIndexColumn, visibilityMessage, showCopyButton, showAddButton,
                showRedrawButton, showImportTypes, showUpDownButtons);
        // Two sources report a current-layer change, the event broker topic and the service
        // observable; either one refreshes all labels.
        tablePart.eventBroker.subscribe("CURRENT_LAYOUT_LAYER_CHANGED", event -> refreshTableLabels());
        CurrentLayoutLayerService.getCurrentLayerObservable().addValueChangeListener(event -> refreshTableLabels());
    }

    private void refreshTableLabels() {
        // The listeners are registered in the constructor, so they can fire before initializeData
        // has run or after the viewer is disposed; those calls are ignored.
        if (initialized && tableView != null && !tableView.isDisposed()) {
            tableView.refresh(true);
        }
    }

    @Override
    public boolean isVisible(TreeElementType message) {
        return TreeElementType.GROUP_LAYOUT.equals(message) || TreeElementType.LAYOUT_LAYER.equals(message);
    }

    @Override
    protected void setSelectionInternal(Object object) {
        syncSelectedLayoutLayer(object);
        super.setSelectionInternal(object);
    }

    @Override
    protected void onSelectionChanged(Object selection) {
        syncSelectedLayoutLayer(selection);
        super.onSelectionChanged(selection);
    }

    private void syncSelectedLayoutLayer(Object object) {
        if (object instanceof LayoutLayer) {
            LayoutLayer layer = (LayoutLayer) object;
            tablePart.getSelectedLayoutLayerObservable().setValue(layer);
        } else if (object == null) {
            tablePart.getSelectedLayoutLayerObservable().setValue(null);
        }
    }

    @Override
    public LayoutLayersTablePage setAddElementAction(String identifier, Supplier<LayoutLayer> creator) {
        super.setAddElementAction(identifier, creator);
        Runnable baseAdd = addElementAction;
        // Wraps the base add so that, after it runs, whatever LayoutLayer is then the selection
        // becomes the current layout layer.
        addElementAction = () -> {
            baseAdd.run();
            if (selection instanceof LayoutLayer) {
                LayoutLayer layer = (LayoutLayer) selection;
                tablePart.setCurrentLayoutLayer(layer);
            }
        };
        return this;
    }
}
