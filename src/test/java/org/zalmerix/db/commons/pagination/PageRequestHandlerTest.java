/*
 * Tests that PageRequestHandler turns a PageRequest into limit, offset and order by on a JPA
 * query. A function maps each Sort.Order to an OrderSpecifier by looking up the property on a
 * hand-written entity path.
 */
package org.zalmerix.db.commons.pagination;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.querydsl.core.QueryMetadata;
import com.querydsl.core.types.OrderSpecifier;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.jpa.impl.JPAQuery;

import java.util.List;
import java.util.function.Function;

import org.junit.jupiter.api.Test;
import org.zalmerix.core.pagination.PageRequest;
import org.zalmerix.core.pagination.Sort;
import org.zalmerix.core.pagination.Sort.Direction;
import org.zalmerix.core.pagination.Sort.Order;
import org.zalmerix.db.commons.utils.QueryHelper;

class PageRequestHandlerTest {

	/**
	 * Chemin JPA d'une entité personne, écrit à la main comme un utilisateur le génère.
	 */
	public static class QPersonneJpa extends EntityPathBase<Object> {

		private static final long serialVersionUID = 1L;

		public final NumberPath<Long> id = createNumber("id", Long.class);
		public final StringPath nom = createString("nom");

		QPersonneJpa() {
			super(Object.class, "personne");
		}
	}

	private final QPersonneJpa personne = new QPersonneJpa();
	/**
	 * Resolves the order's property name to a path of personne and pairs it with the order's
	 * direction. An unknown name makes the apply call throw IllegalArgumentException.
	 */
	private final Function<Order, OrderSpecifier<?>> ordres = order -> QueryHelper
			.getOrderSpecifier(QueryHelper.getExpressionFromProperty(personne, order.getProperty()), order.getDirection());

	@Test
	void pagineEtTrieLaRequete() {
		JPAQuery<?> query = new JPAQuery<Void>().from(personne);

		PageRequestHandler.applyPageRequest(query,
				new PageRequest(2, 10, new Sort(new Order(Direction.DESC, "nom"), new Order(Direction.ASC, "id"))), ordres);

		QueryMetadata metadata = query.getMetadata();
		assertEquals(10L, metadata.getModifiers().getLimit());
		// The offset is page × size: 2 × 10 = 20, and the limit is the page size.
		assertEquals(20L, metadata.getModifiers().getOffset());
		// Orders keep the Sort sequence: nom descending first, then id ascending.
		assertEquals(List.of(personne.nom.desc(), personne.id.asc()), metadata.getOrderBy());
	}

	@Test
	void laisseLaRequeteSansDemandeEtRefuseUneProprieteInconnue() {
		JPAQuery<?> query = new JPAQuery<Void>().from(personne);

		// A null request is accepted and leaves the query unchanged.
		PageRequestHandler.applyPageRequest(query, null, ordres);

		assertNull(query.getMetadata().getModifiers().getLimit());
		assertEquals(List.of(), query.getMetadata().getOrderBy());
		// Page 0 with the unknown property "inconnue" fails while the ordering is being built.
		assertThrows(IllegalArgumentException.class, () -> PageRequestHandler.applyPageRequest(query,
				new PageRequest(0, 10, new Sort(new Order(Direction.ASC, "inconnue"))), ordres));
	}
}
