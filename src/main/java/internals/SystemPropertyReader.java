package internals;

public final class SystemPropertyReader {
    public static int state;
}
