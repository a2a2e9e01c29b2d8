/*
 * Declares the application's user-visible texts as entries, each built with this group as owner, a
 * key string and, for most, an English default, and adds the logic that loads, checks and reads
 * them. Loading starts in load, which turns the LANGUAGE setting into a .language file name, and
 * runs through loadFile or loadContent; each hands the text to the superclass and then calls
 * verifyEnglishFields, which either makes missing keys fall back to English or rejects the load.
 * LANGUAGE_TAG is shared state: loadContent may reset it before parsing and restores it if parsing
 * throws, and pluralRule and wording read it later. The remaining methods turn enum values,
 * instants and three-letter country codes into the text of the matching entries.
 */
package ApplicationFramework;

import CommonLibrary.Properties.PropertyGroup;
import CommonLibrary.Properties.Property.StringProperty;
import CommonLibrary.Properties.TranslationBundle;
import CommonLibrary.Properties.Translations;
import CommonLibrary.Properties.MessageBundle;
import CommonLibrary.Properties.messages.Message;
import CommonLibrary.Properties.PropertySet;
import CommonLibrary.Properties.PropertyEntries;
import CommonLibrary.Properties.application_properties;
import CommonLibrary.Properties.PropertiesFile;
import CommonLibrary.Properties.PropertyField;
import CommonLibrary.Properties.PropertyOwner;
import CommonLibrary.Properties.PropertyTypes.TextProperty;
import localization.text.PluralRule;
import localization.text.Wording;
import java.nio.file.Path;
import java.util.HashMap;
import CommonLibrary.Properties.MessageBundle;
import CommonLibrary.Properties.PropertyField;
import CommonLibrary.Properties.messages.MessageField;
import CommonLibrary.net.request.RefusalReason;
import api.inbox.FeedbackStatus;
import api.inbox.feedback.FeedbackType;
import api.inbox.feedback.SenderType;
import api.inbox.friends.FriendInviteError;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.Month;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import CommonLibrary.Properties.Keys.Key;
import CommonLibrary.Properties.PropertyBase;
import java.util.HashMap;
import java.util.Map;
import CommonLibrary.Properties.Localization.LocalizedText;
import CommonLibrary.Properties.TranslationSet;

// Holds localized message keys and their default English texts.
public class ApplicationMessages extends PropertyGroup
{
    /**
     * Built with only the owner and the key, so unlike the entries around it this one gets no
     * English default text here; the only source of its value in the shown code is a loaded
     * language file.
     */
    public final StringProperty FRAME_TITLE = new StringProperty( this, "FRAME_TITLE" );
    /**
     * Language tag of the loaded text, "en" until a file sets another. pluralRule passes it to
     * PluralRule.forLanguage. loadContent resets it when skipNews is true and writes the saved
     * value back if the superclass load throws, so a failed parse does not leave a half-read
     * file's tag in place.
     */
    public final StringProperty LANGUAGE_TAG = new StringProperty( this, "LANGUAGE_TAG", "en" );

    /**
     * Dialog button labels, each paired with a *_MNEMONIC entry. Every mnemonic default is one
     * letter of its label's default ("O" of "OK", "S" of "Submit", "C" of "Cancel"), so a
     * translation that changes a label has a matching mnemonic entry to change with it.
     */
    public final StringProperty DIALOG_OK             = new StringProperty( this, "DIALOG_OK", "OK" );
    /**
     * A single letter, not a word; it keeps the same key pattern as its label with a _MNEMONIC
     * suffix so the two can be found together in a language file.
     */
    public final StringProperty DIALOG_OK_MNEMONIC    = new StringProperty( this, "DIALOG_OK_MNEMONIC", "O" );
    public final StringProperty DIALOG_SUBMIT         = new StringProperty( this, "DIALOG_SUBMIT", "Submit" );
    public final StringProperty DIALOG_SUBMIT_MNEMONIC = new StringProperty( this, "DIALOG_SUBMIT_MNEMONIC", "S" );
    /**
     * Yes and No get no mnemonic entries here, unlike OK, Submit and Cancel.
     */
    public final StringProperty DIALOG_YES            = new StringProperty( this, "DIALOG_YES", "Yes" );
    public final StringProperty DIALOG_NO             = new StringProperty( this, "DIALOG_NO", "No" );
    public final StringProperty DIALOG_CANCEL         = new StringProperty( this, "DIALOG_CANCEL", "Cancel" );
    public final StringProperty DIALOG_CANCEL_MNEMONIC = new StringProperty( this, "DIALOG_CANCEL_MNEMONIC", "C" );
    /**
     * Dialog titles chosen by message kind. DIALOG_ERROR is a separate key from the ERROR entry
     * further down, so a language file has to translate both for both places to change.
     */
    public final StringProperty DIALOG_MESSAGE        = new StringProperty( this, "DIALOG_MESSAGE", "Message" );
    public final StringProperty DIALOG_WARNING        = new StringProperty( this, "DIALOG_WARNING", "Warning" );
    public final StringProperty DIALOG_ERROR          = new StringProperty( this, "DIALOG_ERROR", "Error" );

    /**
     * Titles for the problem dialogs raised while reading settings, appearance and localization;
     * only the appearance case has a detail text in this group.
     */
    public final StringProperty SETTINGS_PROBLEM_TITLE  = new StringProperty( this, "SETTINGS_PROBLEM_TITLE", "Problem loading settings" );
    public final StringProperty APPEARANCE_PROBLEM_TITLE  = new StringProperty( this, "APPEARANCE_PROBLEM_TITLE", "Problem loading appearance" );
    /**
     * The {0} placeholder sits inside quotes and stands for the missing appearance's name, so a
     * translated text needs to keep that token for the name to appear. The two string literals are
     * joined at compile time with a trailing space on the first, which keeps the sentences apart.
     */
    public final StringProperty APPEARANCE_MISSING_MESSAGE = new StringProperty( this, "APPEARANCE_MISSING_MESSAGE",
        "The appearance \"{0}\" was not found, so the program starts with its default appearance. " +
        "Choose an appearance with Change Appearance." );
    /**
     * Title for problems while loading localization itself, so its English default is what shows
     * when a language file cannot be read.
     */
    public final StringProperty LOCALIZATION_PROBLEM_TITLE = new StringProperty( this, "LOCALIZATION_PROBLEM_TITLE", "Problem loading localization" );

    /**
     * Theme and appearance labels: first the option headings, then one entry per style and per
     * colour scheme.
     */
    public final StringProperty THEME        = new StringProperty( this, "THEME", "Theme" );
    public final StringProperty THEME_DARK   = new StringProperty( this, "THEME_DARK", "Dark" );
    public final StringProperty THEME_LIGHT  = new StringProperty( this, "THEME_LIGHT", "Light" );
    public final StringProperty THEME_STYLE  = new StringProperty( this, "THEME_STYLE", "Style" );
    public final StringProperty THEME_COLOURS = new StringProperty( this, "THEME_COLOURS", "Colours" );
    /**
     * Style names; several repeat a desktop platform's name, and they are separate keys so each
     * can be translated or left as is.
     */
    public final StringProperty APPEARANCE_STYLE_CONTOUR = new StringProperty( this, "APPEARANCE_STYLE_CONTOUR", "Contour" );
    public final StringProperty APPEARANCE_STYLE_RELIEF  = new StringProperty( this, "APPEARANCE_STYLE_RELIEF", "Relief" );
    public final StringProperty APPEARANCE_STYLE_AURORA  = new StringProperty( this, "APPEARANCE_STYLE_AURORA", "Aurora" );
    public final StringProperty APPEARANCE_STYLE_WINDOWS = new StringProperty( this, "APPEARANCE_STYLE_WINDOWS", "Windows" );
    public final StringProperty APPEARANCE_STYLE_GNOME   = new StringProperty( this, "APPEARANCE_STYLE_GNOME", "GNOME" );
    public final StringProperty APPEARANCE_STYLE_BREEZE  = new StringProperty( this, "APPEARANCE_STYLE_BREEZE", "Breeze" );
    public final StringProperty APPEARANCE_STYLE_MAC_OS  = new StringProperty( this, "APPEARANCE_STYLE_MAC_OS", "macOS" );
    /**
     * Colour scheme names. The *_ACCENT entries further down name schemes that follow a desktop's
     * accent colour, one per platform style above.
     */
    public final StringProperty APPEARANCE_COLOUR_STANDARD     = new StringProperty( this, "APPEARANCE_COLOUR_STANDARD", "Standard" );
    public final StringProperty APPEARANCE_COLOUR_WALNUT       = new StringProperty( this, "APPEARANCE_COLOUR_WALNUT", "Walnut" );
    public final StringProperty APPEARANCE_COLOUR_OBSIDIAN     = new StringProperty( this, "APPEARANCE_COLOUR_OBSIDIAN", "Obsidian" );
    public final StringProperty APPEARANCE_COLOUR_NOCTURNE     = new StringProperty( this, "APPEARANCE_COLOUR_NOCTURNE", "Nocturne" );
    /**
     * The default text contains an ampersand; it is plain text here, unlike the HTML entries in
     * the sign-in group.
     */
    public final StringProperty APPEARANCE_COLOUR_GRAPHITE_BRASS = new StringProperty( this, "APPEARANCE_COLOUR_GRAPHITE_BRASS", "Graphite & Brass" );
    public final StringProperty APPEARANCE_COLOUR_CLUB_GREEN  = new StringProperty( this, "APPEARANCE_COLOUR_CLUB_GREEN", "Club Green" );
    public final StringProperty APPEARANCE_COLOUR_BRASS       = new StringProperty( this, "APPEARANCE_COLOUR_BRASS", "Brass" );
    public final StringProperty APPEARANCE_COLOUR_POLARIS     = new StringProperty( this, "APPEARANCE_COLOUR_POLARIS", "Polaris" );
    public final StringProperty APPEARANCE_COLOUR_BOREALIS    = new StringProperty( this, "APPEARANCE_COLOUR_BOREALIS", "Borealis" );
    public final StringProperty APPEARANCE_COLOUR_AUSTRALIS   = new StringProperty( this, "APPEARANCE_COLOUR_AUSTRALIS", "Australis" );
    /**
     * Platform accent entries, one per platform: Windows, GNOME, Plasma and macOS.
     */
    public final StringProperty APPEARANCE_COLOUR_WINDOWS_ACCENT = new StringProperty( this, "APPEARANCE_COLOUR_WINDOWS_ACCENT", "Windows accent" );
    public final StringProperty APPEARANCE_COLOUR_GNOME_ACCENT = new StringProperty( this, "APPEARANCE_COLOUR_GNOME_ACCENT", "GNOME accent" );
    public final StringProperty APPEARANCE_COLOUR_PLASMA_ACCENT = new StringProperty( this, "APPEARANCE_COLOUR_PLASMA_ACCENT", "Plasma accent" );
    public final StringProperty APPEARANCE_COLOUR_MAC_OS_ACCENT = new StringProperty( this, "APPEARANCE_COLOUR_MAC_OS_ACCENT", "macOS accent" );
    /**
     * Labels for the remaining appearance options: interface scale, colour-blind palette and
     * animated atmosphere.
     */
    public final StringProperty UI_SCALE                   = new StringProperty( this, "UI_SCALE", "Interface scale" );
    public final StringProperty COLOR_BLIND_PALETTE         = new StringProperty( this, "COLOR_BLIND_PALETTE", "Colour-blind palette" );
    public final StringProperty ATMOSPHERE                  = new StringProperty( this, "ATMOSPHERE", "Animated atmosphere" );
    /**
     * Title of the appearance chooser; OPTIONS_CHANGE_APPEARANCE further down is the menu text
     * that APPEARANCE_MISSING_MESSAGE tells the user to pick.
     */
    public final StringProperty SELECT_APPEARANCE          = new StringProperty( this, "SELECT_APPEARANCE", "Select Appearance" );
    /**
     * General load and look-and-feel failure texts used outside the appearance dialog.
     */
    public final StringProperty FILE_LOAD_UNABLE_TO_LOAD = new StringProperty( this, "FILE_LOAD_UNABLE_TO_LOAD", "Unable to load" );
    public final StringProperty WARNING_UNABLE_TO_SET_LOOK_AND_FEEL = new StringProperty( this, "WARNING_UNABLE_TO_SET_LOOK_AND_FEEL", "Unable to set look and feel" );
    /**
     * Title of the language chooser, whose choice ends up in the LANGUAGE setting that load reads.
     */
    public final StringProperty SELECT_LANGUAGE            = new StringProperty( this, "SELECT_LANGUAGE", "Select Language" );

    /**
     * Texts for the program update flow: notice, the two version labels, and the restart, ignore
     * and failure actions.
     */
    public final StringProperty PROGRAM_UPDATE_DOWNLOADED        = new StringProperty( this, "PROGRAM_UPDATE_DOWNLOADED", "Update downloaded" );
    public final StringProperty PROGRAM_UPDATE_INSTALLED_VERSION = new StringProperty( this, "PROGRAM_UPDATE_INSTALLED_VERSION", "Installed version" );
    public final StringProperty PROGRAM_UPDATE_UPDATED_VERSION   = new StringProperty( this, "PROGRAM_UPDATE_UPDATED_VERSION", "Updated version" );
    public final StringProperty PROGRAM_UPDATE_RESTART_TO_UPDATE  = new StringProperty( this, "PROGRAM_UPDATE_RESTART_TO_UPDATE", "Restart to update" );
    public final StringProperty PROGRAM_UPDATE_RESTART            = new StringProperty( this, "PROGRAM_UPDATE_RESTART", "Update restart" );
    public final StringProperty PROGRAM_UPDATE_IGNORE             = new StringProperty( this, "PROGRAM_UPDATE_IGNORE", "Ignore update" );
    public final StringProperty PROGRAM_UPDATE_UNABLE_TO_APPLY    = new StringProperty( this, "PROGRAM_UPDATE_UNABLE_TO_APPLY", "Unable to apply" );

    /**
     * Titles and field labels for sending a message, voting in a poll and reading an announcement.
     */
    public final StringProperty SEND_MESSAGE_TITLE            = new StringProperty( this, "SEND_MESSAGE_TITLE", "Send Message" );
    public final StringProperty SUBJECT                      = new StringProperty( this, "SUBJECT", "Subject" );
    public final StringProperty MESSAGE                      = new StringProperty( this, "MESSAGE", "Message" );
    public final StringProperty POLL_TITLE                   = new StringProperty( this, "POLL_TITLE", "Vote in the poll" );
    public final StringProperty ANNOUNCEMENT_TITLE           = new StringProperty( this, "ANNOUNCEMENT_TITLE", "Announcement" );
    /**
     * Sign-in dialog: window title, then one tab title each for log in, register and reset
     * password.
     */
    public final StringProperty SIGN_IN_TITLE = new StringProperty( this, "SIGN_IN_TITLE", "Sign In" );
    public final StringProperty SIGN_IN_LOG_IN_TAB_TITLE = new StringProperty( this, "SIGN_IN_LOG_IN_TAB_TITLE", "Log in" );
    public final StringProperty SIGN_IN_REGISTER_TAB_TITLE = new StringProperty( this, "SIGN_IN_REGISTER_TAB_TITLE", "Register" );
    public final StringProperty SIGN_IN_RESET_PASSWORD_TAB_TITLE = new StringProperty( this, "SIGN_IN_RESET_PASSWORD_TAB_TITLE", "Reset password" );
    /**
     * Field labels shared by the sign-in tabs; the reset-code pair belongs to the reset-password
     * tab.
     */
    public final StringProperty SIGN_IN_EMAIL = new StringProperty( this, "SIGN_IN_EMAIL", "Email" );
    public final StringProperty SIGN_IN_RESET_CODE = new StringProperty( this, "SIGN_IN_RESET_CODE", "Reset code" );
    public final StringProperty SIGN_IN_EMAIL_RESET_CODE = new StringProperty( this, "SIGN_IN_EMAIL_RESET_CODE", "Email reset code" );
    public final StringProperty SIGN_IN_USER_NAME = new StringProperty( this, "SIGN_IN_USER_NAME", "Username" );
    /**
     * Button text next to the username field, kept short because it sits beside an input.
     */
    public final StringProperty SIGN_IN_USER_NAME_CHECK_AVAILABILITY = new StringProperty( this, "SIGN_IN_USER_NAME_CHECK_AVAILABILITY", "Check" );
    /**
     * Explains why an action is not yet allowed while a server answer is outstanding.
     */
    public final StringProperty SIGN_IN_WAITING_REASON = new StringProperty( this, "SIGN_IN_WAITING_REASON", "The server has not answered yet. Wait until it has." );
    /**
     * Explains why the reset step is not yet allowed; the text tells the user to send a code
     * first.
     */
    public final StringProperty SIGN_IN_RESET_CODE_REASON = new StringProperty( this, "SIGN_IN_RESET_CODE_REASON",
            "No reset code has been sent yet. Enter your email and send yourself one first." );
    /**
     * Registration fields, including the repeated password that PASSWORDS_DONT_MATCH refers to.
     */
    public final StringProperty SIGN_IN_FIRST_NAME = new StringProperty( this, "SIGN_IN_FIRST_NAME", "First name" );
    public final StringProperty SIGN_IN_LAST_NAME = new StringProperty( this, "SIGN_IN_LAST_NAME", "Last name" );
    public final StringProperty SIGN_IN_PASSWORD = new StringProperty( this, "SIGN_IN_PASSWORD", "Password" );
    public final StringProperty SIGN_IN_REPEAT_PASSWORD = new StringProperty( this, "SIGN_IN_REPEAT_PASSWORD", "Repeat Password" );
    /**
     * Shown when access cannot be validated against the server.
     */
    public final StringProperty UNABLE_TO_VALIDATE_ACCESS = new StringProperty( this, "UNABLE_TO_VALIDATE_ACCESS", "Unable to validate access" );
    /**
     * Shown when the server no longer supports this client's protocol; the text asks for a manual
     * install rather than an automatic update.
     */
    public final StringProperty PROTOCOL_OBSOLETE_MANUAL_UPDATE = new StringProperty( this, "PROTOCOL_OBSOLETE_MANUAL_UPDATE",
            "This version is no longer supported. Please install the latest version manually before continuing." );
    /**
     * Registration and password-reset failure texts, one per failure the dialogs report.
     */
    public final StringProperty EXISTING_USER = new StringProperty( this, "EXISTING_USER", "Existing user" );
    public final StringProperty REGISTRATION_FAILED = new StringProperty( this, "REGISTRATION_FAILED", "Registration failed" );
    public final StringProperty PLEASE_FILL_OUT_ALL_FIELDS = new StringProperty( this, "PLEASE_FILL_OUT_ALL_FIELDS", "Please fill out all fields" );
    public final StringProperty UNREGISTERED_EMAIL = new StringProperty( this, "UNREGISTERED_EMAIL", "The email is not registered" );
    public final StringProperty UNABLE_TO_RESET = new StringProperty( this, "UNABLE_TO_RESET", "Not able to reset password" );
    public final StringProperty INVALID_EMAIL  = new StringProperty( this, "INVALID_EMAIL", "Invalid email" );
    public final StringProperty INVALID_CODE  = new StringProperty( this, "INVALID_CODE", "Invalid code" );
    public final StringProperty INVALID_PASSWORD = new StringProperty( this, "INVALID_PASSWORD", "Invalid password" );
    /**
     * The text is HTML: it starts with <html>, uses <br/> for its line breaks and ends with
     * </html>, so a translation needs the same markup. The limits it states are only words;
     * nothing in this class checks a password against them.
     */
    public final StringProperty PASSWORD_RULES = new StringProperty( this, "PASSWORD_RULES",
            "<html>Password must be between 12 and 64 characters " +
            "<br/> Contain at least one uppercase letter " +
            "<br/> Not contain lazy phrases like 'password' or 'qwerty'</html>" );
    /**
     * Shown when the password and the repeated password differ.
     */
    public final StringProperty PASSWORDS_DONT_MATCH = new StringProperty( this, "PASSWORDS_DONT_MATCH", "The two passwords don't match" );
    /**
     * HTML text like PASSWORD_RULES. It warns that chat encrypted before a password reset cannot
     * be read by this account until another participant shares history, which the
     * INBOX_SHARE_HISTORY_* entries cover.
     */
    public final StringProperty PASSWORD_RESET_CHAT_HISTORY_WARNING = new StringProperty( this, "PASSWORD_RESET_CHAT_HISTORY_WARNING",
            "<html>Your password was reset. Encrypted chat from before this reset cannot be decrypted with this account." +
            "<br/>Someone still in those conversations can share message history </html>" );
    /**
     * Activation failure texts: a generic one and three that name the cause in brackets.
     */
    public final StringProperty ACTIVATION_FAILED = new StringProperty( this, "ACTIVATION_FAILED", "Activation failed" );
    public final StringProperty ACTIVATION_FAILED_INVALID_USER = new StringProperty( this, "ACTIVATION_FAILED_INVALID_USER", "Activation failed (invalid user)" );
    public final StringProperty ACTIVATION_FAILED_INVALID_PASSWORD = new StringProperty( this, "ACTIVATION_FAILED_INVALID_PASSWORD", "Activation failed (invalid password)" );
    public final StringProperty ACTIVATION_FAILED_MISSING_LICENCE = new StringProperty( this, "ACTIVATION_FAILED_MISSING_LICENCE", "Activation failed (missing licence)" );

