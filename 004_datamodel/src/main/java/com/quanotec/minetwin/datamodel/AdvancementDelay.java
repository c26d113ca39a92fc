/*
 * EMF model object for one delay: a free-text description, a duration held as a Commons Math
 * RealDistribution so callers draw values with sample() instead of reading one number, and a
 * reference to an AdvancementType, whose getAdvancementDelays list holds such delays.
 */
package com.quanotec.minetwin.datamodel;

import org.apache.commons.math3.distribution.RealDistribution;
import org.eclipse.emf.ecore.EObject;

/**
 * A representation of the model object '<em><b>AdvancementDelay</b></em>'.
 */
public interface AdvancementDelay extends EObject {

	RealDistribution getDuration();

	void setDuration(RealDistribution value);

	String getDescription();

	void setDescription(String value);

	AdvancementType getAdvancementType();

	void setAdvancementType(AdvancementType value);

} // AdvancementDelay
