package ApplicationFramework.UserInterface.SignIn;

import ApplicationFramework.ApplicationMessages;

import java.util.List;
import java.util.Objects;

/**
 * Produces the sign-in window's failure prompts
 * ({@link ApplicationFramework.UserInterface.SignIn.FailurePrompt}) from loaded application messages:
 * the one-button communication-failure form (OK) and the two-button form (Exit / Ignore, with an
 * optional Copy Error Information label). The factory holds no state; each prompt is built fresh
 * from the supplied messages.
 */
public final class FailurePromptFactory
{
    /** Default and cancel action index of the two-button prompt: the second action, Ignore. */
    public static final int TWO_ACTION_DEFAULT = 2;

    /** Default action index of the one-button prompt. */
    public static final int ONE_ACTION_DEFAULT = 1;

    /** Cancel action index of the one-button prompt. */
    public static final int ONE_ACTION_CANCEL = 1;

    /** Empty text for the fields a prompt leaves empty. */
    private static final String EMPTY_TEXT = "";

    /**
     * Construct the failure-prompt factory.
     */
    private FailurePromptFactory()
    {
        super();
    }

    /**
     * Create the one-button communication-failure prompt.
     *
     * @param localization the loaded application messages
     * @return the failure prompt
     * @exception NullPointerException if {@code localization} is null
     */
    public static FailurePrompt createFailurePrompt(final ApplicationMessages localization)
    {
        return toFailurePrompt(localizedText(localization));
    }

    /**
     * Render localized text as the one-button failure prompt.
     *
     * @param text localized prompt text
     * @return the failure prompt
     * @exception NullPointerException if {@code text} is null
     */
    public static FailurePrompt toFailurePrompt(final PromptText text)
    {
        final PromptText checked = Objects.requireNonNull(text, "text");
        // The one-button prompt carries no detail, so the copy label must stay empty or
        // FailurePrompt rejects it.
        return new FailurePrompt(
                                 checked.title(),
                                 checked.message(),
                                 EMPTY_TEXT,
                                 List.of(
                                         checked.acknowledgement()),
                                 ONE_ACTION_DEFAULT,
                                 ONE_ACTION_CANCEL,
                                 EMPTY_TEXT);
    }

    /**
     * Build the localized text for the one-button failure prompt with the generic
     * communication-failure message.
     *
     * @param localization the loaded application messages
     * @return the localized prompt text
     * @exception NullPointerException if {@code localization} is null
     */
    public static PromptText localizedText(final ApplicationMessages localization)
    {
        return localizedTextFor(localization, null);
    }

    /**
     * Build localized text for a specific communication failure cause. A
     * {@link CommonLibrary.Communication.Requests.RequestRefusal} maps to its refusal message; all
     * other causes use the generic communication-failure message.
     *
     * @param localization the loaded application messages
     * @param cause the communication failure cause, or null for the generic message
     * @return the localized prompt text
     * @exception NullPointerException if {@code localization} is null
     */
    public static PromptText localizedTextFor(final ApplicationMessages localization,
                                              final CommonLibrary.Serialization.CommunicationFailure cause)
    {
        final ApplicationMessages checked = Objects.requireNonNull(localization, "localization");
        final String title = checked.COMMUNICATION_ERROR_TITLE.text();
        final String message;
        // A null cause fails instanceof and falls through to the generic message.
        if (cause instanceof CommonLibrary.Communication.Requests.RequestRefusal)
        {
            message = checked.requestRefusedMessage((CommonLibrary.Communication.Requests.RequestRefusal) cause);
        }
        else
        {
            message = checked.COMMUNICATION_ERROR_MESSAGE.text();
        }
        final String acknowledgement = checked.DIALOG_OK.text();
        return new PromptText(title, message, acknowledgement);
    }

