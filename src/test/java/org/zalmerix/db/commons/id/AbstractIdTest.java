/*
 * Tests typed identifiers built on AbstractId. Conversion between subclasses keeps the wrapped
 * value, and the static helpers build, unwrap and extract ids while passing null through.
 */
package org.zalmerix.db.commons.id;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.zalmerix.db.commons.DbCommonsRuntimeException;

class AbstractIdTest {

	public static class PersonneId extends AbstractId<Long> {
		public PersonneId(Long id) {
			super(id);
		}
	}

	public static class SocieteId extends AbstractId<Long> {
		public SocieteId(Long id) {
			super(id);
		}
	}

	/**
	 * Its constructor takes a primitive long rather than Long, and the tests expect conversion to
	 * it and newObject on it to throw DbCommonsRuntimeException.
	 */
	public static class PrimitifId extends AbstractId<Long> {
		public PrimitifId(long id) {
			super(id);
		}
	}

	@Test
	void convertitEtExtraitEnGardantValeurEtOrdre() {
		PersonneId personne = new PersonneId(7L);
		SocieteId societe = personne.convert(SocieteId.class);

		assertEquals(7L, societe.id());
		assertEquals(societe, AbstractId.convert(personne, SocieteId.class));
		assertEquals(personne, AbstractId.newObject(PersonneId.class, 7L));
		assertEquals(7L, AbstractId.rawId(personne));
		// Both ids hold the same value 7 but belong to different subclasses, so they are not
		// equal.
		assertNotEquals(personne, societe);
		// The extracted raw ids keep the list order 3, 1, 2; they are not sorted.
		assertEquals(List.of(3L, 1L, 2L),
				AbstractId.extractIdsFromList(List.of(new PersonneId(3L), new PersonneId(1L), new PersonneId(2L))));
	}

	@Test
	void refuseLeNullEtLesClassesSansConstructeur() {
		// Wrapping null fails at construction, while the static helpers return null for a null
		// input.
		assertThrows(NullPointerException.class, () -> new PersonneId(null));
		assertThrows(DbCommonsRuntimeException.class, () -> new PersonneId(7L).convert(PrimitifId.class));
		assertThrows(DbCommonsRuntimeException.class, () -> AbstractId.newObject(PrimitifId.class, 7L));
		assertNull(AbstractId.convert(null, SocieteId.class));
		assertNull(AbstractId.newObject(PersonneId.class, null));
		assertNull(AbstractId.rawId(null));
	}
}
