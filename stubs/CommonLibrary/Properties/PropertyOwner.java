// Stand-in for the maker's properties library: what holds declared fields, in the order they are declared.
package CommonLibrary.Properties;

import java.util.List;

public interface PropertyOwner {

    /** Called by each field as it is made; a second field under one key is refused. */
    void register(PropertyField field);

    List<PropertyField> fields();
}
