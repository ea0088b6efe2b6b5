/*
 * Implements ClassReference by holding one java.lang.Class, which getJClass returns as given.
 */
package mapping;

import reflection.ClassReference;

public final class JavaClassHolder implements ClassReference {
    private final Class<?> jClass;

    public JavaClassHolder(Class<?> jClass) {
        this.jClass = jClass;
    }

    public Class<?> getJClass() {
        return jClass;
    }
}
