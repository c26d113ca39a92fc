// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.core;

import com.quanotec.studies.result.Result;

/**
 * One simulation run of a scenario, carried out in the background.
 *
 * @param <T> the model the run works on
 */
public interface Run<T> {

	void start();

	boolean isFinished();

	/** The result once finished: a failed result when the run threw, null when it was stopped. */
	Result result();

	void stop();

	double completedFraction();
}
