/*
 * Concrete EMF class for block model records that adds no features of its own. It inherits all
 * state and reflective handling from Object3DRecordImpl and only reports its own EClass.
 */
package com.quanotec.minetwin.datamodel.impl;

import com.quanotec.minetwin.datamodel.BlockModelRecord;
import com.quanotec.minetwin.datamodel.DatamodelPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>BlockModelRecord</b></em>'.
 */
public class BlockModelRecordImpl extends Object3DRecordImpl implements BlockModelRecord {

	protected BlockModelRecordImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.BLOCK_MODEL_RECORD;
	}

} // BlockModelRecordImpl
