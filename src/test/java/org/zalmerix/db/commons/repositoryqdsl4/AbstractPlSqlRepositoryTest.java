/*
 * Runs AbstractPlSqlRepository against PostgreSQL. A setup step recreates a schema holding two
 * functions and a procedure with out parameters, plus a procedure that records its arguments in a
 * table. Each test calls these routines through an object that names the schema, package and
 * routine. Parameters are passed by name in maps, and procedure outputs come back as a map keyed
 * by out-parameter name.
 */
package org.zalmerix.db.commons.repositoryqdsl4;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * Appels de fonctions et procédures stockées sur PostgreSQL, à la place d'Oracle : l'URL,
 * l'utilisateur et le mot de passe viennent des propriétés pg.url, pg.user et pg.password.
 */
class AbstractPlSqlRepositoryTest {

	/**
	 * Each system property falls back to a local default. The escapeSyntaxCallMode=callIfNoReturn
	 * option makes the PostgreSQL driver run JDBC call escapes that have no return value as CALL,
	 * which procedures need.
	 */
	private static final DataSource DATA_SOURCE = new DriverManagerDataSource(
			System.getProperty("pg.url", "jdbc:postgresql://localhost:5432/dbcommons?escapeSyntaxCallMode=callIfNoReturn"),
			System.getProperty("pg.user", "dbcommons"), System.getProperty("pg.password", "dbcommons"));

	/**
	 * The anonymous subclass supplies only the data source that the repository calls through.
	 */
	private final AbstractPlSqlRepository repository = new AbstractPlSqlRepository() {
		@Override
		public DataSource getDataSource() {
			return DATA_SOURCE;
		}
	};

	/**
	 * Fonction ou procédure hors package du schéma dbcommons_test : PostgreSQL n'a pas de packages.
	 */
	private static class Appel<T> implements FunctionPlSql<T>, ProcedurePlSql {

		private final String nom;
		private final Class<T> type;

		Appel(String nom, Class<T> type) {
			this.nom = nom;
			this.type = type;
		}

		@Override
		public String getUserName() {
			return "dbcommons_test";
		}

		@Override
		public String getPkgName() {
			// Returns null because the routines sit directly in the schema.
			return null;
		}

		@Override
		public String getNomFunction() {
			return nom;
		}

		@Override
		public String getNomProcedure() {
			return nom;
		}

		@Override
		public Class<T> getReturnType() {
			return type;
		}
	}

	@BeforeAll
	static void creerLesObjetsStockes() {
		// Drops both schemas with cascade first, so each run starts from the same objects whatever
		// an earlier run left behind.
		new JdbcTemplate(DATA_SOURCE).execute("drop schema if exists dbcommons_test, dbms_debug_jdwp cascade;"
				+ "create schema dbcommons_test;"
				+ "create function dbcommons_test.saluer(titre varchar, nom varchar) returns varchar language sql as $$ select titre || ' ' || nom $$;"
				+ "create function dbcommons_test.reponse() returns integer language sql as $$ select 42 $$;"
				+ "create procedure dbcommons_test.diviser(dividende integer, diviseur integer, out quotient integer, out reste integer)"
				+ " language plpgsql as $$ begin quotient := dividende / diviseur; reste := dividende % diviseur; end $$;"
				// Stand-in de la procédure d'Oracle qui attache la session au débogueur : elle note ce qu'elle reçoit.
				+ "create schema dbms_debug_jdwp;"
				+ "create table dbms_debug_jdwp.appels (host varchar, port integer);"
				+ "create procedure dbms_debug_jdwp.connect_tcp(host varchar, port integer)"
				+ " language sql as $$ insert into dbms_debug_jdwp.appels values (host, port) $$;");
	}

	@Test
	void appelleLesFonctions() {
		// The parameters are put in a different order from the function's signature (titre, nom),
		// yet the result reads "Docteur Martin", so they are bound by name.
		Map<String, Object> parametres = new LinkedHashMap<>();
		parametres.put("nom", "Martin");
		parametres.put("titre", "Docteur");

		assertEquals("Docteur Martin", repository.executeFunction(new Appel<>("saluer", String.class), parametres));
		assertEquals(42, repository.executeFunction(new Appel<>("reponse", Integer.class)));
	}

	@Test
	void appelleLaProcedureEtRendSesSorties() {
		// 17 / 5 gives quotient 3 and 17 % 5 gives reste 2, and both are read back by their
		// out-parameter names.
		Map<String, Object> sorties = repository.execute(new Appel<>("diviser", Void.class), Map.of("dividende", 17, "diviseur", 5));

		assertEquals(3, sorties.get("quotient"));
		assertEquals(2, sorties.get("reste"));
	}

	@Test
	void ouvreLaSessionDeDebogage() {
		// The recording procedure stores the host and port it receives, and the query below reads
		// them back.
		repository.initDebugSession("localhost", 4000);

		assertEquals(List.of(Map.of("host", "localhost", "port", 4000)),
				new JdbcTemplate(DATA_SOURCE).queryForList("select host, port from dbms_debug_jdwp.appels"));
	}
}
