/*
 * Checks two ways of selecting columns from several tables through CommonSQLFactory. The column
 * arrays are passed directly in one query and concatenated with QueryHelper first in the other,
 * and both must give the same row. A listener on the configuration records the fetch size of each
 * prepared statement.
 */
package org.zalmerix.db.commons.repositoryqdsl4;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.querydsl.core.Tuple;
import com.querydsl.core.types.Path;
import com.querydsl.sql.Configuration;
import com.querydsl.sql.SQLBaseListener;
import com.querydsl.sql.SQLListenerContext;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.zalmerix.db.commons.BaseH2;
import org.zalmerix.db.commons.QPersonne;
import org.zalmerix.db.commons.utils.QueryHelper;

class CommonSQLFactoryTest {

	@Test
	void selectionneToutesLesColonnesAvecLaTailleDeFetch() throws Exception {
		Connection connexion = BaseH2.ouvrir();
		BaseH2.inserer(connexion, 1, null, "Anne");
		BaseH2.inserer(connexion, 2, 1L, "Chloé");
		List<Integer> taillesDeFetch = new ArrayList<>();
		Configuration configuration = BaseH2.configuration();
		configuration.addListener(new SQLBaseListener() {
			@Override
			public void prepared(SQLListenerContext context) {
				try {
					taillesDeFetch.add(context.getPreparedStatement().getFetchSize());
				} catch (SQLException e) {
					throw new IllegalStateException(e);
				}
			}
		});
		// The supplier returns this single connection on every call.
		CommonSQLFactory factory = new CommonSQLFactory(configuration, () -> connexion);
		QPersonne fils = new QPersonne("fils");
		QPersonne pere = new QPersonne("pere");
		Path<?>[] colonnesFils = { fils.id, fils.nom };
		Path<?>[] colonnesPere = { pere.nom };

		// Columns come out in array order, the son's id and name and then the father's name: 2,
		// Chloé, Anne.
		Tuple ligne = factory.select(colonnesFils, colonnesPere).from(fils).join(pere).on(fils.parentId.eq(pere.id)).fetchOne();
		Tuple memeLigne = factory.select(QueryHelper.concatAllTablesColumns(colonnesFils, colonnesPere)).from(fils).join(pere)
				.on(fils.parentId.eq(pere.id)).fetchOne();

		assertEquals(List.of(2L, "Chloé", "Anne"), List.of(ligne.toArray()));
		assertEquals(List.of(ligne.toArray()), List.of(memeLigne.toArray()));
		// Both prepared statements carry a fetch size of 75, one entry for each query.
		assertEquals(List.of(75, 75), taillesDeFetch);
	}
}
