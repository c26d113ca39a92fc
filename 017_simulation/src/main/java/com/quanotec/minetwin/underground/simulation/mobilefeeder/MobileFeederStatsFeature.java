/*
 * Records statistics slots for a mobile feeder. Each time the feeding feature enters WAITING,
 * WORKING or TRANSFERING, a matching slot is built with the outbound conveyor and the feeder's
 * offset on it and accepted into slotsStatistics. State changes of any other feature go to the
 * base class.
 */
package com.quanotec.minetwin.underground.simulation.mobilefeeder;

import com.quanotec.features.IFeature;
import com.quanotec.minetwin.core.features.EquipmentStatsFeature;
import com.quanotec.minetwin.core.slots.timeusage.TimeUsageSlotType;
import com.quanotec.minetwin.core.slots.timeusage.UtilizationSlotType;
import com.quanotec.minetwin.underground.simulation.slots.stats.mobilefeeder.MobileFeederTransferingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.mobilefeeder.MobileFeederWaitingStatsSlot;
import com.quanotec.minetwin.underground.simulation.slots.stats.mobilefeeder.MobileFeederWorkingStatsSlot;

import java.util.function.Function;

public class MobileFeederStatsFeature extends EquipmentStatsFeature<MobileFeeder> {
    public MobileFeederStatsFeature(
            MobileFeeder mobileFeeder,
            boolean detailedStatisticsEnabled,
            Function<Class<?>, UtilizationSlotType> utilizationTypeExtractor,
            Function<Class<?>, TimeUsageSlotType> timeUsageTypeExtractor) {
        super(mobileFeeder, detailedStatisticsEnabled, utilizationTypeExtractor, timeUsageTypeExtractor);
    }

    @Override
    protected void tryAcceptSlotAfterFeatureEnteredState(IFeature feature, Object state) {
        if (feature instanceof MobileFeedingFeature mobileFeedingFeature) {
            if (state == MobileFeedingFeature.State.WAITING) {
                // Waiting and working slots record the conveyor and offset last set through
                // setOutboundConveyor, read at the moment the state is entered.
                slotsStatistics.accept(new MobileFeederWaitingStatsSlot(
                        equipment(),
                        mobileFeedingFeature.getOutboundConveyor(),
                        mobileFeedingFeature.getCurrentConveyorAbsoluteOffset()));
            } else if (state == MobileFeedingFeature.State.WORKING) {
                slotsStatistics.accept(new MobileFeederWorkingStatsSlot(
                        equipment(),
                        mobileFeedingFeature.getOutboundConveyor(),
                        mobileFeedingFeature.getCurrentConveyorAbsoluteOffset()));
            } else if (state == MobileFeedingFeature.State.TRANSFERING) {
                // checkWorkingState only sends TRANSFERING when the descriptor list is non-empty,
                // so an empty list here means the two have fallen out of step.
                if (mobileFeedingFeature.getCurrentActiveTransferDescriptors().isEmpty()) {
                    throw new RuntimeException("Inconsistent state");
                }
                // Only the first active descriptor is recorded, as its conveyor plus the offset on
                // that conveyor's polyline closest to the connection point; with two active
                // transfers, the second leaves no trace in the slot.
                slotsStatistics.accept(new MobileFeederTransferingStatsSlot(
                        equipment(),
                        mobileFeedingFeature.getOutboundConveyor(),
                        mobileFeedingFeature.getCurrentConveyorAbsoluteOffset(),
                        mobileFeedingFeature.getCurrentActiveTransferDescriptors().get(0).getConveyor(),
                        mobileFeedingFeature.getCurrentActiveTransferDescriptors().get(0).getConveyor().getPolyline().getClosestPointAbsOffset(
                                mobileFeedingFeature.getCurrentActiveTransferDescriptors().get(0).getConnectionPoint())));
            }
        } else {
            super.tryAcceptSlotAfterFeatureEnteredState(feature, state);
        }
    }

    /**
     * Narrows the container to MobileFeeder by cast.
     */
    @Override
    public MobileFeeder container() {
        return (MobileFeeder) super.container();
    }
}
