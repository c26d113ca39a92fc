/*
 * Draws a mine arc on top of the inherited arc drawing and adds overlays derived from the arc's
 * model: a speed-limit badge, a custom-length label on a white strip, a mining-front mass label
 * beside the line, and coloured spans at chosen offsets. invalidateArc rebuilds the overlays from
 * the inherited internalPolyline, removing the old child nodes before adding new ones so that
 * repeated calls do not stack copies. Colour comes from getColor, where a highlight colour takes
 * precedence over the part's colouring policy. Stroke width and dash pattern follow the overtaking
 * and custom-length flags.
 */
package com.quanotec.minetwin.application.graphicaleditor.visuals;

import com.quanotec.geometry.Point;
import com.quanotec.geometry.Segment;
import com.quanotec.graphicaleditor.views.CustomInfiniteCanvas;
import com.quanotec.graphicaleditor.visuals.ArcVisual;
import com.quanotec.minetwin.application.graphicaleditor.parts.MineArcPart;
import com.quanotec.minetwin.application.graphicaleditor.utils.MineArcColoringPolicy;
import com.quanotec.minetwin.application.graphicaleditor.utils.Utils;
import com.quanotec.minetwin.datamodel.ArcType;
import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineSegment;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Pair;
import com.quanotec.utils.format.Formats;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Parent;
import javafx.scene.control.Label;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Polyline;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Font;
import javafx.scene.text.Text;

import org.eclipse.gef.mvc.fx.parts.IBendableContentPart;

public class MineArcVisual extends ArcVisual {

	/**
	 * One breakpoint for highlightOffsetArc: the span that starts at this offset along the arc is
	 * drawn in this colour and line width up to the next breakpoint's offset.
	 */
	public record ColorPoint(double offset, double widthLine, java.awt.Color color) {
		@Override
		public String toString() {
			// Only the offset and RGB are printed, leaving out width and alpha, for example "12.5
			// [255, 0, 0]".
			String color1 = color == null ? "null" : "[" + color.getRed() + ", " + color.getGreen() + ", " + color.getBlue() + "]";
			return offset + " " + color1;
		}
	}

    /**
     * Upper bound for the selection stroke width when zoomed out; see
     * updateSelectionDecorationStrokeWidth.
     */
    public static int MAX_SELECTION_STROKE_WIDTH = 64;

	protected MineArcPart mineArcPart;

    /**
     * Set by highlight and cleared by unhighlight; while it is non-null, getColor returns it
     * instead of the policy colour.
     */
    protected Color highlightColor;

    /**
     * Used to draw the custom-length label and by the one-argument getSizeText, so the measured
     * and drawn sizes match.
     */
    protected Font font = new Font(8);

    protected Rectangle customLengthRectangle;
    protected Label customLengthLabel;

    /**
     * Radius of the red speed badge; showLable also reserves three radii, which is 24, of arc
     * length for the badge.
     */
    protected double circleRadious = 8;
    /**
     * Holds the latest showLable result, refreshed by updateSpeedLimitVizual and
     * updateLableSpeedLimit.
     */
    protected boolean haveSpeedLimit;
    protected Circle speedLimitCircle;
    protected Circle speedLimitCircleSmall;
    protected Label speedLimitLable;

    protected Font miningFrontMassFont = new Font(8);
    protected Label miningFrontMassLabel;

	public MineArcVisual(MineArcPart mineArcPart) {
		this.mineArcPart = mineArcPart;
		// The constructor sets only the dash pattern and the badge flag from the model; the
		// overlay nodes are created later by invalidateArc.
		updateCustomLengthVizual();
		updateSpeedLimitVizual();
	}

    protected void updateMovingOvertakingAllowed(){
        // When overtaking is allowed the line has width 1, otherwise width 2.
        setStrokeWidth(mineArcPart.getContent().isMovingOvertakingAllowed() ? 1 : 2);
    }

    public void updateCustomLengthVizual(){
		if(mineArcPart.getContent().isSetCustomLength()) {
			// The dash length is twice the stroke width chosen in updateMovingOvertakingAllowed: 2
			// for width 1 and 4 for width 2. Without a custom length the dashes are cleared,
			// giving a solid line.
			getStrokeDashArray().setAll(new Double[]{(mineArcPart.getContent().isMovingOvertakingAllowed() ? 2d : 4d)});
		} else {
			getStrokeDashArray().clear();
		}
	}

    public void updateSpeedLimitVizual(){
        haveSpeedLimit = showLable();
    }

