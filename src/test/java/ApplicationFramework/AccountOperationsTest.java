/*
 * Each test starts a TestServer under a temporary home, installs and starts a TestApplication,
 * refreshes its server session and builds a sign-in strategy. It then creates the account "ada".
 * Every operation runs as a SignInTask whose integer result the tests compare. Afterwards no
 * access token may be held or stored, and the session is closed before the server.
 */
package ApplicationFramework;

import ApplicationFramework.UserInterface.Authentication.AccountRecord;
import ApplicationFramework.UserInterface.Authentication.SignInClient;
import ApplicationFramework.UserInterface.Authentication.SignInStrategy;
import ApplicationFramework.UserInterface.Authentication.SignInTask;
import CommonLibrary.Logging.ApplicationLogger;
import assistance.protocol.requests.KeyRequest;
import assistance.protocol.responses.KeyResponse;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import server.TestServer;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The account operations through the sign-in strategy and task, against the stand-in server, which
 * refuses every right password for the missing licence (code 4) and never grants a token.
 */
class AccountOperationsTest {

    /**
     * One random recovery code shared by the setup account; recovery succeeds only when this code
     * is given.
     */
    private static final UUID CODE = UUID.randomUUID();

    @TempDir
    Path dir;
    private TestServer server;
    private TestApplication app;
    private SignInStrategy strategy;
    private final List<String> logged = new ArrayList<>();
    /**
     * Records "message: cause message" for each logged failure, so a test can assert exactly what
     * was logged.
     */
    private final ApplicationLogger logger = (message, cause) -> logged.add(message + ": " + cause.getMessage());

    @BeforeEach
    void start() throws IOException {
        server = new TestServer(dir.resolve("home"));
        TestApplication.install(dir.resolve("install"));
        app = new TestApplication(dir.resolve("install")).start(true);
        app.serverSession.refresh();
        // Runnable::run does the work on the calling thread, so execute() returns only once the
        // exchange has finished.
        strategy = SignInStrategy.forApplication(app, Runnable::run);
        // Creating the account returns 4, the same result a correct password gets at sign-in.
        assertEquals(4, create("ada", "r-ada", "secret"));
    }

    @AfterEach
    void stop() throws IOException {
        // Since no operation is granted a token, every test must leave none in memory or on disk.
        assertNull(app.accessToken);
        assertFalse(app.hasStoredAccessToken());
        app.serverSession.close();
        server.close();
    }

    private int create(String name, String randomizedName, String password) {
        return SignInTask.forRecord(strategy, logger, new AccountRecord(randomizedName, name, "Ada",
                LocalDate.of(1990, 1, 2), CODE, password.toCharArray())).execute();
    }

    private int signIn(String name, String password) {
        return SignInTask.forPassword(strategy, logger, name, password.toCharArray()).execute();
    }

    private int recover(String name, String code, String password) {
        return SignInTask.forChangePassword(strategy, logger, name, code, password.toCharArray()).execute();
    }

    @Test
    void aCreatedAccountHasItsNamesAndRegisteredKeyAndSignsInOnlyToTheMissingLicence() {
        // Reusing a taken name returns 1, and a key request for users 1 and 2 yields one key, user
        // 1's, from the setup account.
        assertEquals(1, create("ada", "r-other", "secret"));
        KeyResponse keys = (KeyResponse) app.serverSession.send(new KeyRequest(new int[]{1, 2}));
        assertEquals(1, keys.getKeys().length);
        assertEquals(1, keys.getKeys()[0].getUserId());
    }

    @Test
    void signInKnowsNoUserNorWrongPasswordAndRefusesTheRightOneForTheMissingLicence() {
        // An unknown name and a wrong password both give 3, so the result does not tell them
        // apart.
        assertEquals(3, signIn("nobody", "secret"));
        assertEquals(3, signIn("ada", "wrong"));
        assertEquals(4, signIn("ada", "secret"));
    }

    @Test
    void recoveryWithTheAccountsCodeSetsANewPassword() {
        // A wrong code (6) and an unknown name (5) leave the password unchanged. Only the
        // account's own code sets the new one, after which the old password gets 3 and the new one
        // 4.
        assertEquals(6, recover("ada", UUID.randomUUID().toString(), "new"));
        assertEquals(5, recover("nobody", CODE.toString(), "new"));
        assertEquals(4, recover("ada", CODE.toString(), "new"));
        assertEquals(3, signIn("ada", "secret"));
        assertEquals(4, signIn("ada", "new"));
    }

    @Test
    void aNameCheckTellsTakenFromFree() {
        assertEquals(1, SignInTask.forExists(strategy, logger, "ada").execute());
        assertEquals(0, SignInTask.forExists(strategy, logger, "bob").execute());
    }

    @Test
    void statusIsActiveForAnAccountAndRefusedOtherwise() {
        assertEquals(0, SignInTask.forStatus(strategy, logger, "ada").execute());
        assertEquals(5, SignInTask.forStatus(strategy, logger, "bob").execute());
    }

    @Test
    void aBadCodeSendsNothingNoReplyIs11AndAFailureIsLoggedAs12() {
        // Every method of this client throws, so any call that reaches it fails.
        SignInStrategy failing = SignInStrategy.forClient((SignInClient) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{SignInClient.class}, (proxy, method, args) -> {
                    throw new IllegalStateException("client down");
                }), Runnable::run);
        // A code that is not a UUID gives 6 with nothing logged, so it is refused before the
        // client is called.
        assertEquals(6, SignInTask.forChangePassword(failing, logger, "ada", "not-a-code", new char[1]).execute());
        assertEquals(List.of(), logged);
        // A client failure gives 12 and logs FAILED_MESSAGE with the cause's message.
        assertEquals(12, SignInTask.forStatus(failing, logger, "ada").execute());
        assertEquals(List.of(SignInTask.FAILED_MESSAGE + ": client down"), logged);

        // With the session closed, a request gets no reply, which yields 11.
        app.serverSession.close();
        assertEquals(11, SignInTask.forStatus(strategy, logger, "ada").execute());
    }
}
