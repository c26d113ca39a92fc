/*
 * Builds and solves a linear program that splits volume across routes. There is one variable per
 * route added through addRoutes, in insertion order, and the objective maximises their sum.
 * Constraints cap each route at its maximum volume and can cap the total at the remaining target
 * mass. For production, they also keep the blended grade of already mined mass plus new volume
 * inside a band around the target grade. solve passes everything to the Apache Commons Math
 * SimplexSolver and maps the solution point back to routes.
 */
package com.quanotec.minetwin.openpit.scheduling.base;

import com.quanotec.minetwin.openpit.scheduling.network.Route;
import com.quanotec.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.DoubleStream;

import org.apache.commons.math3.optim.PointValuePair;
import org.apache.commons.math3.optim.linear.LinearConstraint;
import org.apache.commons.math3.optim.linear.LinearConstraintSet;
import org.apache.commons.math3.optim.linear.LinearObjectiveFunction;
import org.apache.commons.math3.optim.linear.NonNegativeConstraint;
import org.apache.commons.math3.optim.linear.Relationship;
import org.apache.commons.math3.optim.linear.SimplexSolver;
import org.apache.commons.math3.optim.nonlinear.scalar.GoalType;

public class LinearTaskSolver {

    private TargetAdherenceType targetAdherenceType = TargetAdherenceType.MAX_MASS_PRECISE_GRADE;
    private double targetMass;
    private double targetGrade;
    private double minedMass;
    private double minedMassGrade;
    private boolean production = true;
    private double gradeDeviation = 0.01;
    private List<Route> routes = new ArrayList<>();
    private Map<Route, Double> maxVolumeByRoute = new HashMap<>();
    private Map<Route, Double> gradeByRoute = new HashMap<>();

    public LinearTaskSolver(TargetAdherenceType targetAdherenceType, double targetMass, double targetGrade, double minedMass, double minedMassGrade) {
        this.targetAdherenceType = targetAdherenceType;
        this.targetMass = targetMass;
        this.targetGrade = targetGrade;
        this.minedMass = minedMass;
        this.minedMassGrade = minedMassGrade;
    }

    /**
     * Without grades the solver is not in production mode, so only the volume and total-mass
     * constraints apply.
     */
    public LinearTaskSolver(TargetAdherenceType targetAdherenceType, double targetMass) {
        this(targetAdherenceType, targetMass, 0, 0, 0);
        this.production = false;
    }

    public void setGradeDeviation(double gradeDeviation) {
        this.gradeDeviation = gradeDeviation;
    }

    /**
     * Adding the same route twice puts two list entries that share one map entry, so both
     * variables get the last bounds and grade.
     */
    public void addRoutes(Route route, double maxVolume, double grade) {
        routes.add(route);
        maxVolumeByRoute.put(route, maxVolume);
        gradeByRoute.put(route, grade);
    }

    public List<Route> routes() {
        return routes;
    }

    private LinearObjectiveFunction linearObjectiveFunction() {
        return new LinearObjectiveFunction(DoubleStream.generate(() -> 1.0).limit(routes.size()).toArray(), 0);
    }

