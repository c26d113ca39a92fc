package com.quanotec.minetwin.studies;

import com.quanotec.minetwin.localization.MineTwinMessages;
import com.quanotec.minetwin.studies.scenariomodifications.SetChargersCount;
import com.quanotec.studies.core.Modification;
import com.quanotec.studies.core.NumericVariationScope;

/**
 * Numeric variation axis, controls the number of chargers in the scenario.
 */
public class ChargersCountVariationAxis extends EquipmentUnitsCountVariationAxis {

  /**
   * Creates an instance limited to a variation scope.
   */
  public ChargersCountVariationAxis(NumericVariationScope scope) {
    super(scope);
  }

  @Override
  public String description() {
    // Axis label, taken from the localized messages.
    return MineTwinMessages.messages().NUMBER_OF_CHARGERS;
  }

  @Override
  public Modification createModificationSettingUnitsCount(int value) {
    // The count is passed through as is; no range check is done here.
    return new SetChargersCount(value);
  }
}
