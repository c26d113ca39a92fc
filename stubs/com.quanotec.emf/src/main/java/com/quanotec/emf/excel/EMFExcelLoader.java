/*
 * Stand-in for the EMF Excel support library (com.quanotec.emf.excel), which no registry serves.
 */
package com.quanotec.emf.excel;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.NumberToTextConverter;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.ENamedElement;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Reads a workbook written in the layout of {@link EMFExcelTransform} into a model. Problems do
 * not stop the reading: values that cannot be read and references that resolve to nothing are
 * errors, unknown sheets and columns are warnings.
 */
public class EMFExcelLoader<T extends EObject> {

	private final EMFExcelTransform<T> transform;
	private final String filePath;
	private final EObjectsContext context = new EObjectsContext();
	private T rootObject;

	/** One data row, numbered as in the sheet (the header is row 0). */
	private record SheetRow(String sheet, int index, Map<String, String> values) {
	}

	private record ObjectRow(EObject object, SheetRow row) {
	}

	private record Containment(EObject owner, EReference feature, int index, EObject child) {
	}

	EMFExcelLoader(EMFExcelTransform<T> transform, String filePath) {
		this.transform = transform;
		this.filePath = filePath;
	}

	@SuppressWarnings("unchecked")
	public void load() {
		Map<String, List<SheetRow>> sheets;
		try (Workbook workbook = WorkbookFactory.create(new File(filePath), null, true)) {
			sheets = readSheets(workbook);
		} catch (Exception e) {
			context.addDiagnostic(new ExcelDiagnostic("The file can't be read: " + e.getMessage(), filePath));
			return;
		}
		Map<String, ENamedElement> objectSheets = transform.objectSheets();
		Map<String, EStructuralFeature> featureSheets = transform.featureSheets();
		Set<String> handledSheets = new HashSet<>();
		transform.customTableHandlers.forEach(h -> handledSheets.add(h.sheetName()));
		sheets.keySet().stream()
				.filter(s -> !objectSheets.containsKey(s) && !featureSheets.containsKey(s) && !handledSheets.contains(s))
				.forEach(s -> context.addWarning(new ExcelDiagnostic(s, null, -1, "Unknown sheet")));

		List<ObjectRow> objects = new ArrayList<>();
		sheets.forEach((sheet, rows) -> {
			if (objectSheets.containsKey(sheet))
				rows.forEach(row -> createObject(objectSheets.get(sheet), row, objects));
		});
		List<Containment> containments = new ArrayList<>();
		Set<String> reportedColumns = new HashSet<>();
		objects.forEach(o -> setFeatures(o, containments, reportedColumns));
		Map<EObject, Map<EStructuralFeature, List<Object>>> values = new LinkedHashMap<>();
		sheets.forEach((sheet, rows) -> {
			if (featureSheets.containsKey(sheet))
				rows.forEach(row -> addFeatureValue(featureSheets.get(sheet), row, values));
		});
		values.forEach((owner, byFeature) -> byFeature.forEach((feature, list) -> setValues(owner, feature, list)));
		containments.sort(Comparator.comparingInt(Containment::index));
		for (Containment c : containments) {
			if (c.feature().isMany())
				((List<EObject>) c.owner().eGet(c.feature())).add(c.child());
			else
				c.owner().eSet(c.feature(), c.child());
		}

		for (ObjectRow o : objects) {
			if (o.object().eContainer() != null)
				continue;
			if (rootObject == null && transform.rootEClass.isSuperTypeOf(o.object().eClass()))
				rootObject = (T) o.object();
			else
				context.addWarning(new ExcelDiagnostic(o.row().sheet(), null, o.row().index(), "The object has no container"));
		}
		if (rootObject == null) {
			context.addDiagnostic(new ExcelDiagnostic("No " + transform.rootEClass.getName() + " found", filePath));
			return;
		}
		for (EMFSetting.RegisteredHandler handler : transform.customTableHandlers) {
			for (SheetRow row : sheets.getOrDefault(handler.sheetName(), List.of())) {
				try {
					handler.handler().handle(context, row.index(), row.values());
				} catch (RuntimeException e) {
					context.addDiagnostic(new ExcelDiagnostic(row.sheet(), null, row.index(), String.valueOf(e)));
				}
			}
		}
	}

