/*
 * Splits mine arcs at a clicked point while the arc-splitter action is active in the viewer's
 * action model. A primary-button click is mapped into the scenario's shifted logical coordinates.
 * createMineNodeAndSplitSegments then builds one compound command that adds a mine node there and,
 * for every arc passing within 3 units of it, adds two replacement arcs meeting at that node,
 * copies the bend points onto the matching half and removes the original arc. The compound runs
 * once on the shared command stack, and the new node is then handed to the viewer's object-click
 * handling.
 */
package com.quanotec.minetwin.application.graphicaleditor.handlers;

import com.quanotec.emf.commands.AddCommand;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Segment;
import com.quanotec.graphicaleditor.models.ActionModel;
import com.quanotec.graphicaleditor.views.GraphicalEditor;
import com.quanotec.graphicaleditor.views.InfiniteCanvasViewer;
import com.quanotec.minetwin.application.graphicaleditor.parts.AbstractScenarioPart;
import com.quanotec.minetwin.application.graphicaleditor.utils.Utils;
import com.quanotec.minetwin.application.utils.CommandFactory;
import com.quanotec.minetwin.datamodel.Bendpoint;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;

import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.gef.common.adapt.AdapterKey;
import org.eclipse.gef.mvc.fx.handlers.AbstractHandler;
import org.eclipse.gef.mvc.fx.handlers.IOnClickHandler;
import org.eclipse.gef.mvc.fx.parts.IVisualPart;
import org.eclipse.gef.mvc.fx.viewer.IViewer;

public class SplitArcsHandler extends AbstractHandler implements IOnClickHandler {

	@Override
	public void click(MouseEvent e) {
		// Only primary-button clicks proceed, and a restricted content viewer blocks the edit as
		// well.
		if (!e.isPrimaryButtonDown()) {
			return;
		}

		InfiniteCanvasViewer infiniteCanvasViewer = getContentViewer();
		if (infiniteCanvasViewer.isEditingRestricted()) {
			return;
		}
		IViewer viewer = getHost().getRoot().getViewer();
		ActionModel actionModel = viewer.getAdapter(ActionModel.class);
		// Acts only while the action model holds the arc-splitter action; any other click passes
		// through untouched.
		if (actionModel.getType() == ActionModel.Type.ACTION
				&& Utils.ACTION_ACRS_SPLITTER.equals(actionModel.getActionDescriptor())) {
			// The scenario part is expected as the root part's first child, with that child's root
			// as the fallback when it is not.
			IVisualPart<? extends Node> o = viewer.getRootPart().getChildrenUnmodifiable().get(0);
			if (!(o instanceof AbstractScenarioPart)) {
				o = o.getRoot();
			}
			if (o instanceof AbstractScenarioPart) {
				@SuppressWarnings("unchecked")
				AbstractScenarioPart<Scenario> graphPart = (AbstractScenarioPart<Scenario>) o;
				Scenario scenario = graphPart.getContent();
				// Scene coordinates go into the scenario visual's local space and are then shifted
				// by the scenario's X and Y into logical model coordinates.
				javafx.geometry.Point2D mouseInLocal = o.getVisual().sceneToLocal(e.getSceneX(), e.getSceneY());
				mouseInLocal = new Point2D(GraphicalEditor.getShiftedLogicalX(mouseInLocal.getX(), scenario.getX()),
						GraphicalEditor.getShiftedLogicalY(mouseInLocal.getY(), scenario.getY()));
				MineNode mineNode = createMineNodeAndSplitSegments(
						scenario,
						MineTwinMessages.messages().OBJECT_MINE_NODE,
						mouseInLocal.getX(),
						mouseInLocal.getY());
				// The new node is passed to the viewer's click handling only when the viewer is an
				// InfiniteCanvasViewer.
				if (mineNode != null && viewer instanceof InfiniteCanvasViewer infiniteCanvasViewer2) {
					infiniteCanvasViewer2.onObjectClick(e, mineNode);
				}
			}
		}
	}