	@Override
    public void invalidateArc(List<IBendableContentPart.BendPoint> visualBendpoints, double sourceNodeBorderRadius, double destNodeBorderRadius) {
        // The overlays are rebuilt after the base call, so they are positioned from the polyline
        // that the base call leaves behind.
        super.invalidateArc(visualBendpoints, sourceNodeBorderRadius, destNodeBorderRadius);
        updateMiningFrontMass();
        updateLabelCustomLength();
        updateLableSpeedLimit();
    }

    public void updateSelectionDecorationStrokeWidth() {
        if (selectionDecoration != null) {
            Parent canvas = mineArcPart.getViewer().getCanvas();
            if (canvas instanceof CustomInfiniteCanvas customCanvas) {
                if (customCanvas.getCurrentZoom() < 1) {
                    // When zoomed out, the stroke is divided by the zoom factor and capped at
                    // MAX_SELECTION_STROKE_WIDTH. For example, a base width of 2 at zoom 0.25
                    // gives 8, while at zoom 0.01 it would give 200 and is capped to 64.
                    selectionDecoration.setStrokeWidth(Math.min(MAX_SELECTION_STROKE_WIDTH, simpleSelectionStrokeWidth / customCanvas.getCurrentZoom()));
                    return;
                }
            }
            // At zoom 1 or above, or on any other canvas type, the base width is used unchanged.
            selectionDecoration.setStrokeWidth(simpleSelectionStrokeWidth);
        }
    }

    protected void updateLableSpeedLimit(){
        // The old badge nodes are removed first, so each call leaves at most one badge.
        getChildren().remove(speedLimitCircle);
        getChildren().remove(speedLimitLable);
        getChildren().remove(speedLimitCircleSmall);

        haveSpeedLimit = showLable();
        // A badge is drawn only when showLable passes and the speed limit is positive.
        if(haveSpeedLimit && Compare.moreThan(mineArcPart.getContent().getSpeedLimit(), 0)) {
            // The badge centre sits before the arc's midpoint by half the custom-length text width
            // plus 2, mirroring the custom-length label placed after it. For example, a length of
            // 100 and a text width of 20 put the badge at 38 and the label at 62; with no custom
            // length the badge is at the midpoint minus 2.
            Point p = internalPolyline.getPointByAbsoluteOffset(internalPolyline.getLength() / 2 - getCustomSpeedTextLength() / 2 - 2);
            String text = Formats.getDefaultFormats().noDecimals(mineArcPart.getContent().getSpeedLimit());
            Font speedFont = new Font(10);
            // For speeds of 100 or more, spaces are removed, only the first two characters are
            // kept plus "...", and a 7-point font is used; a formatted "150" becomes "15...".
            if(mineArcPart.getContent().getSpeedLimit() >= 100) {
                text = text.replace(" ", "").substring(0, 2) + "...";
                speedFont = new Font(7);
            }
            Pair<Double, Double> sizeText = getSizeText(text, speedFont);

            speedLimitCircle = new Circle(circleRadious);
            speedLimitCircle.setFill(Color.RED);
            // Subtracting this visual's layout position turns the polyline point into a position
            // for the child node.
            speedLimitCircle.setLayoutX(p.getX() - getLayoutX());
            speedLimitCircle.setLayoutY(p.getY() - getLayoutY());
            getChildren().add(speedLimitCircle);

            // The white circle is one unit smaller and is added after the red one, so it paints
            // over it and leaves a red ring 1 unit wide.
            speedLimitCircleSmall = new Circle(circleRadious-1);
            speedLimitCircleSmall.setFill(Color.WHITE);
            speedLimitCircleSmall.setLayoutX(p.getX() - getLayoutX());
            speedLimitCircleSmall.setLayoutY(p.getY() - getLayoutY());
            getChildren().add(speedLimitCircleSmall);

            speedLimitLable = new Label();
            // Shifting by half the measured text size centres the text on the badge centre.
            speedLimitLable.setLayoutX(p.getX() - getLayoutX() - sizeText.first/2);
            speedLimitLable.setLayoutY(p.getY() - getLayoutY()- sizeText.second/2);
            speedLimitLable.setTextFill(Color.RED);
            speedLimitLable.setText(text);
            speedLimitLable.setFont(speedFont);
            getChildren().add(speedLimitLable);
        }
    }

