/*
 * Builds the animated 2D picture of one mining front by registering shapes with addShape when the
 * object is constructed. Each shape gets its visibility, geometry and colour as suppliers, so it
 * follows the front's live state each time those suppliers are read, without being rebuilt. The
 * constructor first runs drawStopeAnimation, which picks one branch by the control feature the
 * front carries (excavation, cleaning, composite cleaning, continuous mining or backfill) and
 * returns after it; then it adds the name label. Inside a branch each feature becomes a progress
 * bar (fillAnimation), a single-colour line (justPaintOneColor) or a blocked-state line
 * (paintBlockedStope), all coloured through the mapping held in mappings. A front with none of
 * those control features gets only the label.
 */
package com.quanotec.minetwin.underground.application.visualization.simulation2d;

import com.quanotec.animation.shapes.AbstractShape;
import com.quanotec.animation.shapes.shapes2d.CircleShape;
import com.quanotec.animation.shapes.shapes2d.GroupShape;
import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.animation.shapes.shapes2d.TextShape;
import com.quanotec.features.Feature;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.minetwin.application.visualization.simulation2d.SegmentShape;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.core.miningfront.ActiveMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.ControlFeature;
import com.quanotec.minetwin.core.miningfront.DependencyMiningFrontFeature;
import com.quanotec.minetwin.core.miningfront.MiningFront;
import com.quanotec.minetwin.underground.simulation.backfill.BackfillControlStopeFeature;
import com.quanotec.minetwin.underground.simulation.backfill.BackfillStopeFeature;
import com.quanotec.minetwin.underground.simulation.blasting.BlastStopeFeature;
import com.quanotec.minetwin.underground.simulation.charging.ChargingStopeFeature;
import com.quanotec.minetwin.underground.simulation.continuousmining.ContinuousMiningStopeFeature;
import com.quanotec.minetwin.underground.simulation.drilling.HorizontalDrillingStopeFeature;
import com.quanotec.minetwin.underground.simulation.drilling.VerticalDrillingStopeFeature;
import com.quanotec.minetwin.underground.simulation.drilling.VerticalSectionalDrillingStopeFeature;
import com.quanotec.minetwin.underground.simulation.haulage.HaulageStopeFeature;
import com.quanotec.minetwin.underground.simulation.roofbolting.RoofBoltingStopeFeature;
import com.quanotec.minetwin.underground.simulation.scaling.ScalingStopeFeature;
import com.quanotec.minetwin.underground.simulation.shotcreting.ShotcretingStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.CleaningControlFeature;
import com.quanotec.minetwin.underground.simulation.stope.CleaningSection;
import com.quanotec.minetwin.underground.simulation.stope.CompositeCleaningControlFeature;
import com.quanotec.minetwin.underground.simulation.stope.ContinuousMiningControlFeature;
import com.quanotec.minetwin.underground.simulation.stope.EmptyStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.ExcavationControlFeature;
import com.quanotec.minetwin.underground.simulation.stope.RockSectionStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.RockStopeFeature;
import com.quanotec.minetwin.underground.simulation.stope.WaitDependencyFeature;
import com.quanotec.utils.Colors;
import com.quanotec.utils.Mapping;
import com.quanotec.utils.Pair;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public class StopeShape extends SegmentShape {
	/**
	 * The front whose features drive every shape; the suppliers read it when they are evaluated,
	 * not when they are created.
	 */
	protected MiningFront stope;
	/**
	 * Supplies the feature-to-colour mapping; getFeatureColor asks for it again on every call
	 * instead of caching it.
	 */
	protected IMappings mappings;
	// section index -> start and end offsets along the reversed stope polyline
	protected Map<Integer,Pair<Double,Double>>indexByOffset=new HashMap<Integer, Pair<Double,Double>>();
	/**
	 * Spacing along the stope polyline between roof-bolting circles; roofBoltingAnim starts at
	 * offset 1 and steps by this value.
	 */
	protected double gapBetweenCircle=1.5;
	/**
	 * Offset of each roof-bolting circle along the stope polyline, read back later by that
	 * circle's own visibility supplier.
	 */
	protected Map<CircleShape,Double>map=new HashMap<CircleShape, Double>();

	/**
	 * Both fields are assigned before drawing, because the drawing methods and their suppliers
	 * read them; visibility only gates the name label.
	 */
	public StopeShape(MiningFront stope, Supplier<Boolean> visibility, IMappings mappings) {
		this.stope = stope;
		this.mappings = mappings;
		this.drawStopeAnimation(stope);
		this.drawStopeTextShape(stope, visibility);

	}

	protected void drawStopeAnimation(MiningFront stope) {
		// Active features of the ControlFeature; the loops below match each one by type and skip
		// types they do not handle, drawing nothing for them.
		List<ActiveMiningFrontFeature> activeMiningStopeFeatures = stope.getFeature(ControlFeature.class)
				.getActiveFeatures();
		// Excavation branch: each matched feature gets its own shapes, and the trailing continue
		// ends its handling so it matches only the first fitting test.
		if (stope.hasFeature(ExcavationControlFeature.class)) {
			for (ActiveMiningFrontFeature activeFeature : activeMiningStopeFeatures) {
				if (activeFeature instanceof EmptyStopeFeature) {
					justPaintOneColor(activeFeature, () -> activeFeature.getPolyline(), () -> true);
					continue;
				}
				if (activeFeature instanceof RockStopeFeature) {
					justPaintOneColor(activeFeature, () -> activeFeature.getPolyline(), () -> true);
					continue;
				}
				if (activeFeature instanceof HorizontalDrillingStopeFeature) {
					HorizontalDrillingStopeFeature feature = (HorizontalDrillingStopeFeature) activeFeature;
					// Drilling progress uses completed plus remaining wells as the total and
					// completed wells as the current count; 3 completed and 7 remaining cover 30%
					// of the polyline.
					fillAnimation(activeFeature,
							() -> (double) feature.getCompletedWellsCount() + feature.getRemainingWellsCount(),
							() -> (double) feature.getCompletedWellsCount(), () -> activeFeature.getPolyline());
					continue;
				}
				if (activeFeature instanceof ChargingStopeFeature) {
					ChargingStopeFeature feature = (ChargingStopeFeature) activeFeature;
					fillAnimation(activeFeature,
							() -> (double) feature.getCompletedWellsCount() + feature.getRemainingWellsCount(),
							() -> (double) feature.getCompletedWellsCount(), () -> activeFeature.getPolyline());
					continue;
				}
				if (activeFeature instanceof BlastStopeFeature) {
					justPaintOneColor(activeFeature, () -> activeFeature.getPolyline(), () -> true);
					continue;
				}
				if (activeFeature instanceof HaulageStopeFeature) {
					HaulageStopeFeature feature = (HaulageStopeFeature) activeFeature;
					// Haulage measures free bunker space, clamped at 0: capacity 100 with stocks
					// 30 gives 70/100, so 70% is covered; stocks 120 would give 0.
					fillAnimation(activeFeature, () -> feature.getBunker().getCapacity(), () -> (feature.getBunker().getCapacity() - feature.getStocks().getSum()) < 0 ? 0
							: (feature.getBunker().getCapacity() - feature.getStocks().getSum()), () -> activeFeature.getPolyline());
					continue;
				}
				if (activeFeature instanceof RoofBoltingStopeFeature) {
					RoofBoltingStopeFeature feature = (RoofBoltingStopeFeature) activeFeature;
					// Roof bolting adds circles along the whole stope polyline, and also a
					// progress bar over the feature's own polyline whose base line is hidden while
					// INACTIVE.
					this.roofBoltingAnim(feature);
					this.fillAnimation(activeFeature,
							() -> (double) feature.getCompletedBoltsCount() + feature.getRemainingBoltsCount(),
							() -> (double) feature.getCompletedBoltsCount(),
							() -> activeFeature.currentState() != ActiveMiningFrontFeature.State.INACTIVE, () -> activeFeature.getPolyline());
					continue;
				}
				if (activeFeature instanceof  ScalingStopeFeature) {
					ScalingStopeFeature feature = (ScalingStopeFeature) activeFeature;
					// Scaling and shotcreting use the same completed-over-total ratio, measured in
					// square metres and volume instead of counts.
					fillAnimation(activeFeature,
							() -> feature.getCompletedSquareMeters() + feature.getRemainingSquareMeters(),
							() -> feature.getCompletedSquareMeters(),
							() -> activeFeature.currentState() != ActiveMiningFrontFeature.State.INACTIVE, () -> activeFeature.getPolyline());
					continue;
				}
				if (activeFeature instanceof  ShotcretingStopeFeature) {
					ShotcretingStopeFeature feature = (ShotcretingStopeFeature) activeFeature;
					fillAnimation(activeFeature,
							() ->  feature.getCompletedVolume() + feature.getRemainingVolume(),
							() -> feature.getCompletedVolume(),
					 		() -> activeFeature.currentState() != ActiveMiningFrontFeature.State.INACTIVE, () -> activeFeature.getPolyline());
					continue;
				}
			}

			// The blocked colour is computed once here from the haulage feature and then stays
			// fixed. The line covers the whole stope and shows only when the supplier below
			// returns true.
			paintBlockedStope(
					getStopeFeatureFilledColor(stope.getFeature(HaulageStopeFeature.class)),
					() -> stope.getPolyline(), () -> {
						// If any feature is not INACTIVE, work is in progress, so the stope is not
						// shown as blocked.
						if (activeMiningStopeFeatures.stream().filter(sf -> !(sf.currentState() == ActiveMiningFrontFeature.State.INACTIVE))
								.count() != 0)
							return false;
						// With nothing active, the stope counts as blocked only when a
						// DependencyMiningFrontFeature reports it is not available; false is
						// passed as the result for a front without that feature.
						if (stope.calculateIfFeaturePresent(DependencyMiningFrontFeature.class, f -> !f.isAvailable(),
								false)) {

							return true;
						}
						return false;
					});
			return;
		}
		// Cleaning branch: the same pattern as excavation, but with vertical drilling, and with
		// rock drawn by paintCleaningRockStope.
		if (stope.hasFeature(CleaningControlFeature.class)) {

			for (ActiveMiningFrontFeature activeFeature : activeMiningStopeFeatures) {
				if (activeFeature instanceof EmptyStopeFeature) {
					justPaintOneColor(activeFeature, () -> activeFeature.getPolyline(), () -> true);
					continue;
				}
				if (activeFeature instanceof RockStopeFeature) {
					RockStopeFeature feature = (RockStopeFeature) activeFeature;
					paintCleaningRockStope(feature);
					continue;
				}
				if (activeFeature instanceof VerticalDrillingStopeFeature) {
					VerticalDrillingStopeFeature feature = (VerticalDrillingStopeFeature) activeFeature;
					fillAnimation(activeFeature,
							() -> (double) feature.getCompletedWellsCount() + feature.getRemainingWellsCount(),
							() -> (double) feature.getCompletedWellsCount(), () -> activeFeature.getPolyline());
					continue;
				}
				if (activeFeature instanceof ChargingStopeFeature) {
					ChargingStopeFeature feature = (ChargingStopeFeature) activeFeature;
					fillAnimation(activeFeature,
							() -> (double) feature.getCompletedWellsCount() + feature.getRemainingWellsCount(),
							() -> (double) feature.getCompletedWellsCount(), () -> activeFeature.getPolyline());
					continue;
				}
				if (activeFeature instanceof BlastStopeFeature) {
					justPaintOneColor(activeFeature, () -> activeFeature.getPolyline(), () -> true);
					continue;
				}
				if (activeFeature instanceof HaulageStopeFeature) {
					HaulageStopeFeature feature = (HaulageStopeFeature) activeFeature;
					fillAnimation(activeFeature, () -> feature.getBunker().getCapacity(), () -> (feature.getBunker().getCapacity() - feature.getStocks().getSum()) < 0 ? 0
							: (feature.getBunker().getCapacity() - feature.getStocks().getSum()), () -> activeFeature.getPolyline());
				}
			}
			// The same blocked rule as in the excavation branch, written as one conditional
			// expression.
			paintBlockedStope(
					getStopeFeatureFilledColor(stope.getFeature(HaulageStopeFeature.class)),
					() -> stope.getPolyline(),
					() -> activeMiningStopeFeatures.stream().filter(sf -> !(sf.currentState() == ActiveMiningFrontFeature.State.INACTIVE))
							.count() != 0 ? false
									: stope.calculateIfFeaturePresent(DependencyMiningFrontFeature.class,
											f -> !f.isAvailable(), false));

			return;

		}
		// Composite cleaning looks its features up by type instead of walking the active list.
		// Each lookup is dereferenced, in this method or later in a supplier, so all of them must
		// be present.
		if(stope.hasFeature(CompositeCleaningControlFeature.class)) {
			VerticalSectionalDrillingStopeFeature drillingFeature=stope.getFeature(VerticalSectionalDrillingStopeFeature.class);
			HaulageStopeFeature haulageFeature=stope.getFeature(HaulageStopeFeature.class);
			
			ChargingStopeFeature chargingFeature=stope.getFeature(ChargingStopeFeature.class);
			RockSectionStopeFeature rockSectionStopeFeature=stope.getFeature(RockSectionStopeFeature.class);
			CompositeCleaningControlFeature compositeCleaningControlFeature=stope.getFeature(CompositeCleaningControlFeature.class);
			EmptyStopeFeature emptyStopeFeature=stope.getFeature(EmptyStopeFeature.class);
			BlastStopeFeature blastStopeFeature=stope.getFeature(BlastStopeFeature.class);
			
			// Running sum of the sections' drilling ring offsets: each index maps to its start and
			// end along the reversed stope polyline.
			double x=0;
			for (int i = 0; i < rockSectionStopeFeature.getSections().size(); i++) {
				CleaningSection section = rockSectionStopeFeature.getSections().get(i);
				double temp = x + section.getDrillingRingOffset();
				indexByOffset.put(i, new Pair<Double, Double>(x, temp));
				x = temp;
			}
			// The offsets must be complete before paintCompositeRockStope runs, because it reads
			// indexByOffset at once rather than inside a supplier.
			justPaintOneColor(emptyStopeFeature, () -> emptyStopeFeature.getPolyline(), () -> true);
			paintCompositeRockStope(rockSectionStopeFeature);
			
			// Drilling, charging, blast and haulage shapes cover only the current section, ending
			// 0.5 before its end. The current section index must have an entry in indexByOffset,
			// or the lookup returns null when the supplier runs.
			fillAnimation(drillingFeature,()->(double)drillingFeature.getCompletedWellsCount()+drillingFeature.getRemainingWellsCount(),()->(double)drillingFeature.getCompletedWellsCount(), ()->
			stope.getPolyline().getReversed().getSubPolylineByAbsoluteOffsets(indexByOffset.get(compositeCleaningControlFeature.getCurrentSectionIndex()).first,indexByOffset.get(compositeCleaningControlFeature.getCurrentSectionIndex()).second-0.5));
			fillAnimation(chargingFeature,()->(double)chargingFeature.getCompletedWellsCount()+chargingFeature.getRemainingWellsCount(),()->(double)chargingFeature.getCompletedWellsCount(), ()->
			stope.getPolyline().getReversed().getSubPolylineByAbsoluteOffsets(indexByOffset.get(compositeCleaningControlFeature.getCurrentSectionIndex()).first,indexByOffset.get(compositeCleaningControlFeature.getCurrentSectionIndex()).second-0.5));
			// Blasting is drawn in its plain colour over the current section whenever the blast
			// feature is not INACTIVE.
			justPaintOneColor(blastStopeFeature,  ()-> stope.getPolyline().getReversed().getSubPolylineByAbsoluteOffsets(indexByOffset.get(compositeCleaningControlFeature.getCurrentSectionIndex()).first,indexByOffset.get(compositeCleaningControlFeature.getCurrentSectionIndex()).second-0.5), ()->blastStopeFeature.currentState()!=ActiveMiningFrontFeature.State.INACTIVE);
			fillAnimation(haulageFeature,()->haulageFeature.getBunker().getCapacity(),()->haulageFeature.getBunker().getCapacity()-haulageFeature.getStocks().getSum()<0 ? 0 : haulageFeature.getBunker().getCapacity()-haulageFeature.getStocks().getSum(), ()->
			stope.getPolyline().getReversed().getSubPolylineByAbsoluteOffsets(indexByOffset.get(compositeCleaningControlFeature.getCurrentSectionIndex()).first,indexByOffset.get(compositeCleaningControlFeature.getCurrentSectionIndex()).second-0.5));
			// Marks the full current section, without the 0.5 gap, while the wait feature is not
			// INACTIVE.
			waitDependencyFeature(stope.getFeature(WaitDependencyFeature.class));

			return;
		}
		// Continuous mining branch: empty and rock features are handled as in cleaning, and the
		// mining feature drives the only progress bar.
		if (stope.hasFeature(ContinuousMiningControlFeature.class)) {
			for (ActiveMiningFrontFeature activeFeature : activeMiningStopeFeatures) {
				if (activeFeature instanceof EmptyStopeFeature) {
					justPaintOneColor(activeFeature, () -> activeFeature.getPolyline(), () -> true);
					continue;
				}
				if (activeFeature instanceof RockStopeFeature) {
					RockStopeFeature feature = (RockStopeFeature) activeFeature;
					paintCleaningRockStope(feature);
					continue;
				}
				if (activeFeature instanceof ContinuousMiningStopeFeature) {
					ContinuousMiningStopeFeature feature = (ContinuousMiningStopeFeature) activeFeature;
					// Progress is the advanced material sum over the initial sum. Initial 200 and
					// advanced 50 put the light-grey overlay over the first quarter of the line.
					fillAnimation(activeFeature, () -> feature.getInitialMaterial().getSum(),
							() -> feature.getAdvancedMaterial().getSum(), () -> activeFeature.getPolyline());
					continue;
				}
			}
			// The blocked line here takes its colour from the continuous-mining feature, whose
			// fill is inverted, so it gets the plain, unlightened colour.
			paintBlockedStope(
					getStopeFeatureFilledColor(stope.getFeature(ContinuousMiningStopeFeature.class)),
					() -> stope.getPolyline(),
					() -> activeMiningStopeFeatures.stream().filter(sf -> !(sf.currentState() == ActiveMiningFrontFeature.State.INACTIVE))
							.count() != 0 ? false
									: stope.calculateIfFeaturePresent(DependencyMiningFrontFeature.class,
											f -> !f.isAvailable(), false));

			return;
		}

		// Backfill draws four stope-wide lines and picks between them by the backfill state; there
		// is no per-feature loop.
		if (stope.hasFeature(BackfillControlStopeFeature.class)) {
			BackfillStopeFeature backfillFeature = stope.getFeature(BackfillStopeFeature.class);
			// Before backfill (INACTIVE) the stope shows the empty-stope colour. This shape and
			// the FINISHED one do not check stope.isAvailable(), unlike the next two.
			addShape(new PolylineShape(
					() -> !(stope.getPolyline().getLength() == 0) && 
					backfillFeature.currentState() == ActiveMiningFrontFeature.State.INACTIVE,
					() -> stope.getPolyline(), () -> getFeatureColor(stope.getFeature(EmptyStopeFeature.class)),
					() -> 3.0, () -> AbstractShape.ArrowPresence.NONE, () -> 0.0));

			// When FINISHED, the stope shows the empty-stope colour lightened by 0.5.
			addShape(
					new PolylineShape(
							() -> !(stope.getPolyline().getLength() == 0)
									&& backfillFeature.currentState() == BackfillStopeFeature.State.FINISHED,
							() -> stope.getPolyline(),
							() -> Colors.makeLighter(getFeatureColor(stope.getFeature(EmptyStopeFeature.class)),0.5),
							() -> 3.0, () -> AbstractShape.ArrowPresence.NONE, () -> 0.0));

			// In any other state, the backfill colour lightened by 0.5 is the base line under the
			// progress line.
			addShape(new PolylineShape(
					() -> stope.isAvailable() && !(stope.getPolyline().getLength() == 0)
							&& backfillFeature.currentState() != ActiveMiningFrontFeature.State.INACTIVE
							&& backfillFeature.currentState() != BackfillStopeFeature.State.FINISHED,
					() -> stope.getPolyline(), () -> Colors.makeLighter(getFeatureColor(backfillFeature),0.5),
					() -> 3.0, () -> AbstractShape.ArrowPresence.NONE, () -> 0.0));

			// While STARTED, the backfill colour in full is drawn over the part already filled.
			addShape(new PolylineShape(
					() -> stope.isAvailable() && !(stope.getPolyline().getLength() == 0)
							&& backfillFeature.currentState() == ActiveMiningFrontFeature.State.STARTED,
					() -> {
						double fullDuration = backfillFeature.getBackfillDuration();
						// A NaN duration makes the supplier return no polyline.
						if (Double.isNaN(fullDuration) || stope.getPolyline() == null)
							return null;
						double remainingDuration = backfillFeature.getBackfillRemainingDuration();
						// The start offset L - L*(1 - r/f) reduces to L*r/f and the end is L, so
						// the filled part grows from the far end. L 40, duration 10 and remaining
						// 4 give 16 to 40, which is 60%.
						Polyline p = stope.getPolyline()
								.getSubPolylineByAbsoluteOffsets(stope.getPolyline().getLength()
										- (stope.getPolyline().getLength() * (1 - remainingDuration / fullDuration)),
										stope.getPolyline().getLength());
						// If no sub-polyline comes back, the whole stope polyline is drawn.
						return p == null ? stope.getPolyline() : p;
					}, () -> getFeatureColor(backfillFeature), () -> 3.0, () -> AbstractShape.ArrowPresence.NONE,
					() -> 0.0));

			return;
		}

	}

	/**
	 * The label group sits at the midpoint of the segment that getTextSegment returns for the
	 * stope polyline, rotated by minus its heading minus π/2. The text is centred at the group
	 * origin. Visibility gates both group and text, and the group also needs a polyline with
	 * points.
	 */
	protected void drawStopeTextShape(MiningFront stope, Supplier<Boolean> visibility) {
		addShape(new GroupShape(
				() -> visibility.get() && !(stope.getPolyline().getPoints().isEmpty()), () -> getTextSegment(
						stope.getPolyline(), 10.0, 6.0).getPointOnLineByRelativeOffset(0.5),
				() -> -getTextSegment(stope.getPolyline(), 10.0, 6.0).getHeading()
						- Math.PI / 2)
				.withShape(new TextShape(() -> new Point(0, 0), () -> stope.getName())
						.withHorizontalAlignment(AbstractShape.HorizontalAlignment.CENTER)
						.withVerticalAlignment(AbstractShape.VerticalAlignment.MIDDLE).withFontSize(() -> 6)
						.withVisibility(visibility)));
	}
	
	
	/**
	 * Adds one shape per section over its span, minus a 0.5 gap, shown only while the current
	 * section index is below that section's index. Each span's geometry is computed once, here.
	 */
	protected void paintCompositeRockStope( RockSectionStopeFeature activeFeature) {
		double gapBetweenSection=0.5;
		double maxColor=1;
		double minColor=0.6;
		double differenceBetweenMinAndMaxColor=maxColor-minColor;
		// getAsDouble throws NoSuchElementException on an empty stream, so at least one section is
		// required.
		double maxValueSectionArea = activeFeature.getSections().stream().mapToDouble(sec -> sec.getSectionArea()).max()
				.getAsDouble();
		double minValueSectionArea = activeFeature.getSections().stream().mapToDouble(sec -> sec.getSectionArea()).min()
				.getAsDouble();
		double differenceBetweenMinAndMaxSectinArea = maxValueSectionArea - minValueSectionArea;
		
		for (int i=0;i<activeFeature.getSections().size();i++) {
			// The loop index is copied so the visibility supplier can capture it.
			int index=i;
		Polyline polyline = activeFeature.getPolyline().getReversed().getSubPolylineByAbsoluteOffsets(indexByOffset.get(i).first,indexByOffset.get(i).second-gapBetweenSection);
		CleaningSection currentSection = activeFeature.getSections().get(i);
		// The lightening works out to ((max - area) / (max - min)) * 0.4. With areas 10, 20 and
		// 30, area 30 gives 0, area 20 gives 0.2 and area 10 gives 0.4. Equal areas skip the
		// lightening.
		addShape(new PolylineShape(
				() -> stope.getFeature(CompositeCleaningControlFeature.class).getCurrentSectionIndex()<index,
				() -> polyline,
				() -> differenceBetweenMinAndMaxSectinArea>0 ? Colors.makeLighter(getFeatureColor(activeFeature),1-(maxColor-((maxValueSectionArea - currentSection.getSectionArea()) / differenceBetweenMinAndMaxSectinArea) * differenceBetweenMinAndMaxColor))
						: getFeatureColor(activeFeature),
				() -> 3.0, () -> AbstractShape.ArrowPresence.NONE, () -> 0.0));
		}
	}
	/**
	 * Draws the rock feature's polyline in its own colour; nothing is drawn while the front is
	 * unavailable or the polyline is null or zero-length.
	 */
	protected void paintCleaningRockStope(RockStopeFeature activeFeature) {
		addShape(new PolylineShape(
				() -> stope.isAvailable() && !(activeFeature.getPolyline() == null || (activeFeature.getPolyline().getLength() == 0)),
				() -> activeFeature.getPolyline(),
				() -> getFeatureColor(activeFeature),
				() -> 3.0, () -> AbstractShape.ArrowPresence.NONE, () -> 0.0));

		// A second line over the same polyline in the empty-stope grey, with 0.2 passed where the
		// first line passes 3.0.
		addShape(new PolylineShape(
				() -> stope.isAvailable() && !(activeFeature.getPolyline() == null || (activeFeature.getPolyline().getLength() == 0)),
				() -> activeFeature.getPolyline(),
				() -> getEmptyStopeColor(),
				() -> 0.2, () -> AbstractShape.ArrowPresence.NONE, () -> 0.0));

	}
	
	/**
	 * Places circles at offsets 1, 2.5, 4 and so on. The loop bound is the polyline length at
	 * construction, so a length of 5 yields three circles.
	 */
	protected void roofBoltingAnim(RoofBoltingStopeFeature feature){
		for(double t=1;t<=stope.getPolyline().getLength();t+=gapBetweenCircle){
			double f=t;
			CircleShape c=new CircleShape(()->stope.getPolyline().getPointByAbsoluteOffset(f), 	()->0.7, 
					()->(getFeatureColor(feature)), ()->0.1, ()->(getFeatureColor(feature)));
			// A circle appears once the bolted offset passes its offset plus 0.7, so the circle at
			// 2.5 shows when the bolted offset exceeds 3.2.
			c.withVisibility(()->map.get(c)+0.7<feature.getBoltedOffset());
			map.put(c, t);
			addShape(c);
			
		}
	}

	/**
	 * Convenience overload that passes a constant true as the extra condition.
	 */
	protected void fillAnimation(ActiveMiningFrontFeature activeFeature, Supplier<Double> fillAllCount,
			Supplier<Double> fillCurrentCount, Supplier<Polyline> polyline) {
		fillAnimation(activeFeature, fillAllCount, fillCurrentCount, () -> true, polyline);

	}

	/**
	 * Adds a base line over the whole polyline in the filled colour, then a progress line in the
	 * empty colour. Only the base line honours additionalCondition.
	 */
	protected void fillAnimation(ActiveMiningFrontFeature activeFeature, Supplier<Double> fillAllCount,
			Supplier<Double> fillCurrentCount, Supplier<Boolean> additionalCondition, Supplier<Polyline> polyline) {
		addShape(new PolylineShape(
				() -> stope.isAvailable() && polyline.get() != null && polyline.get().getLength() != 0
						&& activeFeature.currentState() != ActiveMiningFrontFeature.State.INACTIVE && (additionalCondition.get()),
				polyline,
				() -> (getStopeFeatureFilledColor(activeFeature)), () -> 3.0, () -> AbstractShape.ArrowPresence.NONE,
				() -> 0.0));

		addShape(new PolylineShape(
				() -> stope.isAvailable() && polyline.get() != null && polyline.get().getLength() != 0
						&& activeFeature.currentState() != ActiveMiningFrontFeature.State.INACTIVE, () -> {
							// All suppliers are called again on each evaluation, so the ratio
							// tracks live counts.
							if (polyline.get() == null)
								return null;
							// A zero total avoids dividing by zero; the progress line then covers
							// the whole polyline.
							if (fillAllCount.get() == 0)
								return polyline.get();
							// The progress line covers the first length * current/total units:
							// length 20 with 3 of 10 done covers 0 to 6.
							Polyline p = polyline.get()
									.getSubPolylineByAbsoluteOffsets(0,
											polyline.get().getLength()
													* (fillCurrentCount.get() / fillAllCount.get()));
							// If no sub-polyline comes back, the whole polyline is used.
							return p == null ? polyline.get() : p;
						}, () -> (getStopeFeatureEmptyColor(activeFeature)), () -> 3.0, () -> AbstractShape.ArrowPresence.NONE,
				() -> 0.0));
	}

	/**
	 * The highlighted span runs from the current section's cumulative start to its end, as stored
	 * in indexByOffset. Ring offsets 4, 5 and 3 at index 2 give 9 to 12.
	 */
	protected void waitDependencyFeature(WaitDependencyFeature feature) {
		// The composite feature is read through the wait feature's own mining front, and the span
		// is looked up again on each evaluation.
		addShape(new PolylineShape(() -> feature.currentState()!=WaitDependencyFeature.State.INACTIVE,()->{
			CompositeCleaningControlFeature compositeFeature=feature.getMiningFront().getFeature(CompositeCleaningControlFeature.class);
			int index=compositeFeature.getCurrentSectionIndex();
			return stope.getPolyline().getReversed().getSubPolylineByAbsoluteOffsets(indexByOffset.get(index).first,indexByOffset.get(index).second);
			
			
		}, ()->getFeatureColor(feature), ()->3.0, ()->AbstractShape.ArrowPresence.NONE, ()->0.0));
	}
	
	/**
	 * The colour is fixed when the method is called. Unlike justPaintOneColor and fillAnimation,
	 * visibility does not check stope.isAvailable().
	 */
	protected void paintBlockedStope(Color color, Supplier<Polyline> polyline, Supplier<Boolean> visible) {
		addShape(
				new PolylineShape(
						() -> polyline.get() != null && !(polyline.get().getLength() == 0)
								&& visible.get(),
						() -> polyline.get(),

						() ->color, 

						() -> 3.0, () -> AbstractShape.ArrowPresence.NONE, () -> 0.0));

	}

	/**
	 * The colour is read again from the mapping each time, and the line shows only while the front
	 * is available and the polyline is non-empty.
	 */
	protected void justPaintOneColor(ActiveMiningFrontFeature activeFeature, Supplier<Polyline> polyline,
			Supplier<Boolean> visible) {
		addShape(new PolylineShape(
				() -> stope.isAvailable() && polyline.get() != null && !(polyline.get().getLength() == 0)
						&& visible.get(),
				() -> polyline.get(),

				() -> getFeatureColor(activeFeature), () -> 3.0, () -> AbstractShape.ArrowPresence.NONE, () -> 0.0));

	}


	/**
	 * For ordinary features the full-length base is the colour lightened by 0.5. Haulage and
	 * continuous mining are inverted and use the plain colour.
	 */
	protected Color getStopeFeatureFilledColor(ActiveMiningFrontFeature activeFeature) {
		return Colors.makeLighter(getFeatureColor(activeFeature), isFillColorInverted(activeFeature) ? 0 : 0.5);
	}

	/**
	 * This is the overlay colour, the reverse of the filled colour. Continuous mining instead uses
	 * the empty-stope grey.
	 */
	protected Color getStopeFeatureEmptyColor(ActiveMiningFrontFeature activeFeature) {
		if (activeFeature instanceof ContinuousMiningStopeFeature)
			return getEmptyStopeColor();
		return Colors.makeLighter(getFeatureColor(activeFeature), isFillColorInverted(activeFeature) ? 0.5 : 0);
	}

	protected Mapping<Feature, Color> stopeFeaturesToColors() {
		return mappings.miningFrontFeaturesToColors();
	}

	/**
	 * Every shape's colour passes through this lookup, so overriding stopeFeaturesToColors changes
	 * all of them.
	 */
	protected Color getFeatureColor(Feature feature) {
		return stopeFeaturesToColors().apply(feature);
	}

	/**
	 * Marks the features whose progress is measured as space left (haulage) or advanced material
	 * (continuous mining), which swaps the filled and empty colours.
	 */
	protected boolean isFillColorInverted(ActiveMiningFrontFeature activeFeature) {
		if (activeFeature instanceof HaulageStopeFeature || activeFeature instanceof ContinuousMiningStopeFeature)
			return true;
		else
			return false;
	}

	protected MiningFront getStope() {
		return stope;
	}

	/**
	 * Used for continuous-mining overlays and the thin line in paintCleaningRockStope.
	 */
	protected Color getEmptyStopeColor() {
		return Colors.lightGrey;
	}

}
