/*
 * Typed template that prefixes a column path with CONNECT_BY_ROOT, so a hierarchical query can
 * select the root row's value.
 */
package org.zalmerix.db.commons.hierarchicalqdsl4;

import com.google.common.collect.ImmutableList;
import com.querydsl.core.types.Path;
import com.querydsl.core.types.TemplateFactory;
import com.querydsl.core.types.dsl.SimpleTemplate;

/**
 * Expression qui représente connect_by_root.
 */
public class ConnectByRootExpression<T> extends SimpleTemplate<T> {

		private static final long serialVersionUID = 767530861957667002L;
		private static final String TEMPLATE = "CONNECT_BY_ROOT {0}";

	    public ConnectByRootExpression(final Class<T> clazz, final Path<?> path) {
	    	// clazz sets the Java type of the result, and the path fills {0}.
	    	super(clazz, TemplateFactory.DEFAULT.create(TEMPLATE), ImmutableList.of(path));
	    }


	}
