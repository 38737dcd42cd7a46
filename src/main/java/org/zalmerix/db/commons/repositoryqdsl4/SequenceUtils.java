/*
 * Builds Querydsl expressions that take the next value of a table's sequence. The sequence name
 * comes from the entity's schema and table name, with either a _SEQ suffix or a SEQ_ prefix.
 */
package org.zalmerix.db.commons.repositoryqdsl4;

import com.querydsl.core.types.ConstantImpl;
import com.querydsl.core.types.dsl.Expressions;
import com.querydsl.core.types.dsl.SimpleExpression;
import com.querydsl.sql.RelationalPathBase;
import com.querydsl.sql.SQLExpressions;
import com.querydsl.sql.SQLOps;

public class SequenceUtils {
	
	private final static String SEQ = "_SEQ";
	private final static String SEQ_PREFIXEE = "SEQ_";
	
	public SimpleExpression<Long> nextval(RelationalPathBase<?> entity) {
		// For schema APP and table ORDERS this reads APP.ORDERS_SEQ.
		return SQLExpressions.nextval(entity.getSchemaName() + "." + entity.getTableName() + SEQ);
	}
	
	public SimpleExpression<Integer> nextvalInteger(RelationalPathBase<?> entity) {
		return SQLExpressions.nextval(Integer.class, entity.getSchemaName() + "." + entity.getTableName() + SEQ);
	}
	
	public SimpleExpression<Long> nextvalPrefixe(RelationalPathBase<?> entity) {
		// The same table gives APP.SEQ_ORDERS here.
		return SQLExpressions.nextval(entity.getSchemaName() + "." + SEQ_PREFIXEE + entity.getTableName());
	}
	
	public SimpleExpression<String> nextvalPrefixeString(RelationalPathBase<?> entity) {
		// Builds the NEXTVAL operation directly so that the result is typed as String.
		return Expressions.operation(String.class, SQLOps.NEXTVAL, ConstantImpl.create(entity.getSchemaName() + "." + SEQ_PREFIXEE + entity.getTableName()));
	}
	
	// Methode factice, retourne toujours 0
	public Integer dummy() {
		return 0;
	}
}
