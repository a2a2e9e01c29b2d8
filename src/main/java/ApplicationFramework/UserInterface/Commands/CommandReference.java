/*
 * Pairs a command name with serialized data as one history entry; PendingCommands.register stores
 * null as the data.
 */
package ApplicationFramework.UserInterface.Commands;

import CommonLibrary.Serialization.SerializedData;

public class CommandReference {

    final String name;

    final SerializedData value;

    public CommandReference(String name, SerializedData value) {
        this.name = name;
        this.value = value;
    }
}
