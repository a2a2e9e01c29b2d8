// Stand-in for the maker's shared data library: a message the server sends for the user.
package shared.data.responses;

import CommonLibrary.Serialization.Message;

public class ServerMessage extends Message {
}
