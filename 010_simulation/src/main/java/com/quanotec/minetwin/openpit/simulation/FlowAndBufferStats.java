/*
 * Samples production-pipeline statistics from the shared Model each time update() is called and
 * keeps them as growing distributions. The getAverage methods and the truck and excavator
 * breakdown methods instead compute their figures on demand from the model's current state.
 * update() reads the PRODUCTION mass statistics for successive stage pairs, from
 * AVAILABLE_FOR_DRILLING through HAULAGE_COMPLETED. For each pair it records lead time, the
 * substance share of work in progress and equipment availability, and after the first simulated
 * day also the mass moved in the trailing day. The sampling interval is set only by how often the
 * caller invokes update().
 */
package com.quanotec.minetwin.openpit.simulation;

import static com.quanotec.minetwin.core.MiningType.PRODUCTION;
import static com.quanotec.minetwin.openpit.simulation.StageStats.Stage.AVAILABLE_FOR_DRILLING;
import static com.quanotec.minetwin.openpit.simulation.StageStats.Stage.BLASTED;
import static com.quanotec.minetwin.openpit.simulation.StageStats.Stage.CHARGED;
import static com.quanotec.minetwin.openpit.simulation.StageStats.Stage.DRILLED;
import static com.quanotec.minetwin.openpit.simulation.StageStats.Stage.HAULAGE_COMPLETED;
import static com.quanotec.minetwin.openpit.simulation.StageStats.Stage.HAULAGE_STARTED;
import static com.quanotec.minetwin.openpit.simulation.StageStats.Stage.MINED;

import com.quanotec.core.statistics.DistributionStatistics;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.MiningType;
import com.quanotec.minetwin.core.features.UtilizationStatistics;
import com.quanotec.minetwin.openpit.simulation.block.StatsBlockFeature;
import com.quanotec.utils.Utils;
import com.quanotec.utils.container.Accumulator;

public class FlowAndBufferStats {
    /**
     * Shared simulation model; every figure is read from it at the moment of the call, so results
     * depend on model.time().
     */
    protected Model model;
    
    /**
     * One distribution per gap between a stage and the next stage, each sample in days; the first
     * pairs AVAILABLE_FOR_DRILLING with DRILLED, the last pairs MINED with HAULAGE_COMPLETED.
     */
    protected DistributionStatistics availableForDrillingLeadTimeStats = new DistributionStatistics();
    protected DistributionStatistics drilledLeadTimeStats = new DistributionStatistics();
    protected DistributionStatistics chargedLeadTimeStats = new DistributionStatistics();
    protected DistributionStatistics blastedLeadTimeStats = new DistributionStatistics();
    protected DistributionStatistics haulageStartedLeadTimeStats = new DistributionStatistics();
    protected DistributionStatistics minedLeadTimeStats = new DistributionStatistics();
    
    /**
     * remainingQualityStats is sampled from material left in production mining fronts, the
     * per-stage ones from work in progress between a stage and the next, and
     * haulageCompletedQualityStats from the last day's completed haulage.
     */
    protected DistributionStatistics remainingQualityStats = new DistributionStatistics();
    protected DistributionStatistics drilledQualityStats = new DistributionStatistics();
    protected DistributionStatistics chargedQualityStats = new DistributionStatistics();
    protected DistributionStatistics blastedQualityStats = new DistributionStatistics();
    protected DistributionStatistics haulageStartedQualityStats = new DistributionStatistics();
    protected DistributionStatistics minedQualityStats = new DistributionStatistics();
    protected DistributionStatistics haulageCompletedQualityStats = new DistributionStatistics();
    
    /**
     * Availability is sampled from UtilizationStatistics taken over each whole equipment fleet.
     */
    protected DistributionStatistics drillingMachinesAvailabilityStats = new DistributionStatistics();
    protected DistributionStatistics chargersAvailabilityStats = new DistributionStatistics();
    protected DistributionStatistics excavatorsAvailabilityStats = new DistributionStatistics();
    protected DistributionStatistics trucksAvailabilityStats = new DistributionStatistics();
    
