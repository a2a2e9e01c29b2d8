package ApplicationFramework;

import CommonLibrary.Properties.TranslationBundle;
import CommonLibrary.Properties.Translations;

/**
 *
 * Translation keys and default English messages for the ApplicationFramework module.
 *
 */
public class ApplicationMessages extends TranslationBundle {

    /**
     * Each entry passes its own field name as the key string. Keep the two identical when renaming
     * or adding entries so the key still matches the field that uses it. The third argument is the
     * English default text for that key.
     */
    public final Translations.Entry DOWNLOAD_CONTENT_TEXT =
        new Translations.Entry(this, "DOWNLOAD_CONTENT_TEXT", "Content needs to be downloaded - this can take some time.");
    public final Translations.Entry DOWNLOAD_CONTENT_ERROR_DOWNLOADING =
        new Translations.Entry(this, "DOWNLOAD_CONTENT_ERROR_DOWNLOADING", "Error while downloading");
    public final Translations.Entry DOWNLOAD_CONTENT_ERROR_DISK_SPACE =
        new Translations.Entry(this, "DOWNLOAD_CONTENT_ERROR_DISK_SPACE", "Not enough free disk space to download the required content. Free up some space and restart.");
    public final Translations.Entry DOWNLOAD_CONTENT_IN_PROGRESS_TITLE =
        new Translations.Entry(this, "DOWNLOAD_CONTENT_IN_PROGRESS_TITLE", "Content downloading");
    public final Translations.Entry DOWNLOAD_CONTENT_IN_PROGRESS_DETAIL =
        new Translations.Entry(this, "DOWNLOAD_CONTENT_IN_PROGRESS_DETAIL", "Available once the download completes.");
    public final Translations.Entry COMMUNICATION_ERROR_TITLE =
        new Translations.Entry(this, "COMMUNICATION_ERROR_TITLE", "Communication Error");
    public final Translations.Entry COMMUNICATION_ERROR_MESSAGE =
        new Translations.Entry(this, "COMMUNICATION_ERROR_MESSAGE", "There was an error contacting the server");
    public final Translations.Entry REQUEST_REFUSED_UNSUPPORTED =
        new Translations.Entry(this, "REQUEST_REFUSED_UNSUPPORTED", "The server does not offer this yet. Try again after it has been updated.");
    public final Translations.Entry REQUEST_REFUSED_BUSY =
        new Translations.Entry(this, "REQUEST_REFUSED_BUSY", "The server is busy. Try again in a moment.");
    public final Translations.Entry REQUEST_REFUSED_DENIED =
        new Translations.Entry(this, "REQUEST_REFUSED_DENIED", "The server did not allow this.");
    public final Translations.Entry REQUEST_REFUSED_FAILED =
        new Translations.Entry(this, "REQUEST_REFUSED_FAILED", "The server could not complete this. Try again later.");
    public final Translations.Entry UNCAUGHT_EXCEPTION_MESSAGE =
        new Translations.Entry(this, "UNCAUGHT_EXCEPTION_MESSAGE", "Uncaught exception");
    public final Translations.Entry UNCAUGHT_EXCEPTION_WITHOUT_REPORT_MESSAGE =
        new Translations.Entry(this, "UNCAUGHT_EXCEPTION_WITHOUT_REPORT_MESSAGE", "Unfortunately an error has occurred in the program.");
    public final Translations.Entry INFORMATION =
        new Translations.Entry(this, "INFORMATION", "Information");
    public final Translations.Entry TECHNICAL_DETAILS =
        new Translations.Entry(this, "TECHNICAL_DETAILS", "Technical Details");
    public final Translations.Entry ERROR =
        new Translations.Entry(this, "ERROR", "Error");
    public final Translations.Entry EXIT =
        new Translations.Entry(this, "EXIT", "Exit");
    public final Translations.Entry IGNORE =
        new Translations.Entry(this, "IGNORE", "Ignore");
    public final Translations.Entry UNKNOWN =
        new Translations.Entry(this, "UNKNOWN", "Unknown");
    public final Translations.Entry COPY_ERROR_INFORMATION =
        new Translations.Entry(this, "COPY_ERROR_INFORMATION", "Copy Error Information");
    /**
     * The {0} placeholder is filled in when the message is shown. Translations must keep the
     * placeholder, or the filled-in value is dropped from the title.
     */
    public final Translations.Entry STARTUP_FAILED_TITLE =
        new Translations.Entry(this, "STARTUP_FAILED_TITLE", "Unable to Start {0}");
    /**
     * Carries the same {0} placeholder as STARTUP_FAILED_TITLE. Translations must keep it so the
     * value still appears in the sentence.
     */
    public final Translations.Entry STARTUP_FAILED =
        new Translations.Entry(this, "STARTUP_FAILED", "{0} could not start safely.");
    /**
     * Has no placeholders, so it can be shown as is, right after STARTUP_FAILED.
     */
    public final Translations.Entry STARTUP_FAILED_NEXT_STEP =
        new Translations.Entry(this, "STARTUP_FAILED_NEXT_STEP", "Please close the application and try again. If the problem continues, reinstall it or contact support. Diagnostic details were saved in the application log.");
    /**
     * This template joins two parts: {0} is the caption and {1} is the sentence. Translations may
     * reorder or change the separator, but both placeholders must stay, or one of the parts is
     * lost.
     */
    public final Translations.Entry WARNING_CAPTIONED_SENTENCE =
        new Translations.Entry(this, "WARNING_CAPTIONED_SENTENCE", "{0}: {1}");
    /**
     * Holds a noun phrase rather than a full sentence, so it can stand in a slot of another
     * message. Translations should keep it usable in that position.
     */
    public final Translations.Entry WARNING_UNNAMED_COMMAND =
        new Translations.Entry(this, "WARNING_UNNAMED_COMMAND", "The command you chose");
    /**
     * {0} is filled in at the end of the last sentence. Translations must keep the placeholder so
     * the restart hint still names what to restart.
     */
    public final Translations.Entry WARNING_COMMAND_FAILED =
        new Translations.Entry(this, "WARNING_COMMAND_FAILED", "This did not finish because of an internal error. Check what the window shows, save your work, and try again. If it keeps failing, restart {0}.");
    /**
     * The FILE_WRITE_* entries are short labels for the different ways a write can fail. Keep each
     * one a brief phrase rather than a full sentence, so they read alike wherever a failure is
     * reported.
     */
    public final Translations.Entry FILE_WRITE_DIRECTORY_DOESNT_EXISTS =
        new Translations.Entry(this, "FILE_WRITE_DIRECTORY_DOESNT_EXISTS", "Directory doesn't exist");
    public final Translations.Entry FILE_WRITE_DIRECTORY_NOT_WRITABLE =
        new Translations.Entry(this, "FILE_WRITE_DIRECTORY_NOT_WRITABLE", "Directory is not writable");
    public final Translations.Entry FILE_WRITE_PARENT_DIRECTORY_NOT_WRITABLE =
        new Translations.Entry(this, "FILE_WRITE_PARENT_DIRECTORY_NOT_WRITABLE", "Parent directory is not writable");
    public final Translations.Entry FILE_WRITE_PATH_IS_NOT_DIRECTORY =
        new Translations.Entry(this, "FILE_WRITE_PATH_IS_NOT_DIRECTORY", "Path is not a directory");
    public final Translations.Entry FILE_WRITE_FILE_ALREADY_EXISTS_AS_DIRECTORY =
        new Translations.Entry(this, "FILE_WRITE_FILE_ALREADY_EXISTS_AS_DIRECTORY", "File already exists as directory");
    public final Translations.Entry FILE_WRITE_FILE_NOT_WRITABLE =
        new Translations.Entry(this, "FILE_WRITE_FILE_NOT_WRITABLE", "File is not writable");
    public final Translations.Entry FILE_WRITE_ACCESS_DENIED =
        new Translations.Entry(this, "FILE_WRITE_ACCESS_DENIED", "Access denied");
    public final Translations.Entry FILE_WRITE_IO_ERROR =
        new Translations.Entry(this, "FILE_WRITE_IO_ERROR", "IO error");
    public final Translations.Entry FILE_WRITE_DISK_SPACE_ERROR =
        new Translations.Entry(this, "FILE_WRITE_DISK_SPACE_ERROR", "Disk space error");
    public final Translations.Entry FILE_WRITE_FILE_LOCKED =
        new Translations.Entry(this, "FILE_WRITE_FILE_LOCKED", "File locked");
    public final Translations.Entry FILE_WRITE_INVALID_PATH =
        new Translations.Entry(this, "FILE_WRITE_INVALID_PATH", "Invalid path");
    public final Translations.Entry FILE_WRITE_UNEXPECTED_ERROR =
        new Translations.Entry(this, "FILE_WRITE_UNEXPECTED_ERROR", "Unexpected error");
    public final Translations.Entry FILE_WRITE_PARENT_DIRECTORY_NOT_EXISTS =
        new Translations.Entry(this, "FILE_WRITE_PARENT_DIRECTORY_NOT_EXISTS", "Parent directory does not exist");
    public final Translations.Entry FILE_WRITE_PERMISSION_DENIED =
        new Translations.Entry(this, "FILE_WRITE_PERMISSION_DENIED", "Permission denied");
    public final Translations.Entry FIND =
        new Translations.Entry(this, "FIND", "Find");
    /**
     * A unit word shown next to a number. Translations should keep it short.
     */
    public final Translations.Entry BYTES =
        new Translations.Entry(this, "BYTES", "Bytes");
    // Feedback
    public final Translations.Entry FEEDBACK_TYPE =
        new Translations.Entry(this, "FEEDBACK_TYPE", "Feedback");
    /**
     * The FEEDBACK_TYPE_* entries hold the display names of the kinds of feedback. FEEDBACK_TYPE
     * above is the general heading for them.
     */
    public final Translations.Entry FEEDBACK_TYPE_BUG_REPORT =
        new Translations.Entry(this, "FEEDBACK_TYPE_BUG_REPORT", "Bug report");
    public final Translations.Entry FEEDBACK_TYPE_FEATURE_REQUEST =
        new Translations.Entry(this, "FEEDBACK_TYPE_FEATURE_REQUEST", "Feature request");
    public final Translations.Entry FEEDBACK_TYPE_GENERAL_FEEDBACK =
        new Translations.Entry(this, "FEEDBACK_TYPE_GENERAL_FEEDBACK", "General feedback");
    /**
     * The FEEDBACK_STATUS_* entries are display names for feedback states. The default text
     * matches UNKNOWN, but it is a separate key, so it can be translated apart from it.
     */
    public final Translations.Entry FEEDBACK_STATUS_UNKNOWN =
        new Translations.Entry(this, "FEEDBACK_STATUS_UNKNOWN", "Unknown");
    public final Translations.Entry FEEDBACK_STATUS_SUBMITTED =
        new Translations.Entry(this, "FEEDBACK_STATUS_SUBMITTED", "Submitted");
    public final Translations.Entry FEEDBACK_STATUS_IN_PROGRESS =
        new Translations.Entry(this, "FEEDBACK_STATUS_IN_PROGRESS", "In Progress");
    public final Translations.Entry FEEDBACK_STATUS_AWAITING_USER =
        new Translations.Entry(this, "FEEDBACK_STATUS_AWAITING_USER", "Awaiting User");
    public final Translations.Entry FEEDBACK_STATUS_REJECTED =
        new Translations.Entry(this, "FEEDBACK_STATUS_REJECTED", "Rejected");
    public final Translations.Entry FEEDBACK_STATUS_RESOLVED =
        new Translations.Entry(this, "FEEDBACK_STATUS_RESOLVED", "Resolved");
    /**
     * Names who wrote a feedback entry, either the user or an admin.
     */
    public final Translations.Entry FEEDBACK_SENDER_TYPE_USER =
        new Translations.Entry(this, "FEEDBACK_SENDER_TYPE_USER", "User");
    public final Translations.Entry FEEDBACK_SENDER_TYPE_ADMIN =
        new Translations.Entry(this, "FEEDBACK_SENDER_TYPE_ADMIN", "Admin");
    public final Translations.Entry OPTIONS_CHANGE_APPEARANCE =
        new Translations.Entry(this, "OPTIONS_CHANGE_APPEARANCE", "Change Appearance");
    // System information
    public final Translations.Entry SYSTEM_INFORMATION_STATUS_BAR_TOOLTIP =
        new Translations.Entry(this, "SYSTEM_INFORMATION_STATUS_BAR_TOOLTIP", "Heap memory \u2013 click for system information");
    /**
     * The SYSTEM_INFORMATION_* keys follow the layout of the dialog: tab names first, then for
     * each overview row a label, a tooltip heading, and the tooltip's line captions.
     */
    public final Translations.Entry SYSTEM_INFORMATION_DIALOG_TITLE =
        new Translations.Entry(this, "SYSTEM_INFORMATION_DIALOG_TITLE", "System Information");
    public final Translations.Entry SYSTEM_INFORMATION_TAB_OVERVIEW =
        new Translations.Entry(this, "SYSTEM_INFORMATION_TAB_OVERVIEW", "Overview");
    public final Translations.Entry SYSTEM_INFORMATION_TAB_MEMORY =
        new Translations.Entry(this, "SYSTEM_INFORMATION_TAB_MEMORY", "Memory");
    public final Translations.Entry SYSTEM_INFORMATION_TAB_PERFORMANCE =
        new Translations.Entry(this, "SYSTEM_INFORMATION_TAB_PERFORMANCE", "Performance");
    public final Translations.Entry SYSTEM_INFORMATION_TAB_SYSTEM =
        new Translations.Entry(this, "SYSTEM_INFORMATION_TAB_SYSTEM", "System");
    public final Translations.Entry SYSTEM_INFORMATION_OVERVIEW_HEAP_LABEL =
        new Translations.Entry(this, "SYSTEM_INFORMATION_OVERVIEW_HEAP_LABEL", "Heap Memory");
    /**
     * Lower-case default text: USED, ALLOCATED and MAX are meant to sit inside a longer line after
     * the numbers. They are not stand-alone headings, so translations should keep that casing.
     */
    public final Translations.Entry SYSTEM_INFORMATION_OVERVIEW_HEAP_USED =
        new Translations.Entry(this, "SYSTEM_INFORMATION_OVERVIEW_HEAP_USED", "used");
    public final Translations.Entry SYSTEM_INFORMATION_OVERVIEW_HEAP_ALLOCATED =
        new Translations.Entry(this, "SYSTEM_INFORMATION_OVERVIEW_HEAP_ALLOCATED", "allocated");
    public final Translations.Entry SYSTEM_INFORMATION_OVERVIEW_HEAP_MAX =
        new Translations.Entry(this, "SYSTEM_INFORMATION_OVERVIEW_HEAP_MAX", "max");
    /**
     * Has the same default text as SYSTEM_INFORMATION_OVERVIEW_HEAP_LABEL but is its own key, so
     * the row label and the tooltip heading can be translated differently.
     */
    public final Translations.Entry SYSTEM_INFORMATION_OVERVIEW_HEAP_TOOLTIP_HEADING =
        new Translations.Entry(this, "SYSTEM_INFORMATION_OVERVIEW_HEAP_TOOLTIP_HEADING", "Heap Memory");
    public final Translations.Entry SYSTEM_INFORMATION_OVERVIEW_HEAP_TOOLTIP_FREE =
        new Translations.Entry(this, "SYSTEM_INFORMATION_OVERVIEW_HEAP_TOOLTIP_FREE", "Free");
    public final Translations.Entry SYSTEM_INFORMATION_OVERVIEW_HEAP_TOOLTIP_NON_HEAP_USED =
        new Translations.Entry(this, "SYSTEM_INFORMATION_OVERVIEW_HEAP_TOOLTIP_NON_HEAP_USED", "Non-Heap Used");
    public final Translations.Entry SYSTEM_INFORMATION_OVERVIEW_HEAP_TOOLTIP_NON_HEAP_MAX =
        new Translations.Entry(this, "SYSTEM_INFORMATION_OVERVIEW_HEAP_TOOLTIP_NON_HEAP_MAX", "Non-Heap Max");
    /**
     * Shown in place of a non-heap maximum when no value is available. Keep it lower-case, because
     * it stands where a number would otherwise go.
     */
    public final Translations.Entry SYSTEM_INFORMATION_OVERVIEW_HEAP_TOOLTIP_NON_HEAP_UNLIMITED =
        new Translations.Entry(this, "SYSTEM_INFORMATION_OVERVIEW_HEAP_TOOLTIP_NON_HEAP_UNLIMITED", "unlimited");
    public final Translations.Entry SYSTEM_INFORMATION_OVERVIEW_HEAP_TOOLTIP_PHYSICAL_RAM =
        new Translations.Entry(this, "SYSTEM_INFORMATION_OVERVIEW_HEAP_TOOLTIP_PHYSICAL_RAM", "Physical RAM");
    /**
     * Lower-case because it follows the physical RAM figure inside the same tooltip line.
     */
    public final Translations.Entry SYSTEM_INFORMATION_OVERVIEW_HEAP_TOOLTIP_PHYSICAL_FREE =
        new Translations.Entry(this, "SYSTEM_INFORMATION_OVERVIEW_HEAP_TOOLTIP_PHYSICAL_FREE", "free");
    /**
     * The "(process)" qualifier sets this value apart from
     * SYSTEM_INFORMATION_OVERVIEW_CPU_TOOLTIP_SYSTEM_LOAD, which covers the whole system.
     * Translations should keep the two apart.
     */
    public final Translations.Entry SYSTEM_INFORMATION_OVERVIEW_CPU_LABEL =
        new Translations.Entry(this, "SYSTEM_INFORMATION_OVERVIEW_CPU_LABEL", "CPU Load (process)");
    public final Translations.Entry SYSTEM_INFORMATION_OVERVIEW_CPU_TOOLTIP_HEADING =
        new Translations.Entry(this, "SYSTEM_INFORMATION_OVERVIEW_CPU_TOOLTIP_HEADING", "CPU");
    public final Translations.Entry SYSTEM_INFORMATION_OVERVIEW_CPU_TOOLTIP_SYSTEM_LOAD =
        new Translations.Entry(this, "SYSTEM_INFORMATION_OVERVIEW_CPU_TOOLTIP_SYSTEM_LOAD", "System CPU load");
    public final Translations.Entry SYSTEM_INFORMATION_OVERVIEW_CPU_TOOLTIP_LOAD_AVG =
        new Translations.Entry(this, "SYSTEM_INFORMATION_OVERVIEW_CPU_TOOLTIP_LOAD_AVG", "System load avg");
    /**
     * The "live / peak" order in the text should match the order of the two figures shown after
     * it.
     */
    public final Translations.Entry SYSTEM_INFORMATION_OVERVIEW_CPU_TOOLTIP_THREADS =
        new Translations.Entry(this, "SYSTEM_INFORMATION_OVERVIEW_CPU_TOOLTIP_THREADS", "Threads (live / peak)");
    public final Translations.Entry SYSTEM_INFORMATION_OVERVIEW_PROCESSORS_LABEL =
        new Translations.Entry(this, "SYSTEM_INFORMATION_OVERVIEW_PROCESSORS_LABEL", "Processors");
    public final Translations.Entry SYSTEM_INFORMATION_OVERVIEW_PROCESSORS_TOOLTIP_HEADING =
        new Translations.Entry(this, "SYSTEM_INFORMATION_OVERVIEW_PROCESSORS_TOOLTIP_HEADING", "Processors / Threads");
    public final Translations.Entry SYSTEM_INFORMATION_OVERVIEW_PROCESSORS_TOOLTIP_LIVE =
        new Translations.Entry(this, "SYSTEM_INFORMATION_OVERVIEW_PROCESSORS_TOOLTIP_LIVE", "Live threads");
    public final Translations.Entry SYSTEM_INFORMATION_OVERVIEW_PROCESSORS_TOOLTIP_PEAK =
        new Translations.Entry(this, "SYSTEM_INFORMATION_OVERVIEW_PROCESSORS_TOOLTIP_PEAK", "Peak threads");
    public final Translations.Entry SYSTEM_INFORMATION_OVERVIEW_PROCESSORS_TOOLTIP_DAEMON =
        new Translations.Entry(this, "SYSTEM_INFORMATION_OVERVIEW_PROCESSORS_TOOLTIP_DAEMON", "Daemon threads");
    public final Translations.Entry SYSTEM_INFORMATION_OVERVIEW_PROCESSORS_TOOLTIP_TOTAL =
        new Translations.Entry(this, "SYSTEM_INFORMATION_OVERVIEW_PROCESSORS_TOOLTIP_TOTAL", "Total started");
    public final Translations.Entry SYSTEM_INFORMATION_OVERVIEW_OS_LABEL =
        new Translations.Entry(this, "SYSTEM_INFORMATION_OVERVIEW_OS_LABEL", "OS");
    public final Translations.Entry SYSTEM_INFORMATION_OVERVIEW_OS_TOOLTIP_HEADING =
        new Translations.Entry(this, "SYSTEM_INFORMATION_OVERVIEW_OS_TOOLTIP_HEADING", "Operating System");
}
