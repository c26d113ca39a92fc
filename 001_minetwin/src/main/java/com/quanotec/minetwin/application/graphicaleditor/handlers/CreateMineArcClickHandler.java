/*
 * Creates mine arcs from clicks on the canvas, either through the inherited arc-click flow or,
 * when the action model asks for polyline arc creation and a mine node is clicked, through
 * PolylineMineArcDrawingSupport. The inherited flow's createArcCommand and the polyline commands
 * both build on createMineArcAddCommand, whose new arc takes a type from its end nodes and whose
 * endpoints are set in the command's before-action. createPolylineArcCommand adds bendpoints from
 * given coordinates, and executeCreatePolylineArc runs that command on the stack and returns the
 * new arc.
 */
package com.quanotec.minetwin.application.graphicaleditor.handlers;

import com.quanotec.emf.commands.AddCommand;
import com.quanotec.graphicaleditor.factories.ContentPartFactory;
import com.quanotec.graphicaleditor.handlers.CreateArcClickHandler;
import com.quanotec.graphicaleditor.models.ActionModel;
import com.quanotec.graphicaleditor.views.InfiniteCanvasViewer;
import com.quanotec.minetwin.application.graphicaleditor.parts.MineNodePart;
import com.quanotec.minetwin.application.utils.CommandFactory;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.Bendpoint;
import com.quanotec.minetwin.datamodel.DatamodelFactory;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;

import java.util.List;

import javafx.geometry.Point2D;
import javafx.scene.input.MouseEvent;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.common.adapt.AdapterKey;
import org.eclipse.gef.mvc.fx.viewer.IViewer;

public class CreateMineArcClickHandler extends CreateArcClickHandler {
	
	@Override
	public void click(MouseEvent e) {
		// Non-primary clicks, viewers that are not an InfiniteCanvasViewer and restricted editing
		// all return here without reaching the inherited handler.
		if (!e.isPrimaryButtonDown()) {
			return;
		}
		
		IViewer contentViewer = getContentViewer();
		if (!(contentViewer instanceof InfiniteCanvasViewer)) {
			return;
		}
		InfiniteCanvasViewer infiniteCanvasViewer = (InfiniteCanvasViewer) contentViewer;
		
		// skip if editing is restricted
		if (infiniteCanvasViewer.isEditingRestricted()) {
			return;
		}
			
		ActionModel actionModel = infiniteCanvasViewer.getAdapter(ActionModel.class);

		// Polyline creation consumes the event so it stops propagating; any other action or host
		// falls through to the inherited arc creation.
		if (PolylineMineArcDrawingSupport.isPolylineArcCreation(actionModel) && getHost() instanceof MineNodePart) {
			MineNodePart clickedNode = (MineNodePart) getHost();
			PolylineMineArcDrawingSupport.handleNodeClick(this, e, clickedNode, actionModel, infiniteCanvasViewer);
			e.consume();
		} else {
			super.click(e);
		}
	}
	
	/**
	 * Runs the command at once through executeInStack and returns the object it holds, the created
	 * MineArc.
	 */
	public EObject executeCreatePolylineArc(ContentPartFactory contentPartFactory, EClass arcClass,
			EObject container, MineNode sourceNode, MineNode destNode, List<Point2D> bendpointCoordinates) {
		AddCommand<? extends EObject> command = createPolylineArcCommand(contentPartFactory, arcClass, container,
				sourceNode, destNode, bendpointCoordinates);
		command.executeInStack();
		return command.getObject();
	}

	public AddCommand<? extends EObject> createPolylineArcCommand(ContentPartFactory contentPartFactory, EClass arcClass, EObject container,
			MineNode sourceNode, MineNode destNode, List<Point2D> bendpointCoordinates) {
		AddCommand<MineArc> commandMineArc = createMineArcAddCommand((Scenario) container, sourceNode, destNode);
		// The before-action sets both endpoints and appends one bendpoint per coordinate in list
		// order, each given the source node's Z; an empty list gives an arc without bendpoints.
		commandMineArc.setActionBefore(() -> {
			commandMineArc.set(DatamodelPackage.Literals.MINE_ARC__SOURCE_NODE, sourceNode);
			commandMineArc.set(DatamodelPackage.Literals.MINE_ARC__DEST_NODE, destNode);
			double z = sourceNode.getZ();
			for (Point2D point: bendpointCoordinates) {
				Bendpoint bendpoint = DatamodelFactory.eINSTANCE.createBendpoint();
				bendpoint.setX(point.getX());
				bendpoint.setY(point.getY());
				bendpoint.setZ(z);
				commandMineArc.getObject().getBendpoints().add(bendpoint);
			}
		});		
		return commandMineArc;
	}

	
	@Override
	public AddCommand<? extends EObject> createArcCommand(ContentPartFactory contentPartFactory, EClass arcClass,
			EObject container, EObject sourceNode, EObject destNode) {
		// Casts expect a Scenario container and MineNode ends; other types throw
		// ClassCastException.
		return createMineArcAddCommand((Scenario) container, (MineNode) sourceNode, (MineNode) destNode);
	}
	
	private AddCommand<MineArc> createMineArcAddCommand(Scenario container, MineNode sourceMineNode, MineNode destMineNode) {
		AddCommand<MineArc> commandMineArc = CommandFactory.create(container, MineTwinMessages.messages().OBJECT_MINE_ARC, () -> {
			MineArc mineArc = DatamodelFactory.eINSTANCE.createMineArc();
			ArcType sourceNodeType = sourceMineNode.getMineNodeType();
			ArcType targetNodeType = destMineNode.getMineNodeType();
			// The arc becomes RAIL when both ends are RAIL or one is RAIL and the other untyped,
			// and likewise for RAIL_VEYOR; any other pair, such as RAIL with RAIL_VEYOR or two
			// untyped nodes, keeps the type the factory gave it.
			if ((sourceNodeType == ArcType.RAIL && targetNodeType == ArcType.RAIL)
					|| (sourceNodeType == ArcType.RAIL && targetNodeType == null)
					|| (sourceNodeType == null && targetNodeType == ArcType.RAIL)) {
				mineArc.setType(ArcType.RAIL);
			} else if ((sourceNodeType == ArcType.RAIL_VEYOR && targetNodeType == ArcType.RAIL_VEYOR)
					|| (sourceNodeType == ArcType.RAIL_VEYOR && targetNodeType == null)
					|| (sourceNodeType == null && targetNodeType == ArcType.RAIL_VEYOR)) {
				mineArc.setType(ArcType.RAIL_VEYOR);
			}
			return mineArc;
		});
		commandMineArc.setActionBefore(() -> {
			commandMineArc.set(DatamodelPackage.Literals.MINE_ARC__SOURCE_NODE, sourceMineNode);
			commandMineArc.set(DatamodelPackage.Literals.MINE_ARC__DEST_NODE, destMineNode);
		});
		return commandMineArc;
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
