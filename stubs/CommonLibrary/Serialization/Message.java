// Stand-in for the maker's serialization library: the base of every wire message, sent with Java serialization.
package CommonLibrary.Serialization;

public abstract class Message implements SerializableObject {
}
