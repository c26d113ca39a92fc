/*
 * Open-pit subtype of TruckType that adds no members.
 */
package com.quanotec.minetwin.openpit.datamodel.openpit;

import com.quanotec.minetwin.datamodel.TruckType;

public interface OpenpitTruckType extends TruckType {


} // OpenpitTruckType
