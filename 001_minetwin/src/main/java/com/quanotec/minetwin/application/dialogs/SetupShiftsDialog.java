/*
 * Collects three shift settings for a scenario: how many shifts there are, how long a shift change
 * lasts, and when the first shift begins. Each value has a label and a text field stacked in a
 * FormLayout. Each field commits on Enter or on focus loss through setTextEditor, which calls an
 * update method. That method parses and clamps the text, stores the result, and writes the
 * normalised value back, so invalid input simply reverts. Callers read the results through the
 * getters after the dialog closes.
 */
package com.quanotec.minetwin.application.dialogs;

import com.quanotec.desktop.ui.dialogs.AmalgamaTitleAreaDialog;
import com.quanotec.desktop.utils.DisplayUtils;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.format.Formats;

import java.time.LocalTime;
import java.util.function.Consumer;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class SetupShiftsDialog extends AmalgamaTitleAreaDialog {
    protected static int DIALOG_WIDTH = DisplayUtils.getRelativeSize(330);
    protected static int DIALOG_HEIGHT = DisplayUtils.getRelativeSize(240);

    /**
     * Negative, so each text field, though attached below its label, is lifted back up onto the
     * label's row.
     */
    protected static int TEXT_TOP_OFFSET = DisplayUtils.getRelativeSize(-18);
    protected static int TEXT_WIDTH = DisplayUtils.getRelativeSize(140);

    protected static int LABEL_TOP_OFFSET = DisplayUtils.getRelativeSize(8);
    protected static int LABEL_WIDTH = DisplayUtils.getRelativeSize(145);

    /**
     * Wraps the scenario passed to the constructor in an observable value.
     */
    protected IObservableValue<Scenario> scenarioObservable = new WritableValue<>();

    /**
     * Starting values shown when the dialog opens: three shifts, no change-over time, and a first
     * shift at midnight. None of them is read from the scenario here.
     */
    protected int shiftsCount = 3;
    protected int shiftChangeDuration = 0;
    protected LocalTime firstShiftBeginTime = LocalTime.of(0, 0, 0);

    public SetupShiftsDialog(Shell parentShell, Scenario scenario) {
        super(parentShell);
        scenarioObservable.setValue(scenario);
    }

    @Override
    public void create() {
        super.create();
        getShell().setMinimumSize(DIALOG_WIDTH, DIALOG_HEIGHT);
        getShell().setSize(DIALOG_WIDTH, DIALOG_HEIGHT);
        setTitle(MineTwinMessages.messages().SETUP_SHIFTS_DIALOG__TITLE);
        setMessage(MineTwinMessages.messages().SETUP_SHIFTS_DIALOG__MESSAGE);
        // Escape and Enter must not close the dialog
        getShell().addListener(SWT.Traverse, event -> event.doit = !(event.detail == SWT.TRAVERSE_ESCAPE || event.detail == SWT.TRAVERSE_RETURN));

    }

    public int getShiftsCount() {
        return shiftsCount;
    }

    public int getShiftChangeDuration() {
        return shiftChangeDuration;
    }

    public LocalTime getFirstShiftBeginTime() {
        return firstShiftBeginTime;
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

        Label shiftsCountLabel = new Label(composite, SWT.NONE);
        shiftsCountLabel.setText(MineTwinMessages.messages().SETUP_SHIFTS_DIALOG__SHIFTS_COUNT);
        createLabelFormData(shiftsCountLabel, null);

        Text shiftsCountText = new Text(composite, SWT.BORDER);
        // Whole numbers are displayed through the shared Formats noDecimals formatter, as is the
        // duration below.
        shiftsCountText.setText(Formats.getDefaultFormats().noDecimals(shiftsCount));
        setTextEditor(shiftsCountText, text -> updateShiftsCount(text));
        createEditorFormData(shiftsCountText, shiftsCountLabel);

        Label shiftChangeDurationLabel = new Label(composite, SWT.NONE);
        shiftChangeDurationLabel.setText(MineTwinMessages.messages().SETUP_SHIFTS_DIALOG__SHIFT_CHANGE_DURATION);
        createLabelFormData(shiftChangeDurationLabel, shiftsCountLabel);

        Text shiftsChangeDurationText = new Text(composite, SWT.BORDER);
        shiftsChangeDurationText.setText(Formats.getDefaultFormats().noDecimals(shiftChangeDuration));
        setTextEditor(shiftsChangeDurationText, text -> updateShiftsChangeDurationText(text));
        createEditorFormData(shiftsChangeDurationText, shiftChangeDurationLabel);

        Label firstShiftBeginTimeLabel = new Label(composite, SWT.NONE);
        firstShiftBeginTimeLabel.setText(MineTwinMessages.messages().SETUP_SHIFTS_DIALOG__FIRST_SHIFT_BEGIN_TIME);
        createLabelFormData(firstShiftBeginTimeLabel, shiftChangeDurationLabel);

        Text firstShiftBeginTimeText = new Text(composite, SWT.BORDER);
        // The time is shown with Formats hoursMinutes and read back with parseHoursMinutes in
        // updateFirstShiftBeginTime.
        firstShiftBeginTimeText.setText(Formats.getDefaultFormats().hoursMinutes(firstShiftBeginTime));
        setTextEditor(firstShiftBeginTimeText, text -> updateFirstShiftBeginTime(text));
        createEditorFormData(firstShiftBeginTimeText, firstShiftBeginTimeLabel);

        return composite;
    }

    /**
     * Commits on main or keypad Enter and again when focus leaves the field; being protected, it
     * can be overridden by subclasses.
     */
    protected void setTextEditor(Text text, Consumer<Text> action) {
        text.addKeyListener(KeyListener.keyPressedAdapter(event -> {
            if (event.keyCode == SWT.CR || event.keyCode == SWT.KEYPAD_CR) action.accept(text);
        }));
        text.addFocusListener(FocusListener.focusLostAdapter(event -> action.accept(text)));
    }

    protected void updateFirstShiftBeginTime(Text firstShiftBeginTimeText) {
        try {
            // If parsing throws, the previous time is kept, and the setText below restores it in
            // the field.
            firstShiftBeginTime = Formats.getDefaultFormats().parseHoursMinutes(firstShiftBeginTimeText.getText()).toLocalTime();
        } catch (Exception ignored) {
        }
        firstShiftBeginTimeText.setText(Formats.getDefaultFormats().hoursMinutes(firstShiftBeginTime));
    }

    protected void updateShiftsChangeDurationText(Text shiftsChangeDurationText) {
        try {
            // Truncated and never negative: "7.8" stores 7, "-5" stores 0, and unparsable text
            // keeps the last value.
            shiftChangeDuration = Math.max(0, (int) Double.parseDouble(shiftsChangeDurationText.getText()));
        } catch (Exception ignored) {
        }
        shiftsChangeDurationText.setText(Formats.getDefaultFormats().noDecimals(shiftChangeDuration));
    }

    protected void updateShiftsCount(Text shiftsCountText) {
        try {
            // At least one shift: "0" or "-2" stores 1, "2.9" stores 2, and unparsable text keeps
            // the last count.
            shiftsCount = Math.max(1, (int) Double.parseDouble(shiftsCountText.getText()));
        } catch (Exception ignored) {
        }
        shiftsCountText.setText(Formats.getDefaultFormats().noDecimals(shiftsCount));
    }

    protected void createLabelFormData(Label label, Label previousLabel) {
        FormData formData = new FormData();
        // Labels after the first get 2 extra pixels of spacing beyond the top offset.
        formData.top = previousLabel == null ? new FormAttachment(0, LABEL_TOP_OFFSET) : new FormAttachment(previousLabel, LABEL_TOP_OFFSET + 2);
        formData.left = new FormAttachment(0, 5);
        formData.width = LABEL_WIDTH;
        label.setLayoutData(formData);
    }

    protected void createEditorFormData(Text text, Label label) {
        FormData formData = new FormData();
        // Places the field 5 pixels right of its label and lifts it onto the label's row through
        // the negative top offset.
        formData.top = new FormAttachment(label, TEXT_TOP_OFFSET);
        formData.left = new FormAttachment(label, 5);
        formData.width = TEXT_WIDTH;
        text.setLayoutData(formData);
    }
}