	/**
	 * Node creation is appended first, and its object is already available through getObject, so
	 * the later arc and bend point commands can refer to the new node before anything executes.
	 */
	private MineNode createMineNodeAndSplitSegments(Scenario scenario, String name, double x, double y) {
		CompoundCommand cc = new CompoundCommand();
		AddCommand<MineNode> addCommand = CommandFactory.create(scenario, name, x, y,
				DatamodelFactory.eINSTANCE::createMineNode);
		MineNode newObject = addCommand.getObject();
		cc.append(addCommand);
		Point newObjectPoint = new Point(newObject.getX(), newObject.getY());
		for (MineArc mineArc : scenario.getMineArcs()) {
			double closestDistance = Double.POSITIVE_INFINITY;
			Segment closestSegment = null;
			int injectionIndex = -1;
			// points runs from the source node through the bend points in order to the destination
			// node, so segment i - 1 joins entries i - 1 and i.
			List<Point> points = new ArrayList<>();
			points.add(new Point(mineArc.getSourceNode().getX(), mineArc.getSourceNode().getY()));
			mineArc.getBendpoints().stream().forEach(bendpoint -> points.add(new Point(bendpoint.getX(), bendpoint.getY())));
			points.add(new Point(mineArc.getDestNode().getX(), mineArc.getDestNode().getY()));
			double distanceToBeginPoint = newObjectPoint.distanceTo(points.get(0));
			double distanceToEndPoint = newObjectPoint.distanceTo(points.get(points.size() - 1));
			// find the closest segment within 3 units, ignoring hits nearer to the arc ends
			for (int i = 1; i < points.size(); i++) {
				Point oldPoint = points.get(i - 1);
				Point currentPoint = points.get(i);
				Segment s = new Segment(new Point(oldPoint.getX(), oldPoint.getY()), new Point(currentPoint.getX(), currentPoint.getY()));
				double distance = s.distanceToPoint(newObjectPoint);
				// A segment counts only if it lies within 3 units and is strictly closer than both
				// arc ends, so a click whose nearest arc point is an end node splits nothing. For
				// example, a click 2 units beyond a source node along the arc's line gives a
				// segment distance of 2, which is not below the begin distance of 2.
				if (distance <= 3 && distance < closestDistance && distance < distanceToBeginPoint && distance < distanceToEndPoint) {
					closestDistance = distance;
					closestSegment = s;
					injectionIndex = i - 1;
				}
			}
			if (closestSegment != null) {
				// Each half is named after the original identifier with a suffix, and its end
				// nodes are set in the before-action: the first runs from the old source to the
				// new node, the second from the new node to the old destination.
				AddCommand<MineArc> commandFirstPart = CommandFactory.create(scenario, mineArc.getIdentifier() + " (1)", DatamodelFactory.eINSTANCE::createMineArc);
				commandFirstPart.setActionBefore(() -> {
					commandFirstPart.set(DatamodelPackage.Literals.MINE_ARC__SOURCE_NODE, mineArc.getSourceNode());
					commandFirstPart.set(DatamodelPackage.Literals.MINE_ARC__DEST_NODE, newObject);
				});
				AddCommand<MineArc> commandSecondPart = CommandFactory.create(scenario, mineArc.getIdentifier() + " (2)", DatamodelFactory.eINSTANCE::createMineArc);
				commandSecondPart.setActionBefore(() -> {
					commandSecondPart.set(DatamodelPackage.Literals.MINE_ARC__SOURCE_NODE, newObject);
					commandSecondPart.set(DatamodelPackage.Literals.MINE_ARC__DEST_NODE, mineArc.getDestNode());
				});
				// The original arc's removal is appended after both halves are added.
				CompoundCommand commandMasterDataSegment = CommandFactory.remove(mineArc, false);
				cc.append(commandFirstPart);
				cc.append(commandSecondPart);
				cc.append(commandMasterDataSegment);

				for (int i = 0; i < mineArc.getBendpoints().size(); i++) {
					Bendpoint bendpoint = mineArc.getBendpoints().get(i);
					// Bend points within 3 units of the new node are dropped rather than copied.
					if (newObjectPoint.distanceTo(new Point(bendpoint.getX(), bendpoint.getY())) > 3) {
						// Bend point i is points entry i + 1, so the bend points before the hit
						// segment go to the first half: with injectionIndex 2, bend points 0 and 1
						// go to the first half and bend point 2 onward to the second.
						MineArc targetMineArc = i < injectionIndex ? commandFirstPart.getObject() : commandSecondPart.getObject();
						// Copies X, Y and Z into a new Bendpoint added to the chosen half.
						final AddCommand<Bendpoint> commandBendpoint = CommandFactory.create(targetMineArc,
								() -> {
									Bendpoint newBendpoint = DatamodelFactory.eINSTANCE.createBendpoint();
									newBendpoint.setX(bendpoint.getX());
									newBendpoint.setY(bendpoint.getY());
									newBendpoint.setZ(bendpoint.getZ());
									return newBendpoint;
								}
						);
						cc.append(commandBendpoint);
					}
				}
			}
		}

		// Executing the compound once makes the node and every split a single step on the command
		// stack.
		CommandsManager.getEditingDomain().getCommandStack().execute(cc);
		return newObject;
	}

	/**
	 * Looks up the viewer registered in the domain under the contentViewer role key.
	 */
	protected InfiniteCanvasViewer getContentViewer() {
		return (InfiniteCanvasViewer) getHost().getRoot().getViewer().getDomain()
				.getAdapter(AdapterKey.get(IViewer.class, "contentViewer"));
	}
}
