/*
 * Rail equipment made of a train of cars, covering its car and total lengths, car count, capacity
 * per car, material bunker and the long agent it uses on the rail graph.
 */
package com.quanotec.minetwin.core.equipment;

import com.quanotec.discreterate.Bunker;
import com.quanotec.graphagent.LongAgent;
import com.quanotec.minetwin.core.Material;
import com.quanotec.minetwin.core.graph.RailGraphArc;
import com.quanotec.minetwin.core.graph.RailNode;

public interface RailCarsEquipment {

    double getCarLength();

    double getLength();

    int getCarsCount();

    LongAgent<RailNode, RailGraphArc> getLongAgent();

    Bunker<Material> getBunker();

    double getRailCarCapacity();

}
