/*
 * Builds a Querydsl Date expression that renders as the given expression minus an integer
 * constant, using the template "{0} - {1}". The subtraction reaches SQL as written, so the
 * database decides what the number counts.
 */
package org.zalmerix.db.commons.time;

import com.google.common.collect.ImmutableList;
import com.querydsl.core.types.ConstantImpl;
import com.querydsl.core.types.Expression;
import com.querydsl.core.types.TemplateFactory;
import com.querydsl.core.types.dsl.DateTemplate;

import java.util.Date;

/**
 * Template permettant d'exprimer un calcul date - int.
 * 
 */
public class MinusDateExpression  extends DateTemplate<Date>{

  private static final long serialVersionUID = 1L;
  private static final String TEMPLATE = "{0} - {1}";

  public MinusDateExpression(Expression<?> expr, int number) {
      super(Date.class, TemplateFactory.DEFAULT.create(TEMPLATE), ImmutableList.of(expr, ConstantImpl.create(number)));
  }
}
