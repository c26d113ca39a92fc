/*
 * Holds the result of a shortest-path search over the mine network: the path as a pair of arc and
 * node lists, the nearest suitable destination, and the length of the path to it. The destination
 * sits in an observable value, so data-bound listeners are notified when the setter changes it.
 * The other two fields are plain values read through getters.
 */
package com.quanotec.minetwin.application.utils;

import com.quanotec.minetwin.datamodel.MineArc;
import com.quanotec.minetwin.datamodel.MineNode;
import com.quanotec.utils.Pair;

import java.util.List;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.emf.ecore.EObject;

public class ShortestPathDescriptor<T extends EObject> {
	/**
	 * Null until a path is set. The first element holds the arcs and the second holds the nodes.
	 */
	protected Pair<List<MineArc>, List<MineNode>> shortestPath = null;
	protected IObservableValue<T> nearestSuitableDestinationObservable = new WritableValue<T>();
	/**
	 * Stays 0 until it is set, so a real length of 0 can't be told apart from an unset one.
	 */
	protected double nearestSuitableDestinationPathLength = 0;

	public void setShortestPath(Pair<List<MineArc>, List<MineNode>> shortestPath) {
		this.shortestPath = shortestPath;
	}

	public Pair<List<MineArc>, List<MineNode>> getShortestPath() {
		return shortestPath;
	}

	public void setNearestSuitableDestination(T nearestSuitableDestination) {
		this.nearestSuitableDestinationObservable.setValue(nearestSuitableDestination);
	}

	public IObservableValue<T> getNearestSuitableDestinationObservable() {
		return nearestSuitableDestinationObservable;
	}

	public void setNearestSuitableDestinationPathLength(double nearestSuitableDestinationPathLength) {
		this.nearestSuitableDestinationPathLength = nearestSuitableDestinationPathLength;
	}

	public double getNearestSuitableDestinationPathLength() {
		return nearestSuitableDestinationPathLength;
	}

}
