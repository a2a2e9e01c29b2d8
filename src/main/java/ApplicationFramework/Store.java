package ApplicationFramework;

import CommonLibrary.Properties.values.TextValue;

/**
 * A startup problem held until the localized titles exist. The message, when there is one, holds
 * the detail in its {0} placeholder.
 */
record Store(TextValue title, TextValue message, String detail) {
}
