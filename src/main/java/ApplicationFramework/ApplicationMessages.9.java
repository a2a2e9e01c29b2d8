package ApplicationFramework;

import java.util.HashMap;
import java.util.Map;

import CommonLibrary.Properties.Localization.LocalizedText;
import CommonLibrary.Properties.TranslationSet;

// Translatable country names, keyed by their three-letter country codes. The COUNTRY_ fields
// used here but not declared here are declared in the other parts of this class.
public class ApplicationMessages extends TranslationSet {

    /**
     * The second constructor argument is the lookup key and must equal the field name, while the
     * third is the English text shown when no translation is found. Passing this registers the
     * entry with the enclosing TranslationSet, so the field must stay an instance field to be part
     * of the set.
     */
    public final LocalizedText COUNTRY_AFG = new LocalizedText(this, "COUNTRY_AFG", "Afghanistan");
    public final LocalizedText COUNTRY_ALB = new LocalizedText(this, "COUNTRY_ALB", "Albania");
    public final LocalizedText COUNTRY_ALG = new LocalizedText(this, "COUNTRY_ALG", "Algeria");
    public final LocalizedText COUNTRY_AND = new LocalizedText(this, "COUNTRY_AND", "Andorra");
    public final LocalizedText COUNTRY_ANG = new LocalizedText(this, "COUNTRY_ANG", "Angola");
    public final LocalizedText COUNTRY_ANT = new LocalizedText(this, "COUNTRY_ANT", "Antigua and Barbuda");
    public final LocalizedText COUNTRY_ARG = new LocalizedText(this, "COUNTRY_ARG", "Argentina");
    public final LocalizedText COUNTRY_ARM = new LocalizedText(this, "COUNTRY_ARM", "Armenia");
    public final LocalizedText COUNTRY_ARU = new LocalizedText(this, "COUNTRY_ARU", "Aruba");
    /**
     * Not every entry is a sovereign country; ASEAN is a regional grouping, yet it is stored and
     * mapped the same way as the others.
     */
    public final LocalizedText COUNTRY_ASE = new LocalizedText(this, "COUNTRY_ASE", "ASEAN");
    public final LocalizedText COUNTRY_AUS = new LocalizedText(this, "COUNTRY_AUS", "Australia");
    public final LocalizedText COUNTRY_AUT = new LocalizedText(this, "COUNTRY_AUT", "Austria");
    public final LocalizedText COUNTRY_AZE = new LocalizedText(this, "COUNTRY_AZE", "Azerbaijan");
    /**
     * The display text may include an article, as in "The Bahamas", and may use an ampersand, as
     * in Bosnia & Herzegovina below; sorting or matching on these strings has to allow for that.
     */
    public final LocalizedText COUNTRY_BAH = new LocalizedText(this, "COUNTRY_BAH", "The Bahamas");
    /**
     * The codes do not follow a single alphabetical or standard scheme: Bahrain is BRN while The
     * Bahamas is BAH and Bangladesh is BAN, so a code cannot be derived from the country name and
     * each one has to be looked up.
     */
    public final LocalizedText COUNTRY_BRN = new LocalizedText(this, "COUNTRY_BRN", "Bahrain");
    public final LocalizedText COUNTRY_BAN = new LocalizedText(this, "COUNTRY_BAN", "Bangladesh");
    public final LocalizedText COUNTRY_BAR = new LocalizedText(this, "COUNTRY_BAR", "Barbados");
    public final LocalizedText COUNTRY_BDI = new LocalizedText(this, "COUNTRY_BDI", "Burundi");
    public final LocalizedText COUNTRY_BLR = new LocalizedText(this, "COUNTRY_BLR", "Belarus");
    public final LocalizedText COUNTRY_BEL = new LocalizedText(this, "COUNTRY_BEL", "Belgium");
    public final LocalizedText COUNTRY_BLZ = new LocalizedText(this, "COUNTRY_BLZ", "Belize");
    public final LocalizedText COUNTRY_BER = new LocalizedText(this, "COUNTRY_BER", "Bermuda");
    public final LocalizedText COUNTRY_BHU = new LocalizedText(this, "COUNTRY_BHU", "Bhutan");
    public final LocalizedText COUNTRY_BOL = new LocalizedText(this, "COUNTRY_BOL", "Bolivia");
    public final LocalizedText COUNTRY_BIH = new LocalizedText(this, "COUNTRY_BIH", "Bosnia & Herzegovina");
    public final LocalizedText COUNTRY_BOT = new LocalizedText(this, "COUNTRY_BOT", "Botswana");
    public final LocalizedText COUNTRY_BRA = new LocalizedText(this, "COUNTRY_BRA", "Brazil");
    /**
     * A field that is declared but has no put call below never appears in the returned map, and a
     * put call whose field is not declared in any part of the class fails to compile, so new codes
     * need both a declaration and a put.
     */
    public final LocalizedText COUNTRY_IVB = new LocalizedText(this, "COUNTRY_IVB", "British Virgin Islands");

    /**
     * Builds a new map on every call, so callers get a fresh, mutable snapshot whose values are
     * whatever each LocalizedText yields at call time; a later locale change is not reflected in a
     * map already returned.
     */
    public Map<String, String> countryCodeToTranslatedMap() {
        // A plain HashMap keeps no insertion order, so iterating the result does not follow the
        // alphabetical order of the put calls below; callers that list countries must sort them
        // themselves.
        HashMap<String, String> map = new HashMap<>();
        // Each key here must match the three-letter suffix of the field it reads and of the key
        // string passed to that field's constructor, e.g. "AFG" reads COUNTRY_AFG, built with
        // "COUNTRY_AFG". A key typed twice would silently replace the earlier entry, since put
        // overwrites.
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
        // Codes for entities that no longer exist, such as GDR, URS, YUG and CSR, are kept
        // alongside current ones, so data holding historical codes still gets a name.
        map.put("GDR", COUNTRY_GDR.translated());
        map.put("ECU", COUNTRY_ECU.translated());
        map.put("EGY", COUNTRY_EGY.translated());
        map.put("ESA", COUNTRY_ESA.translated());
        // England, Scotland and Wales have their own keys next to GBR, so a lookup by GBR does not
        // cover records stored under ENG, SCO or WLS.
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
        // A code missing from this map makes get return null rather than a name, so callers need
        // their own fallback for unknown codes.
        return map;
    }
}
