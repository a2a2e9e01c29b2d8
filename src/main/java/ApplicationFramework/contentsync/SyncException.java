package ApplicationFramework.contentsync;

/**
 * Unchecked failure that carries the ErrorKind it is attributed to.
 */
final class SyncException extends RuntimeException {
    private final ErrorKind owner;

    SyncException(final ErrorKind owner, final String message) {
        super(message);
        this.owner = owner;
    }

    ErrorKind getOwner() {
        return owner;
    }
}
