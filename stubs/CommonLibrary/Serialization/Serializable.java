// Stand-in for the maker's serialization library: anything sent over the wire.
package CommonLibrary.Serialization;

public interface Serializable extends java.io.Serializable {
}
