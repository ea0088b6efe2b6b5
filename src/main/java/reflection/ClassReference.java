/*
 * A marker interface with no methods; JavaClassHolder implements it around a Class.
 */
package reflection;

public interface ClassReference {
}
