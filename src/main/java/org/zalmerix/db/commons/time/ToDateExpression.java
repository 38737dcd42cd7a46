/*
 * Builds a Querydsl Date expression rendering to_date(path, format), which parses the path's value
 * into a date. The format is added as a constant, so it must follow the database's to_date pattern
 * syntax.
 */
package org.zalmerix.db.commons.time;

import com.google.common.collect.ImmutableList;
import com.querydsl.core.types.ConstantImpl;
import com.querydsl.core.types.Path;
import com.querydsl.core.types.TemplateFactory;
import com.querydsl.core.types.dsl.DateTemplate;

import java.util.Date;

/**
 * Template permettant de convertir une valeur en date selon un format (to_date).
 * 
 */
public class ToDateExpression  extends DateTemplate<Date>{

	private static final long serialVersionUID = 1L;
	private static final String TEMPLATE = "to_date({0},{1})";

	public ToDateExpression(Path<?> dateTime, String format) {
		super(Date.class, TemplateFactory.DEFAULT.create(TEMPLATE), ImmutableList.of(dateTime, ConstantImpl
				.create(format)));
	}
}
