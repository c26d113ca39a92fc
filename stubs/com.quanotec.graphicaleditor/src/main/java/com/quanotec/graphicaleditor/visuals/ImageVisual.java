/*
 * Stand-in for the graphical editor library (com.quanotec.graphicaleditor), which no registry serves.
 */
package com.quanotec.graphicaleditor.visuals;

import javafx.scene.Group;
import javafx.scene.Node;

/** The visual of an image part: its frame, image and name, and the visuals of its child parts. */
public class ImageVisual extends Group {

	public void addChild(Node child) {
		getChildren().add(child);
	}

	public void removeChild(Node child) {
		getChildren().remove(child);
	}
}
