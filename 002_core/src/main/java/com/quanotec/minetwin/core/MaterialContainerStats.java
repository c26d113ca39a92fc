/*
 * Collects statistics for one bunker container: hourly samples of stock and of inbound and
 * outbound mass, and the quality and mass of each inbound chunk of at least qualityChunkMass. The
 * constructor starts two feeds, an hourly event that reschedules itself and an in-rate handler,
 * and both of them lead to tryHandleChunk. The time-ranged getters instead read the FlowStatistics
 * profiles built over the container's flow element.
 */
package com.quanotec.minetwin.core;

import com.quanotec.core.statistics.DistributionStatistics;
import com.quanotec.discreterate.flowstatistic.FlowStatistics;
import com.quanotec.engine.Engine;
import com.quanotec.utils.Pair;
import com.quanotec.utils.container.Accumulator;

import java.util.ArrayList;
import java.util.List;

public class MaterialContainerStats {
    private Engine engine;
    private SingleBunkerMaterialContainer container;

    /**
     * Minimum inbound mass between two recorded chunks; a chunk is closed once at least this much
     * has arrived since the last one.
     */
    private double qualityChunkMass;

    private DistributionStatistics chunksQualityDistributionStats = new DistributionStatistics();
    private DistributionStatistics chunksMassDistributionStats = new DistributionStatistics();
    private List<Pair<Double, Double>> chunksQualityPlotData = new ArrayList<>();

    private DistributionStatistics hourlyInboundMassDistributionStats = new DistributionStatistics();
    private DistributionStatistics hourlyOutboundMassDistributionStats = new DistributionStatistics();
    private DistributionStatistics hourlyStockMassDistributionStats = new DistributionStatistics();

    private FlowStatistics<Material> flowStatistics;

    /**
     * Cumulative totals at the last hour boundary, starting at 0; the hourly amount is the current
     * cumulative total minus these.
     */
    private double prevHourInboundMass;
    private double prevHourOutboundMass;
    /**
     * Cumulative inbound mix at the last closed chunk; its difference from the current cumulative
     * mix becomes the next chunk.
     */
    private Accumulator<Material> prevChunkCumulativeInStocks = new Accumulator<>();

    public MaterialContainerStats(Engine engine, SingleBunkerMaterialContainer container, double qualityChunkMass) {
        this.engine = engine;
        this.container = container;
        this.flowStatistics = new FlowStatistics<>(List.of(container.getFlowElement()));
        this.qualityChunkMass = qualityChunkMass;

        container.addInRateChangedHandler(r -> tryHandleChunk());
        // The first sample comes one simulated hour after construction.
        engine.scheduleRelative(engine.hour(), this::handleHourEnded);
    }

    private void handleHourEnded() {
        double stock = container.getStock();
        hourlyStockMassDistributionStats.add(stock);

        double hourlyInboundMass = container.getCumulativeInStock() - prevHourInboundMass;
        prevHourInboundMass = container.getCumulativeInStock();
        hourlyInboundMassDistributionStats.add(hourlyInboundMass);

        double hourlyOutboundMass = container.getCumulativeOutStock() - prevHourOutboundMass;
        prevHourOutboundMass = container.getCumulativeOutStock();
        hourlyOutboundMassDistributionStats.add(hourlyOutboundMass);

        // Also checked on the hour, so a chunk still closes when the in-rate has not changed for a
        // long time.
        tryHandleChunk();

        // Rescheduling on each call keeps a sample coming every hour for the whole run.
        engine.scheduleRelative(engine.hour(), this::handleHourEnded);
    }

    private void tryHandleChunk() {
        // Closes at most one chunk per call, so a large arrival becomes one bigger chunk: with a
        // chunk mass of 100, a previous total of 250 and a current total of 370, one chunk of 120
        // is recorded.
        if (container.getCumulativeInStock() - prevChunkCumulativeInStocks.getSum() >= qualityChunkMass) {
            Accumulator<Material> chunk = container.getCumulativeInStocks().getDifference(prevChunkCumulativeInStocks);
            double quality = Material.getQuality(chunk);
            chunksQualityDistributionStats.add(quality);
            chunksMassDistributionStats.add(chunk.getSum());
            chunksQualityPlotData.add(new Pair<>(engine.time(), quality));
            prevChunkCumulativeInStocks = container.getCumulativeInStocks();
        }
    }

    public DistributionStatistics getChunksQualityDistributionStats() {
        return chunksQualityDistributionStats;
    }

    public DistributionStatistics getHourlyInboundMassDistributionStats() {
        return hourlyInboundMassDistributionStats;
    }

    public DistributionStatistics getHourlyOutboundMassDistributionStats() {
        return hourlyOutboundMassDistributionStats;
    }

    public DistributionStatistics getHourlyStockMassDistributionStats() {
        return hourlyStockMassDistributionStats;
    }

    public double getInboundMassBetween(double beginTime, double endTime) {
        // Inbound mass over the interval, taken as the difference of the cumulative inflow profile
        // at its two ends.
        return flowStatistics.inflowProfile().valueAt(endTime).getSum() - flowStatistics.inflowProfile().valueAt(beginTime).getSum();
    }

    public double getOutboundMassBetween(double beginTime, double endTime) {
        return flowStatistics.outflowProfile().valueAt(endTime).getSum() - flowStatistics.outflowProfile().valueAt(beginTime).getSum();
    }

    public double getStockMass(double atTime) {
        return flowStatistics.stockProfile().valueAt(atTime).getSum();
    }

    public double getStockVolume(double atTime) {
        return Material.getVolume(flowStatistics.stockProfile().valueAt(atTime));
    }

    public double getStockQuality(double atTime) {
        return Material.getQuality(flowStatistics.stockProfile().valueAt(atTime));
    }

    public DistributionStatistics getChunksMassDistributionStats() {
        return chunksMassDistributionStats;
    }

    public List<Pair<Double, Double>> getChunksQualityPlotData() {
        return chunksQualityPlotData;
    }
}
