/*
 * Factory that returns a scenario of type S and takes no arguments.
 */
package com.quanotec.minetwin.core;

public interface IScenarioCreator<S> {
	S createScenario();
}
