// Stand-in for the studies library, which is not available: only the members the parts call,
// written from their callers.
package com.quanotec.studies.result;

import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.utils.format.Formats;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

/**
 * A node of a result tree: a group holding further elements, or a value. Groups and values are
 * found by the path of their ids below the element they are looked up from.
 */
public abstract class ResultElement {
	protected String id;
	protected ResultElement parent;
	protected final List<ResultElement> children = new ArrayList<>();
	private final Set<String> tags = new LinkedHashSet<>();

	protected ResultElement(String id) {
		this.id = id;
	}

	public String id() {
		return id;
	}

	public ResultElement id(String id) {
		this.id = id;
		return this;
	}

	public ResultElement tag(String tag) {
		tags.add(tag);
		return this;
	}

	public Set<String> tags() {
		return tags;
	}

	public Optional<ResultElement> parent() {
		return Optional.ofNullable(parent);
	}

	/** Ids from below the root result down to this element. */
	public ResultPath path() {
		List<String> ids = new ArrayList<>();
		for (ResultElement e = this; e != null && !(e instanceof Result); e = e.parent) {
			ids.addFirst(e.id);
		}
		return ResultPath.of(ids);
	}

	public List<ResultElement> children() {
		return List.copyOf(children);
	}

	/** All elements below this one, each group followed by its own descendants. */
	public List<ResultElement> descendants() {
		List<ResultElement> result = new ArrayList<>();
		for (ResultElement child : children) {
			result.add(child);
			result.addAll(child.descendants());
		}
		return result;
	}

	protected <E extends ResultElement> E add(E element) {
		element.parent = this;
		children.add(element);
		return element;
	}

	// ---- building

	public ResultDoubleValue element(double value) {
		return add(new ResultDoubleValue(null, () -> value, DoubleFormats.TWO_DECIMALS));
	}

	public ResultDoubleValue element(Supplier<Double> value) {
		return add(new ResultDoubleValue(null, value, DoubleFormats.TWO_DECIMALS));
	}

	public ResultStringValue element(String value) {
		return add(new ResultStringValue(null, value));
	}

	/** A date, as day, month, year, hours and minutes. */
	public ResultStringValue element(LocalDateTime value) {
		return element(Formats.getDefaultFormats().dayMonthLongYearHoursMinutes(value));
	}

	public ResultDoubleValue element(String id, double value) {
		return element(id, value, DoubleFormats.TWO_DECIMALS);
	}

	public ResultDoubleValue element(String id, double value, DoubleFormats format) {
		return add(new ResultDoubleValue(id, () -> value, format));
	}

	public ResultDoubleValue element(String id, Supplier<Double> value, DoubleFormats format) {
		return add(new ResultDoubleValue(id, value, format));
	}

	public ResultStringValue element(String id, String value) {
		return add(new ResultStringValue(id, value));
	}

	public ResultFunctionValue element(String id, PiecewiseFunction function) {
		return add(new ResultFunctionValue(id, function));
	}

	/** The group of this id, created when there is none yet. */
	public ResultGroup group(String id) {
		return children.stream().filter(c -> c instanceof ResultGroup && id.equals(c.id))
				.map(ResultGroup.class::cast).findFirst().orElseGet(() -> add(new ResultGroup(id)));
	}

	/**
	 * With newGroup, a new group is added even when one of this id exists (objects whose names
	 * repeat keep their own groups).
	 */
	public ResultGroup group(String id, boolean newGroup) {
		return newGroup ? add(new ResultGroup(id)) : group(id);
	}

	public SummaryResultGroup summaryResultGroup(String id, DoubleFormats format) {
		return add(new SummaryResultGroup(id, format));
	}

	// ---- lookup

	public Optional<ResultElement> find(ResultPath path) {
		ResultElement current = this;
		for (String element : path.elements()) {
			current = current.children.stream().filter(c -> element.equals(c.id)).findFirst().orElse(null);
			if (current == null) return Optional.empty();
		}
		return Optional.of(current);
	}

	public ResultElement findOrThrow(ResultPath path) {
		return find(path).orElseThrow(() -> new NoSuchElementException("No result element " + path));
	}

	public ResultElement findOrThrow(String... pathElements) {
		return findOrThrow(ResultPath.of(pathElements));
	}

	/** Descendants that carry every one of the tags. */
	public List<ResultElement> findByTags(String... tags) {
		return descendants().stream().filter(e -> e.tags.containsAll(List.of(tags))).toList();
	}

	public double getOrThrow(ResultPath path) {
		if (findOrThrow(path) instanceof ResultDoubleValue value) return value.value();
		throw new IllegalArgumentException("Result element " + path + " is not a number");
	}

	public double getOrThrow(String... pathElements) {
		return getOrThrow(ResultPath.of(pathElements));
	}

	public double getOrDefault(ResultPath path, double defaultValue) {
		return find(path).filter(ResultDoubleValue.class::isInstance).map(e -> ((ResultDoubleValue) e).value()).orElse(defaultValue);
	}

	public PiecewiseFunction getFunctionOrThrow(ResultPath path) {
		if (findOrThrow(path) instanceof ResultFunctionValue value) return value.value();
		throw new IllegalArgumentException("Result element " + path + " is not a function");
	}

	public PiecewiseFunction getFunctionOrDefault(ResultPath path, PiecewiseFunction defaultValue) {
		return find(path).filter(ResultFunctionValue.class::isInstance).map(e -> ((ResultFunctionValue) e).value()).orElse(defaultValue);
	}

	public String getStringOrThrow(ResultPath path) {
		return switch (findOrThrow(path)) {
			case ResultStringValue value -> value.value();
			case ResultDoubleValue value -> value.valueString();
			default -> throw new IllegalArgumentException("Result element " + path + " is not a text");
		};
	}

	public String getStringOrThrow(String... pathElements) {
		return getStringOrThrow(ResultPath.of(pathElements));
	}
}
