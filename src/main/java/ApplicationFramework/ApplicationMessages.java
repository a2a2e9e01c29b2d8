package ApplicationFramework;

import CommonLibrary.Properties.PropertyGroup;
import CommonLibrary.Properties.Property.StringProperty;

// Holds localized message keys and their default English texts.
public class ApplicationMessages extends PropertyGroup
{
    /**
     * Unlike every other key here, FRAME_TITLE is built without a default text, so it has no
     * English fallback in this group and depends on a localization supplying a value.
     */
    public final StringProperty FRAME_TITLE = new StringProperty( this, "FRAME_TITLE" );
    /**
     * LANGUAGE_TAG carries the language code of the texts in this group, "en" by default, so a
     * localization that overrides it names its own language.
     */
    public final StringProperty LANGUAGE_TAG = new StringProperty( this, "LANGUAGE_TAG", "en" );

    public final StringProperty DIALOG_OK             = new StringProperty( this, "DIALOG_OK", "OK" );
    /**
     * A mnemonic default is a single letter taken from its label, "O" from "OK"; a translation
     * that changes the label should change the mnemonic to a letter that occurs in the new label.
     */
    public final StringProperty DIALOG_OK_MNEMONIC    = new StringProperty( this, "DIALOG_OK_MNEMONIC", "O" );
    public final StringProperty DIALOG_SUBMIT         = new StringProperty( this, "DIALOG_SUBMIT", "Submit" );
    public final StringProperty DIALOG_SUBMIT_MNEMONIC = new StringProperty( this, "DIALOG_SUBMIT_MNEMONIC", "S" );
    public final StringProperty DIALOG_YES            = new StringProperty( this, "DIALOG_YES", "Yes" );
    public final StringProperty DIALOG_NO             = new StringProperty( this, "DIALOG_NO", "No" );
    public final StringProperty DIALOG_CANCEL         = new StringProperty( this, "DIALOG_CANCEL", "Cancel" );
    public final StringProperty DIALOG_CANCEL_MNEMONIC = new StringProperty( this, "DIALOG_CANCEL_MNEMONIC", "C" );
    public final StringProperty DIALOG_MESSAGE        = new StringProperty( this, "DIALOG_MESSAGE", "Message" );
    public final StringProperty DIALOG_WARNING        = new StringProperty( this, "DIALOG_WARNING", "Warning" );
    public final StringProperty DIALOG_ERROR          = new StringProperty( this, "DIALOG_ERROR", "Error" );

    public final StringProperty SETTINGS_PROBLEM_TITLE  = new StringProperty( this, "SETTINGS_PROBLEM_TITLE", "Problem loading settings" );
    public final StringProperty APPEARANCE_PROBLEM_TITLE  = new StringProperty( this, "APPEARANCE_PROBLEM_TITLE", "Problem loading appearance" );
    /**
     * {0} is a positional placeholder that receives the name of the appearance that was not found;
     * a translation must keep it or the name is lost from the message.
     */
    public final StringProperty APPEARANCE_MISSING_MESSAGE = new StringProperty( this, "APPEARANCE_MISSING_MESSAGE",
        "The appearance \"{0}\" was not found, so the program starts with its default appearance. " +
        "Choose an appearance with Change Appearance." );
    public final StringProperty LOCALIZATION_PROBLEM_TITLE = new StringProperty( this, "LOCALIZATION_PROBLEM_TITLE", "Problem loading localization" );

