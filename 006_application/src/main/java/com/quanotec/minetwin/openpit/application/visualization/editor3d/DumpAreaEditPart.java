/*
 * Shows a dump area as an editable cone in a 3D view and, when the dump area is also a
 * LabelObject, as a billboard text label floating above it. The constructor gives the cone
 * suppliers for position, color and scale, so moving the dump area or changing the highlight field
 * shows on the next redraw without re-adding the shape. Selection swaps the cone's color supplier,
 * while highlighting only changes the field that the normal supplier reads. dispose removes both
 * the cone and the label from the view.
 */
package com.quanotec.minetwin.openpit.application.visualization.editor3d;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes3d.Object3DShape;
import com.quanotec.animation.shapes.shapes3d.Text3DShape;
import com.quanotec.animation.util.MouseEvent;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.geometry3d.Point3D;
import com.quanotec.minetwin.application.visualization.editor3d.IEditPart;
import com.quanotec.minetwin.datamodel.LabelObject;
import com.quanotec.minetwin.datamodel.LocatableObject;
import com.quanotec.minetwin.openpit.datamodel.openpit.DumpArea;
import com.quanotec.platform.animation.lwjgl3d.LWJGL3DSimulationView;

import java.awt.Color;
import java.util.function.Consumer;
import java.util.function.Function;

public class DumpAreaEditPart implements IEditPart {
	
	private DumpArea dumpArea;
	private LWJGL3DSimulationView view;
	private Object3DShape object3dShape;
	/**
	 * The scale supplier returns this single instance, which makes the cone 50 units in each axis.
	 */
	private Point3D scale = new Point3D(50, 50, 50);
	private Text3DShape selectText;
	private Color selecColor = Color.CYAN;
	
	/**
	 * Null means no highlight, and getColor then falls back to baseColor.
	 */
	private Color highlightColor = null;

	private Color baseColor = Color.MAGENTA;

	public DumpAreaEditPart(DumpArea dumpArea, LWJGL3DSimulationView view, Function<IEditPart, Consumer<MouseEvent<?>>> clickHandler) {
		this.dumpArea =  dumpArea;
		this.view = view;		
		
		object3dShape = Object3DShape.StandardShapes.CONE.get();
		object3dShape.withPoint(() -> new Point3D(dumpArea.getX(), dumpArea.getY(), dumpArea.getZ()));
		object3dShape.withColor(() -> getColor());
		object3dShape.withScale(() -> scale);
		// The factory receives this edit part, so the handler it builds can tell which part was
		// clicked.
		object3dShape.withClickHandler(clickHandler.apply(this));
		view.addShape(object3dShape);
		// This must follow the assignment of object3dShape: createLabel does nothing while it is
		// null, and the label height reads the cone's point and height.
		createLabel();
	}
	
	private Color getColor() {
		if (highlightColor != null) return highlightColor;
		
		return baseColor;
	}

	@Override
	public void setHighlight(Color color) {
		this.highlightColor = color;
	}
	
	@Override
	public void unHighlight() {
		this.highlightColor = null;
	}

	private void createLabel() {
		if (object3dShape != null && dumpArea instanceof LabelObject) {
			LabelObject l = (LabelObject) dumpArea;
			// Removing the previous label first stops repeated calls, such as those from unSelect,
			// from stacking labels. On the first call selectText is still null.
			view.removeShape(selectText);
			// The label's x and y are the dump area's x and y shifted by the label offsets. Its z
			// is the cone's z plus the cone's height plus offsetZ, so a zero offset puts the text
			// at the tip of the cone.
			selectText = new Text3DShape(() -> l.isVisible(),
					() -> new Point(dumpArea.getX() + l.getOffsetX(), dumpArea.getY() + l.getOffsetY()), 
					() -> dumpArea.getIdentifier(), 
					() -> l.getColor(), 
					() -> l.getFontSize(), 
					AbstractShape.HorizontalAlignment.LEFT, 
					AbstractShape.VerticalAlignment.MIDDLE,
					() -> object3dShape.getPoint().getZ() + object3dShape.getRealHeght() + l.getOffsetZ());
			selectText.withBilldoard(() -> true);
			selectText.withBackgroundColor(() -> new Color(0.566f, 0.566f, 0.566f, 0.300f));
			view.addShape(selectText);
			view.updateView();
		}
	}
	
	@Override
	public void select() {
		if (object3dShape != null) {
			// This replaces the color supplier built in the constructor, so while selected the
			// highlight color does not affect the cone; unSelect puts it back.
			object3dShape.withColor(() -> selecColor);
		}		
	}

	@Override
	public void unSelect() {
		if (object3dShape != null) {
			// The label is rebuilt on every unSelect, which replaces the old one through the
			// remove in createLabel.
			createLabel();
			// This restores the supplier that reads getColor, so a highlight set while the part
			// was selected now becomes visible.
			object3dShape.withColor(() -> getColor());
		}
	}

	@Override
	public LocatableObject getLocation() {
		return dumpArea;
	}

	@Override
	public AbstractShape getShape() {
		return object3dShape;
	}

	@Override
	public void dispose() {
		// Both shapes are removed, but the edit part keeps its references, so a later select or
		// unSelect would still act on the detached cone.
		view.removeShape(object3dShape);
		view.removeShape(selectText);
	}

	@Override
	public Object getModel() {
		return dumpArea;
	}

}
