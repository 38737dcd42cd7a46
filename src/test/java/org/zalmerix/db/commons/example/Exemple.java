package org.zalmerix.db.commons.example;

import com.querydsl.core.Tuple;
import com.querydsl.sql.SQLQuery;
import com.querydsl.sql.dml.SQLInsertClause;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.List;

import org.zalmerix.db.commons.BaseH2;
import org.zalmerix.db.commons.QPersonne;
import org.zalmerix.db.commons.hierarchicalqdsl4.ConnectByPriorExpression;
import org.zalmerix.db.commons.hierarchicalqdsl4.StartWithExpression;
import org.zalmerix.db.commons.repositoryqdsl4.BatchUtils;
import org.zalmerix.db.commons.repositoryqdsl4.CommonSQLFactory;
import org.zalmerix.db.commons.repositoryqdsl4.SequenceUtils;
import org.zalmerix.db.commons.time.ToCharExpression;
import org.zalmerix.db.commons.utils.QueryHelper;

/**
 * Exemple : insère des personnes en un batch, avec des ids tirés de la séquence, les relit par une
 * recherche sans accent puis affiche le SQL d'une requête hiérarchique. H2 en mode Oracle tient
 * lieu d'Oracle.
 */
public class Exemple {

	public static void main(String[] args) throws Exception {
		// Base H2 en mode Oracle avec la table GRH.PERSONNE et sa séquence GRH.PERSONNE_SEQ (personne.sql)
		try (Connection connexion = BaseH2.ouvrir()) {
			CommonSQLFactory factory = BaseH2.fabrique(connexion);
			QPersonne p = new QPersonne("p");

			List<String> noms = List.of("Hélène", "Jérôme", "Helena");
			SQLInsertClause insert = factory.insert(p);
			SequenceUtils sequences = new SequenceUtils();
			for (String nom : noms) {
				insert.set(p.id, sequences.nextval(p)).set(p.nom, nom)
						.set(p.naissance, Timestamp.valueOf("1990-05-14 00:00:00")).addBatch();
			}
			System.out.println(BatchUtils.execBatch(noms, insert) + " personnes insérées");

			ToCharExpression naissance = new ToCharExpression(p.naissance);
			List<Tuple> helenes = factory.select(p.id, p.nom, naissance).from(p)
					.where(QueryHelper.containsIgnoreCaseAndAccent(p.nom, "HELEN")).orderBy(p.id.asc()).fetch();
			for (Tuple personne : helenes) {
				System.out.println(personne.get(p.id) + " " + personne.get(p.nom) + " né(e) le " + personne.get(naissance));
			}

			QPersonne e = new QPersonne("e");
			SQLQuery<String> arbre = factory.select(e.nom).from(e);
			arbre.addFlag(new StartWithExpression(e.parentId.isNull()).asQueryFlag());
			arbre.addFlag(new ConnectByPriorExpression(e.id.eq(e.parentId)).asQueryFlag());
			System.out.println(arbre.getSQL().getSQL());
		}
	}
}
