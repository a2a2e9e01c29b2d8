// Stand-in for the maker's serialization library: a reply constant that stays equal after Java deserialization.
package CommonLibrary.Serialization;

/** Constants of one class are equal when their ids are, so a received copy equals the constant. */
public abstract class ConstantMessage extends Message {

    private final int id;
    private final String name;

    protected ConstantMessage(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && ((ConstantMessage) other).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "." + name;
    }
}