    /**
     * Feedback form texts. The size in FEEDBACK_ATTACHMENT_TOO_BIG is part of the wording only; no
     * limit is checked in this class.
     */
    public final StringProperty SUBMIT_FEEDBACK_TITLE = new StringProperty( this, "SUBMIT_FEEDBACK_TITLE", "Submit Feedback" );
    public final StringProperty FEEDBACK_ATTACHMENT_TOO_BIG = new StringProperty( this, "FEEDBACK_ATTACHMENT_TOO_BIG", "The attached file is too big (> 5 mb)" );
    public final StringProperty FEEDBACK_ATTACHMENT_UNABLE_TO_LOAD = new StringProperty( this, "FEEDBACK_ATTACHMENT_UNABLE_TO_LOAD", "There was a problem loading the file" );
    public final StringProperty ADD_ATTACHMENT_ELLIPSIS = new StringProperty( this, "ADD_ATTACHMENT_ELLIPSIS", "Add attachment..." );
    public final StringProperty REMOVE_SELECTED = new StringProperty( this, "REMOVE_SELECTED", "Remove selected" );
    public final StringProperty ATTACHMENTS = new StringProperty( this, "ATTACHMENTS", "Attachments" );

    /**
     * Title of the content download dialog; the entries below hold its body and error texts.
     */
    public final StringProperty DOWNLOAD_CONTENT_TITLE = new StringProperty( this, "DOWNLOAD_CONTENT_TITLE", "Download content" );

/**
 *
 * Translation keys and default English messages for the ApplicationFramework module.
 *
 */

    public final Translations.Entry DOWNLOAD_CONTENT_TEXT =
        new Translations.Entry(this, "DOWNLOAD_CONTENT_TEXT", "Content needs to be downloaded - this can take some time.");
    /**
     * From here the entries use Translations.Entry, built the same way with owner, key and English
     * default.
     */
    public final Translations.Entry DOWNLOAD_CONTENT_ERROR_DOWNLOADING =
        new Translations.Entry(this, "DOWNLOAD_CONTENT_ERROR_DOWNLOADING", "Error while downloading");
    /**
     * Disk-space failure text; its English asks the user to free space and restart, not to retry.
     */
    public final Translations.Entry DOWNLOAD_CONTENT_ERROR_DISK_SPACE =
        new Translations.Entry(this, "DOWNLOAD_CONTENT_ERROR_DISK_SPACE", "Not enough free disk space to download the required content. Free up some space and restart.");
    /**
     * Title and detail for a feature that waits on the content download.
     */
    public final Translations.Entry DOWNLOAD_CONTENT_IN_PROGRESS_TITLE =
        new Translations.Entry(this, "DOWNLOAD_CONTENT_IN_PROGRESS_TITLE", "Content downloading");
    public final Translations.Entry DOWNLOAD_CONTENT_IN_PROGRESS_DETAIL =
        new Translations.Entry(this, "DOWNLOAD_CONTENT_IN_PROGRESS_DETAIL", "Available once the download completes.");
    /**
     * Title and body for a failed server contact, as opposed to a server that answered with a
     * refusal.
     */
    public final Translations.Entry COMMUNICATION_ERROR_TITLE =
        new Translations.Entry(this, "COMMUNICATION_ERROR_TITLE", "Communication Error");
    public final Translations.Entry COMMUNICATION_ERROR_MESSAGE =
        new Translations.Entry(this, "COMMUNICATION_ERROR_MESSAGE", "There was an error contacting the server");
    /**
     * Refusal texts chosen by requestRefusedMessage: UNSUPPORTED, BUSY and DENIED each have their
     * own, and REQUEST_REFUSED_FAILED below is returned for any other or missing reason.
     */
    public final Translations.Entry REQUEST_REFUSED_UNSUPPORTED =
        new Translations.Entry(this, "REQUEST_REFUSED_UNSUPPORTED", "The server does not offer this yet. Try again after it has been updated.");
    public final Translations.Entry REQUEST_REFUSED_BUSY =
        new Translations.Entry(this, "REQUEST_REFUSED_BUSY", "The server is busy. Try again in a moment.");
    public final Translations.Entry REQUEST_REFUSED_DENIED =
        new Translations.Entry(this, "REQUEST_REFUSED_DENIED", "The server did not allow this.");
    /**
     * The fallback of requestRefusedMessage, so it must read sensibly for a refusal of any cause.
     */
    public final Translations.Entry REQUEST_REFUSED_FAILED =
        new Translations.Entry(this, "REQUEST_REFUSED_FAILED", "The server could not complete this. Try again later.");
    /**
     * Texts for the uncaught-exception report: the short title and the sentence shown when no
     * report is offered.
     */
    public final Translations.Entry UNCAUGHT_EXCEPTION_MESSAGE =
        new Translations.Entry(this, "UNCAUGHT_EXCEPTION_MESSAGE", "Uncaught exception");
    public final Translations.Entry UNCAUGHT_EXCEPTION_WITHOUT_REPORT_MESSAGE =
        new Translations.Entry(this, "UNCAUGHT_EXCEPTION_WITHOUT_REPORT_MESSAGE", "Unfortunately an error has occurred in the program.");
    /**
     * Short generic words used as labels and buttons in error and information dialogs.
     */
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
    /**
     * Returned by localizeSenderType and localizeFeedbackType for null, unmatched and (for
     * feedback types) UNKNOWN values.
     */
    public final Translations.Entry UNKNOWN =
        new Translations.Entry(this, "UNKNOWN", "Unknown");
    /**
     * Button that copies the error details.
     */
    public final Translations.Entry COPY_ERROR_INFORMATION =
        new Translations.Entry(this, "COPY_ERROR_INFORMATION", "Copy Error Information");
    /**
     * Startup failure texts. The {0} in the title and the first sentence stands for the
     * application's name.
     */
    public final Translations.Entry STARTUP_FAILED_TITLE =
        new Translations.Entry(this, "STARTUP_FAILED_TITLE", "Unable to Start {0}");
    public final Translations.Entry STARTUP_FAILED =
        new Translations.Entry(this, "STARTUP_FAILED", "{0} could not start safely.");
    /**
     * Carries no placeholder; it points the user to the application log for details.
     */
    public final Translations.Entry STARTUP_FAILED_NEXT_STEP =
        new Translations.Entry(this, "STARTUP_FAILED_NEXT_STEP", "Please close the application and try again. If the problem continues, reinstall it or contact support. Diagnostic details were saved in the application log.");
    /**
     * Joins a caption and a sentence: {0} is the caption, {1} the sentence, with a colon and space
     * between, so a translation can change the separator or order.
     */
    public final Translations.Entry WARNING_CAPTIONED_SENTENCE =
        new Translations.Entry(this, "WARNING_CAPTIONED_SENTENCE", "{0}: {1}");
    /**
     * Stands in for the command's name when it has none, so it can fill a slot meant for a command
     * name.
     */
    public final Translations.Entry WARNING_UNNAMED_COMMAND =
        new Translations.Entry(this, "WARNING_UNNAMED_COMMAND", "The command you chose");
    /**
     * The {0} at the end stands for the application's name, as in the startup texts.
     */
    public final Translations.Entry WARNING_COMMAND_FAILED =
        new Translations.Entry(this, "WARNING_COMMAND_FAILED", "This did not finish because of an internal error. Check what the window shows, save your work, and try again. If it keeps failing, restart {0}.");
    /**
     * Reasons for a failed file write, one per outcome the writer reports, from missing
     * directories through locks and invalid paths to an unexpected error.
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
    /**
     * Parent-directory and permission texts; "Permission denied" and "Access denied" above are
     * separate keys.
     */
    public final Translations.Entry FILE_WRITE_PARENT_DIRECTORY_NOT_EXISTS =
        new Translations.Entry(this, "FILE_WRITE_PARENT_DIRECTORY_NOT_EXISTS", "Parent directory does not exist");
    public final Translations.Entry FILE_WRITE_PERMISSION_DENIED =
        new Translations.Entry(this, "FILE_WRITE_PERMISSION_DENIED", "Permission denied");
    /**
     * Standalone words for a search action and a byte-count unit.
     */
    public final Translations.Entry FIND =
        new Translations.Entry(this, "FIND", "Find");
    public final Translations.Entry BYTES =
        new Translations.Entry(this, "BYTES", "Bytes");
    // Feedback
    public final Translations.Entry FEEDBACK_TYPE =
        new Translations.Entry(this, "FEEDBACK_TYPE", "Feedback");
    /**
     * Feedback type labels returned by localizeFeedbackType; FeedbackType.UNKNOWN maps to the
     * general UNKNOWN entry instead of an entry here.
     */
    public final Translations.Entry FEEDBACK_TYPE_BUG_REPORT =
        new Translations.Entry(this, "FEEDBACK_TYPE_BUG_REPORT", "Bug report");
    public final Translations.Entry FEEDBACK_TYPE_FEATURE_REQUEST =
        new Translations.Entry(this, "FEEDBACK_TYPE_FEATURE_REQUEST", "Feature request");
    public final Translations.Entry FEEDBACK_TYPE_GENERAL_FEEDBACK =
        new Translations.Entry(this, "FEEDBACK_TYPE_GENERAL_FEEDBACK", "General feedback");
    /**
     * Feedback status labels returned by localizeFeedbackStatus. FEEDBACK_STATUS_UNKNOWN is its
     * fallback, so status uses this entry and not the general UNKNOWN one.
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
     * Sender labels returned by localizeSenderType for SenderType.USER and SenderType.ADMIN.
     */
    public final Translations.Entry FEEDBACK_SENDER_TYPE_USER =
        new Translations.Entry(this, "FEEDBACK_SENDER_TYPE_USER", "User");
    public final Translations.Entry FEEDBACK_SENDER_TYPE_ADMIN =
        new Translations.Entry(this, "FEEDBACK_SENDER_TYPE_ADMIN", "Admin");
    /**
     * Menu text for the appearance chooser, the same words APPEARANCE_MISSING_MESSAGE quotes; a
     * translation should keep the two in step.
     */
    public final Translations.Entry OPTIONS_CHANGE_APPEARANCE =
        new Translations.Entry(this, "OPTIONS_CHANGE_APPEARANCE", "Change Appearance");
    // System information
    public final Translations.Entry SYSTEM_INFORMATION_STATUS_BAR_TOOLTIP =
        new Translations.Entry(this, "SYSTEM_INFORMATION_STATUS_BAR_TOOLTIP", "Heap memory \u2013 click for system information");
    /**
     * System information dialog: title, then one tab title each for overview, memory, performance
     * and system.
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
    /**
     * Overview heap gauge: label, the three figure captions, and the tooltip lines shown on hover.
     */
    public final Translations.Entry SYSTEM_INFORMATION_OVERVIEW_HEAP_LABEL =
        new Translations.Entry(this, "SYSTEM_INFORMATION_OVERVIEW_HEAP_LABEL", "Heap Memory");
    public final Translations.Entry SYSTEM_INFORMATION_OVERVIEW_HEAP_USED =
        new Translations.Entry(this, "SYSTEM_INFORMATION_OVERVIEW_HEAP_USED", "used");
    public final Translations.Entry SYSTEM_INFORMATION_OVERVIEW_HEAP_ALLOCATED =
        new Translations.Entry(this, "SYSTEM_INFORMATION_OVERVIEW_HEAP_ALLOCATED", "allocated");
    public final Translations.Entry SYSTEM_INFORMATION_OVERVIEW_HEAP_MAX =
        new Translations.Entry(this, "SYSTEM_INFORMATION_OVERVIEW_HEAP_MAX", "max");
    public final Translations.Entry SYSTEM_INFORMATION_OVERVIEW_HEAP_TOOLTIP_HEADING =
        new Translations.Entry(this, "SYSTEM_INFORMATION_OVERVIEW_HEAP_TOOLTIP_HEADING", "Heap Memory");
    public final Translations.Entry SYSTEM_INFORMATION_OVERVIEW_HEAP_TOOLTIP_FREE =
        new Translations.Entry(this, "SYSTEM_INFORMATION_OVERVIEW_HEAP_TOOLTIP_FREE", "Free");
    public final Translations.Entry SYSTEM_INFORMATION_OVERVIEW_HEAP_TOOLTIP_NON_HEAP_USED =
        new Translations.Entry(this, "SYSTEM_INFORMATION_OVERVIEW_HEAP_TOOLTIP_NON_HEAP_USED", "Non-Heap Used");
    public final Translations.Entry SYSTEM_INFORMATION_OVERVIEW_HEAP_TOOLTIP_NON_HEAP_MAX =
        new Translations.Entry(this, "SYSTEM_INFORMATION_OVERVIEW_HEAP_TOOLTIP_NON_HEAP_MAX", "Non-Heap Max");
    /**
     * Written in place of a number when non-heap memory has no maximum.
     */
    public final Translations.Entry SYSTEM_INFORMATION_OVERVIEW_HEAP_TOOLTIP_NON_HEAP_UNLIMITED =
        new Translations.Entry(this, "SYSTEM_INFORMATION_OVERVIEW_HEAP_TOOLTIP_NON_HEAP_UNLIMITED", "unlimited");
    public final Translations.Entry SYSTEM_INFORMATION_OVERVIEW_HEAP_TOOLTIP_PHYSICAL_RAM =
        new Translations.Entry(this, "SYSTEM_INFORMATION_OVERVIEW_HEAP_TOOLTIP_PHYSICAL_RAM", "Physical RAM");
    public final Translations.Entry SYSTEM_INFORMATION_OVERVIEW_HEAP_TOOLTIP_PHYSICAL_FREE =
        new Translations.Entry(this, "SYSTEM_INFORMATION_OVERVIEW_HEAP_TOOLTIP_PHYSICAL_FREE", "free");
    /**
     * Overview CPU gauge and its tooltip; the threads line shows live and peak counts in one line.
     */
    public final Translations.Entry SYSTEM_INFORMATION_OVERVIEW_CPU_LABEL =
        new Translations.Entry(this, "SYSTEM_INFORMATION_OVERVIEW_CPU_LABEL", "CPU Load (process)");
    public final Translations.Entry SYSTEM_INFORMATION_OVERVIEW_CPU_TOOLTIP_HEADING =
        new Translations.Entry(this, "SYSTEM_INFORMATION_OVERVIEW_CPU_TOOLTIP_HEADING", "CPU");
    public final Translations.Entry SYSTEM_INFORMATION_OVERVIEW_CPU_TOOLTIP_SYSTEM_LOAD =
        new Translations.Entry(this, "SYSTEM_INFORMATION_OVERVIEW_CPU_TOOLTIP_SYSTEM_LOAD", "System CPU load");
    public final Translations.Entry SYSTEM_INFORMATION_OVERVIEW_CPU_TOOLTIP_LOAD_AVG =
        new Translations.Entry(this, "SYSTEM_INFORMATION_OVERVIEW_CPU_TOOLTIP_LOAD_AVG", "System load avg");
    public final Translations.Entry SYSTEM_INFORMATION_OVERVIEW_CPU_TOOLTIP_THREADS =
        new Translations.Entry(this, "SYSTEM_INFORMATION_OVERVIEW_CPU_TOOLTIP_THREADS", "Threads (live / peak)");
    /**
     * Overview processor gauge; its tooltip breaks threads into live, peak, daemon and total
     * started.
     */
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
    /**
     * Overview operating-system label and tooltip heading; the tooltip lines follow as Message
     * entries.
     */
    public final Translations.Entry SYSTEM_INFORMATION_OVERVIEW_OS_LABEL =
        new Translations.Entry(this, "SYSTEM_INFORMATION_OVERVIEW_OS_LABEL", "OS");
    public final Translations.Entry SYSTEM_INFORMATION_OVERVIEW_OS_TOOLTIP_HEADING =
        new Translations.Entry(this, "SYSTEM_INFORMATION_OVERVIEW_OS_TOOLTIP_HEADING", "Operating System");

