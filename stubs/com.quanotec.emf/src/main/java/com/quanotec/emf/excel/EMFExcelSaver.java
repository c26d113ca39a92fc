/*
 * Stand-in for the EMF Excel support library (com.quanotec.emf.excel), which no registry serves.
 */
package com.quanotec.emf.excel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * Writes a model into a workbook in the layout that {@link EMFExcelTransform} describes, so that
 * {@link EMFExcelLoader} reads it back unchanged.
 */
public class EMFExcelSaver<T extends EObject> {

	private final EMFExcelTransform<T> transform;
	private final String filePath;
	private final T rootObject;
	private final List<Resource.Diagnostic> errors = new ArrayList<>();

	private final Map<EObject, String> keys = new IdentityHashMap<>();
	private final Set<EObject> withGeneratedKey = java.util.Collections.newSetFromMap(new IdentityHashMap<>());

	/** Columns and rows of one sheet, in the order they are met. */
	private static class Table {
		final Set<String> columns = new LinkedHashSet<>();
		final List<Map<String, String>> rows = new ArrayList<>();
	}

	private final Map<String, Table> tables = new LinkedHashMap<>();

	EMFExcelSaver(EMFExcelTransform<T> transform, String filePath, T rootObject) {
		this.transform = transform;
		this.filePath = filePath;
		this.rootObject = rootObject;
	}

	public boolean save() {
		try (OutputStream out = new FileOutputStream(filePath)) {
			write(out);
			return errors.isEmpty();
		} catch (IOException | RuntimeException e) {
			errors.add(new ExcelDiagnostic(String.valueOf(e.getMessage()), filePath));
			return false;
		}
	}

	public List<Resource.Diagnostic> getErrors() {
		return errors;
	}

	private void write(OutputStream out) throws IOException {
		List<EObject> objects = new ArrayList<>();
		objects.add(rootObject);
		for (TreeIterator<EObject> it = rootObject.eAllContents(); it.hasNext();)
			objects.add(it.next());

		assignKeys(objects);
		objects.forEach(this::addObjectRow);
		objects.forEach(this::addFeatureRows);

		try (XSSFWorkbook workbook = new XSSFWorkbook()) {
			tables.forEach((name, table) -> {
				Sheet sheet = workbook.createSheet(name);
				List<String> columns = new ArrayList<>(table.columns);
				Row header = sheet.createRow(0);
				for (int i = 0; i < columns.size(); i++)
					header.createCell(i).setCellValue(columns.get(i));
				int rowIndex = 1;
				for (Map<String, String> values : table.rows) {
					Row row = sheet.createRow(rowIndex++);
					for (int i = 0; i < columns.size(); i++) {
						String value = values.get(columns.get(i));
						if (value != null)
							row.createCell(i).setCellValue(value);
					}
				}
			});
			workbook.write(out);
		}
	}

	/**
	 * An object is known by its identifier; where it has none, or another object already uses
	 * it, it gets a generated key written in the ID column.
	 */
	private void assignKeys(List<EObject> objects) {
		Set<String> used = new HashSet<>();
		Map<String, Integer> counters = new LinkedHashMap<>();
		for (EObject object : objects) {
			String identifier = identifier(object);
			if (identifier != null && used.add(identifier)) {
				keys.put(object, identifier);
				continue;
			}
			String key;
			do {
				int n = counters.merge(object.eClass().getName(), 1, Integer::sum);
				key = object.eClass().getName() + "#" + n;
			} while (!used.add(key));
			keys.put(object, key);
			withGeneratedKey.add(object);
		}
	}

	private static String identifier(EObject object) {
		if (!EMFExcelTransform.hasIdentifier(object.eClass()))
			return null;
		Object value = object.eGet(object.eClass().getEStructuralFeature(EMFExcelTransform.IDENTIFIER));
		return value == null ? null : value.toString();
	}

	private Table table(String sheetName) {
		return tables.computeIfAbsent(sheetName, n -> new Table());
	}

	private void addObjectRow(EObject object) {
		String sheetName = transform.objectSheetName(object);
		Table table = table(sheetName);
		Map<String, String> row = new LinkedHashMap<>();
		if (withGeneratedKey.contains(object))
			row.put(EMFExcelTransform.ID, keys.get(object));
		if (!sheetName.equals(transform.sheetName(object.eClass())))
			row.put(EMFExcelTransform.ECLASS, object.eClass().getName());
		if (object != rootObject) {
			EReference containment = object.eContainmentFeature();
			row.put(EMFExcelTransform.CONTAINER, keys.get(object.eContainer()));
			row.put(EMFExcelTransform.CONTAINER_FEATURE, containment.getName());
			if (containment.isMany())
				row.put(EMFExcelTransform.CONTAINER_INDEX,
						String.valueOf(((List<?>) object.eContainer().eGet(containment)).indexOf(object)));
		}
		// The ID and container columns come first; each feature of the class gets a column even
		// where this object leaves it unset.
		table.columns.addAll(row.keySet());
		for (EStructuralFeature feature : object.eClass().getEAllStructuralFeatures()) {
			if (!transform.isStored(feature) || feature.isMany())
				continue;
			table.columns.add(feature.getName());
			// Default values are written too, so that a handler reading the column sees the value.
			if (object.eIsSet(feature) || !feature.isUnsettable()) {
				String text = toText(sheetName, feature, object.eGet(feature));
				if (text != null)
					row.put(feature.getName(), text);
			}
		}
		table.rows.add(row);
	}

	private void addFeatureRows(EObject object) {
		for (EStructuralFeature feature : object.eClass().getEAllStructuralFeatures()) {
			if (!transform.isStored(feature) || !feature.isMany())
				continue;
			String sheetName = transform.sheetName(feature);
			for (Object value : (List<?>) object.eGet(feature)) {
				String text = toText(sheetName, feature, value);
				if (text == null)
					continue;
				Table table = table(sheetName);
				table.columns.add(EMFExcelTransform.CONTAINER);
				table.columns.add(feature.getName());
				Map<String, String> row = new LinkedHashMap<>();
				row.put(EMFExcelTransform.CONTAINER, keys.get(object));
				row.put(feature.getName(), text);
				table.rows.add(row);
			}
		}
	}

	private String toText(String sheetName, EStructuralFeature feature, Object value) {
		if (value == null)
			return null;
		if (feature instanceof EAttribute attribute) {
			EDataType type = attribute.getEAttributeType();
			return type.getEPackage().getEFactoryInstance().convertToString(type, value);
		}
		String key = keys.get(value);
		if (key == null)
			errors.add(new ExcelDiagnostic(sheetName, feature.getName(), -1,
					"The object referred to is not part of the saved model"));
		return key;
	}
}
