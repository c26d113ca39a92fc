/*
 * Choices for where equipment goes after its work ends.
 */
package com.quanotec.minetwin.core;

public enum ReturnToBasePolicy {
	DEFAULT, RETURN_TO_BASE_POSITION, STAY_AT_CURRENT_POSITION
}
