/*
 * Turns a predicate into a connect by prior clause held in a boolean template, and asQueryFlag
 * exposes it as a query flag inserted before the ORDER BY position.
 */
package org.zalmerix.db.commons.hierarchicalqdsl4;

import com.google.common.collect.ImmutableList;
import com.querydsl.core.QueryFlag;
import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.TemplateFactory;
import com.querydsl.core.types.dsl.BooleanTemplate;

/**
 * Expression qui représente connect by prior.
 */
public class ConnectByPriorExpression extends BooleanTemplate {

    private static final long serialVersionUID = -2405347768214182568L;
    /**
     * {0} receives the predicate right after prior, and the padding spaces keep the keywords from
     * touching neighbouring SQL.
     */
    private static final String TEMPLATE = " connect by prior {0} ";

    public ConnectByPriorExpression(Predicate predicate) {
    	super(TemplateFactory.DEFAULT.create(TEMPLATE), ImmutableList.of(predicate));
    }

    /**
     * @return L'objet ConnectByPriorExpression sous forme d'objet QueryFlag.
     */
    public QueryFlag asQueryFlag() {
    	return new QueryFlag(QueryFlag.Position.BEFORE_ORDER, this);
    }
}