    public final StringProperty THEME        = new StringProperty( this, "THEME", "Theme" );
    public final StringProperty THEME_DARK   = new StringProperty( this, "THEME_DARK", "Dark" );
    public final StringProperty THEME_LIGHT  = new StringProperty( this, "THEME_LIGHT", "Light" );
    public final StringProperty THEME_STYLE  = new StringProperty( this, "THEME_STYLE", "Style" );
    /**
     * Keys and defaults use the spelling "COLOUR"/"Colours" while COLOR_BLIND_PALETTE uses
     * "COLOR"; the key strings must be matched exactly as written, whatever spelling a caller
     * expects.
     */
    public final StringProperty THEME_COLOURS = new StringProperty( this, "THEME_COLOURS", "Colours" );
    public final StringProperty APPEARANCE_STYLE_CONTOUR = new StringProperty( this, "APPEARANCE_STYLE_CONTOUR", "Contour" );
    public final StringProperty APPEARANCE_STYLE_RELIEF  = new StringProperty( this, "APPEARANCE_STYLE_RELIEF", "Relief" );
    public final StringProperty APPEARANCE_STYLE_AURORA  = new StringProperty( this, "APPEARANCE_STYLE_AURORA", "Aurora" );
    public final StringProperty APPEARANCE_STYLE_WINDOWS = new StringProperty( this, "APPEARANCE_STYLE_WINDOWS", "Windows" );
    public final StringProperty APPEARANCE_STYLE_GNOME   = new StringProperty( this, "APPEARANCE_STYLE_GNOME", "GNOME" );
    public final StringProperty APPEARANCE_STYLE_BREEZE  = new StringProperty( this, "APPEARANCE_STYLE_BREEZE", "Breeze" );
    public final StringProperty APPEARANCE_STYLE_MAC_OS  = new StringProperty( this, "APPEARANCE_STYLE_MAC_OS", "macOS" );
    public final StringProperty APPEARANCE_COLOUR_STANDARD     = new StringProperty( this, "APPEARANCE_COLOUR_STANDARD", "Standard" );
    public final StringProperty APPEARANCE_COLOUR_WALNUT       = new StringProperty( this, "APPEARANCE_COLOUR_WALNUT", "Walnut" );
    public final StringProperty APPEARANCE_COLOUR_OBSIDIAN     = new StringProperty( this, "APPEARANCE_COLOUR_OBSIDIAN", "Obsidian" );
    public final StringProperty APPEARANCE_COLOUR_NOCTURNE     = new StringProperty( this, "APPEARANCE_COLOUR_NOCTURNE", "Nocturne" );
    /**
     * The ampersand is plain text here; it is not HTML-escaped because this default has no <html>
     * wrapper.
     */
    public final StringProperty APPEARANCE_COLOUR_GRAPHITE_BRASS = new StringProperty( this, "APPEARANCE_COLOUR_GRAPHITE_BRASS", "Graphite & Brass" );
    public final StringProperty APPEARANCE_COLOUR_CLUB_GREEN  = new StringProperty( this, "APPEARANCE_COLOUR_CLUB_GREEN", "Club Green" );
    public final StringProperty APPEARANCE_COLOUR_BRASS       = new StringProperty( this, "APPEARANCE_COLOUR_BRASS", "Brass" );
    public final StringProperty APPEARANCE_COLOUR_POLARIS     = new StringProperty( this, "APPEARANCE_COLOUR_POLARIS", "Polaris" );
    public final StringProperty APPEARANCE_COLOUR_BOREALIS    = new StringProperty( this, "APPEARANCE_COLOUR_BOREALIS", "Borealis" );
    public final StringProperty APPEARANCE_COLOUR_AUSTRALIS   = new StringProperty( this, "APPEARANCE_COLOUR_AUSTRALIS", "Australis" );
    /**
     * The accent keys name the desktop whose accent colour they refer to, matching the style names
     * above; the names stay as they are in every language.
     */
    public final StringProperty APPEARANCE_COLOUR_WINDOWS_ACCENT = new StringProperty( this, "APPEARANCE_COLOUR_WINDOWS_ACCENT", "Windows accent" );
    public final StringProperty APPEARANCE_COLOUR_GNOME_ACCENT = new StringProperty( this, "APPEARANCE_COLOUR_GNOME_ACCENT", "GNOME accent" );
    public final StringProperty APPEARANCE_COLOUR_PLASMA_ACCENT = new StringProperty( this, "APPEARANCE_COLOUR_PLASMA_ACCENT", "Plasma accent" );
    public final StringProperty APPEARANCE_COLOUR_MAC_OS_ACCENT = new StringProperty( this, "APPEARANCE_COLOUR_MAC_OS_ACCENT", "macOS accent" );
    public final StringProperty UI_SCALE                   = new StringProperty( this, "UI_SCALE", "Interface scale" );
    public final StringProperty COLOR_BLIND_PALETTE         = new StringProperty( this, "COLOR_BLIND_PALETTE", "Colour-blind palette" );
    public final StringProperty ATMOSPHERE                  = new StringProperty( this, "ATMOSPHERE", "Animated atmosphere" );
    public final StringProperty SELECT_APPEARANCE          = new StringProperty( this, "SELECT_APPEARANCE", "Select Appearance" );
    public final StringProperty FILE_LOAD_UNABLE_TO_LOAD = new StringProperty( this, "FILE_LOAD_UNABLE_TO_LOAD", "Unable to load" );
    public final StringProperty WARNING_UNABLE_TO_SET_LOOK_AND_FEEL = new StringProperty( this, "WARNING_UNABLE_TO_SET_LOOK_AND_FEEL", "Unable to set look and feel" );
    public final StringProperty SELECT_LANGUAGE            = new StringProperty( this, "SELECT_LANGUAGE", "Select Language" );

