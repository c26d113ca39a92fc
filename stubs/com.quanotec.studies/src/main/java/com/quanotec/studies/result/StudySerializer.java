// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.result;

import com.quanotec.core.intervals.Interval;
import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.studies.core.CategorialVariationAxis;
import com.quanotec.studies.core.LoadedScenarioStudyStep;
import com.quanotec.studies.core.Modification;
import com.quanotec.studies.core.ModifiedScenarioStudyStep;
import com.quanotec.studies.core.NumericAttributeModification;
import com.quanotec.studies.core.NumericAttributeVariationAxis;
import com.quanotec.studies.core.NumericVariationAxis;
import com.quanotec.studies.core.NumericVariationScope;
import com.quanotec.studies.core.ReferenceVariationAxis;
import com.quanotec.studies.core.ReplicationStudyStep;
import com.quanotec.studies.core.Study;
import com.quanotec.studies.core.StudyStep;
import com.quanotec.studies.core.VariationAxis;
import com.quanotec.studies.core.VariationScope;
import com.quanotec.studies.core.VariationStudy;

import com.quanotec.utils.Pair;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.UUID;
import java.util.function.BiFunction;
import java.util.function.Function;

import org.eclipse.emf.ecore.EObject;

/**
 * Saves a study tree with the results of its replications to a text file, and opens it again.
 * Each line is one step or result element: its depth, its kind and its fields, separated by tabs.
 * Studies and modifications are written as their class and constructor parameters (numbers and
 * texts), which subclasses map for their own classes. Loaded scenarios are saved beside the file
 * with the scenario handlers.
 */
public class StudySerializer {
	private static final String HEADER = "STUDY 1";
	protected static final String DELIMITER = "\u00a6";

	protected final BiFunction<EObject, String, Boolean> saveScenarioHandler;
	protected final Function<String, EObject> loadScenarioHandler;

	public StudySerializer(BiFunction<EObject, String, Boolean> saveScenarioHandler, Function<String, EObject> loadScenarioHandler) {
		this.saveScenarioHandler = saveScenarioHandler;
		this.loadScenarioHandler = loadScenarioHandler;
	}

	protected String objectsToString(Object... objects) {
		return String.join(DELIMITER, Arrays.stream(objects).map(String::valueOf).toList());
	}

	// ---- parameters of modifications and studies

	protected List<Object> modificationParameters(Modification modification) {
		if (modification instanceof NumericAttributeModification m) {
			return List.of(m.className(), m.featureName(), m.absolute(), m.value(), String.join(DELIMITER, m.objectIdentifiers()));
		}
		return List.of();
	}

	protected List<Object> createModificationParameters(Class<?> clazz, List<Object> parameters) {
		if (clazz == NumericAttributeModification.class) {
			return List.of(parameters.get(0), parameters.get(1), parameters.get(2), parameters.get(3), identifiers(parameters.get(4)));
		}
		return parameters;
	}

	protected List<Object> studyParameters(Study study) {
		if (study instanceof VariationStudy variationStudy) return List.copyOf(variationStudy.axes().stream().map(this::axisToString).toList());
		if (study.getClass() == Study.class) return List.of(study.name());
		return List.of();
	}

	protected List<Object> createStudyParameters(Class<?> clazz, List<Object> parameters) {
		if (VariationStudy.class.isAssignableFrom(clazz)) return List.of(parameters.stream().map(p -> stringToAxis((String) p)).toList());
		return parameters;
	}

	private static List<String> identifiers(Object joined) {
		return joined.toString().isEmpty() ? List.of() : List.of(joined.toString().split(DELIMITER));
	}

