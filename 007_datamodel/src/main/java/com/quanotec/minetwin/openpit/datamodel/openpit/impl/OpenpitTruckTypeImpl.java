/*
 * Binds the inherited TruckTypeImpl behaviour to the open-pit package's truck type EClass so that
 * reflective EMF code sees instances as that class; it adds no state.
 */
package com.quanotec.minetwin.openpit.datamodel.openpit.impl;

import com.quanotec.minetwin.datamodel.impl.TruckTypeImpl;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitPackage;
import com.quanotec.minetwin.openpit.datamodel.openpit.OpenpitTruckType;

import org.eclipse.emf.ecore.EClass;

public class OpenpitTruckTypeImpl extends TruckTypeImpl implements OpenpitTruckType {
    
	protected OpenpitTruckTypeImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return OpenpitPackage.Literals.OPENPIT_TRUCK_TYPE;
    }
}
