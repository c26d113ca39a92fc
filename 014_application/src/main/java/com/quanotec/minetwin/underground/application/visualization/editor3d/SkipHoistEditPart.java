/*
 * Draws a skip hoist in the 3D view as a red vertical cylinder that rises from the hoist's
 * position towards its inbound node. Detail observables follow the hoist's X, Y, Z and inbound
 * list through the inherited contentObservable, and the first inbound node's X, Y, Z through
 * contentInboundObservable. Any change calls initializeShape, which removes and rebuilds the
 * cylinder. Both constructors delegate to the superclass and then call init, which attaches
 * listeners before setting the hoist, so those listeners build the first shape.
 */
package com.quanotec.minetwin.underground.application.visualization.editor3d;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes3d.Object3DShape;
import com.quanotec.animation.shapes.shapes3d.Polycylinder3DShape;
import com.quanotec.animation.util.MouseEvent;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.minetwin.application.visualization.editor3d.IEditPart;
import com.quanotec.minetwin.application.visualization.editor3d.OreFlowNodeEditPart;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.LocatableObject;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.OreFlowNode;
import com.quanotec.minetwin.underground.datamodel.underground.SkipHoist;
import com.quanotec.platform.animation.lwjgl3d.LWJGL3DSimulationView;
import com.quanotec.utils.Colors;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.emf.databinding.EMFProperties;

public class SkipHoistEditPart extends OreFlowNodeEditPart<SkipHoist> {


	private AbstractShape shape;

	//	Исходные данные
	protected IObservableValue<OreFlowNode> contentInboundObservable = new WritableValue<OreFlowNode>();

	/**
	 * These fields are initialised after the superclass constructor returns, so they start out
	 * observing whatever contentObservable holds at that point.
	 */
	private IObservableValue<Double> xObservable = EMFProperties.value(DatamodelPackage.Literals.LOCATABLE_OBJECT__X).observeDetail(contentObservable);
	private IObservableValue<Double> yObservable = EMFProperties.value(DatamodelPackage.Literals.LOCATABLE_OBJECT__Y).observeDetail(contentObservable);
	private IObservableValue<Double> zObservable = EMFProperties.value(DatamodelPackage.Literals.LOCATABLE_OBJECT__Z).observeDetail(contentObservable);
	private IObservableList<MineNode> inboundNodesObservable = EMFProperties.list(DatamodelPackage.Literals.ORE_FLOW_NODE__INBOUND_ORE_FLOW_NODES)
			.observeDetail(contentObservable);

	/**
	 * These three follow whichever node contentInboundObservable holds, the hoist's first inbound
	 * node, so moving that node resizes the shaft.
	 */
	private IObservableValue<Double> xObservableIn = EMFProperties.value(DatamodelPackage.Literals.LOCATABLE_OBJECT__X).observeDetail(contentInboundObservable);
	private IObservableValue<Double> yObservableIn = EMFProperties.value(DatamodelPackage.Literals.LOCATABLE_OBJECT__Y).observeDetail(contentInboundObservable);
	private IObservableValue<Double> zObservableIn = EMFProperties.value(DatamodelPackage.Literals.LOCATABLE_OBJECT__Z).observeDetail(contentInboundObservable);

