/*
 * Connects the distance meter tool to mine scenarios. Picking a new source clears the previous
 * result, and picking two MineNodes in a Scenario computes the shortest path between them, opens
 * the distance meter part and publishes the result. Results travel through the editor's event
 * broker on the "DISTANCE_METER" topic, and the path highlight goes out on "HIGHLIGHT".
 */
package com.quanotec.minetwin.application.graphicaleditor.handlers;

import com.quanotec.graphicaleditor.views.GraphicalEditor;
import com.quanotec.graphicaleditor.views.InfiniteCanvasViewer;
import com.quanotec.minetwin.application.parts.DistanceMeterPart;
import com.quanotec.minetwin.application.utils.DistanceMeterDescriptor;
import com.quanotec.minetwin.application.utils.Utils;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.validation.ScenarioGraph;
import com.quanotec.utils.Pair;

import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class DistanceMeterHandler extends com.quanotec.graphicaleditor.handlers.DistanceMeterHandler {

	@Override
	public void onSourceNodeSelected(InfiniteCanvasViewer infiniteCanvasViewer, Object source) {
		super.onSourceNodeSelected(infiniteCanvasViewer, source);
		// clear the previous distance measurement
		infiniteCanvasViewer.getParentGraphicalEditor().getEventBroker().send("DISTANCE_METER", null);
	}
	
	@Override
	public void onNodesSelected(InfiniteCanvasViewer infiniteCanvasViewer, EObject container, Object source,
			Object dest) {
		// Any other container or node types are ignored: no part is shown and no event is sent.
		if (container instanceof Scenario && source instanceof MineNode && dest instanceof MineNode) {
			
			Scenario scenario = (Scenario)container;
			MineNode sourceNode = (MineNode)source;
			MineNode destNode = (MineNode)dest;
			ScenarioGraph graphManager = new ScenarioGraph(scenario);
			// Searches from the source to a one-element destination list; the result pairs the
			// arcs on the path with its nodes.
			final Pair<List<MineArc>, List<MineNode>> shortestPath = graphManager.getShortestPath(sourceNode,
					Collections.singletonList(destNode), true);
			
			DistanceMeterDescriptor distanceMeterDescriptor = new DistanceMeterDescriptor(graphManager,
					scenario,
					sourceNode,
					destNode,
					shortestPath);
		
			GraphicalEditor<?> graphicalEditor = infiniteCanvasViewer.getParentGraphicalEditor();
			// The part is shown first, then the highlight is sent, then the descriptor itself.
			Utils.showPart(graphicalEditor.getApplication(), graphicalEditor.getModelService(), graphicalEditor.getPartService(), DistanceMeterPart.class);
			
			graphicalEditor.getEventBroker().send("HIGHLIGHT", distanceMeterDescriptor.generateHighlightDescriptor(false));
			graphicalEditor.getEventBroker().send("DISTANCE_METER", distanceMeterDescriptor);
		}
	}
	
}
