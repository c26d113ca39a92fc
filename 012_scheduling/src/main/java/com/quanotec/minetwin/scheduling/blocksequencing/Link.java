/*
 * An empty base type for the values carried on graph arcs, such as Connection and Dependency.
 */
package com.quanotec.minetwin.scheduling.blocksequencing;

public abstract class Link {
}
