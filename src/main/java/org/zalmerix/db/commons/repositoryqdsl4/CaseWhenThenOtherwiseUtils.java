/*
 * Builds a CASE expression over a string column that maps each key to its replacement value, with
 * a fallback value for rows that match no key.
 */
package org.zalmerix.db.commons.repositoryqdsl4;

import com.querydsl.core.types.dsl.CaseForEqBuilder;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.core.types.dsl.StringPath;

import java.util.Map;

public class CaseWhenThenOtherwiseUtils {

	private CaseWhenThenOtherwiseUtils() {
		throw new IllegalStateException("Utility class");
	}

	public static StringExpression fabriquer(StringPath colonne, Map<String, String> mapCleValeurDeRemplacement, String valeurOtherwise) {
		CaseForEqBuilder<String>.Cases<String, StringExpression> then = null;
		// The first entry starts the CASE on the column and later entries chain onto it, so branch
		// order follows the map's iteration order.
		for (Map.Entry<String, String> entree : mapCleValeurDeRemplacement.entrySet()) {
			if (then == null) {
				then = colonne.when(entree.getKey()).then(entree.getValue());
			} else {
				then = then.when(entree.getKey()).then(entree.getValue());
			}
		}
		if (then == null) {
			throw new NullPointerException("Expression de then est null");
		}
		return then.otherwise(valeurOtherwise);
	}

}
