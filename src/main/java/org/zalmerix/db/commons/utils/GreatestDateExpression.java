/*
 * Builds a Querydsl expression rendering GREATEST(date1, date2), typed by the given class, so it
 * yields the later of the two values. Both paths must share the type T.
 */
package org.zalmerix.db.commons.utils;

import com.google.common.collect.ImmutableList;
import com.querydsl.core.types.Path;
import com.querydsl.core.types.TemplateFactory;
import com.querydsl.core.types.dsl.DateTemplate;

/**
 * GREATEST(date1, date2)
 * 
 */
public class GreatestDateExpression<T extends Comparable<?>> extends DateTemplate<T> {

	private static final long serialVersionUID = 5831249543778029179L;
	private static final String TEMPLATE = "GREATEST ({0}, {1})";

	public GreatestDateExpression(Class<T> type, Path<T> date1, Path<T> date2) {
		super(type, TemplateFactory.DEFAULT.create(TEMPLATE), ImmutableList.of(date1, date2));
	}
}
