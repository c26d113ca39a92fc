/*
 * Advancement state for a block worked from its top surface, holding width, thickness, drilling
 * length, well density and a cap on drilling machines. Progress is tracked as drilled and charged
 * well counts, ore length and mass to haul, and whether the cycle has started.
 */
package com.quanotec.minetwin.openpit.datamodel.openpit;

import com.quanotec.minetwin.datamodel.AdvancementType;

public interface TopSurfaceAdvancementType extends AdvancementType {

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
     * Stored as double, the same as FrontAdvancementType, so partial counts are representable.
     */
    double getDrilledWellsCount();


    void setDrilledWellsCount(double value);


    double getChargedWellsCount();


    void setChargedWellsCount(double value);


    double getWidth();


    void setWidth(double value);


    double getThickness();


    void setThickness(double value);


    double getDrillingLength();


    void setDrillingLength(double value);


    double getLastBlockSectionLength();


    void setLastBlockSectionLength(double value);


    /**
     * An int cap on how many drilling machines can work this block at once.
     */
    int getMaxDrillingMachinesCount();


    void setMaxDrillingMachinesCount(int value);


}