    public final StringProperty PROGRAM_UPDATE_DOWNLOADED        = new StringProperty( this, "PROGRAM_UPDATE_DOWNLOADED", "Update downloaded" );
    public final StringProperty PROGRAM_UPDATE_INSTALLED_VERSION = new StringProperty( this, "PROGRAM_UPDATE_INSTALLED_VERSION", "Installed version" );
    public final StringProperty PROGRAM_UPDATE_UPDATED_VERSION   = new StringProperty( this, "PROGRAM_UPDATE_UPDATED_VERSION", "Updated version" );
    public final StringProperty PROGRAM_UPDATE_RESTART_TO_UPDATE  = new StringProperty( this, "PROGRAM_UPDATE_RESTART_TO_UPDATE", "Restart to update" );
    public final StringProperty PROGRAM_UPDATE_RESTART            = new StringProperty( this, "PROGRAM_UPDATE_RESTART", "Update restart" );
    public final StringProperty PROGRAM_UPDATE_IGNORE             = new StringProperty( this, "PROGRAM_UPDATE_IGNORE", "Ignore update" );
    public final StringProperty PROGRAM_UPDATE_UNABLE_TO_APPLY    = new StringProperty( this, "PROGRAM_UPDATE_UNABLE_TO_APPLY", "Unable to apply" );

    public final StringProperty SEND_MESSAGE_TITLE            = new StringProperty( this, "SEND_MESSAGE_TITLE", "Send Message" );
    public final StringProperty SUBJECT                      = new StringProperty( this, "SUBJECT", "Subject" );
    /**
     * MESSAGE and DIALOG_MESSAGE have the same default text "Message" but are separate keys, so a
     * translation may render them differently.
     */
    public final StringProperty MESSAGE                      = new StringProperty( this, "MESSAGE", "Message" );
    public final StringProperty POLL_TITLE                   = new StringProperty( this, "POLL_TITLE", "Vote in the poll" );
    public final StringProperty ANNOUNCEMENT_TITLE           = new StringProperty( this, "ANNOUNCEMENT_TITLE", "Announcement" );
    public final StringProperty SIGN_IN_TITLE = new StringProperty( this, "SIGN_IN_TITLE", "Sign In" );
    public final StringProperty SIGN_IN_LOG_IN_TAB_TITLE = new StringProperty( this, "SIGN_IN_LOG_IN_TAB_TITLE", "Log in" );
    public final StringProperty SIGN_IN_REGISTER_TAB_TITLE = new StringProperty( this, "SIGN_IN_REGISTER_TAB_TITLE", "Register" );
    public final StringProperty SIGN_IN_RESET_PASSWORD_TAB_TITLE = new StringProperty( this, "SIGN_IN_RESET_PASSWORD_TAB_TITLE", "Reset password" );
    public final StringProperty SIGN_IN_EMAIL = new StringProperty( this, "SIGN_IN_EMAIL", "Email" );
    public final StringProperty SIGN_IN_RESET_CODE = new StringProperty( this, "SIGN_IN_RESET_CODE", "Reset code" );
    public final StringProperty SIGN_IN_EMAIL_RESET_CODE = new StringProperty( this, "SIGN_IN_EMAIL_RESET_CODE", "Email reset code" );
    public final StringProperty SIGN_IN_USER_NAME = new StringProperty( this, "SIGN_IN_USER_NAME", "Username" );
    public final StringProperty SIGN_IN_USER_NAME_CHECK_AVAILABILITY = new StringProperty( this, "SIGN_IN_USER_NAME_CHECK_AVAILABILITY", "Check" );
    /**
     * The *_REASON texts are full sentences rather than labels, so translations should keep them
     * as sentences.
     */
    public final StringProperty SIGN_IN_WAITING_REASON = new StringProperty( this, "SIGN_IN_WAITING_REASON", "The server has not answered yet. Wait until it has." );
    public final StringProperty SIGN_IN_RESET_CODE_REASON = new StringProperty( this, "SIGN_IN_RESET_CODE_REASON",
            "No reset code has been sent yet. Enter your email and send yourself one first." );
    public final StringProperty SIGN_IN_FIRST_NAME = new StringProperty( this, "SIGN_IN_FIRST_NAME", "First name" );
    public final StringProperty SIGN_IN_LAST_NAME = new StringProperty( this, "SIGN_IN_LAST_NAME", "Last name" );
    public final StringProperty SIGN_IN_PASSWORD = new StringProperty( this, "SIGN_IN_PASSWORD", "Password" );
    public final StringProperty SIGN_IN_REPEAT_PASSWORD = new StringProperty( this, "SIGN_IN_REPEAT_PASSWORD", "Repeat Password" );
    public final StringProperty UNABLE_TO_VALIDATE_ACCESS = new StringProperty( this, "UNABLE_TO_VALIDATE_ACCESS", "Unable to validate access" );
    /**
     * This text asks for a manual install rather than an in-program update, so its wording should
     * not point at the update dialog texts above.
     */
    public final StringProperty PROTOCOL_OBSOLETE_MANUAL_UPDATE = new StringProperty( this, "PROTOCOL_OBSOLETE_MANUAL_UPDATE",
            "This version is no longer supported. Please install the latest version manually before continuing." );
    public final StringProperty EXISTING_USER = new StringProperty( this, "EXISTING_USER", "Existing user" );
    public final StringProperty REGISTRATION_FAILED = new StringProperty( this, "REGISTRATION_FAILED", "Registration failed" );
    public final StringProperty PLEASE_FILL_OUT_ALL_FIELDS = new StringProperty( this, "PLEASE_FILL_OUT_ALL_FIELDS", "Please fill out all fields" );
    public final StringProperty UNREGISTERED_EMAIL = new StringProperty( this, "UNREGISTERED_EMAIL", "The email is not registered" );
    public final StringProperty UNABLE_TO_RESET = new StringProperty( this, "UNABLE_TO_RESET", "Not able to reset password" );
    public final StringProperty INVALID_EMAIL  = new StringProperty( this, "INVALID_EMAIL", "Invalid email" );
    public final StringProperty INVALID_CODE  = new StringProperty( this, "INVALID_CODE", "Invalid code" );
    public final StringProperty INVALID_PASSWORD = new StringProperty( this, "INVALID_PASSWORD", "Invalid password" );
    /**
     * Texts wrapped in <html> are rendered as HTML by Swing labels, and <br/> breaks the lines; a
     * translation must keep the <html> and </html> wrapper or the markup shows as literal text.
     */
    public final StringProperty PASSWORD_RULES = new StringProperty( this, "PASSWORD_RULES",
            "<html>Password must be between 12 and 64 characters " +
            "<br/> Contain at least one uppercase letter " +
            "<br/> Not contain lazy phrases like 'password' or 'qwerty'</html>" );
    public final StringProperty PASSWORDS_DONT_MATCH = new StringProperty( this, "PASSWORDS_DONT_MATCH", "The two passwords don't match" );
    /**
     * This HTML text has a space before </html>, and its second sentence has no closing full stop.
     */
    public final StringProperty PASSWORD_RESET_CHAT_HISTORY_WARNING = new StringProperty( this, "PASSWORD_RESET_CHAT_HISTORY_WARNING",
            "<html>Your password was reset. Encrypted chat from before this reset cannot be decrypted with this account." +
            "<br/>Someone still in those conversations can share message history </html>" );
    public final StringProperty ACTIVATION_FAILED = new StringProperty( this, "ACTIVATION_FAILED", "Activation failed" );
    public final StringProperty ACTIVATION_FAILED_INVALID_USER = new StringProperty( this, "ACTIVATION_FAILED_INVALID_USER", "Activation failed (invalid user)" );
    public final StringProperty ACTIVATION_FAILED_INVALID_PASSWORD = new StringProperty( this, "ACTIVATION_FAILED_INVALID_PASSWORD", "Activation failed (invalid password)" );
    public final StringProperty ACTIVATION_FAILED_MISSING_LICENCE = new StringProperty( this, "ACTIVATION_FAILED_MISSING_LICENCE", "Activation failed (missing licence)" );

