/*
 * Draws one mine arc in the 3D view and rebuilds that drawing whenever the arc's data changes. A
 * writable value holds the arc, and EMF detail observables built on it track the bendpoints, type,
 * end nodes, the X, Y and Z of each end node, and the zone colour. Each change calls
 * refreshVisual, which takes the old shape out and builds a flat polyline for road and conveyor
 * arcs or a rail shape for rail arcs. The line colour is worked out on demand by getColor, from a
 * highlight override, the supplied colouring policy, the arc type and any mining front. dispose
 * detaches the listeners and frees the observables.
 */
package com.quanotec.minetwin.application.visualization.editor3d;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.animation.shapes.shapes3d.PolylineShape3D;
import com.quanotec.animation.shapes.shapes3d.Rail3DShape;
import com.quanotec.animation.util.MouseEvent;
import com.quanotec.desktop.binding.ListContentsChangeManager;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.minetwin.application.graphicaleditor.utils.MineArcColoringPolicy;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.Bendpoint;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.LocatableObject;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.datamodel.Scenario;
import com.quanotec.platform.animation.lwjgl3d.LWJGL3DSimulationView;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.eclipse.core.databinding.observable.list.IListChangeListener;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.databinding.FeaturePath;

public class MineArcEditPart implements IEditPart {
	
	private MineArc mineArc;
	private LWJGL3DSimulationView view;
	
	/**
	 * The base and select widths and heights are equal, so a selected polyline differs only in
	 * colour.
	 */
	private double baseWidth = 5;
	private double baseHeight = 0.25D;
	private double selectWidth = 5;	
	private double selectHeight = 0.25D;
	private Color selectColor = Color.CYAN;
	/**
	 * Colour passed to withColorShpal when a rail arc is unselected.
	 */
	private Color colorShpal = new Color(139, 0, 0);
	private Color miningFrontColor = Color.BLUE;
	
	private AbstractShape shape;
	private Color conveyorColor = new Color(255, 0, 0);
	private Color roadColor = Color.GRAY;
	/**
	 * Null means no highlight; when set, getColor returns it ahead of any policy.
	 */
	private Color highlightColor = null;
	
	/**
	 * Root of all the detail observables below; the constructor sets it, so they all resolve
	 * against this arc.
	 */
	private IObservableValue<MineArc> mineArcObservable = new WritableValue<MineArc>();
	
	private IObservableList<Bendpoint> bendpointsObservable = EMFProperties.list(DatamodelPackage.Literals.MINE_ARC__BENDPOINTS).observeDetail(mineArcObservable);
	
	private IObservableValue<Scenario> minearcTypeObservable = EMFProperties.value(DatamodelPackage.Literals.MINE_ARC__TYPE).observeDetail(mineArcObservable);
	
	private IObservableValue<MineNode> sourceNodeObservable = EMFProperties.value(DatamodelPackage.Literals.MINE_ARC__SOURCE_NODE).observeDetail(mineArcObservable);
	private IObservableValue<MineNode> destNodeObservable = EMFProperties.value(DatamodelPackage.Literals.MINE_ARC__DEST_NODE).observeDetail(mineArcObservable);
	
	/**
	 * The coordinates are observed through the node observables, so both moving a node and
	 * reconnecting the arc to another node fire a refresh.
	 */
	private IObservableValue<MineNode> xSourceObservable = EMFProperties.value(DatamodelPackage.Literals.LOCATABLE_OBJECT__X).observeDetail(sourceNodeObservable);
	private IObservableValue<MineNode> ySourceObservable = EMFProperties.value(DatamodelPackage.Literals.LOCATABLE_OBJECT__Y).observeDetail(sourceNodeObservable);
	private IObservableValue<MineNode> zSourceObservable = EMFProperties.value(DatamodelPackage.Literals.LOCATABLE_OBJECT__Z).observeDetail(sourceNodeObservable);
	
	private IObservableValue<MineNode> xDestObservable = EMFProperties.value(DatamodelPackage.Literals.LOCATABLE_OBJECT__X).observeDetail(destNodeObservable);
	private IObservableValue<MineNode> yDestObservable = EMFProperties.value(DatamodelPackage.Literals.LOCATABLE_OBJECT__Y).observeDetail(destNodeObservable);
	private IObservableValue<MineNode> zDestObservable = EMFProperties.value(DatamodelPackage.Literals.LOCATABLE_OBJECT__Z).observeDetail(destNodeObservable);

	/**
	 * The two-step feature path fires both when the arc gets another zone and when the zone's
	 * colour changes.
	 */
	private IObservableValue<Color> mineArcZoneColorObservable = EMFProperties
			.value(FeaturePath.fromList(
					DatamodelPackage.Literals.MINE_ARC__ZONE, 
					DatamodelPackage.Literals.ZONE__COLOR
					)
			).observeDetail(mineArcObservable);
	
