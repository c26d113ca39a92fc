/*
 * Lets the user narrow a time window with a two-thumb range slider and returns the chosen
 * whole-number begin and end through the getters. The constructor turns the double bounds and
 * selection into clamped integers. The slider is seeded with them, and a paint listener copies the
 * thumb positions back into the fields and the caption label. The X button resets the selection to
 * the full range. The only button added to the button bar is OK.
 */
package com.quanotec.minetwin.application.dialogs;

import com.quanotec.desktop.ui.dialogs.AmalgamaTitleAreaDialog;
import com.quanotec.desktop.utils.DisplayUtils;
import com.quanotec.minetwin.localization.MineTwinMessages;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.nebula.widgets.opal.rangeslider.RangeSlider;
import org.eclipse.swt.SWT;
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

@Deprecated
public class SetStatsWindowDialog extends AmalgamaTitleAreaDialog {
    protected static int DIALOG_WIDTH = DisplayUtils.getRelativeSize(500);
    protected static int DIALOG_HEIGHT = DisplayUtils.getRelativeSize(300);

    protected static int RANGE_SLIDER_WIDTH = DisplayUtils.getRelativeSize(280);
    protected static int RANGE_SLIDER_VERTICAL_OFFSET = DisplayUtils.getRelativeSize(8);
    protected static int LABEL_WIDTH = DisplayUtils.getRelativeSize(150);
    protected static int LABEL_VERTICAL_OFFSET = DisplayUtils.getRelativeSize(12);
    /**
     * Used as both width and height of the X button, because initFormData sets a height only for
     * buttons.
     */
    protected static int RESET_BUTTON_SIZE = DisplayUtils.getRelativeSize(20);
    protected static int RESET_BUTTON_VERTICAL_OFFSET = DisplayUtils.getRelativeSize(12);

    /**
     * Slider limits as whole numbers: the begin is rounded down and the end is rounded up, so the
     * original interval is always covered.
     */
    protected int beginTime;
    protected int endTime;

    protected int selectedBeginTime;
    protected int selectedEndTime;

    public SetStatsWindowDialog(Shell parentShell, double beginTime, double endTime, double selectedBeginTime, double selectedEndTime) {
        super(parentShell);
        this.beginTime = (int)Math.floor(beginTime);
        this.endTime = (int)Math.ceil(endTime);
        // Example: bounds 2.3 and 9.1 become 2 and 10. A selected begin of 1.5 floors to 1 and is
        // raised to 2. A selected end of 12.7 floors to 12 and is capped at 10. NaN or infinite
        // selections fall back to the full range, and the end is never allowed below the begin.
        this.selectedBeginTime = Double.isFinite(selectedBeginTime) ? Math.min(this.endTime, Math.max(this.beginTime, (int)Math.floor(selectedBeginTime))) : this.beginTime;
        this.selectedEndTime = Double.isFinite(selectedEndTime) ? Math.max(this.selectedBeginTime, Math.min(this.endTime, (int)Math.floor(selectedEndTime))) : this.endTime;
    }

    @Override
    public void create() {
        super.create();
        getShell().setMinimumSize(DIALOG_WIDTH, DIALOG_HEIGHT);
        getShell().setSize(DIALOG_WIDTH, DIALOG_HEIGHT);
        setTitle(MineTwinMessages.messages().SET_STATS_WINDOW_DIALOG__TITLE);
        setMessage(MineTwinMessages.messages().SET_STATS_WINDOW_DIALOG__MESSAGE);
    }

    public int getSelectedBeginTime() {
        return selectedBeginTime;
    }

    public int getSelectedEndTime() {
        return selectedEndTime;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // Replaces the default buttons with a single OK button.
        createButton(parent, IDialogConstants.OK_ID, "OK", true);
    }

    @Override
    protected boolean isResizable() {
        return true;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new FormLayout());
        composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

        Label label = new Label(composite, SWT.NONE);
        // The caption shows the current selection, for example "2 ... 10", and is rewritten
        // whenever the selection changes.
        label.setText(MineTwinMessages.messages().TIME_WINDOW + ": " + selectedBeginTime + " ... " + selectedEndTime);
        initFormData(label, null, null, LABEL_VERTICAL_OFFSET, LABEL_WIDTH);

        RangeSlider rangeSlider = new RangeSlider(composite, SWT.HORIZONTAL);
        initFormData(rangeSlider, null, label, RANGE_SLIDER_VERTICAL_OFFSET, RANGE_SLIDER_WIDTH);
        rangeSlider.setMinimum(beginTime);
        rangeSlider.setMaximum(endTime);
        rangeSlider.setLowerValue(selectedBeginTime);
        rangeSlider.setUpperValue(selectedEndTime);
        rangeSlider.setEnabled(true);
        // Each repaint of the slider copies its lower and upper values into the fields and
        // caption, so the getters return whatever the slider last painted.
        rangeSlider.addPaintListener(event -> {
            selectedBeginTime = rangeSlider.getLowerValue();
            selectedEndTime = rangeSlider.getUpperValue();
            label.setText(MineTwinMessages.messages().TIME_WINDOW + ": " + selectedBeginTime + " ... " + selectedEndTime);
        });

        Button clearButton = new Button(composite, SWT.NONE);
        clearButton.setText("X");
        initFormData(clearButton, null, rangeSlider, RESET_BUTTON_VERTICAL_OFFSET, RESET_BUTTON_SIZE);
        clearButton.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
            // Resets both thumbs and the fields to the slider's own limits. update then flushes
            // any pending repaint, which runs the paint listener with these same values.
            rangeSlider.setLowerValue(rangeSlider.getMinimum());
            rangeSlider.setUpperValue(rangeSlider.getMaximum());
            selectedBeginTime = rangeSlider.getMinimum();
            selectedEndTime = rangeSlider.getMaximum();
            label.setText(MineTwinMessages.messages().TIME_WINDOW + ": " + selectedBeginTime + " ... " + selectedEndTime);
            rangeSlider.update();
        }));

        return composite;
    }

    private void initFormData(Control control, Control topControl, Control leftControl, int verticalOffset, int size) {
        FormData formData = new FormData();
        // Null neighbours mean the control is attached to the composite edge instead: the top
        // offset is measured from the top, and the left edge sits 5 pixels in.
        formData.top = topControl == null ? new FormAttachment(0, verticalOffset) : new FormAttachment(topControl, verticalOffset);
        formData.left = leftControl == null ? new FormAttachment(0, 5) : new FormAttachment(leftControl, 5);
        formData.width = size;
        if (control instanceof Button) formData.height = size;
        control.setLayoutData(formData);
    }
}
