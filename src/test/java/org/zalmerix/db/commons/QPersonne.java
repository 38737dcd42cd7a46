/*
 * Maps the test table GRH.PERSONNE to a Querydsl relational path. Each public field is a typed
 * column path, and the constructor binds each one to its database column. Queries built on an
 * alias therefore render as alias.COLUMN on GRH.PERSONNE.
 */
package org.zalmerix.db.commons;

import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.ColumnMetadata;
import com.querydsl.sql.RelationalPathBase;

import java.sql.Timestamp;

/**
 * Chemin Querydsl de la table de test GRH.PERSONNE (personne.sql), écrit à la main comme un
 * utilisateur le génère.
 */
public class QPersonne extends RelationalPathBase<QPersonne> {

	private static final long serialVersionUID = 1L;

	public final NumberPath<Long> id = createNumber("id", Long.class);
	public final NumberPath<Long> parentId = createNumber("parentId", Long.class);
	public final StringPath nom = createString("nom");
	public final DateTimePath<Timestamp> naissance = createDateTime("naissance", Timestamp.class);
	public final DateTimePath<Timestamp> dateMaj = createDateTime("dateMaj", Timestamp.class);

	public QPersonne(String alias) {
		// The alias becomes the variable name in the rendered SQL, as in "from GRH.PERSONNE e".
		// The schema is printed because the configuration from BaseH2 turns printSchema on.
		super(QPersonne.class, PathMetadataFactory.forVariable(alias), "GRH", "PERSONNE");
		addMetadata(id, ColumnMetadata.named("ID"));
		addMetadata(parentId, ColumnMetadata.named("PARENT_ID"));
		addMetadata(nom, ColumnMetadata.named("NOM"));
		addMetadata(naissance, ColumnMetadata.named("NAISSANCE"));
		addMetadata(dateMaj, ColumnMetadata.named("DATE_MAJ"));
	}
}
