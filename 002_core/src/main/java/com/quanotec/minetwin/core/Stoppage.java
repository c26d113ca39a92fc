/*
 * Describes a cause of equipment downtime by its description, category and priority.
 */
package com.quanotec.minetwin.core;

public interface Stoppage {
    String getDescription();

    Type getType();

    int getPriority();

    enum Type {
        FAILURE,
        MAINTENANCE,
        SCHEDULED_DOWNTIME,
        BEFORE_COMMISSIONING,
        AFTER_DECOMMISSIONING
    }
}
