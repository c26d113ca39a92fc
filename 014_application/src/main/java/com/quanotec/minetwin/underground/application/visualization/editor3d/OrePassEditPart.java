/*
 * Draws an ore pass in the 3D view as a polycylinder that runs through its inbound mine nodes from
 * highest to lowest, then on to its single outbound node, with a billboard label showing its
 * identifier at the top of that line. Detail lists follow the inbound and outbound node lists of
 * the ore pass held in contentObservable. The two change managers also watch X, Y and Z of each
 * listed node, so any list edit or node move calls initializeShape, which rebuilds the cylinder
 * and label. Selection recolours the cylinder and highlights the edit parts of linked nodes,
 * looked up in the shared figures map.
 */
package com.quanotec.minetwin.underground.application.visualization.editor3d;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes3d.Polycylinder3DShape;
import com.quanotec.animation.shapes.shapes3d.Text3DShape;
import com.quanotec.desktop.binding.ListContentStateChangeEvent;
import com.quanotec.desktop.binding.ListContentsChangeEvent;
import com.quanotec.desktop.binding.ListContentsChangeManager;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.minetwin.application.visualization.editor3d.IEditPart;
import com.quanotec.minetwin.datamodel.DatamodelPackage;
import com.quanotec.minetwin.datamodel.LocatableObject;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.minetwin.underground.datamodel.underground.OrePass;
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

public class OrePassEditPart implements IEditPart {
	private Color selectColor = Color.CYAN;
	/**
	 * Half-transparent magenta, used whenever the part is neither selected nor highlighted;
	 * currentColor starts as this, and unHighlight and unSelect return to it.
	 */
	private Color baseColor = new Color(1f,0f,1f,0.5f);
	/**
	 * The cylinder's colour suppliers read this field, so changing it recolours the existing
	 * cylinder whenever the shape queries its colour, without a rebuild.
	 */
	private Color currentColor = baseColor;

	private Text3DShape selectText;
	private OrePass orePass;

	/**
	 * Colours that select gives to the edit parts of inbound nodes and of the single outbound
	 * node.
	 */
	private Color inboundNodesDependenceColor = Color.GREEN;
	private Color outboundNodeDependenceColor = Color.RED;

//	Исходные данные
	protected IObservableValue<OrePass> contentObservable = new WritableValue<OrePass>();
	/**
	 * This detail list follows whichever ore pass contentObservable holds, so it switches and
	 * fires when that value is set.
	 */
	private IObservableList<MineNode> inboundNodesObservable = EMFProperties.list(DatamodelPackage.Literals.ORE_FLOW_NODE__INBOUND_ORE_FLOW_NODES)
			.observeDetail(contentObservable);
	private IObservableList<MineNode> outboundNodesObservable = EMFProperties.list(DatamodelPackage.Literals.ORE_FLOW_NODE__OUTBOUND_ORE_FLOW_NODES)
			.observeDetail(contentObservable);

	private LWJGL3DSimulationView view;
	//	Визуальные элементы
	private AbstractShape shape;


	private Function<IEditPart, Consumer<com.quanotec.animation.util.MouseEvent<?>>> clickHandler;

	private Map<Object, IEditPart> figures;
	/**
	 * Edit parts recoloured by select, kept so that unSelect can restore them; figures is keyed by
	 * the node objects found in the ore pass lists.
	 */
	private List<IEditPart> highlightedEditParts = new ArrayList<>();

	/**
	 * Besides list changes, this manager is given X, Y and Z of the inbound nodes, so moving a
	 * node reshapes the cylinder; all three listener kinds simply rebuild from the current ore
	 * pass.
	 */
	private ListContentsChangeManager<MineNode> inboundNodesManager = new ListContentsChangeManager<>(inboundNodesObservable)
			.addStructuralFeature(DatamodelPackage.Literals.LOCATABLE_OBJECT__X,
					DatamodelPackage.Literals.LOCATABLE_OBJECT__Y,
					DatamodelPackage.Literals.LOCATABLE_OBJECT__Z)
			.addChildListContentsChangeListeners(l -> {
				initializeShape(contentObservable.getValue());
			})
			.addListContentsChangeListener((final ListContentsChangeEvent<MineNode, ?> event) -> {
				initializeShape(contentObservable.getValue());
			})
			.addListContentStateChangeListener((final ListContentStateChangeEvent<MineNode, ?> event) -> {
				initializeShape(contentObservable.getValue());
			})
			.initialize();

