// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.features;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

/** An object made of features, looked up by their class. */
public interface IFeatureContainer<F extends IFeature> {

	List<F> features();

	<T extends F> T addFeature(T feature);

	<T extends F> T addFeature(T feature, boolean toBeginningOfFeaturesList);

	<T extends F> T replaceFeature(T feature);

	<T extends F> T replaceFeature(Class<T> featureClass, T feature);

	/** The first feature that is an instance of the class, or null. */
	<T> T getFeature(Class<T> featureClass);

	<T> void doIfFeaturePresent(Class<T> featureClass, Consumer<T> action);

	<T, R> R calculateIfFeaturePresent(Class<T> featureClass, Function<T, R> function, R valueIfNotPresent);

	default <T> boolean hasFeature(Class<T> featureClass) {
		return getFeature(featureClass) != null;
	}

	default <T> Optional<T> getOptionalFeature(Class<T> featureClass) {
		return Optional.ofNullable(getFeature(featureClass));
	}

	default <T> T getFeatureOrThrow(Class<T> featureClass) {
		T feature = getFeature(featureClass);
		if (feature == null)
			throw new IllegalStateException("No feature " + featureClass.getSimpleName() + " in " + this);
		return feature;
	}

	default <T> List<T> getFeatures(Class<T> featureClass) {
		return features().stream().filter(featureClass::isInstance).map(featureClass::cast).toList();
	}
}
