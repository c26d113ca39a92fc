/*
 * Stand-in for the time series model library (com.quanotec.timeseriesdatamodel), which no registry serves.
 */
package com.quanotec.timeseriesdatamodel.impl;

import com.quanotec.timeseriesdatamodel.EveryNDaysTimeSeries;
import com.quanotec.timeseriesdatamodel.TimeseriesdatamodelPackage;

import com.quanotec.utils.time.Timeable;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class EveryNDaysTimeSeriesImpl extends TimeSeriesImpl implements EveryNDaysTimeSeries {

	protected static final int NDAYS_EDEFAULT = 1;

	protected int nDays = NDAYS_EDEFAULT;

	protected LocalTime instantTime;

	@Override
	protected EClass eStaticClass() {
		return TimeseriesdatamodelPackage.Literals.EVERY_NDAYS_TIME_SERIES;
	}

	@Override
	public int getNDays() {
		return nDays;
	}

	@Override
	public void setNDays(int newNDays) {
		int old = nDays;
		nDays = newNDays;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TimeseriesdatamodelPackage.EVERY_NDAYS_TIME_SERIES__NDAYS, old, nDays));
	}

	@Override
	public LocalTime getInstantTime() {
		return instantTime;
	}

	@Override
	public void setInstantTime(LocalTime newInstantTime) {
		LocalTime old = instantTime;
		instantTime = newInstantTime;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TimeseriesdatamodelPackage.EVERY_NDAYS_TIME_SERIES__INSTANT_TIME, old,
					instantTime));
	}

	/**
	 * The instant of the day on the first day of the timeable's axis, then every nDays days.
	 */
	@Override
	public com.quanotec.utils.time.TimeSeries createTimeSeries(Timeable timeable) {
		LocalTime time = instantTime == null ? LocalTime.MIDNIGHT : instantTime;
		double first = timeable.dateToTime(timeable.beginDate().toLocalDate().atTime(time));
		double period = Math.max(1, nDays) * timeable.day();
		return (beginTime, endTime) -> {
			List<Double> result = new ArrayList<>();
			double k = Math.max(0, Math.ceil((beginTime - first) / period));
			for (double t = first + k * period; t < endTime; t = first + ++k * period)
				if (t >= beginTime)
					result.add(t);
			return result;
		};
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TimeseriesdatamodelPackage.EVERY_NDAYS_TIME_SERIES__NDAYS:
				return getNDays();
			case TimeseriesdatamodelPackage.EVERY_NDAYS_TIME_SERIES__INSTANT_TIME:
				return getInstantTime();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TimeseriesdatamodelPackage.EVERY_NDAYS_TIME_SERIES__NDAYS:
				setNDays((Integer) newValue);
				return;
			case TimeseriesdatamodelPackage.EVERY_NDAYS_TIME_SERIES__INSTANT_TIME:
				setInstantTime((LocalTime) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case TimeseriesdatamodelPackage.EVERY_NDAYS_TIME_SERIES__NDAYS:
				setNDays(NDAYS_EDEFAULT);
				return;
			case TimeseriesdatamodelPackage.EVERY_NDAYS_TIME_SERIES__INSTANT_TIME:
				setInstantTime(null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TimeseriesdatamodelPackage.EVERY_NDAYS_TIME_SERIES__NDAYS:
				return nDays != NDAYS_EDEFAULT;
			case TimeseriesdatamodelPackage.EVERY_NDAYS_TIME_SERIES__INSTANT_TIME:
				return instantTime != null;
		}
		return super.eIsSet(featureID);
	}
}
