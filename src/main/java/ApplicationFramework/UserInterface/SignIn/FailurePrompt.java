package ApplicationFramework.UserInterface.SignIn;

import java.util.List;
import java.util.Objects;

/**
 * An immutable failure prompt: a title, a prompt body, an optional diagnostic detail, one to three
 * action labels, one-based default and cancel action indexes, and a copy-detail label. The action
 * list is copied at construction; all text must be well-formed UTF-16 and within the UTF-16 limits
 * documented per field.
 */
public final class FailurePrompt
{
    /** Number of values returned by {@link #asDisplayValues()}. */
    public static final int MAX_SEGMENTS = 10;

    /** Minimum visible action count. */
    public static final int MIN_ACTIONS = 1;

    /** Maximum visible action count. */
    public static final int MAX_ACTIONS = 3;

    /** Maximum UTF-16 units for a title, action label, or copy-detail label. */
    public static final int MAX_SHORT_TEXT = 4 * 1024;

    /** Maximum UTF-16 units for the prompt body. */
    public static final int MAX_PROMPT_TEXT = 64 * 1024;

    /** Maximum UTF-16 units for the diagnostic detail. */
    public static final int MAX_DETAIL_TEXT = 1024 * 1024;

    /** Empty string value for a prompt's empty fields. */
    public static final String EMPTY_TEXT = "";

    /** Empty copy-detail label. */
    private static final String EMPTY_LABEL = "";

    /** Title text. */
    private final String title;

    /** Prompt body text. */
    private final String prompt;

    /** Diagnostic detail text, possibly empty. */
    private final String detail;

    /** Visible action labels. */
    private final List<String> actions;

    /** One-based default action index. */
    private final int defaultAction;

    /** One-based cancel action index. */
    private final int cancelAction;

    /** Copy detail button label, or the empty text; it may be non-empty only when a detail is present. */
    private final String copyDetail;

    /**
     * Construct a failure prompt with actions and a cancel index.
     *
     * @param title non-blank title
     * @param prompt non-blank prompt body
     * @param detail diagnostic text, empty, or null for empty
     * @param actions one to three labels
     * @param defaultAction one-based default action
     * @param cancelAction one-based cancel action
     * @param copyDetail the Copy Detail button label, empty, or null for empty; must be empty when
     *     the detail is empty
     * @exception NullPointerException if any required reference is null
     * @exception IllegalArgumentException if text is ill-formed, too long, blank, or indexes fall
     *     outside the actions
     */
    public FailurePrompt(final String title, final String prompt, final String detail, final List<String> actions, final int defaultAction, final int cancelAction, final String copyDetail)
    {
        this.title = validateText(title, "title", MAX_SHORT_TEXT, false);
        this.prompt = validateText(prompt, "prompt", MAX_PROMPT_TEXT, false);
        // Null detail is normalized before validation, so getDetail never returns null.
        this.detail = validateText(detail == null ? EMPTY_TEXT : detail, "detail", MAX_DETAIL_TEXT, true);
        this.actions = validateActions(actions);
        final int actionCount = this.actions.size();
        // Indexes are checked only after the actions list is validated, because their range
        // depends on its size.
        this.defaultAction = validateActionIndex(defaultAction, "default action", actionCount);
        this.cancelAction = validateActionIndex(cancelAction, "cancel action", actionCount);
        // A copy-detail label is allowed only when a detail body is present.
        this.copyDetail = validateCopyDetail(copyDetail, this.detail.isEmpty() == false);
    }

    /**
     * the title
     *
     * @return the title
     */
    public String getTitle()
    {
        return title;
    }

    /**
     * the prompt body
     *
     * @return the prompt body
     */
    public String getPrompt()
    {
        return prompt;
    }

    /**
     * the diagnostic detail, possibly empty
     *
     * @return the diagnostic detail, possibly empty
     */
    public String getDetail()
    {
        return detail;
    }

    /**
     * the actions
     *
     * @return the actions
     */
    public List<String> getActions()
    {
        return actions;
    }

    /**
     * the number of visible actions
     *
     * @return the number of visible actions
     */
    public int getActionCount()
    {
        return actions.size();
    }

    /**
     * the default action
     *
     * @return the default action
     */
    public int getDefaultAction()
    {
        return defaultAction;
    }

    /**
     * the cancel action
     *
     * @return the cancel action
     */
    public int getCancelAction()
    {
        return cancelAction;
    }

    /**
     * Get the copy detail button label
     *
     * @return the copy detail button label, or the empty text when the prompt carries no detail body
     */
    public String getCopyDetail()
    {
        return copyDetail;
    }

