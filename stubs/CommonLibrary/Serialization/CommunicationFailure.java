// Stand-in for the maker's serialization library: a reply that tells why a request failed.
package CommonLibrary.Serialization;

public abstract class CommunicationFailure extends Message {
}
