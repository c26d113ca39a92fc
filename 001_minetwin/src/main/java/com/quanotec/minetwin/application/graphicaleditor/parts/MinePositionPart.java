/*
 * Draws and drags a mine position that sits either on a mine node or at a distance along a mine
 * arc, inside a scenario. A chain of EMF detail observables follows the content to its arc, that
 * arc's end nodes, bendpoints and coordinates, and to its node; every change there calls
 * refreshVisual, which recomputes an arrow point and direction in onDoRefreshVisual. A drag
 * arrives as setContentTransform. transformArc or transformNode turn the translation into a new
 * arc offset or node, snapping near arc ends, and write it through one compound command on the
 * shared editing domain's command stack.
 */
package com.quanotec.minetwin.application.graphicaleditor.parts;

import com.quanotec.desktop.binding.ListContentsChangeManager;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.geometry.Segment;
import com.quanotec.graphicaleditor.parts.AbstractPart;
import com.quanotec.graphicaleditor.parts.ILabelPropertyOwnerPart;
import com.quanotec.graphicaleditor.utils.Utils;
import com.quanotec.graphicaleditor.views.GraphicalEditor;
import com.quanotec.minetwin.application.graphicaleditor.visuals.MinePositionVisual;
import com.quanotec.minetwin.application.utils.UniqNamesManager;
import com.quanotec.minetwin.datamodel.Bendpoint;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MinePosition;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.minetwin.localization.MineTwinMessages;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.scene.paint.Color;
import javafx.scene.transform.Affine;
import javafx.scene.transform.Translate;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.gef.geometry.planar.Dimension;
import org.eclipse.gef.geometry.planar.Ellipse;

