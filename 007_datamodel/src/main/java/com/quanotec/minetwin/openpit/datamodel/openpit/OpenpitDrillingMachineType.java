/*
 * Open-pit subtype of DrillingMachineType that adds no members.
 */
package com.quanotec.minetwin.openpit.datamodel.openpit;

import com.quanotec.minetwin.datamodel.DrillingMachineType;

public interface OpenpitDrillingMachineType extends DrillingMachineType {


} // OpenpitDrillingMachineType