    protected boolean showLable(){
        String text = Formats.getDefaultFormats().noDecimals(mineArcPart.getContent().getCustomLength()) + MineTwinMessages.messages().M_SUFFIX;
        Pair<Double, Double> sizeText = getSizeText(text);
        // The arc must be longer than its overlays need: 24 for a positive speed limit plus the
        // custom-length text width if one is set. With both and a text 20 wide, the length must
        // exceed 44; with neither, any positive length passes. Without a polyline the result is
        // false.
        if(internalPolyline != null && internalPolyline.getLength() >
                (Compare.moreThan(mineArcPart.getContent().getSpeedLimit(), 0) ? circleRadious * 3 : 0) + (mineArcPart.getContent().isSetCustomLength() ? sizeText.first : 0)){
            return true;
        }
        return false;
    }

    @Override
    public void repaintStroke() {
        super.repaintStroke();
        // The width is applied after the base repaint, so the overtaking rule decides the final
        // stroke width.
        updateMovingOvertakingAllowed();
    }

    protected void updateLabelCustomLength(){
		
		getChildren().remove(customLengthRectangle);
		getChildren().remove(customLengthLabel);
		// Drawn only when a custom length is set and the arc passes the length check in showLable.
		if(mineArcPart.getContent().isSetCustomLength() && showLable()) {
			String text = Formats.getDefaultFormats().noDecimals(mineArcPart.getContent().getCustomLength()) + MineTwinMessages.messages().M_SUFFIX;
			Pair<Double, Double> sizeText = getSizeText(text);
			// With a positive speed limit, the label moves further along the arc by half its width
			// plus 2 to leave room for the badge; otherwise it is centred on the midpoint.
			Point p = internalPolyline.getPointByAbsoluteOffset(internalPolyline.getLength() / 2 +
                    (Compare.moreThan(mineArcPart.getContent().getSpeedLimit(), 0) ? sizeText.first/2 + 2 : 0));

            // The rotation comes from the segment that contains the midpoint, not from point p, so
            // a shifted label still follows the middle segment's heading.
            Pair<Point, Integer> pair = internalPolyline.getPointAndSegmentIndexByAbsoluteOffset(internalPolyline.getLength() / 2);
            Segment seg = internalPolyline.getSegments().get(pair.second);
            double angle = seg.getHeading();

			// The white strip is 1.3 times the text width and 4 high, centred on p behind the
			// label.
			double widthRec = sizeText.first * 1.3;
            double heightRec = 4;

			customLengthRectangle = new Rectangle(widthRec, heightRec);
			customLengthRectangle.setFill(Color.WHITE);
			// A heading of π/2 gives rotation 0 and a heading of 0 gives 90 degrees. The strip is
			// not passed through getTextAngle because a rectangle turned 180 degrees about its
			// centre looks the same.
			customLengthRectangle.setRotate(-Math.toDegrees(angle-Math.PI/2));
			customLengthRectangle.setLayoutX(p.getX() - getLayoutX() - widthRec/2);
			customLengthRectangle.setLayoutY(p.getY() - getLayoutY()- heightRec/2);
			getChildren().add(customLengthRectangle);
			
			customLengthLabel = new Label();
			customLengthLabel.setLayoutX(p.getX() - getLayoutX() - sizeText.first/2);
			customLengthLabel.setLayoutY(p.getY() - getLayoutY()- sizeText.second/2);
			customLengthLabel.setText(text);
			double angLabel = -Math.toDegrees(angle-Math.PI/2);
			// getTextAngle keeps the text from being drawn upside down.
			customLengthLabel.setRotate(getTextAngle(angLabel));
			customLengthLabel.setFont(font);
			getChildren().add(customLengthLabel);
		}
	}

    public void updateMiningFrontMass() {        
        // The old label is dropped first, so updateLabelMiningFrontMass always builds a new one
        // here; calling that method directly instead updates an existing label in place.
        if (miningFrontMassLabel != null) {
            getChildren().remove(miningFrontMassLabel);
            miningFrontMassLabel = null;
        }
        if (mineArcPart != null) {
            updateLabelMiningFrontMass();
        }        
    }

    public void updateLabelMiningFrontMass() {
		if (mineArcPart != null) {
			// A mass of zero or less removes the label, while a positive mass creates it on first
			// use and updates it afterwards.
			double miningFrontMass = mineArcPart.getMiningFrontMass();
			if (miningFrontMassLabel != null) {
				if (miningFrontMass > 0) {
					updateMiningFrontMassDetails(miningFrontMass);
				} else {
					getChildren().remove(miningFrontMassLabel);
					miningFrontMassLabel = null;
				}
			} else {
				if (miningFrontMass > 0) {
					miningFrontMassLabel = new Label();
					updateMiningFrontMassDetails(miningFrontMass);
					getChildren().add(miningFrontMassLabel);
				}
			}
			
		}
	}
    

