/*
 * Asks for one line of text, with a caller-supplied title, message and field label. The value is
 * copied out of the text widget only when OK is pressed, and getText returns it afterwards.
 */
package com.quanotec.minetwin.application.dialogs;

import com.quanotec.desktop.ui.dialogs.AmalgamaTitleAreaDialog;
import com.quanotec.desktop.utils.DisplayUtils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class StringInputDialog extends AmalgamaTitleAreaDialog {
    protected static int DIALOG_WIDTH = DisplayUtils.getRelativeSize(500);
    protected static int DIALOG_HEIGHT = DisplayUtils.getRelativeSize(230);

    protected String title;
    protected String message;
    protected String label;

    /**
     * Stays null unless OK is pressed, since only okPressed assigns it.
     */
    protected String text;
    protected Text textWidget;

    public StringInputDialog(Shell parentShell, String title, String message, String label) {
        super(parentShell);
        this.title = title;
        this.message = message;
        this.label = label;
    }

    @Override
    public void create() {
        super.create();
        getShell().setMinimumSize(DIALOG_WIDTH, DIALOG_HEIGHT);
        getShell().setSize(DIALOG_WIDTH, DIALOG_HEIGHT);
        setTitle(title);
        setMessage(message);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);

        Composite container = new Composite(area, SWT.NONE);
        container.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
        // Two columns: the label on the left and a text field that fills the remaining width.
        GridLayout layout = new GridLayout(2, false);
        container.setLayout(layout);

        Label labelWidget = new Label(container, SWT.NONE);
        labelWidget.setText(label);

        GridData dataText = new GridData();
        dataText.grabExcessHorizontalSpace = true;
        dataText.horizontalAlignment = GridData.FILL;

        textWidget = new Text(container, SWT.BORDER);
        textWidget.setLayoutData(dataText);

        return area;
    }

    @Override
    protected boolean isResizable() {
        return true;
    }

    @Override
    protected void okPressed() {
        // The text is read before super.okPressed, because that call closes the dialog and
        // disposes the widget.
        text = textWidget.getText();
        super.okPressed();
    }

    public String getText() {
        return text;
    }
}
