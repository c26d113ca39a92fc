/*
 * Stand-in for the graphical editor library (com.quanotec.graphicaleditor), which no registry serves.
 */
package com.quanotec.graphicaleditor.parts;

import javafx.geometry.VPos;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;

import com.quanotec.graphicaleditor.visuals.ImageVisual;

import org.eclipse.emf.ecore.EObject;

/** Part of an object shown by an image (a blank frame where the image is missing) with its name. */
public abstract class AbstractImagePart<O extends EObject, C extends EObject> extends AbstractLocatablePart<ImageVisual, O, C> {

	protected static final double SIZE = 24;
	private Rectangle frame;
	private Text label;

	public abstract Image getImage();

	@Override
	protected ImageVisual doCreateVisual() {
		frame = new Rectangle(-SIZE / 2, -SIZE / 2, SIZE, SIZE);
		frame.setFill(Color.TRANSPARENT);
		frame.setStroke(Color.GRAY);
		ImageView image = new ImageView();
		image.setX(-SIZE / 2);
		image.setY(-SIZE / 2);
		image.setFitWidth(SIZE);
		image.setFitHeight(SIZE);
		try {
			image.setImage(getImage());
		} catch (RuntimeException e) {
			// a missing image leaves the frame blank
		}
		label = new Text();
		label.setTextOrigin(VPos.TOP);
		ImageVisual visual = new ImageVisual();
		visual.getChildren().addAll(frame, image, label);
		return visual;
	}

	@Override
	protected void onDoRefreshVisual(O content, C container) {
		// a part whose child parts show its label (label objects) draws no name of its own
		label.setVisible(doGetContentChildren().isEmpty());
		label.setText(getName());
		label.setX(getLabelHorizontalOffset() - label.getLayoutBounds().getWidth() / 2);
		label.setY(SIZE / 2 + 2);
	}

	@Override
	public void onHighlight(Color color) {
		frame.setStroke(color);
		frame.setStrokeWidth(3);
	}

	@Override
	public void onUnhighlight() {
		frame.setStroke(Color.GRAY);
		frame.setStrokeWidth(1);
	}
}
