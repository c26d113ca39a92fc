/*
 * Lets the user pick one mine segment from a read-only table in a resizable title-area dialog. The
 * constructor copies the segments into an observable list and preselects the first one, and
 * createDialogArea shows them and highlights that preselection. A selection listener overwrites
 * selectedMineSegment as the user clicks rows, and the caller reads it with getSelectedMineSegment
 * after the dialog closes.
 */
package com.quanotec.minetwin.application.dialogs;

import com.quanotec.desktop.ui.dialogs.AmalgamaTitleAreaDialog;
import com.quanotec.desktop.ui.tables.Table;
import com.quanotec.desktop.ui.tables.Tables;
import com.quanotec.desktop.utils.DisplayUtils;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.localization.MineTwinMessages;

import java.util.List;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;

@Deprecated
public class SelectMineSegmentsDialog extends AmalgamaTitleAreaDialog {

    protected static int DIALOG_WIDTH = DisplayUtils.getRelativeSize(400);
    protected static int DIALOG_HEIGHT = DisplayUtils.getRelativeSize(300);
    protected static int TABLE_COLUMN_WIDTH = DisplayUtils.getRelativeSize(200);
    protected Table<MineSegment> tableView;
    protected IObservableList<MineSegment> mineSegments = new WritableList<>();
    protected MineSegment selectedMineSegment = null;

    public SelectMineSegmentsDialog(Shell parentShell, List<MineSegment> mineSegments) {
        super(parentShell);
        // Elements are copied, so later changes to the caller's list do not reach the table.
        this.mineSegments.addAll(mineSegments);

        // The list must hold at least one segment, because get(0) throws IndexOutOfBoundsException
        // on an empty list. This default is returned even if the user never touches the table.
        this.selectedMineSegment = mineSegments.get(0);
    }

    public MineSegment getSelectedMineSegment() {
        return selectedMineSegment;
    }

    public void create() {
        // The shell size and title are set only after super.create() has built the shell and the
        // dialog area.
        super.create();
        getShell().setMinimumSize(DIALOG_WIDTH, DIALOG_HEIGHT);
        getShell().setSize(DIALOG_WIDTH, DIALOG_HEIGHT);
        setTitle(MineTwinMessages.messages().SELECT_MINE_SEGMENT_TITLE);
        setMessage(MineTwinMessages.messages().SELECT_MINE_SEGMENT_MESSAGE);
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

        tableView = Tables.readonly(mineSegments).parent(composite).create();

        org.eclipse.swt.widgets.Table table = tableView.getTable();
        table.setLinesVisible(true);
        table.setHeaderVisible(true);

        ObservableListContentProvider<MineSegment> listContentProvider = new ObservableListContentProvider<MineSegment>();
        tableView.setContentProvider(listContentProvider);

        tableView.setInput(mineSegments);

        table.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // e.item is the clicked row, and its data is the MineSegment bound to that row, so
                // the cast recovers the model object.
                TableItem tableItem = (TableItem) e.item;
                selectedMineSegment = (MineSegment) tableItem.getData();
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
            }
        });
        // Highlights the constructor's default so the visible selection matches what
        // getSelectedMineSegment returns before any click.
        tableView.setSelection(new StructuredSelection(selectedMineSegment));

        tableView.refresh();
        return composite;
    }
}
