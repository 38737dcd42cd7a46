/*
 * Describes a stored procedure to call by its schema, package and name.
 */
package org.zalmerix.db.commons.repositoryqdsl4;

public interface ProcedurePlSql {

	public abstract String getUserName();
		
	public abstract String getPkgName();

	public abstract String getNomProcedure();

}
