/*
 * Lets the user check a subset of objects and set their order, returning the checked objects in
 * the order their rows appear. The constructor puts already selected objects first in the table,
 * and the toolbar's up and down buttons move the single selected row. After every check change or
 * move, selectedObjects is rebuilt by walking the table rows and keeping the checked ones. The
 * objects list is both the table input and the source of order, so it must be changed before the
 * refresh that redraws it.
 */
package com.quanotec.minetwin.application.dialogs;

import com.quanotec.desktop.ui.dialogs.AmalgamaTitleAreaDialog;
import com.quanotec.desktop.ui.tables.Table;
import com.quanotec.desktop.ui.tables.Tables;
import com.quanotec.desktop.utils.DisplayUtils;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.desktop.utils.ToolbarUtils;
import com.quanotec.localization.PlatformMessages;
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
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;

public class SelectOrderedObjectsDialog<T> extends AmalgamaTitleAreaDialog {

    private static final int DIALOG_WIDTH = DisplayUtils.getRelativeSize(460);
    private static final int DIALOG_HEIGHT = DisplayUtils.getRelativeSize(500);
    private static final int TABLE_COLUMN_WIDTH = DisplayUtils.getRelativeSize(200);

    /**
     * The row order of this list is the order returned to the caller; it is the table input, and
     * moves edit it directly.
     */
    private final IObservableList<T> objects = new WritableList<>();
    private final List<T> selectedObjects = new ArrayList<>();
    private final Function<T, String> stringExtractor;
    private final String columnHeader;

    private Table<T> tableView;

    public SelectOrderedObjectsDialog(Shell parentShell,
                                      List<T> objects,
                                      List<T> selectedObjects,
                                      Function<T, String> stringExtractor,
                                      String columnHeader) {
        super(parentShell);
        this.stringExtractor = stringExtractor;
        this.columnHeader = columnHeader;
        // Selected objects are placed first so the table opens in the caller's chosen order.
        this.objects.addAll(tableOrder(objects, selectedObjects));
        this.selectedObjects.addAll(selectedObjects);
    }

    /**
     * Builds the initial row order: selected objects that also exist in allObjects, in selection
     * order, followed by the remaining objects in their original order. For example, allObjects
     * [A, B, C, D] with selected [C, A] gives [C, A, B, D]. A selected object missing from
     * allObjects is left out of the rows.
     */
    private static <T> List<T> tableOrder(List<T> allObjects, List<T> selected) {
        List<T> ordered = new ArrayList<>();
        for (T object : selected) {
            if (allObjects.contains(object)) {
                ordered.add(object);
            }
        }
        for (T object : allObjects) {
            if (!selected.contains(object)) {
                ordered.add(object);
            }
        }
        return ordered;
    }

    public List<T> getSelectedObjects() {
        return selectedObjects;
    }

    @Override
    public void create() {
        super.create();
        getShell().setMinimumSize(DIALOG_WIDTH, DIALOG_HEIGHT);
        getShell().setSize(DIALOG_WIDTH, DIALOG_HEIGHT);
        setTitle(MineTwinMessages.messages().SELECT_DIALOG_TITLE);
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

        // The toolbar is created before the table so the grid layout places it above the rows.
        createOrderToolBar(composite);

        tableView = Tables.readonly(objects).parent(composite).checkbox().create();
        org.eclipse.swt.widgets.Table table = tableView.getTable();
        // The table takes the remaining space while the toolbar keeps its natural height.
        table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        ObservableListContentProvider<T> listContentProvider = new ObservableListContentProvider<>();
        tableView.setLabelProvider(new ObservableMapLabelProvider(
                EMFObservables.observeMaps(listContentProvider.getKnownElements(), new EStructuralFeature[0])));
        tableView.setContentProvider(listContentProvider);

        tableView.column(x -> stringExtractor.apply(x)).name(columnHeader).width(TABLE_COLUMN_WIDTH);
        tableView.setInput(objects);
        // Pre-checks the caller's choice, which the constructor already placed in the top rows.
        tableView.checkItems(selectedObjects);
        tableView.addCheckedItemsChangedHandler(this::onCheckedItemsChanged);

        table.setLinesVisible(true);
        table.setHeaderVisible(true);

        tableView.refresh();
        return composite;
    }

    private void createOrderToolBar(Composite parent) {
        ToolBar toolBar = new ToolBar(parent, SWT.FLAT | SWT.HORIZONTAL);
        toolBar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        ToolbarUtils.addCommandItem(toolBar,
                PlatformImages.UP,
                PlatformMessages.messages().button_up,
                this::moveSelectedObjectUp);
        ToolbarUtils.addCommandItem(toolBar,
                PlatformImages.DOWN,
                PlatformMessages.messages().button_down,
                this::moveSelectedObjectDown);
    }

    private void onCheckedItemsChanged(List<T> checkedItems) {
        syncSelectedObjectsFromObjectsOrder(checkedItems);
    }

    /**
     * Rebuilds the result by walking rows in table order and keeping the checked ones, so the
     * order of checking does not matter. For example, rows [C, A, B] with B and C checked give [C,
     * B].
     */
    private void syncSelectedObjectsFromObjectsOrder(List<T> checkedItems) {
        selectedObjects.clear();
        for (T object : objects) {
            if (checkedItems.contains(object)) {
                selectedObjects.add(object);
            }
        }
    }

    private void moveSelectedObjectUp() {
        moveSelectedRow(-1);
    }

    private void moveSelectedObjectDown() {
        moveSelectedRow(1);
    }

    /**
     * direction is -1 for up and +1 for down. Only a single selected row moves; nothing happens
     * with none or several selected, and the bounds check rejects moving the first row up or the
     * last row down.
     */
    private void moveSelectedRow(int direction) {
        IStructuredSelection selection = tableView.getStructuredSelection();
        if (selection.size() != 1) {
            return;
        }
        // This is an unchecked cast, because the viewer's elements are the T objects taken from
        // objects.
        T selected = (T) selection.getFirstElement();
        int index = objects.indexOf(selected);
        int newIndex = index + direction;
        if (index < 0 || newIndex < 0 || newIndex >= objects.size()) {
            return;
        }

        // A move does not change which items are checked. The checks are read before the row is
        // removed, since the re-inserted row comes back unchecked, and re-applied after the
        // refresh; the result is re-synced so its order follows the new row positions.
        List<T> checkedItems = new ArrayList<>(tableView.getCheckedItems());

        // Removing before inserting works in both directions because newIndex is an index into the
        // shortened list. For example, with rows [A, B, C] and B moved down, removing index 1
        // gives [A, C], and adding at 2 gives [A, C, B].
        objects.remove(index);
        objects.add(newIndex, selected);
        tableView.refresh();

        tableView.checkItems(checkedItems, false);
        syncSelectedObjectsFromObjectsOrder(checkedItems);
        // Re-selects the moved row so repeated presses keep moving it, and the true argument asks
        // the viewer to reveal it.
        tableView.setSelection(new StructuredSelection(selected), true);
    }
}
