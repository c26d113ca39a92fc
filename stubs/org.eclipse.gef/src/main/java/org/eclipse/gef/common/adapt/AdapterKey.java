/*
 * Stand-in for GEF 5 (org.eclipse.gef), which no registry serves.
 */
package org.eclipse.gef.common.adapt;

import java.util.Objects;

/**
 * Names an adapter by its type and role. A key made without a type (role or defaultRole, as
 * adapter bindings use) takes the type of the adapter it is bound to; such keys are each unique,
 * so several adapters may be bound under the default role.
 */
public final class AdapterKey<T> {

	public static final String DEFAULT_ROLE = "default";

	private final Class<T> key;
	private final String role;

	private AdapterKey(Class<T> key, String role) {
		this.key = key;
		this.role = role;
	}

	public static <T> AdapterKey<T> get(Class<T> key) {
		return get(key, DEFAULT_ROLE);
	}

	public static <T> AdapterKey<T> get(Class<T> key, String role) {
		return new AdapterKey<>(Objects.requireNonNull(key), role);
	}

	public static AdapterKey<?> role(String role) {
		return new AdapterKey<>(null, role);
	}

	public static AdapterKey<?> defaultRole() {
		return role(DEFAULT_ROLE);
	}

	public Class<T> getKey() {
		return key;
	}

	public String getRole() {
		return role;
	}

	@Override
	public boolean equals(Object o) {
		if (key == null) {
			return this == o;
		}
		return o instanceof AdapterKey<?> k && key.equals(k.key) && Objects.equals(role, k.role);
	}

	@Override
	public int hashCode() {
		return key == null ? System.identityHashCode(this) : Objects.hash(key, role);
	}

	@Override
	public String toString() {
		return "AdapterKey(" + (key == null ? "?" : key.getSimpleName()) + ", " + role + ")";
	}
}
