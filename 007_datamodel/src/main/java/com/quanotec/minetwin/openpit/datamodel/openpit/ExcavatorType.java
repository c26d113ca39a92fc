/*
 * Excavator model parameters: bucket capacity, cycle and dump durations, speed, setup time and the
 * StartLoadingPolicy.
 */
package com.quanotec.minetwin.openpit.datamodel.openpit;

import com.quanotec.minetwin.datamodel.EquipmentType;
import com.quanotec.minetwin.datamodel.StartLoadingPolicy;

import org.apache.commons.math3.distribution.RealDistribution;

public interface ExcavatorType extends EquipmentType {


    OpenpitScenario getScenario();


    void setScenario(OpenpitScenario value);


    double getShovelCapacity();


    void setShovelCapacity(double value);


    double getLoadingCycleDuration();


    void setLoadingCycleDuration(double value);


    double getBucketDumpDuration();


    void setBucketDumpDuration(double value);


    double getSpeed();


    void setSpeed(double value);


    /**
     * Setup time is a RealDistribution that is sampled, while the cycle and dump durations above
     * are fixed doubles.
     */
    RealDistribution getSetupDuration();


    void setSetupDuration(RealDistribution value);


    StartLoadingPolicy getStartLoadingPolicy();


    void setStartLoadingPolicy(StartLoadingPolicy value);


} // ExcavatorType
