/*
 * Holds the image, tooltip text and object predicate of one filter. The public fields can be read
 * directly or through the getters, and no argument is checked.
 */
package com.quanotec.minetwin.application.parts.simulation;

import java.util.function.Predicate;

import org.eclipse.swt.graphics.Image;

/**
 * Filter for the summary Gantt chart
 */

public class SummaryGanttChartFilter {
	public Image image;
	public String tooltip;
	public Predicate<Object> predicate;

	public SummaryGanttChartFilter(Image image, String tooltip, Predicate<Object> predicate) {
		this.image = image;
		this.tooltip = tooltip;
		this.predicate = predicate;
	}

	public Image getImage() {
		return image;
	}

	public String getTooltip() {
		return tooltip;
	}

	public Predicate<Object> getPredicate() {
		return predicate;
	}
}
