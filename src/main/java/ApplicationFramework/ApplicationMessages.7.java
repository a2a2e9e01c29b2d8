package ApplicationFramework;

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

/**
 * User-facing strings of the application. Each entry is a localized message field with a key and an English default.
 */
public class ApplicationMessages extends MessageBundle
{
    public final MessageField REQUEST_REFUSED_UNSUPPORTED = new MessageField( this, "REQUEST_REFUSED_UNSUPPORTED", "The server does not offer this yet. Try again after it has been updated." );
    public final MessageField REQUEST_REFUSED_BUSY = new MessageField( this, "REQUEST_REFUSED_BUSY", "The server is busy. Try again in a moment." );
    public final MessageField REQUEST_REFUSED_DENIED = new MessageField( this, "REQUEST_REFUSED_DENIED", "The server did not allow this." );
    public final MessageField REQUEST_REFUSED_FAILED = new MessageField( this, "REQUEST_REFUSED_FAILED", "The server could not complete this. Try again later." );

    public final MessageField UNKNOWN = new MessageField( this, "UNKNOWN", "Unknown" );

    // Feedback type strings.
    public final MessageField FEEDBACK_TYPE_BUG_REPORT = new MessageField( this, "FEEDBACK_TYPE_BUG_REPORT", "Bug report" );
    public final MessageField FEEDBACK_TYPE_FEATURE_REQUEST = new MessageField( this, "FEEDBACK_TYPE_FEATURE_REQUEST", "Feature request" );
    public final MessageField FEEDBACK_TYPE_GENERAL_FEEDBACK = new MessageField( this, "FEEDBACK_TYPE_GENERAL_FEEDBACK", "General feedback" );

    // Feedback status strings.
    public final MessageField FEEDBACK_STATUS_UNKNOWN = new MessageField( this, "FEEDBACK_STATUS_UNKNOWN", "Unknown" );
    public final MessageField FEEDBACK_STATUS_SUBMITTED = new MessageField( this, "FEEDBACK_STATUS_SUBMITTED", "Submitted" );
    public final MessageField FEEDBACK_STATUS_IN_PROGRESS = new MessageField( this, "FEEDBACK_STATUS_IN_PROGRESS", "In Progress" );
    public final MessageField FEEDBACK_STATUS_AWAITING_USER = new MessageField( this, "FEEDBACK_STATUS_AWAITING_USER", "Awaiting User" );
    public final MessageField FEEDBACK_STATUS_REJECTED = new MessageField( this, "FEEDBACK_STATUS_REJECTED", "Rejected" );
    public final MessageField FEEDBACK_STATUS_RESOLVED = new MessageField( this, "FEEDBACK_STATUS_RESOLVED", "Resolved" );

    // Sender type strings.
    public final MessageField FEEDBACK_SENDER_TYPE_USER = new MessageField( this, "FEEDBACK_SENDER_TYPE_USER", "User" );
    public final MessageField FEEDBACK_SENDER_TYPE_ADMIN = new MessageField( this, "FEEDBACK_SENDER_TYPE_ADMIN", "Admin" );

    public final MessageField INBOX_FRIEND_OPERATION_DENIED = new MessageField( this, "INBOX_FRIEND_OPERATION_DENIED", "The friend operation was denied." );

    public final MessageField INBOX_FEEDBACK_AVATAR_UNKNOWN = new MessageField( this, "INBOX_FEEDBACK_AVATAR_UNKNOWN", "UN" );
    public final MessageField INBOX_FEEDBACK_AVATAR_BUG_REPORT = new MessageField( this, "INBOX_FEEDBACK_AVATAR_BUG_REPORT", "BR" );
    public final MessageField INBOX_FEEDBACK_AVATAR_FEATURE_REQUEST = new MessageField( this, "INBOX_FEEDBACK_AVATAR_FEATURE_REQUEST", "FR" );
    public final MessageField INBOX_FEEDBACK_AVATAR_GENERAL_FEEDBACK = new MessageField( this, "INBOX_FEEDBACK_AVATAR_GENERAL_FEEDBACK", "GF" );


    /**
     * Checks the fields missing from the given message file: those with an English default fall back to it.
     *
     * @throws IllegalArgumentException if any missing field has no English default.
     */
    private void verifyEnglishFields( String pathEnglishMessageProperties )
    {
        List<String> lstMissing = missingFields();

        if( lstMissing.isEmpty() )
        {
            return;
        }

        Set<String> setMissing = new HashSet<>( lstMissing );
        List<MessageField> lstPresent = new ArrayList<>();
        List<String> lstAbsent = new ArrayList<>();

        for( PropertyField f : fields() )
        {
            if( f instanceof MessageField )
            {
                MessageField hf = ( MessageField ) f;
                String key = hf.key();

                if( !setMissing.contains( key ) )
                {
                    continue;
                }

                if( hf.englishDefault() == null )
                {
                    lstAbsent.add( key );
                }
                else
                {
                    lstPresent.add( hf );
                }
            }
        }

        if( !lstAbsent.isEmpty() )
        {
            String csv = String.join( ", ", lstAbsent );
            throw new IllegalArgumentException( "File = [" + pathEnglishMessageProperties + "]\nMissing fields, which have no English: " + csv );
        }

        for( MessageField hf : lstPresent )
        {
            hf.fallBackToEnglish();
        }
    }

    /**
     * A fresh instance created with the default constructor.
     *
     * @return message-strings instance.
     */
    public static ApplicationMessages nullLocalization()
    {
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
        if( senderType == null )
        {
            return UNKNOWN.text();
        }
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
        return REQUEST_REFUSED_FAILED.text();
    }

    /*
     * Any other member, or an absent denial, falls back to the generic denied message.
     */
    public String localizeFriendDenied( FriendInviteError denialReason )
    {
        if( denialReason == null )
        {
            return INBOX_FRIEND_OPERATION_DENIED.text();
        }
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
        if( other == null )
        {
            return "";
        }
        OffsetDateTime now = OffsetDateTime.now();
        ZoneId zone = ZoneId.systemDefault();
        LocalDate today = LocalDate.now( zone );
        ZonedDateTime otherZoned = other.atZoneSameInstant( zone );
        LocalDate otherDate = otherZoned.toLocalDate();
        long elapsedSeconds = Duration.between( other, now ).getSeconds();

        if( elapsedSeconds < 60 )
        {
            return INBOX_TIMESTAMP_JUST_NOW.text();
        }
        if( elapsedSeconds < 3600 )
        {
            long minutes = elapsedSeconds / 60;
            return minutes + " " + INBOX_TIMESTAMP_MINUTES_AGO_SUFFIX.text();
        }
        if( otherDate.equals( today ) )
        {
            int hour = otherZoned.getHour();
            int minute = otherZoned.getMinute();
            return String.format( "%02d:%02d", Integer.valueOf( hour ), Integer.valueOf( minute ) );
        }
        if( otherDate.equals( today.minusDays( 1 ) ) )
        {
            return INBOX_TIMESTAMP_YESTERDAY.text();
        }
        long daysBetween = today.toEpochDay() - otherDate.toEpochDay();
        if( daysBetween <= 6 )
        {
            return localizedDayOfWeek( otherDate.getDayOfWeek() );
        }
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
}
