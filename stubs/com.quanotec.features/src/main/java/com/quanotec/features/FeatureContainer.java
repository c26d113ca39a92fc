// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.features;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/** Holds features in order; lookups by class return the first instance. */
public class FeatureContainer<F extends IFeature> implements IFeatureContainer<F> {

	protected List<F> featuresList = new ArrayList<>();
	protected boolean initialized;

	@Override
	public List<F> features() {
		return Collections.unmodifiableList(featuresList);
	}

	@Override
	public <T extends F> T addFeature(T feature) {
		return addFeature(feature, false);
	}

	/** A feature added after initialize() is initialized at once. */
	@Override
	public <T extends F> T addFeature(T feature, boolean toBeginningOfFeaturesList) {
		if (toBeginningOfFeaturesList)
			featuresList.addFirst(feature);
		else
			featuresList.add(feature);
		if (initialized)
			feature.initialize();
		return feature;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends F> T replaceFeature(T feature) {
		return replaceFeature((Class<T>) feature.getClass(), feature);
	}

	/** Puts the feature in the place of the first instance of the class, or adds it. */
	@Override
	public <T extends F> T replaceFeature(Class<T> featureClass, T feature) {
		for (int i = 0; i < featuresList.size(); i++) {
			if (featureClass.isInstance(featuresList.get(i))) {
				featuresList.set(i, feature);
				if (initialized)
					feature.initialize();
				return feature;
			}
		}
		return addFeature(feature);
	}

	@Override
	public <T> T getFeature(Class<T> featureClass) {
		for (F feature : featuresList)
			if (featureClass.isInstance(feature))
				return featureClass.cast(feature);
		return null;
	}

	@Override
	public <T> void doIfFeaturePresent(Class<T> featureClass, Consumer<T> action) {
		T feature = getFeature(featureClass);
		if (feature != null)
			action.accept(feature);
	}

	@Override
	public <T, R> R calculateIfFeaturePresent(Class<T> featureClass, Function<T, R> function, R valueIfNotPresent) {
		T feature = getFeature(featureClass);
		return feature != null ? function.apply(feature) : valueIfNotPresent;
	}

	public <T, R> R calculateIfFeaturePresent(Class<T> featureClass, Function<T, R> function, Supplier<R> supplierIfNotPresent) {
		T feature = getFeature(featureClass);
		return feature != null ? function.apply(feature) : supplierIfNotPresent.get();
	}

	/** Initializes the features in list order (features added meanwhile at the end included). */
	public void initialize() {
		for (int i = 0; i < featuresList.size(); i++)
			featuresList.get(i).initialize();
		initialized = true;
	}

	/** A container holding the same features. */
	public FeatureContainer<F> copy() {
		FeatureContainer<F> copy = new FeatureContainer<>();
		copy.featuresList.addAll(featuresList);
		copy.initialized = initialized;
		return copy;
	}
}