	private ListContentsChangeManager<MineNode> outboundNodesManager = new ListContentsChangeManager<>(outboundNodesObservable)
			.addStructuralFeature(DatamodelPackage.Literals.LOCATABLE_OBJECT__X,
					DatamodelPackage.Literals.LOCATABLE_OBJECT__Y,
					DatamodelPackage.Literals.LOCATABLE_OBJECT__Z)
			.addChildListContentsChangeListeners(l -> {
				initializeShape(contentObservable.getValue());
			})
			.addListContentsChangeListener((final ListContentsChangeEvent<MineNode, ?> event) -> {
				initializeShape(contentObservable.getValue());
			})
			.addListContentStateChangeListener((final ListContentStateChangeEvent<MineNode, ?> event) -> {
				initializeShape(contentObservable.getValue());
			})
			.initialize();

	/**
	 * view is assigned before contentObservable is set, because that setValue is what makes the
	 * detail lists fire, and the resulting initializeShape calls use view.
	 */
	public OrePassEditPart(OrePass orePass, LWJGL3DSimulationView view, Function<IEditPart, Consumer<com.quanotec.animation.util.MouseEvent<?>>> clickHandler, Map<Object, IEditPart> figures) {
		super();
		this.view = view;
		this.orePass = orePass;
		this.clickHandler = clickHandler;
		this.figures = figures;
		// These listeners sit alongside the managers' own, so one list change may rebuild more
		// than once; each rebuild first removes the previous shape, so only the newest stays in
		// the view.
		inboundNodesObservable.addListChangeListener(l -> {
			initializeShape(contentObservable.getValue());
		});
		outboundNodesObservable.addListChangeListener(l -> {
			initializeShape(contentObservable.getValue());
		});
		contentObservable.setValue(orePass);
	}

