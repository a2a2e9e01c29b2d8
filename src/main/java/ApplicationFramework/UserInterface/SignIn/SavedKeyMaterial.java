package ApplicationFramework.UserInterface.SignIn;

import accounts.KeyBytes;

/** Key material that an activation rejected for an account. */
record SavedKeyMaterial(int accountId, byte[] kekCopy) {

    boolean matches(int accountId, byte[] kek) {
        return this.accountId == accountId && KeyBytes.matches(kekCopy, kek);
    }
}
