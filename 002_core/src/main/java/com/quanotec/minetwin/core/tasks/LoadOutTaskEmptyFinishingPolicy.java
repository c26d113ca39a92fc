package com.quanotec.minetwin.core.tasks;

/**
 * Chooses whether an emptied loading location blocks or completes a load-out task.
 */
public enum LoadOutTaskEmptyFinishingPolicy {
	BLOCKED_IF_EMPTY,
	COMPLETED_IF_EMPTY;
}
