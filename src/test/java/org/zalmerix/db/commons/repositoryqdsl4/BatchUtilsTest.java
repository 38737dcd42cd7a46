/*
 * Tests BatchUtils on an in-memory H2 database. execBatch runs an insert batch and returns the row
 * count. in and notIn split long value lists into several IN groups joined by or and by and.
 * Helper methods read back the stored ids and count a fragment in the rendered SQL.
 */
package org.zalmerix.db.commons.repositoryqdsl4;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.querydsl.core.types.Predicate;
import com.querydsl.sql.dml.BatchLogger;
import com.querydsl.sql.dml.SQLInsertClause;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.LongStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.zalmerix.db.commons.BaseH2;
import org.zalmerix.db.commons.QPersonne;

class BatchUtilsTest {

	private final QPersonne p = new QPersonne("p");
	private CommonSQLFactory factory;

	@BeforeEach
	void setUp() throws Exception {
		factory = BaseH2.fabrique(BaseH2.ouvrir());
	}

	private List<Long> ids() {
		return factory.select(p.id).from(p).orderBy(p.id.asc()).fetch();
	}

	@Test
	void executeEtJournaliseLeBatch() {
		List<LogRecord> journal = new ArrayList<>();
		// Captures the records that Querydsl's BatchLogger emits at FINE level, here one for each
		// batched row.
		Logger logger = Logger.getLogger(BatchLogger.class.getName());
		logger.setLevel(Level.FINE);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				journal.add(record);
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		List<Long> personnes = List.of(1L, 2L, 3L);
		SQLInsertClause insert = factory.insert(p);
		personnes.forEach(id -> insert.set(p.id, id).set(p.nom, "P" + id).addBatch());

		// Three batched rows give a count of 3. This relies on H2 returning counts from
		// executeBatch, as set in the BaseH2 configuration.
		assertEquals(3, BatchUtils.execBatch(personnes, insert));
		assertEquals(personnes, ids());
		assertEquals(3, journal.size());

		// With an empty list, nothing is inserted and 0 is returned, even though the clause holds
		// a pending set.
		assertEquals(0, BatchUtils.execBatch(List.of(), factory.insert(p).set(p.id, 4L)));
		assertEquals(personnes, ids());
	}

	@Test
	void decoupeLesListesInDePlusDeMilleValeurs() {
		SQLInsertClause insert = factory.insert(p);
		for (long id : new long[] { 1, 1500, 3000 }) {
			insert.set(p.id, id).addBatch();
		}
		insert.execute();
		// Splits 2500 values at ORACLE_MAX_LIMIT_INSTRUCTION_IN. The counts below expect three
		// lists, so two or separators for in and two and separators for notIn.
		List<Long> valeurs = LongStream.rangeClosed(1, 2500).boxed().collect(Collectors.toList());

		Predicate in = BatchUtils.in(p.id, valeurs);
		Predicate notIn = BatchUtils.notIn(p.id, valeurs);

		assertEquals(List.of(1L, 1500L), factory.select(p.id).from(p).where(in).orderBy(p.id.asc()).fetch());
		assertEquals(List.of(3000L), factory.select(p.id).from(p).where(notIn).fetch());
		assertEquals(3, compter(in, " in ("));
		assertEquals(2, compter(in, " or "));
		assertEquals(3, compter(notIn, " not in ("));
		assertEquals(2, compter(notIn, " and "));
		// A list of exactly the limit stays a single IN group.
		assertEquals(1, compter(BatchUtils.in(p.id, valeurs.subList(0, BatchUtils.ORACLE_MAX_LIMIT_INSTRUCTION_IN)), " in ("));
		assertEquals(1, compter(BatchUtils.notIn(p.id, valeurs.subList(0, BatchUtils.ORACLE_MAX_LIMIT_INSTRUCTION_IN)), " not in ("));
	}

	private int compter(Predicate predicate, String motif) {
		String sql = factory.select(p.id).from(p).where(predicate).getSQL().getSQL();
		// The -1 limit keeps trailing empty pieces, so a fragment at the very end is still
		// counted. The number of pieces minus one is the number of matches.
		return sql.split(Pattern.quote(motif), -1).length - 1;
	}
}
