package ApplicationFramework.contentsync;

/**
 * Key backed by a byte array; implementations compare keys by array content.
 */
interface ContentKey {
    /**
     * Implementations must agree on equality and hashing by content.
     */
    byte[] getBytes();
}