	/** Loads, and tells whether the model came without errors (and without warnings where they are refused). */
	public boolean load(boolean restrictWarnings) {
		load();
		return isLoaded() && (!restrictWarnings || getWarnings().isEmpty());
	}

	public boolean isLoaded() {
		return rootObject != null && context.getErrors().isEmpty();
	}

	public T getRootObject() {
		return rootObject;
	}

	public List<Resource.Diagnostic> getErrors() {
		return context.getErrors();
	}

	public List<Resource.Diagnostic> getWarnings() {
		return context.getWarnings();
	}

	/** Rows by sheet, as text, each passed through the sheet's values converter. */
	private Map<String, List<SheetRow>> readSheets(Workbook workbook) {
		Map<String, List<SheetRow>> sheets = new LinkedHashMap<>();
		for (Sheet sheet : workbook) {
			String name = sheet.getSheetName();
			Function<Map<String, String>, Map<String, String>> converter = transform.valuesConverters.get(name);
			Row header = sheet.getRow(sheet.getFirstRowNum());
			List<SheetRow> rows = new ArrayList<>();
			sheets.put(name, rows);
			if (header == null)
				continue;
			List<String> columns = new ArrayList<>();
			for (int i = 0; i < header.getLastCellNum(); i++)
				columns.add(text(header.getCell(i)));
			for (int r = header.getRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
				Row row = sheet.getRow(r);
				if (row == null)
					continue;
				Map<String, String> values = new LinkedHashMap<>();
				for (int i = 0; i < columns.size(); i++) {
					String value = text(row.getCell(i));
					if (columns.get(i) != null && value != null && !value.isEmpty())
						values.put(columns.get(i), value);
				}
				if (!values.isEmpty())
					rows.add(new SheetRow(name, r, converter == null ? values : converter.apply(values)));
			}
		}
		return sheets;
	}

	private static String text(Cell cell) {
		if (cell == null)
			return null;
		CellType type = cell.getCellType() == CellType.FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType();
		return switch (type) {
			case STRING -> cell.getStringCellValue();
			case NUMERIC -> NumberToTextConverter.toText(cell.getNumericCellValue());
			case BOOLEAN -> String.valueOf(cell.getBooleanCellValue());
			default -> null;
		};
	}

	private void createObject(ENamedElement sheetElement, SheetRow row, List<ObjectRow> objects) {
		EClass eClass = sheetElement instanceof EClass c ? c : ((EReference) sheetElement).getEReferenceType();
		String className = row.values().get(EMFExcelTransform.ECLASS);
		if (className != null) {
			eClass = transform.allEClasses().stream()
					.filter(c -> c.getName().equals(className) && !c.isAbstract() && !c.isInterface())
					.findFirst().orElse(null);
			if (eClass == null) {
				context.addDiagnostic(new ExcelDiagnostic(row.sheet(), EMFExcelTransform.ECLASS, row.index(),
						"Unknown class " + className));
				return;
			}
		}
		EObject object = EcoreUtil.create(eClass);
		String identifier = row.values().get(EMFExcelTransform.IDENTIFIER);
		String key = row.values().getOrDefault(EMFExcelTransform.ID, identifier);
		register(object, key);
		if (identifier != null && !identifier.equals(key))
			register(object, identifier);
		objects.add(new ObjectRow(object, row));
	}

	private void register(EObject object, String key) {
		if (key == null)
			return;
		context.register(object, key);
		context.put(EcorePackage.Literals.EOBJECT, key, object);
	}

	private void setFeatures(ObjectRow o, List<Containment> containments, Set<String> reportedColumns) {
		EObject object = o.object();
		SheetRow row = o.row();
		o.row().values().forEach((column, value) -> {
			switch (column) {
				case EMFExcelTransform.ID, EMFExcelTransform.ECLASS, EMFExcelTransform.CONTAINER_FEATURE,
						EMFExcelTransform.CONTAINER_INDEX:
					return;
				case EMFExcelTransform.CONTAINER:
					addContainment(o, containments);
					return;
				default:
			}
			EStructuralFeature feature = object.eClass().getEStructuralFeature(column);
			if (feature == null || !transform.isStored(feature) || feature.isMany()) {
				if (reportedColumns.add(row.sheet() + "\u0000" + column))
					context.addWarning(new ExcelDiagnostic(row.sheet(), column, row.index(), "Unknown column"));
				return;
			}
			if (isDefault(feature, value))
				return;
			Object converted = fromText(row, feature, value);
			if (converted != null)
				object.eSet(feature, converted);
		});
	}

