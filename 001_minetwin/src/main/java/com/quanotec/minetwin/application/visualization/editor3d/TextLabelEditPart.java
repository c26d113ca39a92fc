/*
 * Shows a TextLabel as a centered, camera-facing text with a translucent gray background.
 * Visibility, position, text, color, size and height all come from suppliers, so edits to the
 * label appear without rebuilding the shape. Highlight and selection do nothing, and dispose
 * removes the shape from the view.
 */
package com.quanotec.minetwin.application.visualization.editor3d;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes3d.Text3DShape;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.datamodel.LayoutLayer;
import com.quanotec.minetwin.datamodel.LocatableObject;
import com.quanotec.minetwin.datamodel.TextLabel;
import com.quanotec.platform.animation.lwjgl3d.LWJGL3DSimulationView;

import java.awt.Color;

public class TextLabelEditPart implements IEditPart {

	private TextLabel textLabel;
	private Text3DShape text3dShape;
	private LWJGL3DSimulationView view;

	public TextLabelEditPart(TextLabel textLabel, LWJGL3DSimulationView view) {
		this.textLabel = textLabel;
		this.view = view;
		this.text3dShape = new Text3DShape(
				() -> {
					LayoutLayer layer = textLabel.getLayoutLayer();
					if (layer != null) {
						if (!layer.isVisible()) {
							return false;
						}
					}
					return true;
				},
				() -> new Point(textLabel.getX(), textLabel.getY()), 
				() -> textLabel.getText() + "\n",
				() -> textLabel.getColor(), 
				() -> textLabel.getFontSize(),
				AbstractShape.HorizontalAlignment.CENTER, 
				AbstractShape.VerticalAlignment.MIDDLE, 
				() -> textLabel.getZ());
		// The text turns to face the camera and gets the same translucent gray background used for
		// ore flow node labels.
		text3dShape.withBilldoard(() -> true);
		text3dShape.withBackgroundColor(() -> new Color(0.566f, 0.566f, 0.566f, 0.3f));
		view.addShape(text3dShape);
	}

	@Override
	public void setHighlight(Color color) {
	}

	@Override
	public void unHighlight() {
	}

	@Override
	public void select() {
	}

	@Override
	public void unSelect() {
	}

	@Override
	public void dispose() {
		// Only the text shape was added to the view, so removing it is all the cleanup this part
		// needs.
		view.removeShape(text3dShape);
	}

	@Override
	public Object getModel() {
		return textLabel;
	}

	@Override
	public AbstractShape getShape() {
		return text3dShape;
	}

	@Override
	public LocatableObject getLocation() {
		return textLabel;
	}
}
