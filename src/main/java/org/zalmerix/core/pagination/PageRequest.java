package org.zalmerix.core.pagination;

/**
 * Demande d'une page : numéro de page (à partir de 0), taille de page et tri.
 */
public class PageRequest {

	private final int page;
	private final int size;
	private final Sort sort;

	public PageRequest(int page, int size, Sort sort) {
		this.page = page;
		this.size = size;
		this.sort = sort;
	}

	public int getSize() {
		return size;
	}

	/**
	 * @return le nombre de lignes à sauter : page × taille.
	 */
	public long getOffset() {
		return (long) page * size;
	}

	public Sort getSort() {
		return sort;
	}
}
