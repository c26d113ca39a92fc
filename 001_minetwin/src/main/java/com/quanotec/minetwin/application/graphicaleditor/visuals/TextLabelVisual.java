/*
 * Shows a model text label as a Text child inside a 15 by 15 rectangle node that has no fill and
 * no stroke. update copies the text, font size and colour from the part's content. The constructor
 * reads the content's text directly, so content must be non-null at construction, while update
 * skips styling when content is null.
 */
package com.quanotec.minetwin.application.graphicaleditor.visuals;

import com.quanotec.minetwin.application.graphicaleditor.parts.TextLabelPart;
import com.quanotec.minetwin.datamodel.TextLabel;

import javafx.geometry.VPos;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

import org.eclipse.gef.fx.nodes.GeometryNode;
import org.eclipse.gef.geometry.planar.Rectangle;

public class TextLabelVisual extends GeometryNode<Rectangle>
{
	private TextLabelPart part;
	private Text label;

	public TextLabelVisual(TextLabelPart part) {
		this.part = part;
		setGeometry(new Rectangle(0, 0, 15, 15));
		setFill(null);
		setStroke(null);
		label = new Text(part.getContent().getText());
		getChildren().add(label);
		update();
	}

	public void update() {

		if(part.getContent() != null) {
			// Null text is shown as an empty string.
			label.setText(part.getContent().getText() == null ? "" : part.getContent().getText());
			label.setFont(new Font(part.getContent().getFontSize()));
			label.setTextAlignment(TextAlignment.LEFT);
			label.setTextOrigin(VPos.TOP);
			// A null model colour falls back to black.
			label.setFill(part.getContent().getColor() == null ? Color.BLACK :
					fxColor(part.getContent().getColor()));
		}
	}

	private Color fxColor(java.awt.Color color) {
		// The AWT alpha of 0 to 255 is scaled to 0 to 1, so 128 becomes about 0.502, while the
		// red, green and blue channels pass to Color.rgb unchanged in the 0 to 255 range.
		return color == null ? null : fxColor(color, color.getAlpha() / 255.0);
	}

	private Color fxColor(java.awt.Color color, double alpha) {
		return color == null ? null : Color.rgb(color.getRed(), color.getGreen(), color.getBlue(), alpha);
	}

}
