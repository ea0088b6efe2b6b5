/*
 * An empty final class with no fields or methods beyond its default constructor.
 */
package bytes;

public final class ConstructorTag {
}
