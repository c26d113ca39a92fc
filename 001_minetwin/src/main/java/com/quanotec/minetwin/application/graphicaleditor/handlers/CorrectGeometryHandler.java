/*
 * Runs a geometry correction on a scenario when a mine node is left-clicked while the geometry
 * corrector action is active. correctGeometry copies the scenario's nodes and arcs into a Graph
 * and wraps it in an ObservableGraph. That wrapper's callbacks collect the arcs and nodes to
 * delete and queue create commands for new ones while GeometryUtil.groupAroundNode reworks the
 * graph around the clicked node. The removals and creations then run as one compound command on
 * the editing domain's stack. The two identifier counters are shared between correctGeometry and
 * the create callbacks; they are set from existing names at the start of each run and reset to
 * zero at the end.
 */
package com.quanotec.minetwin.application.graphicaleditor.handlers;

import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.geometry.GeometryUtil;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.graph.Graph;
import com.quanotec.graphicaleditor.models.ActionModel;
import com.quanotec.graphicaleditor.views.InfiniteCanvasViewer;
import com.quanotec.minetwin.application.graphicaleditor.parts.AbstractScenarioPart;
import com.quanotec.minetwin.application.graphicaleditor.parts.MineNodePart;
import com.quanotec.minetwin.application.graphicaleditor.utils.Utils;
import com.quanotec.minetwin.application.utils.CommandFactory;
import com.quanotec.minetwin.application.utils.UniqNamesManager;
import com.quanotec.minetwin.datamodel.Bendpoint;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.scene.input.MouseEvent;

import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.gef.common.adapt.AdapterKey;
import org.eclipse.gef.mvc.fx.handlers.AbstractHandler;
import org.eclipse.gef.mvc.fx.handlers.IOnClickHandler;
import org.eclipse.gef.mvc.fx.viewer.IViewer;

public class CorrectGeometryHandler extends AbstractHandler implements IOnClickHandler {

	// id for newly created MineArcs
	private long arcUniqIdentifier;
	// id for newly created MineNodes
	private long nodeUniqIdentifier;
	
	
	@Override
	public void click(MouseEvent e) {
		// only left click should trigger the geometry correction
		if (!e.isPrimaryButtonDown()) {
			return;
		}
		
		// skip if editing is restricted
		if (getContentViewer() instanceof InfiniteCanvasViewer
				&& ((InfiniteCanvasViewer) getContentViewer()).isEditingRestricted()) {
			return;
		}
			
		if (getHost() instanceof MineNodePart) {
			MineNodePart mineNodePart = (MineNodePart) getHost();
			ActionModel actionModel = getHost().getRoot().getViewer().getAdapter(ActionModel.class);
			// only use geometry correction tool
			if (actionModel.getType() == ActionModel.Type.ACTION
					&& Utils.ACTION_GEOMETRY_CORRECTOR.equals(actionModel.getActionDescriptor())) {
				// create commands for MineArcs/MineNodes correction
				correctGeometry(mineNodePart.getContent().getScenario(),
						mineNodePart.getContent());
			}
		}
	}
	
