/*
 * Stand-in for the Ecore data type library (com.quanotec.ecoreutils), which no registry serves.
 */
package com.quanotec.ecoreutils;

import com.quanotec.ecoreutils.impl.EcoreutilsPackageImpl;

import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EPackage;

/**
 * The package of the data types that models share: date-times, colours and real distributions.
 */
public interface EcoreutilsPackage extends EPackage {

	String eNAME = "ecoreutils";

	String eNS_URI = "https://quanotec.com/ecoreutils";

	String eNS_PREFIX = "ecoreutils";

	EcoreutilsPackage eINSTANCE = EcoreutilsPackageImpl.init();

	int LOCAL_DATE_TIME = 0;

	int COLOR = 1;

	int REAL_DISTRIBUTION = 2;

	EDataType getLocalDateTime();

	EDataType getColor();

	EDataType getRealDistribution();

	EcoreutilsFactory getEcoreutilsFactory();

	interface Literals {

		EDataType LOCAL_DATE_TIME = eINSTANCE.getLocalDateTime();

		EDataType COLOR = eINSTANCE.getColor();

		EDataType REAL_DISTRIBUTION = eINSTANCE.getRealDistribution();
	}
}
