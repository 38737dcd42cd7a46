/*
 * Describes a stored function to call: its schema, package, function name and result type.
 */
package org.zalmerix.db.commons.repositoryqdsl4;

public interface FunctionPlSql<T> {

	public abstract String getUserName();
		
	public abstract String getPkgName();

	public abstract String getNomFunction();
	
	public abstract Class<T> getReturnType();

}