    /**
     * Mass reaching each stage during the trailing day, sampled only once the model has run for at
     * least one day.
     */
    protected DistributionStatistics drillingFlowRateStats = new DistributionStatistics();
    protected DistributionStatistics chargingFlowRateStats = new DistributionStatistics();
    protected DistributionStatistics blastingFlowRateStats = new DistributionStatistics();
    protected DistributionStatistics haulageStartedFlowRateStats = new DistributionStatistics();
    protected DistributionStatistics minedFlowRateStats = new DistributionStatistics();
    protected DistributionStatistics haulageCompletedFlowRateStats = new DistributionStatistics();
    
    public FlowAndBufferStats(Model model) {
        this.model = model;
    }
    
    /**
     * Appends one sample to every lead-time, quality and availability distribution. The flow-rate
     * distributions and haulageCompletedQualityStats get a sample only when model.time() is at
     * least one day. Call it at regular simulation times so the samples are comparable.
     */
    public void update() {
        //Lead Time
        availableForDrillingLeadTimeStats.add(model.getMassStats(PRODUCTION).getMassLeadTime(AVAILABLE_FOR_DRILLING, DRILLED, model.time()) / model.day());
        // Dividing by model.day() expresses each lead time as a number of days, so a lead time
        // equal to 2 * model.day() is stored as 2.
        drilledLeadTimeStats.add(model.getMassStats(PRODUCTION).getMassLeadTime(DRILLED, CHARGED, model.time()) / model.day());
        chargedLeadTimeStats.add(model.getMassStats(PRODUCTION).getMassLeadTime(CHARGED, BLASTED, model.time()) / model.day());
        blastedLeadTimeStats.add(model.getMassStats(PRODUCTION).getMassLeadTime(BLASTED, HAULAGE_STARTED, model.time()) / model.day());
        haulageStartedLeadTimeStats.add(model.getMassStats(PRODUCTION).getMassLeadTime(HAULAGE_STARTED, MINED, model.time()) / model.day());
        minedLeadTimeStats.add(model.getMassStats(PRODUCTION).getMassLeadTime(MINED, HAULAGE_COMPLETED, model.time()) / model.day());
        
        //Quality
        Accumulator<Material> remainingMaterial = model.getMiningFronts().stream()
                .filter(block -> block.getOreType().getMiningType() == MiningType.PRODUCTION)
                .map(block -> block.getFeature(StatsBlockFeature.class).getRemainingMaterial())
                .collect(Accumulator::new, Accumulator::add, Accumulator::getSum); 
        // Only fronts whose ore type has the PRODUCTION mining type contribute. Their remaining
        // material from StatsBlockFeature is summed into one Accumulator before
        // Material.getQuality is applied, so the sample is the quality of the combined material,
        // not an average of per-front qualities.
        remainingQualityStats.add(Material.getQuality(remainingMaterial));
         
        // Each stage's quality sample passes two values to Utils.zidz: the SUBSTANCE-type mass in
        // work in progress between the stage and the next, and the total mass in that same span.
        drilledQualityStats.add(
                Utils.zidz(model.getMassStats(PRODUCTION).getMassWIP(Material.Type.SUBSTANCE, DRILLED, CHARGED, model.time()),
                        model.getMassStats(PRODUCTION).getMassWIP(DRILLED, CHARGED, model.time())));
        chargedQualityStats.add(
                Utils.zidz(model.getMassStats(PRODUCTION).getMassWIP(Material.Type.SUBSTANCE, CHARGED, BLASTED, model.time()),
                        model.getMassStats(PRODUCTION).getMassWIP(CHARGED, BLASTED, model.time())));
        blastedQualityStats.add(
                Utils.zidz(model.getMassStats(PRODUCTION).getMassWIP(Material.Type.SUBSTANCE, BLASTED, HAULAGE_STARTED, model.time()),
                        model.getMassStats(PRODUCTION).getMassWIP(BLASTED, HAULAGE_STARTED, model.time())));
        haulageStartedQualityStats.add(
                Utils.zidz(model.getMassStats(PRODUCTION).getMassWIP(Material.Type.SUBSTANCE, HAULAGE_STARTED, MINED, model.time()),
                        model.getMassStats(PRODUCTION).getMassWIP(HAULAGE_STARTED, MINED, model.time())));
        minedQualityStats.add(
                Utils.zidz(model.getMassStats(PRODUCTION).getMassWIP(Material.Type.SUBSTANCE, MINED, HAULAGE_COMPLETED, model.time()),
                        model.getMassStats(PRODUCTION).getMassWIP(MINED, HAULAGE_COMPLETED, model.time())));
        
        //Availability
        drillingMachinesAvailabilityStats.add(UtilizationStatistics.of(model.getDrillingMachines()).availability());
        // A fresh UtilizationStatistics is built for each fleet on every call.
        chargersAvailabilityStats.add(UtilizationStatistics.of(model.getChargers()).availability());
        excavatorsAvailabilityStats.add(UtilizationStatistics.of(model.getExcavators()).availability());
        trucksAvailabilityStats.add(UtilizationStatistics.of(model.getTrucks()).availability());        
        
        //Flow Rate
        if (model.time() >= model.day()) {
            // The enclosing guard keeps model.time() - model.day() from going below zero. For
            // example, with a day of 24 and a time of 30, the drilling sample is cumulative
            // DRILLED mass at 30 minus cumulative DRILLED mass at 6.
            drillingFlowRateStats.add(
                    model.getMassStats(PRODUCTION).getCumulativeMass(DRILLED, model.time()) -
                    model.getMassStats(PRODUCTION).getCumulativeMass(DRILLED, model.time() - model.day())
                    );
            chargingFlowRateStats.add(
                    model.getMassStats(PRODUCTION).getCumulativeMass(CHARGED, model.time()) -
                    model.getMassStats(PRODUCTION).getCumulativeMass(CHARGED, model.time() - model.day())
                    );  
            blastingFlowRateStats.add(
                    model.getMassStats(PRODUCTION).getCumulativeMass(BLASTED, model.time()) -
                    model.getMassStats(PRODUCTION).getCumulativeMass(BLASTED, model.time() - model.day())
                    );
            haulageStartedFlowRateStats.add(
                    model.getMassStats(PRODUCTION).getCumulativeMass(HAULAGE_STARTED, model.time()) -
                    model.getMassStats(PRODUCTION).getCumulativeMass(HAULAGE_STARTED, model.time() - model.day())
                    );
            minedFlowRateStats.add(
                    model.getMassStats(PRODUCTION).getCumulativeMass(MINED, model.time()) -
                    model.getMassStats(PRODUCTION).getCumulativeMass(MINED, model.time() - model.day())
                    );
            haulageCompletedFlowRateStats.add(
                    model.getMassStats(PRODUCTION).getCumulativeMass(HAULAGE_COMPLETED, model.time()) -
                    model.getMassStats(PRODUCTION).getCumulativeMass(HAULAGE_COMPLETED, model.time() - model.day())
                    );
            // Unlike the other quality samples, this one covers mass that completed haulage in the
            // trailing day. It passes the day's SUBSTANCE-type increase and the day's total
            // increase to Utils.zidz, so this distribution gets no samples during the first day.
            haulageCompletedQualityStats.add(
                    Utils.zidz(model.getMassStats(PRODUCTION).getCumulativeMass(Material.Type.SUBSTANCE, HAULAGE_COMPLETED, model.time()) 
                    - model.getMassStats(PRODUCTION).getCumulativeMass(Material.Type.SUBSTANCE, HAULAGE_COMPLETED, model.time()- model.day()),
                    model.getMassStats(PRODUCTION).getCumulativeMass(HAULAGE_COMPLETED, model.time()) -
                    model.getMassStats(PRODUCTION).getCumulativeMass(HAULAGE_COMPLETED, model.time() - model.day()))
                    );

        }
    }
        
