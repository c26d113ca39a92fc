/*
 * Shows a mine node in the 3D view as a ball that the constructor adds to the view and dispose
 * removes. The ball's position and color are given to the shape as suppliers rather than fixed
 * values, so it picks up the node's current coordinates and the current value of currentColor when
 * it asks for them. Highlighting changes both color and scale, while selecting changes only color.
 */
package com.quanotec.minetwin.application.visualization.editor3d;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes3d.Object3DShape;
import com.quanotec.animation.shapes.shapes3d.Text3DShape;
import com.quanotec.animation.util.MouseEvent;
import com.quanotec.geometry.geometry3d.Point3D;
import com.quanotec.minetwin.datamodel.LocatableObject;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.platform.animation.lwjgl3d.LWJGL3DSimulationView;

import java.util.function.Consumer;
import java.util.function.Function;

public class MineNodeEditPart implements IEditPart {
	
	private com.quanotec.minetwin.datamodel.MineNode mineNode;

	private Object3DShape circle3dShape;
	private LWJGL3DSimulationView view;
	private Text3DShape selectText;
	private java.awt.Color selecColor = java.awt.Color.CYAN;
	private java.awt.Color baseColor = java.awt.Color.BLUE;
	/**
	 * Highlight, unHighlight, select and unSelect all write this one field, so the last call wins.
	 * For example, unSelect after setHighlight turns the ball blue again while it keeps the 3x
	 * highlight scale.
	 */
	private java.awt.Color currentColor = baseColor;
	private Point3D position = new Point3D(0, 0, 0);
	private java.awt.Color highlightColor = null;
	private Point3D baseScale = new Point3D(1, 1, 1);
	private Point3D hightlightScale = new Point3D(3, 3, 3);

	public MineNodeEditPart(MineNode mineNode, LWJGL3DSimulationView view, Function<IEditPart, Consumer<MouseEvent<?>>> clickHandler ) {
		this.mineNode = mineNode;
		this.view = view;
		this.circle3dShape = Object3DShape.StandardShapes.BALL.get();
		// The node's coordinates are re-read into position on every call, so a moved node is drawn
		// at its new place without re-adding the shape.
		circle3dShape.withPoint(() -> {
			position = new Point3D(mineNode.getX(), mineNode.getY(), mineNode.getZ());
			return this.position;
		});
		circle3dShape.withColor(() -> currentColor);
		// The handler factory is given this part, so a click on the ball can be traced back to
		// this node.
		circle3dShape.withClickHandler(clickHandler.apply(this));
		view.addShape(circle3dShape);
	}

	@Override
	public void setHighlight(java.awt.Color color) {
		this.currentColor = color;
		// Scale goes from the base (1,1,1) to (3,3,3), which triples the ball's size until
		// unHighlight restores it.
		circle3dShape.withScale(() ->hightlightScale);
	}

	@Override
	public void unHighlight() {
		this.currentColor = baseColor;
		circle3dShape.withScale(() ->baseScale);
		
	}

	@Override
	public void select() {		
		currentColor = selecColor;
		
	}

	@Override
	public void unSelect() {
		currentColor = baseColor;
		
	}
	
	@Override
	public LocatableObject getLocation() {
		return mineNode;
	}

	@Override
	public AbstractShape getShape() {
		return circle3dShape;
	}

	@Override
	public Object getModel() {
		return mineNode;
	}

	@Override
	public void dispose() {
		view.removeShape(circle3dShape);
		view.removeShape(selectText);
		
	}

}
