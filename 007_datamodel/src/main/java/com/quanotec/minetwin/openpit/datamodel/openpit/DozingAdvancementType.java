/*
 * Advancement geometry for a block worked by dozing, given as width, thickness and the length
 * still empty.
 */
package com.quanotec.minetwin.openpit.datamodel.openpit;

import com.quanotec.minetwin.datamodel.AdvancementType;

public interface DozingAdvancementType extends AdvancementType {

    double getWidth();


    void setWidth(double value);


    double getThickness();


    void setThickness(double value);


    double getEmptyLength();


    void setEmptyLength(double value);


} // DozingAdvancementType
