/*
 * Stand-in for the Ecore data type library (com.quanotec.ecoreutils), which no registry serves.
 */
package com.quanotec.ecoreutils.impl;

import com.quanotec.ecoreutils.EcoreutilsFactory;
import com.quanotec.ecoreutils.EcoreutilsPackage;

import java.awt.Color;
import java.time.LocalDateTime;

import org.apache.commons.math3.distribution.RealDistribution;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class EcoreutilsPackageImpl extends EPackageImpl implements EcoreutilsPackage {

	private EDataType localDateTimeEDataType;

	private EDataType colorEDataType;

	private EDataType realDistributionEDataType;

	private static boolean isInited = false;

	private EcoreutilsPackageImpl() {
		super(eNS_URI, EcoreutilsFactory.eINSTANCE);
	}

	public static EcoreutilsPackage init() {
		if (isInited)
			return (EcoreutilsPackage) EPackage.Registry.INSTANCE.getEPackage(eNS_URI);
		Object registered = EPackage.Registry.INSTANCE.get(eNS_URI);
		EcoreutilsPackageImpl thePackage = registered instanceof EcoreutilsPackageImpl ? (EcoreutilsPackageImpl) registered
				: new EcoreutilsPackageImpl();
		isInited = true;
		thePackage.setName(eNAME);
		thePackage.setNsPrefix(eNS_PREFIX);
		thePackage.setNsURI(eNS_URI);
		thePackage.localDateTimeEDataType = thePackage.createEDataType(LOCAL_DATE_TIME);
		thePackage.colorEDataType = thePackage.createEDataType(COLOR);
		thePackage.realDistributionEDataType = thePackage.createEDataType(REAL_DISTRIBUTION);
		thePackage.initEDataType(thePackage.localDateTimeEDataType, LocalDateTime.class, "LocalDateTime", true, false);
		thePackage.initEDataType(thePackage.colorEDataType, Color.class, "Color", true, false);
		thePackage.initEDataType(thePackage.realDistributionEDataType, RealDistribution.class, "RealDistribution", true, false);
		thePackage.createResource(eNS_URI);
		thePackage.freeze();
		EPackage.Registry.INSTANCE.put(eNS_URI, thePackage);
		return thePackage;
	}

	@Override
	public EDataType getLocalDateTime() {
		return localDateTimeEDataType;
	}

	@Override
	public EDataType getColor() {
		return colorEDataType;
	}

	@Override
	public EDataType getRealDistribution() {
		return realDistributionEDataType;
	}

	@Override
	public EcoreutilsFactory getEcoreutilsFactory() {
		return (EcoreutilsFactory) getEFactoryInstance();
	}
}
