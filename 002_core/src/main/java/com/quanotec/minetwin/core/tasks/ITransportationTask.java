package com.quanotec.minetwin.core.tasks;

import com.quanotec.graphagent.AgentGraphPath;
import com.quanotec.minetwin.core.CapacityOverflowPolicy;
import com.quanotec.minetwin.core.equipment.Equipment;
import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.equipment.TransporterEquipmentFeature;
import com.quanotec.minetwin.core.features.BunkerFeature;
import com.quanotec.minetwin.core.features.LoadingFeature;
import com.quanotec.minetwin.core.features.UnloadingFeature;
import com.quanotec.minetwin.core.graph.RoadGraphArc;
import com.quanotec.minetwin.core.graph.RoadGraphPath;
import com.quanotec.minetwin.core.graph.RoadNode;
import com.quanotec.minetwin.core.graph.TransportationDestination;
import com.quanotec.minetwin.core.graph.TransportationSource;

import java.util.List;

public interface ITransportationTask {

	Task.State currentState();

	TransportationSource getSource();

	TransportationDestination getCurrentDestination();

	List<TransportationDestination> getDestinations();

	MobileEquipment equipment();

	double getMaxWorkAmount();

	double getCompletedWorkAmount();

	void setCapacityOverflowPolicy(CapacityOverflowPolicy policy);

	CapacityOverflowPolicy getCapacityOverflowPolicy();

	// Event handlers triggered when the source availability changes.
	void addSourceAvailabilityChangedHandler(Runnable handler);

	void removeSourceAvailabilityChangedHandler(Runnable handler);

	// Event handlers triggered when the destination availability changes.
	void addDestinationAvailabilityChangedHandler(Runnable handler);

	void removeDestinationAvailabilityChangedHandler(Runnable handler);

	// Event handlers triggered when the destination capacity changes.
	void addDestinationCapacityChangedHandler(Runnable handler);

	void removeDestinationCapacityChangedHandler(Runnable handler);

	// Event handlers triggered when the transporters inbound to the source change.
	void addSourceInboundTransportersChangedHandler(Runnable handler);

	void removeSourceInboundTransportersChangedHandler(Runnable handler);

	// Event handlers triggered when the transporters outbound from the destination change.
	void addDestinationOutboundTransportersChangedHandler(Runnable handler);

	void removeDestinationOutboundTransportersChangedHandler(Runnable handler);

	// Event handlers triggered when the load-out equipments change.
	void addLoadOutEquipmentsChangedHandler(Runnable handler);

	void removeLoadOutEquipmentsChangedHandler(Runnable handler);

	/**
	 * One run is loading plus unloading at the given percentile, plus travel if the equipment can
	 * move. A missing loading or unloading feature adds 0.0.
	 */
	default double getEstimatedSingleRunDuration(RoadGraphPath haulageRoute, double percentile) {
		Equipment equipment = equipment();
		double loadingDuration = equipment.calculateIfFeaturePresent(
				LoadingFeature.class,
				f -> f.getEstimatedLoadingDuration(getSource(), percentile),
				0.0);
		double unloadingDuration = equipment.calculateIfFeaturePresent(
				UnloadingFeature.class,
				f -> f.getEstimatedUnloadingDuration(percentile),
				0.0);
		// Without a transporter feature there is no speed to use, so travel time is left out.
		if (!equipment.hasFeature(TransporterEquipmentFeature.class)) {
			return loadingDuration + unloadingDuration;
		}
		return getEstimatedTravelTime(haulageRoute, equipment.getFeature(TransporterEquipmentFeature.class))
				+ loadingDuration
				+ unloadingDuration;
	}

	/**
	 * Each arc is counted twice, once loaded (bunker at initial capacity) and once empty, so the
	 * path is treated as a round trip. Example: 100 along an arc, full speed 5, empty speed 10
	 * gives 100/5 + 100/10 = 30.
	 */
	default double getEstimatedTravelTime(AgentGraphPath<RoadNode, RoadGraphArc> path, TransporterEquipmentFeature feature) {
		// The container must be an Equipment with a BunkerFeature or the cast fails. A zero speed
		// makes the sum positive infinity.
		return path.getArcs().stream().mapToDouble(arc -> {
			double lengthAlongArc = path.getLengthAlongArc(arc);
			return lengthAlongArc
					/ feature.getSpeed(arc, feature.container().getFeature(BunkerFeature.class).getInitialCapacity()) // Travel time estimation with a full bunker.
					+ lengthAlongArc
					/ feature.getSpeed(arc, 0.0); // Travel time estimation with an empty bunker.
					}).sum();
	}
}
