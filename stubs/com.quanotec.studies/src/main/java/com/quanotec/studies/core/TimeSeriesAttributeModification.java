// Stand-in for the studies library, which is not available: only the members the parts call.
package com.quanotec.studies.core;

public class TimeSeriesAttributeModification<T> extends Modification implements VariationModification {
}
