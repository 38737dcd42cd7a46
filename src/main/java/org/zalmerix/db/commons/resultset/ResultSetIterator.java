/*
 * Exposes a JDBC ResultSet as an Iterable, so its rows can be read in a for-each loop, with each
 * row turned into an object by the given mapping. The cursor moves lazily: hasNext advances the
 * ResultSet once and caches the answer, and next reuses that answer, maps the row, then clears it.
 * Every iterator shares the one cursor, so the rows can be walked only once.
 */
package org.zalmerix.db.commons.resultset;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.zalmerix.db.commons.DbCommonsRuntimeException;

/**
 * Iterateur sur l'objet resultSet, on peut utiliser le foreach!
 * (ne pas oublier la mis en page)
 */
public class ResultSetIterator<T> implements Iterable<T> {
	
	private ResultSet resultSet;
	private ResultSetMappingProjection<T> mapping;
	
	public ResultSetIterator(ResultSet resultSet, ResultSetMappingProjection<T> mapping) {
		this.resultSet = resultSet;
		this.mapping = mapping;
	}

	@Override
	public Iterator<T> iterator() {
		return new Iterator<T>() {
			private Boolean resultatDuNext = null;
			
			@Override
			public boolean hasNext() {
				try {
					if (resultatDuNext==null) {
						resultatDuNext = resultSet.next();
					}
					return resultatDuNext;
				} catch (SQLException e) {
					throw new DbCommonsRuntimeException(e);
				}
			}

			@Override
			public T next() {
				try {
					if (resultatDuNext==null) {
						resultatDuNext = resultSet.next();
					}
					if (!resultatDuNext) {
						resultatDuNext = null;
						throw new NoSuchElementException();
					}
					T bean = mapping.map(resultSet);
					// Cleared so that the following call advances the cursor.
					resultatDuNext = null;
					return bean;
				} catch (SQLException e) {
					throw new NoSuchElementException(e.getMessage());
				}
			}

			@Override
			public void remove() {
				throw new UnsupportedOperationException();
				
			}
		};
	}
}
