/*
 * Holds an optional restriction on where this transportation source may deliver: until
 * setAllowedDestinations is called the flag is false and the list is null.
 */
package com.quanotec.minetwin.core.graph;

import java.util.List;

public abstract class TransportationSourceImpl implements TransportationSource {

    private boolean useOnlyAllowedDestinations;
    private List<TransportationDestination> allowedDestinations;

    @Override
    public boolean useOnlyAllowedDestinations() {
        return useOnlyAllowedDestinations;
    }

    @Override
    public List<TransportationDestination> allowedDestinations() {
        return allowedDestinations;
    }

    @Override
    public void setAllowedDestinations(List<? extends TransportationDestination> allowedDestinations) {
        // Each element is cast to widen the wildcard list, and toList makes the stored list
        // unmodifiable; a null argument throws here, before the flag is set.
        this.allowedDestinations = allowedDestinations.stream().map(x -> (TransportationDestination)x).toList();
        useOnlyAllowedDestinations = true;
    }

}
