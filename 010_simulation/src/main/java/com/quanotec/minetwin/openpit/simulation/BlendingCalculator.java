/*
 * Works out how much to draw from each dump area's bunker so that the draws add up to a requested
 * quantity and their quality-weighted sum equals quantity times grade. It solves this as a linear
 * program with the Commons Math simplex solver. Each bunker's current contents cap its own draw,
 * and no draw can be negative.
 */
package com.quanotec.minetwin.openpit.simulation;

import com.quanotec.minetwin.core.Material;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.math3.optim.OptimizationData;
import org.apache.commons.math3.optim.PointValuePair;
import org.apache.commons.math3.optim.linear.LinearConstraint;
import org.apache.commons.math3.optim.linear.LinearConstraintSet;
import org.apache.commons.math3.optim.linear.LinearObjectiveFunction;
import org.apache.commons.math3.optim.linear.NonNegativeConstraint;
import org.apache.commons.math3.optim.linear.Relationship;
import org.apache.commons.math3.optim.linear.SimplexSolver;
import org.apache.commons.math3.optim.nonlinear.scalar.GoalType;

public class BlendingCalculator {

    /**
     * The order of this list sets the index of each variable, each bound row and each returned
     * rate.
     */
    protected List<DumpArea> dumpAreas;

    public BlendingCalculator(List<DumpArea> dumpAreas) {
        this.dumpAreas = dumpAreas;
    }

    /**
     * Returns one draw per dump area, in list order, and every entry is 0.0 if the solver throws.
     * Example: with qualities 0.2 and 0.6, quantity 10 and grade 0.4, the draws are 5 and 5,
     * because 5+5=10 and 0.2·5+0.6·5=4, provided each bunker holds at least 5.
     */
    public List<Double> getBlendingRates(double quantity, double grade) {
        double[] ones = dumpAreas.stream().mapToDouble(da -> 1.0).toArray();
        double[] grades = dumpAreas.stream().mapToDouble(da -> Material.getQuality(da.getBunker().getContentsDescriptor())).toArray();
        double[] gradesNegative = dumpAreas.stream().mapToDouble(da -> -Material.getQuality(da.getBunker().getContentsDescriptor())).toArray();
        double totalSubstanceQuantity = dumpAreas.stream().mapToDouble(da -> Material.getSubstance(da.getBunker().getContentsDescriptor())).sum();
        // The coefficients are the negated qualities, so maximizing favours lower-quality draws.
        // The summed substance is a constant offset and does not change which point wins.
        LinearObjectiveFunction objective = new LinearObjectiveFunction(
                gradesNegative,
                totalSubstanceQuantity
        );

        Collection<LinearConstraint> constraints = new ArrayList<>();
        constraints.add(new LinearConstraint(
                ones,
                Relationship.EQ,
                quantity
        ));
        for (int dumpAreaIndex = 0; dumpAreaIndex < dumpAreas.size(); dumpAreaIndex++) {
            double[] quotients = new double[dumpAreas.size()];
            quotients[dumpAreaIndex] = 1;
            constraints.add(new LinearConstraint(
                    quotients,
                    Relationship.LEQ,
                    dumpAreas.get(dumpAreaIndex).getBunker().getContentsAmount()
            ));
        }
        // Grade is matched as total quality content (quantity times grade) rather than as a ratio,
        // which keeps this row linear.
        constraints.add(new LinearConstraint(
                grades,
                Relationship.EQ,
                quantity * grade
        ));

        // Zero rates are returned when no feasible blend is found
        List<Double> result = new ArrayList<>(dumpAreas.stream().map(da -> 0.0).toList());
        try {
            SimplexSolver solver = new SimplexSolver();
            PointValuePair solution = solver.optimize(new OptimizationData[]{
                    objective,
                    new LinearConstraintSet(constraints),
                    GoalType.MAXIMIZE,
                    new NonNegativeConstraint(true)
            });
            for (int i = 0; i < solution.getPoint().length; i++) {
                result.set(i, solution.getPoint()[i]);
            }
        } catch (Exception e) {
        }
        return result;
    }
}