	private void initializeShape(OrePass orePass) {
		// The old cylinder is removed before the early returns, so a null ore pass, or one with no
		// usable nodes, leaves no cylinder in the view.
		view.removeShape(this.shape);

		if (orePass == null)
			return;

		List<Point> points = new ArrayList<>();
		List<Double> zCoords = new ArrayList<>();

		// Only MineNode entries supply coordinates here; other flow node types in the list are
		// skipped.
		List<MineNode> mineNodes = new ArrayList<>(orePass.getInboundOreFlowNodes().stream()
				.filter(MineNode.class::isInstance)
				.map(MineNode.class::cast)
				.toList());
		// inbound nodes from top to bottom
		mineNodes.sort((o1,o2)-> Double.compare(o1.getZ(),o2.getZ())*-1);
		for (MineNode m : mineNodes){
			points.add(new Point(m.getX(), m.getY()));
			zCoords.add(m.getZ());
		}

		// The outbound end is added only when there is exactly one outbound node and it is a
		// MineNode; with none or several, the cylinder ends at the lowest inbound node.
		if (orePass.getOutboundOreFlowNodes().size() == 1) {
			List<MineNode> outboundNodes = new ArrayList<>(orePass.getOutboundOreFlowNodes().stream()
					.filter(MineNode.class::isInstance)
					.map(MineNode.class::cast)
					.toList());
			if (!outboundNodes.isEmpty()) {
				points.add(new Point(outboundNodes.getFirst().getX(), outboundNodes.getFirst().getY()));
				zCoords.add(outboundNodes.getFirst().getZ());
			}

		}

		// a single point is extended upwards so the cylinder has a length
		if(points.size()<2) {
			if(points.isEmpty()) return;
			points.add(points.get(0).getCopy());
			// For one node at Z -200 the copy gets Z -190, giving a 10-unit vertical stub at the
			// same X and Y.
			zCoords.add(zCoords.get(0) + 10.0);
		}

		Polyline polyline = new Polyline(points);

		// polyline and zCoords are new for each rebuild, so the suppliers keep returning this
		// rebuild's geometry; only the colour follows later changes to currentColor.
		Polycylinder3DShape polycylinder = new Polycylinder3DShape(() -> true,
				() -> polyline,
				() -> zCoords,
				() -> currentColor,
				() -> currentColor,
				() -> 6.0
		);

		// The handler factory receives this edit part, so clicks on the cylinder are reported for
		// this part.
		polycylinder.withClickHandler(clickHandler.apply(this));
		this.shape = polycylinder;

		view.addShape(polycylinder);
		// zCoords has at least two entries here, so get() cannot fail; for Z values 100, 80 and 50
		// the label sits at 100.
		double maxZ = zCoords.stream().max(Double::compare).get();

		// The label is replaced on each rebuild along with the cylinder; its X and Y come from the
		// ore pass's own position plus offsets, and only its height comes from the nodes.
		view.removeShape(selectText);
		selectText = new Text3DShape(
				() -> orePass.isVisible(),
				() -> new Point(orePass.getX()+orePass.getOffsetX(), orePass.getY()+orePass.getOffsetY()),
				() -> orePass.getIdentifier(),
				() -> orePass.getColor(),
				() -> orePass.getFontSize(),
				AbstractShape.HorizontalAlignment.LEFT,
				AbstractShape.VerticalAlignment.MIDDLE,
				() -> maxZ
		);
		selectText.withBilldoard(() -> true);
		selectText.withBackgroundColor(() -> new Color(0.566f, 0.566f, 0.566f, 0.3f));
		view.addShape(selectText);


		view.updateView();
	}

	@Override
	public void setHighlight(Color color) {
		// Only the colour field changes, so highlighting neither rebuilds nor moves the shape.
		this.currentColor = color;
	}

	@Override
	public void unHighlight() {
		this.currentColor = baseColor;
	}

	public void select(){
		currentColor = selectColor;

		// As in initializeShape, an outbound node counts as linked only when it is the sole one;
		// nodes without an edit part in figures are skipped.
		if (orePass.getOutboundOreFlowNodes().size()==1){
			if (figures.containsKey(orePass.getOutboundOreFlowNodes().getFirst())){
				IEditPart editPart = figures.get(orePass.getOutboundOreFlowNodes().getFirst());
				editPart.setHighlight(outboundNodeDependenceColor);
				highlightedEditParts.add(editPart);
			}
		}
		// Every inbound entry is looked up, not only MineNode ones, so any flow node that has an
		// edit part gets highlighted.
		for (Object node:orePass.getInboundOreFlowNodes()){
			if (figures.containsKey(node)){
				IEditPart editPart = figures.get(node);
				editPart.setHighlight(inboundNodesDependenceColor);
				highlightedEditParts.add(editPart);
			}
		}
	}

	/**
	 * The nodes highlighted by select are un-highlighted, even if their links were removed since.
	 */
	public void unSelect(){
		currentColor = baseColor;
		for (IEditPart editPart : highlightedEditParts){
			editPart.unHighlight();
		}
		// Clearing makes a second unSelect leave the nodes alone and lets the next select start a
		// fresh record.
		highlightedEditParts.clear();
	}

	public void dispose() {
		// The detail lists and managers are disposed before contentObservable, the master value
		// they follow.
		inboundNodesObservable.dispose();
		outboundNodesObservable.dispose();
		inboundNodesManager.dispose();
		outboundNodesManager.dispose();
		contentObservable.dispose();
	}

	public Object getModel() {
		return contentObservable.getValue();
	}

	public AbstractShape getShape() {
		return shape;
	}

	/**
	 * Returns the ore pass given to the constructor; within this class, contentObservable is set
	 * only there, so this matches getModel.
	 */
	public LocatableObject getLocation() {
		return orePass;
	}

}
