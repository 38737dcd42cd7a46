/*
 * Applies a page request to a Querydsl JPA query: the size becomes the limit and the offset
 * becomes the offset, and the caller's function turns each sort order into an order specifier.
 */
package org.zalmerix.db.commons.pagination;

import com.querydsl.core.types.OrderSpecifier;
import com.querydsl.jpa.impl.JPAQuery;

import java.util.function.Function;

import org.zalmerix.core.pagination.PageRequest;
import org.zalmerix.core.pagination.Sort;
import org.zalmerix.core.pagination.Sort.Order;

public class PageRequestHandler {

	private PageRequestHandler() {
		throw new IllegalStateException("Utility class");
	}

	public static void applyPageRequest(JPAQuery<?> query, PageRequest pageRequest, Function<Order, OrderSpecifier<?>> orderHandler) {

		if (pageRequest == null) {
			return;
		}

		query.limit(pageRequest.getSize());
		query.offset(pageRequest.getOffset());

		Sort sort = pageRequest.getSort();
		if (sort != null) {
			for (Order order: sort.getOrders()) {
				// Orders are appended in list order, so the first one is the primary sort key.
				query.orderBy(orderHandler.apply(order));
			}
		}		
	}

}
