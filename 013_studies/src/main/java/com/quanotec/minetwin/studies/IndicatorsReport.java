/*
 * Base for HTML reports on one study that show a list of indicators, each with a display name, a
 * result path and a value formatter.
 */
package com.quanotec.minetwin.studies;

import com.quanotec.desktop.html.HTMLReport;
import com.quanotec.studies.core.Study;
import com.quanotec.studies.result.ResultPath;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

public abstract class IndicatorsReport extends HTMLReport {
	
	public record Indicator(String name, ResultPath resultPath, Function<Double, String> formatter) {}
	
	protected final Study study;
	
	private List<Indicator> indicators = new ArrayList<>();

	protected IndicatorsReport(Study study) {
		this.study = study;
	}
	
	public Study study() {
		return this.study;
	}
	
	public void addIndicator(Indicator indicator) {
		indicators.add(indicator);
	}
	
	/**
	 * Replaces the whole selection, making one indicator per path in the collection's iteration
	 * order.
	 */
	public void setSelectedIndicators(Collection<ResultPath> resultPaths, Function<ResultPath, Indicator> indicatorFactory) {
		indicators = new ArrayList<>(resultPaths.stream().map(indicatorFactory).toList());
	}
	
	/**
	 * Returns an unmodifiable copy, so the list changes only through addIndicator and
	 * setSelectedIndicators.
	 */
	public List<Indicator> indicators() {
		return List.copyOf(indicators);
	}
}
