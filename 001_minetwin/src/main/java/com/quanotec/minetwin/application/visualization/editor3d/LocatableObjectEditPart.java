/*
 * Shows a locatable model object as a 3D body at the object's X, Y and Z, and adds it to the view
 * in the constructor. Position, colour and scale reach the shape through suppliers. The colour
 * supplier reads the shared currentColor field, which highlight and selection both write, so the
 * latest call wins. select also puts a label with the object's identifier above the body; unSelect
 * and dispose remove it.
 */
package com.quanotec.minetwin.application.visualization.editor3d;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes3d.Object3DShape;
import com.quanotec.animation.shapes.shapes3d.Text3DShape;
import com.quanotec.animation.util.MouseEvent;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.geometry3d.Point3D;
import com.quanotec.minetwin.datamodel.IdentifiedObject;
import com.quanotec.minetwin.datamodel.LocatableObject;
import com.quanotec.platform.animation.lwjgl3d.LWJGL3DSimulationView;

import java.awt.Color;
import java.util.function.Consumer;
import java.util.function.Function;

public class LocatableObjectEditPart<T extends LocatableObject> implements IEditPart {
	
	protected T locatableObject;
	protected LWJGL3DSimulationView view;
	protected Object3DShape object3dShape;
	protected Point3D scale = new Point3D(15, 15, 15);
	protected Text3DShape selectText;
	protected Color selectColor = Color.CYAN;	
	protected Color baseColor;
	/**
	 * baseColor is still null when this field is set; the constructor then assigns both fields.
	 */
	protected Color currentColor = baseColor;
	
	public LocatableObjectEditPart(			
			T locatableObject, 
			Object3DShape object3dShape,
			float scale,
			LWJGL3DSimulationView view,
			Color color,
			Function<IEditPart, Consumer<MouseEvent<?>>> clickHandler
			) {
		
		this.locatableObject = locatableObject;
		this.view = view;
		this.baseColor = color;
		this.currentColor = color;
		this.object3dShape = object3dShape;
		object3dShape.withPoint(() -> new Point3D(
				locatableObject.getX(),
				locatableObject.getY(),
				locatableObject.getZ()
				));
		object3dShape.withColor(() -> currentColor);
		// The float scale applies evenly to all three axes, so 15 gives (15, 15, 15).
		object3dShape.withScale(() -> new Point3D(scale, scale, scale));
		// apply is called here with no null check, so clickHandler must not be null.
		object3dShape.withClickHandler(clickHandler.apply(this));
		view.addShape(object3dShape);
	}
	
	public LocatableObjectEditPart(			
			T locatableObject, 
			LWJGL3DSimulationView view,
			Color color,
			Function<IEditPart, Consumer<MouseEvent<?>>> clickHandler
			) {
		// The default body is the standard parallelepiped at scale 15.
		this(locatableObject, Object3DShape.StandardShapes.PARALLELEPIPED.get(), 15, view, color, clickHandler);
	}

	@Override
	public void setHighlight(Color color) {
		// This replaces the select colour too, until unHighlight or unSelect resets it.
		currentColor = color;
	}

	@Override
	public void unHighlight() {
		currentColor = baseColor;		
	}
	
	@Override
	public void select() {
		currentColor = selectColor;		
		if (object3dShape != null) {						
			// Drops any earlier label, so that selecting twice does not stack two labels.
			view.removeShape(selectText);
			String gtext = "";
			// The label shows the identifier only for identified objects, followed by a newline in
			// every case.
			if (locatableObject instanceof IdentifiedObject) {
				IdentifiedObject identifiedObject = (IdentifiedObject) locatableObject;
				gtext += identifiedObject.getIdentifier();
			}
			gtext += "\n";
			// Copied into a final local so the text supplier can capture it.
			String g = gtext;
			// The label follows the object's X and Y and sits 5 units above the body's top, so a
			// body at z 10 with real height 15 puts it at 30.
			selectText = new Text3DShape(
					() -> true, 
					() -> new Point(locatableObject.getX(), locatableObject.getY()), 
					() -> g, 
					() -> Color.BLACK, 
					() -> 10, 
					AbstractShape.HorizontalAlignment.CENTER, 
					AbstractShape.VerticalAlignment.MIDDLE, 
					() -> object3dShape.getPoint().getZ() + object3dShape.getRealHeght() + 5
					);
			selectText.withBilldoard(() -> true);
			selectText.withBackgroundColor(() -> new Color(0.566f, 0.566f, 0.566f, 0.3f));
			view.addShape(selectText);
			// Redraws so the new label shows at once.
			view.updateView();
		}
	}

	@Override
	public void unSelect() {	
		// This also clears any highlight, because it restores the base colour.
		currentColor = baseColor;
		if (object3dShape != null) {						
			view.removeShape(selectText);
			view.updateView();
		}
	}

	@Override
	public LocatableObject getLocation() {
		return locatableObject;
	}

	@Override
	public void dispose() {
		view.removeShape(object3dShape);
		// The label is removed as well, in case the part is still selected.
		view.removeShape(selectText);
	}

	@Override
	public AbstractShape getShape() {
		return object3dShape;
	}

	@Override
	public Object getModel() {
		return locatableObject;
	}	
}
