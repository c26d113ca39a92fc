// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.core;

import java.util.Optional;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * A study that can be offered for a step: its name, the steps it suits, and how it is made.
 */
public record PossibleStudy(String name, Supplier<Optional<Study>> supplier, Predicate<StudyStep> applicability) {

	public static PossibleStudy of(Study study) {
		return new PossibleStudy(study.name(), () -> Optional.of(study), study::isApplicable);
	}

	public static PossibleStudy of(String name, Supplier<Optional<Study>> supplier, Predicate<StudyStep> applicability) {
		return new PossibleStudy(name, supplier, applicability);
	}

	public boolean isApplicable(StudyStep step) {
		return applicability.test(step);
	}

	public Optional<Study> create() {
		return supplier.get();
	}
}