	/**
	 * One listener shared by all six coordinate observables; it ignores the event and rebuilds
	 * from the current hoist.
	 */
	private IValueChangeListener<Object> valueChangeListener = event -> {
		initializeShape(contentObservable.getValue());
	};
	public SkipHoistEditPart(
			SkipHoist locatableObject,
			Object3DShape object3dShape,
			float scale,
			LWJGL3DSimulationView view,
			Color color,
			Function<IEditPart,
					Consumer<MouseEvent<?>>> clickHandler,
			Map<Object, IEditPart> figures) {
		super(locatableObject, object3dShape, scale, view, color, clickHandler, figures);
		init(locatableObject);
	}
	public SkipHoistEditPart(SkipHoist locatableObject, LWJGL3DSimulationView view, Color color, Function<IEditPart, Consumer<MouseEvent<?>>> clickHandler, Map<Object, IEditPart> figures) {
		super(locatableObject, view, color, clickHandler, figures);
		init(locatableObject);
	}
	private void init(SkipHoist locatableObject){
		// Clearing first makes the final setValue a change from null, so the listeners attached
		// below fire, build the first shape and pick the inbound node.
		contentObservable.setValue(null);
		// On a list change the shaft is rebuilt and contentInboundObservable is pointed at the new
		// first inbound node; if the list becomes empty, the old node is kept.
		inboundNodesObservable.addListChangeListener(l -> {
			SkipHoist skipHoist = contentObservable.getValue();
			initializeShape(skipHoist);
			if (skipHoist!=null) {
				if (!skipHoist.getInboundOreFlowNodes().isEmpty()) {
					contentInboundObservable.setValue(skipHoist.getInboundOreFlowNodes().getFirst());
				}
			}
		});
		xObservable.addValueChangeListener(valueChangeListener);
		yObservable.addValueChangeListener(valueChangeListener);
		zObservable.addValueChangeListener(valueChangeListener);
		xObservableIn.addValueChangeListener(valueChangeListener);
		yObservableIn.addValueChangeListener(valueChangeListener);
		zObservableIn.addValueChangeListener(valueChangeListener);

		SkipHoist skipHoist = contentObservable.getValue();
		if (skipHoist!=null) {
			if (!skipHoist.getInboundOreFlowNodes().isEmpty()) {
				contentInboundObservable.setValue(locatableObject.getInboundOreFlowNodes().getFirst());
			}
		}
		// Setting the hoist fires the list and coordinate listeners, each of which rebuilds, so
		// the cylinder may be built several times in a row; each rebuild removes the last one.
		contentObservable.setValue(locatableObject);
	}
	private void initializeShape(SkipHoist skipHoist) {
		// Removal comes first, so the previous cylinder is gone even when skipHoist is null.
		view.removeShape(this.shape);
		if (skipHoist == null)
			return;
		List<Point> points = new ArrayList<Point>();
		List<Double> zcoords = new ArrayList<Double>();
		points.add(new Point(skipHoist.getX(), skipHoist.getY()));
		zcoords.add(skipHoist.getZ());

		// vertical shaft from the hoist up to just below its inbound node
		if (skipHoist.getInboundOreFlowNodes().size()==1){
			ArrayList<LocatableObject> inboundNodes = new ArrayList<>(skipHoist.getInboundOreFlowNodes().stream()
					.filter(LocatableObject.class::isInstance)
					.map(LocatableObject.class::cast)
					.toList());
			points.add(new Point(points.getFirst().getX(), points.getFirst().getY()));
			// The top stops 10 below the inbound node: a hoist at Z -500 with its inbound node at
			// Z -100 gives a shaft from -500 to -110; with zero or several inbound nodes this step
			// is skipped.
			zcoords.add(inboundNodes.getFirst().getZ() -10 );
		}

		// Without a single inbound node only the hoist point exists, so it gets a 10-unit stub
		// upward, for example from Z -500 to -490.
		if(points.size()<2) {
			if(points.isEmpty()) return;
			points.add(points.get(0).getCopy());
			zcoords.add(zcoords.get(0) + 10.0);
		}
		Polyline polyline = new Polyline(points);

		// Both colour suppliers return a fixed red, so setting a highlight colour does not
		// recolour this cylinder.
		Polycylinder3DShape polycylinder = new Polycylinder3DShape(() -> true,
				() -> polyline,
				() -> zcoords,
				() -> Colors.red,
				() -> Colors.red,
				() -> 12.0
		);
		this.shape = polycylinder;
		view.addShape(polycylinder);
	}

	@Override
	public void dispose() {
		// The superclass releases its resources first; contentInboundObservable is then disposed
		// after the three observables that follow it.
		super.dispose();
		xObservable.dispose();
		yObservable.dispose();
		zObservable.dispose();
		xObservableIn.dispose();
		yObservableIn.dispose();
		zObservableIn.dispose();
		inboundNodesObservable.dispose();
		contentInboundObservable.dispose();
	}
}
