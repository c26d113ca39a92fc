/*
 * Looks up train and car size factors for a zoom scale, keyed by thirteen powers of two from 1/64
 * to 64.
 */
package com.quanotec.minetwin.application.visualization;

import java.util.Arrays;
import java.util.List;

public class ScaleMapping {
    private static List<Double> scale = Arrays.asList(1./64.,1./32, 1./16, 1./8., 1./4., 1. / 2., 1.,2.,4.,8.,16.,32.,64.);
    private static double[] trainScale = {1./8., 1./8., 1./8., 1./2., 1./2., 1., 1., 1., 1., 2., 4., 4., 4.};
    private static double[] carScale = {1.,1.,1.,1.,1.,1.,1.,1.,1./2.,1./2.,1./2.,1./4.,1./4.};

    public static double getScaleTrain(double s){
        return trainScale[getIndex(s)];
    }

    public static double getScaleCar(double s){
        return carScale[getIndex(s)];
    }

    private static int getIndex(double value){
        // Values outside the range clamp to the ends. Inside it, only an exact match counts: 4
        // gives index 8 (train 1, car 1/2), but 3 falls back to index 0.
        if (value < scale.get(0) || value > scale.get(scale.size()-1)) {
            if (value < scale.get(0)) return 0;
            if (value > scale.get(scale.size()-1)) return scale.size() - 1;
        }
            int res = scale.indexOf(value);
            if (res < 0) return 0;
            return res;
    }

}
