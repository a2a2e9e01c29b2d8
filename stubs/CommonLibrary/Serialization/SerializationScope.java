// Stand-in for the maker's serialization library: the scope in which serialized data is read.
package CommonLibrary.Serialization;

/** The binary forms read here need no shared reading state, so a scope holds nothing. */
public final class SerializationScope implements AutoCloseable {

    private SerializationScope() {}

    public static SerializationScope open() {
        return new SerializationScope();
    }

    @Override
    public void close() {
    }
}
