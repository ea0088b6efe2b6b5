/*
 * Declares converting an object to bytes; the tests show SystemUtils.INSTANCE.toBytes handing a
 * byte array back as the same object.
 */
package support;

public interface ValueAdapter {
    Object toBytes(Object obj);
}
