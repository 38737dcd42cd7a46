package org.zalmerix.db.commons.repositoryqdsl4;

import com.google.common.collect.Lists;
import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.SimpleExpression;
import com.querydsl.sql.dml.AbstractSQLClause;
import com.querydsl.sql.dml.BatchLogger;

import java.util.List;

public class BatchUtils {

	private BatchUtils() {
		throw new IllegalStateException("Utility class");
	}

	// Nombre maximum d'objet que l'on peut passer dans une instruction IN de oracle
	public static final Integer ORACLE_MAX_LIMIT_INSTRUCTION_IN = 1000;

	/**
	 * Runs the clause only when there is at least one command; a null or empty list returns 0
	 * without touching the database.
	 */
	public static long execBatch(List<?> commandes, AbstractSQLClause<?> sql) {
		long nbResultats = 0;
		if (commandes != null && !commandes.isEmpty()) { 
			BatchLogger.logBatch(sql);
			nbResultats = sql.execute();
		}
		return nbResultats;
	}

	/**
	 * Découpe la liste de valeur pour éviter de faire une liste trop grande dans l'expression IN
	 * 
	 * @param path
	 * @param liste
	 * @return Predicate
	 */
	@SuppressWarnings("unchecked")
	public static <T> Predicate in(SimpleExpression<T> path, List<T> liste) {
		BooleanBuilder booleanBuilder = new BooleanBuilder();

		// Only lists longer than 1000 are split, into chunks of at most 1000. For example, 2500
		// values give IN lists of 1000, 1000 and 500 joined by OR, so a row matches if it is in
		// any chunk.
		if(liste != null && liste.size() > ORACLE_MAX_LIMIT_INSTRUCTION_IN) {
			List<List<T>> splittedList = Lists.partition(liste, ORACLE_MAX_LIMIT_INSTRUCTION_IN);
			for (List<T> list : splittedList) {
				booleanBuilder.or(path.in(list));
			}
		} else {
			booleanBuilder.and(path.in(liste));
		}

		return booleanBuilder;
	}
	
	/**
	 * Découpe la liste de valeur pour éviter de faire une liste trop grande dans l'expression NOT IN
	 * 
	 * @param path
	 * @param liste
	 * @return Predicate
	 */
	@SuppressWarnings("unchecked")
	public static <T> Predicate notIn(SimpleExpression<T> path, List<T> liste) {
		BooleanBuilder booleanBuilder = new BooleanBuilder();

		if(liste != null && liste.size() > ORACLE_MAX_LIMIT_INSTRUCTION_IN) {
			List<List<T>> splittedList = Lists.partition(liste, ORACLE_MAX_LIMIT_INSTRUCTION_IN);
			for (List<T> list : splittedList) {
				// NOT IN chunks are joined by AND, because a value must be absent from every
				// chunk.
				booleanBuilder.and(path.notIn(list));
			}
		} else {
			booleanBuilder.and(path.notIn(liste));
		}

		return booleanBuilder;
	}

}
