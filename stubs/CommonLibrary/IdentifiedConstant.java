// Stand-in for the maker's constants library: a typesafe constant with an integer id.
package CommonLibrary;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Constants of one class are equal when their ids are, also after deserialization. */
public abstract class IdentifiedConstant<T extends IdentifiedConstant<T>> implements Serializable {

    private final int id;

    protected IdentifiedConstant(int id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && ((IdentifiedConstant<?>) other).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    /** The name of the static field that holds this constant. */
    @Override
    public String toString() {
        for (Field field : getClass().getDeclaredFields()) {
            try {
                field.trySetAccessible();
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == getClass()
                        && equals(field.get(null))) {
                    return field.getName();
                }
            } catch (IllegalAccessException e) {
                break;
            }
        }
        return getClass().getSimpleName() + "(" + id + ")";
    }
}
