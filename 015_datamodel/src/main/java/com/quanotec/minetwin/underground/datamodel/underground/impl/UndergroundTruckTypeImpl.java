/*
 * Gives the underground truck type its own metaclass and inherits every feature and behaviour from
 * the general truck type.
 */
package com.quanotec.minetwin.underground.datamodel.underground.impl;

import com.quanotec.minetwin.datamodel.impl.TruckTypeImpl;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundPackage;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundTruckType;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Underground Truck Type</b></em>'.
 */
public class UndergroundTruckTypeImpl extends TruckTypeImpl implements UndergroundTruckType {
	protected UndergroundTruckTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return UndergroundPackage.Literals.UNDERGROUND_TRUCK_TYPE;
	}

} //UndergroundTruckTypeImpl
