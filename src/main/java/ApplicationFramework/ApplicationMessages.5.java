package ApplicationFramework;

import CommonLibrary.Properties.PropertyEntries;
import CommonLibrary.Properties.application_properties;

// Display-text entries for inbox chat, timestamps, feedback avatars and country names.
public class ApplicationMessages extends application_properties {
    /**
     * Each entry passes itself to its owner via "this" during field initialisation, so the name
     * string must match the field name exactly; a mismatch would make overrides look up a
     * different key than the code reads.
     */
    public final PropertyEntries.TextProperty INBOX_CHAT_KEY_MISMATCH_TITLE =
            new PropertyEntries.TextProperty(this, "INBOX_CHAT_KEY_MISMATCH_TITLE",
                    "Chat messages cannot be read on this device");

    /**
     * This hint is the body shown under the mismatch title; keep the two wordings consistent,
     * since the title states the outcome and this text states the cause and the remedy of signing
     * in again.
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
     * Avatar labels are two-letter initials; keeping every label at two characters keeps them the
     * same width as the "UN" fallback used when the feedback kind is not recognised.
     */
    public final PropertyEntries.TextProperty INBOX_FEEDBACK_AVATAR_BUG_REPORT =
            new PropertyEntries.TextProperty(this, "INBOX_FEEDBACK_AVATAR_BUG_REPORT", "BR");
    /**
     * Feature requests get their own initials so they are told apart from bug reports at a glance
     * in the inbox list.
     */
    public final PropertyEntries.TextProperty INBOX_FEEDBACK_AVATAR_FEATURE_REQUEST =
            new PropertyEntries.TextProperty(this, "INBOX_FEEDBACK_AVATAR_FEATURE_REQUEST", "FR");
    /**
     * General feedback is the catch-all kind that is still known, unlike the unknown label, which
     * covers any kind with no label of its own.
     */
    public final PropertyEntries.TextProperty INBOX_FEEDBACK_AVATAR_GENERAL_FEEDBACK =
            new PropertyEntries.TextProperty(this, "INBOX_FEEDBACK_AVATAR_GENERAL_FEEDBACK", "GF");

    // ---- Inbox / timestamps ----
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_DAY_MON =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_DAY_MON", "Mon");
    /**
     * Weekday labels are three-letter abbreviations, matching the month labels below, so a
     * timestamp keeps a steady length whichever day it names.
     */
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_DAY_TUE =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_DAY_TUE", "Tue");
    /**
     * Each weekday is a separate entry rather than one list, so a translation can replace a single
     * day without touching the others.
     */
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_DAY_WED =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_DAY_WED", "Wed");
    /**
     * Abbreviations stay at three letters in this default text; a translation may use a different
     * length.
     */
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_DAY_THU =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_DAY_THU", "Thu");
    /**
     * Kept in calendar order from Monday, the same order the entries are declared in.
     */
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_DAY_FRI =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_DAY_FRI", "Fri");
    /**
     * Saturday and Sunday follow Friday, so the week is declared starting on Monday.
     */
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_DAY_SAT =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_DAY_SAT", "Sat");
    /**
     * Sunday closes the week here, although some calendars put it first; the declaration order is
     * the only ordering this class gives.
     */
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_DAY_SUN =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_DAY_SUN", "Sun");

    /**
     * Month labels are three-letter abbreviations in calendar order, one entry per month, January
     * first.
     */
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_MONTH_JAN =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_MONTH_JAN", "Jan");
    /**
     * February uses the same three-letter form as the other months.
     */
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_MONTH_FEB =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_MONTH_FEB", "Feb");
    /**
     * March, third in calendar order.
     */
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_MONTH_MAR =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_MONTH_MAR", "Mar");
    /**
     * April, fourth in calendar order.
     */
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_MONTH_APR =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_MONTH_APR", "Apr");
    /**
     * May is already three letters, so its abbreviation and its full name are the same text.
     */
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_MONTH_MAY =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_MONTH_MAY", "May");
    /**
     * June, sixth in calendar order.
     */
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_MONTH_JUN =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_MONTH_JUN", "Jun");
    /**
     * July, seventh in calendar order.
     */
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_MONTH_JUL =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_MONTH_JUL", "Jul");
    /**
     * August, eighth in calendar order.
     */
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_MONTH_AUG =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_MONTH_AUG", "Aug");
    /**
     * September is cut to three letters like the rest, not to four.
     */
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_MONTH_SEP =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_MONTH_SEP", "Sep");
    /**
     * October, tenth in calendar order.
     */
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_MONTH_OCT =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_MONTH_OCT", "Oct");
    /**
     * November, eleventh in calendar order.
     */
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_MONTH_NOV =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_MONTH_NOV", "Nov");
    /**
     * December closes the year; twelve month entries in all.
     */
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_MONTH_DEC =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_MONTH_DEC", "Dec");

    /**
     * A fixed phrase with no number in it, for the newest messages.
     */
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_JUST_NOW =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_JUST_NOW", "Just now");
    /**
     * Only the words after the count are stored, with no leading space or number, so the caller
     * must put the count and the separating space in front, giving for example "5 minutes ago".
     */
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_MINUTES_AGO_SUFFIX =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_MINUTES_AGO_SUFFIX", "minutes ago");
    /**
     * A single word that stands in for a date, for messages from the previous day.
     */
    public final PropertyEntries.TextProperty INBOX_TIMESTAMP_YESTERDAY =
            new PropertyEntries.TextProperty(this, "INBOX_TIMESTAMP_YESTERDAY", "Yesterday");