	private String axisToString(VariationAxis<?> axis) {
		List<Object> fields = new ArrayList<>(List.of(axis.getClass().getName()));
		if (axis instanceof NumericAttributeVariationAxis a) {
			fields.addAll(List.of(a.className(), a.featureName(), a.absolute(), String.join(",", a.objectIdentifiers())));
		} else if (axis instanceof CategorialVariationAxis<?> || axis instanceof ReferenceVariationAxis) {
			var a = (com.quanotec.studies.core.FieldVariationAxis<?>) axis;
			fields.addAll(List.of(a.className(), a.featureName(), String.join(",", a.objectIdentifiers())));
			for (Object value : a.scope().values()) {
				if (!(value instanceof String || value instanceof Boolean)) throw new IllegalArgumentException("Axis value " + value + " cannot be saved");
				fields.add(encode(value));
			}
			return objectsToString(fields.toArray());
		} else if (!(axis instanceof NumericVariationAxis)) {
			throw new IllegalArgumentException("Axis " + axis.getClass().getName() + " cannot be saved");
		}
		NumericVariationScope scope = ((NumericVariationAxis) axis).scope();
		fields.addAll(List.of(scope.minValue(), scope.maxValue(), scope.step()));
		return objectsToString(fields.toArray());
	}

	private VariationAxis<?> stringToAxis(String string) {
		String[] f = string.split(DELIMITER, -1);
		try {
			Class<?> axisClass = Class.forName(f[0], true, getClass().getClassLoader());
			if (axisClass == NumericAttributeVariationAxis.class) {
				return new NumericAttributeVariationAxis(f[1], f[2], Boolean.parseBoolean(f[3]), scope(f, 5), identifiers(f[4].replace(',', DELIMITER.charAt(0))));
			}
			if (axisClass == CategorialVariationAxis.class || axisClass == ReferenceVariationAxis.class) {
				List<Object> values = Arrays.stream(f, 4, f.length).map(StudySerializer::decode).toList();
				List<String> ids = identifiers(f[3].replace(',', DELIMITER.charAt(0)));
				return axisClass == ReferenceVariationAxis.class
						? new ReferenceVariationAxis(VariationScope.of(values.stream().map(String.class::cast).toList()), f[1], f[2], ids)
						: new CategorialVariationAxis<>(VariationScope.of(values), f[1], f[2], ids);
			}
			return (VariationAxis<?>) axisClass.getConstructor(NumericVariationScope.class).newInstance(scope(f, 1));
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Axis " + f[0] + " cannot be created", e);
		}
	}

	private static NumericVariationScope scope(String[] f, int from) {
		return new NumericVariationScope(Double.parseDouble(f[from]), Double.parseDouble(f[from + 1]), Double.parseDouble(f[from + 2]));
	}

	// ---- saving

	/** Returns false when the file or a scenario could not be written. */
	public boolean save(Study study, String path) {
		List<String> lines = new ArrayList<>(List.of(HEADER));
		try {
			writeStep(study, 0, lines, Path.of(path), new int[1]);
			Files.write(Path.of(path), lines, StandardCharsets.UTF_8);
			return true;
		} catch (IOException | RuntimeException e) {
			return false;
		}
	}

	private void writeStep(StudyStep step, int depth, List<String> lines, Path file, int[] scenarioCount) {
		List<Object> fields = new ArrayList<>();
		switch (step) {
			case Study study -> {
				fields.addAll(List.of("S", study.getClass().getName(), ownReplications(study)));
				studyParameters(study).forEach(p -> fields.add(encode(p)));
			}
			case LoadedScenarioStudyStep loaded -> {
				String scenarioFile = file.getFileName() + ".scenario" + (++scenarioCount[0]) + ".xlsx";
				if (!saveScenarioHandler.apply(loaded.scenario(), file.resolveSibling(scenarioFile).toString())) {
					throw new IllegalStateException("Scenario not saved: " + scenarioFile);
				}
				fields.addAll(List.of("L", scenarioFile, String.valueOf(loaded.filePath()), loaded.replicationsCount()));
			}
			case ModifiedScenarioStudyStep modified -> {
				Modification modification = modified.modification();
				fields.addAll(List.of("M", modification.isIdentity() ? "" : modification.getClass().getName(),
						modified.replicationsCount(), modified.base() == modified.parent().orElse(null)));
				modificationParameters(modification).forEach(p -> fields.add(encode(p)));
			}
			case ReplicationStudyStep replication -> fields.addAll(List.of("R", replication.seed(), replication.id()));
			default -> throw new IllegalArgumentException("Step " + step.getClass().getName() + " cannot be saved");
		}
		lines.add(line(depth, fields));
		if (step instanceof ReplicationStudyStep replication) {
			replication.results().forEach(result -> writeElement(result, depth + 1, lines));
		} else {
			step.children().forEach(child -> writeStep(child, depth + 1, lines, file, scenarioCount));
		}
	}

