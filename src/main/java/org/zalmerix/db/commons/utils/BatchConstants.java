package org.zalmerix.db.commons.utils;

/**
 * Holds the size limit used to split values into batches for queries.
 */
public class BatchConstants {
	
	/**
	 * On est limite oracle a 1000 en limit sur la condition "in".
	 * il faut donc faire des paquets...
	 */
	public static final int ORACLE_MAX_LIMIT_INSTRUCTION_IN = 1000;
}