    public void updateMiningFrontMassDetails(double miningFrontMass) {
        String text = Formats.getDefaultFormats().kmbShort(miningFrontMass) + MineTwinMessages.messages().TONNES_SHORT;
        Pair<Double, Double> sizeText = getSizeText(text, miningFrontMassFont);
        // If the arc is not longer than the text width plus 2, nothing is set, so the label keeps
        // its previous text and position, and a newly created label stays empty.
        if (internalPolyline != null && internalPolyline.getLength() > sizeText.first + 2) {
            Pair<Point, Integer> pair = internalPolyline.getPointAndSegmentIndexByAbsoluteOffset(internalPolyline.getLength() / 2);
            Segment segment = internalPolyline.getSegments().get(pair.second);
            // The label is placed on a line parallel to the middle segment at distance 5, at the
            // point nearest the arc's midpoint, so it sits beside the line rather than on it.
            Segment parallelSegment = segment.getParallelSegment(5);
            double angle = segment.getHeading();

            Point point = internalPolyline.getPointByAbsoluteOffset(internalPolyline.getLength() / 2);
            // If no midpoint is found, the last point of the polyline is used instead.
            Point p = parallelSegment.getClosestPointTo(point == null ? internalPolyline.getLastPoint() : point);

            miningFrontMassLabel.setLayoutX(p.getX() - getLayoutX() - sizeText.first/2);
            miningFrontMassLabel.setLayoutY(p.getY() - getLayoutY()- sizeText.second/2);
            miningFrontMassLabel.setText(text);
            double angLabel = -Math.toDegrees(angle-Math.PI/2);
            miningFrontMassLabel.setRotate(getTextAngle(angLabel));
            miningFrontMassLabel.setFont(miningFrontMassFont);
            miningFrontMassLabel.setTextFill(Utils.miningFrontColor);
        }
    }

    protected double getTextAngle(double lineAngle) {
        // The angle is normalised to the range [0, 360), and any angle in (90, 270] is then turned
        // by 180 degrees. For example, -200 becomes 160 and then -20, while 300 stays 300.
        double angle = (lineAngle % 360 + 360) % 360;
        if (angle > 90 && angle <= 270) {
            angle -= 180;
        }
        return angle;
    }

    protected double getCustomSpeedTextLength(){
        // Width of the custom-length text in the field font, or 0 when no custom length is set; it
        // offsets the speed badge.
        double res = 0;
        if(mineArcPart.getContent().isSetCustomLength()) {
            String text = Formats.getDefaultFormats().noDecimals(mineArcPart.getContent().getCustomLength()) + "m";
            Pair<Double, Double> sizeText = getSizeText(text);
            res = sizeText.first;
        }
        return res;
    }

    private Pair<Double, Double> getSizeText(String text){
        // Measures the text by building a detached Text node in the field font; the two-argument
        // overload takes the font explicitly.
        Text textWidth = new Text(text);
        textWidth.setFont(font);
        return new Pair<Double, Double>(textWidth.getBoundsInLocal().getWidth(), textWidth.getBoundsInLocal().getHeight());
    }

    private Pair<Double, Double> getSizeText(String text, Font font){
        Text textWidth = new Text(text);
        textWidth.setFont(font);
        return new Pair<Double, Double>(textWidth.getBoundsInLocal().getWidth(), textWidth.getBoundsInLocal().getHeight());
    }

	@Override
    public void highlight(Color highlightColor) {
        // The colour is stored before the base call, so getColor already returns it during that
        // call.
        this.highlightColor = highlightColor;
        super.highlight(highlightColor);
    }

    @Override
    public void unhighlight() {
        highlightColor = null;
        super.unhighlight();
        // Also removes any offset highlight spans.
        unhighlightOffsetArc();
    }

