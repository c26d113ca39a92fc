/*
 * Shows the items under one reference of the selected layout layer as table rows. That layer comes
 * from the table part's selected-layout-layer observable. Every constructor forwards to TablePage
 * and then installs up and down actions, which reorder the layer's list through MoveCommands on
 * the editing domain's command stack. initializeData binds elementsList as a detail list of that
 * observable, so changing the observed layer swaps the rows. The last row is selected after a
 * layer switch while this page is shown, when the page becomes visible without a listed selection,
 * and when the selected item leaves the layer.
 */
package com.quanotec.minetwin.application.parts.tables;

import com.quanotec.desktop.binding.SelectionBinding;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.minetwin.application.parts.tree.TreeElementType;
import com.quanotec.minetwin.datamodel.LayoutLayer;

import java.util.List;

import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.edit.command.MoveCommand;

public abstract class LayoutLayerScopedTablePage<T extends EObject> extends TablePage<T> {
    protected LayoutLayerScopedTablePage(TablePart tablePart, EReference contentsFeature, TreeElementType visibilityMessage) {
        super(tablePart, contentsFeature, visibilityMessage);
        // Installed after the superclass constructor, so it overwrites whatever upElementAction
        // and downElementAction hold at that point; every constructor below does the same.
        installLayerMoveCommands();
    }

    protected LayoutLayerScopedTablePage(TablePart tablePart, EReference contentsFeature, TreeElementType visibilityMessage, boolean showCopyButton) {
        super(tablePart, contentsFeature, visibilityMessage, showCopyButton);
        installLayerMoveCommands();
    }

    protected LayoutLayerScopedTablePage(TablePart tablePart, EReference contentsFeature, TreeElementType visibilityMessage, boolean showCopyButton,
                                         boolean showAddButton) {
        super(tablePart, contentsFeature, visibilityMessage, showCopyButton, showAddButton);
        installLayerMoveCommands();
    }

    protected LayoutLayerScopedTablePage(TablePart tablePart, EReference contentsFeature, TreeElementType visibilityMessage, boolean showCopyButton,
                                         boolean showAddButton, boolean showRedrawButton) {
        super(tablePart, contentsFeature, visibilityMessage, showCopyButton, showAddButton, showRedrawButton);
        installLayerMoveCommands();
    }

    protected LayoutLayerScopedTablePage(TablePart tablePart, EReference contentsFeature, TreeElementType visibilityMessage, boolean showCopyButton,
                                         boolean showAddButton, boolean showRedrawButton, boolean showImportTypes) {
        super(tablePart, contentsFeature, visibilityMessage, showCopyButton, showAddButton, showRedrawButton, showImportTypes);
        installLayerMoveCommands();
    }

    protected LayoutLayerScopedTablePage(TablePart tablePart, EReference contentsFeature, TreeElementType visibilityMessage, boolean showCopyButton,
                                         boolean showAddButton, boolean showRedrawButton, boolean showImportTypes,
                                         boolean showUpDownButton) {
        super(tablePart, contentsFeature, visibilityMessage, showCopyButton, showAddButton, showRedrawButton, showImportTypes, showUpDownButton);
        installLayerMoveCommands();
    }

    protected LayoutLayerScopedTablePage(TablePart tablePart, EReference contentsFeature, boolean showIndexColumn,
                                         TreeElementType visibilityMessage) {
        super(tablePart, contentsFeature, showIndexColumn, visibilityMessage);
        installLayerMoveCommands();
    }

    protected LayoutLayerScopedTablePage(TablePart tablePart, EReference contentsFeature, boolean showIndexColumn,
                                         TreeElementType visibilityMessage, boolean showCopyButton) {
        super(tablePart, contentsFeature, showIndexColumn, visibilityMessage, showCopyButton);
        installLayerMoveCommands();
    }

    protected LayoutLayerScopedTablePage(TablePart tablePart, EReference contentsFeature, boolean showIndexColumn, TreeElementType visibilityMessage,
                                         boolean showCopyButton, boolean showAddButton) {
        super(tablePart, contentsFeature, showIndexColumn, visibilityMessage, showCopyButton, showAddButton);
        installLayerMoveCommands();
    }

    protected LayoutLayerScopedTablePage(TablePart tablePart, EReference contentsFeature, boolean showIndexColumn, TreeElementType visibilityMessage,
                                         boolean showCopyButton, boolean showAddButton, boolean showRedrawButton) {
        super(tablePart, contentsFeature, showIndexColumn, visibilityMessage, showCopyButton, showAddButton, showRedrawButton);
        installLayerMoveCommands();
    }

    protected LayoutLayerScopedTablePage(TablePart tablePart, EReference contentsFeature, boolean showIndexColumn, TreeElementType visibilityMessage,
                                         boolean showCopyButton, boolean showAddButton, boolean showRedrawButton, boolean showImportTypes) {
        super(tablePart, contentsFeature, showIndexColumn, visibilityMessage, showCopyButton, showAddButton, showRedrawButton, showImportTypes);
        installLayerMoveCommands();
    }

    protected LayoutLayerScopedTablePage(TablePart tablePart, EReference contentsFeature, boolean showIndexColumn, TreeElementType visibilityMessage,
                                         boolean showCopyButton, boolean showAddButton, boolean showRedrawButton, boolean showImportTypes,
                                         boolean showUpDownButton) {
        super(tablePart, contentsFeature, showIndexColumn, visibilityMessage, showCopyButton, showAddButton, showRedrawButton, showImportTypes,
                showUpDownButton);
        installLayerMoveCommands();
    }

