package org.zalmerix.db.commons.mappingqdsl4;

import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.querydsl.core.Tuple;
import com.querydsl.core.dml.StoreClause;
import com.querydsl.core.types.Expression;
import com.querydsl.core.types.MappingProjection;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.SimpleExpression;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.zalmerix.db.commons.repositoryqdsl4.QueryDslHelper;

/**
 * Mapping projection qui permet de factoriser certaines fonctionnalités communes relatives à la résolution du problème des cartésiens.
 * 
 * Tous les mappings projection doivent hériter de cette class pour toutes les entités pouvant être parentes d'autres entités. Utiliser la méthode {@link #convertTuplesToEntity(List)} pour récupérer les objets mappés.
 * 
 * Pour résoudre le problème des cartésiens, il ne faut pas utiliser de méthode de résolution des tuples comportant des typages.
 * 
 * @param <P> Le type de base correspondant au bean donnée du mapping
 */
public abstract class CommonMappingProjection<P> extends MappingProjection<P> {

	private static final long serialVersionUID = 3334969028221521356L;

	public CommonMappingProjection(final Class<? super P> type) {
		super(type, new Expression<?>[0]);
	}

	public CommonMappingProjection(Class<? super P> type, final Expression<?>[]... args) {
		super(type, args);
	}

	public CommonMappingProjection(Class<? super P> type, final Expression<?>... args) {
		super(type, args);
	}

	/**
	 * Called for the first tuple of each parent id and must create a new parent.
	 */
	@Override
	public abstract P map(final Tuple tuple);

	/**
	 * Called for each later tuple of a parent that is already known. The result is not stored
	 * back, so it should update and return the same instance.
	 */
	public abstract P map(final P pere, final Tuple tuple);

	/**
	 * Both the parent key and the child key are Long.
	 */
	public static class DefaultConvertParam<P, F> extends ConvertParam<P, F, Long> {

	}

	/**
	 * The child id has the same type as the parent key.
	 */
	public static class ConvertParam<P, F, K> extends ConvertParamDifferentTypePK<P, F, K, K>  {

	}
	
	/**
	 * Paramètres de conversion. K: Type de la clé(id) sur les pères et dans les fils qui font référence aux clés des pères. Cette générique va servir pour les Map<K,P> (id/pere) et Map<K,List<F>> (pere_id/list(fils)) -----------------------------------------------------------K1: Type de la clé(id) sur les fils K1 peut être différent de K, par exemple K1 peut être un String et K un Long
	 * 
	 * @param <P> Classe du père
	 * @param <F> Classe du fils
	 * @param <K> Type de la clé sur les pères
	 */
	public static class ConvertParamDifferentTypePK<P,F,K, K1> {
		/**
		 * Read from every tuple to group rows by parent. Rows with the same value yield a single
		 * parent.
		 */
		private SimpleExpression<K> idPere;
		private SimpleExpression<K> idPereDansFils;
		/**
		 * Null on rows that carry no child, such as outer-join rows. filsParIdPere then skips
		 * mapperFils.
		 */
		private SimpleExpression<K1> idFilsDansFils;
		private CommonMappingProjection<F> mapperFils;
		/**
		 * Called once per parent in each conversion.
		 */
		private MappingFunction<P,F> assoFunction;

		public SimpleExpression<K> getIdPere() {
			return idPere;
		}

		public void setIdPere(final SimpleExpression<K> idPere) {
			this.idPere = idPere;
		}

		public SimpleExpression<K> getIdPereDansFils() {
			return idPereDansFils;
		}

		public void setIdPereDansFils(final SimpleExpression<K> idPereDansFils) {
			this.idPereDansFils = idPereDansFils;
		}

		public SimpleExpression<K1> getIdFilsDansFils() {
			return idFilsDansFils;
		}

		public void setIdFilsDansFils(final SimpleExpression<K1> idFilsDansFils) {
			this.idFilsDansFils = idFilsDansFils;
		}

		public CommonMappingProjection<F> getMapperFils() {
			return mapperFils;
		}

		public void setMapperFils(final CommonMappingProjection<F> mapperFils) {
			this.mapperFils = mapperFils;
		}

		public MappingFunction<P, F> getAssoFunction() {
			return assoFunction;
		}

		public void setAssoFunction(final MappingFunction<P, F> assoFunction) {
			this.assoFunction = assoFunction;
		}
	}

