// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.features;

/** A part of behaviour that is plugged into a feature container. */
public interface IFeature {
	/** Called once, after all features of the container were added. */
	void initialize();

	/** The class the feature is known by. */
	default Class<? extends IFeature> featureClass() {
		return getClass();
	}
}
