// Stand-in for the maker's assistance protocol: the result of settling an update into the Update directory.
package assistance.protocol;

import java.util.Optional;

public final class UpdateSettlement {

    private final String failure;
    private final SettledPayload payload;

    public UpdateSettlement(String failure, SettledPayload payload) {
        this.failure = failure;
        this.payload = payload;
    }

    public Optional<String> getFailure() {
        return Optional.ofNullable(failure);
    }

    public Optional<SettledPayload> getPayload() {
        return Optional.ofNullable(payload);
    }
}
