/*
 * Builds a Querydsl string expression rendering to_char(path, format), which converts a date or
 * time column to text. The format is passed as a constant. The one-argument constructor uses
 * DEFAULT_FORMAT, which gives day/month/year separated by slashes.
 */
package org.zalmerix.db.commons.time;

import com.google.common.collect.ImmutableList;
import com.querydsl.core.types.ConstantImpl;
import com.querydsl.core.types.Path;
import com.querydsl.core.types.TemplateFactory;
import com.querydsl.core.types.dsl.StringTemplate;

/**
 * Convertir un dateTime en String.
 */
public class ToCharExpression extends StringTemplate {

	private static final long serialVersionUID = 5831249543778029179L;
	private static final String TEMPLATE = "to_char({0},{1})";
	public static final String DEFAULT_FORMAT = "DD/MM/YYYY";

	public ToCharExpression(Path<?> path, String format) {
		super(TemplateFactory.DEFAULT.create(TEMPLATE), ImmutableList.of(path, ConstantImpl
				.create(format)));
	}
	
	public ToCharExpression(Path<?> path) {
		this(path, DEFAULT_FORMAT);
	}
}
