// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.core;

import com.quanotec.localization.PlatformMessages;

import org.eclipse.emf.ecore.EObject;

/**
 * A change of a scenario. modify works on a copy and leaves the given scenario as it is.
 */
public abstract class Modification {

	private static final class Identity extends Modification {
		@Override
		public String name() {
			return PlatformMessages.messages().study_no_modifications;
		}

		@Override
		public EObject modify(EObject scenario) {
			return scenario;
		}

		@Override
		public boolean isIdentity() {
			return true;
		}
	}

	private static final Modification IDENTITY = new Identity();

	/** The modification that leaves the scenario unchanged. */
	public static Modification identity() {
		return IDENTITY;
	}

	public abstract String name();

	public String description() {
		return name();
	}

	public abstract EObject modify(EObject scenario);

	public boolean isApplicable(EObject scenario) {
		return true;
	}

	public boolean isIdentity() {
		return false;
	}

	@Override
	public String toString() {
		return name();
	}
}
