// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.core;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Sets one feature of the scenario objects of a class (all of them, or those with the given
 * identifiers) in a copy of the scenario.
 */
public abstract class FeatureModification extends Modification {
	protected final String className;
	protected final String featureName;
	protected final List<String> objectIdentifiers;

	protected FeatureModification(String className, String featureName, List<String> objectIdentifiers) {
		this.className = className;
		this.featureName = featureName;
		this.objectIdentifiers = List.copyOf(objectIdentifiers);
	}

	static String target(String className, String featureName, List<String> objectIdentifiers) {
		return featureName + " of " + (objectIdentifiers.isEmpty() ? "all " + className + " objects" : String.join(", ", objectIdentifiers));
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

	public abstract String valueString();

	/** "Set feature of objects to value": the value follows the last " to ". */
	@Override
	public String name() {
		return "Set " + target(className, featureName, objectIdentifiers) + " to " + valueString();
	}

	/** The new value of the feature of one object, given the scenario copy. */
	protected abstract Object newValue(EObject object, EStructuralFeature feature, EObject scenario);

	@Override
	public EObject modify(EObject scenario) {
		EObject copy = EcoreUtil.copy(scenario);
		for (EObject object : targets(copy)) {
			EStructuralFeature feature = object.eClass().getEStructuralFeature(featureName);
			object.eSet(feature, newValue(object, feature, copy));
		}
		return copy;
	}

	@Override
	public boolean isApplicable(EObject scenario) {
		return !targets(scenario).isEmpty();
	}

	protected List<EObject> targets(EObject scenario) {
		Predicate<EObject> selected = o -> objectIdentifiers.isEmpty() || objectIdentifiers.contains(identifier(o));
		List<EObject> objects = new ArrayList<>(List.of(scenario));
		scenario.eAllContents().forEachRemaining(objects::add);
		return objects.stream().filter(o -> isOfClass(o) && o.eClass().getEStructuralFeature(featureName) != null && selected.test(o)).toList();
	}

	private boolean isOfClass(EObject object) {
		return object.eClass().getName().equals(className)
				|| object.eClass().getEAllSuperTypes().stream().anyMatch(c -> c.getName().equals(className));
	}

	static String identifier(EObject object) {
		EStructuralFeature feature = object.eClass().getEStructuralFeature("identifier");
		return feature == null ? null : String.valueOf(object.eGet(feature));
	}

	/** A contained value is copied; a referenced one is looked up by identifier in the scenario. */
	static Object resolve(Object value, EStructuralFeature feature, EObject scenario) {
		if (feature instanceof EReference reference && value != null) {
			if (reference.isContainment() && value instanceof EObject eObject) return EcoreUtil.copy(eObject);
			String id = value instanceof EObject eObject ? identifier(eObject) : value.toString();
			for (var it = scenario.eAllContents(); it.hasNext();) {
				EObject candidate = it.next();
				if (reference.getEReferenceType().isInstance(candidate) && id.equals(identifier(candidate))) return candidate;
			}
			throw new IllegalArgumentException("No " + reference.getEReferenceType().getName() + " " + id);
		}
		return value;
	}
}
