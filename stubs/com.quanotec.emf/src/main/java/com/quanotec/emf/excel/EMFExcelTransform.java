/*
 * Stand-in for the EMF Excel support library (com.quanotec.emf.excel), which no registry serves.
 */
package com.quanotec.emf.excel;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.ENamedElement;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * The mapping of a model with the given root class onto a workbook, and the factory of its loaders
 * and savers.
 * <p>
 * Layout: each object is one row on the sheet of its class (or on the sheet of its containment
 * feature, where that feature has a custom sheet name), one column per single-valued feature.
 * Attributes are written as text through their package's factory, references as the identifier
 * of the object they point to. An object is identified by its "identifier" attribute, or by an
 * "ID" column where its class has none. Contained objects name their container in the columns
 * "container", "containerFeature" and "containerIndex". Each many-valued attribute or
 * non-containment reference has its own sheet (class name, "_", feature name) with the columns
 * "container" and the feature's name, one row per value.
 */
public class EMFExcelTransform<T extends EObject> extends EMFSetting {

	static final String ID = "ID";
	static final String IDENTIFIER = "identifier";
	static final String CONTAINER = "container";
	static final String CONTAINER_FEATURE = "containerFeature";
	static final String CONTAINER_INDEX = "containerIndex";
	static final String ECLASS = "eClass";

	public EMFExcelTransform(EClass rootEClass) {
		super(rootEClass);
	}

	@Override
	public EMFExcelTransform<T> addPackage(EPackage ePackage) {
		super.addPackage(ePackage);
		return this;
	}

	@Override
	public EMFExcelTransform<T> addIgnoredStructuralFeature(EStructuralFeature feature) {
		super.addIgnoredStructuralFeature(feature);
		return this;
	}

	@Override
	public EMFExcelTransform<T> setCustomSheetName(ENamedElement element, String sheetName) {
		super.setCustomSheetName(element, sheetName);
		return this;
	}

	@Override
	public EMFExcelTransform<T> addCustomTableHandler(String sheetName, CustomTableHandlerOrder order, CustomTableHandler handler) {
		super.addCustomTableHandler(sheetName, order, handler);
		return this;
	}

	@Override
	public EMFExcelTransform<T> setValuesConverter(String sheetName, Function<Map<String, String>, Map<String, String>> converter) {
		super.setValuesConverter(sheetName, converter);
		return this;
	}

	public EMFExcelLoader<T> createLoader(String filePath) {
		return new EMFExcelLoader<>(this, filePath);
	}

	public EMFExcelSaver<T> createSaver(String filePath, T rootObject) {
		return new EMFExcelSaver<>(this, filePath, rootObject);
	}

	/** Every class of the added packages and of the packages their classes refer to. */
	Set<EClass> allEClasses() {
		Set<EPackage> seen = new LinkedHashSet<>();
		Deque<EPackage> todo = new ArrayDeque<>(packages);
		Set<EClass> classes = new LinkedHashSet<>();
		while (!todo.isEmpty()) {
			EPackage ePackage = todo.pop();
			if (ePackage == null || !seen.add(ePackage))
				continue;
			for (EClassifier classifier : ePackage.getEClassifiers()) {
				if (classifier instanceof EClass eClass) {
					classes.add(eClass);
					eClass.getESuperTypes().forEach(s -> todo.add(s.getEPackage()));
					eClass.getEStructuralFeatures().forEach(f -> {
						if (f.getEType() != null)
							todo.add(f.getEType().getEPackage());
					});
				}
			}
		}
		return classes;
	}

	/** Sheet names of the instantiable classes and of the containment features named apart. */
	Map<String, ENamedElement> objectSheets() {
		Map<String, ENamedElement> sheets = new LinkedHashMap<>();
		for (EClass eClass : allEClasses()) {
			if (!eClass.isAbstract() && !eClass.isInterface())
				sheets.put(sheetName(eClass), eClass);
			for (EReference reference : eClass.getEReferences())
				if (reference.isContainment() && customSheetNames.containsKey(reference))
					sheets.put(sheetName(reference), reference);
		}
		return sheets;
	}

	/** Sheet names of the many-valued features that get sheets of their own. */
	Map<String, EStructuralFeature> featureSheets() {
		Map<String, EStructuralFeature> sheets = new LinkedHashMap<>();
		for (EClass eClass : allEClasses())
			for (EStructuralFeature feature : eClass.getEStructuralFeatures())
				if (isStored(feature) && feature.isMany())
					sheets.put(sheetName(feature), feature);
		return sheets;
	}

	/** Cut to the 31 characters that Excel allows a sheet name, as the workbook would. */
	String sheetName(ENamedElement element) {
		String name = customSheetNames.get(element);
		if (name == null)
			name = element instanceof EStructuralFeature feature
					? feature.getEContainingClass().getName() + "_" + feature.getName()
					: element.getName();
		return name.length() > 31 ? name.substring(0, 31) : name;
	}

	/** The sheet that holds the rows of an object. */
	String objectSheetName(EObject object) {
		EReference containment = object.eContainmentFeature();
		if (containment != null && customSheetNames.containsKey(containment))
			return sheetName(containment);
		return sheetName(object.eClass());
	}

	/**
	 * Features written as columns or feature sheets: containment is written by the contained
	 * objects, container references by the containment.
	 */
	boolean isStored(EStructuralFeature feature) {
		if (feature.isTransient() || feature.isDerived() || feature.isVolatile() || !feature.isChangeable()
				|| ignoredFeatures.contains(feature))
			return false;
		return !(feature instanceof EReference reference) || !(reference.isContainment() || reference.isContainer());
	}

	static boolean hasIdentifier(EClass eClass) {
		return eClass.getEStructuralFeature(IDENTIFIER) instanceof EAttribute;
	}
}
