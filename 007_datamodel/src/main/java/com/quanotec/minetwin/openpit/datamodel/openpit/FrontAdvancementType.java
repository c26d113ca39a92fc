/*
 * Advancement state for a block worked face by face, holding the face geometry, well density and
 * progress. Progress is tracked as drilled and charged well counts, the ore length and mass still
 * to haul, and whether the drilling and charging cycle has started.
 */
package com.quanotec.minetwin.openpit.datamodel.openpit;

import com.quanotec.minetwin.datamodel.AdvancementType;

public interface FrontAdvancementType extends AdvancementType {

    double getDrillingDepth();


    void setDrillingDepth(double value);


    double getDrillingWellsPerFaceSquareMeter();


    void setDrillingWellsPerFaceSquareMeter(double value);


    double getEmptyLength();


    void setEmptyLength(double value);


    boolean isDrillingAndChargingCycleStarted();


    void setDrillingAndChargingCycleStarted(boolean value);


    double getLengthWithOre();


    void setLengthWithOre(double value);


    double getOreMassToHaul();


    void setOreMassToHaul(double value);


    /**
     * Well counts are stored as double, unlike the int counts in WholeBlockAdvancementType.
     */
    double getDrilledWellsCount();


    void setDrilledWellsCount(double value);


    double getChargedWellsCount();


    void setChargedWellsCount(double value);


    double getWidth();


    void setWidth(double value);


    double getHeight();


    void setHeight(double value);


    double getLastBlockSectionLength();


    void setLastBlockSectionLength(double value);


} // FrontAdvancementType
