/*
 * Builds a tree of mine areas, each with a cap on active mining fronts, and answers closure
 * queries over it: an area with all its descendants, or an area with all its ancestors. Both
 * closures are computed on first request and cached, so the whole tree should be linked with
 * setParent before either is asked for. The static match methods test whether area sets overlap,
 * with an empty set matching anything.
 */
package com.quanotec.minetwin.core;

import com.quanotec.core.combinatorics.Combinatorics;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Provides hierarchical structure of mine areas, their closures and max active fronts count per area.
 *
 */
public class MineArea {
    private String name;
    private int maxActiveMiningFrontsCount;
    private MineArea parent;
    private Set<MineArea> children = new LinkedHashSet<>();
    private Set<MineArea> upstreamClosure;
    private Set<MineArea> downstreamClosure;

    public MineArea(String name, int maxActiveMiningFrontsCount) {
        this.name = name;
        this.maxActiveMiningFrontsCount = maxActiveMiningFrontsCount;
    }

    /**
     * The parent must not be null, since it is told about its new child at once.
     */
    public void setParent(MineArea parent) {
        this.parent = parent;
        parent.addChild(this);
    }

    private void addChild(MineArea mineArea) {
        children.add(mineArea);
    }

    public MineArea getParent() {
        return parent;
    }

    /**
     * This area plus every descendant, found by recursion through the children.
     */
    public Set<MineArea> getDownstreamClosure() {
        if (upstreamClosure == null) {
            upstreamClosure = new LinkedHashSet<>(Combinatorics.union(List.of(this), children.stream().flatMap(x -> x.getDownstreamClosure().stream()).toList()));
        }
        return upstreamClosure;
    }

    /**
     * This area plus its parent chain up to the root.
     */
    public Set<MineArea> getUpstreamClosure() {
        if (downstreamClosure == null) {
            downstreamClosure = new LinkedHashSet<>(Combinatorics.union(List.of(this), parent == null ? Collections.emptyList() : parent.getUpstreamClosure().stream().toList()));
        }
        return downstreamClosure;
    }

    public String getName() {
        return name;
    }

    public int getMaxActiveMiningFrontsCount() {
        return maxActiveMiningFrontsCount;
    }

    /**
     * For example, {A, B} and {B, C} match through B, while {A} and {C} do not.
     */
    public static boolean match(Set<MineArea> mineAreasSet1, Set<MineArea> mineAreasSet2) {
        if (mineAreasSet1.isEmpty() || mineAreasSet2.isEmpty()) {
            return true;
        }
        return mineAreasSet1.stream().anyMatch(mineAreasSet2::contains);
    }

    /**
     * Unlike pairwise matching, all non-empty sets must share one common area: {A, B}, {B, C} and
     * {A, C} overlap in pairs yet do not match.
     */
    public static boolean match(List<Set<MineArea>> mineAreasSets) {
        List<Set<MineArea>> nonEmptySets = mineAreasSets.stream()
                .filter(mas -> !mas.isEmpty()).toList();

        if (nonEmptySets.size() <= 1) {
           return true;
        }

        HashSet<MineArea> result = new HashSet<>(nonEmptySets.get(0));
        for (int i = 1; i < nonEmptySets.size(); i++) {
            result.retainAll(nonEmptySets.get(i));
        }

        return !result.isEmpty();
    }

    @Override
    public String toString() {
        return name;
    }

}
