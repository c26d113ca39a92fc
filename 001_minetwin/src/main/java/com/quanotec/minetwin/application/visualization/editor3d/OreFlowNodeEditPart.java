/*
 * Extends LocatableObjectEditPart for ore flow nodes. For nodes that are LabelObjects it adds a
 * camera-facing label above the model. On selection it highlights the edit parts of connected
 * nodes, found in a shared map from model object to edit part: a single outbound node in red and
 * each inbound node in green. The node is held in a WritableValue so EMF list observables follow
 * its inbound and outbound lists. unSelect restores the base color and unhighlights exactly the
 * parts that select highlighted.
 */
package com.quanotec.minetwin.application.visualization.editor3d;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes3d.Object3DShape;
import com.quanotec.animation.shapes.shapes3d.Text3DShape;
import com.quanotec.animation.util.MouseEvent;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.LabelObject;
import com.quanotec.minetwin.datamodel.LocatableObject;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.datamodel.OreFlowNode;
import com.quanotec.platform.animation.lwjgl3d.LWJGL3DSimulationView;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.emf.databinding.EMFProperties;

public class OreFlowNodeEditPart<T extends OreFlowNode & LocatableObject> extends LocatableObjectEditPart<T> {

	private java.awt.Color inboundNodesDependenceColor = java.awt.Color.GREEN;
	private java.awt.Color outboundNodeDependenceColor = java.awt.Color.RED;
	protected IObservableValue<T> contentObservable = new WritableValue<>();
	
	private IObservableList<MineNode> inboundNodesObservable = EMFProperties.list(DatamodelPackage.Literals.ORE_FLOW_NODE__INBOUND_ORE_FLOW_NODES).observeDetail(contentObservable);
	private IObservableList<MineNode> outboundNodesObservable = EMFProperties.list(DatamodelPackage.Literals.ORE_FLOW_NODE__OUTBOUND_ORE_FLOW_NODES).observeDetail(contentObservable);
	/**
	 * The map is supplied by the caller and keyed by model object. Connected nodes that have no
	 * entry are simply not highlighted.
	 */
	private Map<Object, IEditPart> figures;
	/**
	 * This records the parts that select changed, so unSelect can undo exactly those.
	 */
	private List<IEditPart> highlightedEditParts = new ArrayList<>();

	public OreFlowNodeEditPart(T locatableObject, Object3DShape model3dShape, float scale,
			LWJGL3DSimulationView view,
			java.awt.Color baseColor, 
			Function<IEditPart, Consumer<MouseEvent<?>>> clickHandler, 
			Map<Object, IEditPart> figures) {
		super(locatableObject, model3dShape, scale, view, baseColor, clickHandler);
		
		this.figures = figures;
		contentObservable.setValue(locatableObject);
		
		createLabel();
	}
	
	public OreFlowNodeEditPart(T locatableObject,
			LWJGL3DSimulationView view,
			java.awt.Color baseColor, 
			Function<IEditPart, Consumer<MouseEvent<?>>> clickHandler, 
			Map<Object, IEditPart> figures) {
		super(locatableObject, view, baseColor, clickHandler);
		
		this.figures = figures;
		contentObservable.setValue(locatableObject);
		
		createLabel();
	}
	
	private void createLabel() {
		// The label's height is derived from the 3D shape, so without a shape no label is made.
		if(this.object3dShape == null) return;
		OreFlowNode oreFlowNode = this.locatableObject;
		if(oreFlowNode instanceof LabelObject) {
			LabelObject l = (LabelObject) oreFlowNode;
			// Any label already in the view under selectText is removed before it is replaced, so
			// the same node does not end up with two labels.
			view.removeShape(selectText);
			// The label sits at the node's x and y plus the label offsets. Its z is the shape's z
			// plus its real height plus offsetZ, for example 10 + 2 + 1 = 13, which puts the text
			// above the model.
			this.selectText = new Text3DShape(() -> l.isVisible(), 
					() -> new Point(((LocatableObject)locatableObject).getX()+l.getOffsetX(), ((LocatableObject)locatableObject).getY()+l.getOffsetY()), 
					() -> ((OreFlowNode)locatableObject).getIdentifier(), 
					() -> l.getColor(), 
					() -> l.getFontSize(), 
					AbstractShape.HorizontalAlignment.LEFT, 
					AbstractShape.VerticalAlignment.MIDDLE, 
					()-> object3dShape.getPoint().getZ() + object3dShape.getRealHeght() + l.getOffsetZ());
			selectText.withBilldoard(() -> true);
			selectText.withBackgroundColor(() -> new Color(0.566f, 0.566f, 0.566f, 0.3f));
			view.addShape(selectText);
			view.updateView();
		}
	}
	
	
	@Override
	public void select() {
		currentColor = selectColor;
		// The outbound node is highlighted only when there is exactly one. With zero, or with two
		// or more, no outbound highlight is applied.
		if (outboundNodesObservable.size() == 1 && figures.containsKey(outboundNodesObservable.getFirst())) {
			IEditPart editPart = figures.get(outboundNodesObservable.getFirst());
			editPart.setHighlight(outboundNodeDependenceColor);
			highlightedEditParts.add(editPart);
		}
		for (OreFlowNode mineNode : inboundNodesObservable) {
			if (figures.containsKey(mineNode)) {
				IEditPart editPart = figures.get(mineNode);
				editPart.setHighlight(inboundNodesDependenceColor);
				highlightedEditParts.add(editPart);
			}
		};
	}

	@Override
	public void unSelect() {
		currentColor = baseColor;
		// The edit parts highlighted at select time are cleared, so highlights do not outlive
		// links removed in between.
		for (IEditPart editPart : highlightedEditParts) {
			editPart.unHighlight();
		}
		highlightedEditParts.clear();
		
	}

}