public class MinePositionPart extends AbstractPart<MinePositionVisual, MinePosition, Scenario>
		implements ILabelPropertyOwnerPart<MinePosition>, IDependencyPropertyOwner {
	// Offsets this close to an arc end snap the position onto the end node
	private double epsilon = 1;
	/**
	 * Its position stays at 0,0, because this class only ever sets its size, so
	 * getContentTransform translates by zero.
	 */
	private Ellipse nodeBounds = new Ellipse(0, 0, 4, 4);

	/**
	 * Detail observables re-target when the content changes: arc follows the position's arc, and
	 * the fields below follow that arc's bendpoints, end nodes and their coordinates.
	 */
	private IObservableValue<MineArc> arc = EMFProperties.value(DatamodelPackage.Literals.MINE_POSITION__MINE_ARC)
			.observeDetail(contentObservable);

	private IObservableValue<Double> offset = EMFProperties
			.value(DatamodelPackage.Literals.MINE_POSITION__MINE_ARC_OFFSET).observeDetail(contentObservable);

	private IObservableList<Bendpoint> observablePoints = EMFProperties
			.list(DatamodelPackage.Literals.MINE_ARC__BENDPOINTS).observeDetail(arc);

	private IObservableValue<MineNode> source = EMFProperties.value(DatamodelPackage.Literals.MINE_ARC__SOURCE_NODE)
			.observeDetail(arc);
	private IObservableValue<MineNode> dest = EMFProperties.value(DatamodelPackage.Literals.MINE_ARC__DEST_NODE)
			.observeDetail(arc);

	private IObservableValue<Double> sourceX = EMFProperties.value(DatamodelPackage.Literals.LOCATABLE_OBJECT__X)
			.observeDetail(source);
	private IObservableValue<Double> sourceY = EMFProperties.value(DatamodelPackage.Literals.LOCATABLE_OBJECT__Y)
			.observeDetail(source);
	private IObservableValue<Double> sourceZ = EMFProperties.value(DatamodelPackage.Literals.LOCATABLE_OBJECT__Z)
			.observeDetail(source);

	private IObservableValue<Double> destX = EMFProperties.value(DatamodelPackage.Literals.LOCATABLE_OBJECT__X)
			.observeDetail(dest);
	private IObservableValue<Double> destY = EMFProperties.value(DatamodelPackage.Literals.LOCATABLE_OBJECT__Y)
			.observeDetail(dest);
	private IObservableValue<Double> destZ = EMFProperties.value(DatamodelPackage.Literals.LOCATABLE_OBJECT__Z)
			.observeDetail(dest);
	
	/**
	 * Second chain, for positions placed on a node rather than on an arc.
	 */
	private IObservableValue<MineNode> node = EMFProperties
			.value(DatamodelPackage.Literals.MINE_POSITION__MINE_NODE).observeDetail(contentObservable);

	private IObservableValue<Double> nodeX = EMFProperties.value(DatamodelPackage.Literals.LOCATABLE_OBJECT__X)
			.observeDetail(node);
	private IObservableValue<Double> nodeY = EMFProperties.value(DatamodelPackage.Literals.LOCATABLE_OBJECT__Y)
			.observeDetail(node);
	private IObservableValue<Double> nodeZ = EMFProperties.value(DatamodelPackage.Literals.LOCATABLE_OBJECT__Z)
			.observeDetail(node);

	public MinePositionPart() {
		// Watches bendpoint X, Y and Z for list changes and for changes inside each bendpoint, so
		// reshaping the arc moves the arrow; Z is watched even though only X and Y enter the drawn
		// polyline.
		new ListContentsChangeManager(observablePoints)
				.addStructuralFeatures(DatamodelPackage.Literals.BENDPOINT__X, DatamodelPackage.Literals.BENDPOINT__Z,
						DatamodelPackage.Literals.BENDPOINT__Y)
				.addChildListContentsChangeListeners(l -> refreshVisual()).addListContentsChangeListener(l -> refreshVisual())
				.addListContentStateChangeListener(l -> refreshVisual()).initialize();
		// Each link in the chain gets its own listener, so switching arc or node, or moving an end
		// node or the node itself, triggers a redraw.
		arc.addValueChangeListener(l -> refreshVisual());
		offset.addValueChangeListener(l -> refreshVisual());
		dest.addValueChangeListener(l -> refreshVisual());
		source.addValueChangeListener(l -> refreshVisual());
		sourceX.addValueChangeListener(l -> refreshVisual());
		sourceY.addValueChangeListener(l -> refreshVisual());
		sourceZ.addValueChangeListener(l -> refreshVisual());
		destX.addValueChangeListener(l -> refreshVisual());
		destY.addValueChangeListener(l -> refreshVisual());
		destZ.addValueChangeListener(l -> refreshVisual());
		node.addValueChangeListener(l -> refreshVisual());
		nodeX.addValueChangeListener(l -> refreshVisual());
		nodeY.addValueChangeListener(l -> refreshVisual());
		nodeZ.addValueChangeListener(l -> refreshVisual());

	}

	@Override
	protected void onDoRefreshVisual(MinePosition content, Scenario container) {
		// A node, when set, wins over an arc. The arc is used only when both its ends exist and
		// the offset does not exceed the arc length; otherwise p and segmentDirection stay null
		// and createArrow receives nulls.
		MineArc mineArc = content.getMineArc();
		MineNode mineNode = content.getMineNode();
		Point p = null;
		Segment segmentDirection = null;
		if (mineNode != null) {
			p = getPosition(mineNode);
			// On a node the arrow direction is a fixed 20-unit segment from the node point toward
			// increasing Y.
			segmentDirection = new Segment(p, new Point(p.getX(), p.getY() + 20));
		} else if (mineArc != null && mineArc.getSourceNode() != null && mineArc.getDestNode() != null
				&& mineArc.getLength() >= content.getMineArcOffset()) {
			Polyline poly = getPolyline(mineArc);
			p = poly.getPointByAbsoluteOffset(content.getMineArcOffset());
			segmentDirection = getDirectionSegment(p, poly, content.getMineArcOffset());
		}
		getVisual().createArrow(p, segmentDirection);		
	}

	// Direction perpendicular to the polyline segment containing the given offset
	private Segment getDirectionSegment(Point p, Polyline poly, double offset) {
		Segment segment = null;
		// Accumulates segment lengths until the total reaches the offset. For example, lengths 3
		// and 4 with offset 5 give totals of 3 and then 7, so the second segment is picked. An
		// offset exactly at a joint picks the earlier segment.
		double currentLength = 0;
		for (Segment s : poly.getSegments()) {
			currentLength += s.getLength();
			if (currentLength >= offset) {
				segment = s;
				break;
			}
		}
		// Fallback when no segment reaches the offset: the direction then points at the last
		// polyline point.
		Point secondPoint = poly.getPoints().get(poly.getPoints().size() - 1);
		if (segment != null) {
			// The sign of the quarter turn depends on whether the segment runs toward larger or
			// smaller X, so the perpendicular flips side with the segment's horizontal direction;
			// a vertical segment counts as running toward larger X.
			double angle = (segment.getEndPoint().getX() >= segment.getBeginPoint().getX() ? -(Math.PI / 2)
					: Math.PI / 2);
			// The end of the rotated piece from p to the segment end becomes the second point of
			// the direction.
			Segment seg = new Segment(p, segment.getEndPoint());
			Segment rotateSegment = seg.getRotated(angle);
			secondPoint = rotateSegment.getEndPoint();
		}
		return new Segment(p, secondPoint);
	}

	public Point getPosition(MineNode mineNode) {
		// Converts model X and Y into view coordinates shifted by the container's position; Z is
		// dropped.
		return new Point(GraphicalEditor.getShiftedLogicalX(mineNode.getX(), getContainerX()), GraphicalEditor.getShiftedLogicalY(mineNode.getY(), getContainerY()));
	}

	public Polyline getPolyline(MineArc mineArc) {		
		// Points run from the source node, through the bendpoints in list order, to the
		// destination node, all shifted the same way as in getPosition, so offsets count from the
		// source end.
		List<Point> points = new ArrayList<>();
		points.add(new Point(GraphicalEditor.getShiftedLogicalX(mineArc.getSourceNode().getX(), getContainerX()), GraphicalEditor.getShiftedLogicalY(mineArc.getSourceNode().getY(), getContainerY())));
		mineArc.getBendpoints().forEach(p -> points.add(new Point(GraphicalEditor.getShiftedLogicalX(p.getX(), getContainerX()), GraphicalEditor.getShiftedLogicalY(p.getY(), getContainerY()))));
		points.add(new Point(GraphicalEditor.getShiftedLogicalX(mineArc.getDestNode().getX(), getContainerX()), GraphicalEditor.getShiftedLogicalY(mineArc.getDestNode().getY(), getContainerY())));
		return new Polyline(points);
	}

	@Override
	public Affine getContentTransform() {
		return new Affine(new Translate(nodeBounds.getX(), nodeBounds.getY()));
	}

	@Override
	public void setContentTransform(Affine totalTransform) {
		// Receives the drag's accumulated transform; the helpers read only its translation.
		MinePosition content = getContent();
		if (content == null)
			return;
		MineArc mineArc = content.getMineArc();
		MineNode mineNode = content.getMineNode();
		// An arc with both ends is tried before the node, so a position holding both is moved
		// along its arc.
		if (mineArc != null && mineArc.getSourceNode() != null
				&& mineArc.getDestNode() != null) {
			transformArc(content, totalTransform);
		} else if (mineNode != null) {
			transformNode(content, totalTransform);
		}
		// Re-enables visual refresh so that the explicit refreshVisual call redraws the arrow from
		// the updated model.
		setRefreshVisual(true);
		refreshVisual();
	}

	private void transformNode(MinePosition content, Affine totalTransform) {
		MineNode currentNode = content.getMineNode();
		// The translation is added to the node's current view point, and the result is projected
		// onto the closest arc that starts or ends at that node.
		double x = totalTransform.getTx();
		double y = totalTransform.getTy();
		List<MineArc> availableMineArcs = getAvailableMineArc(content);
		// A node with no attached arcs cannot be dragged; the position stays where it is.
		if (availableMineArcs.isEmpty())
			return;
		// A LinkedHashMap keeps the candidate order, which decides ties in getClosestArc.
		Map<MineArc, Polyline> polylines = new LinkedHashMap<>();
		availableMineArcs.forEach(arc -> polylines.put(arc, getPolyline(arc)));
		Point old = getPosition(currentNode);
		Point newPosition = new Point(old.getX() + x, old.getY() + y);
		MineArc currentArc = getClosestArc(polylines, newPosition);	
		if(currentArc == null)
			return;
		double newOffset = polylines.get(currentArc).getClosestPointAbsOffset(newPosition);
		// Snapping example with epsilon 1 and arc length 10: offset 0.5 moves the position onto
		// the source node; 9.2 moves it onto the destination node because 9.2 + 1 >= 10; 5 leaves
		// it on the arc at offset 5.
		if(newOffset <= epsilon) {
			createAndExecuteCommand(content, null, currentArc.getSourceNode(), 0);
		} else if(newOffset + epsilon >= currentArc.getLength()) {
			createAndExecuteCommand(content, null, currentArc.getDestNode(), 0);
		} else {
			createAndExecuteCommand(content, currentArc, null, newOffset);
		}
	}
	
	private MineArc getClosestArc(Map<MineArc, Polyline> polylines, Point newPosition) {
		// Keeps the arc that owns the single segment nearest to the point. Because the comparison
		// is strict, the first arc met wins when distances are equal.
		double distance = Double.MAX_VALUE;
		MineArc currentArc = null;
		for(Map.Entry<MineArc, Polyline> pair: polylines.entrySet()) {
			for (Segment seg : pair.getValue().getSegments()) {
				double dis = seg.distanceToPoint(newPosition);						
				if (dis < distance) {
					distance = dis;
					currentArc = pair.getKey();
				}
			}
		}		
		return currentArc;
	}

	private void createAndExecuteCommand(MinePosition minePosition, MineArc mineArc, MineNode mineNode, double offset) {
		// All three features are set in one compound command, so a move is a single undo step.
		// Callers pass either an arc or a node with null for the other, and offset 0 whenever the
		// position lands on a node.
		CompoundCommand cc = new CompoundCommand();
		cc.append(SetCommand.create(CommandsManager.getEditingDomain(), minePosition,
				DatamodelPackage.Literals.MINE_POSITION__MINE_ARC, mineArc));
		cc.append(SetCommand.create(CommandsManager.getEditingDomain(), minePosition,
				DatamodelPackage.Literals.MINE_POSITION__MINE_ARC_OFFSET, offset));
		cc.append(SetCommand.create(CommandsManager.getEditingDomain(), minePosition,
				DatamodelPackage.Literals.MINE_POSITION__MINE_NODE, mineNode));		
		CommandsManager.getEditingDomain().getCommandStack().execute(cc);		
	}

	private void transformArc(MinePosition content, Affine totalTransform) {
		MineArc currentArc = content.getMineArc();
		double x = totalTransform.getTx();
		double y = totalTransform.getTy();
		// Starts from the point at the stored offset, shifts it by the drag translation, then
		// projects it back onto the same arc. The position leaves this arc only by snapping to one
		// of its end nodes.
		Polyline poly = getPolyline(currentArc);
		Point old = poly.getPointByAbsoluteOffset(content.getMineArcOffset());
		Point newPosition = new Point(old.getX() + x, old.getY() + y);		
		double newOffset = poly.getClosestPointAbsOffset(newPosition);		
		// Uses the same end snapping as transformNode, controlled by epsilon.
		if(newOffset <= epsilon) {
			createAndExecuteCommand(content, null, currentArc.getSourceNode(), 0);
		} else if(newOffset + epsilon >= currentArc.getLength()) {
			createAndExecuteCommand(content, null, currentArc.getDestNode(), 0);
		} else {
			createAndExecuteCommand(content, currentArc, null, newOffset);
		}
	}

	@Override
	public Dimension getContentSize() {
		return nodeBounds.getSize();
	}

	@Override
	public void setContentSize(Dimension totalSize) {
		nodeBounds.setSize(totalSize);
	}

	@Override
	public EStructuralFeature getContainerStructuralFeature() {
		return DatamodelPackage.Literals.MINE_POSITION__SCENARIO;
	}

	@Override
	protected MinePositionVisual doCreateVisual() {
		return new MinePositionVisual();
	}

	@Override
	public void onHighlight(Color highlightColor) {
		getVisual().highlight(highlightColor);

	}

	@Override
	public void onUnhighlight() {
		getVisual().unhighlight();
	}

	@Override
	public void updateOpacity(boolean transparent) {
		// When transparent is set, the shared editor transparency is used; otherwise the visual is
		// fully opaque.
		getVisual().setOpacity(transparent ? Utils.transparentOpacity : 1);

	}

	@Override
	public EStructuralFeature getNameFeature() {
		return DatamodelPackage.Literals.IDENTIFIED_OBJECT__IDENTIFIER;
	}

	@Override
	public String getNewObjectName(EObject container, EObject eObject) {
		// The container must be a Scenario and the object an IdentifiedObject, or the casts throw
		// ClassCastException.
		return UniqNamesManager.getInstance().generateUniqName((Scenario) container, (IdentifiedObject) eObject,
				getNewObjectNamePattern());
	}

	protected String getNewObjectNamePattern() {
		return MineTwinMessages.messages().OBJECT_MINE_POSITION;
	}

	@Override
	public int getLabelHorizontalOffset() {
		// Half the visual's local width, truncated to int; for example, width 15 gives 7.
		return (int) (getVisual().getBoundsInLocal().getWidth() / 2);
	}

	@Override
	public int getLabelVerticalOffset() {
		// Places the label 10 units past the visual's full height; for example, height 12.6 gives
		// 12 + 10 = 22.
		return (int) getVisual().getBoundsInLocal().getHeight() + 10;
	}
	
	public List<MineArc> getAvailableMineArc(MinePosition content) {
		// The set drops the duplicate when an arc starts and ends at the same node, and the
		// returned order follows the hash set. The position must have a node, because node.equals
		// is called on it directly.
		Set<MineArc> mineArcs = new HashSet<>();
		MineNode node = content.getMineNode();
		for (MineArc arc : content.getScenario().getMineArcs()) {
			if (node.equals(arc.getSourceNode()))
				mineArcs.add(arc);
			if (node.equals(arc.getDestNode()))
				mineArcs.add(arc);
		}
		return new ArrayList<>(mineArcs);
	}

}
