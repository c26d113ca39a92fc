/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.binding.dialogs;

import java.time.LocalDateTime;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Shell;

/** Picks a date and time; OK hands the chosen value to the consumer. */
public class LocalDateTimeDialog extends Dialog {
	private final Supplier<LocalDateTime> initial;
	private final Consumer<LocalDateTime> onOk;
	private Supplier<LocalDateTime> newLocalDateTimeCreator = () -> LocalDateTime.now().withSecond(0).withNano(0);
	private boolean dateOnly;
	private boolean clearable;
	private DateTime date;
	private DateTime time;
	private LocalDateTime value;

	public LocalDateTimeDialog(Shell shell, Supplier<LocalDateTime> initial, Consumer<LocalDateTime> onOk) {
		super(shell);
		this.initial = initial;
		this.onOk = onOk;
	}

	/** Supplies the value shown when there is no initial value. */
	public void setNewLocalDateTimeCreator(Supplier<LocalDateTime> newLocalDateTimeCreator) {
		this.newLocalDateTimeCreator = newLocalDateTimeCreator;
	}

	public void setDateOnly(boolean dateOnly) {
		this.dateOnly = dateOnly;
	}

	/** Adds a button that clears the value: OK with null. */
	public void setClearable(boolean clearable) {
		this.clearable = clearable;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		if (clearable) createButton(parent, org.eclipse.jface.dialogs.IDialogConstants.CLIENT_ID, "Clear", false);
		super.createButtonsForButtonBar(parent);
	}

	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId != org.eclipse.jface.dialogs.IDialogConstants.CLIENT_ID) {
			super.buttonPressed(buttonId);
			return;
		}
		value = null;
		onOk.accept(null);
		setReturnCode(OK);
		close();
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(1, false));
		LocalDateTime start = initial.get() != null ? initial.get() : newLocalDateTimeCreator.get();
		date = new DateTime(area, SWT.CALENDAR);
		date.setDate(start.getYear(), start.getMonthValue() - 1, start.getDayOfMonth());
		if (!dateOnly) {
			time = new DateTime(area, SWT.TIME | SWT.SHORT);
			time.setTime(start.getHour(), start.getMinute(), 0);
		}
		return area;
	}

	@Override
	protected void okPressed() {
		value = LocalDateTime.of(date.getYear(), date.getMonth() + 1, date.getDay(), time == null ? 0 : time.getHours(),
				time == null ? 0 : time.getMinutes());
		onOk.accept(value);
		super.okPressed();
	}

	/** Opens the dialog; the chosen value, or null when cancelled or cleared. */
	public LocalDateTime openAndGetValue() {
		value = null;
		return open() == OK ? value : null;
	}

	/** Whether the last open ended with OK or Clear. */
	public boolean isConfirmed() {
		return getReturnCode() == OK;
	}
}
