/*
 * Stand-in for the time series model library (com.quanotec.timeseriesdatamodel), which no registry serves.
 */
package com.quanotec.timeseriesdatamodel.impl;

import com.quanotec.timeseriesdatamodel.SingleTimeSeries;
import com.quanotec.timeseriesdatamodel.TimeseriesdatamodelPackage;

import com.quanotec.utils.time.Timeable;

import java.time.LocalDateTime;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class SingleTimeSeriesImpl extends TimeSeriesImpl implements SingleTimeSeries {

	protected LocalDateTime instantDateTime;

	@Override
	protected EClass eStaticClass() {
		return TimeseriesdatamodelPackage.Literals.SINGLE_TIME_SERIES;
	}

	@Override
	public LocalDateTime getInstantDateTime() {
		return instantDateTime;
	}

	@Override
	public void setInstantDateTime(LocalDateTime newInstantDateTime) {
		LocalDateTime old = instantDateTime;
		instantDateTime = newInstantDateTime;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TimeseriesdatamodelPackage.SINGLE_TIME_SERIES__INSTANT_DATE_TIME,
					old, instantDateTime));
	}

	@Override
	public com.quanotec.utils.time.TimeSeries createTimeSeries(Timeable timeable) {
		if (instantDateTime == null)
			return (beginTime, endTime) -> List.of();
		return com.quanotec.utils.time.SingleTimeSeries.singleTimeSeries(instantDateTime, timeable);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		if (featureID == TimeseriesdatamodelPackage.SINGLE_TIME_SERIES__INSTANT_DATE_TIME)
			return getInstantDateTime();
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		if (featureID == TimeseriesdatamodelPackage.SINGLE_TIME_SERIES__INSTANT_DATE_TIME)
			setInstantDateTime((LocalDateTime) newValue);
		else
			super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		if (featureID == TimeseriesdatamodelPackage.SINGLE_TIME_SERIES__INSTANT_DATE_TIME)
			setInstantDateTime(null);
		else
			super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		if (featureID == TimeseriesdatamodelPackage.SINGLE_TIME_SERIES__INSTANT_DATE_TIME)
			return instantDateTime != null;
		return super.eIsSet(featureID);
	}
}
