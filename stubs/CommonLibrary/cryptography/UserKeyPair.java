// Stand-in for the maker's cryptography library: a user key pair of a 32-byte public and a 32-byte secret key.
package CommonLibrary.cryptography;

public record UserKeyPair(byte[] publicKey, byte[] secretKey) {
}
