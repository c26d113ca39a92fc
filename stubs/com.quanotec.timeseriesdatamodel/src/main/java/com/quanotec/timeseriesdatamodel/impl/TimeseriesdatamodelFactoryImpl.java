/*
 * Stand-in for the time series model library (com.quanotec.timeseriesdatamodel), which no registry serves.
 */
package com.quanotec.timeseriesdatamodel.impl;

import com.quanotec.timeseriesdatamodel.EveryNDaysTimeSeries;
import com.quanotec.timeseriesdatamodel.SingleTimeSeries;
import com.quanotec.timeseriesdatamodel.TimeseriesdatamodelFactory;
import com.quanotec.timeseriesdatamodel.TimeseriesdatamodelPackage;

import java.time.LocalTime;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

public class TimeseriesdatamodelFactoryImpl extends EFactoryImpl implements TimeseriesdatamodelFactory {

	public static TimeseriesdatamodelFactory init() {
		TimeseriesdatamodelFactory factory = (TimeseriesdatamodelFactory) EPackage.Registry.INSTANCE
				.getEFactory(TimeseriesdatamodelPackage.eNS_URI);
		return factory != null ? factory : new TimeseriesdatamodelFactoryImpl();
	}

	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case TimeseriesdatamodelPackage.SINGLE_TIME_SERIES:
				return createSingleTimeSeries();
			case TimeseriesdatamodelPackage.EVERY_NDAYS_TIME_SERIES:
				return createEveryNDaysTimeSeries();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public Object createFromString(EDataType eDataType, String value) {
		if (eDataType.getClassifierID() == TimeseriesdatamodelPackage.LOCAL_TIME)
			return value == null || value.isBlank() ? null : LocalTime.parse(value.trim());
		return super.createFromString(eDataType, value);
	}

	@Override
	public String convertToString(EDataType eDataType, Object value) {
		if (eDataType.getClassifierID() == TimeseriesdatamodelPackage.LOCAL_TIME)
			return value == null ? null : value.toString();
		return super.convertToString(eDataType, value);
	}

	@Override
	public SingleTimeSeries createSingleTimeSeries() {
		return new SingleTimeSeriesImpl();
	}

	@Override
	public EveryNDaysTimeSeries createEveryNDaysTimeSeries() {
		return new EveryNDaysTimeSeriesImpl();
	}

	@Override
	public TimeseriesdatamodelPackage getTimeseriesdatamodelPackage() {
		return (TimeseriesdatamodelPackage) getEPackage();
	}
}