    /**
     * From here the entries use the Message type, built with the same owner, key and default
     * arguments.
     */
    public final Message SYSTEM_INFORMATION_OVERVIEW_OS_TOOLTIP_VERSION = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_OS_TOOLTIP_VERSION", "Version");
    public final Message SYSTEM_INFORMATION_OVERVIEW_OS_TOOLTIP_ARCHITECTURE = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_OS_TOOLTIP_ARCHITECTURE", "Architecture");
    public final Message SYSTEM_INFORMATION_OVERVIEW_OS_TOOLTIP_DATA_MODEL = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_OS_TOOLTIP_DATA_MODEL", "Data model");
    public final Message SYSTEM_INFORMATION_OVERVIEW_OS_TOOLTIP_USER = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_OS_TOOLTIP_USER", "User");
    /**
     * Overview architecture gauge; some captions repeat words from the OS tooltip under their own
     * keys.
     */
    public final Message SYSTEM_INFORMATION_OVERVIEW_ARCHITECTURE_LABEL = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_ARCHITECTURE_LABEL", "Architecture");
    public final Message SYSTEM_INFORMATION_OVERVIEW_ARCHITECTURE_TOOLTIP_HEADING = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_ARCHITECTURE_TOOLTIP_HEADING", "Architecture");
    public final Message SYSTEM_INFORMATION_OVERVIEW_ARCHITECTURE_TOOLTIP_DATA_MODEL = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_ARCHITECTURE_TOOLTIP_DATA_MODEL", "Data model");
    public final Message SYSTEM_INFORMATION_OVERVIEW_ARCHITECTURE_TOOLTIP_FILE_ENCODING = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_ARCHITECTURE_TOOLTIP_FILE_ENCODING", "File encoding");
    public final Message SYSTEM_INFORMATION_OVERVIEW_ARCHITECTURE_TOOLTIP_USER_DIR = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_ARCHITECTURE_TOOLTIP_USER_DIR", "User dir");
    /**
     * Starts with a hyphen so it reads as a suffix written straight after a number of bits.
     */
    public final Message SYSTEM_INFORMATION_OVERVIEW_ARCHITECTURE_TOOLTIP_BIT_SUFFIX = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_ARCHITECTURE_TOOLTIP_BIT_SUFFIX", "-bit");
    /**
     * Overview Java gauge and its tooltip lines for JVM name, vendor, versions and home directory.
     */
    public final Message SYSTEM_INFORMATION_OVERVIEW_JAVA_LABEL = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_JAVA_LABEL", "Java Version");
    public final Message SYSTEM_INFORMATION_OVERVIEW_JAVA_TOOLTIP_HEADING = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_JAVA_TOOLTIP_HEADING", "Java / JVM");
    public final Message SYSTEM_INFORMATION_OVERVIEW_JAVA_TOOLTIP_JVM = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_JAVA_TOOLTIP_JVM", "JVM");
    public final Message SYSTEM_INFORMATION_OVERVIEW_JAVA_TOOLTIP_VENDOR = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_JAVA_TOOLTIP_VENDOR", "Vendor");
    public final Message SYSTEM_INFORMATION_OVERVIEW_JAVA_TOOLTIP_JVM_VERSION = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_JAVA_TOOLTIP_JVM_VERSION", "JVM version");
    public final Message SYSTEM_INFORMATION_OVERVIEW_JAVA_TOOLTIP_SPEC_VERSION = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_JAVA_TOOLTIP_SPEC_VERSION", "Spec version");
    public final Message SYSTEM_INFORMATION_OVERVIEW_JAVA_TOOLTIP_JAVA_HOME = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_JAVA_TOOLTIP_JAVA_HOME", "Java home");
    /**
     * Overview uptime gauge; its tooltip shows start time, classpath size and loaded and unloaded
     * class counts.
     */
    public final Message SYSTEM_INFORMATION_OVERVIEW_UPTIME_LABEL = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_UPTIME_LABEL", "Uptime");
    public final Message SYSTEM_INFORMATION_OVERVIEW_UPTIME_TOOLTIP_HEADING = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_UPTIME_TOOLTIP_HEADING", "Runtime");
    public final Message SYSTEM_INFORMATION_OVERVIEW_UPTIME_TOOLTIP_STARTED = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_UPTIME_TOOLTIP_STARTED", "Started");
    public final Message SYSTEM_INFORMATION_OVERVIEW_UPTIME_TOOLTIP_CLASSPATH = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_UPTIME_TOOLTIP_CLASSPATH", "Classpath entries");
    public final Message SYSTEM_INFORMATION_OVERVIEW_UPTIME_TOOLTIP_LOADED = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_UPTIME_TOOLTIP_LOADED", "Classes loaded");
    public final Message SYSTEM_INFORMATION_OVERVIEW_UPTIME_TOOLTIP_UNLOADED = new Message(this, "SYSTEM_INFORMATION_OVERVIEW_UPTIME_TOOLTIP_UNLOADED", "Classes unloaded");

    /**
     * Memory tab rows; the words repeat overview captions but capitalised and as separate keys.
     */
    public final Message SYSTEM_INFORMATION_MEMORY_HEAP_USED = new Message(this, "SYSTEM_INFORMATION_MEMORY_HEAP_USED", "Heap Used");
    public final Message SYSTEM_INFORMATION_MEMORY_HEAP_ALLOCATED = new Message(this, "SYSTEM_INFORMATION_MEMORY_HEAP_ALLOCATED", "Heap Allocated");
    public final Message SYSTEM_INFORMATION_MEMORY_HEAP_MAX = new Message(this, "SYSTEM_INFORMATION_MEMORY_HEAP_MAX", "Heap Max");
    public final Message SYSTEM_INFORMATION_MEMORY_HEAP_FREE = new Message(this, "SYSTEM_INFORMATION_MEMORY_HEAP_FREE", "Heap Free");
    public final Message SYSTEM_INFORMATION_MEMORY_HEAP_USAGE = new Message(this, "SYSTEM_INFORMATION_MEMORY_HEAP_USAGE", "Heap Usage");
    public final Message SYSTEM_INFORMATION_MEMORY_NON_HEAP_USED = new Message(this, "SYSTEM_INFORMATION_MEMORY_NON_HEAP_USED", "Non-Heap Used");
    public final Message SYSTEM_INFORMATION_MEMORY_NON_HEAP_MAX = new Message(this, "SYSTEM_INFORMATION_MEMORY_NON_HEAP_MAX", "Non-Heap Max");
    /**
     * Written in place of a maximum when the memory pool has no limit, matching the overview's
     * unlimited entry.
     */
    public final Message SYSTEM_INFORMATION_MEMORY_UNLIMITED = new Message(this, "SYSTEM_INFORMATION_MEMORY_UNLIMITED", "unlimited");
    /**
     * Heading over the list of garbage collectors on the memory tab.
     */
    public final Message SYSTEM_INFORMATION_MEMORY_GARBAGE_COLLECTION_SECTION_LABEL = new Message(this, "SYSTEM_INFORMATION_MEMORY_GARBAGE_COLLECTION_SECTION_LABEL", "Garbage Collectors");

    /**
     * Performance tab rows for processors, load and thread counts.
     */
    public final Message SYSTEM_INFORMATION_CPU_PROCESSORS = new Message(this, "SYSTEM_INFORMATION_CPU_PROCESSORS", "Available Processors");
    public final Message SYSTEM_INFORMATION_CPU_LOAD_AVG = new Message(this, "SYSTEM_INFORMATION_CPU_LOAD_AVG", "System Load Average");
    public final Message SYSTEM_INFORMATION_CPU_LOAD_PROCESS = new Message(this, "SYSTEM_INFORMATION_CPU_LOAD_PROCESS", "CPU Load (Process)");
    public final Message SYSTEM_INFORMATION_CPU_LOAD_SYSTEM = new Message(this, "SYSTEM_INFORMATION_CPU_LOAD_SYSTEM", "CPU Load (System)");
    public final Message SYSTEM_INFORMATION_CPU_THREADS_LIVE = new Message(this, "SYSTEM_INFORMATION_CPU_THREADS_LIVE", "Live Threads");
    public final Message SYSTEM_INFORMATION_CPU_THREADS_PEAK = new Message(this, "SYSTEM_INFORMATION_CPU_THREADS_PEAK", "Peak Threads");
    public final Message SYSTEM_INFORMATION_CPU_THREADS_DAEMON = new Message(this, "SYSTEM_INFORMATION_CPU_THREADS_DAEMON", "Daemon Threads");
    public final Message SYSTEM_INFORMATION_CPU_THREADS_TOTAL = new Message(this, "SYSTEM_INFORMATION_CPU_THREADS_TOTAL", "Total Started");

    /**
     * System tab rows, grouped under the JVM, operating system and environment section headings
     * listed further down.
     */
    public final Message SYSTEM_INFORMATION_SYSTEM_JVM_NAME = new Message(this, "SYSTEM_INFORMATION_SYSTEM_JVM_NAME", "JVM Name");
    public final Message SYSTEM_INFORMATION_SYSTEM_JVM_VERSION = new Message(this, "SYSTEM_INFORMATION_SYSTEM_JVM_VERSION", "JVM Version");
    public final Message SYSTEM_INFORMATION_SYSTEM_JVM_VENDOR = new Message(this, "SYSTEM_INFORMATION_SYSTEM_JVM_VENDOR", "JVM Vendor");
    public final Message SYSTEM_INFORMATION_SYSTEM_JAVA_VERSION = new Message(this, "SYSTEM_INFORMATION_SYSTEM_JAVA_VERSION", "Java Version");
    public final Message SYSTEM_INFORMATION_SYSTEM_SPEC_VERSION = new Message(this, "SYSTEM_INFORMATION_SYSTEM_SPEC_VERSION", "Spec Version");
    public final Message SYSTEM_INFORMATION_SYSTEM_START_TIME = new Message(this, "SYSTEM_INFORMATION_SYSTEM_START_TIME", "Start Time");
    public final Message SYSTEM_INFORMATION_SYSTEM_UPTIME = new Message(this, "SYSTEM_INFORMATION_SYSTEM_UPTIME", "Uptime");
    public final Message SYSTEM_INFORMATION_SYSTEM_CLASSPATH_ENTRIES = new Message(this, "SYSTEM_INFORMATION_SYSTEM_CLASSPATH_ENTRIES", "Classpath Entries");
    public final Message SYSTEM_INFORMATION_SYSTEM_OS_NAME = new Message(this, "SYSTEM_INFORMATION_SYSTEM_OS_NAME", "OS Name");
    public final Message SYSTEM_INFORMATION_SYSTEM_OS_VERSION = new Message(this, "SYSTEM_INFORMATION_SYSTEM_OS_VERSION", "OS Version");
    public final Message SYSTEM_INFORMATION_SYSTEM_ARCHITECTURE = new Message(this, "SYSTEM_INFORMATION_SYSTEM_ARCHITECTURE", "Architecture");
    public final Message SYSTEM_INFORMATION_SYSTEM_DATA_MODEL = new Message(this, "SYSTEM_INFORMATION_SYSTEM_DATA_MODEL", "Data Model");
    /**
     * Suffix written after the data model number, as the overview's bit suffix is.
     */
    public final Message SYSTEM_INFORMATION_SYSTEM_DATA_MODEL_BIT = new Message(this, "SYSTEM_INFORMATION_SYSTEM_DATA_MODEL_BIT", "-bit");
    public final Message SYSTEM_INFORMATION_SYSTEM_CLASSES_LOADED = new Message(this, "SYSTEM_INFORMATION_SYSTEM_CLASSES_LOADED", "Loaded Classes");
    public final Message SYSTEM_INFORMATION_SYSTEM_CLASSES_TOTAL = new Message(this, "SYSTEM_INFORMATION_SYSTEM_CLASSES_TOTAL", "Total Loaded");
    public final Message SYSTEM_INFORMATION_SYSTEM_CLASSES_UNLOADED = new Message(this, "SYSTEM_INFORMATION_SYSTEM_CLASSES_UNLOADED", "Unloaded Classes");
    public final Message SYSTEM_INFORMATION_SYSTEM_USER_NAME = new Message(this, "SYSTEM_INFORMATION_SYSTEM_USER_NAME", "User Name");
    public final Message SYSTEM_INFORMATION_SYSTEM_USER_DIRECTORY = new Message(this, "SYSTEM_INFORMATION_SYSTEM_USER_DIRECTORY", "User Directory");
    public final Message SYSTEM_INFORMATION_SYSTEM_JAVA_HOME = new Message(this, "SYSTEM_INFORMATION_SYSTEM_JAVA_HOME", "Java Home");
    public final Message SYSTEM_INFORMATION_SYSTEM_FILE_ENCODING = new Message(this, "SYSTEM_INFORMATION_SYSTEM_FILE_ENCODING", "File Encoding");
    /**
     * The key names physical system information but the English reads "Physical Memory"; the key
     * is what a language file has to match.
     */
    public final Message SYSTEM_INFORMATION_SYSTEM_PHYSICAL_SYSTEM_INFORMATION = new Message(this, "SYSTEM_INFORMATION_SYSTEM_PHYSICAL_SYSTEM_INFORMATION", "Physical Memory");
    public final Message SYSTEM_INFORMATION_SYSTEM_PHYSICAL_FREE = new Message(this, "SYSTEM_INFORMATION_SYSTEM_PHYSICAL_FREE", "Physical Memory Free");
    public final Message SYSTEM_INFORMATION_SYSTEM_VIRTUAL_COMMITTED = new Message(this, "SYSTEM_INFORMATION_SYSTEM_VIRTUAL_COMMITTED", "Committed Virtual Memory");

    /**
     * Section headings placed over groups of rows in the memory, CPU and system tabs.
     */
    public final Message SYSTEM_INFORMATION_MEMORY_HEAP_SECTION_LABEL = new Message(this, "SYSTEM_INFORMATION_MEMORY_HEAP_SECTION_LABEL", "Heap");
    public final Message SYSTEM_INFORMATION_CPU_SECTION_LABEL = new Message(this, "SYSTEM_INFORMATION_CPU_SECTION_LABEL", "CPU");
    public final Message SYSTEM_INFORMATION_MEMORY_PHYSICAL_SECTION_LABEL = new Message(this, "SYSTEM_INFORMATION_MEMORY_PHYSICAL_SECTION_LABEL", "Physical Memory");
    public final Message SYSTEM_INFORMATION_CPU_SECTION_THREADS_LABEL = new Message(this, "SYSTEM_INFORMATION_CPU_SECTION_THREADS_LABEL", "Threads");
    public final Message SYSTEM_INFORMATION_SYSTEM_SECTION_JAVA_VIRTUAL_MACHINE = new Message(this, "SYSTEM_INFORMATION_SYSTEM_SECTION_JAVA_VIRTUAL_MACHINE", "Java Virtual Machine");
    public final Message SYSTEM_INFORMATION_SYSTEM_SECTION_OPERATING_SYSTEM = new Message(this, "SYSTEM_INFORMATION_SYSTEM_SECTION_OPERATING_SYSTEM", "OS");
    public final Message SYSTEM_INFORMATION_SYSTEM_SECTION_ENVIRONMENT = new Message(this, "SYSTEM_INFORMATION_SYSTEM_SECTION_ENVIRONMENT", "Environment");

    /**
     * Inbox window title and toolbar texts.
     */
    public final Message INBOX_TITLE = new Message(this, "INBOX_TITLE", "Inbox");
    public final Message INBOX_REFRESH = new Message(this, "INBOX_REFRESH", "Refresh");
    public final Message INBOX_NEW_GROUP_CHAT = new Message(this, "INBOX_NEW_GROUP_CHAT", "Group chat");
    public final Message INBOX_NEW_GROUP_CHAT_TOOLTIP = new Message(this, "INBOX_NEW_GROUP_CHAT_TOOLTIP", "Start a new group conversation with friends you choose.");
    public final Message INBOX_FRIENDS_AND_INVITES = new Message(this, "INBOX_FRIENDS_AND_INVITES", "Friends");