    /**
     * Both actions read the selected layer and elementsList when they run, not when they are
     * installed. They act on the layer that is current at click time and do nothing when no layer
     * is selected or the element is null. Indices come from elementsList, which mirrors the
     * layer's contentsFeature list, and each move is executed on the editing domain's command
     * stack.
     */
    private void installLayerMoveCommands() {
        this.upElementAction = (element) -> {
            LayoutLayer layer = tablePart.getSelectedLayoutLayerObservable().getValue();
            if (layer != null && element != null) {
                int index = elementsList.indexOf(element);
                // index > 0 also rejects the -1 returned for an element that is not listed. For
                // example, index 2 builds a move with 2 and 1, while the first row (0) stays put.
                if (index > 0) {
                    CommandsManager.getEditingDomain().getCommandStack().
                            execute(MoveCommand.create(CommandsManager.getEditingDomain(),
                                    layer,
                                    contentsFeature,
                                    index, index - 1));
                }
            }
        };

        this.downElementAction = (element) -> {
            LayoutLayer layer = tablePart.getSelectedLayoutLayerObservable().getValue();
            if (layer != null && element != null) {
                int index = elementsList.indexOf(element);
                // With three rows, indices 0 and 1 can move down, but index 2 (size - 1) is
                // already last, and -1 means the element is not listed.
                if (index >= 0 && index < elementsList.size() - 1) {
                    CommandsManager.getEditingDomain().getCommandStack().
                            execute(MoveCommand.create(CommandsManager.getEditingDomain(),
                                    layer,
                                    contentsFeature,
                                    index, index + 1));
                }
            }
        };
    }

    @Override
    protected void initializeData() {
        // Runs once. Because elementsList is a detail list of contentsFeature on the
        // selected-layer observable, setting that observable later re-points the table without
        // rebuilding the viewer or the SelectionBinding.
        if (!initialized) {
            elementsList = EMFProperties.list(contentsFeature)
                    .observeDetail(tablePart.getSelectedLayoutLayerObservable());
            tableView.setInput(elementsList);
            selectionBinding = new SelectionBinding(tableView, elementsList, redrawRestrictionManager);
            initialized = true;
        }
    }

    @Override
    protected void setSelectionInternal(Object object) {
        // A LayoutLayer is not selected as a row here; it changes which layer the detail list
        // observes. The last row is selected only when visibilityMessage matches the part's
        // current visibility group, so other pages just swap content. Other objects take the
        // normal row selection path.
        if (object instanceof LayoutLayer) {
            LayoutLayer layer = (LayoutLayer) object;
            tablePart.getSelectedLayoutLayerObservable().setValue(layer);
            if (visibilityMessage != null && visibilityMessage.equals(tablePart.visibilityGroup)) {
                selectLastElementIfPresent();
            }
            return;
        }
        super.setSelectionInternal(object);
    }
    
    @Override
    public void setVisibilityGroup(TreeElementType visibilityGroup, boolean updateSelection) {
        // Pages whose visibilityMessage is null, or that are not visible for the group, are left
        // untouched, including their selection.
        if (visibilityMessage != null &&
                isVisible(visibilityGroup)) {
            if (!initialized)
                initializeData();
            if (updateSelection) {
                // Keeps the current selection if it is still a row, otherwise falls back to the
                // last row. For example, rows [a, b, c] with a selection that was removed yields
                // c, and an empty list yields null.
                if (
                        (selection == null || !elementsList.contains(selection))) {
                    selection = elementsList.isEmpty() ? null : elementsList.get(elementsList.size() - 1);
                }
                if (selection != null)
                    setSelection(selection, true);
                else
                    setSelectionInternal(null);
            }
        }
    }

    /**
     * Calls the superclass method directly, so a row never goes through the LayoutLayer branch of
     * this class's override.
     */
    protected void selectLastElementIfPresent() {
        if (!elementsList.isEmpty()) {
            super.setSelectionInternal(elementsList.get(elementsList.size() - 1));
        } else {
            super.setSelectionInternal(null);
        }
    }

    @Override
    protected void refresh(Object object, boolean updateLabels) {
        if (initialized && object instanceof EObject) {
            EObject element = (EObject) object;
            // Only the selected element gets this check, and its presence is tested against the
            // layer's live feature value rather than elementsList. When it has left the layer,
            // another row is selected and the normal refresh is skipped for this call.
            if (element.equals(selection)) {
                LayoutLayer layer = tablePart.getSelectedLayoutLayerObservable().getValue();
                if (layer != null && !((List<?>) layer.eGet(contentsFeature)).contains(element)) {
                    reselectAfterElementLeftLayer();
                    return;
                }
            }
        }
        super.refresh(object, updateLabels);
    }

    /**
     * An empty table clears the selection. Otherwise the last row is selected while the
     * SelectionBinding's prohibition flag is raised for just that call, then lowered again; the
     * flag is touched only once initializeData has created the binding.
     */
    private void reselectAfterElementLeftLayer() {
        if (elementsList.isEmpty()) {
            setSelectionInternal(null);
            return;
        }
        if (selectionBinding != null)
            selectionBinding.setProhibitionSelection(true);
        setSelectionInternal(elementsList.get(elementsList.size() - 1));
        if (selectionBinding != null)
            selectionBinding.setProhibitionSelection(false);
    }
}