    /**
     * Create the one-button failure prompt for a specific communication failure cause.
     *
     * @param localization the loaded application messages
     * @param cause the communication failure cause, or null for the generic message
     * @return the failure prompt
     * @exception NullPointerException if {@code localization} is null
     */
    public static FailurePrompt createFailurePromptFor(
                                                        final ApplicationMessages localization,
                                                        final CommonLibrary.Serialization.CommunicationFailure cause)
    {
        return toFailurePrompt(localizedTextFor(localization, cause));
    }

    /**
     * Create the two-button failure prompt. A null or empty detail leaves the Copy label empty.
     *
     * @param localization the loaded application messages
     * @param detail diagnostic text, empty, or null
     * @return the failure prompt
     * @exception NullPointerException if {@code localization} is null
     */
    public static FailurePrompt createPromptWithDetail(final ApplicationMessages localization,
                                                       final String detail)
    {
        return toPromptWithDetail(uncaughtExceptionText(localization), detail);
    }

    /**
     * Render localized text as the two-button failure prompt carrying the detail.
     *
     * @param text localized prompt text
     * @param detail diagnostic text, empty, or null
     * @return the failure prompt
     * @exception NullPointerException if {@code text} is null
     */
    public static FailurePrompt toPromptWithDetail(final DetailedPromptText text,
                                                   final String detail)
    {
        final DetailedPromptText checked = Objects.requireNonNull(text, "text");
        return new FailurePrompt(
                                 checked.title(),
                                 checked.message(),
                                 detail,
                                 List.of(
                                         checked.confirmAction(),
                                         checked.cancelAction()),
                                 TWO_ACTION_DEFAULT,
                                 TWO_ACTION_DEFAULT,
                                 copyLabelFor(checked, detail));
    }

    /**
     * Build the localized text for an uncaught sign-in exception with diagnostic text.
     *
     * @param localization the loaded application messages
     * @return the localized prompt text
     * @exception NullPointerException if {@code localization} is null
     */
    public static DetailedPromptText uncaughtExceptionText(
                                                           final ApplicationMessages localization)
    {
        final ApplicationMessages checked = Objects.requireNonNull(localization, "localization");
        return buildDetailedText(checked, checked.UNCAUGHT_EXCEPTION_MESSAGE.text());
    }

    /**
     * Build the localized text for an uncaught sign-in exception without diagnostic text.
     *
     * @param localization the loaded application messages
     * @return the localized prompt text
     * @exception NullPointerException if {@code localization} is null
     */
    public static DetailedPromptText uncaughtExceptionWithoutReportText(final ApplicationMessages localization)
    {
        final ApplicationMessages checked = Objects.requireNonNull(localization, "localization");
        return buildDetailedText(checked, checked.UNCAUGHT_EXCEPTION_WITHOUT_REPORT_MESSAGE.text());
    }

    /**
     * Assemble a two-button prompt's label tuple; the body text differs between its two builders
     * and is supplied by the caller.
     *
     * @param localization the loaded application messages
     * @param message the uncaught-exception body text
     * @return the localized prompt text
     */
    private static DetailedPromptText buildDetailedText(final ApplicationMessages localization,
                                                        final String message)
    {
        final String title = localization.ERROR.text();
        final String confirmAction = localization.EXIT.text();
        final String cancelAction = localization.IGNORE.text();
        final String copyAction = localization.COPY_ERROR_INFORMATION.text();
        return new DetailedPromptText(title, message, confirmAction, cancelAction, copyAction);
    }

    /**
     * Label Copy only when diagnostic text exists.
     *
     * @param text prompt labels
     * @param detail diagnostic text, or null
     * @return the Copy label when detail is present, otherwise empty
     */
    private static String copyLabelFor(final DetailedPromptText text, final String detail)
    {
        // Uses isEmpty, not isBlank, so a whitespace-only detail still gets the Copy label, and
        // FailurePrompt accepts it since the detail is non-empty.
        if ((detail == null) || detail.isEmpty())
        {
            return EMPTY_TEXT;
        }
        return text.copyAction();
    }
}
