/*
 * Stand-in for the graphical editor library (com.quanotec.graphicaleditor), which no registry serves.
 */
package com.quanotec.graphicaleditor.parts;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.SetMultimap;
import com.quanotec.graphicaleditor.palette.nodes.PaletteNode;

import java.util.List;

import javafx.geometry.VPos;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;

import org.eclipse.gef.mvc.fx.parts.AbstractContentPart;

/** One tool in the palette viewer: a frame with the tool's graphics and title. */
public class PaletteNodePart extends AbstractContentPart<Group> {

	public static final double HEIGHT = 22;
	private Rectangle frame;

	@Override
	public PaletteNode getContent() {
		return (PaletteNode) super.getContent();
	}

	@Override
	protected Group doCreateVisual() {
		frame = new Rectangle(0, 0, 170, HEIGHT - 2);
		frame.setFill(Color.TRANSPARENT);
		frame.setStroke(Color.TRANSPARENT);
		Group icon = new Group();
		if (getContent().getGraphics() instanceof Node node) {
			icon.getChildren().add(node);
		} else if (getContent().getGraphics() instanceof Image) {
			Rectangle placeholder = new Rectangle(1, 1, 15, 15);
			placeholder.setFill(Color.TRANSPARENT);
			placeholder.setStroke(Color.GRAY);
			icon.getChildren().add(placeholder);
		}
		icon.setLayoutX(3);
		icon.setLayoutY(2);
		Text title = new Text(24, 4, getContent().getTitle());
		title.setTextOrigin(VPos.TOP);
		return new Group(frame, icon, title);
	}

	@Override
	protected void doRefreshVisual(Group visual) {
	}

	/** The chosen tool is framed. */
	public void setChosen(boolean chosen) {
		getVisual();
		frame.setStroke(chosen ? Color.DODGERBLUE : Color.TRANSPARENT);
		frame.setFill(chosen ? Color.rgb(30, 144, 255, 0.15) : Color.TRANSPARENT);
	}

	@Override
	protected List<? extends Object> doGetContentChildren() {
		return List.of();
	}

	@Override
	protected SetMultimap<? extends Object, String> doGetContentAnchorages() {
		return HashMultimap.create();
	}
}
