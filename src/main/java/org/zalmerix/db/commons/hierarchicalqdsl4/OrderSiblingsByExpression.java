/*
 * Wraps any expression, not only a predicate, in an order siblings by template, and asQueryFlag
 * turns it into a query flag emitted before the ORDER BY position.
 */
package org.zalmerix.db.commons.hierarchicalqdsl4;

import com.google.common.collect.ImmutableList;
import com.querydsl.core.QueryFlag;
import com.querydsl.core.types.Expression;
import com.querydsl.core.types.TemplateFactory;
import com.querydsl.core.types.dsl.BooleanTemplate;

/**
 * Expression qui représente order siblings by.
 */
public class OrderSiblingsByExpression extends BooleanTemplate {

  	private static final long serialVersionUID = 284914862432559824L;

  	private static final String TEMPLATE = " order siblings by {0} ";

  	public OrderSiblingsByExpression(Expression<?> expression) {
  		// The expression lands in {0}, so it is serialized as the sibling sort key.
  		super(TemplateFactory.DEFAULT.create(TEMPLATE), ImmutableList.of(expression));
  	}

  	/**
  	 * @return L'objet orderSiblingsByExpression sous forme d'objet QueryFlag.
  	 */
  	public QueryFlag asQueryFlag() {
  		return new QueryFlag(QueryFlag.Position.BEFORE_ORDER, this);
  	}
}
