package com.quanotec.minetwin.core.features;

/**
 * Calling method start() should start its work and calling method
 * tryStartNextTask() should try to load the next task to do.
 */
public interface IControlFeature {
	public void start();

	/**
	 * Only attempts to load the next task; a call need not start one.
	 */
	public void tryStartNextTask();
}
