package de.melsatix.jedi;

import java.security.Permission;

/**
 * Security manager installed by Jedi.main. It refuses nothing: the IDE runs external programs,
 * reads and writes files, uses its own class loaders and calls System.exit.
 * From Java 18 on the JVM must be started with -Djava.security.manager=allow to install it.
 */
public class JediSecurityManager extends SecurityManager {

	/**
	 * Permits everything.
	 */
	public void checkPermission(Permission perm) {
	}

	/**
	 * Permits everything.
	 */
	public void checkPermission(Permission perm, Object context) {
	}
}