	/**
	 * Permet de résoudre le problèmes des cartésiens pour les tuples que l'on passe en paramètre.
	 * 
	 * @param peresParIdParam
	 *          Pères pré-enregistrés si on doit sauvegarder dans une collection déjà remplie. Si null les pères se crées automatiquement
	 *          dans le corps de la méthode.
	 * @param tuples Liste de tuples à convertir.
	 * @param convertParam
	 *          Paramètre de structure des entités qui permet de convertir la liste des tuples en entité
	 * @return Une liste des entités converties.
	 */
	public <F, K, KF> List<P> convertTuplesToEntity(final Map<K, P> peresParIdParam, final List<Tuple> tuples,
		final ConvertParamDifferentTypePK<P, F, K, KF> convertParam) {
		// Order follows the result map. That map is insertion-ordered unless the caller supplies
		// its own.
		return Lists.newArrayList(convertTuplesToMapEntity(peresParIdParam, null, tuples, convertParam).values());
	}

	/**
	 * Permet de résoudre le problèmes des cartésiens pour les tuples que l'on passe en paramètre.
	 * 
	 * @param peresParIdParam
	 *          Pères pré-enregistrés si on doit sauvegarder dans une collection déjà remplie. Si null les pères se crées automatiquement
	 *          dans le corps de la méthode.
	 * @param tuples Liste de tuples à convertir.
	 * @param convertParam
	 *          Paramètre de structure des entités qui permet de convertir la liste des tuples en entité
	 * @return Une map des entités converties indexée par l'id des pères.
	 */
	public <F, K, KF> Map<K, P> convertTuplesToMapEntity(final Map<K, P> peresParIdParam, final List<Tuple> tuples,
		final ConvertParamDifferentTypePK<P, F, K, KF> convertParam) {
		return convertTuplesToMapEntity(peresParIdParam, null, tuples, convertParam);
	}

	/**
	 * *Permet de résoudre le problèmes des cartésiens pour les tuples que l'on passe en paramètre.
	 * 
	 * @param peresParIdParam
	 *          Pères pré-enregistrés si on doit sauvegarder dans une collection déjà remplie. Si null les pères se crées automatiquement
	 *          dans le corps de la méthode.
	 * @param filsParIdParam
	 *          Fils pré-enregistrés si on doit sauvegarder dans une collection déjà remplie. Si null les fils sont calculés à partir des tuples.
	 * @param tuples Liste de tuples à convertir.
	 * @param convertParam
	 *          Paramètre de structure des entités qui permet de convertir la liste des tuples en entité
	 * @return Une liste des entités converties.
	 */
	public <F, K, KF> List<P> convertTuplesToEntity(final Map<K, P> peresParIdParam, final Map<KF, F> filsParIdParam, final List<Tuple> tuples,
		final ConvertParamDifferentTypePK<P, F, K, KF> convertParam) {
		return Lists.newArrayList(convertTuplesToMapEntity(peresParIdParam, filsParIdParam, tuples, convertParam).values());
	}

	/**
	 * Permet de résoudre le problème des cartésiens pour une liste de tuple.
	 * 
	 * @param tuples
	 *          Résultat de la requête.
	 * @param convertParam
	 * @return Une liste d'éléments convertis.
	 */
	public <F, K, KF> List<P> convertTuplesToEntity(final List<Tuple> tuples, final ConvertParamDifferentTypePK<P, F, K, KF> convertParam) {
		return Lists.newArrayList(convertTuplesToMapEntity(tuples, convertParam).values());
	}

	/**
	 * Permet de résoudre le problème des cartésiens pour une liste de tuple.
	 * 
	 * @param tuples
	 *          Résultat de la requête.
	 * @param convertParam
	 * @return Une map des éléments convertis indexée par l'id des pères.
	 */
	public <F, K, KF> Map<K, P> convertTuplesToMapEntity(final List<Tuple> tuples, final ConvertParamDifferentTypePK<P, F, K, KF> convertParam) {
		return convertTuplesToMapEntity(null, null, tuples, convertParam);
	}