    /**
     * Each getter returns the live distribution object, which later update() calls keep extending.
     */
    public DistributionStatistics getAvailableForDrillingLeadTimeStats() {
        return availableForDrillingLeadTimeStats;
    }
    
    public DistributionStatistics getDrilledLeadTimeStats() {
        return drilledLeadTimeStats;
    }
    
    public DistributionStatistics getChargedLeadTimeStats() {
        return chargedLeadTimeStats;
    }
    
    public DistributionStatistics getBlastedLeadTimeStats() {
        return blastedLeadTimeStats;
    }
    
    public DistributionStatistics getHaulageStartedLeadTimeStats() {
        return haulageStartedLeadTimeStats;
    }
    
    public DistributionStatistics getMinedLeadTimeStats() {
        return minedLeadTimeStats;
    }
    
    public DistributionStatistics getRemainingQualityStats() {
        return remainingQualityStats;
    }
    
    public DistributionStatistics getDrilledQualityStats() {
        return drilledQualityStats;
    }
    
    public DistributionStatistics getChargedQualityStats() {
        return chargedQualityStats;
    }
    
    public DistributionStatistics getBlastedQualityStats() {
        return blastedQualityStats;
    }
    
    public DistributionStatistics getHaulageStartedQualityStats() {
        return haulageStartedQualityStats;
    }
    
