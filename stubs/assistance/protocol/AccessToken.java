// Stand-in for the maker's assistance protocol: the server-signed access token, the program's licence.
package assistance.protocol;

import CommonLibrary.Version;
import shared.data.SessionState;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.Serial;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Arrays;

/**
 * An access token issued by the server. Its byte form (big-endian, as written by
 * {@link java.io.DataOutputStream}):
 * <pre>
 *   int   userId      the installation user id it was issued to (PlatformInfo.getUserId())
 *   int   accountId   the server account (the remote id)
 *   UTF   version     the program version it was issued for, "major.minor.patch" (writeUTF)
 *   long  expiresAt   end of validity, epoch milliseconds
 *   byte[64]          Ed25519 signature of all preceding bytes by the server's access-token key
 * </pre>
 * Only the real server holds the access-token private key and signs tokens; the stand-in server
 * discards its private key and issues none, and this side only checks them ({@link #isAuthentic}).
 * A deserialized token is decoded again from its bytes.
 */
public final class AccessToken implements SessionState {

    @Serial
    private static final long serialVersionUID = 1L;

    private static final int SIGNATURE_LENGTH = 64;

    private final byte[] encoded;
    private final transient int userId;
    private final transient int accountId;
    private final transient Version version;
    private final transient long expiresAt;

    private AccessToken(byte[] encoded, int userId, int accountId, Version version, long expiresAt) {
        this.encoded = encoded;
        this.userId = userId;
        this.accountId = accountId;
        this.version = version;
        this.expiresAt = expiresAt;
    }

    /** Decodes the byte form above; malformed bytes throw IllegalArgumentException. */
    public static AccessToken decode(byte[] bytes) {
        if (bytes == null) throw new IllegalArgumentException("No access token bytes");
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        try {
            int userId = in.readInt();
            int accountId = in.readInt();
            String versionText = in.readUTF();
            Version version = Version.parse(versionText).orElseThrow(
                    () -> new IllegalArgumentException("Malformed access token version " + versionText));
            long expiresAt = in.readLong();
            if (in.available() != SIGNATURE_LENGTH)
                throw new IllegalArgumentException("Malformed access token signature");
            return new AccessToken(bytes.clone(), userId, accountId, version, expiresAt);
        } catch (IOException e) {
            throw new IllegalArgumentException("Truncated access token", e);
        }
    }

    /** The byte form, signature included. */
    public byte[] getEncoded() {
        return encoded.clone();
    }

    /** True only when the token was issued to {@code userId} and carries the server's signature by {@code tokenKey}. */
    public boolean isAuthentic(int userId, PublicKey tokenKey) {
        if (userId != this.userId || tokenKey == null) return false;
        int signedLength = encoded.length - SIGNATURE_LENGTH;
        try {
            Signature verifier = Signature.getInstance("Ed25519");
            verifier.initVerify(tokenKey);
            verifier.update(encoded, 0, signedLength);
            return verifier.verify(Arrays.copyOfRange(encoded, signedLength, encoded.length));
        } catch (GeneralSecurityException | RuntimeException e) {
            return false;
        }
    }

    /** Not yet expired. */
    public boolean isValid() {
        return System.currentTimeMillis() < expiresAt;
    }

    /** Not yet expired and issued for this program version. */
    public boolean isValidFor(Version programVersion) {
        return isValid() && version.equals(programVersion);
    }

    /** The installation user id the token was issued to. */
    public int getUserId() {
        return userId;
    }

    public int getAccountId() {
        return accountId;
    }

    /** The account id under which the server knows this client. */
    public int getRemoteId() {
        return accountId;
    }

    public Version getVersion() {
        return version;
    }

    @Serial
    private Object readResolve() {
        return decode(encoded);
    }
}
