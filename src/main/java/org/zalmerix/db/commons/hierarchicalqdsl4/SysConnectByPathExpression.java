/*
 * Builds a SYS_CONNECT_BY_PATH string expression over a column path, with the separator fixed into
 * the template text itself.
 */
package org.zalmerix.db.commons.hierarchicalqdsl4;

import com.google.common.collect.ImmutableList;
import com.querydsl.core.types.Path;
import com.querydsl.core.types.TemplateFactory;
import com.querydsl.core.types.dsl.StringTemplate;

/**
 * Expression qui représente sys connect by path.
 */
public class SysConnectByPathExpression extends StringTemplate {

	private static final long serialVersionUID = -7387562179863512159L;
	private static final String TEMPLATE_PREFIX = "SYS_CONNECT_BY_PATH({0}, '";
	private static final String TEMPLATE_SUFFIX = "')";

	public SysConnectByPathExpression(Path<?> path, String caractereSeparation) {
		// The separator is concatenated between quotes, so "/" gives SYS_CONNECT_BY_PATH({0},
		// '/'), and only the path is a template argument.
		super(TemplateFactory.DEFAULT.create(TEMPLATE_PREFIX + caractereSeparation + TEMPLATE_SUFFIX),
				ImmutableList.<Object> of(path));
	}
}
