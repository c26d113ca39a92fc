// Stand-in for the studies library, which is not available: only the members the parts call.
package com.quanotec.studies.core;

public class ModifiedScenarioStudyStep extends ScenarioStudyStep {
}
