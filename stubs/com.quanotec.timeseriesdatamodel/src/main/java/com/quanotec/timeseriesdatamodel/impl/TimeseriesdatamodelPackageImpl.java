/*
 * Stand-in for the time series model library (com.quanotec.timeseriesdatamodel), which no registry serves.
 */
package com.quanotec.timeseriesdatamodel.impl;

import com.quanotec.ecoreutils.EcoreutilsPackage;
import com.quanotec.timeseriesdatamodel.EveryNDaysTimeSeries;
import com.quanotec.timeseriesdatamodel.SingleTimeSeries;
import com.quanotec.timeseriesdatamodel.TimeSeries;
import com.quanotec.timeseriesdatamodel.TimeseriesdatamodelFactory;
import com.quanotec.timeseriesdatamodel.TimeseriesdatamodelPackage;

import java.time.LocalTime;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class TimeseriesdatamodelPackageImpl extends EPackageImpl implements TimeseriesdatamodelPackage {

	private EClass timeSeriesEClass;

	private EClass singleTimeSeriesEClass;

	private EClass everyNDaysTimeSeriesEClass;

	private EDataType localTimeEDataType;

	private static boolean isInited = false;

	private TimeseriesdatamodelPackageImpl() {
		super(eNS_URI, TimeseriesdatamodelFactory.eINSTANCE);
	}

	public static TimeseriesdatamodelPackage init() {
		if (isInited)
			return (TimeseriesdatamodelPackage) EPackage.Registry.INSTANCE.getEPackage(eNS_URI);
		Object registered = EPackage.Registry.INSTANCE.get(eNS_URI);
		TimeseriesdatamodelPackageImpl p = registered instanceof TimeseriesdatamodelPackageImpl
				? (TimeseriesdatamodelPackageImpl) registered
				: new TimeseriesdatamodelPackageImpl();
		isInited = true;
		EcoreutilsPackage ecoreutils = EcoreutilsPackage.eINSTANCE;
		p.setName(eNAME);
		p.setNsPrefix(eNS_PREFIX);
		p.setNsURI(eNS_URI);
		p.timeSeriesEClass = p.createEClass(TIME_SERIES);
		p.singleTimeSeriesEClass = p.createEClass(SINGLE_TIME_SERIES);
		p.createEAttribute(p.singleTimeSeriesEClass, SINGLE_TIME_SERIES__INSTANT_DATE_TIME);
		p.everyNDaysTimeSeriesEClass = p.createEClass(EVERY_NDAYS_TIME_SERIES);
		p.createEAttribute(p.everyNDaysTimeSeriesEClass, EVERY_NDAYS_TIME_SERIES__NDAYS);
		p.createEAttribute(p.everyNDaysTimeSeriesEClass, EVERY_NDAYS_TIME_SERIES__INSTANT_TIME);
		p.localTimeEDataType = p.createEDataType(LOCAL_TIME);

		p.singleTimeSeriesEClass.getESuperTypes().add(p.timeSeriesEClass);
		p.everyNDaysTimeSeriesEClass.getESuperTypes().add(p.timeSeriesEClass);
		p.initEClass(p.timeSeriesEClass, TimeSeries.class, "TimeSeries", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		p.initEClass(p.singleTimeSeriesEClass, SingleTimeSeries.class, "SingleTimeSeries", !IS_ABSTRACT, !IS_INTERFACE,
				IS_GENERATED_INSTANCE_CLASS);
		p.initEAttribute(p.getSingleTimeSeries_InstantDateTime(), ecoreutils.getLocalDateTime(), "instantDateTime", null, 0, 1,
				SingleTimeSeries.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED,
				IS_ORDERED);
		p.initEClass(p.everyNDaysTimeSeriesEClass, EveryNDaysTimeSeries.class, "EveryNDaysTimeSeries", !IS_ABSTRACT,
				!IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		p.initEAttribute(p.getEveryNDaysTimeSeries_NDays(), p.ecorePackage.getEInt(), "nDays", "1", 0, 1,
				EveryNDaysTimeSeries.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		p.initEAttribute(p.getEveryNDaysTimeSeries_InstantTime(), p.localTimeEDataType, "instantTime", null, 0, 1,
				EveryNDaysTimeSeries.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
				!IS_DERIVED, IS_ORDERED);
		p.initEDataType(p.localTimeEDataType, LocalTime.class, "LocalTime", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		p.createResource(eNS_URI);
		p.freeze();
		EPackage.Registry.INSTANCE.put(eNS_URI, p);
		return p;
	}

	@Override
	public EClass getTimeSeries() {
		return timeSeriesEClass;
	}

	@Override
	public EClass getSingleTimeSeries() {
		return singleTimeSeriesEClass;
	}

	@Override
	public EAttribute getSingleTimeSeries_InstantDateTime() {
		return (EAttribute) singleTimeSeriesEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EClass getEveryNDaysTimeSeries() {
		return everyNDaysTimeSeriesEClass;
	}

	@Override
	public EAttribute getEveryNDaysTimeSeries_NDays() {
		return (EAttribute) everyNDaysTimeSeriesEClass.getEStructuralFeatures().get(0);
	}

	@Override
	public EAttribute getEveryNDaysTimeSeries_InstantTime() {
		return (EAttribute) everyNDaysTimeSeriesEClass.getEStructuralFeatures().get(1);
	}

	@Override
	public EDataType getLocalTime() {
		return localTimeEDataType;
	}

	@Override
	public TimeseriesdatamodelFactory getTimeseriesdatamodelFactory() {
		return (TimeseriesdatamodelFactory) getEFactoryInstance();
	}
}
