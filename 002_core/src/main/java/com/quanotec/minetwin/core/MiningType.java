/*
 * Tells production mining apart from development mining.
 */
package com.quanotec.minetwin.core;

public enum MiningType {
    PRODUCTION,
    DEVELOPMENT
}
