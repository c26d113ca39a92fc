package com.quanotec.minetwin.dataimport;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A rectangular cell of a grid in plan (XY) that buckets elements, such as blocks or triangles,
 * so that a lookup by point only tests the elements of one cell and its neighbours.
 */
public class Zone<T> {

	private final int id;
	private final double minX;
	private final double minY;
	private final double maxX;
	private final double maxY;
	private final Set<T> elements = new LinkedHashSet<>();

	public Zone(int id, double minX, double minY, double maxX, double maxY) {
		this.id = id;
		this.minX = minX;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;
	}

	public double getMinX() {
		return minX;
	}

	public double getMinY() {
		return minY;
	}

	public double getMaxX() {
		return maxX;
	}

	public double getMaxY() {
		return maxY;
	}

	public void addElement(T element) {
		elements.add(element);
	}

	public Set<T> getElements() {
		return elements;
	}
}
