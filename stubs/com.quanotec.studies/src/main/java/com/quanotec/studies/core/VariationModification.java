// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.core;

/**
 * The modification made for one value of a variation axis.
 */
public interface VariationModification {
	String valueString();
}
