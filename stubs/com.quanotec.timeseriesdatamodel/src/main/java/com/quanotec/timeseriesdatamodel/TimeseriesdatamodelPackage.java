/*
 * Stand-in for the time series model library (com.quanotec.timeseriesdatamodel), which no registry serves.
 */
package com.quanotec.timeseriesdatamodel;

import com.quanotec.timeseriesdatamodel.impl.TimeseriesdatamodelPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EPackage;

/**
 * The package of the schedules that models own: a single instant, or an instant of the day that
 * repeats every n days.
 */
public interface TimeseriesdatamodelPackage extends EPackage {

	String eNAME = "timeseriesdatamodel";

	String eNS_URI = "https://quanotec.com/timeseriesdatamodel";

	String eNS_PREFIX = "timeseriesdatamodel";

	TimeseriesdatamodelPackage eINSTANCE = TimeseriesdatamodelPackageImpl.init();

	int TIME_SERIES = 0;

	int SINGLE_TIME_SERIES = 1;

	int SINGLE_TIME_SERIES__INSTANT_DATE_TIME = 0;

	int EVERY_NDAYS_TIME_SERIES = 2;

	int EVERY_NDAYS_TIME_SERIES__NDAYS = 0;

	int EVERY_NDAYS_TIME_SERIES__INSTANT_TIME = 1;

	int LOCAL_TIME = 3;

	EClass getTimeSeries();

	EClass getSingleTimeSeries();

	EAttribute getSingleTimeSeries_InstantDateTime();

	EClass getEveryNDaysTimeSeries();

	EAttribute getEveryNDaysTimeSeries_NDays();

	EAttribute getEveryNDaysTimeSeries_InstantTime();

	EDataType getLocalTime();

	TimeseriesdatamodelFactory getTimeseriesdatamodelFactory();

	interface Literals {

		EClass TIME_SERIES = eINSTANCE.getTimeSeries();

		EClass SINGLE_TIME_SERIES = eINSTANCE.getSingleTimeSeries();

		EClass EVERY_NDAYS_TIME_SERIES = eINSTANCE.getEveryNDaysTimeSeries();
	}
}
