/*
 * Checks through a query builder that QueryHelper.containsIgnoreCaseAndAccent finds names
 * regardless of case or accents; setUp builds the factory and passes three names to BaseH2 before
 * each test, and chercher runs the filtered select.
 */
package org.zalmerix.db.commons.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.zalmerix.db.commons.BaseH2;
import org.zalmerix.db.commons.QPersonne;
import org.zalmerix.db.commons.repositoryqdsl4.CommonSQLFactory;

class QueryHelperTest {

	private final QPersonne p = new QPersonne("p");
	private CommonSQLFactory factory;

	@BeforeEach
	void setUp() throws Exception {
		Connection connexion = BaseH2.ouvrir();
		factory = BaseH2.fabrique(connexion);
		BaseH2.inserer(connexion, 1, null, "Hélène");
		BaseH2.inserer(connexion, 2, null, "Cœur");
		BaseH2.inserer(connexion, 3, null, "Paul");
	}

	private List<String> chercher(String filtre) {
		return factory.select(p.nom).from(p).where(QueryHelper.containsIgnoreCaseAndAccent(p.nom, filtre)).fetch();
	}

	@Test
	void chercheSansCasseNiAccent() {
		assertEquals(List.of("Hélène"), chercher("helene"));
		// Upper-case "COEUR" must match "Cœur", so the ligature is expected to fold to "oe" as
		// well as case.
		assertEquals(List.of("Cœur"), chercher("COEUR"));
		// A filter that matches none of the three names yields an empty list.
		assertEquals(List.of(), chercher("martin"));
	}
}
