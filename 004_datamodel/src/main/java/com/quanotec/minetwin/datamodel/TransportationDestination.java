package com.quanotec.minetwin.datamodel;

import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>TransportationDestination</b></em>'.
 */
public interface TransportationDestination extends IdentifiedObject {

	EList<OreType> getAllowedOreTypes();

} // TransportationDestination
