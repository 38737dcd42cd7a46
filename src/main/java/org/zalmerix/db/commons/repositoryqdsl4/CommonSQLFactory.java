package org.zalmerix.db.commons.repositoryqdsl4;

import com.google.common.collect.Lists;
import com.querydsl.core.Tuple;
import com.querydsl.core.types.Expression;
import com.querydsl.sql.Configuration;
import com.querydsl.sql.SQLQuery;
import com.querydsl.sql.SQLQueryFactory;
import com.querydsl.sql.SQLTemplates;
import com.querydsl.sql.StatementOptions;

import java.sql.Connection;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import javax.sql.DataSource;

public class CommonSQLFactory extends SQLQueryFactory {

	/**
	 * Create a new CommonSQLFactory instance
	 *
	 * @param templates SQL templates
	 * @param connection connection
	 */
	public CommonSQLFactory(SQLTemplates templates, Supplier<Connection> connection)
	{
		super(templates, connection);
	}

	/**
	 * Create a new CommonSQLFactory instance
	 *
	 * @param configuration configuration
	 * @param connProvider connection
	 */
	public CommonSQLFactory(Configuration configuration, Supplier<Connection> connProvider) {
		super(configuration, connProvider);
	}

	/**
	 * Create a new CommonSQLFactory instance
	 *
	 * @param configuration configuration
	 * @param dataSource data source
	 */
	public CommonSQLFactory(Configuration configuration, DataSource dataSource) {
		super(configuration, dataSource);
	}

	/**
	 * Create a new CommonSQLFactory instance
	 *
	 * @param configuration configuration
	 * @param dataSource data source
	 * @param release release connection?
	 */
	public CommonSQLFactory(Configuration configuration, DataSource dataSource, boolean release) {
		super(configuration, dataSource, release);
	}

	/**
	 * Merges several expression arrays into one projection, in array order and then element order.
	 * For example, arrays of 2 and 3 expressions give a 5-column tuple.
	 */
	public SQLQuery<Tuple> select(Expression<?>[]... exprTab) {

		List<Expression<?>> paths = Lists.newArrayList();
		for (Expression<?>[] ex : exprTab) {
			paths.addAll(Arrays.asList(ex));
		}
		Expression<?>[] array = paths.toArray(new Expression[paths.size()]);

		return super.select(array);
	}

	/**
	 * Every query built through this factory gets a fetch size of 75 rows (FetchSize.SMALL), so
	 * large results are read from the driver in batches of that size.
	 */
	@Override
	public SQLQuery<?> query() {

		SQLQuery<?> query = super.query();
		query.setStatementOptions(StatementOptions.builder()
				//Parametrage de la taille du fetch pour gerer les gros volumes de donnees
				.setFetchSize(FetchSize.SMALL.getValue())
				.build());
		return query;
	}
}
