/*
 * Draws the rock-cleaning state of a stope as a group of shapes anchored at (startX, -startY).
 * Every position, size and text is a supplier, so it is recomputed from the live stope and its
 * features on each draw. A filled band runs from the stope start to the earliest begin offset
 * among the haulage feature and the other started cleaning features, scaled from polyline length
 * to lengthStope. Labels show the feature's laid length, the stope's length and the remaining
 * tonnage, and each one passes through getText so it is shrunk or blanked to fit.
 */
package com.quanotec.minetwin.underground.application.visualization.logic.cleaningfeature;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.RectangleShape;
import com.quanotec.animation.shapes.shapes2d.TextShape;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.simulation.haulage.HaulageStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.CleaningControlFeature;
import com.quanotec.minetwin.underground.simulation.stope.RockStopeFeature;
import com.quanotec.utils.Colors;
import com.quanotec.utils.Compare;
import com.quanotec.utils.format.Formats;

import javafx.scene.text.Font;
import javafx.scene.text.Text;

public class CleaningRockFeatureLogicShape extends GroupShape {

	public CleaningRockFeatureLogicShape(RockStopeFeature feature, double startX, double startY, double lengthStope, double heightStope, double gapBetweenBoldAndFill, double heightRock) {
		super(() -> new Point(startX, -startY));

		// The cast applies to lengthStope before the division, so both sizes are integer
		// quotients. lengthStope 660 gives 20 and 38. Below 198 the smaller size is under 6, so
		// getText blanks every label that uses it.
		int sizeFontM = (int) lengthStope / 33;
		int sizeFontT = (int) lengthStope / 17;

		MiningFront stope = feature.getMiningFront();

		// Read once and captured by every supplier below; its begin offset drives both the band
		// width and the x of the laid-length label.
		HaulageStopeFeature haulageStopeFeature = stope.getFeature(HaulageStopeFeature.class);

		// заполненный площадью
		withShape(new RectangleShape(
				() -> stope.isAvailable() && feature.getPolyline() != null && feature.getPolyline().getLength() != 0,
				() -> new Point(0, -heightRock + gapBetweenBoldAndFill), 
				() -> getRectangleWidth(stope, haulageStopeFeature, lengthStope) - gapBetweenBoldAndFill,
				() -> heightRock - gapBetweenBoldAndFill * 2,
				() -> 0.5,
				() -> ColorScheme.bord_stope_logic,
				() -> ColorScheme.bord_stope_logic
				));

		// текст "Проложено -- м"
		withShape(new TextShape(
				() -> feature.getPolyline() != null && getRelativeCoordX(stope, haulageStopeFeature, lengthStope) != lengthStope,
				() -> new Point(getRelativeCoordX(stope, haulageStopeFeature, lengthStope),
						heightStope + sizeFontM), 
				() -> getText(
						Formats.getDefaultFormats().noDecimals(feature.getPolyline().getLength()) + " m",
						getRelativeCoordX(stope, haulageStopeFeature, lengthStope) - gapBetweenBoldAndFill, sizeFontM), 
				() -> Colors.black,
				() -> sizeFontM,
				AbstractShape.HorizontalAlignment.CENTER,
				AbstractShape.VerticalAlignment.MIDDLE));

		// текст "Осталось -- м"
		withShape(new TextShape(
				() -> new Point(lengthStope - gapBetweenBoldAndFill, heightStope + sizeFontM), 
				() -> getText(
					Formats.getDefaultFormats().noDecimals(stope.getPolyline().getLength()) + " m", 
					getRelativeCoordX(stope, haulageStopeFeature, lengthStope) - gapBetweenBoldAndFill, sizeFontM)) 
				.withHorizontalAlignment(AbstractShape.HorizontalAlignment.CENTER)
				.withVerticalAlignment(AbstractShape.VerticalAlignment.MIDDLE)
				.withFontSize(() -> sizeFontM));

		// Tonnage label centred in the filled band at the larger font in light grey. It shows an
		// empty string once the band width minus the gap is zero or less.
		withShape(new TextShape(
				() -> new Point((getRectangleWidth(stope, haulageStopeFeature, lengthStope) - 2 * gapBetweenBoldAndFill) / 2, - heightRock / 2),
				() -> Compare.lessEqualThan(getRectangleWidth(stope, haulageStopeFeature, lengthStope) - gapBetweenBoldAndFill, 0) ? "" :
					getText(
					Formats.getDefaultFormats().noDecimals(feature.getRemainingMaterial().getSum()) + " t",
					getRectangleWidth(stope, haulageStopeFeature, lengthStope) - gapBetweenBoldAndFill, sizeFontT))
				.withHorizontalAlignment(AbstractShape.HorizontalAlignment.CENTER)
				.withVerticalAlignment(AbstractShape.VerticalAlignment.MIDDLE)
				.withFontSize(() -> sizeFontT)
				.withFontColor(Colors.lightGrey)
				);
	}

	/**
	 * Returns "" when the font size is below 6. The fit test doubles the measured width as a
	 * margin. On a miss it retries at half the size against the same available width, until
	 * the text fits or the size drops below 6.
	 */
	protected String getText(String text, double width, double sizeFont) {
		if (sizeFont < 6)
			return "";
		Text theText = new Text(text);
		theText.setFont(new Font(sizeFont));
		double widthText = theText.getBoundsInLocal().getWidth() * 2;
		if (width > widthText)
			return text;
		else
			return getText(text, width, sizeFont / 2);
	}

	/**
	 * Maps the haulage begin offset from stope polyline units to drawing units: offset 50 on a
	 * 200-long polyline with lengthStope 400 gives 100. The laid-length label is hidden when this
	 * equals lengthStope.
	 */
	protected double getRelativeCoordX(MiningFront stope, HaulageStopeFeature feature, double lengthStope) {
		return lengthStope * feature.getBeginOffset() / stope.getPolyline().getLength();
	}

	/**
	 * Same scaling as getRelativeCoordX but fed by getBeginOffset, so the band ends at the
	 * earliest started front rather than at the haulage one.
	 */
	protected double getRectangleWidth(MiningFront stope, HaulageStopeFeature feature, double lengthStope) {
		return lengthStope * getBeginOffset(stope, feature) / stope.getPolyline().getLength();
	}

	/**
	 * Takes the smallest begin offset among the cleaning control feature's active features,
	 * skipping the haulage feature itself and any in INACTIVE state, then caps it by the haulage
	 * offset; with none left it returns the haulage offset. Others at 30 and 80 with haulage at 50
	 * give 30.
	 */
	protected double getBeginOffset(MiningFront stope, HaulageStopeFeature feature) {
		return Math.min(stope.getFeature(CleaningControlFeature.class).getActiveFeatures().stream()
			.filter(f -> f != feature && f.currentState() != ActiveMiningFrontFeature.State.INACTIVE)
			.mapToDouble(f -> f.getBeginOffset()).min().orElse(feature.getBeginOffset()), feature.getBeginOffset());
	}

}
