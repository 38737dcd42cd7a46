package org.zalmerix.db.commons.id;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.Validate;
import org.zalmerix.db.commons.DbCommonsRuntimeException;

/**
 * Classe représentant un identifiant. Elle permet de gérer les null plus de simplement une identification plus forte.
 * 
 * @param <T>
 *          Le type de l'identifiant
 */
public abstract class AbstractId<T> {
	/**
	 * Never null after construction. Equality and hashing depend only on this value and the exact
	 * subclass.
	 */
	private T id;

	/**
	 * Constructeur.
	 * 
	 * @param inId
	 */
	protected AbstractId(T inId) {
		setId(inId);
	}

	/**
	 * Affecte l'identifiant, qui ne peut pas être null.
	 */
	private void setId(T inId) {
		Validate.notNull(inId, "L'identifiant ne peut pas être null");
		this.id = inId;
	}

	public T id() {
		return id;
	}

	public T getId() {
		return id;
	}

	/**
	 * Converti un id dans un autre type
	 * 
	 * @param classToConvertTo
	 * @return L'objet converti
	 */
	public <U extends AbstractId<T>> U convert(Class<U> classToConvertTo) {
		try {
			// getConstructor needs a public constructor taking exactly the id's runtime class. A
			// Long id needs (Long), and (Number) or (long) will not match. Any failure is rethrown
			// as DbCommonsRuntimeException.
			Constructor<U> constructeur = classToConvertTo.getConstructor(id().getClass());
			return constructeur.newInstance(id());
		} catch (Exception e) {
			throw new DbCommonsRuntimeException(e);
		}
	}

	/**
	 * Converti un id dans un autre type
	 * 
	 * @return L'objet converti
	 */
	public static <T, U extends AbstractId<T>, V extends AbstractId<T>> U convert(V objectToConvert, Class<U> classToConvertTo) {
		// A null input gives null rather than an exception.
		if (objectToConvert == null) {
			return null;
		}
		return objectToConvert.convert(classToConvertTo);
	}

	/**
	 * Créer un nouvel objet id à partir d'un inId.
	 * 
	 * @param classToCreate
	 * @param id
	 * @return
	 */
	public static <T, U extends AbstractId<T>> U newObject(Class<U> classToCreate, T id) {
		// Returns null instead of calling the constructor, which would reject a null id.
		if (id == null) {
			return null;
		}
		try {
			// The constructor is looked up by the exact runtime class of id, as in convert.
			Constructor<U> constructeur = classToCreate.getConstructor(id.getClass());
			return constructeur.newInstance(id);
		} catch (Exception e) {
			throw new DbCommonsRuntimeException(e);
		}
	}

	/**
	 * Récupérer l'id de l'objet ID gérant les null: les méthodes de {@link AbstractId} ne sont pas appelées si objet ID est null. Cela evite les NPE dans
	 * le code du programmeur.
	 * 
	 * @param objectId
	 * @return
	 */
	public static <T, U extends AbstractId<T>> T rawId(U objectId) {
		if (objectId == null) {
			return null;
		}
		return objectId.id();
	}

	/**
	 * Keeps the input order. A null list or a null element throws NullPointerException.
	 */
	public static <U, T extends AbstractId<U>> List<U> extractIdsFromList(List<T> ids) {
		List<U> uids = new ArrayList<U>();
		for (T id : ids) {
			uids.add(id.getId());
		}
		return uids;
	}

	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this).add("id", id).toString();
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(id);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Different subclasses that wrap the same value are never equal.
		if (getClass() != obj.getClass()) {
			return false;
		}
		@SuppressWarnings("unchecked")
		AbstractId<T> other = (AbstractId<T>) obj;
		if (id() == null) {
			if (other.id() != null) {
				return false;
			}
		} else if (!id.equals(other.id)) {
			return false;
		}
		return true;
	}

}
