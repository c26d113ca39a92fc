// Stand-in for the simulation kernel library (not available): only the members this program calls,
// written from its callers.
package com.quanotec.discreterate;

public interface IAbstractConveyor<M> {
}
