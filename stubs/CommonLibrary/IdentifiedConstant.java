// Stand-in for the maker's constants library: a typesafe constant with an integer id.
package CommonLibrary;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class IdentifiedConstant<T extends IdentifiedConstant<T>> {

    private final int id;

    protected IdentifiedConstant(int id) {
        this.id = id;
    }

    /** The name of the static field that holds this constant. */
    @Override
    public String toString() {
        for (Field field : getClass().getDeclaredFields()) {
            try {
                field.trySetAccessible();
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == getClass()
                        && field.get(null) == this) {
                    return field.getName();
                }
            } catch (IllegalAccessException e) {
                break;
            }
        }
        return getClass().getSimpleName() + "(" + id + ")";
    }
}
