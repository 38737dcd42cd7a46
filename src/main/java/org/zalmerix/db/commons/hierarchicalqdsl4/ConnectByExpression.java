/*
 * Wraps a predicate in a boolean template that renders as a connect by clause, and asQueryFlag
 * packs that expression into a query flag placed before the ORDER BY position.
 */
package org.zalmerix.db.commons.hierarchicalqdsl4;

import com.google.common.collect.ImmutableList;
import com.querydsl.core.QueryFlag;
import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.TemplateFactory;
import com.querydsl.core.types.dsl.BooleanTemplate;

/**
 * Expression qui représente connect by.
 */
public class ConnectByExpression extends BooleanTemplate {

	private static final long serialVersionUID = -7246401621303985871L;
	/**
	 * Surrounding spaces keep the clause apart from neighbouring SQL, and {0} takes the predicate.
	 */
	private static final String TEMPLATE = " connect by {0} ";

	public ConnectByExpression(Predicate predicate) {
		super(TemplateFactory.DEFAULT.create(TEMPLATE), ImmutableList.of(predicate));
	}

	/**
	 * @return L'objet connectByExpression sous forme d'objet QueryFlag.
	 */
	public QueryFlag asQueryFlag() {
		return new QueryFlag(QueryFlag.Position.BEFORE_ORDER, this);
	}
}