	/**
	 * From here the imported TextProperty type is used; wording() copies only fields of this type
	 * into the map it builds.
	 */
	public final TextProperty INBOX_FRIENDS_AND_INVITES_TOOLTIP = new TextProperty(this, "INBOX_FRIENDS_AND_INVITES_TOOLTIP", "Friends, received and sent invites, and sending new invites.");
	/**
	 * Shown when the list of users who can receive shared message keys cannot be loaded.
	 */
	public final TextProperty INBOX_FAILED_TO_LOAD_SHARE_ELIGIBILITY = new TextProperty(this, "INBOX_FAILED_TO_LOAD_SHARE_ELIGIBILITY", "Could not determine who can receive shared message keys. Try again.");
	public final TextProperty INBOX_SECTION_FEEDBACK = new TextProperty(this, "INBOX_SECTION_FEEDBACK", "Feedback");
	public final TextProperty INBOX_SECTION_CHATS = new TextProperty(this, "INBOX_SECTION_CHATS", "Chats");
	public final TextProperty INBOX_SEND = new TextProperty(this, "INBOX_SEND", "Send");
	/**
	 * Empty-state title and hint shown when a conversation has no messages.
	 */
	public final TextProperty INBOX_NO_MESSAGES_YET_TITLE = new TextProperty(this, "INBOX_NO_MESSAGES_YET_TITLE", "No messages yet");
	public final TextProperty INBOX_NO_MESSAGES_YET_HINT = new TextProperty(this, "INBOX_NO_MESSAGES_YET_HINT", "Start the conversation below");
	public final TextProperty INBOX_CREATE = new TextProperty(this, "INBOX_CREATE", "Create");
	/**
	 * Tab titles for the friends view: friends, received invites and sent invites.
	 */
	public final TextProperty INBOX_FRIENDS_TAB = new TextProperty(this, "INBOX_FRIENDS_TAB", "Friends");
	public final TextProperty INBOX_RECEIVED_INVITES_TAB = new TextProperty(this, "INBOX_RECEIVED_INVITES_TAB", "Received invites");
	public final TextProperty INBOX_SENT_INVITES_TAB = new TextProperty(this, "INBOX_SENT_INVITES_TAB", "Sent invites");
	/**
	 * Empty-state title and hint pairs, one pair for each of the three friends tabs.
	 */
	public final TextProperty INBOX_NO_FRIENDS_TITLE = new TextProperty(this, "INBOX_NO_FRIENDS_TITLE", "No friends yet");
	public final TextProperty INBOX_NO_FRIENDS_HINT = new TextProperty(this, "INBOX_NO_FRIENDS_HINT", "Add a friend by their username or email above.");
	public final TextProperty INBOX_NO_RECEIVED_INVITES_TITLE = new TextProperty(this, "INBOX_NO_RECEIVED_INVITES_TITLE", "No received invites");
	public final TextProperty INBOX_NO_RECEIVED_INVITES_HINT = new TextProperty(this, "INBOX_NO_RECEIVED_INVITES_HINT", "Friend requests sent to you will appear here.");
	public final TextProperty INBOX_NO_SENT_INVITES_TITLE = new TextProperty(this, "INBOX_NO_SENT_INVITES_TITLE", "No sent invites");
	public final TextProperty INBOX_NO_SENT_INVITES_HINT = new TextProperty(this, "INBOX_NO_SENT_INVITES_HINT", "Invites you send appear here until they are accepted or declined.");
	/**
	 * The trailing colon is part of the text, as in the other *_WITH_COLON entries, so a
	 * translation supplies its own punctuation.
	 */
	public final TextProperty INBOX_USERNAME_OR_EMAIL = new TextProperty(this, "INBOX_USERNAME_OR_EMAIL", "Username or email:");
	public final TextProperty INBOX_SEND_FRIEND_INVITE = new TextProperty(this, "INBOX_SEND_FRIEND_INVITE", "Send invite");
	/**
	 * Action texts for invites, friendships and conversations.
	 */
	public final TextProperty INBOX_ACCEPT_INVITE = new TextProperty(this, "INBOX_ACCEPT_INVITE", "Accept invite");
	public final TextProperty INBOX_DECLINE_INVITE = new TextProperty(this, "INBOX_DECLINE_INVITE", "Decline invite");
	public final TextProperty INBOX_CANCEL_INVITE = new TextProperty(this, "INBOX_CANCEL_INVITE", "Cancel invite");
	public final TextProperty INBOX_REMOVE_FRIENDSHIP = new TextProperty(this, "INBOX_REMOVE_FRIENDSHIP", "Remove friendship");
	public final TextProperty INBOX_LEAVE_CONVERSATION = new TextProperty(this, "INBOX_LEAVE_CONVERSATION", "Leave conversation");
	public final TextProperty INBOX_PENDING_INVITE_FROM = new TextProperty(this, "INBOX_PENDING_INVITE_FROM", "Pending Invite From");
	public final TextProperty INBOX_FRIEND_REQUEST = new TextProperty(this, "INBOX_FRIEND_REQUEST", "Friend request");
	/**
	 * Shown in place of a preview or body when a message was not encrypted for this account; the
	 * second text points to sharing history.
	 */
	public final TextProperty INBOX_CHAT_PREVIEW_NO_ACCESS = new TextProperty(this, "INBOX_CHAT_PREVIEW_NO_ACCESS", "No preview (older messages were not encrypted for you)");
	public final TextProperty INBOX_CHAT_MESSAGE_HISTORY_NOT_SHARED = new TextProperty(this, "INBOX_CHAT_MESSAGE_HISTORY_NOT_SHARED", "This message was not encrypted for your account. Ask a participant to share conversation history if you need access.");
	/**
	 * Placeholder and failure texts for loading inbox data and for each inbox action.
	 */
	public final TextProperty INBOX_PLEASE_SELECT_A_CONVERSATION = new TextProperty(this, "INBOX_PLEASE_SELECT_A_CONVERSATION", "Please select a conversation.");
	public final TextProperty INBOX_FAILED_TO_LOAD_INBOX = new TextProperty(this, "INBOX_FAILED_TO_LOAD_INBOX", "Failed to load inbox.");
	public final TextProperty INBOX_FAILED_TO_LOAD_CONVERSATION = new TextProperty(this, "INBOX_FAILED_TO_LOAD_CONVERSATION", "Failed to load conversation.");
	public final TextProperty INBOX_FAILED_TO_SEND_MESSAGE = new TextProperty(this, "INBOX_FAILED_TO_SEND_MESSAGE", "Message could not be sent.");
	public final TextProperty INBOX_FAILED_TO_CREATE_CONVERSATION = new TextProperty(this, "INBOX_FAILED_TO_CREATE_CONVERSATION", "Failed to create conversation.");
	public final TextProperty INBOX_FAILED_TO_SEND_FRIEND_INVITE = new TextProperty(this, "INBOX_FAILED_TO_SEND_FRIEND_INVITE", "Friend invite could not be sent.");
	public final TextProperty INBOX_FAILED_TO_RESPOND_TO_INVITE = new TextProperty(this, "INBOX_FAILED_TO_RESPOND_TO_INVITE", "Unable to respond to invite.");
	public final TextProperty INBOX_FAILED_TO_CANCEL_INVITE = new TextProperty(this, "INBOX_FAILED_TO_CANCEL_INVITE", "Unable to cancel invite.");
	public final TextProperty INBOX_FAILED_TO_REMOVE_FRIENDSHIP = new TextProperty(this, "INBOX_FAILED_TO_REMOVE_FRIENDSHIP", "Unable to remove friendship.");
	public final TextProperty INBOX_FAILED_TO_LEAVE_CONVERSATION = new TextProperty(this, "INBOX_FAILED_TO_LEAVE_CONVERSATION", "Unable to leave conversation.");
	public final TextProperty INBOX_UNABLE_TO_LOAD_THREAD = new TextProperty(this, "INBOX_UNABLE_TO_LOAD_THREAD", "Unable to load this thread.");
	/**
	 * Label written before the inbox filter field.
	 */
	public final TextProperty INBOX_FILTER_WITH_COLON = new TextProperty(this, "INBOX_FILTER_WITH_COLON", "Filter:");
	/**
	 * Confirmation questions asked before a destructive inbox action.
	 */
	public final TextProperty INBOX_CONFIRM_REMOVE_FRIENDSHIP = new TextProperty(this, "INBOX_CONFIRM_REMOVE_FRIENDSHIP", "Remove this friend?");
	public final TextProperty INBOX_CONFIRM_LEAVE_CONVERSATION = new TextProperty(this, "INBOX_CONFIRM_LEAVE_CONVERSATION", "Leave this conversation?");
	public final TextProperty INBOX_CONFIRM_CANCEL_INVITE = new TextProperty(this, "INBOX_CONFIRM_CANCEL_INVITE", "Cancel this friend invite?");
	public final TextProperty INBOX_CONFIRM_DECLINE_INVITE = new TextProperty(this, "INBOX_CONFIRM_DECLINE_INVITE", "Decline this friend invite?");
	/**
	 * General denial texts; INBOX_FRIEND_OPERATION_DENIED is localizeFriendDenied's fallback for
	 * null and unmatched reasons.
	 */
	public final TextProperty INBOX_FRIEND_OPERATION_DENIED = new TextProperty(this, "INBOX_FRIEND_OPERATION_DENIED", "The friend operation was denied.");
	public final TextProperty INBOX_CHAT_MESSAGE_DENIED = new TextProperty(this, "INBOX_CHAT_MESSAGE_DENIED", "The direct message operation was denied.");
	/**
	 * Specific friend-invite denials chosen by localizeFriendDenied, one per FriendInviteError
	 * value it checks.
	 */
	public final TextProperty INBOX_FRIEND_INVITE_RECIPIENT_IS_EMPTY = new TextProperty(this, "INBOX_FRIEND_INVITE_RECIPIENT_IS_EMPTY", "Please enter a username or email.");
	public final TextProperty INBOX_FRIEND_INVITE_USERS_ARE_ALREADY_FRIENDS = new TextProperty(this, "INBOX_FRIEND_INVITE_USERS_ARE_ALREADY_FRIENDS", "You are already friends with this user.");
	public final TextProperty INBOX_FRIEND_INVITE_PENDING_INVITE_ALREADY_EXISTS = new TextProperty(this, "INBOX_FRIEND_INVITE_PENDING_INVITE_ALREADY_EXISTS", "There is already a pending friend invite for this user.");
	public final TextProperty INBOX_FRIEND_INVITE_RECIPIENT_USER_NOT_FOUND = new TextProperty(this, "INBOX_FRIEND_INVITE_RECIPIENT_USER_NOT_FOUND", "No user was found with that username or email.");
	/**
	 * Texts for conversation rules the server may report: creator-only actions, creator removal,
	 * group titles and friendship requirements.
	 */
	public final TextProperty INBOX_CHAT_MESSAGE_ONLY_CREATOR_CAN_PERFORM_OPERATION = new TextProperty(this, "INBOX_CHAT_MESSAGE_ONLY_CREATOR_CAN_PERFORM_OPERATION", "Only the conversation creator can perform this action.");
	public final TextProperty INBOX_CHAT_MESSAGE_CREATOR_CANNOT_BE_REMOVED = new TextProperty(this, "INBOX_CHAT_MESSAGE_CREATOR_CANNOT_BE_REMOVED", "The conversation creator cannot be removed.");
	public final TextProperty INBOX_CONVERSATION_TITLE_WITH_COLON = new TextProperty(this, "INBOX_CONVERSATION_TITLE_WITH_COLON", "Conversation title:");
	public final TextProperty INBOX_CONVERSATION_TITLE_IS_REQUIRED = new TextProperty(this, "INBOX_CONVERSATION_TITLE_IS_REQUIRED", "Conversation title is required for group conversations.");
	public final TextProperty INBOX_CHAT_MESSAGE_CONVERSATION_MUST_INCLUDE_CREATOR = new TextProperty(this, "INBOX_CHAT_MESSAGE_CONVERSATION_MUST_INCLUDE_CREATOR", "The conversation must include you as a participant.");
	public final TextProperty INBOX_CHAT_MESSAGE_CREATOR_IS_NOT_FRIENDS_WITH_EVERY_INVITED_PARTICIPANT = new TextProperty(this, "INBOX_CHAT_MESSAGE_CREATOR_IS_NOT_FRIENDS_WITH_EVERY_INVITED_PARTICIPANT", "You can only create a group conversation with friends.");
	/**
	 * Participant and history-sharing dialog texts; the ellipsis in a button marks that it opens a
	 * dialog.
	 */
	public final TextProperty INBOX_PARTICIPANTS_ELLIPSIS = new TextProperty(this, "INBOX_PARTICIPANTS_ELLIPSIS", "Participants...");
	public final TextProperty INBOX_PARTICIPANTS_TITLE = new TextProperty(this, "INBOX_PARTICIPANTS_TITLE", "Conversation participants");
	public final TextProperty INBOX_SHARE_HISTORY_BUTTON = new TextProperty(this, "INBOX_SHARE_HISTORY_BUTTON", "Share history...");
	public final TextProperty INBOX_SHARE_HISTORY_TITLE = new TextProperty(this, "INBOX_SHARE_HISTORY_TITLE", "Share conversation history");
	public final TextProperty INBOX_SHARE_HISTORY_SELECT_PARTICIPANT_WITH_COLON = new TextProperty(this, "INBOX_SHARE_HISTORY_SELECT_PARTICIPANT_WITH_COLON", "Share previous messages with:");
	public final TextProperty INBOX_SHARE_HISTORY_WHEN_ADDING_PARTICIPANT = new TextProperty(this, "INBOX_SHARE_HISTORY_WHEN_ADDING_PARTICIPANT", "Share existing message history with this participant");
	public final TextProperty INBOX_SHARE_HISTORY_NOTHING_TO_SHARE = new TextProperty(this, "INBOX_SHARE_HISTORY_NOTHING_TO_SHARE", "You have no messages in this conversation that you can re-encrypt for this participant.");
	/**
	 * The {0} stands for the number of messages whose access was shared.
	 */
	public final TextProperty INBOX_SHARE_HISTORY_SUCCESS = new TextProperty(this, "INBOX_SHARE_HISTORY_SUCCESS", "Shared access to {0} messages.");
	/**
	 * Participant management texts: choosing a friend, adding and removing, and the matching
	 * failures and rule denials.
	 */
	public final TextProperty INBOX_SELECT_FRIEND_WITH_COLON = new TextProperty(this, "INBOX_SELECT_FRIEND_WITH_COLON", "Select friend:");
	public final TextProperty INBOX_ADD_PARTICIPANT = new TextProperty(this, "INBOX_ADD_PARTICIPANT", "Add participant");
	public final TextProperty INBOX_REMOVE_PARTICIPANT = new TextProperty(this, "INBOX_REMOVE_PARTICIPANT", "Remove participant");
	public final TextProperty INBOX_CONFIRM_REMOVE_PARTICIPANT = new TextProperty(this, "INBOX_CONFIRM_REMOVE_PARTICIPANT", "Remove the selected participant from this conversation?");
	public final TextProperty INBOX_CANNOT_REMOVE_YOURSELF = new TextProperty(this, "INBOX_CANNOT_REMOVE_YOURSELF", "You cannot remove yourself from a conversation.");
	public final TextProperty INBOX_FAILED_TO_LOAD_PARTICIPANTS = new TextProperty(this, "INBOX_FAILED_TO_LOAD_PARTICIPANTS", "Unable to load participants.");
	public final TextProperty INBOX_FAILED_TO_ADD_PARTICIPANT = new TextProperty(this, "INBOX_FAILED_TO_ADD_PARTICIPANT", "Unable to add participant.");
	public final TextProperty INBOX_FAILED_TO_REMOVE_PARTICIPANT = new TextProperty(this, "INBOX_FAILED_TO_REMOVE_PARTICIPANT", "Unable to remove participant.");
	public final TextProperty INBOX_CHAT_MESSAGE_CREATOR_IS_NOT_FRIENDS_WITH_NEW_PARTICIPANT = new TextProperty(this, "INBOX_CHAT_MESSAGE_CREATOR_IS_NOT_FRIENDS_WITH_NEW_PARTICIPANT", "You can only add friends to the conversation.");
	public final TextProperty INBOX_CHAT_MESSAGE_REQUESTING_USER_EQUALS_NEW_PARTICIPANT = new TextProperty(this, "INBOX_CHAT_MESSAGE_REQUESTING_USER_EQUALS_NEW_PARTICIPANT", "You cannot add yourself as a new participant.");
	public final TextProperty INBOX_FRIEND_IS_ALREADY_A_PARTICIPANT = new TextProperty(this, "INBOX_FRIEND_IS_ALREADY_A_PARTICIPANT", "That friend is already a participant in this conversation.");
	/**
	 * Label for archived feedback threads.
	 */
	public final TextProperty INBOX_FEEDBACK_ARCHIVED = new TextProperty(this, "INBOX_FEEDBACK_ARCHIVED", "Archived");
	/**
	 * Attachment texts: section heading, open and save actions, and their failures.
	 */
	public final TextProperty INBOX_ATTACHMENTS = new TextProperty(this, "INBOX_ATTACHMENTS", "Attachments");
	public final TextProperty INBOX_OPEN_ELLIPSIS = new TextProperty(this, "INBOX_OPEN_ELLIPSIS", "Open...");
	public final TextProperty INBOX_SAVE_ELLIPSIS = new TextProperty(this, "INBOX_SAVE_ELLIPSIS", "Save...");
	public final TextProperty INBOX_ATTACHMENT_NOT_AN_IMAGE = new TextProperty(this, "INBOX_ATTACHMENT_NOT_AN_IMAGE", "This attachment is not an image.");
	public final TextProperty INBOX_UNABLE_TO_OPEN_ATTACHMENT = new TextProperty(this, "INBOX_UNABLE_TO_OPEN_ATTACHMENT", "Unable to open this attachment.");
	public final TextProperty INBOX_UNABLE_TO_SAVE_ATTACHMENT = new TextProperty(this, "INBOX_UNABLE_TO_SAVE_ATTACHMENT", "Unable to save this attachment.");
	/**
	 * Marker for unread messages, and the text shown when a message cannot be decoded.
	 */
	public final TextProperty INBOX_UNREAD_MESSAGES = new TextProperty(this, "INBOX_UNREAD_MESSAGES", "Unread messages");
	public final TextProperty INBOX_MESSAGE_UNABLE_TO_DECODE = new TextProperty(this, "INBOX_MESSAGE_UNABLE_TO_DECODE", "Unable to decode this message.");

// Display-text entries for inbox chat, timestamps, feedback avatars and country names.
    public final PropertyEntries.TextProperty INBOX_CHAT_KEY_MISMATCH_TITLE =
            new PropertyEntries.TextProperty(this, "INBOX_CHAT_KEY_MISMATCH_TITLE",
                    "Chat messages cannot be read on this device");

    /**
     * Hint shown with the key-mismatch title; the entries here use PropertyEntries.TextProperty, a
     * different name from the imported TextProperty.
     */
    public final PropertyEntries.TextProperty INBOX_CHAT_KEY_MISMATCH_HINT =
            new PropertyEntries.TextProperty(this, "INBOX_CHAT_KEY_MISMATCH_HINT",
                    "The chat key stored here does not belong to this account, so nothing in this conversation can be opened. Sign in again to restore chat on this device.");

    // ---- Inbox / chat conversation participant status ----
    public final PropertyEntries.TextProperty INBOX_PARTICIPANT_INACTIVE =
            new PropertyEntries.TextProperty(this, "INBOX_PARTICIPANT_INACTIVE", "Inactive");

    // ---- Inbox / feedback avatar labels ----
    public final PropertyEntries.TextProperty INBOX_FEEDBACK_AVATAR_UNKNOWN =
            new PropertyEntries.TextProperty(this, "INBOX_FEEDBACK_AVATAR_UNKNOWN", "UN");
    /**
     * Two-letter avatar texts chosen by localizeFeedbackTypeAbbreviation;
     * INBOX_FEEDBACK_AVATAR_UNKNOWN above is its result for null, FeedbackType.UNKNOWN and any
     * unmatched type.
     */
    public final PropertyEntries.TextProperty INBOX_FEEDBACK_AVATAR_BUG_REPORT =
            new PropertyEntries.TextProperty(this, "INBOX_FEEDBACK_AVATAR_BUG_REPORT", "BR");
    public final PropertyEntries.TextProperty INBOX_FEEDBACK_AVATAR_FEATURE_REQUEST =
            new PropertyEntries.TextProperty(this, "INBOX_FEEDBACK_AVATAR_FEATURE_REQUEST", "FR");
    public final PropertyEntries.TextProperty INBOX_FEEDBACK_AVATAR_GENERAL_FEEDBACK =
            new PropertyEntries.TextProperty(this, "INBOX_FEEDBACK_AVATAR_GENERAL_FEEDBACK", "GF");

    // ---- Inbox / timestamps ----
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_DAY_MON =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_DAY_MON", "Mon");
    /**
     * Short day names returned by localizedDayOfWeek for the weekday branch of
     * formatRelativeTimestamp; INBOX_TIMESTAMP_DAY_SUN is its final fallback.
     */
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_DAY_TUE =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_DAY_TUE", "Tue");
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_DAY_WED =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_DAY_WED", "Wed");
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_DAY_THU =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_DAY_THU", "Thu");
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_DAY_FRI =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_DAY_FRI", "Fri");
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_DAY_SAT =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_DAY_SAT", "Sat");
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_DAY_SUN =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_DAY_SUN", "Sun");

    /**
     * Short month names returned by localizedMonthAbbreviation for dates a week or more old;
     * INBOX_TIMESTAMP_MONTH_DEC is its final fallback.
     */
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_MONTH_JAN =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_MONTH_JAN", "Jan");
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_MONTH_FEB =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_MONTH_FEB", "Feb");
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_MONTH_MAR =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_MONTH_MAR", "Mar");
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_MONTH_APR =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_MONTH_APR", "Apr");
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_MONTH_MAY =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_MONTH_MAY", "May");
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_MONTH_JUN =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_MONTH_JUN", "Jun");
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_MONTH_JUL =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_MONTH_JUL", "Jul");
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_MONTH_AUG =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_MONTH_AUG", "Aug");
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_MONTH_SEP =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_MONTH_SEP", "Sep");
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_MONTH_OCT =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_MONTH_OCT", "Oct");
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_MONTH_NOV =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_MONTH_NOV", "Nov");
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_MONTH_DEC =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_MONTH_DEC", "Dec");

    /**
     * formatRelativeTimestamp's text for anything under 60 seconds old, including instants in the
     * future.
     */
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_JUST_NOW =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_JUST_NOW", "Just now");
    /**
     * Written after the minute count and one space, so the count always comes first; a language
     * that puts the number elsewhere cannot reorder it through this entry.
     */
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_MINUTES_AGO_SUFFIX =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_MINUTES_AGO_SUFFIX", "minutes ago");
    /**
     * formatRelativeTimestamp's text for instants that fall on the previous local calendar day and
     * are more than an hour old.
     */
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_YESTERDAY =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_YESTERDAY", "Yesterday");

