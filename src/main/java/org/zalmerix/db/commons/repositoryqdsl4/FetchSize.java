/*
 * Named fetch sizes, in rows, used as statement options on queries.
 */
package org.zalmerix.db.commons.repositoryqdsl4;

public enum FetchSize {

		VERY_SMALL(10),
		SMALL(75),
		BIG(300),
		VERY_BIG(1000);

		private int value;
	
	private FetchSize(int s) {
		value = s;
	}
	
	public int getValue() {
		return value;
	}
}