	private static Object ownReplications(Study study) {
		return study.parent().map(p -> p.replicationsCount() == study.replicationsCount() ? "" : (Object) study.replicationsCount()).orElse("");
	}

	private void writeElement(ResultElement element, int depth, List<String> lines) {
		List<Object> fields = new ArrayList<>();
		String tags = String.join(DELIMITER, element.tags());
		switch (element) {
			case Result result -> fields.addAll(List.of("X", String.join(DELIMITER, result.errors())));
			case SummaryResultGroup group -> fields.addAll(List.of("U", element.id(), tags, group.format().name()));
			case ResultGroup group -> fields.addAll(List.of("G", element.id(), tags));
			case ResultDoubleValue value -> fields.addAll(List.of("D", element.id(), tags, value.format().name(), Double.toString(value.value())));
			case ResultStringValue value -> fields.addAll(List.of("T", element.id(), tags, String.valueOf(value.value())));
			case ResultFunctionValue value -> fields.addAll(List.of("F", element.id(), tags, String.join(";", value.value()
					.plotPoints(Interval.of(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY)).stream().map(p -> p.first + "," + p.second).toList())));
			default -> {
				return;
			}
		}
		lines.add(line(depth, fields));
		element.children().forEach(child -> writeElement(child, depth + 1, lines));
	}

	private static String line(int depth, List<Object> fields) {
		return depth + "\t" + String.join("\t", fields.stream().map(f -> escape(String.valueOf(f))).toList());
	}

	private static String encode(Object value) {
		return switch (value) {
			case Number n -> "n:" + n.doubleValue();
			case Boolean b -> "b:" + b;
			default -> "s:" + value;
		};
	}

	private static Object decode(String token) {
		String value = token.substring(2);
		return switch (token.charAt(0)) {
			case 'n' -> Double.parseDouble(value);
			case 'b' -> Boolean.parseBoolean(value);
			default -> value;
		};
	}

	private static String escape(String s) {
		return s.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n").replace("\r", "\\r");
	}

