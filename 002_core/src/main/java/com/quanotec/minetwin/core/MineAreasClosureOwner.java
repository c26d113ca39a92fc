/*
 * Lets an object expose the closure of mine areas it belongs to.
 */
package com.quanotec.minetwin.core;

import java.util.Set;

public interface MineAreasClosureOwner {
    Set<MineArea> getMineAreasClosure();
}
