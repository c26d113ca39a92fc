/*
 * Advancement state for a block drilled as a whole, holding its well total, geometry and a cap on
 * drilling machines. Progress starts from an InitialAdvancementState and is tracked as drilled
 * wells plus ore length and mass still to haul.
 */
package com.quanotec.minetwin.openpit.datamodel.openpit;

import com.quanotec.minetwin.datamodel.AdvancementType;

public interface WholeBlockAdvancementType extends AdvancementType {


    int getWellsCount();


    void setWellsCount(int value);


    double getWidth();


    void setWidth(double value);


    double getThickness();


    void setThickness(double value);


    int getMaxDrillingMachinesCount();


    void setMaxDrillingMachinesCount(int value);


    /**
     * One of NONE, DRILLING, DRILLED or HAULAGE.
     */
    InitialAdvancementState getInitialAdvancementState();


    void setInitialAdvancementState(InitialAdvancementState value);


    /**
     * An int here, unlike the double well counts in the front and top-surface types.
     */
    int getDrilledWellsCount();


    void setDrilledWellsCount(int value);


    double getOreMassToHaul();


    void setOreMassToHaul(double value);


    double getLengthWithOre();


    void setLengthWithOre(double value);


} // WholeBlockAdvancementType
