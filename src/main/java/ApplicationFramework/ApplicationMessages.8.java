package ApplicationFramework;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import CommonLibrary.Properties.Keys.Key;
import CommonLibrary.Properties.PropertyBase;

// Country property keys, a lookup from each translated country name to its three-letter code,
// and a helper that localizes a country code.
public class ApplicationMessages extends PropertyBase {
    /**
     * Each Key takes this owner, a property name equal to the field name, and a default English
     * text. Keeping the property name and the field name identical lets the entries in
     * countryCodeTranslatedMaps() be checked by eye. Some codes here are not the same letters as
     * the English name would suggest, for example COUNTRY_BRN is "Bahrain" while COUNTRY_BAH is
     * "The Bahamas". Add entries by code, not by guessing from the name.
     */
    public final Key COUNTRY_AFG = new Key(this, "COUNTRY_AFG", "Afghanistan");
    public final Key COUNTRY_ALB = new Key(this, "COUNTRY_ALB", "Albania");
    public final Key COUNTRY_ALG = new Key(this, "COUNTRY_ALG", "Algeria");
    public final Key COUNTRY_AND = new Key(this, "COUNTRY_AND", "Andorra");
    public final Key COUNTRY_ANG = new Key(this, "COUNTRY_ANG", "Angola");
    public final Key COUNTRY_ANT = new Key(this, "COUNTRY_ANT", "Antigua and Barbuda");
    public final Key COUNTRY_ARG = new Key(this, "COUNTRY_ARG", "Argentina");
    public final Key COUNTRY_ARM = new Key(this, "COUNTRY_ARM", "Armenia");
    public final Key COUNTRY_ARU = new Key(this, "COUNTRY_ARU", "Aruba");
    /**
     * Not every entry is a single country. This one names a group, and it takes part in the same
     * lookup as the rest.
     */
    public final Key COUNTRY_ASE = new Key(this, "COUNTRY_ASE", "ASEAN");
    public final Key COUNTRY_AUS = new Key(this, "COUNTRY_AUS", "Australia");
    public final Key COUNTRY_AUT = new Key(this, "COUNTRY_AUT", "Austria");
    public final Key COUNTRY_AZE = new Key(this, "COUNTRY_AZE", "Azerbaijan");
    public final Key COUNTRY_BAH = new Key(this, "COUNTRY_BAH", "The Bahamas");
    /**
     * Bahrain uses BRN because BAH is already taken above. Codes must stay unique across all
     * fields, or the map in countryCodeTranslatedMaps() holds two names for one code.
     */
    public final Key COUNTRY_BRN = new Key(this, "COUNTRY_BRN", "Bahrain");
    public final Key COUNTRY_BAN = new Key(this, "COUNTRY_BAN", "Bangladesh");
    public final Key COUNTRY_BAR = new Key(this, "COUNTRY_BAR", "Barbados");
    public final Key COUNTRY_BDI = new Key(this, "COUNTRY_BDI", "Burundi");
    public final Key COUNTRY_BLR = new Key(this, "COUNTRY_BLR", "Belarus");
    public final Key COUNTRY_BEL = new Key(this, "COUNTRY_BEL", "Belgium");
    public final Key COUNTRY_BLZ = new Key(this, "COUNTRY_BLZ", "Belize");
    public final Key COUNTRY_BER = new Key(this, "COUNTRY_BER", "Bermuda");
    public final Key COUNTRY_BHU = new Key(this, "COUNTRY_BHU", "Bhutan");
    public final Key COUNTRY_BOL = new Key(this, "COUNTRY_BOL", "Bolivia");
    public final Key COUNTRY_BIH = new Key(this, "COUNTRY_BIH", "Bosnia & Herzegovina");
    public final Key COUNTRY_BOT = new Key(this, "COUNTRY_BOT", "Botswana");
    public final Key COUNTRY_BRA = new Key(this, "COUNTRY_BRA", "Brazil");
    public final Key COUNTRY_IVB = new Key(this, "COUNTRY_IVB", "British Virgin Islands");

    /**
     * Builds a new HashMap on every call, so callers may change the result without affecting later
     * calls. Each entry maps the value returned by a Key's getKey() to a three-letter code written
     * in upper case. Any lookup key must match getKey() exactly, with the same case and spacing.
     * If two Keys ever return the same getKey() value, put() overwrites, and the later line
     * silently wins. Iteration order of the result is not the order of these lines.
     */
    public Map<String, String> countryCodeTranslatedMaps() {
        var man = new HashMap<String, String>();

        // Each literal code must equal the suffix of the field on the same line, as in COUNTRY_AFG
        // and "AFG". A mismatch maps a name to the wrong code with no error. When adding a
        // country, add both the field and a line here.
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

        return man;
    }

    /**
     * Returns the localized form of a country code, or the input itself when no entry matches.
     * Null and blank strings are returned as they are, before any lookup. A string of only spaces
     * counts as blank and is returned untrimmed.
     */
    public String localizeCountry(String value) {
        // The guard goes first so that trim() and toUpperCase() are never called on null. It also
        // keeps blank input from being looked up as an empty key.
        if (value == null || value.isBlank()) {
            return value;
        }

        // The lookup key is trimmed and upper-cased, so " afg " and "Afg" both look up "AFG".
        // Locale.ROOT keeps the case mapping the same on every default locale; under a Turkish
        // default, for example, "i" would otherwise upper-case to a dotted capital and no longer
        // match. When nothing matches, the caller gets back the original argument, not the
        // trimmed, upper-cased form, so " afg " comes back as " afg ".
        return (String) countryCodeToTranslatedMap().getOrDefault(value.trim().toUpperCase(Locale.ROOT), value);
    }
}
