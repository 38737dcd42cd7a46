/*
 * Checks that the hierarchical-query expressions render Oracle's CONNECT BY syntax. Each clause is
 * added to a plain Querydsl query as a query flag, and the tests compare the rendered SQL string
 * rather than any fetched rows.
 */
package org.zalmerix.db.commons.hierarchicalqdsl4;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.querydsl.sql.SQLQuery;

import org.junit.jupiter.api.Test;
import org.zalmerix.db.commons.BaseH2;
import org.zalmerix.db.commons.QPersonne;

/**
 * Seul Oracle exécute ce SQL : le résultat vérifié est le SQL rendu.
 */
class HierarchicalExpressionsTest {

	private final QPersonne e = new QPersonne("e");

	private SQLQuery<?> requete() {
		// A query built from the configuration alone has no connection, so it can render SQL but
		// cannot fetch.
		return new SQLQuery<Void>(BaseH2.configuration()).from(e);
	}

	@Test
	void rendLaRequeteHierarchiqueOracle() {
		SQLQuery<?> query = requete().select(new ConnectByRootExpression<>(String.class, e.nom), new ConnectByIsleafExpression(),
				new SysConnectByPathExpression(e.nom, "/"));
		query.addFlag(new StartWithExpression(e.parentId.isNull()).asQueryFlag());
		query.addFlag(new ConnectByPriorExpression(e.id.eq(e.parentId)).asQueryFlag());
		query.addFlag(new OrderSiblingsByExpression(e.nom).asQueryFlag());

		// The expected text keeps the double and trailing spaces that the flags produce around
		// each clause.
		assertEquals("select CONNECT_BY_ROOT e.NOM, CONNECT_BY_ISLEAF, SYS_CONNECT_BY_PATH(e.NOM, '/')\n"
				+ "from GRH.PERSONNE e start with e.PARENT_ID is null  connect by prior e.ID = e.PARENT_ID  order siblings by e.NOM ",
				query.getSQL().getSQL());
	}

	@Test
	void separeChaqueClauseConnectBySeule() {
		SQLQuery<?> connectBy = requete().select(e.nom);
		connectBy.addFlag(new ConnectByExpression(e.id.eq(e.parentId)).asQueryFlag());
		SQLQuery<?> nocycle = requete().select(e.nom);
		nocycle.addFlag(new ConnectByNocyclePriorExpression(e.id.eq(e.parentId)).asQueryFlag());

		// Plain connect by renders without prior, and the nocycle variant places nocycle before
		// prior.
		assertEquals("select e.NOM\nfrom GRH.PERSONNE e connect by e.ID = e.PARENT_ID ", connectBy.getSQL().getSQL());
		assertEquals("select e.NOM\nfrom GRH.PERSONNE e connect by nocycle prior e.ID = e.PARENT_ID ", nocycle.getSQL().getSQL());
	}
}