    private LinearConstraintSet linearConstraintSet() {
        List<LinearConstraint> constraints = new ArrayList<>();
        // Only this adherence type caps the total; e.g. a target of 1000 with 400 mined leaves 600
        // for all routes together.
        if (targetAdherenceType == TargetAdherenceType.MAX_MASS_PRECISE_GRADE) {
            double[] sumCoefficients = DoubleStream.generate(() -> 1.0).limit(routes.size()).toArray();
            constraints.add(new LinearConstraint(sumCoefficients, Relationship.LEQ, targetMass - minedMass));
        }

        for (int i = 0; i < routes.size(); i++) {
            double[] routeCoefficients = new double[routes.size()];
            routeCoefficients[i] = 1.0;

            constraints.add(
                    new LinearConstraint(routeCoefficients, Relationship.LEQ, maxVolumeByRoute.getOrDefault(routes.get(i), 0.0))
            );
        }

        // Each route is also held non-negative here, in addition to the NonNegativeConstraint
        // passed in solve.
        for (int i = 0; i < routes.size(); i++) {
            double[] nonNegativeCoeff = new double[routes.size()];
            nonNegativeCoeff[i] = 1.0;

            constraints.add(
                    new LinearConstraint(nonNegativeCoeff, Relationship.GEQ, 0)
            );
        }

        if (production) {
            double minTargetGrade = targetGrade - gradeDeviation;
            double maxTargetGrade = targetGrade + gradeDeviation;
            // MAX_MASS_AND_GRADE drops the upper grade bound by setting it to the full range.
            if (targetAdherenceType == TargetAdherenceType.MAX_MASS_AND_GRADE) maxTargetGrade = 1.0;

            // The band is widened to what the routes can still reach. Mined mass plus every richer
            // route at full volume gives the highest reachable grade, and plus every poorer route
            // the lowest. E.g. 100 mined at 0.01 and one route at 0.02 up to 100 reach 3/200 =
            // 0.015, so a lower bound of 0.02 drops to 0.015.
            if (minedMass > 0 && minedMassGrade > 0) {
                double totalMaxMass = minedMass;
                double totalMaxSubstanceMass = minedMass * minedMassGrade;
                double totalMinMass = totalMaxMass;
                double totalMinSubstanceMass = totalMaxSubstanceMass;
                for (Route route : this.routes) {
                    double routeGrade = gradeByRoute.get(route);

                    if (routeGrade > minedMassGrade) {
                        double maxVolume = maxVolumeByRoute.getOrDefault(route, 0.0);

                        totalMaxMass = totalMaxMass + maxVolume;
                        totalMaxSubstanceMass = totalMaxSubstanceMass + (maxVolume * routeGrade);
                    }

                    if (routeGrade < minedMassGrade) {
                        double maxVolume = maxVolumeByRoute.getOrDefault(route, 0.0);

                        totalMinMass = totalMinMass + maxVolume;
                        totalMinSubstanceMass = totalMinSubstanceMass + (maxVolume * routeGrade);
                    }
                }
                minTargetGrade = Math.min(Utils.zidz(totalMaxSubstanceMass, totalMaxMass), minTargetGrade);
                maxTargetGrade = Math.max(Utils.zidz(totalMinSubstanceMass, totalMinMass), maxTargetGrade);
            }
            minTargetGrade = Math.max(0, minTargetGrade);
            maxTargetGrade = Math.min(1, maxTargetGrade);

            //Min grade constraint
            {
                // Rearranges (minedMass·minedMassGrade + Σxᵢgᵢ)/(minedMass + Σxᵢ) ≥ minTargetGrade
                // into Σxᵢ(gᵢ − minTargetGrade) ≥ minedMass(minTargetGrade − minedMassGrade); e.g.
                // a route at 0.05 with a bound of 0.02 gets the coefficient 0.03.
                double minGradeBound = minedMass * (minTargetGrade - minedMassGrade);
                double[] minGradeCoefficients = new double[routes.size()];
                for (int i = 0; i < routes.size(); i++) {
                    minGradeCoefficients[i] = gradeByRoute.get(routes.get(i)) - minTargetGrade;
                }
                constraints.add(new LinearConstraint(minGradeCoefficients, Relationship.GEQ, minGradeBound));
            }
            //Max grade constraint
            {
                // The same rearrangement, using the upper bound and ≤.
                double maxGradeBound = minedMass * (maxTargetGrade - minedMassGrade);
                double[] maxGradeCoefficients = new double[routes.size()];
                for (int i = 0; i < routes.size(); i++) {
                    maxGradeCoefficients[i] = gradeByRoute.get(routes.get(i)) - maxTargetGrade;
                }
                constraints.add(new LinearConstraint(maxGradeCoefficients, Relationship.LEQ, maxGradeBound));
            }
        }
        return new LinearConstraintSet(constraints);
    }

    public Map<Route, Double> solve() {
        Map<Route, Double> result = new HashMap<>();

        // Any exception from the optimiser, such as an infeasible or unbounded problem, leaves the
        // returned map empty.
        try {
            PointValuePair solution = new SimplexSolver().optimize(
                    linearObjectiveFunction()
                    , linearConstraintSet()
                    , GoalType.MAXIMIZE
                    , new NonNegativeConstraint(true)
            );
            // Solution index i matches routes.get(i), because every coefficient array was built in
            // list order.
            for (int i = 0; i < routes.size(); i++) {
                result.put(this.routes.get(i), solution.getPoint()[i]);
            }

            return result;
        } catch (Exception e) {
        }

        return result;
    }
}
