/*
 * Dozer model parameters shared by Dozer units in an OpenpitScenario: a fixed speed plus dozing
 * and leveling performance given as distributions.
 */
package com.quanotec.minetwin.openpit.datamodel.openpit;

import com.quanotec.minetwin.datamodel.EquipmentType;

import org.apache.commons.math3.distribution.RealDistribution;

public interface DozerType extends EquipmentType {

    OpenpitScenario getScenario();


    void setScenario(OpenpitScenario value);


    double getSpeed();


    void setSpeed(double value);


    /**
     * A RealDistribution rather than a single double, so a performance value is sampled from it
     * instead of read as a constant.
     */
    RealDistribution getDozingPerformance();


    void setDozingPerformance(RealDistribution value);


    RealDistribution getLevelingPerformance();


    void setLevelingPerformance(RealDistribution value);


} // DozerType
