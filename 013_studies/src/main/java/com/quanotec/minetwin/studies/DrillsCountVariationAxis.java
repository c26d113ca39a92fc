package com.quanotec.minetwin.studies;

import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.studies.scenariomodifications.SetDrillsCount;
import com.quanotec.studies.core.Modification;
import com.quanotec.studies.core.NumericVariationScope;

/**
 * Numeric variation axis, controls the number of drills in the scenario.
 */
public class DrillsCountVariationAxis extends EquipmentUnitsCountVariationAxis {

  /**
   * Creates an instance limited to a variation scope.
   */
  public DrillsCountVariationAxis(NumericVariationScope scope) {
    // Limits the axis to the given variation scope.
    super(scope);
  }

  @Override
  public String description() {
    // Axis label, taken from the localized messages.
    return MineTwinMessages.messages().NUMBER_OF_DRILLS;
  }

  @Override
  public Modification createModificationSettingUnitsCount(int value) {
    // The count is passed through as is; no range check is done here.
    return new SetDrillsCount(value);
  }
}
