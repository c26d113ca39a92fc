/*
 * Generic picker that lists arbitrary objects in one text column, produced by a caller-supplied
 * function, and reports the chosen subset. The selection type fixed in the constructor decides
 * both the widget and the bookkeeping. Multi-selection uses a checkbox table, and the checked set
 * replaces selectedObjects on every change. Single-selection uses plain row selection and keeps
 * selectedObjects at one element once the user selects a row. The caller reads the result through
 * getSelectedObjects after the dialog closes.
 */
package com.quanotec.minetwin.application.dialogs;

import com.quanotec.desktop.ui.dialogs.AmalgamaTitleAreaDialog;
import com.quanotec.desktop.ui.tables.Table;
import com.quanotec.desktop.ui.tables.Tables;
import com.quanotec.desktop.utils.DisplayUtils;
import com.quanotec.minetwin.localization.MineTwinMessages;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ObservableMapLabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class SelectObjectsDialog<T> extends AmalgamaTitleAreaDialog {

    /**
     * Chooses between a checkbox table for several objects and plain row selection for one object.
     */
    public enum SelectionType {
        SINGLE_SELECTION,
        MULTI_SELECTION
    }

    private static int DIALOG_WIDTH = DisplayUtils.getRelativeSize(460);
    private static int DIALOG_HEIGHT = DisplayUtils.getRelativeSize(500);
    private static int TABLE_COLUMN_WIDTH = DisplayUtils.getRelativeSize(200);
    private String dialogMessage;
    private SelectionType type = SelectionType.MULTI_SELECTION;
    private Table<T> tableView;
    private org.eclipse.swt.widgets.Table table;
    private IObservableList<T> objects = new WritableList<>();
    private List<T> selectedObjects = new ArrayList<>();
    private Function<T, String> stringExtractor;
    private String columnHeader;

    public SelectObjectsDialog(Shell parentShell, List<T> objects, List<T> selectedObjects, SelectionType type, Function<T, String> stringExtractor, String columnHeader) {
        super(parentShell);
        this.stringExtractor = stringExtractor;
        this.columnHeader = columnHeader;
        // Both lists are copied element by element, so the caller's lists stay untouched while the
        // user edits the choice.
        objects.forEach(o -> this.objects.add(o));
        this.type = type;

        selectedObjects.forEach(so -> this.selectedObjects.add(so));
    }

    /**
     * Must be called before create(), since create() is where the message is shown; a later call
     * only updates the field.
     */
    public void setDialogMessage(String dialogMessage) {
        this.dialogMessage = dialogMessage;
    }

    /**
     * Returns the internal list itself, not a copy, so it reflects the latest checks or selection.
     */
    public List<T> getSelectedObjects() {
        return selectedObjects;
    }

    public void create() {
        super.create();
        getShell().setMinimumSize(DIALOG_WIDTH, DIALOG_HEIGHT);
        getShell().setSize(DIALOG_WIDTH, DIALOG_HEIGHT);
        setTitle(MineTwinMessages.messages().SELECT_DIALOG_TITLE);
        setMessage(dialogMessage);
    }

    @Override
    protected boolean isResizable() {
        return true;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

        if (type == SelectionType.MULTI_SELECTION)
            tableView = Tables.readonly(objects).parent(composite).checkbox().create();
        else
            tableView = Tables.readonly(objects).parent(composite).create();

        table = tableView.getTable();
        ObservableListContentProvider<T> listContentProvider = new ObservableListContentProvider<>();
        tableView.setLabelProvider(new ObservableMapLabelProvider(
                EMFObservables.observeMaps(listContentProvider.getKnownElements(), new EStructuralFeature[0])));
        tableView.setContentProvider(listContentProvider);

        // Row text comes from stringExtractor, shown under the caller's header.
        tableView.column(x -> stringExtractor.apply(x)).name(columnHeader).width(TABLE_COLUMN_WIDTH);
        tableView.setInput(objects);

        if (type == SelectionType.MULTI_SELECTION) {
            // Pre-checks the caller's initial choice. The handler then rebuilds selectedObjects
            // from the full checked set on every change, so unchecking everything leaves it empty.
            tableView.checkItems(selectedObjects);
            tableView.addCheckedItemsChangedHandler(equipmentUnits -> {
                selectedObjects.clear();
                if (!equipmentUnits.isEmpty())
                    selectedObjects.addAll(equipmentUnits);
            });
        } else {
            // In single mode the first given object is shown selected. If none is given, the first
            // row is selected and also recorded, so a non-empty table starts with a recorded
            // choice.
            if (!selectedObjects.isEmpty()) {
                tableView.setSelection(new StructuredSelection(selectedObjects.get(0)));
            } else if (!objects.isEmpty()) {
                T selectedObject = objects.get(0);
                tableView.setSelection(new StructuredSelection(selectedObject));
                selectedObjects.add(selectedObject);
            }
            // Each selection change replaces the list with just the newly selected object.
            tableView.addSelectedItemChangedHandler(equipmentUnit -> {
                selectedObjects.clear();
                selectedObjects.add(equipmentUnit);
            });
        }

        table.setLinesVisible(true);
        table.setHeaderVisible(true);

        tableView.refresh();
        return composite;
    }
}