    public final StringProperty SUBMIT_FEEDBACK_TITLE = new StringProperty( this, "SUBMIT_FEEDBACK_TITLE", "Submit Feedback" );
    /**
     * The 5 mb limit is stated only in this text; it does not set the limit, so this text must
     * change whenever the limit does.
     */
    public final StringProperty FEEDBACK_ATTACHMENT_TOO_BIG = new StringProperty( this, "FEEDBACK_ATTACHMENT_TOO_BIG", "The attached file is too big (> 5 mb)" );
    public final StringProperty FEEDBACK_ATTACHMENT_UNABLE_TO_LOAD = new StringProperty( this, "FEEDBACK_ATTACHMENT_UNABLE_TO_LOAD", "There was a problem loading the file" );
    public final StringProperty ADD_ATTACHMENT_ELLIPSIS = new StringProperty( this, "ADD_ATTACHMENT_ELLIPSIS", "Add attachment..." );
    public final StringProperty REMOVE_SELECTED = new StringProperty( this, "REMOVE_SELECTED", "Remove selected" );
    public final StringProperty ATTACHMENTS = new StringProperty( this, "ATTACHMENTS", "Attachments" );

    /**
     * Each key string repeats its field name exactly, so renaming a field without renaming its key
     * keeps existing translations working, while changing a key string orphans them.
     */
    public final StringProperty DOWNLOAD_CONTENT_TITLE = new StringProperty( this, "DOWNLOAD_CONTENT_TITLE", "Download content" );
}
