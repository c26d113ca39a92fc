package com.quanotec.minetwin.datamodel;

import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>TransportationSource</b></em>'.
 */
public interface TransportationSource extends IdentifiedObject {

	boolean isUseOnlyAllowedDestinations();

	void setUseOnlyAllowedDestinations(boolean value);

	EList<TransportationDestination> getAllowedDestinations();

} // TransportationSource
