/*
 * Base for all simulated equipment. It combines an identity (name, type, base point), a feature
 * container and time taken from the engine. Behaviour lives in features: the feature methods
 * forward to one FeatureContainer, and initialize must run after features are added. Every
 * statistic reads from a required EquipmentStatsFeature, so equipment without one throws on any
 * statistics call.
 */
package com.quanotec.minetwin.core.equipment;

import com.quanotec.core.intervals.IntervalLike;
import com.quanotec.engine.Engine;
import com.quanotec.features.FeatureContainer;
import com.quanotec.features.IFeatureContainer;
import com.quanotec.geometry.Point;
import com.quanotec.minetwin.core.features.EquipmentStatsFeature;
import com.quanotec.minetwin.core.slots.stats.ExtendableStatsSlot;
import com.quanotec.utils.Utils;
import com.quanotec.utils.time.Timeable;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public abstract class Equipment
        implements IFeatureContainer<AbstractEquipmentFeature>, Timeable {

    /**
     * The engine is the only time source. beginDate, timeUnit and time all delegate to it.
     */
    protected Engine engine;

    protected String name;

    protected EquipmentType type;

    /**
     * Fixed when the equipment is constructed. Movable subclasses report their current location
     * separately.
     */
    protected Point basePoint;

    /**
     * Each equipment instance owns its container, so features are never shared between instances.
     */
    protected FeatureContainer<AbstractEquipmentFeature> featureContainer = new FeatureContainer<>();

    protected Equipment(Engine engine, String name, EquipmentType type, Point basePoint) {
        this.engine = engine;
        this.name = name;
        this.type = type;
        this.basePoint = basePoint;
    }

    public String getName() {
        return name;
    }

    public Point basePoint() {
        return basePoint;
    }

    public EquipmentType type() {
        return type;
    }

    public Engine engine() {
        return engine;
    }

////////////////////////////// FEATURE CONTAINER

    @Override
    public <F> F getFeature(Class<F> featureClass) {
        return featureContainer.getFeature(featureClass);
    }

    public <F> Optional<F> getOptionalFeature(Class<F> featureClass) {
        return featureContainer.getOptionalFeature(featureClass);
    }

    @Override
    public <F> void doIfFeaturePresent(Class<F> featureClass, Consumer<F> action) {
        featureContainer.doIfFeaturePresent(featureClass, action);
    }

    @Override
    public <F, R> R calculateIfFeaturePresent(Class<F> featureClass, Function<F, R> action, R defaultValue) {
        return featureContainer.calculateIfFeaturePresent(featureClass, action, defaultValue);
    }

    public <F, R> R calculateIfFeaturePresent(Class<F> featureClass, Function<F, R> action, Supplier<R> defaultValue) {
        return featureContainer.calculateIfFeaturePresent(featureClass, action, defaultValue);
    }

    @Override
    public List<AbstractEquipmentFeature> features() {
        return featureContainer.features();
    }

    public <F> List<F> getFeatures(Class<F> featureClass) {
        return featureContainer.getFeatures(featureClass);
    }

    /**
     * Initializes all added features at once. Features added after this call are not covered by
     * this call.
     */
    public void initialize() {
        featureContainer.initialize();
    }

    @Override
    public <F extends AbstractEquipmentFeature> F addFeature(F feature) {
        return featureContainer.addFeature(feature);
    }

    public <F> boolean hasFeature(Class<F> featureClass) {
        return featureContainer.hasFeature(featureClass);
    }

    @Override
    public <F extends AbstractEquipmentFeature> F replaceFeature(F feature) {
        return featureContainer.replaceFeature(feature);
    }

    @Override
    public <F extends AbstractEquipmentFeature> F replaceFeature(Class<F> featureClass, F feature) {
        return featureContainer.replaceFeature(featureClass, feature);
    }

    @Override
    public <F extends AbstractEquipmentFeature> F addFeature(F feature, boolean toBeginningOfFeaturesList) {
        return featureContainer.addFeature(feature, toBeginningOfFeaturesList);
    }

    @Override
    public String toString() {
        // The name alone is the string form, so two pieces of equipment with the same name print
        // the same.
        return getName();
    }


    ////////////////// Time related methods

    public LocalDateTime beginDate() {
        // These go through engine() rather than the field, so a subclass that overrides engine()
        // also changes its time source.
        return engine().beginDate();
    }

    public ChronoUnit timeUnit() {
        return engine().timeUnit();
    }

    public double time() {
        return engine().time();
    }

    //////////////// Statistics methods

    public double scheduledTime() {
        // getFeatureOrThrow makes EquipmentStatsFeature mandatory: calling this without it throws
        // instead of returning a default.
        return getFeatureOrThrow(EquipmentStatsFeature.class)
                .scheduledTime();
    }

    public double availableTime() {
        return getFeatureOrThrow(EquipmentStatsFeature.class)
                .availableTime();
    }

    public double workingAvailableTime() {
        return getFeatureOrThrow(EquipmentStatsFeature.class)
                .workingAvailableTime();
    }

    public double lostAvailableTime() {
        return getFeatureOrThrow(EquipmentStatsFeature.class)
                .lostAvailableTime();
    }

    /**
     * Derived as the sum of the working and lost parts. For example, 30 working plus 10 lost gives
     * 40.
     */
    public double utilizedAvailableTime() {
        return workingAvailableTime() + lostAvailableTime();
    }

    public double availability() {
        // Passes available time first and scheduled time second to Utils.zidz. Each call fetches
        // both values again from the stats feature.
        return Utils.zidz(availableTime(), scheduledTime());
    }

    public double scheduledTimeFraction() {
        // Compares scheduled time with the engine's current time, so the result changes as the
        // simulation clock moves.
        return Utils.zidz(scheduledTime(), time());
    }

    public double utilization() {
        return Utils.zidz(utilizedAvailableTime(), availableTime());
    }

    public double effectiveUtilization() {
        return Utils.zidz(workingAvailableTime(), availableTime());
    }

    public double lostTimeFraction() {
        // Uses the derived utilizedAvailableTime, so this one call reads the working and lost
        // values from the stats feature.
        return Utils.zidz(lostAvailableTime(), utilizedAvailableTime());
    }

    public List<ExtendableStatsSlot> statsSlots() {
        return getFeatureOrThrow(EquipmentStatsFeature.class)
                .statsSlots();
    }

    /**
     * The caller's window is passed through unchanged. These interval queries do not clip against
     * the current time themselves.
     */
    public IntervalLike scheduledTimeIntervals(IntervalLike withinTime) {
        return getFeatureOrThrow(EquipmentStatsFeature.class)
                .scheduledTimeIntervals(withinTime);
    }

    public IntervalLike workingAvailableTimeIntervals(IntervalLike withinTime) {
        return getFeatureOrThrow(EquipmentStatsFeature.class)
                .workingAvailableTimeIntervals(withinTime);
    }

    public IntervalLike availableTimeIntervals(IntervalLike withinTime) {
        return getFeatureOrThrow(EquipmentStatsFeature.class)
                .availableTimeIntervals(withinTime);
    }

    public IntervalLike lostAvailableTimeIntevals(IntervalLike withinTime) {
        return getFeatureOrThrow(EquipmentStatsFeature.class)
                .lostAvailableTimeIntevals(withinTime);
    }
}
