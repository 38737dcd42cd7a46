/*
 * Turns the current ResultSet row into one object of type T.
 */
package org.zalmerix.db.commons.resultset;

import java.sql.ResultSet;
import java.sql.SQLException;

@FunctionalInterface
public interface ResultSetMappingProjection<T> {
	T map(ResultSet resultSet) throws SQLException;
}