    /**
     * Heading label for a country field; it is not one of the names getCountries returns or the
     * maps below hold.
     */
    public final PropertyEntries.TextProperty COUNTRY =
            new PropertyEntries.TextProperty(this, "COUNTRY", "Country");
    /**
     * Country name entries whose key suffix is the three-letter code used by
     * countryCodeTranslatedMaps and countryCodeToTranslatedMap; getCountries lists their text in
     * its own fixed order.
     */
    public final PropertyEntries.TextProperty COUNTRY_AFG =
            new PropertyEntries.TextProperty(this, "COUNTRY_AFG", "Afghanistan");
    public final PropertyEntries.TextProperty COUNTRY_ALB =
            new PropertyEntries.TextProperty(this, "COUNTRY_ALB", "Albania");
    public final PropertyEntries.TextProperty COUNTRY_ALG =
            new PropertyEntries.TextProperty(this, "COUNTRY_ALG", "Algeria");
    public final PropertyEntries.TextProperty COUNTRY_AND =
            new PropertyEntries.TextProperty(this, "COUNTRY_AND", "Andorra");
    public final PropertyEntries.TextProperty COUNTRY_ANG =
            new PropertyEntries.TextProperty(this, "COUNTRY_ANG", "Angola");
    public final PropertyEntries.TextProperty COUNTRY_ANT =
            new PropertyEntries.TextProperty(this, "COUNTRY_ANT", "Antigua and Barbuda");
    public final PropertyEntries.TextProperty COUNTRY_ARG =
            new PropertyEntries.TextProperty(this, "COUNTRY_ARG", "Argentina");
    public final PropertyEntries.TextProperty COUNTRY_ARM =
            new PropertyEntries.TextProperty(this, "COUNTRY_ARM", "Armenia");
    public final PropertyEntries.TextProperty COUNTRY_ARU =
            new PropertyEntries.TextProperty(this, "COUNTRY_ARU", "Aruba");
    public final PropertyEntries.TextProperty COUNTRY_ASE =
            new PropertyEntries.TextProperty(this, "COUNTRY_ASE", "ASEAN");
    public final PropertyEntries.TextProperty COUNTRY_AUS =
            new PropertyEntries.TextProperty(this, "COUNTRY_AUS", "Australia");
    public final PropertyEntries.TextProperty COUNTRY_AUT =
            new PropertyEntries.TextProperty(this, "COUNTRY_AUT", "Austria");
    public final PropertyEntries.TextProperty COUNTRY_AZE =
            new PropertyEntries.TextProperty(this, "COUNTRY_AZE", "Azerbaijan");
    public final PropertyEntries.TextProperty COUNTRY_BAH =
            new PropertyEntries.TextProperty(this, "COUNTRY_BAH", "The Bahamas");
    public final PropertyEntries.TextProperty COUNTRY_BRN =
            new PropertyEntries.TextProperty(this, "COUNTRY_BRN", "Bahrain");
    public final PropertyEntries.TextProperty COUNTRY_BAN =
            new PropertyEntries.TextProperty(this, "COUNTRY_BAN", "Bangladesh");
    public final PropertyEntries.TextProperty COUNTRY_BAR =
            new PropertyEntries.TextProperty(this, "COUNTRY_BAR", "Barbados");
    public final PropertyEntries.TextProperty COUNTRY_BDI =
            new PropertyEntries.TextProperty(this, "COUNTRY_BDI", "Burundi");
    public final PropertyEntries.TextProperty COUNTRY_BLR =
            new PropertyEntries.TextProperty(this, "COUNTRY_BLR", "Belarus");
    public final PropertyEntries.TextProperty COUNTRY_BEL =
            new PropertyEntries.TextProperty(this, "COUNTRY_BEL", "Belgium");
    public final PropertyEntries.TextProperty COUNTRY_BLZ =
            new PropertyEntries.TextProperty(this, "COUNTRY_BLZ", "Belize");
    public final PropertyEntries.TextProperty COUNTRY_BER =
            new PropertyEntries.TextProperty(this, "COUNTRY_BER", "Bermuda");
    public final PropertyEntries.TextProperty COUNTRY_BHU =
            new PropertyEntries.TextProperty(this, "COUNTRY_BHU", "Bhutan");
    public final PropertyEntries.TextProperty COUNTRY_BOL =
            new PropertyEntries.TextProperty(this, "COUNTRY_BOL", "Bolivia");
    public final PropertyEntries.TextProperty COUNTRY_BIH =
            new PropertyEntries.TextProperty(this, "COUNTRY_BIH", "Bosnia & Herzegovina");
    public final PropertyEntries.TextProperty COUNTRY_BOT =
            new PropertyEntries.TextProperty(this, "COUNTRY_BOT", "Botswana");
    public final PropertyEntries.TextProperty COUNTRY_BRA =
            new PropertyEntries.TextProperty(this, "COUNTRY_BRA", "Brazil");
    public final PropertyEntries.TextProperty COUNTRY_IVB =
            new PropertyEntries.TextProperty(this, "COUNTRY_IVB", "British Virgin Islands");
    public final PropertyEntries.TextProperty COUNTRY_BRU =
            new PropertyEntries.TextProperty(this, "COUNTRY_BRU", "Brunei");
    public final PropertyEntries.TextProperty COUNTRY_BUL =
            new PropertyEntries.TextProperty(this, "COUNTRY_BUL", "Bulgaria");
    public final PropertyEntries.TextProperty COUNTRY_BUR =
            new PropertyEntries.TextProperty(this, "COUNTRY_BUR", "Burkina Faso");
    public final PropertyEntries.TextProperty COUNTRY_CAF =
            new PropertyEntries.TextProperty(this, "COUNTRY_CAF", "Central African Republic");
    public final PropertyEntries.TextProperty COUNTRY_CAM =
            new PropertyEntries.TextProperty(this, "COUNTRY_CAM", "Cambodia");
    public final PropertyEntries.TextProperty COUNTRY_CAN =
            new PropertyEntries.TextProperty(this, "COUNTRY_CAN", "Canada");
    public final PropertyEntries.TextProperty COUNTRY_CGO =
            new PropertyEntries.TextProperty(this, "COUNTRY_CGO", "Congo");
    public final PropertyEntries.TextProperty COUNTRY_CHI =
            new PropertyEntries.TextProperty(this, "COUNTRY_CHI", "Chile");
    public final PropertyEntries.TextProperty COUNTRY_CHN =
            new PropertyEntries.TextProperty(this, "COUNTRY_CHN", "China");
    public final PropertyEntries.TextProperty COUNTRY_CMR =
            new PropertyEntries.TextProperty(this, "COUNTRY_CMR", "Cameroon");
    public final PropertyEntries.TextProperty COUNTRY_COL =
            new PropertyEntries.TextProperty(this, "COUNTRY_COL", "Columbia");
    public final PropertyEntries.TextProperty COUNTRY_COM =
            new PropertyEntries.TextProperty(this, "COUNTRY_COM", "Comoros Islands");
    public final PropertyEntries.TextProperty COUNTRY_CRC =
            new PropertyEntries.TextProperty(this, "COUNTRY_CRC", "Costa Rica");
    public final PropertyEntries.TextProperty COUNTRY_CRO =
            new PropertyEntries.TextProperty(this, "COUNTRY_CRO", "Croatia");
    public final PropertyEntries.TextProperty COUNTRY_CUB =
            new PropertyEntries.TextProperty(this, "COUNTRY_CUB", "Cuba");
    public final PropertyEntries.TextProperty COUNTRY_CIV =
            new PropertyEntries.TextProperty(this, "COUNTRY_CIV", "Ivory Coast");
    public final PropertyEntries.TextProperty COUNTRY_CYP =
            new PropertyEntries.TextProperty(this, "COUNTRY_CYP", "Cyprus");
    public final PropertyEntries.TextProperty COUNTRY_CZE =
            new PropertyEntries.TextProperty(this, "COUNTRY_CZE", "Czech Republic");
    public final PropertyEntries.TextProperty COUNTRY_CSR =
            new PropertyEntries.TextProperty(this, "COUNTRY_CSR", "Czechoslovakia");
    public final PropertyEntries.TextProperty COUNTRY_DEN =
            new PropertyEntries.TextProperty(this, "COUNTRY_DEN", "Denmark");
    public final PropertyEntries.TextProperty COUNTRY_DOM =
            new PropertyEntries.TextProperty(this, "COUNTRY_DOM", "Dominican Republic");
    public final PropertyEntries.TextProperty COUNTRY_GDR =
            new PropertyEntries.TextProperty(this, "COUNTRY_GDR", "East Germany");
    public final PropertyEntries.TextProperty COUNTRY_ECU =
            new PropertyEntries.TextProperty(this, "COUNTRY_ECU", "Ecuador");
    public final PropertyEntries.TextProperty COUNTRY_EGY =
            new PropertyEntries.TextProperty(this, "COUNTRY_EGY", "Egypt");
    public final PropertyEntries.TextProperty COUNTRY_ESA =
            new PropertyEntries.TextProperty(this, "COUNTRY_ESA", "El Salvador");
    public final PropertyEntries.TextProperty COUNTRY_ENG =
            new PropertyEntries.TextProperty(this, "COUNTRY_ENG", "England");
    public final PropertyEntries.TextProperty COUNTRY_EST =
            new PropertyEntries.TextProperty(this, "COUNTRY_EST", "Estonia");
    public final PropertyEntries.TextProperty COUNTRY_ETH =
            new PropertyEntries.TextProperty(this, "COUNTRY_ETH", "Ethiopia");
    public final PropertyEntries.TextProperty COUNTRY_FAI =
            new PropertyEntries.TextProperty(this, "COUNTRY_FAI", "Faroe Islands");
    public final PropertyEntries.TextProperty COUNTRY_FIJ =
            new PropertyEntries.TextProperty(this, "COUNTRY_FIJ", "Fiji");
    public final PropertyEntries.TextProperty COUNTRY_FID =
            new PropertyEntries.TextProperty(this, "COUNTRY_FID", "FIDE");
    public final PropertyEntries.TextProperty COUNTRY_FIN =
            new PropertyEntries.TextProperty(this, "COUNTRY_FIN", "Finland");
    public final PropertyEntries.TextProperty COUNTRY_FRA =
            new PropertyEntries.TextProperty(this, "COUNTRY_FRA", "France");
    public final PropertyEntries.TextProperty COUNTRY_GAB =
            new PropertyEntries.TextProperty(this, "COUNTRY_GAB", "Gabon");
    public final PropertyEntries.TextProperty COUNTRY_GAM =
            new PropertyEntries.TextProperty(this, "COUNTRY_GAM", "Gambia");
    public final PropertyEntries.TextProperty COUNTRY_GEO =
            new PropertyEntries.TextProperty(this, "COUNTRY_GEO", "Georgia");
    public final PropertyEntries.TextProperty COUNTRY_GER =
            new PropertyEntries.TextProperty(this, "COUNTRY_GER", "Germany");
    public final PropertyEntries.TextProperty COUNTRY_GHA =
            new PropertyEntries.TextProperty(this, "COUNTRY_GHA", "Ghana");
    public final PropertyEntries.TextProperty COUNTRY_GBR =
            new PropertyEntries.TextProperty(this, "COUNTRY_GBR", "Great Britain");
    public final PropertyEntries.TextProperty COUNTRY_GRE =
            new PropertyEntries.TextProperty(this, "COUNTRY_GRE", "Greece");
    public final PropertyEntries.TextProperty COUNTRY_GUA =
            new PropertyEntries.TextProperty(this, "COUNTRY_GUA", "Guatemala");
    public final PropertyEntries.TextProperty COUNTRY_GUM =
            new PropertyEntries.TextProperty(this, "COUNTRY_GUM", "Guam");
    public final PropertyEntries.TextProperty COUNTRY_GCI =
            new PropertyEntries.TextProperty(this, "COUNTRY_GCI", "Guernsey");
    public final PropertyEntries.TextProperty COUNTRY_GBG =
            new PropertyEntries.TextProperty(this, "COUNTRY_GBG", "Guernsey-Jersey");
    public final PropertyEntries.TextProperty COUNTRY_GUY =
            new PropertyEntries.TextProperty(this, "COUNTRY_GUY", "Guyana");
    public final PropertyEntries.TextProperty COUNTRY_HAI =
            new PropertyEntries.TextProperty(this, "COUNTRY_HAI", "Haiti");
    public final PropertyEntries.TextProperty COUNTRY_HON =
            new PropertyEntries.TextProperty(this, "COUNTRY_HON", "Honduras");
    public final PropertyEntries.TextProperty COUNTRY_HKG =
            new PropertyEntries.TextProperty(this, "COUNTRY_HKG", "Hong Kong");
    public final PropertyEntries.TextProperty COUNTRY_HUN =
            new PropertyEntries.TextProperty(this, "COUNTRY_HUN", "Hungary");
    public final PropertyEntries.TextProperty COUNTRY_ISL =
            new PropertyEntries.TextProperty(this, "COUNTRY_ISL", "Iceland");
    public final PropertyEntries.TextProperty COUNTRY_IND =
            new PropertyEntries.TextProperty(this, "COUNTRY_IND", "India");
    public final PropertyEntries.TextProperty COUNTRY_INA =
            new PropertyEntries.TextProperty(this, "COUNTRY_INA", "Indonesia");
    public final PropertyEntries.TextProperty COUNTRY_IRI =
            new PropertyEntries.TextProperty(this, "COUNTRY_IRI", "Iran");
    public final PropertyEntries.TextProperty COUNTRY_IRQ =
            new PropertyEntries.TextProperty(this, "COUNTRY_IRQ", "Iraq");
    public final PropertyEntries.TextProperty COUNTRY_IRL =
            new PropertyEntries.TextProperty(this, "COUNTRY_IRL", "Ireland");
    public final PropertyEntries.TextProperty COUNTRY_ISR =
            new PropertyEntries.TextProperty(this, "COUNTRY_ISR", "Israel");



  /**
   * The country list continues with the imported TextProperty type, built with the same owner, key
   * and default arguments.
   */
  public final TextProperty COUNTRY_ITA = new TextProperty(this, "COUNTRY_ITA", "Italy");
  public final TextProperty COUNTRY_JAM = new TextProperty(this, "COUNTRY_JAM", "Jamaica");
  public final TextProperty COUNTRY_JPN = new TextProperty(this, "COUNTRY_JPN", "Japan");
  public final TextProperty COUNTRY_JCI = new TextProperty(this, "COUNTRY_JCI", "Jersey");
  public final TextProperty COUNTRY_JOR = new TextProperty(this, "COUNTRY_JOR", "Jordan");
  public final TextProperty COUNTRY_KAZ = new TextProperty(this, "COUNTRY_KAZ", "Kazakhstan");
  public final TextProperty COUNTRY_KEN = new TextProperty(this, "COUNTRY_KEN", "Kenya");
  public final TextProperty COUNTRY_KGZ = new TextProperty(this, "COUNTRY_KGZ", "Kyrgyzstan");
  public final TextProperty COUNTRY_KOR = new TextProperty(this, "COUNTRY_KOR", "South Korea");
  public final TextProperty COUNTRY_KSA = new TextProperty(this, "COUNTRY_KSA", "Saudi Arabia");
  public final TextProperty COUNTRY_KUW = new TextProperty(this, "COUNTRY_KUW", "Kuwait");
  public final TextProperty COUNTRY_LAO = new TextProperty(this, "COUNTRY_LAO", "Laos");
  public final TextProperty COUNTRY_LAT = new TextProperty(this, "COUNTRY_LAT", "Latvia");
  public final TextProperty COUNTRY_LBN = new TextProperty(this, "COUNTRY_LBN", "Lebanon");
  public final TextProperty COUNTRY_LES = new TextProperty(this, "COUNTRY_LES", "Lesotho");
  public final TextProperty COUNTRY_LIB = new TextProperty(this, "COUNTRY_LIB", "Libya");
  public final TextProperty COUNTRY_LBA = new TextProperty(this, "COUNTRY_LBA", "Libya");
  public final TextProperty COUNTRY_LIE = new TextProperty(this, "COUNTRY_LIE", "Liechtenstein");
  public final TextProperty COUNTRY_LTU = new TextProperty(this, "COUNTRY_LTU", "Lithuania");
  public final TextProperty COUNTRY_LUX = new TextProperty(this, "COUNTRY_LUX", "Luxembourg");
  public final TextProperty COUNTRY_MAC = new TextProperty(this, "COUNTRY_MAC", "Macau");
  public final TextProperty COUNTRY_MKD = new TextProperty(this, "COUNTRY_MKD", "FYR Macedonia");
  public final TextProperty COUNTRY_MAD = new TextProperty(this, "COUNTRY_MAD", "Madagascar");
  public final TextProperty COUNTRY_MAS = new TextProperty(this, "COUNTRY_MAS", "Malaysia");
  public final TextProperty COUNTRY_MAW = new TextProperty(this, "COUNTRY_MAW", "Malawi");
  public final TextProperty COUNTRY_MLI = new TextProperty(this, "COUNTRY_MLI", "Mali");
  public final TextProperty COUNTRY_MLT = new TextProperty(this, "COUNTRY_MLT", "Malta");
  public final TextProperty COUNTRY_MTN = new TextProperty(this, "COUNTRY_MTN", "Mauritania");
  public final TextProperty COUNTRY_MRI = new TextProperty(this, "COUNTRY_MRI", "Mauritius");
  public final TextProperty COUNTRY_MEX = new TextProperty(this, "COUNTRY_MEX", "Mexico");
  public final TextProperty COUNTRY_MDA = new TextProperty(this, "COUNTRY_MDA", "Moldova");
  public final TextProperty COUNTRY_MDV = new TextProperty(this, "COUNTRY_MDV", "Maldives");
  public final TextProperty COUNTRY_MNE = new TextProperty(this, "COUNTRY_MNE", "Montenegro");
  public final TextProperty COUNTRY_MNC = new TextProperty(this, "COUNTRY_MNC", "Monaco");
  public final TextProperty COUNTRY_MGL = new TextProperty(this, "COUNTRY_MGL", "Mongolia");
  public final TextProperty COUNTRY_MAR = new TextProperty(this, "COUNTRY_MAR", "Morocco");
  public final TextProperty COUNTRY_MOZ = new TextProperty(this, "COUNTRY_MOZ", "Mozambique");
  public final TextProperty COUNTRY_MYA = new TextProperty(this, "COUNTRY_MYA", "Myanmar");
  public final TextProperty COUNTRY_NAM = new TextProperty(this, "COUNTRY_NAM", "Namibia");
  public final TextProperty COUNTRY_NEP = new TextProperty(this, "COUNTRY_NEP", "Nepal");
  public final TextProperty COUNTRY_NED = new TextProperty(this, "COUNTRY_NED", "Netherlands");
  public final TextProperty COUNTRY_AHO = new TextProperty(this, "COUNTRY_AHO", "Netherlands Antilles");
  public final TextProperty COUNTRY_NZL = new TextProperty(this, "COUNTRY_NZL", "New Zealand");
  public final TextProperty COUNTRY_NCA = new TextProperty(this, "COUNTRY_NCA", "Nicaragua");
  public final TextProperty COUNTRY_NGR = new TextProperty(this, "COUNTRY_NGR", "Nigeria");
  public final TextProperty COUNTRY_NRD = new TextProperty(this, "COUNTRY_NRD", "Nordic Team");
  public final TextProperty COUNTRY_NOR = new TextProperty(this, "COUNTRY_NOR", "Norway");
  public final TextProperty COUNTRY_OMA = new TextProperty(this, "COUNTRY_OMA", "Oman");
  public final TextProperty COUNTRY_PAK = new TextProperty(this, "COUNTRY_PAK", "Pakistan");
  public final TextProperty COUNTRY_PLE = new TextProperty(this, "COUNTRY_PLE", "Palestine");
  public final TextProperty COUNTRY_PLW = new TextProperty(this, "COUNTRY_PLW", "Palau");
  public final TextProperty COUNTRY_PAN = new TextProperty(this, "COUNTRY_PAN", "Panama");
  public final TextProperty COUNTRY_PNG = new TextProperty(this, "COUNTRY_PNG", "Papua New Guinea");
  public final TextProperty COUNTRY_PAR = new TextProperty(this, "COUNTRY_PAR", "Paraguay");
  public final TextProperty COUNTRY_PER = new TextProperty(this, "COUNTRY_PER", "Peru");
  public final TextProperty COUNTRY_PHI = new TextProperty(this, "COUNTRY_PHI", "Philippines");
  public final TextProperty COUNTRY_POL = new TextProperty(this, "COUNTRY_POL", "Poland");
  public final TextProperty COUNTRY_POR = new TextProperty(this, "COUNTRY_POR", "Portugal");
  public final TextProperty COUNTRY_PUR = new TextProperty(this, "COUNTRY_PUR", "Puerto Rico");
  public final TextProperty COUNTRY_QAT = new TextProperty(this, "COUNTRY_QAT", "Qatar");
  public final TextProperty COUNTRY_ROU = new TextProperty(this, "COUNTRY_ROU", "Romania");
  public final TextProperty COUNTRY_RWA = new TextProperty(this, "COUNTRY_RWA", "Rwanda");
  public final TextProperty COUNTRY_RUS = new TextProperty(this, "COUNTRY_RUS", "Russia");
  public final TextProperty COUNTRY_SAA = new TextProperty(this, "COUNTRY_SAA", "Saarland");
  public final TextProperty COUNTRY_SMR = new TextProperty(this, "COUNTRY_SMR", "San Marino");
  public final TextProperty COUNTRY_SCO = new TextProperty(this, "COUNTRY_SCO", "Scotland");
  public final TextProperty COUNTRY_SEN = new TextProperty(this, "COUNTRY_SEN", "Senegal");
  public final TextProperty COUNTRY_SRB = new TextProperty(this, "COUNTRY_SRB", "Serbia");
  public final TextProperty COUNTRY_SEY = new TextProperty(this, "COUNTRY_SEY", "Seychelles");
  public final TextProperty COUNTRY_SIN = new TextProperty(this, "COUNTRY_SIN", "Singapore");
  public final TextProperty COUNTRY_SLE = new TextProperty(this, "COUNTRY_SLE", "Sierra Leone");
  public final TextProperty COUNTRY_SVK = new TextProperty(this, "COUNTRY_SVK", "Slovakia");
  public final TextProperty COUNTRY_SLO = new TextProperty(this, "COUNTRY_SLO", "Slovenia");
  public final TextProperty COUNTRY_SOL = new TextProperty(this, "COUNTRY_SOL", "Solomon Islands");
  public final TextProperty COUNTRY_SOM = new TextProperty(this, "COUNTRY_SOM", "Somalia");
  public final TextProperty COUNTRY_RSA = new TextProperty(this, "COUNTRY_RSA", "South Africa");
  public final TextProperty COUNTRY_URS = new TextProperty(this, "COUNTRY_URS", "Soviet Union");
  public final TextProperty COUNTRY_ESP = new TextProperty(this, "COUNTRY_ESP", "Spain");
  public final TextProperty COUNTRY_SRI = new TextProperty(this, "COUNTRY_SRI", "Sri Lanka");
  public final TextProperty COUNTRY_STP = new TextProperty(this, "COUNTRY_STP", "Sao Tome and Principe");
  public final TextProperty COUNTRY_SUD = new TextProperty(this, "COUNTRY_SUD", "Sudan");
  public final TextProperty COUNTRY_SUR = new TextProperty(this, "COUNTRY_SUR", "Surinam");
  public final TextProperty COUNTRY_SWE = new TextProperty(this, "COUNTRY_SWE", "Sweden");
  public final TextProperty COUNTRY_SWZ = new TextProperty(this, "COUNTRY_SWZ", "Swaziland");
  public final TextProperty COUNTRY_SUI = new TextProperty(this, "COUNTRY_SUI", "Switzerland");
  public final TextProperty COUNTRY_SYR = new TextProperty(this, "COUNTRY_SYR", "Syria");
  public final TextProperty COUNTRY_TJK = new TextProperty(this, "COUNTRY_TJK", "Tajikistan");
  public final TextProperty COUNTRY_TAN = new TextProperty(this, "COUNTRY_TAN", "Tanzania");
  public final TextProperty COUNTRY_THA = new TextProperty(this, "COUNTRY_THA", "Thailand");
  public final TextProperty COUNTRY_TOG = new TextProperty(this, "COUNTRY_TOG", "Togo");
  public final TextProperty COUNTRY_TPE = new TextProperty(this, "COUNTRY_TPE", "Chinese Taipei");
  public final TextProperty COUNTRY_TTO = new TextProperty(this, "COUNTRY_TTO", "Trinidad & Tobago");
  public final TextProperty COUNTRY_TUN = new TextProperty(this, "COUNTRY_TUN", "Tunisia");
  public final TextProperty COUNTRY_TUR = new TextProperty(this, "COUNTRY_TUR", "Turkey");
  public final TextProperty COUNTRY_TKM = new TextProperty(this, "COUNTRY_TKM", "Turkmenistan");
  public final TextProperty COUNTRY_TLS = new TextProperty(this, "COUNTRY_TLS", "Timor-Leste");
  public final TextProperty COUNTRY_ISV = new TextProperty(this, "COUNTRY_ISV", "U.S. Virgin Islands");
  public final TextProperty COUNTRY_UGA = new TextProperty(this, "COUNTRY_UGA", "Uganda");
  public final TextProperty COUNTRY_UKR = new TextProperty(this, "COUNTRY_UKR", "Ukraine");
  public final TextProperty COUNTRY_UAE = new TextProperty(this, "COUNTRY_UAE", "United Arab Emirates");
  public final TextProperty COUNTRY_USA = new TextProperty(this, "COUNTRY_USA", "USA");
  public final TextProperty COUNTRY_URU = new TextProperty(this, "COUNTRY_URU", "Uruguay");
  public final TextProperty COUNTRY_UZB = new TextProperty(this, "COUNTRY_UZB", "Uzbekistan");
  public final TextProperty COUNTRY_VEN = new TextProperty(this, "COUNTRY_VEN", "Venezuela");
  public final TextProperty COUNTRY_VIE = new TextProperty(this, "COUNTRY_VIE", "Vietnam");
  public final TextProperty COUNTRY_VIR = new TextProperty(this, "COUNTRY_VIR", "Virgin Islands");
  public final TextProperty COUNTRY_WLS = new TextProperty(this, "COUNTRY_WLS", "Wales");
  public final TextProperty COUNTRY_YEM = new TextProperty(this, "COUNTRY_YEM", "Yemen");
  public final TextProperty COUNTRY_YUG = new TextProperty(this, "COUNTRY_YUG", "Yugoslavia");
  public final TextProperty COUNTRY_ZAI = new TextProperty(this, "COUNTRY_ZAI", "Zair");
  public final TextProperty COUNTRY_ZAM = new TextProperty(this, "COUNTRY_ZAM", "Zambia");
  public final TextProperty COUNTRY_ZIM = new TextProperty(this, "COUNTRY_ZIM", "Zimbabwe");

