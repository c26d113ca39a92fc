/*
 * Extends the dialog for varying equipment unit counts so that it also offers underground
 * equipment kinds. Each kind is offered only when the scenario already holds units of it.
 */
package com.quanotec.minetwin.underground.application.parts;

import com.quanotec.minetwin.application.dialogs.EquipmentUnitsCountVariationAxisDialog;
import com.quanotec.minetwin.underground.datamodel.underground.UndergroundScenario;
import com.quanotec.minetwin.underground.localization.UndergroundMessages;
import com.quanotec.minetwin.underground.studies.ContinuousMinersCountVariationAxis;
import com.quanotec.minetwin.underground.studies.RoofBoltersCountVariationAxis;
import com.quanotec.minetwin.underground.studies.ScalersCountVariationAxis;
import com.quanotec.minetwin.underground.studies.ShotcreteMachinesCountVariationAxis;
import com.quanotec.minetwin.underground.studies.ShuttleCarsCountVariationAxis;

import java.util.ArrayList;
import java.util.List;

/**
 * This class creates a dialog for adding an axis to variate the scenario by varying Units Count.
 */
public class UndergroundEquipmentUnitsCountVariationAxisDialog
		extends EquipmentUnitsCountVariationAxisDialog<UndergroundScenario> {

	public UndergroundEquipmentUnitsCountVariationAxisDialog(UndergroundScenario scenario) {
		super(scenario);
	}

	/**
	 * Copies the base list and then appends roof bolters, shotcrete machines, scalers, continuous
	 * miners and shuttle cars, in that order, skipping any kind the scenario has none of. For
	 * example, a scenario with only scalers and shuttle cars yields the base entries plus those
	 * two. Each entry pairs a localized label with the constructor of its variation axis.
	 */
	@Override
	public List<VariedEquipmentType> variedEquipmentTypes() {
		List<VariedEquipmentType> result = new ArrayList<>(super.variedEquipmentTypes());

		if (!scenario().getRoofBolters().isEmpty()) {
			result.add(new VariedEquipmentType(
					UndergroundMessages.messages().ROOFBOLTERS, 
					RoofBoltersCountVariationAxis::new));
		}
		
		if (!scenario().getShotcreteMachines().isEmpty()) {
			result.add(new VariedEquipmentType(
					UndergroundMessages.messages().SHOTCRETE_MACHINES, 
					ShotcreteMachinesCountVariationAxis::new));
		}
		
		if (!scenario().getScalers().isEmpty()) {
			result.add(new VariedEquipmentType(
					UndergroundMessages.messages().SCALERS, 
					ScalersCountVariationAxis::new));
		}
		
		if (!scenario().getContinuousMiners().isEmpty()) {
			result.add(new VariedEquipmentType(
					UndergroundMessages.messages().CONTINUOUS_MINERS, 
					ContinuousMinersCountVariationAxis::new));
		}
		
		if (!scenario().getShuttleCars().isEmpty()) {
			result.add(new VariedEquipmentType(
					UndergroundMessages.messages().SHUTTLE_CARS, 
					ShuttleCarsCountVariationAxis::new));
		}
		
		return result;
	}
}
