/*
 * Shows a layout polyline as a raised 3D line in the view, and adds it as soon as the part is
 * built. The shape reads visibility, points, width, colour and heights through suppliers, so each
 * read follows the current model. Highlight, select and their undo all swap the same line-colour
 * supplier, so the latest call wins. dispose takes the shape out of the view again.
 */
package com.quanotec.minetwin.application.visualization.editor3d;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.animation.shapes.shapes3d.PolylineShape3D;
import com.quanotec.animation.util.MouseEvent;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.minetwin.application.utils.LayoutPolyline3DCoordinates;
import com.quanotec.minetwin.datamodel.Bendpoint;
import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.datamodel.LayoutPolyline;
import com.quanotec.minetwin.datamodel.LocatableObject;
import com.quanotec.platform.animation.lwjgl3d.LWJGL3DSimulationView;
import com.quanotec.utils.Colors;

import java.awt.Color;
import java.util.function.Consumer;
import java.util.function.Function;

public class LayoutPolylineEditPart implements IEditPart {
	
	private static final Color SELECT_COLOR = Color.CYAN;
	/**
	 * Fixed height given to the line through withHeight.
	 */
	private static final double HEIGHT = 0.25D;
	
	private final LayoutPolyline layoutPolyline;
	private final LWJGL3DSimulationView view;
	private final PolylineShape3D shape;

	public LayoutPolylineEditPart(
			LayoutPolyline layoutPolyline,
			LWJGL3DSimulationView view, 
			Function<IEditPart, Consumer<MouseEvent<?>>> clickHandler
			) {
		this.layoutPolyline = layoutPolyline;
		this.view = view;
		
		this.shape = new PolylineShape3D(
				new PolylineShape(
						() -> {
							// Visible only when the polyline belongs to a layer and that layer is
							// visible, so a polyline with no layer is hidden.
							LayoutLayer owningLayer = layoutPolyline.getLayoutLayer();
							if (owningLayer != null && owningLayer.isVisible()) {
								return true;
							}
							return false;
						}, 
						() -> new Polyline(
								layoutPolyline.getBendpoints().stream().map(bp -> new Point(bp.getX(), bp.getY())).toList()
								), 
						this::getColor, 
						() -> layoutPolyline.getWidth(), 
						() -> AbstractShape.ArrowPresence.NONE, 
						() -> 0D
						)
				);
		
		this.shape.withCoordinatesZ(() -> LayoutPolyline3DCoordinates.getZCoordinates(layoutPolyline));
		// Begin and end heights come from the first and last bendpoints.
		this.shape.withBeginZ(() -> layoutPolyline.getBendpoints().getFirst().getZ());
		this.shape.withEndZ(() -> layoutPolyline.getBendpoints().getLast().getZ());
		
		this.shape.withHeight(() -> HEIGHT);
		
		if (clickHandler != null) {
			// The factory gets this part, so the handler can tell which part was clicked.
			this.shape.withClickHandler(clickHandler.apply(this));
		}
		
		view.addShape(shape);
	}
	
	private Color getColor() {
		// Falls back to green when the polyline has no colour of its own.
		return layoutPolyline.getColor() != null ? layoutPolyline.getColor() : Colors.GREEN;
	}

	@Override
	public void setHighlight(Color color) {
		this.shape.withLineColor(() -> color);
	}

	@Override
	public void unHighlight() {
		this.shape.withLineColor(this::getColor);
	}

	@Override
	public void select() {
		this.shape.withLineColor(() -> SELECT_COLOR);
	}

	@Override
	public void unSelect() {
		// unHighlight and unSelect both restore the model colour, so each one also ends the other.
		this.shape.withLineColor(this::getColor);
	}

	@Override
	public void dispose() {
		view.removeShape(shape);
	}

	@Override
	public Object getModel() {
		return layoutPolyline;
	}

	@Override
	public AbstractShape getShape() {
		return shape;
	}

	@Override
	public LocatableObject getLocation() {
		// A polyline has no single location.
		return null;
	}
}
