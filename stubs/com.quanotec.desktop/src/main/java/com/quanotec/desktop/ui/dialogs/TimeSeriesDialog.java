/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.dialogs;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;

import com.quanotec.timeseriesdatamodel.EveryNDaysTimeSeries;
import com.quanotec.timeseriesdatamodel.SingleTimeSeries;
import com.quanotec.timeseriesdatamodel.TimeSeries;
import com.quanotec.timeseriesdatamodel.TimeseriesdatamodelFactory;

/** Edits a time series: once at a date and time, or every n days at a time of day. OK hands the new series on. */
public class TimeSeriesDialog extends AbstractTimeSeriesDialog {
	private final Supplier<TimeSeries> initial;
	private final Consumer<TimeSeries> result;
	private final Supplier<LocalDateTime> beginTime;
	private Button once;
	private DateTime date;
	private DateTime time;
	private Spinner days;

	public TimeSeriesDialog(Shell shell, Supplier<TimeSeries> initial, Consumer<TimeSeries> result, Supplier<LocalDateTime> beginTime) {
		super(shell);
		this.initial = initial;
		this.result = result;
		this.beginTime = beginTime;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(2, false));
		TimeSeries series = initial.get();
		LocalDateTime start = series instanceof SingleTimeSeries s && s.getInstantDateTime() != null ? s.getInstantDateTime() : beginTime.get();
		LocalTime at = series instanceof EveryNDaysTimeSeries e && e.getInstantTime() != null ? e.getInstantTime() : start.toLocalTime();
		once = new Button(area, SWT.RADIO);
		once.setText("Once");
		Button every = new Button(area, SWT.RADIO);
		every.setText("Every n days");
		once.setSelection(!(series instanceof EveryNDaysTimeSeries));
		every.setSelection(series instanceof EveryNDaysTimeSeries);
		date = new DateTime(area, SWT.DATE | SWT.DROP_DOWN);
		date.setDate(start.getYear(), start.getMonthValue() - 1, start.getDayOfMonth());
		time = new DateTime(area, SWT.TIME | SWT.SHORT);
		time.setTime(at.getHour(), at.getMinute(), 0);
		days = new Spinner(area, SWT.BORDER);
		days.setValues(series instanceof EveryNDaysTimeSeries e ? Math.max(1, e.getNDays()) : 1, 1, 10000, 0, 1, 10);
		return area;
	}

	@Override
	protected void okPressed() {
		LocalTime at = LocalTime.of(time.getHours(), time.getMinutes());
		if (once.getSelection()) {
			SingleTimeSeries series = TimeseriesdatamodelFactory.eINSTANCE.createSingleTimeSeries();
			series.setInstantDateTime(LocalDateTime.of(date.getYear(), date.getMonth() + 1, date.getDay(), at.getHour(), at.getMinute()));
			result.accept(series);
		} else {
			EveryNDaysTimeSeries series = TimeseriesdatamodelFactory.eINSTANCE.createEveryNDaysTimeSeries();
			series.setNDays(days.getSelection());
			series.setInstantTime(at);
			result.accept(series);
		}
		super.okPressed();
	}
}
