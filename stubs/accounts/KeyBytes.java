// Stand-in for the maker's accounts library: comparison of key bytes.
package accounts;

import java.security.MessageDigest;

public final class KeyBytes {

    private KeyBytes() {}

    /** True when both keys are present and hold the same bytes; compared in constant time. */
    public static boolean matches(byte[] a, byte[] b) {
        return a != null && b != null && MessageDigest.isEqual(a, b);
    }
}
