// Stand-in server ("Application Assistance"): the accounts it holds, and sign-in under the licence rule.
package server;

import CommonLibrary.Serialization.Message;
import assistance.protocol.responses.StatusReply;
import network.account.requests.AccountCreationRequest;
import network.account.requests.AccountRecoveryRequest;
import network.account.requests.AccountStatusRequest;
import network.account.requests.SaltRequest;
import network.account.requests.SignInRequest;
import network.account.requests.UsernameCheckRequest;
import network.account.responses.AccountCreationResponse;
import network.account.responses.AccountRecoveryResponse;
import network.account.responses.AccountStatusResponse;
import network.account.responses.SaltResponse;
import network.account.responses.SignInFailure;
import network.account.responses.UsernameCheckResponse;

import java.security.MessageDigest;
import java.security.PublicKey;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * Keeps accounts in memory, each under its user name and its randomized name, with its recovery
 * code, password salt and authentication hash; its public key is registered under its id. A
 * created account is answered with {@link StatusReply#OK}. A sign-in with the right password is
 * refused as {@link SignInFailure#BLOCKED}, the missing licence: this server grants none.
 */
public final class AccountHandler implements Handler {

    private record Account(int id, String name, String randomizedName, UUID code, byte[] salt, byte[] hash) {}

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<Integer, PublicKey> registeredKeys;

    /** {@code registeredKeys}: where each account's public key is registered, by its id. */
    public AccountHandler(Map<Integer, PublicKey> registeredKeys) {
        this.registeredKeys = registeredKeys;
    }

    @Override
    public synchronized Message handle(Message request, Consumer<Message> stream) {
        if (request instanceof SaltRequest salt) {
            Account account = accounts.get(salt.getUsername());
            return account == null ? SignInFailure.UNKNOWN_USER : new SaltResponse(account.salt());
        }
        if (request instanceof SignInRequest signIn) {
            Account account = accounts.get(signIn.getUsername());
            return account != null && MessageDigest.isEqual(account.hash(), signIn.getClientHash())
                    ? SignInFailure.BLOCKED : SignInFailure.INVALID_CREDENTIALS;
        }
        if (request instanceof UsernameCheckRequest check)
            return accounts.containsKey(check.getUsername()) ? UsernameCheckResponse.TAKEN : UsernameCheckResponse.AVAILABLE;
        if (request instanceof AccountStatusRequest status)
            return accounts.containsKey(status.getUsername()) ? AccountStatusResponse.ACTIVE : AccountStatusResponse.REFUSED;
        if (request instanceof AccountCreationRequest creation) {
            if (accounts.containsKey(creation.getUsername()) || accounts.containsKey(creation.getRandomizedName()))
                return AccountCreationResponse.NAME_TAKEN;
            keep(new Account(registeredKeys.size() + 1, creation.getUsername(), creation.getRandomizedName(),
                    creation.getUuid(), creation.getClientSalt(), creation.getClientHash()), creation.getPublicKey());
            return StatusReply.OK;
        }
        if (request instanceof AccountRecoveryRequest recovery) {
            Account account = accounts.get(recovery.getUsername());
            if (account == null) return AccountRecoveryResponse.REFUSED;
            if (!account.code().equals(recovery.getRecoveryCode())) return AccountRecoveryResponse.INVALID_CODE;
            keep(new Account(account.id(), account.name(), account.randomizedName(), account.code(),
                    recovery.getClientSalt(), recovery.getClientHash()), recovery.getPublicKey());
            return AccountRecoveryResponse.ACCEPTED;
        }
        return null;
    }

    private void keep(Account account, PublicKey publicKey) {
        accounts.put(account.name(), account);
        accounts.put(account.randomizedName(), account);
        registeredKeys.put(account.id(), publicKey);
    }
}
