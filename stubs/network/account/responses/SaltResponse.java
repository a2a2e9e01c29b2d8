// Stand-in for the maker's account protocol: the salt of an account's password.
package network.account.responses;

import CommonLibrary.Serialization.Message;

public final class SaltResponse extends Message {

    private final byte[] salt;

    public SaltResponse(byte[] salt) {
        this.salt = salt.clone();
    }

    public byte[] getSalt() {
        return salt.clone();
    }
}
