package ApplicationFramework.contentsync;

import protocol.wire.request.ManifestRequest;
import protocol.wire.response.ManifestResponse;

/**
 * Supplies the manifest response that {@link ContentSyncer} syncs against.
 */
public interface ManifestFetcher {

    /**
     * Fetches the manifest state needed for the requested application and variant.
     *
     * @return the manifest response, or {@code null} when it could not be obtained
     */
    ManifestResponse fetchManifest(ManifestRequest request);
}
