/*
 * Tests ResultSetIterator, an Iterable that turns each row of a JDBC ResultSet into a value
 * through a row mapper. The tests read names ordered by ID. They check that repeated hasNext calls
 * keep their place, that next past the end throws, and that a database error surfaces as
 * DbCommonsRuntimeException.
 */
package org.zalmerix.db.commons.resultset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.zalmerix.db.commons.BaseH2;
import org.zalmerix.db.commons.DbCommonsRuntimeException;

class ResultSetIteratorTest {

	private Connection connexion;

	@BeforeEach
	void setUp() throws Exception {
		connexion = BaseH2.ouvrir();
		BaseH2.inserer(connexion, 1, null, "Anne");
		BaseH2.inserer(connexion, 2, null, "Bruno");
	}

	private ResultSetIterator<String> noms() throws Exception {
		ResultSet resultSet = connexion.createStatement().executeQuery("SELECT NOM FROM GRH.PERSONNE ORDER BY ID");
		return new ResultSetIterator<>(resultSet, ligne -> ligne.getString("NOM"));
	}

	@Test
	void parcourtLesLignesDansLOrdre() throws Exception {
		List<String> lus = new ArrayList<>();
		for (String nom : noms()) {
			lus.add(nom);
		}
		assertEquals(List.of("Anne", "Bruno"), lus);
	}

	@Test
	void hasNextNeSauteAucuneLigneEtNextSArreteALaFin() throws Exception {
		Iterator<String> iterateur = noms().iterator();

		assertTrue(iterateur.hasNext());
		// A second hasNext must not move the cursor again, or Anne would be skipped.
		assertTrue(iterateur.hasNext());
		assertEquals("Anne", iterateur.next());
		assertEquals("Bruno", iterateur.next());
		assertFalse(iterateur.hasNext());
		assertThrows(NoSuchElementException.class, iterateur::next);
	}

	@Test
	void uneErreurDeLaBaseInterromptLeParcours() throws Exception {
		Iterator<String> iterateur = noms().iterator();
		// Closing the connection before the first read makes hasNext fail with
		// DbCommonsRuntimeException rather than a checked SQLException.
		connexion.close();

		assertThrows(DbCommonsRuntimeException.class, iterateur::hasNext);
	}
}
