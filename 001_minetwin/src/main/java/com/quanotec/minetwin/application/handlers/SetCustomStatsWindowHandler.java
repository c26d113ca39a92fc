/*
 * Lets the user pick a sub-range of the perspective's statistics time window. When its tool item
 * is toggled on, it reads the full window and any saved selection from AppState and converts them
 * to integer engine times. It then opens a small modal popup with a range slider. Slider changes
 * update the selection fields and a date label. Enter or Escape writes the selection back to
 * AppState as dates, sends "UPDATE_STATS_WINDOW" and closes the popup. The time fields are shared
 * between execute and the popup callbacks, so execute must set them before showDialog runs.
 */
package com.quanotec.minetwin.application.handlers;

import com.quanotec.desktop.utils.MessageManager;
import com.quanotec.engine.service.IEngineService;
import com.quanotec.minetwin.application.utils.AppState;
import com.quanotec.minetwin.application.utils.IAppData;
import com.quanotec.utils.format.Formats;

import jakarta.inject.Inject;

import java.time.LocalDateTime;

import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.advanced.MPerspective;
import org.eclipse.e4.ui.model.application.ui.menu.MToolItem;
import org.eclipse.nebula.widgets.opal.rangeslider.RangeSlider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class SetCustomStatsWindowHandler {
    @Inject
    private MessageManager messageManager;

    @Inject
    protected IAppData appData;

    @Inject
    protected AppState appState;

    @Inject
    protected IEngineService engineService;

    /**
     * Kept so that the key listener writes the selection back to the perspective the popup was
     * opened for.
     */
    private MPerspective perspective;


    @Execute
    public void execute(Shell shell, MToolItem item, MApplication application, MPerspective perspective) {
        this.perspective = perspective;
        if (item.isSelected()) {
            LocalDateTime beginTimeDateTime = appState.getBeginTimeWindow(perspective);
            LocalDateTime endTimeDateTime = appState.getEndTimeWindow(perspective);

            // Without a full window there is nothing to select, so no popup opens.
            if (beginTimeDateTime == null || endTimeDateTime == null)
                return;

            // The bounds are rounded up to whole engine time units, since the slider works with
            // integers.
            beginTime = (int) Math.ceil(engineService.getEngine().dateToTime(beginTimeDateTime));
            endTime = (int) Math.ceil(engineService.getEngine().dateToTime(endTimeDateTime));

            // The saved begin is floored and then clamped into [beginTime, endTime]. With
            // beginTime 10 and endTime 50, a saved value of 7.6 becomes 7 and then 10. The saved
            // end is clamped into [selectedBeginTime, endTime], so it never precedes the begin; a
            // saved 60.2 becomes 60 and then 50.
            selectedBeginTime =  appState.getSelectedBeginTimeWindow(perspective) != null ?
                    Math.min(endTime, Math.max(beginTime, (int) Math.floor(engineService.getEngine().dateToTime(appState.getSelectedBeginTimeWindow(perspective)))))
                    : beginTime;
            selectedEndTime =  appState.getSelectedEndTimeWindow(perspective) != null ?
                    Math.max(selectedBeginTime, Math.min(endTime, (int) Math.floor(engineService.getEngine().dateToTime(appState.getSelectedEndTimeWindow(perspective)))))
                    : endTime;

            showDialog();
        }
    }

    /**
     * Pixel sizes and vertical offsets passed to initFormData.
     */
    public static int RANGE_SLIDER_WIDTH = 240;
    public static int RANGE_SLIDER_VERTICAL_OFFSET = 8;

    public static int LABEL_WIDTH = 80;
    public static int LABEL_VERTICAL_OFFSET = 14;

    public static int RESET_BUTTON_SIZE = 16;
    public static int RESET_BUTTON_VERTICAL_OFFSET = 1;

    private int beginTime;
    private int endTime;

    private int selectedBeginTime;
    private int selectedEndTime;

    private void showDialog() {
        Shell shell = new Shell(SWT.APPLICATION_MODAL);
        shell.setSize(250, 20);
        shell.setText("");
        shell.setBackground(new Color(shell.getDisplay(), 255, 255, 255));

        shell.setLayout(new FillLayout());

        Label beginLabel = new Label(shell, SWT.NONE);
        beginLabel.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
        initFormData(beginLabel, null, null, LABEL_VERTICAL_OFFSET, LABEL_WIDTH);

        final RangeSlider rangeSlider = new RangeSlider(shell, SWT.HORIZONTAL);
        rangeSlider.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
        rangeSlider.setMaximum(endTime);
        rangeSlider.setMinimum(beginTime);
        rangeSlider.setUpperValue(selectedEndTime);
        rangeSlider.setLowerValue(selectedBeginTime);
        rangeSlider.setEnabled(true);

        initFormData(rangeSlider, null, beginLabel, RANGE_SLIDER_VERTICAL_OFFSET, RANGE_SLIDER_WIDTH);

        // The listener is attached to both the slider and the shell, so the keys work whichever of
        // them has focus.
        addKeyListener(rangeSlider, shell);
        addKeyListener(shell, shell);

        // The selection is tracked on repaint: each paint copies the slider values into the fields
        // and refreshes the label. This also fills the label when the popup is first shown.
        rangeSlider.addPaintListener(p -> {
            selectedBeginTime = rangeSlider.getLowerValue();
            selectedEndTime = rangeSlider.getUpperValue();
            updateLabel(beginLabel);
        });

        shell.open();
        // The popup is moved to the mouse cursor after it opens.
        shell.setLocation(Display.getCurrent().getCursorLocation());
    }

    /**
     * Converts both selected engine times back to dates and shows them as "begin  -  end".
     */
    private void updateLabel(Label beginLabel) {
        beginLabel.setText(
                Formats.getDefaultFormats().dayMonthLongYear(engineService.getEngine().timeToDate(selectedBeginTime))
            + "  -  "
                + Formats.getDefaultFormats().dayMonthLongYear(engineService.getEngine().timeToDate(selectedEndTime))
        );
    }

    /**
     * Reacts on key release. The write-back converts the integer engine times back to dates, and
     * the message lets listeners refresh before the shell is closed and disposed.
     */
    private void addKeyListener(Control control, Shell shell) {
        control.addKeyListener(KeyListener.keyReleasedAdapter(e -> {
            boolean closeFlag = false;
            // Enter, keypad Enter or Escape applies the selection and closes the popup
            if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) {
                closeFlag = true;
            } else if (e.keyCode == SWT.ESC) {
                closeFlag = true;
            }
            if (closeFlag) {
                appState.setSelectedBeginTimeWindow(perspective, engineService.getEngine().timeToDate(selectedBeginTime));
                appState.setSelectedEndTimeWindow(perspective, engineService.getEngine().timeToDate(selectedEndTime));

                messageManager.send("UPDATE_STATS_WINDOW", appState);

                shell.close();
                shell.dispose();
            }
        }));
    }

    /**
     * The top is attached to the parent's top or below topAncor. Left and right are attached
     * either to the parent's left edge at 10 and 10 + size pixels, or after leftAncor at 5 and 5 +
     * size pixels. For example, with no left anchor and size 80, the control spans 10 to 90
     * pixels. Height is set only for Buttons.
     */
    private void initFormData(Control control, Control topAncor, Control leftAncor, int verticalGap, int size) {
        FormData formData = new FormData();
        formData.top = (topAncor == null) ? new FormAttachment(0, verticalGap) : new FormAttachment(topAncor, verticalGap);
        formData.left = (leftAncor == null) ? new FormAttachment(0, 10) : new FormAttachment(leftAncor, 5);
        formData.right = (leftAncor == null) ? new FormAttachment(0, 10 + size) : new FormAttachment(leftAncor, 5 + size);
        formData.width = size;
        if (control instanceof Button) {
            formData.height = size;
        }
        control.setLayoutData(formData);
    }
}
