package ApplicationFramework.UserInterface.Authentication;

import CommonLibrary.ClientSettings;
import CommonLibrary.Serialization.SerializableObject;
import network.account.AccountCredential;

/** Client connection used by sign-in operations to exchange messages with the server. */
public interface SignInClient {

    /**
     * A null result is treated by the strategy as a missing response, code 11.
     */
    SerializableObject send(SerializableObject message);

    String getPlatformName();

    int getIterations();

    ClientSettings getSettings();

    /**
     * Checks a MAC over the message using the given key.
     */
    boolean verifyMac(byte[] key, byte[] message, byte[] mac);

    void reset();

    boolean hasStored(AccountCredential credential);

    /**
     * Stores a copy of the credential, paired with hasStored for lookup.
     */
    void storeCopy(AccountCredential credential);
}
