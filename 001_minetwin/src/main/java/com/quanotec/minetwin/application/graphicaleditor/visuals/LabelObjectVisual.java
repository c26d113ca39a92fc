/*
 * Draws a label object as a Text child of a 15 by 15 rectangle node whose position comes from the
 * object's offsets. The text is read from the object through the feature held in the part's
 * LabelModel. Each time update runs, the text, font size, colour and visibility are refreshed
 * together.
 */
package com.quanotec.minetwin.application.graphicaleditor.visuals;

import com.quanotec.minetwin.application.graphicaleditor.parts.LabelObjectPart;
import com.quanotec.minetwin.application.graphicaleditor.utils.LabelModel;

import javafx.geometry.VPos;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

import org.eclipse.gef.fx.nodes.GeometryNode;
import org.eclipse.gef.geometry.planar.Rectangle;

public class LabelObjectVisual extends GeometryNode<Rectangle> {

	private LabelObjectPart part;
	public Text label;
	
	public LabelObjectVisual(LabelObjectPart part) {
		this.part = part;
		this.setGeometry(new Rectangle(0, 0, 15, 15));
		// With no fill and no stroke the rectangle draws nothing and only anchors the text.
		this.setFill(null);
		this.setStroke(null);
		label = new Text(
				(String)part.getContent().getLabelObject().eGet(
						part.getContent().getNameFeature())
		);
		this.getChildren().add(label);
		this.update();
	}
	

	
	public void update() {
		LabelModel content = part.getContent();
		if(part.getContent() != null) {
			// The Y offset is negated. For example, offsetX 5 and offsetY 3 give Rectangle(5, -3,
			// 15, 15).
			this.setGeometry(
					new Rectangle(
							content.getLabelObject().getOffsetX(),
							-content.getLabelObject().getOffsetY(),
							15,
							15
		  		)
			);
			label.setText(
					(String)part.getContent().getLabelObject().eGet(
							part.getContent().getNameFeature())
			);
			label.setFont(new Font(content.getLabelObject().getFontSize()));
			label.setTextAlignment(TextAlignment.LEFT);
			// With a TOP origin, the text's top edge lies at y = 0 rather than its baseline.
			label.setTextOrigin(VPos.TOP);
			// A missing colour falls back to black.
			label.setFill(
					content.getLabelObject().getColor() == null ? 
						Color.BLACK : fxColor(content.getLabelObject().getColor())
			);
			this.setVisible(content.getLabelObject().isVisible());
		}
	}
	
	private Color fxColor(java.awt.Color c) {
        if (c == null) {
            return null;
        }
        // AWT alpha from 0 to 255 becomes an opacity from 0 to 1; for example, alpha 128 gives
        // about 0.502.
        return fxColor(c, (double)c.getAlpha() / 255);
    }

    private Color fxColor(java.awt.Color c, double opacity) {
        if (c == null) {
            return null;
        }
        return Color.rgb(c.getRed(), c.getGreen(), c.getBlue(), opacity);
    }
	
	

}
