/*
 * Declares an underground truck type that adds nothing to the shared truck type.
 */
package com.quanotec.minetwin.underground.datamodel.underground;

import com.quanotec.minetwin.datamodel.TruckType;

public interface UndergroundTruckType extends TruckType {
}
