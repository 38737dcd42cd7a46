package org.zalmerix.db.commons.utils;

import com.querydsl.core.types.Expression;
import com.querydsl.core.types.ExpressionUtils;
import com.querydsl.core.types.Order;
import com.querydsl.core.types.OrderSpecifier;
import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanExpression;
import com.querydsl.core.types.dsl.ComparableExpressionBase;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.Expressions;
import com.querydsl.core.types.dsl.SimpleExpression;
import com.querydsl.core.types.dsl.StringTemplate;

import java.lang.reflect.Array;
import java.text.Normalizer;

import org.zalmerix.core.pagination.Sort;

public class QueryHelper {

	/**
	 * Throws so that even reflective instantiation of this static-only class fails.
	 */
	private QueryHelper() {
		super();
	    throw new IllegalStateException("Utility class");
	}

	/**
	 * Pour faire un expresion ou il faut selectionner
	 * plusieurs tables ou virgule tablea.col1, tablea.col2, tablea.col3, tableb.col1, tableb.col2 ...
	 * cette methode permet de faire cela en evitant de répéter la liste des colonnes.
	 * 
	 * @return les colonnes + les colonnes de toutes les tables
	 */
	public static final Path<?>[] concatAllTablesColumns(Path<?>[]... tableColumns) {
		// Columns keep argument order: all columns of the first table, then the next, and so on.
		return concatArrays(Path.class, tableColumns);
	}
	
	/**
	 * Concatener une liste de tableaux en un seul tableaux.
	 * @param clazz le type des éléments du tableaux
	 * @param elements les tableaux a concatener
	 *  
	 * @return le tableaux resultat.
	 */
	@SafeVarargs
	private static final <T> T[] concatArrays(Class<T> clazz, T[]... elements) {
        int length = 0;
        for (T[] table : elements) {
            length += table.length;
        }
        // Built reflectively so the result is really a Path[] rather than Object[]. With no
        // arrays, the result is empty.
        T[] allColumns = (T[]) Array.newInstance(clazz, length);
        int index = 0;
        for (T[] table : elements) {
            System.arraycopy(table, 0, allColumns, index, table.length);
            index = index+table.length;
        }
		return allColumns;
	}
	
	
	@SuppressWarnings("unchecked")
	public static <T extends Comparable<?>> ComparableExpressionBase<T> getExpressionFromProperty(EntityPathBase<?> qEntity, String property) {
		try {
			// getField only finds public fields, so property must name a public field of the Q
			// class. Any lookup failure becomes IllegalArgumentException.
			return (ComparableExpressionBase<T>) qEntity.getClass().getField(property)
					.get(qEntity);
		} catch (IllegalArgumentException | IllegalAccessException | NoSuchFieldException | SecurityException e) {
			throw new IllegalArgumentException(e);
		} 
	}
	
	public static Order getOrder(Sort.Direction direction) {
		// Anything other than ASC, including null, gives DESC.
		if (Sort.Direction.ASC.equals(direction)) {
			return Order.ASC;
		} else {
			return Order.DESC;
		}
	}
	
	public static <T extends Comparable<?>> OrderSpecifier<T> getOrderSpecifier(Expression<T> path, Sort.Direction direction) {
		return new OrderSpecifier<T>(getOrder(direction), path);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Comparable<?>> OrderSpecifier<T> getOrderSpecifier(EntityPathBase<?> qEntity, Sort.Order order, Class<T> clazz) {
        // The path is built from the property name as is, without checking that the entity has it.
        Path<T> path = ExpressionUtils.path(clazz, PathMetadataFactory.forProperty(qEntity, order.getProperty()));
		return getOrderSpecifier(path, order.getDirection());
	}
	
	/**
	 * <li> translate enleve les accents... mais ne gere pas les ligatures æ œ, traitees par replace.
	 */
	public static BooleanExpression containsIgnoreCaseAndAccent(SimpleExpression<?> path, String filtre) {
		// Both lists hold 54 characters paired by position. Adding a letter means adding its
		// replacement at the same place.
		StringTemplate sansAccent = Expressions.stringTemplate(
				"translate({0}, 'âàãáåäÁÂÀÃÅÄéèêëÉÈÊËíïîìÍÏÎÌóôõöÓÔÕÖòøØÒüúùûÜÚÙÛÇçñÑýÝ', 'AAAAAAAAAAAAEEEEEEEEIIIIIIIIOOOOOOOOOOOOUUUUUUUUCCNNYY')",
				path);
		// Ligatures are expanded after translate. On the filter side, uppercase first turns æ and
		// œ into Æ and Œ, so "cœur" becomes "COEUR". A null filter throws.
		return Expressions.stringTemplate("replace(replace(replace(replace({0}, 'æ', 'AE'), 'Æ', 'AE'), 'œ', 'OE'), 'Œ', 'OE')", sansAccent)
				.containsIgnoreCase(stripAccents(filtre.toUpperCase().replace("Æ", "AE").replace("Œ", "OE").replace('Ø','O')));
	}	

	private static String stripAccents(String s) {
		// NFD splits É into E plus a combining mark, which the regex then removes. Ø, Æ and Œ do
		// not decompose, hence the earlier replacements.
		s = Normalizer.normalize(s, Normalizer.Form.NFD);
		s = s.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
		return s;
	}


}
