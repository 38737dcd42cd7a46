/*
 * Emits the bare CONNECT_BY_ISLEAF pseudo-column as a string expression, for use in the projection
 * of a hierarchical query.
 */
package org.zalmerix.db.commons.hierarchicalqdsl4;

import com.google.common.collect.ImmutableList;
import com.querydsl.core.types.TemplateFactory;
import com.querydsl.core.types.dsl.StringTemplate;

/**
 * Expression qui représente connect_by_isleaf.
 */
public class ConnectByIsleafExpression extends StringTemplate {

	private static final long serialVersionUID = 2625373743020482675L;
	private static final String TEMPLATE_VALUE = "CONNECT_BY_ISLEAF";

	public ConnectByIsleafExpression() {
		// There are no arguments because the template has no placeholder to fill.
		super(TemplateFactory.DEFAULT.create(TEMPLATE_VALUE), ImmutableList.<Object> of());
	}
}
