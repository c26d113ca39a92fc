/*
 * Table page for the surface records of the selected layout layer. It replaces the add and copy
 * toolbar actions so each new or copied record is also added to that layer's surface-records
 * reference. Both actions build a command from CommandFactory, append an EMF AddCommand for the
 * layer and run it with executeInStack.
 */
package com.quanotec.minetwin.application.parts.tables;

import com.quanotec.emf.commands.AddCommand;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.parts.tree.TreeElementType;
import com.quanotec.minetwin.application.utils.CommandFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.datamodel.SurfaceRecord;

import java.util.function.Supplier;

import org.eclipse.emf.ecore.EReference;
import org.eclipse.swt.widgets.Composite;

public class LayoutLayerSurfaceRecordsTablePage extends LayoutLayerIdentifierTablePage<SurfaceRecord> {

    public LayoutLayerSurfaceRecordsTablePage(TablePart tablePart, EReference contentsFeature, boolean showIndexColumn,
            TreeElementType visibilityMessage, boolean showCopyButton, boolean showAddButton, boolean showRedrawButton,
            boolean showImportTypes, boolean showUpDownButtons) {
        super(tablePart, contentsFeature, showIndexColumn, visibilityMessage, showCopyButton, showAddButton,
                showRedrawButton, showImportTypes, showUpDownButtons);
    }

    /**
     * Returns this so calls can be chained. The add does nothing when no layer is selected or the
     * layer is not editable.
     */
    @Override
    public LayoutLayerSurfaceRecordsTablePage setAddElementAction(String identifier, Supplier<SurfaceRecord> creator) {
        super.addElementAction = () -> {
            LayoutLayer layer = tablePart.getSelectedLayoutLayerObservable().getValue();
            if (layer == null || !layer.isEditable()) {
                return;
            }
            AddCommand<SurfaceRecord> addCommand = CommandFactory.create(identifier, layer, creator);
            // Targets LAYOUT_LAYER__SURFACE_RECORDS directly rather than contentsFeature; the new
            // record is selected after the command has run.
            addCommand.append(org.eclipse.emf.edit.command.AddCommand.create(
                    CommandsManager.getEditingDomain(),
                    layer,
                    DatamodelPackage.Literals.LAYOUT_LAYER__SURFACE_RECORDS,
                    addCommand.getObject()));
            addCommand.executeInStack();
            setSelectionInternal(addCommand.getObject());
        };
        return this;
    }

    @Override
    protected void initializaToolBar(Composite parent) {
        super.initializaToolBar(parent);
        // Assigned after the superclass builds the toolbar, replacing its copy action. The copy
        // goes to index + 1, right after the original: copying row 0 targets position 1. With no
        // selected layer, the copy command runs without the layer add.
        super.copyElementAction = (object) -> {
            AddCommand<SurfaceRecord> copyCommand = CommandFactory.<SurfaceRecord>copy(
                            object,
                            elementsList.indexOf(object) + 1,
                            true,
                            false);
            if (tablePart.getSelectedLayoutLayerObservable().getValue() != null) {
                copyCommand.append(org.eclipse.emf.edit.command.AddCommand.create(
                        CommandsManager.getEditingDomain(),
                        tablePart.getSelectedLayoutLayerObservable().getValue(),DatamodelPackage.Literals.LAYOUT_LAYER__SURFACE_RECORDS,
                        copyCommand.getObject()));
            }
            copyCommand.executeInStack();
        };
    }
}
