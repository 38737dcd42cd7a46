/*
 * Renders a predicate as a connect by nocycle prior clause through a boolean template, and
 * asQueryFlag wraps it in a query flag that QueryDSL serializes before the ORDER BY position.
 */
package org.zalmerix.db.commons.hierarchicalqdsl4;

import com.google.common.collect.ImmutableList;
import com.querydsl.core.QueryFlag;
import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.TemplateFactory;
import com.querydsl.core.types.dsl.BooleanTemplate;

/**
 * Expression qui représente connect by nocycle prior.
 */
public class ConnectByNocyclePriorExpression extends BooleanTemplate {

	private static final long serialVersionUID = 8112306516543314355L;
	/**
	 * The predicate fills {0}, so it follows prior directly, and the spaces separate the clause
	 * from adjacent SQL.
	 */
	private static final String TEMPLATE = " connect by nocycle prior {0} ";

	public ConnectByNocyclePriorExpression(Predicate predicate) {
		super(TemplateFactory.DEFAULT.create(TEMPLATE), ImmutableList.of(predicate));
	}

	/**
	 * @return L'objet ConnectByNocyclePriorExpression sous forme d'objet QueryFlag.
	 */
	public QueryFlag asQueryFlag() {
		return new QueryFlag(QueryFlag.Position.BEFORE_ORDER, this);
	}
}
