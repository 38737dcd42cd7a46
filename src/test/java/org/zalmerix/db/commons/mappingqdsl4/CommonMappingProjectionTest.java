/*
 * Tests how CommonMappingProjection groups flat join rows into parent objects that hold child
 * lists. The rows come from a left join of each root person to its children, then again to the
 * same children under another alias, so Anne's rows multiply. The mapping builds a parent from a
 * row and counts every row passed to the two-argument map. The convert parameters name the parent
 * id, the child's parent id, the child id, the child mapper and the function that stores the
 * children list.
 */
package org.zalmerix.db.commons.mappingqdsl4;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.querydsl.core.Tuple;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.zalmerix.db.commons.BaseH2;
import org.zalmerix.db.commons.QPersonne;
import org.zalmerix.db.commons.mappingqdsl4.CommonMappingProjection.ConvertParamDifferentTypePK;
import org.zalmerix.db.commons.mappingqdsl4.CommonMappingProjection.DefaultConvertParam;
import org.zalmerix.db.commons.repositoryqdsl4.CommonSQLFactory;

class CommonMappingProjectionTest {

	/**
	 * lignesSuivantes counts the calls to PersonneMapping.map(pere, tuple), so a test can see how
	 * many rows reached an already known parent.
	 */
	static class Personne {
		final String nom;
		List<Personne> enfants;
		int lignesSuivantes;

		Personne(String nom) {
			this.nom = nom;
		}
	}

	static class PersonneMapping extends CommonMappingProjection<Personne> {

		private static final long serialVersionUID = 1L;
		private final QPersonne personne;

		PersonneMapping(QPersonne personne) {
			super(Personne.class);
			this.personne = personne;
		}

		@Override
		public Personne map(Tuple tuple) {
			return new Personne(tuple.get(personne.nom));
		}

		@Override
		public Personne map(Personne pere, Tuple tuple) {
			pere.lignesSuivantes++;
			return pere;
		}
	}

	private final QPersonne pere = new QPersonne("pere");
	private final QPersonne fils = new QPersonne("fils");
	private final QPersonne frere = new QPersonne("frere");
	private final PersonneMapping mapping = new PersonneMapping(pere);
	private final DefaultConvertParam<Personne, Personne> param = new DefaultConvertParam<>();
	private Connection connexion;
	private CommonSQLFactory factory;
	private List<Tuple> tuples;

	@BeforeEach
	void setUp() throws Exception {
		connexion = BaseH2.ouvrir();
		factory = BaseH2.fabrique(connexion);
		BaseH2.inserer(connexion, 1, null, "Anne");
		BaseH2.inserer(connexion, 2, null, "Bruno");
		BaseH2.inserer(connexion, 3, 1L, "Chloé");
		BaseH2.inserer(connexion, 4, 1L, "David");
		// La seconde jointure sur les enfants répète chaque ligne d'Anne (cartésien)
		tuples = factory.select(pere.id, pere.nom, fils.id, fils.parentId, fils.nom).from(pere)
				.leftJoin(fils).on(fils.parentId.eq(pere.id)).leftJoin(frere).on(frere.parentId.eq(pere.id))
				.where(pere.parentId.isNull()).orderBy(pere.id.desc()).fetch();
		// Parents are keyed by pere.id. A child row is tied to its parent by fils.parentId and
		// told apart from the other children by fils.id, which is what collapses the duplicates
		// the frere join creates.
		param.setIdPere(pere.id);
		param.setIdPereDansFils(fils.parentId);
		param.setIdFilsDansFils(fils.id);
		param.setMapperFils(new PersonneMapping(fils));
		param.setAssoFunction((parent, enfants) -> parent.enfants = enfants);
	}

	private static Set<String> noms(List<Personne> personnes) {
		return personnes.stream().map(personne -> personne.nom).collect(Collectors.toSet());
	}

	@Test
	void regroupeLesEnfantsSousChaqueParentUneFois() {
		// The query returns five rows: Bruno once with null child columns, and Anne 2 children × 2
		// siblings = 4.
		assertEquals(5, tuples.size());

		List<Personne> parents = mapping.convertTuplesToEntity(tuples, param);

		// Parent order follows row order, here pere.id descending, so Bruno comes first.
		assertEquals(List.of("Bruno", "Anne"), parents.stream().map(parent -> parent.nom).collect(Collectors.toList()));
		// Bruno's only row has a null child id, and it yields an empty list, not null.
		assertEquals(List.of(), parents.get(0).enfants);
		assertEquals(2, parents.get(1).enfants.size());
		assertEquals(Set.of("Chloé", "David"), noms(parents.get(1).enfants));
	}

	@Test
	void reprendLesParentsEtLesEnfantsDejaConnus() {
		// Les enfants connus sont rangés par leur id, ici le nom, d'un autre type que celui des parents
		ConvertParamDifferentTypePK<Personne, Personne, Long, String> parNom = new ConvertParamDifferentTypePK<>();
		parNom.setIdPere(pere.id);
		parNom.setIdPereDansFils(fils.parentId);
		parNom.setIdFilsDansFils(fils.nom);
		parNom.setAssoFunction(param.getAssoFunction());
		Personne anne = new Personne("Anne connue");
		Map<Long, Personne> parents = new LinkedHashMap<>(Map.of(1L, anne));
		Map<String, Personne> enfants = Map.of("Chloé", new Personne("Chloé connue"), "David", new Personne("David connu"));

		List<Personne> resultat = mapping.convertTuplesToEntity(parents, enfants, tuples, parNom);

		// A parent found in the map is reused as is, and all four of Anne's rows go to the
		// two-argument map.
		assertSame(anne, resultat.get(0));
		assertEquals(4, anne.lignesSuivantes);
		// No child mapper is set on parNom, so the attached children are the known objects taken
		// from the map.
		assertEquals(Set.of("Chloé connue", "David connu"), noms(anne.enfants));
		// Bruno is not in the map, so he is built from his row and gets an empty list.
		assertEquals(List.of(), resultat.get(1).enfants);
	}

	@Test
	void ecritLaDateOuNullALInsertion() {
		Timestamp noel = Timestamp.valueOf("2020-12-25 10:30:00");
		QPersonne p = new QPersonne("p");
		for (long id = 5; id <= 6; id++) {
			var insert = factory.insert(p).set(p.id, id);
			// Row 5 gets the Date written into the timestamp column, and row 6 passes null so the
			// column is stored as NULL.
			mapping.mapPersistenceDate(insert, p.naissance, id == 5 ? new Date(noel.getTime()) : null);
			insert.execute();
		}

		List<Timestamp> dates = factory.select(p.naissance).from(p).where(p.id.goe(5L)).orderBy(p.id.asc()).fetch();
		assertEquals(noel, dates.get(0));
		assertNull(dates.get(1));
	}
}