    /**
     * Every field as a display value: title, prompt, detail, action count, three action slots,
     * default index, cancel index and copy-detail label. Slots beyond the actual action count carry
     * the empty string.
     *
     * @return all ten display values, empty-filled in unused action slots
     */
    public List<String> asDisplayValues()
    {
        final int actionCount = actions.size();
        // Safe without a check: construction guarantees at least one action.
        final String action1 = actions.get(0);
        final String action2 = actionCount >= 2 ? actions.get(1) : EMPTY_TEXT;
        final String action3 = actionCount >= 3 ? actions.get(2) : EMPTY_TEXT;
        final String count = Integer.toString(actionCount);
        final String defaultIndex = Integer.toString(defaultAction);
        final String cancelIndex = Integer.toString(cancelAction);
        // The order here is the order of the values documented for asDisplayValues; List.of
        // rejects nulls, which cannot occur since every field is validated non-null.
        return List.of(title, prompt, detail, count, action1, action2, action3, defaultIndex, cancelIndex, copyDetail);
    }

    /**
     * Validate the copy-detail button label: short text that may be non-empty only when a detail
     * body is present.
     *
     * @param copyDetail the label, possibly blank; null is taken as the empty text
     * @param detailTravels whether a detail body is present
     * @return the validated label
     * @exception IllegalArgumentException if a non-empty label arrives without a detail body
     */
    private static String validateCopyDetail(final String copyDetail, final boolean detailTravels)
    {
        final String label = "copy detail label";
        final String text = validateText(copyDetail == null ? EMPTY_LABEL : copyDetail,
                                         label, MAX_SHORT_TEXT, true);
        if (detailTravels == false && text.isEmpty() == false)
        {
            throw new IllegalArgumentException(label + " must be empty when no detail body travels");
        }
        return text;
    }

    /**
     * Validate action labels and count.
     *
     * @param actionLabels action labels
     * @return immutable labels
     */
    private static List<String> validateActions(final List<String> actionLabels)
    {
        // List.copyOf decouples the prompt from the caller's list and throws on null elements
        // before the per-label checks run.
        final List<String> validActions = List.copyOf(Objects.requireNonNull(actionLabels, "actionLabels"));
        final int actionCount = validActions.size();
        if ((actionCount < MIN_ACTIONS) || (actionCount > MAX_ACTIONS))
        {
            throw new IllegalArgumentException("a failure prompt presents one, two, or three actions");
        }
        for (int index = 0; index < actionCount; index++)
        {
            validateText(validActions.get(index), "action label " + (index + 1), MAX_SHORT_TEXT, false);
        }
        return validActions;
    }

    /**
     * Validate one one-based action index.
     *
     * @param index index to validate
     * @param name field name
     * @param actionCount visible action count
     * @return accepted index
     */
    private static int validateActionIndex(final int index, final String name, final int actionCount)
    {
        // Indexes are one-based: valid values run from 1 to the action count, so 0 is rejected.
        if ((index < MIN_ACTIONS) || (index > actionCount))
        {
            throw new IllegalArgumentException(name + " is outside the visible action range");
        }
        return index;
    }

    /**
     * Validate local text.
     *
     * @param text text to validate
     * @param name field name
     * @param maximumLength maximum UTF-16 length
     * @param allowEmpty true when the field may be blank (the detail and the copy-detail label)
     * @return accepted text
     */
    private static String validateText(final String text, final String name, final int maximumLength, final boolean allowEmpty)
    {
        final String value = Objects.requireNonNull(text, name);
        // Well-formedness is checked before length and blankness, so ill-formed text is reported
        // as such even when also too long.
        if (isWellFormed(value) == false)
        {
            throw new IllegalArgumentException(name + " must be well-formed UTF-16");
        }
        if (value.length() > maximumLength)
        {
            throw new IllegalArgumentException(name + " exceeds " + maximumLength + " UTF-16 units");
        }
        // Blank means empty or whitespace only; required fields reject both.
        if (allowEmpty == false && value.isBlank())
        {
            throw new IllegalArgumentException(name + " must not be blank");
        }
        return value;
    }

    /**
     * Determine whether text contains only complete Unicode scalar values.
     *
     * @param value text to inspect
     * @return true when every surrogate is paired
     */
    public static boolean isWellFormed(final String value)
    {
        int index = 0;
        while (index < value.length())
        {
            final char character = value.charAt(index);
            // A low surrogate reached here has no high surrogate before it, because paired lows
            // are skipped below.
            if (Character.isLowSurrogate(character))
            {
                return false;
            }
            if (Character.isHighSurrogate(character))
            {
                // Steps onto the expected low surrogate; the shared increment below then moves
                // past the pair.
                index++;
                if ((index >= value.length()) || (Character.isLowSurrogate(value.charAt(index)) == false))
                {
                    return false;
                }
            }
            index++;
        }
        return true;
    }
}
