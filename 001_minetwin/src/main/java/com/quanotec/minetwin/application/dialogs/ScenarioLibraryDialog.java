/*
 * Shows a scenario library as a read-only tree in a title-area dialog and records which embedded
 * scenario the user picks. The caller passes the root node, and createDialogArea builds the tree
 * with that node as its only top-level entry. Selection and double-click handlers write
 * selectedItem, which the caller reads through getSelectedEmbeddedScenario once the dialog closes.
 * Double-clicking a leaf stores it and closes the dialog as if OK were pressed.
 */
package com.quanotec.minetwin.application.dialogs;

import com.quanotec.desktop.ui.dialogs.AmalgamaTitleAreaDialog;
import com.quanotec.desktop.ui.tables.Tree;
import com.quanotec.desktop.ui.tables.Trees;
import com.quanotec.minetwin.application.utils.ScenarioLibrary;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class ScenarioLibraryDialog extends AmalgamaTitleAreaDialog {

    private ScenarioLibrary.EmbeddedScenario selectedItem;
    private ScenarioLibrary.EmbeddedScenario rootItem;

    public ScenarioLibraryDialog(Shell parentShell, ScenarioLibrary.EmbeddedScenario rootItem) {
        super(parentShell);
        this.rootItem = rootItem;
    }

    @Override
    public void create() {
        // super.create() builds the shell and calls createDialogArea, so the shell size and the
        // title area can only be set after it returns.
        super.create();
        getShell().setMinimumSize(700, 500);
        getShell().setSize(700, 500);
        setTitle("Scenario Library");
        setMessage("To open an embedded scenario, double-click the scenario, or select it in the tree and press OK", IMessageProvider.INFORMATION);
    }

    public ScenarioLibrary.EmbeddedScenario getSelectedEmbeddedScenario() {
        return selectedItem;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new FormLayout());
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        Composite treeViewContainer = new Composite(composite, SWT.NONE);
        FormData treeViewContainerLayoutData = new FormData();
        // The offset of 5 leaves a small gap below the title area, and the other three edges
        // attach at 0 and 100 percent so the tree fills the rest.
        treeViewContainerLayoutData.top = new FormAttachment(0, 5);
        treeViewContainerLayoutData.left = new FormAttachment(0);
        treeViewContainerLayoutData.right = new FormAttachment(100, 0);
        treeViewContainerLayoutData.bottom = new FormAttachment(100, 0);
        treeViewContainer.setLayoutData(treeViewContainerLayoutData);

        List<ScenarioLibrary.EmbeddedScenario> treeItems = new ArrayList<>();
        // The root is wrapped in a one-element list so it shows as a visible node of its own
        // rather than only through its children.
        treeItems.add(rootItem);
        Tree<ScenarioLibrary.EmbeddedScenario> treeView = Trees.readonly(treeItems)
                .parent(treeViewContainer)
                .childrenExtractor((em) -> {
                    return em.getChildren();
                }).create();
        treeView.column(em -> em.getName()).width(600).name("Name");
        treeView.setData(treeItems);
        treeView.setInput(treeItems);
        // Every node the user selects is recorded, folders included.
        treeView.addSelectedItemChangedHandler(item -> selectedItem = item);
        treeView.addDoubleClickHandler((item, event) -> {
            // Double-clicking a folder leaves the dialog open; only a non-folder is stored and
            // confirms the dialog.
            if (item.isFolder()) {
                return;
            }
            selectedItem = item;
            okPressed();
        });
        treeView.expandAll();
        return composite;
    }
}
