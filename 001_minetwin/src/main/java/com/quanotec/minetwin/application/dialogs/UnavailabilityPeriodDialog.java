/*
 * Shows an unavailability period's begin and end in a fixed-size titled dialog and lets the user
 * change them. Both values are model time arguments kept as doubles in observable values. They are
 * shown as formatted dates through model.engine().timeToDate, and each row's calendar button hands
 * its observable to a ContainerLocalDateTimeDialog. That dialog writes a chosen date back through
 * dateToTime, and the data binding then refreshes the read-only text. Callers read the final
 * arguments with getBeginArgument and getEndArgument.
 */
package com.quanotec.minetwin.application.dialogs;

import com.quanotec.desktop.binding.DataBinding;
import com.quanotec.desktop.binding.dialogs.ContainerLocalDateTimeDialog;
import com.quanotec.desktop.ui.dialogs.AmalgamaTitleAreaDialog;
import com.quanotec.desktop.utils.DisplayUtils;
import com.quanotec.desktop.utils.PlatformImages;
import com.quanotec.minetwin.core.Model;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.format.Formats;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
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
import org.eclipse.swt.widgets.Text;

public class UnavailabilityPeriodDialog extends AmalgamaTitleAreaDialog {

	/**
	 * Sizes are scaled once, when the class loads, through DisplayUtils.getRelativeSize rather
	 * than being used as raw pixels.
	 */
	protected static int DIALOG_WIDTH = DisplayUtils.getRelativeSize(260);
	protected static int DIALOG_HEIGHT = DisplayUtils.getRelativeSize(200);

	protected static int LABEL_WIDTH = DisplayUtils.getRelativeSize(97);
	protected static int TEXT_WIDTH = DisplayUtils.getRelativeSize(100);
	protected static int BUTTON_SIZE = DisplayUtils.getRelativeSize(22);
	protected static int LABEL_TOP_OFFSET = DisplayUtils.getRelativeSize(8);
	protected static int TEXT_TOP_OFFSET = DisplayUtils.getRelativeSize(5);
	protected static int BUTTON_TOP_OFFSET = DisplayUtils.getRelativeSize(4);

	private Model model;
	
	/**
	 * These hold the begin and end as model time arguments, not dates, and are the only place the
	 * edited values live.
	 */
	private IObservableValue<Double> beginArgumentObservable;
	private IObservableValue<Double> endArgumentObservable;

	public UnavailabilityPeriodDialog(Shell parentShell, Model model, double beginArgument, double endArgument) {
		super(parentShell);
		beginArgumentObservable = new WritableValue<>();
		endArgumentObservable = new WritableValue<>();
		this.model = model;
		// The values are set here, before any widget exists, so the getters return the passed
		// arguments even if the dialog is never opened.
		beginArgumentObservable.setValue(beginArgument);
		endArgumentObservable.setValue(endArgument);
	}

	@Override
	public void create() {
		super.create();
		// Equal minimum and initial sizes, together with isResizable returning false, keep the
		// shell at exactly DIALOG_WIDTH by DIALOG_HEIGHT.
		getShell().setMinimumSize(DIALOG_WIDTH, DIALOG_HEIGHT);
		getShell().setSize(DIALOG_WIDTH, DIALOG_HEIGHT);
		setTitle(MineTwinMessages.messages().UNAVAILABILITY_DIALOG_TITLE);
		setMessage(MineTwinMessages.messages().UNAVAILABILITY_DIALOG_MESSAGE);
	}

	@Override
	protected boolean isResizable() {
		return false;
	}
	
	public double getBeginArgument() {
		// The unboxing works because the constructor always stores a non-null value; the same
		// holds for the end argument.
		return beginArgumentObservable.getValue();
	}
	