  /**
   * Always answers true; the superclass decides what a missing field means, and
   * verifyEnglishFields here then makes missing fields fall back to English or rejects the load.
   */
  protected boolean acceptsMissingFields() {
    return true;
  }

  /**
   * Always answers true; wording() starts its map from unknownKeys(), so keys kept this way reach
   * the Wording unless a TextProperty field has the same name.
   */
  protected boolean keepsUnknownKeys() {
    return true;
  }

  /**
   * Loads a language file through the superclass, then checks missing fields. String.valueOf(path)
   * is only used to name the source in the exception message, and it turns a null path into the
   * text "null" rather than throwing at that point.
   */
  @Override
  public void loadFile(Path path, boolean replaceExisting) {
    super.loadFile(path, replaceExisting);
    // Runs after the superclass has stored the file's values, so missing fields are known; if it
    // throws, the values already loaded stay in place.
    verifyEnglishFields(String.valueOf(path));
  }

  /**
   * Loads text from a string. The language tag is saved first so it can be put back if parsing
   * fails, and missing fields are checked only after a parse that returned normally.
   */
  @Override
  public void loadContent(
      String content,
      String source,
      boolean replaceExisting,
      boolean skipNews,
      PropertyOwner owner) {
    // Saved before any reset so the catch below can restore the tag the previous content set.
    String previousLanguageTag = LANGUAGE_TAG.value();
    // With skipNews the tag goes back to its default ("en" by its declaration) before parsing, so
    // content without a tag of its own does not inherit the last file's language.
    if (skipNews)
      LANGUAGE_TAG.reset();
    try {
      super.loadContent(content, source, replaceExisting, skipNews, owner);
    } catch (RuntimeException caught) {
      // Restore the language tag of the previously loaded content.
      LANGUAGE_TAG.set(previousLanguageTag);
      throw caught;
    }
    // Outside the try, so an IllegalArgumentException from this check does not restore the
    // previous tag; the tag the new content set stays.
    verifyEnglishFields(source);
  }

  /** Loads this message source from a configured language file. */
  public void load(ApplicationPaths paths, ApplicationSettings settings) {
    // Whitespace around the setting is removed: " fr " gives "fr.language".
    String languageName = settings.LANGUAGE.value().trim() + ".language";
    // The LANGUAGE setting is trimmed and given a ".language" suffix, then resolved inside the
    // languages directory: a setting of " fr " gives languagesDirectory/fr.language.
    java.nio.file.Path file = paths.languagesDirectory.resolve(languageName);
    // Calls loadFile with replaceExisting false, passing that choice on to the superclass.
    loadFile(file, false);
  }

  /** Returns the plural rule for these messages. */
  public PluralRule pluralRule() {
    // Reads LANGUAGE_TAG at each call, so after a new file loads the next call returns the rule
    // for the new language.
    return PluralRule.forLanguage(LANGUAGE_TAG.value());
  }

  /** Builds the localizable wording for these messages. */
  public Wording wording() {
    // Builds a new map on each call: unknown keys first, then one entry per TextProperty field
    // with a non-null value, keyed by field name. A field with the same name as an unknown key
    // replaces it, because it is put later.
    HashMap values = new HashMap<>();
    values.putAll(unknownKeys());
    for (PropertyField r : fields()) {
      // Fields of other types, including StringProperty, Translations.Entry and Message, are
      // skipped unless they are instances of the imported TextProperty.
      if (r instanceof TextProperty) {
        TextProperty field = (TextProperty) r;
        String value = field.value();
        // A field with a null value is left out, not stored as null, so an unknown key of the same
        // name keeps its value.
        if (value == null)
          continue;
        values.put(field.name(), value);
      }
    }
    // Combines the map with the current plural rule, so it too follows LANGUAGE_TAG at the time of
    // the call.
    return Wording.of(pluralRule(), values);
  }

/**
 * User-facing strings of the application. Each entry is a localized message field with a key and an English default.
 */


    // Feedback type strings.

    // Feedback status strings.

    // Sender type strings.




    /**
     * Checks the fields missing from the given message file: those with an English default fall back to it.
     *
     * @throws IllegalArgumentException if any missing field has no English default.
     */
    private void verifyEnglishFields( String source )
    {
        // Checks the superclass's missing keys in two passes: first it sorts each missing
        // MessageField into those with and without an English default, and only if none lacks one
        // does it make them all fall back, so a failed check changes no field.
        List<String> lstMissing = missingFields();

        if( lstMissing.isEmpty() )
        {
            // Nothing is missing, so nothing falls back and nothing is thrown.
            return;
        }

        // A set makes the lookups below constant-time and collapses duplicate keys in the missing
        // list.
        Set<String> setMissing = new HashSet<>( lstMissing );
        List<MessageField> lstPresent = new ArrayList<>();
        List<String> lstAbsent = new ArrayList<>();

        // Walks all fields of the group, not the missing list, so a missing key that no
        // MessageField has is ignored without error.
        for( PropertyField f : fields() )
        {
            if( f instanceof MessageField )
            {
                MessageField field = ( MessageField ) f;
                String key = field.key();

                // Keys that the loaded text did contain are left as they are.
                if( !setMissing.contains( key ) )
                {
                    continue;
                }

                // A field with no English default cannot fall back, so its key is collected for
                // the error instead.
                if( field.englishDefault() == null )
                {
                    lstAbsent.add( key );
                }
                else
                {
                    lstPresent.add( field );
                }
            }
        }

        // Example: missing keys A and B, where A has the default "OK" and B has none; the loop
        // puts A in lstPresent and B in lstAbsent, this branch throws naming only B, and A is not
        // made to fall back.
        if( !lstAbsent.isEmpty() )
        {
            // The keys keep the order in which fields() returned them, joined with a comma and a
            // space.
            String csv = String.join( ", ", lstAbsent );
            throw new IllegalArgumentException( "File = [" + source + "]\nMissing fields, which have no English: " + csv );
        }

        // Reached only when every missing MessageField has a default, so all of them fall back
        // together.
        for( MessageField field : lstPresent )
        {
            field.fallBackToEnglish();
        }
    }

    /**
     * A fresh instance created with the default constructor.
     *
     * @return message-strings instance.
     */
    public static ApplicationMessages nullLocalization()
    {
        // Creates a new group with the default constructor and loads no file, so its entries hold
        // whatever the constructor leaves, not a translation.
        return new ApplicationMessages();
    }

    /**
     * Localize a {@link SenderType} to a human-readable string.
     *
     * @param senderType The sender type; might be null.
     * @return Localized sender type string.
     */
    public String localizeSenderType( SenderType senderType )
    {
        // A null sender gets the general UNKNOWN text, the same as a sender type matching neither
        // branch.
        if( senderType == null )
        {
            return UNKNOWN.text();
        }
        // equals on an enum constant compares identity, as == would; the null case has already
        // returned.
        if( senderType.equals( SenderType.USER ) )
        {
            return FEEDBACK_SENDER_TYPE_USER.text();
        }
        if( senderType.equals( SenderType.ADMIN ) )
        {
            return FEEDBACK_SENDER_TYPE_ADMIN.text();
        }
        return UNKNOWN.text();
    }

    /**
     * Localize a {@link FeedbackType} to a human-readable string.
     *
     * @param feedbackType The feedback type; might be null.
     * @return Localized feedback type string.
     */
    public String localizeFeedbackType( FeedbackType feedbackType )
    {
        // FeedbackType.UNKNOWN and null share the general UNKNOWN text; the types below each have
        // their own label, and any other value falls to the last return.
        if( feedbackType == null || feedbackType.equals( FeedbackType.UNKNOWN ) )
        {
            return UNKNOWN.text();
        }
        if( feedbackType.equals( FeedbackType.BUG_REPORT ) )
        {
            return FEEDBACK_TYPE_BUG_REPORT.text();
        }
        if( feedbackType.equals( FeedbackType.FEATURE_REQUEST ) )
        {
            return FEEDBACK_TYPE_FEATURE_REQUEST.text();
        }
        if( feedbackType.equals( FeedbackType.GENERAL_FEEDBACK ) )
        {
            return FEEDBACK_TYPE_GENERAL_FEEDBACK.text();
        }
        return UNKNOWN.text();
    }

    /**
     * Localize a {@link FeedbackStatus} to a human-readable string.
     *
     * @param feedbackStatus The feedback status; might be null.
     * @return Localized feedback status string.
     */
    public String localizeFeedbackStatus( FeedbackStatus feedbackStatus )
    {
        // Null and FeedbackStatus.UNKNOWN give FEEDBACK_STATUS_UNKNOWN, as does any value after
        // the five checks below, so each path returns a status label.
        if( feedbackStatus == null || feedbackStatus.equals( FeedbackStatus.UNKNOWN ) )
        {
            return FEEDBACK_STATUS_UNKNOWN.text();
        }
        if( feedbackStatus.equals( FeedbackStatus.SUBMITTED ) )
        {
            return FEEDBACK_STATUS_SUBMITTED.text();
        }
        if( feedbackStatus.equals( FeedbackStatus.IN_PROGRESS ) )
        {
            return FEEDBACK_STATUS_IN_PROGRESS.text();
        }
        if( feedbackStatus.equals( FeedbackStatus.AWAITING_USER ) )
        {
            return FEEDBACK_STATUS_AWAITING_USER.text();
        }
        if( feedbackStatus.equals( FeedbackStatus.REJECTED ) )
        {
            return FEEDBACK_STATUS_REJECTED.text();
        }
        if( feedbackStatus.equals( FeedbackStatus.RESOLVED ) )
        {
            return FEEDBACK_STATUS_RESOLVED.text();
        }
        return FEEDBACK_STATUS_UNKNOWN.text();
    }

    /**
     * Localize a {@link FeedbackType} to a two-letter avatar abbreviation for the inbox.
     *
     * @param feedbackType The feedback type; might be null.
     * @return Two-letter abbreviation string.
     */
    public String localizeFeedbackTypeAbbreviation( FeedbackType feedbackType )
    {
        // Null gives the unknown avatar; FeedbackType.UNKNOWN is not checked by name and reaches
        // the same result at the last return.
        if( feedbackType == null )
        {
            return INBOX_FEEDBACK_AVATAR_UNKNOWN.text();
        }
        if( feedbackType.equals( FeedbackType.BUG_REPORT ) )
        {
            return INBOX_FEEDBACK_AVATAR_BUG_REPORT.text();
        }
        if( feedbackType.equals( FeedbackType.FEATURE_REQUEST ) )
        {
            return INBOX_FEEDBACK_AVATAR_FEATURE_REQUEST.text();
        }
        if( feedbackType.equals( FeedbackType.GENERAL_FEEDBACK ) )
        {
            return INBOX_FEEDBACK_AVATAR_GENERAL_FEEDBACK.text();
        }
        return INBOX_FEEDBACK_AVATAR_UNKNOWN.text();
    }

    /**
     * Resolve the user-facing message for a server-refused request.
     *
     * @param reason The server-refused reason; any other or absent reason gives the generic failure message.
     * @return Localized message.
     */
    public String requestRefusedMessage( RefusalReason reason )
    {
        // The constant is on the left of equals, so a null reason compares false in each check and
        // ends at REQUEST_REFUSED_FAILED.
        if( RefusalReason.UNSUPPORTED.equals( reason ) )
        {
            return REQUEST_REFUSED_UNSUPPORTED.text();
        }
        if( RefusalReason.BUSY.equals( reason ) )
        {
            return REQUEST_REFUSED_BUSY.text();
        }
        if( RefusalReason.DENIED.equals( reason ) )
        {
            return REQUEST_REFUSED_DENIED.text();
        }
        // Any reason other than the three checked, including null, gets the generic failure text.
        return REQUEST_REFUSED_FAILED.text();
    }

    /**
     * Takes the reason from the refusal and uses the overload above; the refusal itself must not
     * be null, since reason() is called on it.
     */
    public String requestRefusedMessage( CommonLibrary.Communication.Requests.RequestRefusal refusal ) { return requestRefusedMessage( refusal.reason() ); }

    /*
     * Any other member, or an absent denial, falls back to the generic denied message.
     */
    public String localizeFriendDenied( FriendInviteError denialReason )
    {
        // Null gets the generic denial text, the same as a reason none of the checks below match.
        if( denialReason == null )
        {
            return INBOX_FRIEND_OPERATION_DENIED.text();
        }
        // Each checked FriendInviteError value has its own INBOX_FRIEND_INVITE_* text; other
        // values fall through to the generic denial.
        if( denialReason.equals( FriendInviteError.USERS_ARE_ALREADY_FRIENDS ) )
        {
            return INBOX_FRIEND_INVITE_USERS_ARE_ALREADY_FRIENDS.text();
        }
        if( denialReason.equals( FriendInviteError.PENDING_INVITE_ALREADY_EXISTS ) )
        {
            return INBOX_FRIEND_INVITE_PENDING_INVITE_ALREADY_EXISTS.text();
        }
        if( denialReason.equals( FriendInviteError.RECIPIENT_IS_EMPTY ) )
        {
            return INBOX_FRIEND_INVITE_RECIPIENT_IS_EMPTY.text();
        }
        if( denialReason.equals( FriendInviteError.RECIPIENT_USER_NOT_FOUND ) )
        {
            return INBOX_FRIEND_INVITE_RECIPIENT_USER_NOT_FOUND.text();
        }
        return INBOX_FRIEND_OPERATION_DENIED.text();
    }

