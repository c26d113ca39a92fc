/*
 * Transporter that belongs to a scenario and references its loader type.
 */
package com.quanotec.minetwin.datamodel;

public interface Loader extends Transporter {

	Scenario getScenario();

	void setScenario(Scenario value);

	LoaderType getLoaderType();

	void setLoaderType(LoaderType value);

} // Loader