	private CompoundCommand correctGeometry(Scenario scenario, MineNode clickedMineNode) {
		CompoundCommand cc = new CompoundCommand();
		CompoundCommand compoundCommand = new CompoundCommand();
		CompoundCommand addCompoundCommand = new CompoundCommand();

		List<MineArc> existedMineArcs = new ArrayList<MineArc>(scenario.getMineArcs());
		// MineArcs for deletion
		List<MineArc> removeArcs = new ArrayList<MineArc>();
		// MineNodes for deletion
		List<MineNode> removeNodes = new ArrayList<MineNode>();
		// Counters start from the last number UniqNamesManager finds among existing arc and node
		// names, so new objects are numbered after them.
		arcUniqIdentifier = UniqNamesManager.getInstance().findLastNumber(existedMineArcs,
				MineTwinMessages.messages().OBJECT_MINE_ARC);
		nodeUniqIdentifier = UniqNamesManager.getInstance().findLastNumber(scenario.getMineNodes(),
				MineTwinMessages.messages().OBJECT_MINE_NODE);

		Graph<MineNode, MineArc> graph = createGraph(scenario);
		// Callbacks fire as groupAroundNode changes the graph: added nodes and arcs become create
		// commands in addCompoundCommand, while removed ones are only recorded in removeNodes and
		// removeArcs for later commands.
		ObservableGraph<MineNode, MineArc> observableGraph = new ObservableGraph<MineNode, MineArc>(graph,
				newNode -> {
					addCompoundCommand.append(CommandFactory.create(scenario, () -> {
						// The name is built inside the supplier, so the counter advances when
						// CommandFactory calls it, not when the node is queued; e.g. with a last
						// number of 7 the first new node gets the suffix 8.
						String newId = MineTwinMessages.messages().OBJECT_MINE_NODE + " " + (nodeUniqIdentifier += 1);
						newNode.setIdentifier(newId);
						return newNode;
					}));
				}, (newArc, sourceNode, destNode) -> {
					addCompoundCommand.append(CommandFactory.create(scenario, () -> {
						String newId = MineTwinMessages.messages().OBJECT_MINE_ARC + " " + (arcUniqIdentifier += 1);
						newArc.setIdentifier(newId);
						newArc.setSourceNode(sourceNode);
						newArc.setDestNode(destNode);
						return newArc;
					}));
				}, removeNode -> {
					// Deleting a node also queues every scenario arc that starts or ends at it, so
					// no arc is left pointing at a removed node; the contains checks keep each arc
					// and node listed once even if several callbacks report it.
					scenario.getMineArcs().forEach(ms -> {
						if (ms.getSourceNode().equals(removeNode) && !removeArcs.contains(ms)) {
							removeArcs.add(ms);
						}
						if (ms.getDestNode().equals(removeNode) && !removeArcs.contains(ms)) {
							removeArcs.add(ms);
						}
					});
					if (!removeNodes.contains(removeNode)) {
						removeNodes.add(removeNode);
					}
				}, removeArc -> {
					if (!removeArcs.contains(removeArc)) {
						removeArcs.add(removeArc);
					}
				});
		Map<MineNode, Point> nodesToPoints = new HashMap<MineNode, Point>();
		Map<MineArc, Polyline> arcsToPolylines = new HashMap<MineArc, Polyline>();
		
		// computeIfAbsent builds each node's Point and each arc's Polyline at most once per run
		// and returns the same instance on later lookups.
		GeometryUtil.groupAroundNode(observableGraph, graph.getNode(clickedMineNode), 20, n -> {
			return nodesToPoints.computeIfAbsent(n, k -> new Point(k.getX(), k.getY()));
		}, a -> {
			return arcsToPolylines.computeIfAbsent(a, k -> createPolyline(k));
		}, (oldArc, polyline) -> {
			// Builds a replacement arc from a corrected polyline by copying every point except the
			// first and last as bendpoints, matching createPolyline, which puts the node positions
			// at the ends; e.g. four points yield two bendpoints, two points yield none.
			MineArc newArc = DatamodelFactory.eINSTANCE.createMineArc();
			if (polyline.getPoints().size() > 2) {
				for (int i = 1; i < polyline.getPoints().size() - 1; i++) {
					Bendpoint point = DatamodelFactory.eINSTANCE.createBendpoint();
					point.setX(polyline.getPoints().get(i).getX());
					point.setY(polyline.getPoints().get(i).getY());
					newArc.getBendpoints().add(point);
				}
				return newArc;
			}
			return newArc;
		});
		
		// Removals are appended ahead of the queued creations, and arcs ahead of nodes, so arcs
		// referring to a deleted node go before the node itself.
		removeArcs.forEach(a -> {
			// remove all MineArcs from removeArcs List
			compoundCommand.append(CommandFactory.remove(a, false));
		});
		removeNodes.forEach(n -> {
			// remove all MineNodes from removeNodes List
			compoundCommand.append(CommandFactory.remove(n, false));
		});
		// add new MineArcs and MineNodes
		if (!addCompoundCommand.isEmpty()) {
			compoundCommand.append(addCompoundCommand);
		}
		
		// The host's parent must be an AbstractScenarioPart, or this cast throws
		// ClassCastException; updates stay restricted during execution and the children are
		// refreshed once afterwards.
		AbstractScenarioPart<?> scenarioPart = (AbstractScenarioPart<?>) getHost().getParent();
		scenarioPart.setUpdateRestricted(true);
		if (!compoundCommand.isEmpty()) {
			CommandsManager.getEditingDomain().getCommandStack().execute(compoundCommand);
		}
		scenarioPart.setUpdateRestricted(false);
		scenarioPart.refreshContentChildren();
		
		// reset Scenario uniqNumber counters
		arcUniqIdentifier = 0;
		nodeUniqIdentifier = 0;		
		
		return cc;
	}

	/**
	 * Builds the arc's path as source node position, then each bendpoint in order, then
	 * destination node position, using only X and Y; an arc without bendpoints yields a two-point
	 * line.
	 */
	private Polyline createPolyline(MineArc mineArc) {
		List<Point> points = new ArrayList<Point>(com.quanotec.utils.Utils.toList(
				mineArc.getBendpoints().stream().map(p -> new Point(p.getX(), p.getY()))));
		points.add(0, new Point(mineArc.getSourceNode().getX(), mineArc.getSourceNode().getY()));
		points.add(new Point(mineArc.getDestNode().getX(), mineArc.getDestNode().getY()));
		return new Polyline(points);
	}

	/**
	 * Nodes are added before arcs so each arc's endpoints are already in the graph; a null
	 * scenario yields an empty graph.
	 */
	private Graph<MineNode, MineArc> createGraph(Scenario scenario) {
		Graph<MineNode, MineArc> graph = new Graph<MineNode, MineArc>();
		if (scenario != null) {
			scenario.getMineNodes().forEach(n -> {
				graph.addNode(n);
			});
			scenario.getMineArcs().forEach(ms -> {
				graph.addArc(ms, ms.getSourceNode(), ms.getDestNode());
			});
		}
		return graph;
	} 
	
	/**
	 * Returns the content viewer registered in the host's domain.
	 *
	 * @return The content viewer.
	 */
	protected IViewer getContentViewer() {
		return getHost().getRoot().getViewer().getDomain().getAdapter(AdapterKey.get(IViewer.class, "contentViewer")); //$NON-NLS-1$
	}

}
