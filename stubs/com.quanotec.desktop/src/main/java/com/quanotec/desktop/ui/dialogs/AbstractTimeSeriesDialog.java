/* Stand-in for the desktop UI library, which is not available: written from the callers in the parts. */
package com.quanotec.desktop.ui.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

import com.quanotec.timeseriesdatamodel.TimeSeries;

/** Base of the dialogs that edit a time series. */
public abstract class AbstractTimeSeriesDialog extends Dialog {
	protected AbstractTimeSeriesDialog(Shell shell) {
		super(shell);
	}

	/** A short description of the time series, empty for none. */
	public static String getTimeSeriesDescription(TimeSeries timeSeries) {
		return timeSeries == null ? "" : TimeSeries.toString(timeSeries);
	}
}
