/*
 * Holds one rail-veyor route: a name, an ordered list of loading places, a single unloading place,
 * a list of graph paths picked by index, and a minimum trigger mass. The constructor copies the
 * given lists into the route's own lists, and loading places are handed out read-only.
 */
package com.quanotec.minetwin.core.railveyor;

import com.quanotec.graphagent.AgentGraphPath;
import com.quanotec.minetwin.core.SingleBunkerMaterialContainer;
import com.quanotec.minetwin.core.graph.RailDestination;
import com.quanotec.minetwin.core.graph.RailGraphArc;
import com.quanotec.minetwin.core.graph.RailNode;
import com.quanotec.minetwin.core.graph.RailSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RailVeyorRoute {
  private String name;
  private List<RailSource> loadingPlaces = new ArrayList<>();
  private RailDestination unloadingPlace;
  private List<AgentGraphPath<RailNode, RailGraphArc>> paths = new ArrayList<>();
  private double minTriggerMass;
  
  public RailVeyorRoute(String name, double minTriggerMass, List<RailSource> loadingPlaces, RailDestination unloadingPlace, 
      List<AgentGraphPath<RailNode, RailGraphArc>> paths) {
    // Copies into the lists created at the fields, so later changes to the caller's lists do not
    // reach the route; a null list throws NullPointerException.
    this.loadingPlaces.addAll(loadingPlaces);
    this.paths.addAll(paths);
    this.unloadingPlace = unloadingPlace;
    this.minTriggerMass = minTriggerMass;
    this.name = name;
  }
  
  public List<RailSource> getLoadingPlaces() {
    return Collections.unmodifiableList(loadingPlaces);
  }
  
  public RailDestination getUnloadingPlace() {
    return unloadingPlace;
  }
  
  public AgentGraphPath<RailNode, RailGraphArc> getPath(int pathNumber) {
    // The index is zero-based, and an index outside the list throws IndexOutOfBoundsException.
    return paths.get(pathNumber);
  }
  
  public double getMinTriggerMass() {
    return minTriggerMass;
  }
  
  public double getMassAtBunkers() {
    // Sums the stock of every loading place, casting each one to SingleBunkerMaterialContainer; a
    // loading place of another type throws ClassCastException, and no loading places gives 0.
    return loadingPlaces.stream().mapToDouble(p -> ((SingleBunkerMaterialContainer) p).getStock()).sum();
  }
  
  public String getName() {
    return name;
  }
  
  @Override
  public String toString() {
    return getName();
  }
  
}
