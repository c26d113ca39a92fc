package com.quanotec.minetwin.underground.simulation.roofbolting;

import com.quanotec.minetwin.core.equipment.MobileEquipment;
import com.quanotec.minetwin.core.features.WorkingInMiningFrontFeature;
import com.quanotec.minetwin.core.tasks.Task;
import com.quanotec.minetwin.underground.simulation.stope.StatsStopeFeature;

import org.apache.commons.math3.distribution.RealDistribution;

/**
 * Used to represent this equipment working at mining front of particular stope
 */
public class RoofBoltingFeature extends WorkingInMiningFrontFeature {
	
	protected RealDistribution timePerBolt;
	
	public RoofBoltingFeature(MobileEquipment roofBoltingEquipment, RealDistribution timePerBolt) {
		super(roofBoltingEquipment);
		this.timePerBolt = timePerBolt;
	}
	
	@Override
	public MobileEquipment container() {
		return (MobileEquipment)super.container();
	}

	@Override
	public boolean canStartTask(Task task) {
		// Only roof bolting tasks are accepted, on top of the base checks.
		if (super.canStartTask(task)
			//STOPE FILTER (FOR ROOF BOLTING STOPES)
		    && task instanceof RoofBoltingTask
		   ) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public RoofBoltingStopeFeature activeMiningFrontFeature() {
		// Only valid while a task is running, since the stope is taken from the current task.
		return currentTask().getActiveMiningFrontFeature();
	}
	
	
	public void afterTaskStarted() {
	}



	public double getSetupPerSessionDuration() {
		return 0;
	}

	protected double getEstimatedSetupPerSessionDuration(double percentile) {
		return 0;
	}


	@Override
	public void afterSetupStepFinished() {
	}

	/**
	 * Each working step installs exactly one bolt and takes a fresh sample of the time per bolt.
	 */
	public double nextWorkingStepDuration() {
		return timePerBolt.sample();
	}

	protected boolean nextWorkingStepRequired() {
		// Work continues while the stope still has bolts left, counting bolts finished by every
		// bolter on it, not only this one.
		if (activeMiningFrontFeature().getRemainingBoltsCount() > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	protected void beforeWorkingStepStarted() {
		// Registering before the step keeps the stope from completing while this bolt is in
		// progress.
		activeMiningFrontFeature().addCurrentRoofBoltingEquipment(container());
		
		
		super.beforeWorkingStepStarted();
	}

	@SuppressWarnings("unchecked")
	public void afterWorkingStepFinished() {
		// Deregistering comes before the completed count is raised below, so the last bolt can
		// complete the stope once no other bolter is on it.
		activeMiningFrontFeature().removeCurrentRoofBoltingEquipment(container());
		
		//Increment active task work done
		currentTask().incrementWork(1);
		//Count the installed bolt in the equipment statistics
		container().doIfFeaturePresent(RoofBolterStatsFeature.class, f -> f.onBoltsBolted(1));
		//If mining front has StopeStats, then add 1 roof bolt to roof bolts installed in mining front cumulative chart
		currentTask().getMiningFront().doIfFeaturePresent(StatsStopeFeature.class, f -> f.getRoofBoltsInstalledCumulative().addStepChange(time(), 1));
		//Update remaining bolts at mining front
		activeMiningFrontFeature().addCompletedBoltsCount(1);
	}

	public RealDistribution getTimePerBolt() {
		return timePerBolt;
	}

	@Override
	public RoofBoltingTask currentTask() {
		return (RoofBoltingTask)super.currentTask();
	}
}
