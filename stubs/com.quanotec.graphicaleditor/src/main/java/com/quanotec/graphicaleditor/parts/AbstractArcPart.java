/*
 * Stand-in for the graphical editor library (com.quanotec.graphicaleditor), which no registry serves.
 */
package com.quanotec.graphicaleditor.parts;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.SetMultimap;
import com.quanotec.emf.commands.CommandsManager;
import com.quanotec.graphicaleditor.views.GraphicalEditor;
import com.quanotec.graphicaleditor.visuals.ArcVisual;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.paint.Color;
import javafx.scene.transform.Affine;

import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.gef.geometry.planar.Point;
import org.eclipse.gef.mvc.fx.parts.IBendableContentPart;

/**
 * Part of an arc O from a source node N to a destination node N through bendpoints B. The nodes
 * are its anchorages; its bend points are the source position, the bendpoints and the destination
 * position in map coordinates. New content bend points replace the bendpoints through a command.
 */
public abstract class AbstractArcPart<O extends EObject, C extends EObject, N extends EObject, B extends EObject>
		extends AbstractPart<ArcVisual, O, C> implements IBendableContentPart<ArcVisual> {

	public static final String SOURCE_ROLE = "START";
	public static final String TARGET_ROLE = "END";

	private List<BendPoint> visualBendPoints = new ArrayList<>();

	/** Bendpoint moves repaint the arc as well. */
	private final AdapterImpl bendpointListener = new AdapterImpl() {
		@Override
		public void notifyChanged(Notification msg) {
			if (!msg.isTouch() && getViewer() != null) {
				refreshVisual();
			}
		}
	};

	public abstract EStructuralFeature getArcBendpointsFeature();

	public abstract EStructuralFeature getSourceNodeFeature();

	public abstract EStructuralFeature getDestNodeFeature();

	public abstract EStructuralFeature getNodeXFeature();

	public abstract EStructuralFeature getNodeYFeature();

	public abstract EStructuralFeature getNodeZFeature();

	public abstract EStructuralFeature getBendpointXFeature();

	public abstract EStructuralFeature getBendpointYFeature();

	public abstract EStructuralFeature getBendpointZFeature();

	public abstract B createBendpoint();

	public boolean isBeginDecorationVisible() {
		return false;
	}

	public boolean isEndDecorationVisible() {
		return false;
	}

	@SuppressWarnings("unchecked")
	public N getSourceNode() {
		return getContent() == null ? null : (N) getContent().eGet(getSourceNodeFeature());
	}

	@SuppressWarnings("unchecked")
	public N getDestNode() {
		return getContent() == null ? null : (N) getContent().eGet(getDestNodeFeature());
	}

	@SuppressWarnings("unchecked")
	public List<B> getBendpoints() {
		return getContent() == null ? List.of() : (List<B>) getContent().eGet(getArcBendpointsFeature());
	}

	@Override
	protected ArcVisual doCreateVisual() {
		return new ArcVisual();
	}

	@Override
	protected SetMultimap<? extends Object, String> doGetContentAnchorages() {
		SetMultimap<Object, String> anchorages = HashMultimap.create();
		if (getSourceNode() != null) {
			anchorages.put(getSourceNode(), SOURCE_ROLE);
		}
		if (getDestNode() != null) {
			anchorages.put(getDestNode(), TARGET_ROLE);
		}
		return anchorages;
	}

	private Point toMap(EObject o, EStructuralFeature x, EStructuralFeature y) {
		return new Point(GraphicalEditor.getShiftedMapX(((Number) o.eGet(x)).doubleValue(), getContainerX()),
				GraphicalEditor.getShiftedMapY(((Number) o.eGet(y)).doubleValue(), getContainerY()));
	}

	@Override
	public void setContent(Object model) {
		disableListeners();
		super.setContent(model);
		enableListeners();
	}

	protected void enableListeners() {
	}

	protected void disableListeners() {
	}

	@Override
	public List<BendPoint> getContentBendPoints() {
		List<BendPoint> points = new ArrayList<>();
		N source = getSourceNode(), dest = getDestNode();
		if (source == null || dest == null) {
			return points;
		}
		points.add(new BendPoint(source, toMap(source, getNodeXFeature(), getNodeYFeature())));
		for (B b : getBendpoints()) {
			points.add(new BendPoint(toMap(b, getBendpointXFeature(), getBendpointYFeature())));
		}
		points.add(new BendPoint(dest, toMap(dest, getNodeXFeature(), getNodeYFeature())));
		return points;
	}

	/** Replaces the bendpoints by the unattached inner bend points, as one command. */
	@Override
	public void setContentBendPoints(List<BendPoint> bendPoints) {
		CompoundCommand cc = new CompoundCommand();
		if (!getBendpoints().isEmpty()) {
			cc.append(RemoveCommand.create(CommandsManager.getEditingDomain(), getContent(), getArcBendpointsFeature(),
					new ArrayList<>(getBendpoints())));
		}
		List<B> created = new ArrayList<>();
		for (int i = 1; i < bendPoints.size() - 1; i++) {
			Point p = bendPoints.get(i).getPosition();
			B b = createBendpoint();
			b.eSet(getBendpointXFeature(), GraphicalEditor.getShiftedLogicalX(p.x, getContainerX()));
			b.eSet(getBendpointYFeature(), GraphicalEditor.getShiftedLogicalY(p.y, getContainerY()));
			if (getBendpointZFeature() != null && getSourceNode() != null) {
				b.eSet(getBendpointZFeature(), getSourceNode().eGet(getNodeZFeature()));
			}
			created.add(b);
		}
		if (!created.isEmpty()) {
			cc.append(AddCommand.create(CommandsManager.getEditingDomain(), getContent(), getArcBendpointsFeature(), created));
		}
		if (!cc.isEmpty()) {
			CommandsManager.getEditingDomain().getCommandStack().execute(cc);
		}
	}

	/**
	 * A drag of the arc itself moves its bendpoints by the translation (the nodes stay); the visual
	 * then shows the model again.
	 */
	@Override
	public void setContentTransform(Affine totalTransform) {
		getVisualTransform().setToIdentity();
		List<BendPoint> points = getContentBendPoints();
		if ((totalTransform.getTx() != 0 || totalTransform.getTy() != 0) && points.size() > 2) {
			for (int i = 1; i < points.size() - 1; i++) {
				points.set(i, new BendPoint(points.get(i).getPosition().getTranslated(totalTransform.getTx(), totalTransform.getTy())));
			}
			setContentBendPoints(points);
		}
		refreshVisual();
	}

	@Override
	public List<BendPoint> getVisualBendPoints() {
		return new ArrayList<>(visualBendPoints);
	}

	@Override
	public void setVisualBendPoints(List<BendPoint> bendPoints) {
		visualBendPoints = new ArrayList<>(bendPoints);
		getVisual().invalidateArc(visualBendPoints, anchorRadius(visualBendPoints, 0), anchorRadius(visualBendPoints, visualBendPoints.size() - 1));
	}

	/** An arc attached to a node ends at the node's circle. */
	private static double anchorRadius(List<BendPoint> points, int index) {
		return index >= 0 && index < points.size() && points.get(index).isAttached() ? AbstractNodePart.RADIUS + 1 : 0;
	}

	@Override
	protected void doRefreshVisual(ArcVisual visual) {
		if (getContent() == null) {
			return;
		}
		for (B b : getBendpoints()) {
			if (!b.eAdapters().contains(bendpointListener)) {
				b.eAdapters().add(bendpointListener);
			}
		}
		visual.setBeginDecorationVisible(isBeginDecorationVisible());
		visual.setEndDecorationVisible(isEndDecorationVisible());
		setVisualBendPoints(getContentBendPoints());
		repaintStroke();
		super.doRefreshVisual(visual);
	}

	public void repaintStroke() {
		getVisual().repaintStroke();
	}

	@Override
	public void onPartSelectionChange(boolean selected) {
		this.selected = selected;
		getVisual().setSelected(selected);
	}

	@Override
	public void onHighlight(Color color) {
		getVisual().highlight(color);
	}

	@Override
	public void onUnhighlight() {
		getVisual().unhighlight();
	}
}
