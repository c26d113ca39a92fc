// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.core;

/**
 * A report on a study step.
 */
public interface Report {
	String title();
}
