/*
 * Tests that SequenceUtils reads the next value of the two sequences tied to GRH.PERSONNE, as
 * Long, Integer or String.
 */
package org.zalmerix.db.commons.repositoryqdsl4;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.zalmerix.db.commons.BaseH2;
import org.zalmerix.db.commons.QPersonne;

class SequenceUtilsTest {

	@Test
	void tireLesValeursSuivantesDesDeuxSequences() throws Exception {
		CommonSQLFactory factory = BaseH2.fabrique(BaseH2.ouvrir());
		SequenceUtils sequences = new SequenceUtils();
		QPersonne p = new QPersonne("p");

		// GRH.PERSONNE_SEQ part de 1, GRH.SEQ_PERSONNE de 100 (personne.sql)
		assertEquals(1L, factory.select(sequences.nextval(p)).fetchOne());
		assertEquals(2L, factory.select(sequences.nextval(p)).fetchOne());
		// The Integer variant draws from the same sequence as nextval, so it continues at 3.
		assertEquals(3, factory.select(sequences.nextvalInteger(p)).fetchOne());
		assertEquals(100L, factory.select(sequences.nextvalPrefixe(p)).fetchOne());
		// The String variant continues the second sequence, giving 101 after 100.
		assertEquals("101", factory.select(sequences.nextvalPrefixeString(p)).fetchOne());
	}
}
