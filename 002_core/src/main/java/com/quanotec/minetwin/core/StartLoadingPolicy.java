/*
 * Choices for when loading starts relative to transporter spotting.
 */
package com.quanotec.minetwin.core;

public enum StartLoadingPolicy {
    ON_TRANSPORTER_SPOTTING_END,
    ON_TRANSPORTER_SPOTTING_BEGIN
}
