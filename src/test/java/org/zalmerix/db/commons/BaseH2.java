package org.zalmerix.db.commons;

import com.querydsl.sql.Configuration;
import com.querydsl.sql.OracleTemplates;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.zalmerix.db.commons.repositoryqdsl4.CommonSQLFactory;

/**
 * Base des tests : H2 en mémoire, en mode Oracle, tient lieu d'Oracle.
 */
public final class BaseH2 {

	private BaseH2() {
	}

	/**
	 * @return une connexion à une nouvelle base privée, avec la table et les séquences de personne.sql.
	 */
	public static Connection ouvrir() throws SQLException {
		Connection connexion = DriverManager.getConnection("jdbc:h2:mem:;MODE=Oracle");
		connexion.createStatement().execute("RUNSCRIPT FROM 'classpath:/personne.sql'");
		return connexion;
	}

	/**
	 * @return la configuration Querydsl d'Oracle, avec le schéma devant les tables.
	 */
	public static Configuration configuration() {
		return new Configuration(new OracleTemplates() {
			{
				setPrintSchema(true);
				// Le pilote d'Oracle donne le total d'un batch par getUpdateCount, H2 par executeBatch.
				setBatchCountViaGetUpdateCount(false);
			}
		});
	}

	/**
	 * @return la fabrique Querydsl sur cette connexion, avec la configuration d'Oracle.
	 */
	public static CommonSQLFactory fabrique(Connection connexion) {
		return new CommonSQLFactory(configuration(), () -> connexion);
	}

	/**
	 * Insère une personne de GRH.PERSONNE.
	 */
	public static void inserer(Connection connexion, long id, Long parentId, String nom) throws SQLException {
		try (PreparedStatement insert = connexion.prepareStatement("INSERT INTO GRH.PERSONNE (ID, PARENT_ID, NOM) VALUES (?, ?, ?)")) {
			insert.setLong(1, id);
			insert.setObject(2, parentId);
			insert.setString(3, nom);
			insert.executeUpdate();
		}
	}
}