	public Color getColor() {
	    if (highlightColor != null) {
            return highlightColor;
        }
		MineArcColoringPolicy coloringPolicy = mineArcPart.getMineArcColoringPolicy();
		// Under DEFAULT, RAIL, CONVEYOR and RAIL_VEYOR arcs take fixed colours; otherwise the
		// first mine segment chooses between the mining-front colour and the mine-segment colour.
		if (coloringPolicy == MineArcColoringPolicy.DEFAULT) {
			if(mineArcPart.getContent() != null && mineArcPart.getContent().getType() == ArcType.RAIL) {
				return Utils.railColor;
			}
			if(mineArcPart.getContent() != null && mineArcPart.getContent().getType() == ArcType.CONVEYOR) {
				return Utils.conveyorColor;
			}
			if(mineArcPart.getContent() != null && mineArcPart.getContent().getType() == ArcType.RAIL_VEYOR) {
				return Utils.railVeyorColor;
			}

			MineSegment mineSegment = getMineSegment();
			if (mineSegment != null) {
				if (mineSegment.getMiningFront() == null) {
					return Utils.mineSegmentColor;
				} else {
					return Utils.miningFrontColor;
				}
			}
		} else if (coloringPolicy == MineArcColoringPolicy.BY_ZONES) {
		    // BY_ZONES uses the zone's colour, converted from AWT, when both the zone and its
		    // colour exist.
		    MineArc mineArc = mineArcPart.getContent();
		    if (mineArc.getZone() != null && mineArc.getZone().getColor() != null) {
		        return Utils.convertColorAwtToFx(mineArc.getZone().getColor());
            }
        }
		// Reached by any other policy, including BY_Z_COORDINATE, and by any branch above that
		// found no colour.
		return Utils.mineArcColor;
	}

	private MineSegment getMineSegment() {
		MineArc mineArc = mineArcPart.getContent();
		if (mineArc == null || mineArc.getScenario() == null) {
			return null;
		}

		// Returns the first of the part's mine segments, or null when there are none.
		return mineArcPart.getMineSegments().stream().findFirst().orElse(null);
	}

	protected List<Polyline> highlightOffsetPolylines = new ArrayList<>();

    public void highlightOffsetArc(List<ColorPoint> offsets) {
        // Previous spans are removed first, and a list of fewer than two breakpoints defines no
        // span, so it only clears.
        getChildren().removeAll(highlightOffsetPolylines);
        highlightOffsetPolylines.clear();
        if (offsets.size() < 2) {
            return;
        }

        highlightOffsetPolylines.addAll(getPolylinesByOffsets(offsets));
        getChildren().addAll(highlightOffsetPolylines);
    }

    protected List<Polyline> getPolylinesByOffsets(List<ColorPoint> offsets) {
        List<Polyline> polylines = new ArrayList<>();
        // Each pair of neighbouring breakpoints gives one span, coloured by the first of the pair;
        // the last breakpoint only closes the previous span. For example, [0 red, 10 alpha 0, 30
        // blue, 50] draws red over 0-10, nothing over 10-30 and blue over 30-50.
        for (int j = 0; j < offsets.size() - 1; j++) {
            ColorPoint point = offsets.get(j);
            ColorPoint nextPoint = offsets.get(j + 1);
            if (point.color.getAlpha() != 0) {
                com.quanotec.geometry.Polyline poly = this.internalPolyline.getSubPolylineByAbsoluteOffsets(point.offset, nextPoint.offset);
                // Offsets that yield no sub-polyline produce no span.
                if(poly != null){
                    // Shifted by the layout position into child coordinates, as with the other
                    // overlays.
                    poly = poly.minus(new com.quanotec.geometry.Point(getLayoutX(), getLayoutY()));
                    // A JavaFX Polyline takes its points as a flat x0, y0, x1, y1 list.
                    Double[] arrowCoordinates = new Double[poly.getPoints().size() * 2];
                    for (int i = 0; i < poly.getPoints().size(); i++) {
                        arrowCoordinates[i * 2] = poly.getPoints().get(i).getX();
                        arrowCoordinates[i * 2 + 1] = poly.getPoints().get(i).getY();
                    }
                    Polyline highlightOffsetPolyline = new Polyline();
                    // AWT components from 0 to 255 are scaled to the 0-1 range, with alpha
                    // becoming opacity.
                    highlightOffsetPolyline.setStroke(new Color(point.color.getRed() / 255.0,
                        point.color.getGreen() / 255.0, point.color.getBlue() / 255.0, point.color.getAlpha() / 255.0));
                    highlightOffsetPolyline.setStrokeWidth(point.widthLine);
                    highlightOffsetPolyline.getPoints().addAll(arrowCoordinates);
                    polylines.add(highlightOffsetPolyline);
                }
            }
        }
        return polylines;

    }

    public void unhighlightOffsetArc() {
        getChildren().removeAll(highlightOffsetPolylines);
        highlightOffsetPolylines.clear();
    }



}