	/**
	 * Résolution du problème des cartésiens pour le MappingPrjection générique.
	 * 
	 * Obligatoire d'avoir les fils et les pères dans la liste de tuples!
	 * 
	 * @param peresParIdParam podrait être null
	 * @param tuples 
	 * @param convertParam 
	 * @return Une map indexée par l'id de la clé des pères.
	 */
	public <F, K, KF> Map<K, P> convertTuplesToMapEntity(final Map<K, P> peresParIdParam, final Map<KF, F> filsParIdParam, final List<Tuple> tuples,
		final ConvertParamDifferentTypePK<P, F, K, KF> convertParam) {
		// LinkedHashMap permet de conserver l'ordre d'insertion
		Map<K, P> peresParId = new LinkedHashMap<K, P>();
		
		// A supplied map is filled in place and returned. Parents already in it go through
		// map(pere, tuple) instead of being recreated.
		if (peresParIdParam != null) {
			peresParId = peresParIdParam;
		}

		// <idPère,List<Fils>>
		Map<K, List<F>> filsParIdPere = null;
		// With no supplied children, each child is built from the tuples by mapperFils.
		if (filsParIdParam == null) {
			filsParIdPere = filsParIdPere(tuples, convertParam);
		} else {
			filsParIdPere = new LinkedHashMap<K, List<F>>();
			// On initialise la map des fils associés directement
			Map<KF, K> mapPere = idPereParIdFils(tuples, convertParam);
			for (java.util.Map.Entry<KF,F> filsEntry : filsParIdParam.entrySet()) {
				K idPere = mapPere.get(filsEntry.getKey());
				List<F> fils = filsParIdPere.get(idPere);
				if (fils == null) {
					fils = new ArrayList<F>();
					filsParIdPere.put(idPere, fils);
				}
				fils.add(filsEntry.getValue());
			}
		}

		// Ensures associer runs only once per parent, on its first tuple. By then every child is
		// already grouped.
		Set<K> idsPeresTraites = new HashSet<K>();

		for (Tuple tuple : tuples) {
			K idPere = tuple.get(convertParam.getIdPere());
			P pere = null;
			// A key mapped to null counts as absent, and map(tuple) replaces the null.
			if (peresParId.get(idPere) == null) {
				pere = map(tuple);
				peresParId.put(idPere, pere);
			} else {
				pere = map(peresParId.get(idPere), tuple);
			}

			if (!idsPeresTraites.contains(idPere)) {
				List<F> fils = Lists.newArrayList();
				// A parent without children still gets an empty list, never null. Removing
				// duplicates through a HashSet loses the order and relies on the children's equals
				// and hashCode.
				if (filsParIdPere.containsKey(idPere)) {
					// On ajoute en enlevant tous les doublons.
					fils.addAll(Sets.newHashSet(filsParIdPere.get(idPere)));
				}
				convertParam.getAssoFunction().associer(pere, fils);

				idsPeresTraites.add(idPere);
			}
		}

		return peresParId;
	}

	/**
	 * Permet de résoudre le problèmes des cartésiens pour les tuples que l'on passe en paramètre.
	 * 
	 * @param tuples Tuples à convertir.
	 * @param convertParam Paramètres de conversion.
	 * @return Une map associant l'id du fils à l'id du père.
	 */
	public <F, K, KF> Map<KF, K> idPereParIdFils(final List<Tuple> tuples, final ConvertParamDifferentTypePK<P, F, K, KF> convertParam) {
		// Rows with a null parent foreign key are skipped. A repeated child id keeps the last
		// parent seen. For example, (child 7, parent 1) and then (child 7, parent 2) give {7=2}.
		LinkedHashMap<KF, K> result = new LinkedHashMap<KF, K>(); 
		for (Tuple tuple : tuples) {
			K idPereDansFils = tuple.get(convertParam.getIdPereDansFils());
			if (idPereDansFils != null) {
				result.put(tuple.get(convertParam.getIdFilsDansFils()), idPereDansFils);
			}
		}
		return result;
	}

	/**
	 * Permet de résoudre le problèmes des cartésiens pour les tuples que l'on passe en paramètre.
	 * 
	 * @param tuples Tuples à convertir.
	 * @param convertParam Paramètres de conversion.
	 * @return Une map associant l'id du père à la liste des fils.
	 */
	public <F, K, KF> Map<K, List<F>> filsParIdPere(final List<Tuple> tuples, final ConvertParamDifferentTypePK<P, F, K, KF> convertParam) {
		return QueryDslHelper.flatten(tuples, convertParam.getIdPereDansFils(), convertParam.getIdFilsDansFils(), new Function<Tuple, F>() {

			@Override
			public F apply(final Tuple tuple) {
				// A null child id means the row carries no child, so mapperFils is not called for
				// it.
				KF idFils = tuple.get(convertParam.getIdFilsDansFils());
				if (idFils == null) {
					return null;
				}
				return convertParam.getMapperFils().map(tuple);
			}
		});
	}

	/**
	 * Affecte la date au chemin de la clause update ou insert, ou null en SQL si la date est nulle.
	 * @param date Date avec une valeur nullable.
	 */
	protected <T extends StoreClause<?>> void mapPersistenceDate(T clause, DateTimePath<Timestamp> pathDate, Date date) {
		// The conversion keeps millisecond precision. A null date writes SQL NULL instead of
		// leaving the column out.
		if(date != null) {
			clause.set(pathDate, new Timestamp(date.getTime()));
		} else {
			clause.setNull(pathDate);
		}
	}

	/**
	 * A null or empty list gives an empty list. There is no grouping here: each tuple yields its
	 * own entity, duplicates included.
	 */
	public List<P> convertTuplesToEntity(List<Tuple> tuples) {
		List<P> entities = Lists.newArrayList();
		if (CollectionUtils.isNotEmpty(tuples)) {
			for (Tuple tuple : tuples) {
				entities.add(this.map(tuple));
			}
		}
		return entities;
	}
}
