// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.features;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

/** A feature of a container; lookups of sibling features go through the container. */
public abstract class Feature<F extends IFeature, C extends IFeatureContainer<F>> implements IFeature {

	private final C container;

	protected Feature(C container) {
		this.container = container;
	}

	public C container() {
		return container;
	}

	@Override
	public void initialize() {
	}

	public <T> T getFeature(Class<T> featureClass) {
		return container.getFeature(featureClass);
	}

	public <T> T getFeatureOrThrow(Class<T> featureClass) {
		return container.getFeatureOrThrow(featureClass);
	}

	public <T> boolean hasFeature(Class<T> featureClass) {
		return container.hasFeature(featureClass);
	}

	public <T> Optional<T> getOptionalFeature(Class<T> featureClass) {
		return container.getOptionalFeature(featureClass);
	}

	public <T> List<T> getFeatures(Class<T> featureClass) {
		return container.getFeatures(featureClass);
	}

	public <T> void doIfFeaturePresent(Class<T> featureClass, Consumer<T> action) {
		container.doIfFeaturePresent(featureClass, action);
	}

	public <T, R> R calculateIfFeaturePresent(Class<T> featureClass, Function<T, R> function, R valueIfNotPresent) {
		return container.calculateIfFeaturePresent(featureClass, function, valueIfNotPresent);
	}
}
