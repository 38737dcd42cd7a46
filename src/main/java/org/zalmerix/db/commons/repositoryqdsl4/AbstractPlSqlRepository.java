/*
 * Calls stored database procedures and functions through Spring's SimpleJdbcCall on the data
 * source that a subclass supplies. Each call builds a new SimpleJdbcCall from a descriptor's
 * schema, its package (as catalog) and its routine name, then copies the map entries into named
 * parameters before executing.
 */
package org.zalmerix.db.commons.repositoryqdsl4;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

import javax.sql.DataSource;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.simple.SimpleJdbcCall;

public abstract class AbstractPlSqlRepository {

	public abstract DataSource getDataSource();
	
	public Map<String, Object> execute(ProcedurePlSql plsqlProcedure, Map<String, Object> mapParameters) {
		
		SimpleJdbcCall procedure = new SimpleJdbcCall(getDataSource())
	            .withSchemaName(plsqlProcedure.getUserName())
	            .withCatalogName(plsqlProcedure.getPkgName())
	            .withProcedureName(plsqlProcedure.getNomProcedure());
		
		MapSqlParameterSource parameters = new MapSqlParameterSource();
		for (Entry<String, Object> entry : mapParameters.entrySet()) {
			parameters.addValue(entry.getKey(), entry.getValue());
		}

		// Returns the output parameters keyed by name, as SimpleJdbcCall reports them.
		return procedure.execute(parameters);
	}
	
	public <T> T executeFunction(FunctionPlSql<T> plsqlFunction) {
		// Passes an empty map, so the function is called without arguments.
		return executeFunction(plsqlFunction, new LinkedHashMap<String, Object>());
	}
	
	public <T> T executeFunction(FunctionPlSql<T> plsqlFunction, Map<String, Object> mapParameters) {

		SimpleJdbcCall procedure = new SimpleJdbcCall(getDataSource())
	            .withSchemaName(plsqlFunction.getUserName())
	            .withCatalogName(plsqlFunction.getPkgName())
	            .withFunctionName(plsqlFunction.getNomFunction());
		
		MapSqlParameterSource parameters = new MapSqlParameterSource();
		for (Entry<String, Object> entry : mapParameters.entrySet()) {
			parameters.addValue(entry.getKey(), entry.getValue());
		}

		return procedure.executeFunction(plsqlFunction.getReturnType(), parameters);
	}
	
	public void initDebugSession(String host, int port) {
		SimpleJdbcCall procedure = new SimpleJdbcCall(getDataSource());
		// Only this call object's JdbcTemplate is used, to run a plain SQL call that asks the
		// session to connect to a debugger at the given host and port.
		procedure.getJdbcTemplate().update("call DBMS_DEBUG_JDWP.CONNECT_TCP(?, ?)", host, port);
	}
}