	private static String unescape(String s) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				char n = s.charAt(++i);
				b.append(n == 't' ? '\t' : n == 'n' ? '\n' : n == 'r' ? '\r' : n);
			} else b.append(c);
		}
		return b.toString();
	}

	// ---- loading

	/** Returns null when the file cannot be read or holds something that cannot be rebuilt. */
	public Study load(String path) {
		try {
			List<String> lines = Files.readAllLines(Path.of(path), StandardCharsets.UTF_8);
			if (lines.isEmpty() || !HEADER.equals(lines.getFirst())) return null;
			Deque<Object> stack = new ArrayDeque<>();
			Study root = null;
			for (String line : lines.subList(1, lines.size())) {
				List<String> f = Arrays.stream(line.split("\t", -1)).map(StudySerializer::unescape).toList();
				int depth = Integer.parseInt(f.get(0));
				while (stack.size() > depth) stack.pop();
				Object parent = stack.peek();
				Object node = read(f.subList(1, f.size()), parent, Path.of(path));
				if (root == null) root = (Study) node;
				stack.push(node);
			}
			return root;
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}

	private Object read(List<String> f, Object parent, Path file) {
		switch (f.get(0)) {
			case "S" -> {
				Study study = (Study) create(f.get(1), createStudyParameters(forName(f.get(1)), decodeAll(f, 3)));
				if (parent instanceof StudyStep p) p.addChild(study);
				if (!f.get(2).isEmpty()) study.changeReplicationsCount(Integer.parseInt(f.get(2)));
				return study;
			}
			case "L" -> {
				EObject scenario = loadScenarioHandler.apply(file.resolveSibling(f.get(1)).toString());
				if (scenario == null) throw new IllegalStateException("Scenario not loaded: " + f.get(1));
				LoadedScenarioStudyStep step = new LoadedScenarioStudyStep((StudyStep) parent, scenario, "null".equals(f.get(2)) ? null : f.get(2), 0);
				return attach(step, (StudyStep) parent, f.get(3));
			}
			case "M" -> {
				Modification modification = f.get(1).isEmpty() ? Modification.identity()
						: (Modification) create(f.get(1), createModificationParameters(forName(f.get(1)), decodeAll(f, 4)));
				StudyStep p = (StudyStep) parent;
				StudyStep base = Boolean.parseBoolean(f.get(3)) ? p : p.parentScenarioStudyStep().orElseThrow();
				return attach(new ModifiedScenarioStudyStep(base, modification, 0), p, f.get(2));
			}
			case "R" -> {
				ReplicationStudyStep step = new ReplicationStudyStep((int) Double.parseDouble(f.get(1)), UUID.fromString(f.get(2)));
				((StudyStep) parent).addChild(step);
				return step;
			}
			case "X" -> {
				Result result = f.get(1).isEmpty() ? new Result() : Result.failed(f.get(1));
				((ReplicationStudyStep) parent).results().add(result);
				return result;
			}
			default -> {
				ResultElement group = (ResultElement) parent;
				ResultElement element = switch (f.get(0)) {
					case "U" -> group.summaryResultGroup(f.get(1), DoubleFormats.valueOf(f.get(3)));
					case "G" -> group.group(f.get(1), true);
					case "D" -> group.element(f.get(1), Double.parseDouble(f.get(4)), DoubleFormats.valueOf(f.get(3)));
					case "T" -> group.element(f.get(1), f.get(3));
					case "F" -> group.element(f.get(1), new PiecewiseFunction(f.get(3).isEmpty() ? List.of() : Arrays.stream(f.get(3).split(";"))
							.map(p -> Pair.of(Double.parseDouble(p.split(",")[0]), Double.parseDouble(p.split(",")[1]))).toList()));
					default -> throw new IllegalArgumentException("Unknown line " + f);
				};
				if (!f.get(2).isEmpty()) Arrays.stream(f.get(2).split(DELIMITER)).forEach(element::tag);
				return element;
			}
		}
	}

	private static StudyStep attach(StudyStep step, StudyStep parent, String replications) {
		parent.addChild(step);
		step.changeReplicationsCount((int) Double.parseDouble(replications));
		step.children().forEach(step::removeChild);
		return step;
	}

	private static List<Object> decodeAll(List<String> f, int from) {
		return f.subList(from, f.size()).stream().map(StudySerializer::decode).toList();
	}

	private Class<?> forName(String className) {
		try {
			return Class.forName(className, true, getClass().getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** Calls the public constructor that takes the parameters, numbers converted to its types. */
	private Object create(String className, List<Object> parameters) {
		for (Constructor<?> constructor : forName(className).getConstructors()) {
			Class<?>[] types = constructor.getParameterTypes();
			if (types.length != parameters.size()) continue;
			Object[] arguments = new Object[types.length];
			boolean fits = true;
			for (int i = 0; i < types.length && fits; i++) {
				arguments[i] = convert(parameters.get(i), types[i]);
				fits = arguments[i] != null || parameters.get(i) == null;
			}
			if (!fits) continue;
			try {
				return constructor.newInstance(arguments);
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException("Cannot create " + className, e);
			}
		}
		throw new IllegalArgumentException("No constructor of " + className + " takes " + parameters);
	}

	private static Object convert(Object value, Class<?> type) {
		if (value instanceof Number n && !type.isInstance(value)) {
			if (type == int.class || type == Integer.class) return n.intValue();
			if (type == long.class || type == Long.class) return n.longValue();
			if (type == double.class || type == Double.class) return n.doubleValue();
			if (type == float.class || type == Float.class) return n.floatValue();
			return null;
		}
		if (type == boolean.class && value instanceof Boolean) return value;
		return type.isInstance(value) ? value : null;
	}
}
