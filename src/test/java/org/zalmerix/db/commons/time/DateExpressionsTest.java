/*
 * Runs the Oracle date expressions on H2 in Oracle mode against one row. The row holds naissance
 * 2020-12-25 10:30, dateMaj 2021-01-03 and a name containing the text 24/12/2020. The tests check
 * formatting to text, parsing text to a date, picking the later of two dates, adding and
 * subtracting days, and the current time.
 */
package org.zalmerix.db.commons.time;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.querydsl.core.Tuple;
import com.querydsl.sql.Configuration;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.Date;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.zalmerix.db.commons.BaseH2;
import org.zalmerix.db.commons.QPersonne;
import org.zalmerix.db.commons.repositoryqdsl4.CommonSQLFactory;
import org.zalmerix.db.commons.utils.GreatestDateExpression;

class DateExpressionsTest {

	private final QPersonne p = new QPersonne("p");
	private Connection connexion;

	@BeforeEach
	void setUp() throws Exception {
		connexion = BaseH2.ouvrir();
		BaseH2.fabrique(connexion).insert(p).set(p.id, 1L).set(p.nom, "24/12/2020")
				.set(p.naissance, Timestamp.valueOf("2020-12-25 10:30:00")).set(p.dateMaj, Timestamp.valueOf("2021-01-03 00:00:00"))
				.execute();
	}

	@Test
	void calculeLesDatesOracle() {
		// Without a format, the expected text is day/month/year: 25/12/2020.
		ToCharExpression jour = new ToCharExpression(p.naissance);
		ToCharExpression heure = new ToCharExpression(p.naissance, "YYYY-MM-DD HH24:MI");
		ToDateExpression veille = new ToDateExpression(p.nom, "DD/MM/YYYY");
		GreatestDateExpression<Timestamp> plusRecente = new GreatestDateExpression<>(Timestamp.class, p.naissance, p.dateMaj);

		Tuple ligne = BaseH2.fabrique(connexion).select(jour, heure, veille, plusRecente).from(p).fetchOne();

		assertEquals("25/12/2020", ligne.get(jour));
		assertEquals("2020-12-25 10:30", ligne.get(heure));
		// The check compares getTime values, so it holds whatever Date subclass comes back.
		assertEquals(Timestamp.valueOf("2020-12-24 00:00:00").getTime(), ligne.get(veille).getTime());
		// dateMaj, 2021-01-03, is later than naissance, so it is the result.
		assertEquals(Timestamp.valueOf("2021-01-03 00:00:00"), ligne.get(plusRecente));
	}

	@Test
	void ajouteEtRetireDesJours() {
		// H2 ne sait pas typer « date + ? » comme Oracle : les constantes sont écrites en littéraux.
		Configuration literaux = BaseH2.configuration();
		literaux.setUseLiterals(true);
		PlusDateExpression plus = new PlusDateExpression(p.naissance, 10);
		MinusDateExpression moins = new MinusDateExpression(p.naissance, 25);

		Tuple ligne = new CommonSQLFactory(literaux, () -> connexion).select(plus, moins).from(p).fetchOne();

		// Adding 10 days to 2020-12-25 crosses the year end to 2021-01-04 and keeps 10:30.
		assertEquals(Timestamp.valueOf("2021-01-04 10:30:00").getTime(), ligne.get(plus).getTime());
		// Subtracting 25 days from 2020-12-25 goes back through November's 30 days to 2020-11-30.
		assertEquals(Timestamp.valueOf("2020-11-30 10:30:00").getTime(), ligne.get(moins).getTime());
	}

	@Test
	void donneLHeureCourante() {
		long avant = System.currentTimeMillis();
		Date maintenant = TimestampUtils.getDefaultInstance().now();
		// The current time must fall between two readings of the system clock taken around the
		// call.
		assertTrue(avant <= maintenant.getTime() && maintenant.getTime() <= System.currentTimeMillis());
	}
}