	/** A cell holding the default of an attribute leaves the attribute unset. */
	private static boolean isDefault(EStructuralFeature feature, String text) {
		if (!(feature instanceof EAttribute attribute) || feature.getDefaultValue() == null)
			return false;
		EDataType type = attribute.getEAttributeType();
		return text.equals(type.getEPackage().getEFactoryInstance().convertToString(type, feature.getDefaultValue()));
	}

	private void addContainment(ObjectRow o, List<Containment> containments) {
		Map<String, String> values = o.row().values();
		EObject owner = (EObject) context.getObject(EcorePackage.Literals.EOBJECT, values.get(EMFExcelTransform.CONTAINER));
		EStructuralFeature feature = owner == null ? null
				: owner.eClass().getEStructuralFeature(values.getOrDefault(EMFExcelTransform.CONTAINER_FEATURE, ""));
		if (!(feature instanceof EReference reference) || !reference.isContainment()
				|| !reference.getEReferenceType().isInstance(o.object())) {
			context.addDiagnostic(new ExcelDiagnostic(o.row().sheet(), EMFExcelTransform.CONTAINER, o.row().index(),
					"I can't find the container " + values.get(EMFExcelTransform.CONTAINER) + "."
							+ values.get(EMFExcelTransform.CONTAINER_FEATURE)));
			return;
		}
		int index;
		try {
			index = Integer.parseInt(values.getOrDefault(EMFExcelTransform.CONTAINER_INDEX, "0"));
		} catch (NumberFormatException e) {
			index = Integer.MAX_VALUE;
		}
		containments.add(new Containment(owner, reference, index, o.object()));
	}

	private void addFeatureValue(EStructuralFeature feature, SheetRow row, Map<EObject, Map<EStructuralFeature, List<Object>>> values) {
		Object owner = context.getObject(feature.getEContainingClass(), row.values().get(EMFExcelTransform.CONTAINER));
		if (!(owner instanceof EObject eOwner)) {
			context.addDiagnostic(new ExcelDiagnostic(row.sheet(), EMFExcelTransform.CONTAINER, row.index(),
					"I can't find an object by ID[" + row.values().get(EMFExcelTransform.CONTAINER) + "]"));
			return;
		}
		String value = row.values().get(feature.getName());
		Object converted = value == null ? null : fromText(row, feature, value);
		if (converted != null)
			values.computeIfAbsent(eOwner, o -> new LinkedHashMap<>()).computeIfAbsent(feature, f -> new ArrayList<>()).add(converted);
	}

	/**
	 * Puts the values in the list in their order. A value that the other end of a two-way
	 * reference already put there is moved to its place instead of being added twice.
	 */
	@SuppressWarnings("unchecked")
	private static void setValues(EObject owner, EStructuralFeature feature, List<Object> values) {
		EList<Object> list = (EList<Object>) owner.eGet(feature);
		for (int i = 0; i < values.size(); i++) {
			int at = feature.isUnique() ? list.indexOf(values.get(i)) : -1;
			if (at < 0)
				list.add(Math.min(i, list.size()), values.get(i));
			else if (at != i && i < list.size())
				list.move(i, at);
		}
	}

	/** The value of a cell, or null after reporting why it can't be read. */
	private Object fromText(SheetRow row, EStructuralFeature feature, String text) {
		if (feature instanceof EAttribute attribute) {
			EDataType type = attribute.getEAttributeType();
			try {
				Object value = type.getEPackage().getEFactoryInstance().createFromString(type, text);
				if (value == null)
					throw new IllegalArgumentException(text);
				return value;
			} catch (RuntimeException e) {
				context.addDiagnostic(new ExcelDiagnostic(row.sheet(), feature.getName(), row.index(),
						"Wrong value [" + text + "] for " + type.getName()));
				return null;
			}
		}
		Object target = context.getObject(feature.getEType(), text);
		if (target == null)
			context.addDiagnostic(new ExcelDiagnostic(row.sheet(), feature.getName(), row.index(),
					"I can't find an object by ID[" + text + "]"));
		return target;
	}
}
