package ApplicationFramework;

/** The outcome of the server-side sign-in check of an account: verified or not, its detail, and the account's encryption key. */
public final class VerificationResult {

    private final boolean verified;
    private final String detail;
    private final byte[] encryptionKey;

    public VerificationResult(boolean verified, String detail, byte[] encryptionKey) {
        this.verified = verified;
        this.detail = detail;
        this.encryptionKey = encryptionKey;
    }

    public boolean isVerified() {
        return verified;
    }

    public String getDetail() {
        return detail;
    }

    public byte[] getEncryptionKey() {
        return encryptionKey;
    }
}
