package com.quanotec.minetwin.application.utils;

/**
 * Application memory usage policy.
 */
public enum MemoryUsagePolicy {
	NORMAL,
	LIMITED
}