	public double getEndArgument() {
		return endArgumentObservable.getValue();
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		// Begin widgets attach to the top edge, and end widgets attach below beginArgumentLabel,
		// so the two rows stack.
		composite.setLayout(new FormLayout());
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Label beginArgumentLabel = new Label(composite, SWT.NONE);
		beginArgumentLabel.setText(MineTwinMessages.messages().BEGIN_TIME);
		FormData beginArgumentLabelFormData = new FormData();
		beginArgumentLabelFormData.top = new FormAttachment(0, LABEL_TOP_OFFSET);
		beginArgumentLabelFormData.left = new FormAttachment(0, 5);
		beginArgumentLabelFormData.width = LABEL_WIDTH;
		beginArgumentLabel.setLayoutData(beginArgumentLabelFormData);
		
		Text beginArgumentText = new Text(composite, SWT.BORDER);
		FormData beginArgumentTextFormData = new FormData();
		beginArgumentTextFormData.top = new FormAttachment(0, TEXT_TOP_OFFSET);
		beginArgumentTextFormData.left = new FormAttachment(beginArgumentLabel, 5);
		beginArgumentTextFormData.width = TEXT_WIDTH;
		beginArgumentText.setLayoutData(beginArgumentTextFormData);
		// Disabling the text means the only way to change the begin value is through the calendar
		// button.
		beginArgumentText.setEnabled(false);
		// The text is filled once directly, so it shows the date before the binding fires any
		// update.
		beginArgumentText.setText(Formats
				.getDefaultFormats()
				.dayMonthLongYearHoursMinutes(model.engine().timeToDate(beginArgumentObservable.getValue())));
		
		// The converter ignores its argument and re-reads the observable, converting the time to a
		// date and formatting it with day, month, long year, hours and minutes.
		DataBinding.getInstance().bindValue(beginArgumentText,
				beginArgumentObservable,
				object -> {
			return Formats.getDefaultFormats().dayMonthLongYearHoursMinutes(model.engine().timeToDate(
					beginArgumentObservable.getValue()));
				});
		
		Button beginArgumentButton = new Button(composite, SWT.NONE);
		beginArgumentButton.setImage(PlatformImages.getImage("/icons/calendar.png", this));
		
		FormData beginArgumentButtonFormData = new FormData();
		beginArgumentButtonFormData.top = new FormAttachment(0, BUTTON_TOP_OFFSET);
		beginArgumentButtonFormData.left = new FormAttachment(beginArgumentText, 1);
		beginArgumentButtonFormData.width = BUTTON_SIZE;
		beginArgumentButtonFormData.height = BUTTON_SIZE;
		beginArgumentButton.setLayoutData(beginArgumentButtonFormData);
		// Each click builds a ContainerLocalDateTimeDialog over the same observable, with a getter
		// turning the stored time into a date and a setter storing dateToTime of the picked date.
		// The lambda parameters shadow the field but receive that same observable.
		beginArgumentButton.addSelectionListener(
		    SelectionListener.widgetSelectedAdapter(
		        event -> new ContainerLocalDateTimeDialog(
		        		getParentShell(),
		        		beginArgumentObservable,
		        		beginArgumentObservable -> model.engine()
		        			.timeToDate(beginArgumentObservable.getValue()),		            
		            (beginArgumentObservable, date) -> beginArgumentObservable
		            	.setValue(model.engine().dateToTime(date)))));
		
		Label endArgumentLabel = new Label(composite, SWT.NONE);
		endArgumentLabel.setText(MineTwinMessages.messages().END_TIME);
		FormData endArgumentLabelFormData = new FormData();
		// The extra 4 added to each top offset on the end row spaces it from the begin label.
		endArgumentLabelFormData.top = new FormAttachment(beginArgumentLabel, LABEL_TOP_OFFSET + 4);
		endArgumentLabelFormData.left = new FormAttachment(0, 5);
		endArgumentLabelFormData.width = LABEL_WIDTH;
		endArgumentLabel.setLayoutData(endArgumentLabelFormData);

		Text endArgumentText = new Text(composite, SWT.BORDER);
		FormData endArgumentTextFormData = new FormData();
		endArgumentTextFormData.top = new FormAttachment(beginArgumentLabel, TEXT_TOP_OFFSET + 4);
		endArgumentTextFormData.left = new FormAttachment(endArgumentLabel, 5);
		endArgumentTextFormData.width = TEXT_WIDTH;
		endArgumentText.setLayoutData(endArgumentTextFormData);
		endArgumentText.setEnabled(false);
		endArgumentText.setText(Formats
				.getDefaultFormats()
				.dayMonthLongYearHoursMinutes(model.engine().timeToDate(endArgumentObservable.getValue())));
		
        DataBinding.getInstance().bindValue(endArgumentText,
				endArgumentObservable,
				object -> {
			return Formats.getDefaultFormats().dayMonthLongYearHoursMinutes(model.engine().timeToDate(
					endArgumentObservable.getValue()));
				});
		
		Button endArgumentButton = new Button(composite, SWT.NONE);
		endArgumentButton.setImage(PlatformImages.getImage("/icons/calendar.png", this));
		
		FormData endArgumentButtonFormData = new FormData();
		endArgumentButtonFormData.top = new FormAttachment(beginArgumentLabel, BUTTON_TOP_OFFSET + 4);
		endArgumentButtonFormData.left = new FormAttachment(endArgumentText, 1);
		endArgumentButtonFormData.width = BUTTON_SIZE;
		endArgumentButtonFormData.height = BUTTON_SIZE;
		endArgumentButton.setLayoutData(endArgumentButtonFormData);
		// This mirrors the begin button, so the end value is edited and written back the same way.
		endArgumentButton.addSelectionListener(
		    SelectionListener.widgetSelectedAdapter(
		        event -> new ContainerLocalDateTimeDialog(
		        		getParentShell(),
		            endArgumentObservable,
		            endArgumentObservable -> model.engine()
		            	.timeToDate(endArgumentObservable.getValue()),		            
		            (endArgumentObservable, date) -> endArgumentObservable
		                .setValue(model.engine().dateToTime(date)))));

		return composite;
	}
}