	/**
	 * Kept in fields so that dispose can remove the very same listener objects.
	 */
	private IValueChangeListener<Object> valueChangeListener = event -> refreshVisual(); 
	private IListChangeListener<Object> listChangeListener   = event -> refreshVisual();
	
	private Function<IEditPart, Consumer<MouseEvent<?>>> clickHandler;
	/**
	 * Read on every getColor call, not cached, so a change of policy counts the next time the
	 * colour is read.
	 */
	private Supplier<MineArcColoringPolicy> getPolicy;
	
	private ListContentsChangeManager<Bendpoint> bendpointsManager;
	
	/**
	 * Heights in the same order as createPolyline's points (source, each bendpoint, destination),
	 * so they match index by index; two bendpoints give four values.
	 */
	private List<Double> getZCoordinates(MineNode source, MineNode dest, List<Bendpoint> bendpoints) {
		List<Double> list = new ArrayList<>();
		list.add(source.getZ());
		for (Bendpoint b : bendpoints) {
			list.add(b.getZ());
		}
		list.add(dest.getZ());
		return list;
	}
	
	/**
	 * Order of choice: highlight first, then the policy. DEFAULT gives conveyors red and arcs
	 * whose first segment has a mining front blue. BY_ZONES gives the zone colour if one is set.
	 * Every other case falls through to gray; for example, a DEFAULT rail arc with no segment is
	 * gray.
	 */
	private Color getColor() {
		if (highlightColor != null) return highlightColor;
		if (getPolicy.get() == MineArcColoringPolicy.DEFAULT) {
			ArcType arcType = mineArc.getType();
			if (arcType == ArcType.CONVEYOR) {
				return conveyorColor;
			}
			// Only the first mine segment is looked at.
			MineSegment mineSegment =  getMineSegment();
			if (mineSegment != null) {
				if (mineSegment.getMiningFront() != null) {
					return miningFrontColor;
				}
			}
		} else if (getPolicy.get() == MineArcColoringPolicy.BY_ZONES) {
			if (mineArc.getZone() != null && mineArc.getZone().getColor() != null) {
				return mineArc.getZone().getColor();
			}							
		}				
		return roadColor;
	}
	
	private void refreshVisual() {
		// The old shape is removed first, so that refreshing many times never stacks copies in the
		// view.
		view.removeShape(shape);		
		// An arc missing either end node is not drawn; the node observables refresh it once both
		// are set.
		if (mineArc == null || mineArc.getSourceNode() == null || mineArc.getDestNode() == null) {
			return;
		}
		if ((mineArc.getType() == ArcType.ROAD) || (mineArc.getType() == ArcType.CONVEYOR)) {
			// A rebuild makes a fresh shape with base width and height, so selection styling set
			// on the old shape does not carry over; highlight does, because getColor reads
			// highlightColor.
			shape = new PolylineShape3D(
					new PolylineShape(
							() -> true, 
							() -> createPolyline(mineArc.getSourceNode(), mineArc.getDestNode(), mineArc.getBendpoints()),
							() -> getColor(),
							() -> baseWidth, 
							() -> AbstractShape.ArrowPresence.NONE,
							() -> 1D
							)				
					);
			((PolylineShape3D) shape).withHeight(() -> baseHeight);
			((PolylineShape3D) shape).withCoordinatesZ(() -> getZCoordinates(mineArc.getSourceNode(), mineArc.getDestNode(), mineArc.getBendpoints()));
		} else if ((mineArc.getType() == ArcType.RAIL) || (mineArc.getType() == ArcType.RAIL_VEYOR)) {
			// The rail shape's ends take their height from the end nodes.
			Rail3DShape railShape = new Rail3DShape(
					() -> true, 
					() -> createPolyline(mineArc.getSourceNode(), mineArc.getDestNode(), mineArc.getBendpoints()),
					() -> mineArc.getSourceNode().getZ(), 
					() -> mineArc.getDestNode().getZ()
					);
			railShape.withCoordinatesZ(() -> getZCoordinates(mineArc.getSourceNode(), mineArc.getDestNode(), mineArc.getBendpoints()));
			shape = railShape;
		}
		view.addShape(shape);		
		// Each rebuild makes a new shape, so the handler factory is applied again to fit it.
		if (clickHandler != null) shape.withClickHandler(clickHandler.apply(this));
	}
	
	/**
	 * Points run source, bendpoints in list order, destination; only X and Y are used here.
	 */
	private Polyline createPolyline(MineNode source, MineNode dest, List<Bendpoint> bendpoints) {
		Point s = new Point(source.getX(), source.getY());
		Point d = new Point(dest.getX(), dest.getY());
		
		List<Point> points = new ArrayList<>();
		points.add(s);		
		for (Bendpoint b : bendpoints) {
			points.add(new Point(b.getX(), b.getY()));
		}
		points.add(d);
		
		return new Polyline(points);
	}
	
