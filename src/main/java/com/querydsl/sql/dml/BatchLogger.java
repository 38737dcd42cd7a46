package com.querydsl.sql.dml;

import com.querydsl.sql.SQLBindings;

import java.util.List;
import java.util.logging.Logger;

/**
 * Static helper for logging the batch of a clause.
 */
public class BatchLogger {

	private static final Logger LOG = Logger.getLogger(BatchLogger.class.getName());

	/**
	 * Throws so that even a reflective call cannot create an instance.
	 */
	private BatchLogger() {
		throw new IllegalStateException("Utility class");
	}

	/**
	 * Journalise chaque requête du batch de la clause.
	 * @param sqlClause La clause
	 */
	public static void logBatch(AbstractSQLClause<?> sqlClause) {
		List<SQLBindings> sqls = sqlClause.getSQL();
		for (SQLBindings sql : sqls) {
			// Writes one log entry per batched statement, through the clause's own logQuery.
			sqlClause.logQuery(LOG, sql.getSQL(), sql.getNullFriendlyBindings());
		}
	}
}
