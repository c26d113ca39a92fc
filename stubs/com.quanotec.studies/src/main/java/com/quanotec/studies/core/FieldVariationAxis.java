// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.core;

import java.util.List;

/**
 * An axis over the values of one feature of the scenario objects of a class: all of them, or
 * those whose identifiers are given.
 */
public abstract class FieldVariationAxis<T> implements VariationAxis<T> {
	protected final VariationScope<T> scope;
	protected final String className;
	protected final String featureName;
	protected final List<String> objectIdentifiers;

	protected FieldVariationAxis(VariationScope<T> scope, String className, String featureName, List<String> objectIdentifiers) {
		this.scope = scope;
		this.className = className;
		this.featureName = featureName;
		this.objectIdentifiers = List.copyOf(objectIdentifiers);
	}

	@Override
	public VariationScope<T> scope() {
		return scope;
	}

	public String className() {
		return className;
	}

	public String featureName() {
		return featureName;
	}

	public List<String> objectIdentifiers() {
		return objectIdentifiers;
	}

	@Override
	public String description() {
		return FeatureModification.target(className, featureName, objectIdentifiers);
	}
}
