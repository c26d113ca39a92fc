package com.quanotec.minetwin.openpit.datamodel.openpit;

import com.quanotec.minetwin.datamodel.TargetSchedulingPolicy;

/**
 * The alternative destinations count is a single int, while HaulageTask holds the actual
 * alternatives as a list.
 */
public interface OpenpitTargetSchedulingPolicy extends TargetSchedulingPolicy {


    /**
     * Returns the value of TargetAdherenceType
     *
     * @return the value of 'TargetAdherenceType'
     */
    TargetAdherenceType getTargetAdherenceType();

    /**
     * Sets the value of the '{@link OpenpitTargetSchedulingPolicy#getTargetAdherenceType <em>TargetAdherenceType</em>}'
     * attribute.
     */
    void setTargetAdherenceType(TargetAdherenceType value);

    double getExcavatorsRelocationDistanceQuantum();

    void setExcavatorsRelocationDistanceQuantum(double value);

    double getMaxGradeDeviation();

    void setMaxGradeDeviation(double value);

    int getAlternativeHaulageDestinationsCount();

    void setAlternativeHaulageDestinationsCount(int value);


}
