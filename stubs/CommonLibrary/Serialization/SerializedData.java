// Stand-in for the maker's serialization library: a serialized value kept with a recorded command.
package CommonLibrary.Serialization;

public interface SerializedData extends Serializable {
}
