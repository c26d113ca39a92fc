/*
 * Stand-in for the graphical editor library (com.quanotec.graphicaleditor), which no registry serves.
 */
package com.quanotec.graphicaleditor.factories;

import com.google.inject.Provider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.scene.Node;

import org.eclipse.gef.geometry.planar.BezierCurve;
import org.eclipse.gef.mvc.fx.parts.IHandlePart;
import org.eclipse.gef.mvc.fx.parts.IVisualPart;

/**
 * Makes the selection handles of selected parts. The SWT-hosted viewer of this stand-in shows the
 * selection on the parts' own visuals, so it makes no handle parts.
 */
public class SelectionHandlePartFactory {

	public List<IHandlePart<? extends Node>> createHandleParts(List<? extends IVisualPart<? extends Node>> targets,
			Map<Object, Object> contextMap) {
		return new ArrayList<>();
	}

	protected List<IHandlePart<? extends Node>> createSingleSelectionHandlePartsForCurve(IVisualPart<? extends Node> target,
			Map<Object, Object> contextMap, Provider<BezierCurve[]> segmentsProvider) {
		return new ArrayList<>();
	}
}
