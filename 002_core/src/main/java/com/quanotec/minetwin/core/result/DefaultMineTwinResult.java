/*
 * Result that holds no data: number lookups give NaN, function lookups a new empty
 * PiecewiseFunction and string lookups a dash, and none of these overrides throws.
 */
package com.quanotec.minetwin.core.result;

import com.quanotec.core.piecewise.PiecewiseFunction;
import com.quanotec.studies.result.Result;
import com.quanotec.studies.result.ResultPath;

public class DefaultMineTwinResult extends Result {
    @Override
    public double getOrThrow(ResultPath path) {
        return Double.NaN;
    }
    @Override
    public PiecewiseFunction getFunctionOrThrow(ResultPath path) {
        return new PiecewiseFunction();
    }
    @Override
    public String getStringOrThrow(String... pathElements) {
        return "-";
    }

}