	public MineArcEditPart(MineArc mineArc, LWJGL3DSimulationView view, Function<IEditPart, Consumer<MouseEvent<?>>> clickHandler, Supplier<MineArcColoringPolicy> getPolicy) {
		this.clickHandler = clickHandler;		
		this.mineArc = mineArc;	
		this.view = view;	
		this.getPolicy = getPolicy;
		// Set before any listener is added, so it fires no refresh; the constructor draws the arc
		// itself at the end.
		mineArcObservable.setValue(mineArc);	

		// Rebuilds both when bendpoints are added or removed and when any bendpoint's X, Y or Z
		// changes.
		bendpointsManager = new ListContentsChangeManager<Bendpoint>(bendpointsObservable)
				.addStructuralFeature(DatamodelPackage.Literals.BENDPOINT__X)
				.addStructuralFeature(DatamodelPackage.Literals.BENDPOINT__Y)
				.addStructuralFeature(DatamodelPackage.Literals.BENDPOINT__Z)
				.addListContentsChangeListener(event -> refreshVisual())
				.addListContentStateChangeListener(event -> refreshVisual())
				.initialize();

		sourceNodeObservable.addValueChangeListener(valueChangeListener);
		destNodeObservable.addValueChangeListener(valueChangeListener);
		
		xSourceObservable.addValueChangeListener(valueChangeListener);		
		ySourceObservable.addValueChangeListener(valueChangeListener);		
		zSourceObservable.addValueChangeListener(valueChangeListener);
		
		xDestObservable.addValueChangeListener(valueChangeListener);
		yDestObservable.addValueChangeListener(valueChangeListener);		
		zDestObservable.addValueChangeListener(valueChangeListener);
		
		mineArcZoneColorObservable.addValueChangeListener(valueChangeListener);
		
		minearcTypeObservable.addValueChangeListener(valueChangeListener);
		
		// First drawing, once all listeners are in place.
		refreshVisual();
	}
	
	private MineSegment getMineSegment() {		
		if (mineArc != null) {
			if (mineArc.getScenario() != null) {
				// Segments are looked at only while the arc belongs to a scenario; the result is
				// the first one, or null.
				return mineArc.getMineSegments().stream().findFirst().orElse(null);
			}
		}		
		return null;
	}
	
	@Override
	public void select() {			
		// Changes the current shape in place; the next rebuild loses these settings.
		if (shape instanceof PolylineShape3D) {
			((PolylineShape3D) shape).withHeight(() -> selectHeight);
			((PolylineShape3D) shape).withLineWidth(() -> selectWidth);
			((PolylineShape3D) shape).withLineColor(() -> selectColor);
		} else if (shape instanceof Rail3DShape) {
			((Rail3DShape) shape).withColorRail(() -> selectColor);
			((Rail3DShape) shape).withColorShpal(() -> selectColor);
		}
	}

	@Override
	public void unSelect() {			
		if (shape instanceof PolylineShape3D) {
			((PolylineShape3D) shape).withHeight(() -> baseHeight);
			((PolylineShape3D) shape).withLineWidth(() -> baseWidth);
			((PolylineShape3D) shape).withLineColor(() -> getColor());
		} else if (shape instanceof Rail3DShape) {
			((Rail3DShape) shape).withColorRail(() -> roadColor);
			((Rail3DShape) shape).withColorShpal(() -> colorShpal);
		}
	}

	@Override
	public void setHighlight(Color color) {
		// Only stored: the polyline picks it up through getColor, while rail colours are set only
		// by select and unSelect.
		highlightColor = color;
	}

	@Override
	public void unHighlight() {		
		highlightColor = null;
	}

	@Override
	public LocatableObject getLocation() {
		// An arc has no single location.
		return null;
	}

	@Override
	public AbstractShape getShape() {
		return shape;
	}

	@Override
	public void dispose() {	
		view.removeShape(shape);
		// Listeners are detached before the observables are disposed; the part should not be used
		// after this.
		bendpointsManager.dispose();		
		sourceNodeObservable.removeValueChangeListener(valueChangeListener);
		destNodeObservable.removeValueChangeListener(valueChangeListener);
		xSourceObservable.removeValueChangeListener(valueChangeListener);
		ySourceObservable.removeValueChangeListener(valueChangeListener);
		zSourceObservable.removeValueChangeListener(valueChangeListener);
		xDestObservable.removeValueChangeListener(valueChangeListener);
		yDestObservable.removeValueChangeListener(valueChangeListener);
		zDestObservable.removeValueChangeListener(valueChangeListener);
		mineArcZoneColorObservable.removeValueChangeListener(valueChangeListener);
		minearcTypeObservable.removeValueChangeListener(valueChangeListener);
		
		bendpointsObservable.dispose();
		sourceNodeObservable.dispose();
		destNodeObservable.dispose();
		xSourceObservable.dispose();
		ySourceObservable.dispose();
		zSourceObservable.dispose();
		xDestObservable.dispose();
		yDestObservable.dispose();
		zDestObservable.dispose();
		mineArcZoneColorObservable.dispose();
		minearcTypeObservable.dispose();
	}

	@Override
	public Object getModel() {		
		return mineArc;
	}
}
