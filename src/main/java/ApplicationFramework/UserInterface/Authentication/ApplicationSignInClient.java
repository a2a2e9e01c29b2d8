package ApplicationFramework.UserInterface.Authentication;

import ApplicationFramework.ApplicationBase;
import ApplicationFramework.AssistanceConnector;
import CommonLibrary.ClientSettings;
import CommonLibrary.Cryptography.CryptoFunctions;
import CommonLibrary.Serialization.Message;
import CommonLibrary.Serialization.SerializableObject;
import assistance.protocol.AccessToken;
import assistance.protocol.ReleasePlatform;
import network.account.AccountCredential;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

/**
 * The {@link SignInClient} of an application: it sends over the application's server session and
 * keeps the credential as the application's access token, which is stored only when it is
 * authentic.
 */
public final class ApplicationSignInClient implements SignInClient {

    private final ApplicationBase<?, ?, ?, ?, ?, ?> application;

    public ApplicationSignInClient(ApplicationBase<?, ?, ?, ?, ?, ?> application) {
        this.application = application;
    }

    /** Null when the application has no session, or the session gave no reply. */
    @Override
    public SerializableObject send(SerializableObject message) {
        final AssistanceConnector session = this.application.serverSession;
        return session == null ? null : session.send((Message) message);
    }

    @Override
    public String getPlatformName() {
        return ReleasePlatform.current().name();
    }

    /** The rounds the password keys are derived with. */
    @Override
    public int getIterations() {
        return CryptoFunctions.ITERATIONS;
    }

    @Override
    public ClientSettings getSettings() {
        return new ClientSettings(this.application.settings.LANGUAGE.get());
    }

    /** HMAC-SHA256, compared in constant time. */
    @Override
    public boolean verifyMac(byte[] key, byte[] message, byte[] mac) {
        try {
            final Mac hmac = Mac.getInstance("HmacSHA256");
            hmac.init(new SecretKeySpec(key, "HmacSHA256"));
            return MessageDigest.isEqual(hmac.doFinal(message), mac);
        } catch(GeneralSecurityException e) {
            return false;
        }
    }

    /** Forgets the session's access token. */
    @Override
    public void reset() {
        this.application.accessToken = null;
    }

    @Override
    public boolean hasStored(AccountCredential credential) {
        final AccessToken held = this.application.accessToken;
        return held != null && MessageDigest.isEqual(held.getEncoded(), credential.getEncoded());
    }

    @Override
    public void storeCopy(AccountCredential credential) {
        this.application.saveAccessToken(credential.getToken());
    }
}
