// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.core;

import java.util.List;

/**
 * A study: a named step that adds the steps it needs below a scenario step (apply), may add more
 * as replications complete, and offers reports of what came out.
 */
public class Study extends StudyStep {
	private final String name;

	public Study(String name) {
		super(null);
		this.name = name;
	}

	public String name() {
		return name;
	}

	/** Hangs the study under the parent; subclasses then add their steps. */
	public void apply(StudyStep parent) {
		parent.addChild(this);
	}

	public boolean isApplicable(StudyStep studyStep) {
		return true;
	}

	public List<Report> reports() {
		return List.of();
	}

	/** Called after each replication below this study has finished. */
	public void onStepCompleted(ReplicationStudyStep completedReplicationStep) {
	}

	@Override
	public Study copy(StudyStep parent) {
		if (getClass() != Study.class) throw new UnsupportedOperationException(getClass().getName() + " does not copy itself");
		Study result = new Study(name);
		parent.addChild(result);
		copyChildren(result);
		return result;
	}
}
