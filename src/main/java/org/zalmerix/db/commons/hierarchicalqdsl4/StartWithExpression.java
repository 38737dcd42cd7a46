/*
 * Holds the starting condition of a hierarchical query as a start with boolean template, and
 * asQueryFlag returns it as a query flag serialized before the ORDER BY position.
 */
package org.zalmerix.db.commons.hierarchicalqdsl4;

import com.google.common.collect.ImmutableList;
import com.querydsl.core.QueryFlag;
import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.TemplateFactory;
import com.querydsl.core.types.dsl.BooleanTemplate;

/**
 * Expression qui représente start with.
 */
public class StartWithExpression extends BooleanTemplate {

	private static final long serialVersionUID = 5831249543778029179L;
	private static final String TEMPLATE = " start with {0} ";

	public StartWithExpression(Predicate conditionDeDepart) {
		// The starting condition is the only argument and replaces {0}.
		super(TemplateFactory.DEFAULT.create(TEMPLATE), ImmutableList.of(conditionDeDepart));
	}

	/**
	 * @return L'objet StartWithExpression sous forme d'objet QueryFlag.
	 */
	public QueryFlag asQueryFlag() {
		return new QueryFlag(QueryFlag.Position.BEFORE_ORDER, this);
	}
}