    /**
     * Format an {@link OffsetDateTime} as a compact inbox relative-timestamp string:
     * {@code "just now"} (sub-minute) / {@code "X minutes ago"} (within the hour) /
     * {@code "HH:MM"} (same day) / {@code "yesterday"} / the localized
     * day-of-week name (within the past week) / {@code "d mmm"} (older, current year) /
     * {@code "d mmm yyyy"} (older, other year). The minute count is joined with a space to the
     * localized minutes-ago suffix. Returns the empty string for a null input (a row with no timestamp).
     *
     * <p>{@code other} is not validated to be in the past: a negative delta renders {@code "just now"}.</p>
     *
     * @param other The instant being formatted; may be null.
     * @return Compact relative-timestamp string; empty when {@code other} is null.
     */
    public String formatRelativeTimestamp( OffsetDateTime other )
    {
        // Null gives the empty string so a row without a timestamp shows nothing; nothing below
        // runs.
        if( other == null )
        {
            return "";
        }
        // The current instant and today's date are read separately, and the date and hours are
        // taken in the system default zone, not in the offset carried by other.
        OffsetDateTime now = OffsetDateTime.now();
        ZoneId zone = ZoneId.systemDefault();
        LocalDate today = LocalDate.now( zone );
        // Converted to the system zone so the date and hour-minute shown match the local calendar
        // that today is measured in.
        ZonedDateTime otherZoned = other.atZoneSameInstant( zone );
        LocalDate otherDate = otherZoned.toLocalDate();
        // getSeconds rounds toward negative infinity, so any instant in the future gives a
        // negative count and lands in the first branch.
        long elapsedSeconds = Duration.between( other, now ).getSeconds();

        // Under one minute, and any future instant, gives the just-now text.
        if( elapsedSeconds < 60 )
        {
            return INBOX_TIMESTAMP_JUST_NOW.text();
        }
        if( elapsedSeconds < 3600 )
        {
            // Integer division drops the remainder: 150 seconds gives 2 and the text "2 " followed
            // by the suffix entry.
            long minutes = elapsedSeconds / 60;
            return minutes + " " + INBOX_TIMESTAMP_MINUTES_AGO_SUFFIX.text();
        }
        // At least an hour old and on today's local date: shown as a 24-hour clock with two digits
        // each, so 9 hours 5 minutes prints "09:05".
        if( otherDate.equals( today ) )
        {
            return String.format( "%02d:%02d", otherZoned.getHour(), otherZoned.getMinute() );
        }
        // The previous local date gives the yesterday text, whatever the hour.
        if( otherDate.equals( today.minusDays( 1 ) ) )
        {
            return INBOX_TIMESTAMP_YESTERDAY.text();
        }
        // Because other is at least an hour old and not today or yesterday, this count is at least
        // 2 here; 2 to 6 days gives the weekday name, so the weekday shown is never today's.
        long daysBetween = today.toEpochDay() - otherDate.toEpochDay();
        if( daysBetween <= 6 )
        {
            return localizedDayOfWeek( otherDate.getDayOfWeek() );
        }
        // A week or more old: day of month without zero padding, a space and the month
        // abbreviation, plus a space and the year when the year differs from today's.
        String mon = localizedMonthAbbreviation( otherDate.getMonth() );
        if( otherDate.getYear() == today.getYear() )
        {
            return otherDate.getDayOfMonth() + " " + mon;
        }
        return otherDate.getDayOfMonth() + " " + mon + " " + otherDate.getYear();
    }

    /**
     * Return the localized inbox-timestamp day-of-week name for the given day.
     *
     * @param day The day of the week; != null.
     * @return Localized day-of-week name.
     * @throws NullPointerException If {@code day == null}.
     */
    public String localizedDayOfWeek( DayOfWeek day )
    {
        // Throws NullPointerException with the message "day" for null. Each day is compared by
        // identity; Sunday is not tested and is what the last return gives.
        Objects.requireNonNull( day, "day" );
        if( day == DayOfWeek.MONDAY )
        {
            return INBOX_TIMESTAMP_DAY_MON.text();
        }
        if( day == DayOfWeek.TUESDAY )
        {
            return INBOX_TIMESTAMP_DAY_TUE.text();
        }
        if( day == DayOfWeek.WEDNESDAY )
        {
            return INBOX_TIMESTAMP_DAY_WED.text();
        }
        if( day == DayOfWeek.THURSDAY )
        {
            return INBOX_TIMESTAMP_DAY_THU.text();
        }
        if( day == DayOfWeek.FRIDAY )
        {
            return INBOX_TIMESTAMP_DAY_FRI.text();
        }
        if( day == DayOfWeek.SATURDAY )
        {
            return INBOX_TIMESTAMP_DAY_SAT.text();
        }
        return INBOX_TIMESTAMP_DAY_SUN.text();
    }

    /**
     * Return the localized inbox-timestamp month abbreviation for the given month.
     *
     * @param month The month of the year; != null.
     * @return Localized month abbreviation.
     * @throws NullPointerException If {@code month == null}.
     */
    public String localizedMonthAbbreviation( Month month )
    {
        // Throws NullPointerException with the message "month" for null. Each month is compared by
        // identity; December is not tested and is what the last return gives.
        Objects.requireNonNull( month, "month" );
        if( month == Month.JANUARY )
        {
            return INBOX_TIMESTAMP_MONTH_JAN.text();
        }
        if( month == Month.FEBRUARY )
        {
            return INBOX_TIMESTAMP_MONTH_FEB.text();
        }
        if( month == Month.MARCH )
        {
            return INBOX_TIMESTAMP_MONTH_MAR.text();
        }
        if( month == Month.APRIL )
        {
            return INBOX_TIMESTAMP_MONTH_APR.text();
        }
        if( month == Month.MAY )
        {
            return INBOX_TIMESTAMP_MONTH_MAY.text();
        }
        if( month == Month.JUNE )
        {
            return INBOX_TIMESTAMP_MONTH_JUN.text();
        }
        if( month == Month.JULY )
        {
            return INBOX_TIMESTAMP_MONTH_JUL.text();
        }
        if( month == Month.AUGUST )
        {
            return INBOX_TIMESTAMP_MONTH_AUG.text();
        }
        if( month == Month.SEPTEMBER )
        {
            return INBOX_TIMESTAMP_MONTH_SEP.text();
        }
        if( month == Month.OCTOBER )
        {
            return INBOX_TIMESTAMP_MONTH_OCT.text();
        }
        if( month == Month.NOVEMBER )
        {
            return INBOX_TIMESTAMP_MONTH_NOV.text();
        }
        return INBOX_TIMESTAMP_MONTH_DEC.text();
    }

    /**
     * Return the localized country names for the country picker.
     *
     * @return String array of localized country names.
     */
    public String[] getCountries()
    {
        // Builds a new array on each call from the current text of the country entries, in the
        // order written below, so the picker shows them in this order and not sorted by translated
        // name.
        return new String[] //
        { //
                COUNTRY_AFG.text(), COUNTRY_ALB.text(), COUNTRY_ALG.text(), COUNTRY_AND.text(), COUNTRY_ANG.text(), COUNTRY_ANT.text(), COUNTRY_ARG.text(), COUNTRY_ARM.text(), COUNTRY_ARU.text(), COUNTRY_ASE.text(), COUNTRY_AUS.text(), COUNTRY_AUT.text(), //
                COUNTRY_AZE.text(), COUNTRY_BAH.text(), COUNTRY_BRN.text(), COUNTRY_BAN.text(), COUNTRY_BAR.text(), COUNTRY_BDI.text(), COUNTRY_BLR.text(), COUNTRY_BEL.text(), COUNTRY_BLZ.text(), COUNTRY_BER.text(), COUNTRY_BHU.text(), COUNTRY_BOL.text(), //
                COUNTRY_BIH.text(), COUNTRY_BOT.text(), COUNTRY_BRA.text(), COUNTRY_IVB.text(), COUNTRY_BRU.text(), COUNTRY_BUL.text(), COUNTRY_BUR.text(), COUNTRY_CAF.text(), COUNTRY_CAM.text(), COUNTRY_CAN.text(), COUNTRY_CGO.text(), COUNTRY_CHI.text(), //
                COUNTRY_CHN.text(), COUNTRY_CMR.text(), COUNTRY_COL.text(), COUNTRY_COM.text(), COUNTRY_CRC.text(), COUNTRY_CRO.text(), COUNTRY_CUB.text(), COUNTRY_CIV.text(), COUNTRY_CYP.text(), COUNTRY_CZE.text(), COUNTRY_CSR.text(), COUNTRY_DEN.text(), //
                COUNTRY_DOM.text(), COUNTRY_GDR.text(), COUNTRY_ECU.text(), COUNTRY_EGY.text(), COUNTRY_ESA.text(), COUNTRY_ENG.text(), COUNTRY_EST.text(), COUNTRY_ETH.text(), COUNTRY_FAI.text(), COUNTRY_FIJ.text(), COUNTRY_FID.text(), COUNTRY_FIN.text(), COUNTRY_FRA.text(), //
                COUNTRY_GAB.text(), COUNTRY_GAM.text(), COUNTRY_GEO.text(), COUNTRY_GER.text(), COUNTRY_GHA.text(), COUNTRY_GBR.text(), COUNTRY_GRE.text(), COUNTRY_GUA.text(), COUNTRY_GUM.text(), COUNTRY_GCI.text(), COUNTRY_GBG.text(), COUNTRY_GUY.text(), //
                COUNTRY_HAI.text(), COUNTRY_HON.text(), COUNTRY_HKG.text(), COUNTRY_HUN.text(), COUNTRY_ISL.text(), COUNTRY_IND.text(), COUNTRY_INA.text(), COUNTRY_IRI.text(), COUNTRY_IRQ.text(), COUNTRY_IRL.text(), COUNTRY_ISR.text(), COUNTRY_ITA.text(), //
                COUNTRY_JAM.text(), COUNTRY_JPN.text(), COUNTRY_JCI.text(), COUNTRY_JOR.text(), COUNTRY_KAZ.text(), COUNTRY_KEN.text(), COUNTRY_KGZ.text(), COUNTRY_KOR.text(), COUNTRY_KSA.text(), COUNTRY_KUW.text(), COUNTRY_LAO.text(), COUNTRY_LAT.text(), //
                COUNTRY_LBN.text(), COUNTRY_LES.text(), COUNTRY_LBA.text(), COUNTRY_LIE.text(), COUNTRY_LTU.text(), COUNTRY_LUX.text(), COUNTRY_MAC.text(), COUNTRY_MKD.text(), COUNTRY_MAD.text(), COUNTRY_MAS.text(), COUNTRY_MAW.text(), COUNTRY_MLI.text(), //
                COUNTRY_MLT.text(), COUNTRY_MTN.text(), COUNTRY_MRI.text(), COUNTRY_MEX.text(), COUNTRY_MDA.text(), COUNTRY_MDV.text(), COUNTRY_MNE.text(), COUNTRY_MNC.text(), COUNTRY_MGL.text(), COUNTRY_MAR.text(), COUNTRY_MOZ.text(), COUNTRY_MYA.text(), //
                COUNTRY_NAM.text(), COUNTRY_NEP.text(), COUNTRY_NED.text(), COUNTRY_AHO.text(), COUNTRY_NZL.text(), COUNTRY_NCA.text(), COUNTRY_NGR.text(), COUNTRY_NRD.text(), COUNTRY_NOR.text(), COUNTRY_OMA.text(), COUNTRY_PAK.text(), COUNTRY_PLE.text(), //
                COUNTRY_PLW.text(), COUNTRY_PAN.text(), COUNTRY_PNG.text(), COUNTRY_PAR.text(), COUNTRY_PER.text(), COUNTRY_PHI.text(), COUNTRY_POL.text(), COUNTRY_POR.text(), COUNTRY_PUR.text(), COUNTRY_QAT.text(), COUNTRY_ROU.text(), //
                COUNTRY_RWA.text(), COUNTRY_RUS.text(), COUNTRY_SAA.text(), COUNTRY_SMR.text(), COUNTRY_SCO.text(), COUNTRY_SEN.text(), COUNTRY_SRB.text(), COUNTRY_SEY.text(), COUNTRY_SIN.text(), COUNTRY_SLE.text(), COUNTRY_SVK.text(), COUNTRY_SLO.text(), //
                COUNTRY_SOL.text(), COUNTRY_SOM.text(), COUNTRY_RSA.text(), COUNTRY_URS.text(), COUNTRY_ESP.text(), COUNTRY_SRI.text(), COUNTRY_STP.text(), COUNTRY_SUD.text(), COUNTRY_SUR.text(), COUNTRY_SWE.text(), COUNTRY_SWZ.text(), COUNTRY_SUI.text(), //
                COUNTRY_SYR.text(), COUNTRY_TJK.text(), COUNTRY_TAN.text(), COUNTRY_THA.text(), COUNTRY_TOG.text(), COUNTRY_TPE.text(), COUNTRY_TTO.text(), COUNTRY_TUN.text(), COUNTRY_TUR.text(), COUNTRY_TKM.text(), COUNTRY_TLS.text(), COUNTRY_ISV.text(), //
                COUNTRY_UGA.text(), COUNTRY_UKR.text(), COUNTRY_UAE.text(), COUNTRY_USA.text(), COUNTRY_URU.text(), COUNTRY_UZB.text(), COUNTRY_VEN.text(), COUNTRY_VIE.text(), COUNTRY_VIR.text(), COUNTRY_WLS.text(), COUNTRY_YEM.text(), COUNTRY_YUG.text(), //
                COUNTRY_ZAI.text(), COUNTRY_ZAM.text(), COUNTRY_ZIM.text() //
        }; //
    }

// Country property keys, a lookup from each translated country name to its three-letter code,
// and a helper that localizes a country code.

