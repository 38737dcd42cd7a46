/*
 * Tests that CaseWhenThenOtherwiseUtils builds a CASE expression that maps a column's values to
 * replacements, with a default for any other value.
 */
package org.zalmerix.db.commons.repositoryqdsl4;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.querydsl.core.types.dsl.StringExpression;

import java.sql.Connection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.zalmerix.db.commons.BaseH2;
import org.zalmerix.db.commons.QPersonne;

class CaseWhenThenOtherwiseUtilsTest {

	@Test
	void remplaceLesValeursDansLOrdreDeLaMap() throws Exception {
		Connection connexion = BaseH2.ouvrir();
		BaseH2.inserer(connexion, 1, null, "Anne");
		BaseH2.inserer(connexion, 2, null, "Bruno");
		BaseH2.inserer(connexion, 3, null, "Paul");
		CommonSQLFactory factory = BaseH2.fabrique(connexion);
		QPersonne p = new QPersonne("p");
		Map<String, String> initiales = new LinkedHashMap<>();
		initiales.put("Bruno", "B");
		initiales.put("Anne", "A");

		StringExpression initiale = CaseWhenThenOtherwiseUtils.fabriquer(p.nom, initiales, "?");
		var query = factory.select(initiale).from(p).orderBy(p.id.asc());

		// Anne becomes A and Bruno becomes B, and Paul, absent from the map, gets the default "?".
		assertEquals(List.of("A", "B", "?"), query.fetch());
		// The bind values follow the map's insertion order, Bruno before Anne, with the default
		// last.
		assertEquals(List.of("Bruno", "B", "Anne", "A", "?"), query.getSQL().getNullFriendlyBindings());
		// An empty map throws NullPointerException.
		assertThrows(NullPointerException.class, () -> CaseWhenThenOtherwiseUtils.fabriquer(p.nom, Map.of(), "?"));
	}
}
