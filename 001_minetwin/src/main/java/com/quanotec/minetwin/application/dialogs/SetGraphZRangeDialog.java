/*
 * Shows a small dialog for editing the lower and upper Z bounds of a graph and hands the chosen
 * values back through the two getters once it closes. Each bound has a text field and an X button.
 * Typing a number and pressing Enter, or moving focus away, parses the text into the matching
 * field and rewrites it in normalised form. The X button replaces that bound with an infinite
 * value. The layout is a FormLayout in which each label hangs below the previous one and each
 * editor is attached to the right of its label.
 */
package com.quanotec.minetwin.application.dialogs;

import com.quanotec.desktop.ui.dialogs.AmalgamaTitleAreaDialog;
import com.quanotec.desktop.utils.DisplayUtils;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.format.Formats;

import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class SetGraphZRangeDialog extends AmalgamaTitleAreaDialog {
    /**
     * Sizes go through DisplayUtils.getRelativeSize so they scale with the display; create fixes
     * the shell at this size and isResizable forbids changing it.
     */
    protected static int DIALOG_WIDTH = DisplayUtils.getRelativeSize(290);
    protected static int DIALOG_HEIGHT = DisplayUtils.getRelativeSize(220);

    protected static int LABEL_WIDTH = DisplayUtils.getRelativeSize(80);
    protected static int TEXT_WIDTH = DisplayUtils.getRelativeSize(140);
    protected static int BUTTON_WIDTH = DisplayUtils.getRelativeSize(22);
    protected static int BUTTON_HEIGHT = DisplayUtils.getRelativeSize(22);

    protected static int LABEL_TOP_OFFSET = DisplayUtils.getRelativeSize(8);
    /**
     * Negative, so a field attached to the bottom of its label is pulled back up onto the label's
     * row; buttons sit a further 4 pixels higher.
     */
    protected static int TEXT_TOP_OFFSET = DisplayUtils.getRelativeSize(-18);

    /**
     * Current bounds: seeded by the constructor, overwritten when a field is committed or an X
     * button is pressed, and read through the getters after the dialog closes.
     */
    protected double minGraphZ = 0;
    protected double maxGraphZ = 0;

    protected Text minGraphZText;
    protected Text maxGraphZText;

    public SetGraphZRangeDialog(Shell parentShell, double minGraphZ, double maxGraphZ) {
        super(parentShell);
        this.minGraphZ = minGraphZ;
        this.maxGraphZ = maxGraphZ;
    }

    @Override
    public void create() {
        super.create();
        getShell().setMinimumSize(DIALOG_WIDTH, DIALOG_HEIGHT);
        getShell().setSize(DIALOG_WIDTH, DIALOG_HEIGHT);
        setTitle(MineTwinMessages.messages().SET_GRAPH_Z_RANGE__TITLE);
        setMessage(MineTwinMessages.messages().SET_GRAPH_Z_RANGE__MESSAGE);
        // Escape and Enter must not close the dialog
        getShell().addListener(SWT.Traverse, event -> event.doit = !(event.detail == SWT.TRAVERSE_ESCAPE || event.detail == SWT.TRAVERSE_RETURN));
    }

    public double getMinGraphZ() {
        return minGraphZ;
    }

    public double getMaxGraphZ() {
        return maxGraphZ;
    }

    @Override
    protected boolean isResizable() {
        return false;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new FormLayout());
        composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

        Label minGraphZLabel = new Label(composite, SWT.NONE);
        minGraphZLabel.setText(MineTwinMessages.messages().MIN_VALUE);
        createLabelFormData(minGraphZLabel, null);

        minGraphZText = new Text(composite, SWT.BORDER);
        // getValueString truncates finite values for display, so 12.9 shows as 12; infinite values
        // are passed to Formats noDecimals instead.
        minGraphZText.setText(getValueString(minGraphZ));
        setTextEditor(minGraphZText, text -> updateMinGraphZText(text));
        createEditorFormData(minGraphZText, minGraphZLabel);

        Button minGraphZButton = new Button(composite, SWT.NONE);
        minGraphZButton.setText("X");
        createEditorFormData(minGraphZButton, minGraphZText);
        // Sets the minimum to negative infinity at once, without waiting for Enter or focus loss,
        // and shows it in the field.
        minGraphZButton.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> {
            minGraphZ = Double.NEGATIVE_INFINITY;
            minGraphZText.setText(getValueString(minGraphZ));
        }));

        Label maxGraphZLabel = new Label(composite, SWT.NONE);
        maxGraphZLabel.setText(MineTwinMessages.messages().MAX_VALUE);
        createLabelFormData(maxGraphZLabel, minGraphZLabel);

        maxGraphZText = new Text(composite, SWT.BORDER);
        maxGraphZText.setText(getValueString(maxGraphZ));
        setTextEditor(maxGraphZText, text -> updateMaxGraphZText(text));
        createEditorFormData(maxGraphZText, maxGraphZLabel);

        Button maxGraphZButton = new Button(composite, SWT.NONE);
        maxGraphZButton.setText("X");
        createEditorFormData(maxGraphZButton, maxGraphZText);
        maxGraphZButton.addSelectionListener(SelectionListener.widgetSelectedAdapter(event -> {
            // Mirror of the minimum's X button, using positive infinity.
            maxGraphZ = Double.POSITIVE_INFINITY;
            maxGraphZText.setText(getValueString(maxGraphZ));
        }));

        return composite;
    }

    /**
     * Commits the field through action on main or keypad Enter and again when the field loses
     * focus, so a typed value is kept even if the user just clicks elsewhere; committing twice
     * only re-parses the same text.
     */
    private void setTextEditor(Text text, Consumer<Text> action) {
        text.addKeyListener(KeyListener.keyPressedAdapter(event -> {
            if (event.keyCode == SWT.CR || event.keyCode == SWT.KEYPAD_CR) {
                action.accept(text);
            }
        }));
        text.addFocusListener(FocusListener.focusLostAdapter(event -> action.accept(text)));
    }

    private void updateMinGraphZText(Text minGraphZText) {
        try {
            // The parsed number is truncated to a whole value, so "12.7" stores 12. Text that
            // fails to parse, such as "abc", leaves the previous value, and the setText below puts
            // that value back into the field.
            minGraphZ = (int)Double.parseDouble(minGraphZText.getText());
        } catch (Exception ignored) {
        }
        minGraphZText.setText(getValueString(minGraphZ));
    }

    private void updateMaxGraphZText(Text maxGraphZText) {
        try {
            // Same rule as the minimum: "-3.5" stores -3, and unparsable text restores the
            // previous maximum.
            maxGraphZ = (int)Double.parseDouble(maxGraphZText.getText());
        } catch (Exception ignored) {
        }
        maxGraphZText.setText(getValueString(maxGraphZ));
    }

    private String getValueString(double value) {
        // Example: 250.0 gives "250" and -0.4 gives "0", while NaN or an infinity fails isFinite
        // and goes to the formatter.
        return Double.isFinite(value) ? String.valueOf((int)value) : Formats.getDefaultFormats().noDecimals(value);
    }

    private void createLabelFormData(Label label, Label previousLabel) {
        FormData formData = new FormData();
        // The first label is offset from the top edge; each later one is offset from the bottom of
        // the previous label, so each value gets its own row.
        formData.top = previousLabel == null ? new FormAttachment(0, LABEL_TOP_OFFSET) : new FormAttachment(previousLabel, LABEL_TOP_OFFSET);
        formData.left = new FormAttachment(0, 5);
        formData.width = LABEL_WIDTH;
        label.setLayoutData(formData);
    }

    private void createEditorFormData(Text text, Label label) {
        FormData formData = new FormData();
        formData.top = new FormAttachment(label, TEXT_TOP_OFFSET);
        formData.left = new FormAttachment(label, 5);
        formData.width = TEXT_WIDTH;
        text.setLayoutData(formData);
    }

    private void createEditorFormData(Button button, Text text) {
        FormData formData = new FormData();
        // Four pixels above the text's offset and one pixel to its right, so the X button sits
        // directly beside its field.
        formData.top = new FormAttachment(text, TEXT_TOP_OFFSET - 4);
        formData.left = new FormAttachment(text, 1);
        formData.width = BUTTON_WIDTH;
        formData.height = BUTTON_HEIGHT;
        button.setLayoutData(formData);
    }
}
