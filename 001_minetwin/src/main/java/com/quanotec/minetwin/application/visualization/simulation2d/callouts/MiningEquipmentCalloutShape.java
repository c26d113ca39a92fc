/*
 * Base for callouts of equipment that moves on a road graph. createShapeInternal lays out a state
 * bar, then availability and utilization bars. It adds a load bar when a bunker supplier is given,
 * and a fuel or charge bar with a reserve marker for equipment that has energy replenishment and
 * consumption features. Subclasses supply the state colour and text, and the support methods
 * format velocity, grade and acceleration from the graph agent. The callout follows the agent's
 * current animation point and is titled with the equipment name.
 */
package com.quanotec.minetwin.application.visualization.simulation2d.callouts;

import com.quanotec.animation.shapes.shapes2d.PolylineShape;
import com.quanotec.discreterate.Bunker;
import com.quanotec.geometry.Point;
import com.quanotec.geometry.Polyline;
import com.quanotec.graph.Graph;
import com.quanotec.graphagent.GraphAgent;
import com.quanotec.minetwin.application.visualization.ColorScheme;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MineGraphAgent;
import com.quanotec.minetwin.core.energy.EnergyConsumptionFeature;
import com.quanotec.minetwin.core.energy.replenishment.AbstractEnergyReplenishmentFeature;
import com.quanotec.minetwin.core.energy.replenishment.fuel.FuelingFeature;
import com.quanotec.minetwin.core.equipment.GraphAgentEquipment;
import com.quanotec.minetwin.core.features.GraphAgentStatsFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.mappings.IMappings;
import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.utils.Compare;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;
import com.quanotec.utils.format.Formats;

import java.awt.Color;
import java.util.ConcurrentModificationException;
import java.util.function.Supplier;

import org.eclipse.swt.graphics.Image;

public abstract class MiningEquipmentCalloutShape<T extends GraphAgentEquipment<?, ? extends RoadGraphArc>> extends CalloutShape<T> {

	/**
	 * Shared load-bar colours: a dark red fill over a grey background.
	 */
	protected static Color barLoadFillColor = new Color(173, 46, 36);
	protected static Color barLoadBackgroundColor = new Color(175, 171, 171);


	/**
	 * Implemented by each equipment type; these feed the state bar.
	 */
	protected abstract Color getStateColor();
	protected abstract String getStateText();

	public MiningEquipmentCalloutShape(
			T equipment, Supplier<Boolean> visibility,
			Image equipmentIcon, Runnable showLogicHandler, Runnable showEquipmentInTableHandler,
			Runnable hideCalloutHandler, Runnable calloutDragHandler,
			IMappings mappings)
	{
		// Delegates with a null bunker supplier, so no load bar is built.
		this(
				equipment, visibility,
				equipmentIcon, showLogicHandler, showEquipmentInTableHandler,
				hideCalloutHandler, calloutDragHandler,
				null, mappings);
	}



	public MiningEquipmentCalloutShape(
			T equipment, Supplier<Boolean> visibility,
			Image equipmentIcon, Runnable showLogicHandler, Runnable showEquipmentInTableHandler,
			Runnable hideCalloutHandler, Runnable calloutDragHandler,
			Supplier<Bunker<Material>> bunkerExtractor,
			IMappings mappings) {

		// Position and title are suppliers over the equipment, so the callout tracks the agent's
		// animation point and the current name.
		super(equipment,
				() -> equipment.getGraphAgent().getCurrentAnimationPoint(),
				visibility,
				() -> equipment.getName(),
				equipmentIcon, showLogicHandler, showEquipmentInTableHandler,
				hideCalloutHandler, calloutDragHandler,
				bunkerExtractor,
				160,
				92, mappings);
	}



	// Callout Builder methods ---------------------------------------------------------------------------------------



	@Override
	protected void createShapeInternal(Supplier<Bunker<Material>> bunkerExtractor) {
		// State text is trimmed to 24 characters with an ellipsis.
		addStateBar(this::getStateColor,
				() -> Formats.trimWithEllipsis(getStateText(), 24));
		addHorizontalBar(() -> MineTwinMessages.messages().AVAILABILITY + ": " + Formats.getDefaultFormats().percent(getAvailability()),
				this::getAvailability);
		addHorizontalBar(
				() -> MineTwinMessages.messages().UTILIZATION+ ": " + Formats.getDefaultFormats().percent(getUtilization()),
				this::getUtilization
		);

		// The label shows tonnes and the volume of the contents, and the fill is Utils.zidz of the
		// amount and the bunker's capacity. Amount and descriptor go through the guarded helpers
		// below.
		if (bunkerExtractor != null) {
			addHorizontalBar(
					() -> MineTwinMessages.messages().LOAD +": " + Formats.getDefaultFormats().kmb(getContentsAmount(bunkerExtractor)) + " " + MineTwinMessages.messages().TONNES_SHORT + ", " +
							Formats.getDefaultFormats().kmb(Material.getVolume(getContentsDescriptor(bunkerExtractor))) + " " + MineTwinMessages.messages().CUBIC_METER,
					() -> Utils.zidz(getContentsAmount(bunkerExtractor),
							bunkerExtractor.get().getCapacity()),
					() -> barLoadBackgroundColor,
					() -> barLoadFillColor
			);
		}

		// The energy bar needs both features: AbstractEnergyReplenishmentFeature to enter, and
		// EnergyConsumptionFeature for the power source record read inside. Equipment with only
		// one of them gets no bar.
		if (getObject().hasFeature(AbstractEnergyReplenishmentFeature.class)) {
			getObject().doIfFeaturePresent(EnergyConsumptionFeature.class, f -> {
				// energy bar
				Color backgroundColor = new Color(
						ColorScheme.REFUELING.getRed(),
						ColorScheme.REFUELING.getGreen(),
						ColorScheme.REFUELING.getBlue(),
						100
				); //need transparency for background
				// The label says fuel when FuelingFeature is present and charge otherwise. The
				// fill is Utils.zidz of remaining and maximum energy, drawn in REFUELING over the
				// same colour at alpha 100 of 255.
				addHorizontalBar(
						() -> (getObject().hasFeature(FuelingFeature.class) ? MineTwinMessages.messages().FUEL : MineTwinMessages.messages().CHARGE) + ": " +
								Formats.getDefaultFormats().percent(
										Utils.zidz(
												f.getPowerSourceRecord().getRemainingEnergy(),
												f.getPowerSourceRecord().getEnergyMaxValue()
										)
								),
						() -> Utils.zidz(
								f.getPowerSourceRecord().getRemainingEnergy(),
								f.getPowerSourceRecord().getEnergyMaxValue()
						),
						() -> backgroundColor,
						() -> ColorScheme.REFUELING

				);

				// reserve line
				double lineX = 3 + width * Utils.zidz(
						f.getPowerSourceRecord().getEnergyMinValue(),
						f.getPowerSourceRecord().getEnergyMaxValue()
				);
				// Marks the minimum energy with a red vertical line at x = 3 + width × zidz(min,
				// max), spanning from currentHeight − 18 to currentHeight − 2, right after the
				// energy bar was added.
				withShape(new PolylineShape(new Polyline(new Point(lineX, currentHeight - 16 - 2), new Point(lineX, currentHeight - 2)), Color.red.darker(), 1));

			});
		}
	}

