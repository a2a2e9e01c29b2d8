// Stand-in for the maker's serialization library: a wire object; every Message is one.
package CommonLibrary.Serialization;

public interface SerializableObject extends Serializable {
}