    public DistributionStatistics getMinedQualityStats() {
        return minedQualityStats;
    }
    
    public DistributionStatistics getHaulageCompletedQualityStats() {
        return haulageCompletedQualityStats;
    }
    
    public DistributionStatistics getDrillingMachinesAvailabilityStats() {
        return drillingMachinesAvailabilityStats;
    }
    
    public DistributionStatistics getChargersAvailabilityStats() {
        return chargersAvailabilityStats;
    }
    
    public DistributionStatistics getExcavatorsAvailabilityStats() {
        return excavatorsAvailabilityStats;
    }
    
    public DistributionStatistics getTrucksAvailabilityStats() {
        return trucksAvailabilityStats;
    }
    
    public DistributionStatistics getDrillingFlowRateStats() {
        return drillingFlowRateStats;
    }
    
    public DistributionStatistics getChargingFlowRateStats() {
        return chargingFlowRateStats;
    }
    
    public DistributionStatistics getBlastingFlowRateStats() {
        return blastingFlowRateStats;
    }
    
    public DistributionStatistics getHaulageStartedFlowRateStats() {
        return haulageStartedFlowRateStats;
    }
    
    public DistributionStatistics getMinedFlowRateStats() {
        return minedFlowRateStats;
    }
    
    public DistributionStatistics getHaulageCompletedFlowRateStats() {
        return haulageCompletedFlowRateStats;
    }
    
    /**
     * Scales the cumulative DRILLED mass since time zero, taken through Utils.zidz against elapsed
     * model time, by model.day(). This makes it a whole-run figure, not the trailing-day figure in
     * drillingFlowRateStats. The following average methods work the same way for their stages.
     */
    public double getAverageDrillingFlowRateTonnesPerDay() {
        return model.day() * Utils.zidz(model.getMassStats(PRODUCTION).getCumulativeMass(DRILLED, model.time()), model.time()); 
    }
    
    public double getAverageChargingFlowRateTonnesPerDay() {
        return model.day() * Utils.zidz(model.getMassStats(PRODUCTION).getCumulativeMass(CHARGED, model.time()), model.time()); 
    }
    
    public double getAverageBlastingFlowRateTonnesPerDay() {
        return model.day() * Utils.zidz(model.getMassStats(PRODUCTION).getCumulativeMass(BLASTED, model.time()), model.time()); 
    }
    
    public double getAverageHaulageStartedFlowRateTonnesPerDay() {
        return model.day() * Utils.zidz(model.getMassStats(PRODUCTION).getCumulativeMass(HAULAGE_STARTED, model.time()), model.time()); 
    }  
    
    public double getAverageMinedFlowRateTonnesPerDay() {
        return model.day() * Utils.zidz(model.getMassStats(PRODUCTION).getCumulativeMass(MINED, model.time()), model.time()); 
    }
    
