package com.quanotec.minetwin.datamodel;

import org.eclipse.emf.common.util.EList;

/**
 * A route that collects at a list of loading places and delivers to one ore flow destination, with
 * a minimum trigger mass.
 */
public interface RailVeyorRoute extends IdentifiedObject {

	OreFlowDestination getOreFlowDestination();

	void setOreFlowDestination(OreFlowDestination value);

	double getMinTriggerMass();

	void setMinTriggerMass(double value);

	/**
	 * Returns the value of the '<em><b>Loading Places</b></em>' reference list. The
	 * list contents are of type
	 * {@link com.quanotec.minetwin.datamodel.TransportationSource}.
	 * 
	 * @return the value of the '<em>Loading Places</em>' reference list.
	 */
	EList<TransportationSource> getLoadingPlaces();

	Scenario getScenario();

	void setScenario(Scenario value);

} // RailVeyorRoute
