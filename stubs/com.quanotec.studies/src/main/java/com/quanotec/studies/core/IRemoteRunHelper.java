// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.core;

import org.eclipse.emf.ecore.EObject;

/**
 * Creates runs that are carried out on a remote server.
 */
public interface IRemoteRunHelper {
	boolean supportsRemoteRun();

	Run<?> createRemoteRun(EObject scenario, Integer seed);
}
