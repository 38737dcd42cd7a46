package org.zalmerix.db.commons.repositoryqdsl4;

import com.google.common.base.Function;
import com.querydsl.core.Tuple;
import com.querydsl.core.types.dsl.SimpleExpression;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * Helper pour mapper les résultats d'une requêtes de type <br>
 * <code>	  select parent.id as PARENTID, enfant.temoin as ENFANTID FROM USER1.EXAMPLE enfant <br>
 *     LEFT OUTER JOIN USER1.EXAMPLE parent ON enfant.id = parent.temoin
 *     WHERE parent.temoin is not null</code>
 *     <br>
 *     vers un objet riche qui reflète la hiérarchie des parentés avec leurs liste d'enfants.
 *
 */
public class QueryDslHelper {

	private QueryDslHelper() {
		throw new IllegalStateException("Utility class");
	}

	public static <T, K, KT> Map<K, List<T>> flatten(List<Tuple> tuples, SimpleExpression<K> identifiantExp, SimpleExpression<KT> identifiantFilsExp, final SimpleExpression<T> exp) {
		return flatten(tuples, identifiantExp, identifiantFilsExp, new SimpleExpressionCollector<T>(exp));
	}

	/**
	 * Groups collected values under their parent identifier. A parent gets an empty list even when
	 * its value is null. Rows whose parent identifier is null are ignored.
	 */
	public static <T, K, KT> Map<K, List<T>> flatten(List<Tuple> tuples, SimpleExpression<K> identifiantExp, SimpleExpression<KT> identifiantFilsExp, Function<Tuple, T> collector) {
		
		// Valeurs collectees par identifiant parent
		Map<K, List<T>> index = new HashMap<>();
		// Identifiants fils deja collectes par identifiant parent, pour eviter les doublons
		Map<K, List<KT>> clesIdentifiantFilsParIdentifiantParent = new HashMap<>();
		
		for(Tuple tuple : tuples) {
			T valeurExp = collector.apply(tuple);

			K valeurId = tuple.get(identifiantExp);
			List<T> valeursExistantes = index.get(valeurId);
			if (valeursExistantes == null && valeurId != null) {
				valeursExistantes = new ArrayList<>();
				index.put(valeurId, valeursExistantes);
			}

			if (valeurExp != null) {
				List<KT> clesValeursExistantes = clesIdentifiantFilsParIdentifiantParent.get(valeurId);
				if (clesValeursExistantes == null && valeurId != null) {
					clesValeursExistantes = new ArrayList<>();
					clesIdentifiantFilsParIdentifiantParent.put(valeurId, clesValeursExistantes);
				}
	
				KT valeurExpId = tuple.get(identifiantFilsExp);
				// Each child identifier is kept once per parent. The first row for a (parent,
				// child) pair wins, and later rows with the same pair are dropped even if their
				// collected value differs.
				if (clesValeursExistantes != null && !clesValeursExistantes.contains(valeurExpId) && valeursExistantes != null) {
					valeursExistantes.add(valeurExp);
					clesValeursExistantes.add(valeurExpId);
				}
			}
		} 

		return index;
	}

	/**
	 * Collector that reads a single expression from each tuple.
	 */
	public static class SimpleExpressionCollector<T> implements Function<Tuple, T> {
		
		private SimpleExpression<T> expression;
		
		public SimpleExpressionCollector(SimpleExpression<T> expression) {
			this.expression = expression;
		}

		@Override
		public T apply(Tuple tuple) {
			return tuple.get(expression);
		}
	}
}
