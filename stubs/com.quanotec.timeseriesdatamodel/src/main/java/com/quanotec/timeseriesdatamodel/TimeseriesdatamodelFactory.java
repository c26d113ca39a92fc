/*
 * Stand-in for the time series model library (com.quanotec.timeseriesdatamodel), which no registry serves.
 */
package com.quanotec.timeseriesdatamodel;

import com.quanotec.timeseriesdatamodel.impl.TimeseriesdatamodelFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface TimeseriesdatamodelFactory extends EFactory {

	TimeseriesdatamodelFactory eINSTANCE = TimeseriesdatamodelFactoryImpl.init();

	SingleTimeSeries createSingleTimeSeries();

	EveryNDaysTimeSeries createEveryNDaysTimeSeries();

	TimeseriesdatamodelPackage getTimeseriesdatamodelPackage();
}
