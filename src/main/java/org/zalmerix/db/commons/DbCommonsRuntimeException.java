package org.zalmerix.db.commons;

/**
 * Exception sur les exceptions de la bdd.
 */
public class DbCommonsRuntimeException extends RuntimeException {

	private static final long serialVersionUID = -2706721084172125367L;

	/**
	 * Wraps any failure as unchecked, keeping it as the cause.
	 */
	public DbCommonsRuntimeException(Throwable t) {
		super(t);
	}
}