	// Support methods -----------------------------------------------------------------------------------------------


	protected Accumulator<Material> getContentsDescriptor(Supplier<Bunker<Material>> bunkerExtractor) {
		// Returns an empty accumulator if reading the bunker throws
		// ConcurrentModificationException, so that read shows zero volume instead of failing.
		try {
			return bunkerExtractor.get().getAnimationContentsDescriptor();
		} catch (ConcurrentModificationException e) {
			return new Accumulator<>();
		}
	}

	/**
	 * Same guard as above, giving 0 tonnes when the contents change during the read.
	 */
	protected double getContentsAmount(Supplier<Bunker<Material>> bunkerExtractor) {
		try {
			return bunkerExtractor.get().getAnimationContentsAmount();
		} catch (ConcurrentModificationException e) {
			return 0;
		}
	}

	/**
	 * Divides out the current arc's speed factor, using 1.0 when the agent is on no arc, then
	 * multiplies by engine().hour() and divides by 1000. Returns two decimals.
	 */
	protected String getVelocity() {

		// calculate speedFactor
		double speedFactor = getObject().getGraphAgent().getCurrentArc() != null
				?
				getObject().getGraphAgent().getCurrentArc().getValue().getSpeedFactor()
				: 1.0;

		// For example, velocity 10 on an arc with speed factor 2 and an engine hour of 3600 gives
		// 10 / 2 × 3600 / 1000 = 18.00.
		return Formats.getDefaultFormats().twoDecimals(
				getObject().getGraphAgent().getVelocity() / speedFactor *
						getObject().engine().hour() / 1000);
	}

	/**
	 * Returns an empty string when the agent is on no arc. Otherwise it returns a signed percent
	 * of the arc's scaled grade, prefixed with ▲ when positive, ▼ when negative, and nothing when
	 * Compare.equalTo finds it equal to 0.0.
	 */
	protected String getGrade() {
		Graph.Arc currentArc = getObject().getGraphAgent().getCurrentArc();
		if (currentArc != null) {
			double angle = ((RoadGraphArc) currentArc.getValue()).getScaledGrade();
			// calculate grade
			String arrow = Compare.equalTo(angle, 0.0)
					?
					""
					: (angle > 0
					?
					"▲ "
					:
					"▼ ");

			return arrow + Formats.getDefaultFormats().percentTwoDecimalsSign(((RoadGraphArc) currentArc.getValue()).getScaledGrade());
		}
		return "";
	}



	/**
	 * Both this and availability read from GraphAgentStatsFeature and give 0.0 when the equipment
	 * lacks it, leaving the bars empty.
	 */
	protected double getUtilization() {
		return getObject().calculateIfFeaturePresent(GraphAgentStatsFeature.class, GraphAgentStatsFeature::utilization, 0.0);
	}

	protected double getAvailability() {
		return getObject().calculateIfFeaturePresent(GraphAgentStatsFeature.class, GraphAgentStatsFeature::availability, 0.0);
	}

	/**
	 * True only when the agent is a MineGraphAgent with acceleration simulation switched on.
	 */
	protected boolean isAccelerationSimulated() {
		if (getObject().getGraphAgent() instanceof MineGraphAgent) {
			MineGraphAgent mgAgent = (MineGraphAgent) getObject().getGraphAgent();
			if (mgAgent.isSimulateAcceleration()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Divides the agent's last acceleration by its speed factor and scales it by engine().second()
	 * squared; agents that are not a MineGraphAgent show 0.00.
	 */
	protected String getAcceleration() {
		double acceleration = 0;
		if (getObject().getGraphAgent() instanceof MineGraphAgent) {
			MineGraphAgent mgAgent = (MineGraphAgent) getObject().getGraphAgent();
			acceleration = mgAgent.getLastAcceleration() / mgAgent.getSpeedFactor();
		}
		return Formats.getDefaultFormats().twoDecimals(acceleration * getObject().engine().second() * getObject().engine().second());
	}
}