    public Map<String, String> countryCodeTranslatedMaps() {
        // A new map on each call, from each country field's getKey() to its three-letter code; a
        // code is written as a literal here, so a new country field needs an entry added by hand.
        var man = new HashMap<String, String>();

        // The code written here matches the field name's suffix, which countryCodeToTranslatedMap
        // uses as its key.
        man.put(COUNTRY_AFG.getKey(), "AFG");
        man.put(COUNTRY_ALB.getKey(), "ALB");
        man.put(COUNTRY_ALG.getKey(), "ALG");
        man.put(COUNTRY_AND.getKey(), "AND");
        man.put(COUNTRY_ANG.getKey(), "ANG");
        man.put(COUNTRY_ANT.getKey(), "ANT");
        man.put(COUNTRY_ARG.getKey(), "ARG");
        man.put(COUNTRY_ARM.getKey(), "ARM");
        man.put(COUNTRY_ARU.getKey(), "ARU");
        man.put(COUNTRY_ASE.getKey(), "ASE");
        man.put(COUNTRY_AUS.getKey(), "AUS");
        man.put(COUNTRY_AUT.getKey(), "AUT");
        man.put(COUNTRY_AZE.getKey(), "AZE");
        man.put(COUNTRY_BAH.getKey(), "BAH");
        man.put(COUNTRY_BRN.getKey(), "BRN");
        man.put(COUNTRY_BAN.getKey(), "BAN");
        man.put(COUNTRY_BAR.getKey(), "BAR");
        man.put(COUNTRY_BDI.getKey(), "BDI");
        man.put(COUNTRY_BLR.getKey(), "BLR");
        man.put(COUNTRY_BEL.getKey(), "BEL");
        man.put(COUNTRY_BLZ.getKey(), "BLZ");
        man.put(COUNTRY_BER.getKey(), "BER");
        man.put(COUNTRY_BHU.getKey(), "BHU");
        man.put(COUNTRY_BOL.getKey(), "BOL");
        man.put(COUNTRY_BIH.getKey(), "BIH");
        man.put(COUNTRY_BOT.getKey(), "BOT");
        man.put(COUNTRY_BRA.getKey(), "BRA");
        man.put(COUNTRY_IVB.getKey(), "IVB");
        man.put(COUNTRY_BRU.getKey(), "BRU");
        man.put(COUNTRY_BUL.getKey(), "BUL");
        man.put(COUNTRY_BUR.getKey(), "BUR");
        man.put(COUNTRY_CAF.getKey(), "CAF");
        man.put(COUNTRY_CAM.getKey(), "CAM");
        man.put(COUNTRY_CAN.getKey(), "CAN");
        man.put(COUNTRY_CGO.getKey(), "CGO");
        man.put(COUNTRY_CHI.getKey(), "CHI");
        man.put(COUNTRY_CHN.getKey(), "CHN");
        man.put(COUNTRY_CMR.getKey(), "CMR");
        man.put(COUNTRY_COL.getKey(), "COL");
        man.put(COUNTRY_COM.getKey(), "COM");
        man.put(COUNTRY_CRC.getKey(), "CRC");
        man.put(COUNTRY_CRO.getKey(), "CRO");
        man.put(COUNTRY_CUB.getKey(), "CUB");
        man.put(COUNTRY_CIV.getKey(), "CIV");
        man.put(COUNTRY_CYP.getKey(), "CYP");
        man.put(COUNTRY_CZE.getKey(), "CZE");
        man.put(COUNTRY_CSR.getKey(), "CSR");
        man.put(COUNTRY_DEN.getKey(), "DEN");
        man.put(COUNTRY_DOM.getKey(), "DOM");
        man.put(COUNTRY_GDR.getKey(), "GDR");
        man.put(COUNTRY_ECU.getKey(), "ECU");
        man.put(COUNTRY_EGY.getKey(), "EGY");
        man.put(COUNTRY_ESA.getKey(), "ESA");
        man.put(COUNTRY_ENG.getKey(), "ENG");
        man.put(COUNTRY_EST.getKey(), "EST");
        man.put(COUNTRY_ETH.getKey(), "ETH");
        man.put(COUNTRY_FAI.getKey(), "FAI");
        man.put(COUNTRY_FIJ.getKey(), "FIJ");
        man.put(COUNTRY_FID.getKey(), "FID");
        man.put(COUNTRY_FIN.getKey(), "FIN");
        man.put(COUNTRY_FRA.getKey(), "FRA");
        man.put(COUNTRY_GAB.getKey(), "GAB");
        man.put(COUNTRY_GAM.getKey(), "GAM");
        man.put(COUNTRY_GEO.getKey(), "GEO");
        man.put(COUNTRY_GER.getKey(), "GER");
        man.put(COUNTRY_GHA.getKey(), "GHA");
        man.put(COUNTRY_GBR.getKey(), "GBR");
        man.put(COUNTRY_GRE.getKey(), "GRE");
        man.put(COUNTRY_GUA.getKey(), "GUA");
        man.put(COUNTRY_GUM.getKey(), "GUM");
        man.put(COUNTRY_GCI.getKey(), "GCI");
        man.put(COUNTRY_GBG.getKey(), "GBG");
        man.put(COUNTRY_GUY.getKey(), "GUY");
        man.put(COUNTRY_HAI.getKey(), "HAI");
        man.put(COUNTRY_HON.getKey(), "HON");
        man.put(COUNTRY_HKG.getKey(), "HKG");
        man.put(COUNTRY_HUN.getKey(), "HUN");
        man.put(COUNTRY_ISL.getKey(), "ISL");
        man.put(COUNTRY_IND.getKey(), "IND");
        man.put(COUNTRY_INA.getKey(), "INA");
        man.put(COUNTRY_IRI.getKey(), "IRI");
        man.put(COUNTRY_IRQ.getKey(), "IRQ");
        man.put(COUNTRY_IRL.getKey(), "IRL");
        man.put(COUNTRY_ISR.getKey(), "ISR");
        man.put(COUNTRY_ITA.getKey(), "ITA");
        man.put(COUNTRY_JAM.getKey(), "JAM");
        man.put(COUNTRY_JPN.getKey(), "JPN");
        man.put(COUNTRY_JCI.getKey(), "JCI");
        man.put(COUNTRY_JOR.getKey(), "JOR");
        man.put(COUNTRY_KAZ.getKey(), "KAZ");
        man.put(COUNTRY_KEN.getKey(), "KEN");
        man.put(COUNTRY_KGZ.getKey(), "KGZ");
        man.put(COUNTRY_KOR.getKey(), "KOR");
        man.put(COUNTRY_KSA.getKey(), "KSA");
        man.put(COUNTRY_KUW.getKey(), "KUW");
        man.put(COUNTRY_LAO.getKey(), "LAO");
        man.put(COUNTRY_LAT.getKey(), "LAT");
        man.put(COUNTRY_LBN.getKey(), "LBN");
        man.put(COUNTRY_LES.getKey(), "LES");
        man.put(COUNTRY_LBA.getKey(), "LBA");
        man.put(COUNTRY_LIE.getKey(), "LIE");
        man.put(COUNTRY_LTU.getKey(), "LTU");
        man.put(COUNTRY_LUX.getKey(), "LUX");
        man.put(COUNTRY_MAC.getKey(), "MAC");
        man.put(COUNTRY_MKD.getKey(), "MKD");
        man.put(COUNTRY_MAD.getKey(), "MAD");
        man.put(COUNTRY_MAS.getKey(), "MAS");
        man.put(COUNTRY_MAW.getKey(), "MAW");
        man.put(COUNTRY_MLI.getKey(), "MLI");
        man.put(COUNTRY_MLT.getKey(), "MLT");
        man.put(COUNTRY_MTN.getKey(), "MTN");
        man.put(COUNTRY_MRI.getKey(), "MRI");
        man.put(COUNTRY_MEX.getKey(), "MEX");
        man.put(COUNTRY_MDA.getKey(), "MDA");
        man.put(COUNTRY_MDV.getKey(), "MDV");
        man.put(COUNTRY_MNE.getKey(), "MNE");
        man.put(COUNTRY_MNC.getKey(), "MNC");
        man.put(COUNTRY_MGL.getKey(), "MGL");
        man.put(COUNTRY_MAR.getKey(), "MAR");
        man.put(COUNTRY_MOZ.getKey(), "MOZ");
        man.put(COUNTRY_MYA.getKey(), "MYA");
        man.put(COUNTRY_NAM.getKey(), "NAM");
        man.put(COUNTRY_NEP.getKey(), "NEP");
        man.put(COUNTRY_NED.getKey(), "NED");
        man.put(COUNTRY_AHO.getKey(), "AHO");
        man.put(COUNTRY_NZL.getKey(), "NZL");
        man.put(COUNTRY_NCA.getKey(), "NCA");
        man.put(COUNTRY_NGR.getKey(), "NGR");
        man.put(COUNTRY_NRD.getKey(), "NRD");
        man.put(COUNTRY_NOR.getKey(), "NOR");
        man.put(COUNTRY_OMA.getKey(), "OMA");
        man.put(COUNTRY_PAK.getKey(), "PAK");
        man.put(COUNTRY_PLE.getKey(), "PLE");
        man.put(COUNTRY_PLW.getKey(), "PLW");
        man.put(COUNTRY_PAN.getKey(), "PAN");
        man.put(COUNTRY_PNG.getKey(), "PNG");
        man.put(COUNTRY_PAR.getKey(), "PAR");
        man.put(COUNTRY_PER.getKey(), "PER");
        man.put(COUNTRY_PHI.getKey(), "PHI");
        man.put(COUNTRY_POL.getKey(), "POL");
        man.put(COUNTRY_POR.getKey(), "POR");
        man.put(COUNTRY_PUR.getKey(), "PUR");
        man.put(COUNTRY_QAT.getKey(), "QAT");
        man.put(COUNTRY_ROU.getKey(), "ROU");
        man.put(COUNTRY_RWA.getKey(), "RWA");
        man.put(COUNTRY_RUS.getKey(), "RUS");
        man.put(COUNTRY_SAA.getKey(), "SAA");
        man.put(COUNTRY_SMR.getKey(), "SMR");
        man.put(COUNTRY_SCO.getKey(), "SCO");
        man.put(COUNTRY_SEN.getKey(), "SEN");
        man.put(COUNTRY_SRB.getKey(), "SRB");
        man.put(COUNTRY_SEY.getKey(), "SEY");
        man.put(COUNTRY_SIN.getKey(), "SIN");
        man.put(COUNTRY_SLE.getKey(), "SLE");
        man.put(COUNTRY_SVK.getKey(), "SVK");
        man.put(COUNTRY_SLO.getKey(), "SLO");
        man.put(COUNTRY_SOL.getKey(), "SOL");
        man.put(COUNTRY_SOM.getKey(), "SOM");
        man.put(COUNTRY_RSA.getKey(), "RSA");
        man.put(COUNTRY_URS.getKey(), "URS");
        man.put(COUNTRY_ESP.getKey(), "ESP");
        man.put(COUNTRY_SRI.getKey(), "SRI");
        man.put(COUNTRY_STP.getKey(), "STP");
        man.put(COUNTRY_SUD.getKey(), "SUD");
        man.put(COUNTRY_SUR.getKey(), "SUR");
        man.put(COUNTRY_SWE.getKey(), "SWE");
        man.put(COUNTRY_SWZ.getKey(), "SWZ");
        man.put(COUNTRY_SUI.getKey(), "SUI");
        man.put(COUNTRY_SYR.getKey(), "SYR");
        man.put(COUNTRY_TJK.getKey(), "TJK");
        man.put(COUNTRY_TAN.getKey(), "TAN");
        man.put(COUNTRY_THA.getKey(), "THA");
        man.put(COUNTRY_TOG.getKey(), "TOG");
        man.put(COUNTRY_TPE.getKey(), "TPE");
        man.put(COUNTRY_TTO.getKey(), "TTO");
        man.put(COUNTRY_TUN.getKey(), "TUN");
        man.put(COUNTRY_TUR.getKey(), "TUR");
        man.put(COUNTRY_TKM.getKey(), "TKM");
        man.put(COUNTRY_TLS.getKey(), "TLS");
        man.put(COUNTRY_ISV.getKey(), "ISV");
        man.put(COUNTRY_UGA.getKey(), "UGA");
        man.put(COUNTRY_UKR.getKey(), "UKR");
        man.put(COUNTRY_UAE.getKey(), "UAE");
        man.put(COUNTRY_USA.getKey(), "USA");
        man.put(COUNTRY_URU.getKey(), "URU");
        man.put(COUNTRY_UZB.getKey(), "UZB");
        man.put(COUNTRY_VEN.getKey(), "VEN");
        man.put(COUNTRY_VIE.getKey(), "VIE");
        man.put(COUNTRY_VIR.getKey(), "VIR");
        man.put(COUNTRY_WLS.getKey(), "WLS");
        man.put(COUNTRY_YEM.getKey(), "YEM");
        man.put(COUNTRY_YUG.getKey(), "YUG");
        man.put(COUNTRY_ZAI.getKey(), "ZAI");
        man.put(COUNTRY_ZAM.getKey(), "ZAM");
        man.put(COUNTRY_ZIM.getKey(), "ZIM");

        // The caller gets the map itself; changes to it do not affect the fields or later calls,
        // which build a new one.
        return man;
    }

    /**
     * Null and blank input are returned unchanged. Otherwise the value is trimmed and upper-cased
     * with Locale.ROOT, so the code lookup does not depend on the default locale's case rules: "
     * ger " becomes "GER" and gives COUNTRY_GER's translated text.
     */
    public String localizeCountry(String value) {
        if (value == null || value.isBlank()) {
            return value;
        }

        // The map is rebuilt on each call, so it reflects the currently loaded language. An
        // unknown code returns the original value, untrimmed and in its original case: "xyz" comes
        // back as "xyz".
        return countryCodeToTranslatedMap().getOrDefault(value.trim().toUpperCase(Locale.ROOT), value);
    }

// Translatable country names, keyed by their three-letter country codes. The COUNTRY_ fields
// used here but not declared here are declared in the other parts of this class.


    public Map<String, String> countryCodeToTranslatedMap() {
        // A new map on each call from three-letter code to the field's translated() text, read at
        // call time; localizeCountry looks up upper-cased codes in it.
        HashMap<String, String> map = new HashMap<>();
        // Codes are the upper-case literals that localizeCountry's Locale.ROOT upper-casing
        // produces; a lower-case key here could never be found.
        map.put("AFG", COUNTRY_AFG.translated());
        map.put("ALB", COUNTRY_ALB.translated());
        map.put("ALG", COUNTRY_ALG.translated());
        map.put("AND", COUNTRY_AND.translated());
        map.put("ANG", COUNTRY_ANG.translated());
        map.put("ANT", COUNTRY_ANT.translated());
        map.put("ARG", COUNTRY_ARG.translated());
        map.put("ARM", COUNTRY_ARM.translated());
        map.put("ARU", COUNTRY_ARU.translated());
        map.put("ASE", COUNTRY_ASE.translated());
        map.put("AUS", COUNTRY_AUS.translated());
        map.put("AUT", COUNTRY_AUT.translated());
        map.put("AZE", COUNTRY_AZE.translated());
        map.put("BAH", COUNTRY_BAH.translated());
        map.put("BRN", COUNTRY_BRN.translated());
        map.put("BAN", COUNTRY_BAN.translated());
        map.put("BAR", COUNTRY_BAR.translated());
        map.put("BDI", COUNTRY_BDI.translated());
        map.put("BLR", COUNTRY_BLR.translated());
        map.put("BEL", COUNTRY_BEL.translated());
        map.put("BLZ", COUNTRY_BLZ.translated());
        map.put("BER", COUNTRY_BER.translated());
        map.put("BHU", COUNTRY_BHU.translated());
        map.put("BOL", COUNTRY_BOL.translated());
        map.put("BIH", COUNTRY_BIH.translated());
        map.put("BOT", COUNTRY_BOT.translated());
        map.put("BRA", COUNTRY_BRA.translated());
        map.put("IVB", COUNTRY_IVB.translated());
        map.put("BRU", COUNTRY_BRU.translated());
        map.put("BUL", COUNTRY_BUL.translated());
        map.put("BUR", COUNTRY_BUR.translated());
        map.put("CAF", COUNTRY_CAF.translated());
        map.put("CAM", COUNTRY_CAM.translated());
        map.put("CAN", COUNTRY_CAN.translated());
        map.put("CGO", COUNTRY_CGO.translated());
        map.put("CHI", COUNTRY_CHI.translated());
        map.put("CHN", COUNTRY_CHN.translated());
        map.put("CMR", COUNTRY_CMR.translated());
        map.put("COL", COUNTRY_COL.translated());
        map.put("COM", COUNTRY_COM.translated());
        map.put("CRC", COUNTRY_CRC.translated());
        map.put("CRO", COUNTRY_CRO.translated());
        map.put("CUB", COUNTRY_CUB.translated());
        map.put("CIV", COUNTRY_CIV.translated());
        map.put("CYP", COUNTRY_CYP.translated());
        map.put("CZE", COUNTRY_CZE.translated());
        map.put("CSR", COUNTRY_CSR.translated());
        map.put("DEN", COUNTRY_DEN.translated());
        map.put("DOM", COUNTRY_DOM.translated());
        map.put("GDR", COUNTRY_GDR.translated());
        map.put("ECU", COUNTRY_ECU.translated());
        map.put("EGY", COUNTRY_EGY.translated());
        map.put("ESA", COUNTRY_ESA.translated());
        map.put("ENG", COUNTRY_ENG.translated());
        map.put("EST", COUNTRY_EST.translated());
        map.put("ETH", COUNTRY_ETH.translated());
        map.put("FAI", COUNTRY_FAI.translated());
        map.put("FIJ", COUNTRY_FIJ.translated());
        map.put("FID", COUNTRY_FID.translated());
        map.put("FIN", COUNTRY_FIN.translated());
        map.put("FRA", COUNTRY_FRA.translated());
        map.put("GAB", COUNTRY_GAB.translated());
        map.put("GAM", COUNTRY_GAM.translated());
        map.put("GEO", COUNTRY_GEO.translated());
        map.put("GER", COUNTRY_GER.translated());
        map.put("GHA", COUNTRY_GHA.translated());
        map.put("GBR", COUNTRY_GBR.translated());
        map.put("GRE", COUNTRY_GRE.translated());
        map.put("GUA", COUNTRY_GUA.translated());
        map.put("GUM", COUNTRY_GUM.translated());
        map.put("GCI", COUNTRY_GCI.translated());
        map.put("GBG", COUNTRY_GBG.translated());
        map.put("GUY", COUNTRY_GUY.translated());
        map.put("HAI", COUNTRY_HAI.translated());
        map.put("HON", COUNTRY_HON.translated());
        map.put("HKG", COUNTRY_HKG.translated());
        map.put("HUN", COUNTRY_HUN.translated());
        map.put("ISL", COUNTRY_ISL.translated());
        map.put("IND", COUNTRY_IND.translated());
        map.put("INA", COUNTRY_INA.translated());
        map.put("IRI", COUNTRY_IRI.translated());
        map.put("IRQ", COUNTRY_IRQ.translated());
        map.put("IRL", COUNTRY_IRL.translated());
        map.put("ISR", COUNTRY_ISR.translated());
        map.put("ITA", COUNTRY_ITA.translated());
        map.put("JAM", COUNTRY_JAM.translated());
        map.put("JPN", COUNTRY_JPN.translated());
        map.put("JCI", COUNTRY_JCI.translated());
        map.put("JOR", COUNTRY_JOR.translated());
        map.put("KAZ", COUNTRY_KAZ.translated());
        map.put("KEN", COUNTRY_KEN.translated());
        map.put("KGZ", COUNTRY_KGZ.translated());
        map.put("KOR", COUNTRY_KOR.translated());
        map.put("KSA", COUNTRY_KSA.translated());
        map.put("KUW", COUNTRY_KUW.translated());
        map.put("LAO", COUNTRY_LAO.translated());
        map.put("LAT", COUNTRY_LAT.translated());
        map.put("LBN", COUNTRY_LBN.translated());
        map.put("LES", COUNTRY_LES.translated());
        // Both LIB and LBA are put here with their own fields, so localizeCountry accepts either
        // code.
        map.put("LIB", COUNTRY_LIB.translated());
        map.put("LBA", COUNTRY_LBA.translated());
        map.put("LIE", COUNTRY_LIE.translated());
        map.put("LTU", COUNTRY_LTU.translated());
        map.put("LUX", COUNTRY_LUX.translated());
        map.put("MAC", COUNTRY_MAC.translated());
        map.put("MKD", COUNTRY_MKD.translated());
        map.put("MAD", COUNTRY_MAD.translated());
        map.put("MAS", COUNTRY_MAS.translated());
        map.put("MAW", COUNTRY_MAW.translated());
        map.put("MLI", COUNTRY_MLI.translated());
        map.put("MLT", COUNTRY_MLT.translated());
        map.put("MTN", COUNTRY_MTN.translated());
        map.put("MRI", COUNTRY_MRI.translated());
        map.put("MEX", COUNTRY_MEX.translated());
        map.put("MDA", COUNTRY_MDA.translated());
        map.put("MDV", COUNTRY_MDV.translated());
        map.put("MNE", COUNTRY_MNE.translated());
        map.put("MNC", COUNTRY_MNC.translated());
        map.put("MGL", COUNTRY_MGL.translated());
        map.put("MAR", COUNTRY_MAR.translated());
        map.put("MOZ", COUNTRY_MOZ.translated());
        map.put("MYA", COUNTRY_MYA.translated());
        map.put("NAM", COUNTRY_NAM.translated());
        map.put("NEP", COUNTRY_NEP.translated());
        map.put("NED", COUNTRY_NED.translated());
        map.put("AHO", COUNTRY_AHO.translated());
        map.put("NZL", COUNTRY_NZL.translated());
        map.put("NCA", COUNTRY_NCA.translated());
        map.put("NGR", COUNTRY_NGR.translated());
        map.put("NRD", COUNTRY_NRD.translated());
        map.put("NOR", COUNTRY_NOR.translated());
        map.put("OMA", COUNTRY_OMA.translated());
        map.put("PAK", COUNTRY_PAK.translated());
        map.put("PLE", COUNTRY_PLE.translated());
        map.put("PLW", COUNTRY_PLW.translated());
        map.put("PAN", COUNTRY_PAN.translated());
        map.put("PNG", COUNTRY_PNG.translated());
        map.put("PAR", COUNTRY_PAR.translated());
        map.put("PER", COUNTRY_PER.translated());
        map.put("PHI", COUNTRY_PHI.translated());
        map.put("POL", COUNTRY_POL.translated());
        map.put("POR", COUNTRY_POR.translated());
        map.put("PUR", COUNTRY_PUR.translated());
        map.put("QAT", COUNTRY_QAT.translated());
        map.put("ROU", COUNTRY_ROU.translated());
        map.put("RWA", COUNTRY_RWA.translated());
        map.put("RUS", COUNTRY_RUS.translated());
        map.put("SAA", COUNTRY_SAA.translated());
        map.put("SMR", COUNTRY_SMR.translated());
        map.put("SCO", COUNTRY_SCO.translated());
        map.put("SEN", COUNTRY_SEN.translated());
        map.put("SRB", COUNTRY_SRB.translated());
        map.put("SEY", COUNTRY_SEY.translated());
        map.put("SIN", COUNTRY_SIN.translated());
        map.put("SLE", COUNTRY_SLE.translated());
        map.put("SVK", COUNTRY_SVK.translated());
        map.put("SLO", COUNTRY_SLO.translated());
        map.put("SOL", COUNTRY_SOL.translated());
        map.put("SOM", COUNTRY_SOM.translated());
        map.put("RSA", COUNTRY_RSA.translated());
        map.put("URS", COUNTRY_URS.translated());
        map.put("ESP", COUNTRY_ESP.translated());
        map.put("SRI", COUNTRY_SRI.translated());
        map.put("STP", COUNTRY_STP.translated());
        map.put("SUD", COUNTRY_SUD.translated());
        map.put("SUR", COUNTRY_SUR.translated());
        map.put("SWE", COUNTRY_SWE.translated());
        map.put("SWZ", COUNTRY_SWZ.translated());
        map.put("SUI", COUNTRY_SUI.translated());
        map.put("SYR", COUNTRY_SYR.translated());
        map.put("TJK", COUNTRY_TJK.translated());
        map.put("TAN", COUNTRY_TAN.translated());
        map.put("THA", COUNTRY_THA.translated());
        map.put("TOG", COUNTRY_TOG.translated());
        map.put("TPE", COUNTRY_TPE.translated());
        map.put("TTO", COUNTRY_TTO.translated());
        map.put("TUN", COUNTRY_TUN.translated());
        map.put("TUR", COUNTRY_TUR.translated());
        map.put("TKM", COUNTRY_TKM.translated());
        map.put("TLS", COUNTRY_TLS.translated());
        map.put("ISV", COUNTRY_ISV.translated());
        map.put("UGA", COUNTRY_UGA.translated());
        map.put("UKR", COUNTRY_UKR.translated());
        map.put("UAE", COUNTRY_UAE.translated());
        map.put("USA", COUNTRY_USA.translated());
        map.put("URU", COUNTRY_URU.translated());
        map.put("UZB", COUNTRY_UZB.translated());
        map.put("VEN", COUNTRY_VEN.translated());
        map.put("VIE", COUNTRY_VIE.translated());
        map.put("VIR", COUNTRY_VIR.translated());
        map.put("WLS", COUNTRY_WLS.translated());
        map.put("YEM", COUNTRY_YEM.translated());
        map.put("YUG", COUNTRY_YUG.translated());
        map.put("ZAI", COUNTRY_ZAI.translated());
        map.put("ZAM", COUNTRY_ZAM.translated());
        map.put("ZIM", COUNTRY_ZIM.translated());
        // The caller gets the map itself; since it is rebuilt on each call, keeping it means
        // keeping the texts of the language loaded when it was built.
        return map;
    }
}