    /**
     * The heading for the country field; the country names follow as entries with a COUNTRY_
     * prefix.
     */
    public final PropertyEntries.TextProperty COUNTRY =
            new PropertyEntries.TextProperty(this, "COUNTRY", "Country");
    /**
     * Each country key is COUNTRY_ followed by a three-letter code, and the name string repeats
     * that key.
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
    /**
     * Not every entry names a country: this one names a regional grouping, so code that lists
     * these names cannot assume each is a nation.
     */
    public final PropertyEntries.TextProperty COUNTRY_ASE =
            new PropertyEntries.TextProperty(this, "COUNTRY_ASE", "ASEAN");
    public final PropertyEntries.TextProperty COUNTRY_AUS =
            new PropertyEntries.TextProperty(this, "COUNTRY_AUS", "Australia");
    public final PropertyEntries.TextProperty COUNTRY_AUT =
            new PropertyEntries.TextProperty(this, "COUNTRY_AUT", "Austria");
    public final PropertyEntries.TextProperty COUNTRY_AZE =
            new PropertyEntries.TextProperty(this, "COUNTRY_AZE", "Azerbaijan");
    /**
     * The display name keeps its leading article, so sorting by display text puts it under T
     * rather than B.
     */
    public final PropertyEntries.TextProperty COUNTRY_BAH =
            new PropertyEntries.TextProperty(this, "COUNTRY_BAH", "The Bahamas");
    /**
     * Entries are roughly alphabetical by display name, not by code, so this code sits out of
     * order against its neighbours.
     */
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
    /**
     * Uses an ampersand where other names spell out "and"; keep that in mind if names are matched
     * as text.
     */
    public final PropertyEntries.TextProperty COUNTRY_BIH =
            new PropertyEntries.TextProperty(this, "COUNTRY_BIH", "Bosnia & Herzegovina");
    public final PropertyEntries.TextProperty COUNTRY_BOT =
            new PropertyEntries.TextProperty(this, "COUNTRY_BOT", "Botswana");
    public final PropertyEntries.TextProperty COUNTRY_BRA =
            new PropertyEntries.TextProperty(this, "COUNTRY_BRA", "Brazil");
    /**
     * The code here does not follow the country's initials, so neither the code nor the name can
     * be worked out from the other.
     */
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
    /**
     * The display text is spelled "Columbia"; any search or match on country names sees this exact
     * spelling.
     */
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
    /**
     * Historical states sit beside their successors, so one place can appear under more than one
     * entry.
     */
    public final PropertyEntries.TextProperty COUNTRY_CSR =
            new PropertyEntries.TextProperty(this, "COUNTRY_CSR", "Czechoslovakia");
    public final PropertyEntries.TextProperty COUNTRY_DEN =
            new PropertyEntries.TextProperty(this, "COUNTRY_DEN", "Denmark");
    public final PropertyEntries.TextProperty COUNTRY_DOM =
            new PropertyEntries.TextProperty(this, "COUNTRY_DOM", "Dominican Republic");
    /**
     * Another historical state, kept next to the current Germany entry further down.
     */
    public final PropertyEntries.TextProperty COUNTRY_GDR =
            new PropertyEntries.TextProperty(this, "COUNTRY_GDR", "East Germany");
    public final PropertyEntries.TextProperty COUNTRY_ECU =
            new PropertyEntries.TextProperty(this, "COUNTRY_ECU", "Ecuador");
    public final PropertyEntries.TextProperty COUNTRY_EGY =
            new PropertyEntries.TextProperty(this, "COUNTRY_EGY", "Egypt");
    public final PropertyEntries.TextProperty COUNTRY_ESA =
            new PropertyEntries.TextProperty(this, "COUNTRY_ESA", "El Salvador");
    /**
     * Parts of the United Kingdom have entries of their own as well as Great Britain, so one
     * region can appear under more than one name.
     */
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
    /**
     * This entry names an organisation, not a country, and sits in alphabetical order among the
     * countries.
     */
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
    /**
     * A combined entry exists as well as the separate Guernsey one above, so both may show up in
     * one list.
     */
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
    /**
     * The code for this entry differs from the country's initials; treat every key as a fixed
     * label and do not derive it from the name.
     */
    public final PropertyEntries.TextProperty COUNTRY_IRI =
            new PropertyEntries.TextProperty(this, "COUNTRY_IRI", "Iran");
    public final PropertyEntries.TextProperty COUNTRY_IRQ =
            new PropertyEntries.TextProperty(this, "COUNTRY_IRQ", "Iraq");
    public final PropertyEntries.TextProperty COUNTRY_IRL =
            new PropertyEntries.TextProperty(this, "COUNTRY_IRL", "Ireland");
    public final PropertyEntries.TextProperty COUNTRY_ISR =
            new PropertyEntries.TextProperty(this, "COUNTRY_ISR", "Israel");
}
