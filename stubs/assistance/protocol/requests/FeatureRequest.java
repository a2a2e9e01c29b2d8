// Stand-in for the maker's assistance protocol: marks a request for an optional feature that a server may not offer.
package assistance.protocol.requests;

public interface FeatureRequest {
}
