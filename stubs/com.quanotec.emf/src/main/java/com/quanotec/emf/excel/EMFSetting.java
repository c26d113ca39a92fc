/*
 * Stand-in for the EMF Excel support library (com.quanotec.emf.excel), which no registry serves.
 */
package com.quanotec.emf.excel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.ENamedElement;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * How a model maps onto a workbook: which packages it spans, which features are left out, which
 * sheets carry other names than their class or feature, and which extra handlers and value
 * converters run for a sheet.
 */
public class EMFSetting {

	/** When a custom table handler runs, relative to reading the sheets into the model. */
	public enum CustomTableHandlerOrder {
		AFTER_LOADING_MAIN_DATA
	}

	/** Called once per data row of its sheet, with the row's values by column name. */
	@FunctionalInterface
	public interface CustomTableHandler {
		void handle(EObjectsContext context, int rowIndex, Map<String, String> row);
	}

	record RegisteredHandler(String sheetName, CustomTableHandlerOrder order, CustomTableHandler handler) {
	}

	protected final EClass rootEClass;
	protected final Set<EPackage> packages = new LinkedHashSet<>();
	protected final Set<EStructuralFeature> ignoredFeatures = new HashSet<>();
	protected final Map<ENamedElement, String> customSheetNames = new HashMap<>();
	protected final List<RegisteredHandler> customTableHandlers = new ArrayList<>();
	protected final Map<String, Function<Map<String, String>, Map<String, String>>> valuesConverters = new HashMap<>();

	public EMFSetting(EClass rootEClass) {
		this.rootEClass = rootEClass;
		packages.add(rootEClass.getEPackage());
	}

	public EMFSetting addPackage(EPackage ePackage) {
		packages.add(ePackage);
		return this;
	}

	public EMFSetting addIgnoredStructuralFeature(EStructuralFeature feature) {
		ignoredFeatures.add(feature);
		return this;
	}

	/** Names the sheet of a class, or of a many-valued feature. */
	public EMFSetting setCustomSheetName(ENamedElement element, String sheetName) {
		customSheetNames.put(element, sheetName);
		return this;
	}

	public EMFSetting addCustomTableHandler(String sheetName, CustomTableHandlerOrder order, CustomTableHandler handler) {
		customTableHandlers.add(new RegisteredHandler(sheetName, order, handler));
		return this;
	}

	/** Rewrites each row of the sheet before it is read into the model. */
	public EMFSetting setValuesConverter(String sheetName, Function<Map<String, String>, Map<String, String>> converter) {
		valuesConverters.put(sheetName, converter);
		return this;
	}
}
