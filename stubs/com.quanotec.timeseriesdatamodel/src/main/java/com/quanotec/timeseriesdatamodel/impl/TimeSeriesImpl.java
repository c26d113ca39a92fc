/*
 * Stand-in for the time series model library (com.quanotec.timeseriesdatamodel), which no registry serves.
 */
package com.quanotec.timeseriesdatamodel.impl;

import com.quanotec.timeseriesdatamodel.TimeSeries;
import com.quanotec.timeseriesdatamodel.TimeseriesdatamodelPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public abstract class TimeSeriesImpl extends MinimalEObjectImpl.Container implements TimeSeries {

	@Override
	protected EClass eStaticClass() {
		return TimeseriesdatamodelPackage.Literals.TIME_SERIES;
	}

	@Override
	public String toString() {
		return eIsProxy() ? super.toString() : TimeSeries.toString(this);
	}
}
