/*
 * Stand-in for the EMF Excel support library (com.quanotec.emf.excel), which no registry serves.
 */
package com.quanotec.emf.excel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * The objects read so far, found by classifier and identifier. An object is found under its own
 * class and under every supertype, so a reference typed by a supertype resolves too. Problems
 * found while reading are collected here.
 */
public class EObjectsContext {

	private final Map<EClassifier, Map<String, Object>> objects = new HashMap<>();
	private final List<Resource.Diagnostic> errors = new ArrayList<>();
	private final List<Resource.Diagnostic> warnings = new ArrayList<>();

	/**
	 * With a null id, the first root object (one without a container, such as the workbook's
	 * scenario) put under the classifier is returned; a blank reference to a contained object finds
	 * nothing.
	 */
	public Object getObject(EClassifier classifier, String id) {
		Map<String, Object> byId = objects.get(classifier);
		if (byId == null)
			return null;
		if (id == null)
			return byId.values().stream().filter(o -> !(o instanceof EObject e) || e.eContainer() == null).findFirst()
					.orElse(null);
		return byId.get(id);
	}

	/**
	 * Registers the object under the classifier only, e.g. an alias such as a connector
	 * identifier that stands for its owner.
	 */
	public void put(EClassifier classifier, String id, Object object) {
		objects.computeIfAbsent(classifier, c -> new LinkedHashMap<>()).putIfAbsent(id, object);
	}

	/**
	 * Registers the object under its class and all its supertypes.
	 */
	public void register(EObject object, String id) {
		put(object.eClass(), id, object);
		object.eClass().getEAllSuperTypes().forEach(s -> put(s, id, object));
	}

	public EObject createEObject(EClass eClass, String id) {
		EObject object = EcoreUtil.create(eClass);
		register(object, id);
		return object;
	}

	public void addDiagnostic(Resource.Diagnostic diagnostic) {
		errors.add(diagnostic);
	}

	public void addWarning(Resource.Diagnostic diagnostic) {
		warnings.add(diagnostic);
	}

	public List<Resource.Diagnostic> getErrors() {
		return errors;
	}

	public List<Resource.Diagnostic> getWarnings() {
		return warnings;
	}
}
