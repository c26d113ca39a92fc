/*
 * Empty public class with no fields, constructors or methods of its own.
 */
package com.quanotec.minetwin;

public class BaseScenarioBuilder {
}
