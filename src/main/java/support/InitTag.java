/*
 * An empty final class with nothing but its default constructor.
 */
package support;

public final class InitTag {
}
