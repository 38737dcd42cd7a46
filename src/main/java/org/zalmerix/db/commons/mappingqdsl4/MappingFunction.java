/*
 * Callback that attaches a parent's collected child list to it.
 */
package org.zalmerix.db.commons.mappingqdsl4;

import java.util.List;

@FunctionalInterface
public interface MappingFunction<P,F> {
	public void associer(P parent, List<F> fils);
}
