/*
 * Asks for a yes-or-no confirmation whose answer arrives later as a CompletionStage.
 */
package ApplicationFramework;

import java.util.concurrent.CompletionStage;

public interface AsyncConfirmation {

    CompletionStage<Boolean> confirm();
}