    public double getAverageHaulageCompletedFlowRateTonnesPerDay() {
        return model.day() * Utils.zidz(model.getMassStats(PRODUCTION).getCumulativeMass(HAULAGE_COMPLETED, model.time()), model.time()); 
    }
    
    /**
     * Trucks and excavators both take the average MINED rate as their current flow, so both
     * breakdown chains below start from the same value.
     */
    public double getTrucksCurrentFlowRate() {
        return getAverageMinedFlowRateTonnesPerDay();
    }
    
    public double getExcavatorsCurrentFlowRate() {
        return getAverageMinedFlowRateTonnesPerDay();
    }
    
    /**
     * Lost-time share of the current flow; a current rate of 1000 with lostTimeFraction 0.1 gives
     * 100.
     */
    public double getTrucksLostTimeFlowRate() {
        return getTrucksCurrentFlowRate() * UtilizationStatistics.of(model.getTrucks()).lostTimeFraction();
    }
    
    /**
     * Current flow scaled by the fraction of time not utilized; a current rate of 1000 with
     * utilization 0.8 gives 1000 × 0.2 = 200.
     */
    public double getTrucksStarvationFlowRate() {
        return getTrucksCurrentFlowRate() * (1 - UtilizationStatistics.of(model.getTrucks()).utilization());
    }
    
    /**
     * Sums current, lost-time and starvation flows, passes that sum with truck availability to
     * Utils.zidz, then subtracts the sum again, so only the increment over the three components is
     * returned. With the numbers above, the sum is 1000 + 100 + 200 = 1300.
     */
    public double getTrucksTheoreticalMaximumFlowRateWithCurrentSchedule() {
        double x = getTrucksCurrentFlowRate() + getTrucksLostTimeFlowRate() + getTrucksStarvationFlowRate();
        return Utils.zidz(x, UtilizationStatistics.of(model.getTrucks()).availability()) - x;
    }
    
    /**
     * Continues the chain by adding the with-schedule increment to the sum before applying
     * scheduledTimeFraction, and again returns only the increment. Each step rebuilds
     * UtilizationStatistics and recomputes all earlier steps.
     */
    public double getTrucksTheoreticalMaximumFlowRate247(){
        double x = getTrucksCurrentFlowRate() + getTrucksLostTimeFlowRate() + getTrucksStarvationFlowRate() + getTrucksTheoreticalMaximumFlowRateWithCurrentSchedule();
        return Utils.zidz(x, UtilizationStatistics.of(model.getTrucks()).scheduledTimeFraction()) - x;
    }
    
    /**
     * Same breakdown as the truck methods, applied to the excavator fleet but starting from the
     * same average MINED rate.
     */
    public double getExcavatorsLostTimeFlowRate() {
        return getExcavatorsCurrentFlowRate() * UtilizationStatistics.of(model.getExcavators()).lostTimeFraction();
    }
    
    public double getExcavatorsStarvationFlowRate() {
        return getExcavatorsCurrentFlowRate() * (1 - UtilizationStatistics.of(model.getExcavators()).utilization());
    }
    
    public double getExcavatorsTheoreticalMaximumFlowRateWithCurrentSchedule() {
        double x = getExcavatorsCurrentFlowRate() + getExcavatorsLostTimeFlowRate() + getExcavatorsStarvationFlowRate();
        return Utils.zidz(x, UtilizationStatistics.of(model.getExcavators()).availability()) - x;
    }
    
    /**
     * As in the truck variant, the with-schedule increment is included before the excavators'
     * scheduledTimeFraction is applied.
     */
    public double getExcavatorsTheoreticalMaximumFlowRate247(){
        double x = getExcavatorsCurrentFlowRate() + getExcavatorsLostTimeFlowRate() + getExcavatorsStarvationFlowRate() + getExcavatorsTheoreticalMaximumFlowRateWithCurrentSchedule();
        return Utils.zidz(x, UtilizationStatistics.of(model.getExcavators()).scheduledTimeFraction()) - x;
    }
    
}
