/*
 * Maps the integer notification codes reported while parsing document data to readable, localized
 * text. The class pairs a set of public int constants with one static method, getTranslation,
 * whose switch turns a known code into the matching string from the Android string resources of
 * the given Context. Codes that no case lists come back as their decimal text, and a null Context
 * gives an empty string. The method keeps no state between calls, so calls need no particular
 * order. Each case label must stay a distinct compile-time constant, and each referenced R.string
 * entry must exist.
 */
package com.ralnevio.documentreader.api.enums;

import android.content.Context;
import android.content.res.Resources;

import com.ralnevio.documentreader.api.R;

/**
 * Every member shown is static, so callers reach the constants and getTranslation through the
 * class name. The constants are static final ints with literal values, which makes them
 * compile-time constants. Java copies such values into the bytecode of the classes that reference
 * them, so a changed value here takes effect in other code only after that code is recompiled.
 */
public class eLDS_ParsingNotificationCodes {
    // ASN.1
    public static final int NTF_LDS_ASN_CERTIFICATE_INCORRECT_VERSION = -1879048191;
    /**
     * The ASN.1 certificate codes climb by one in declaration order from INCORRECT_VERSION at
     * -1879048191. This one is -1879048190, the next -1879048189, and so on through EMPTY_SUBJECT
     * at -1879048186. The switch does not depend on this ordering; only the distinctness of each
     * value matters for the case labels.
     */
    public static final int NTF_LDS_ASN_CERTIFICATE_NON_MATCHING_SIGNATURE_ALGORITHM = -1879048190;
    public static final int NTF_LDS_ASN_CERTIFICATE_INCORRECT_TIME_CODING = -1879048189;
    public static final int NTF_LDS_ASN_CERTIFICATE_INCORRECT_USE_OF_GENERALIZED_TIME = -1879048188;
    public static final int NTF_LDS_ASN_CERTIFICATE_EMPTY_ISSUER = -1879048187;
    public static final int NTF_LDS_ASN_CERTIFICATE_EMPTY_SUBJECT = -1879048186;
    /**
     * The value jumps from -1879048186 to -1879048184, so -1879048185 is not assigned in this
     * class. getTranslation(context, -1879048185) therefore matches no case and returns the text
     * "-1879048185".
     */
    public static final int NTF_LDS_ASN_CERTIFICATE_UNSUPPORTED_CRITICAL_EXTENSION = -1879048184;
    /**
     * -1879048169 is greater than the three general-check codes declared below it (-1879048178 to
     * -1879048176), so declaration order here does not follow numeric order. When adding a code,
     * check its value against every field, not just its neighbours, because a duplicate used as a
     * case label stops compilation.
     */
    public static final int NTF_LDS_ASN_CERTIFICATE_DUPLICATING_EXTENSIONS = -1879048169;
    // ASN.1 - certificate - general checks
    public static final int NTF_LDS_ASN_CERTIFICATE_FORCED_DEFAULT_CSCA_ROLE = -1879048178;
    /**
     * -1879048177 follows FORCED_DEFAULT_CSCA_ROLE at -1879048178 by one, and the DS
     * issuer/subject code takes -1879048176. The values -1879048175 through -1879048170 are left
     * unassigned between this group and DUPLICATING_EXTENSIONS.
     */
    public static final int NTF_LDS_ASN_CERTIFICATE_FORCED_DEFAULT_DS_ROLE = -1879048177;
    public static final int NTF_LDS_ASN_CERTIFICATE_INCORRECT_ISSUER_SUBJECT_DS = -1879048176;

    // ICAO - general
    public static final int NTF_LDS_ICAO_MASTER_LIST_VERSION_INCORRECT = -1879047744;
    /**
     * The list-version codes advance in steps of eight rather than one: master list -1879047744,
     * deviation list -1879047736, then the BSI defect list -1879047728 and black list -1879047720
     * below. A value in between, such as -1879047740, falls through to the numeric-string result
     * of getTranslation.
     */
    public static final int NTF_LDS_ICAO_DEVIATION_LIST_VERSION_INCORRECT = -1879047736;
    // BSI
    public static final int NTF_LDS_BSI_DEFECT_LIST_VERSION_INCORRECT = -1879047728;
    public static final int NTF_LDS_BSI_BLACK_LIST_VERSION_INCORRECT = -1879047720;
    //LDS Certificate
    public static final int NTF_LDS_ICAO_CERTIFICATE_VERSION_MISSED = -1879047680;
    /**
     * The ICAO certificate block starts at VERSION_MISSED, -1879047680, and runs upward one by
     * one. This entry is -1879047679, and the block ends at SUBJECT_COMMON_NAME_NON_COMPLIANT,
     * -1879047601. The only skipped values are -1879047641 and -1879047632, in the subject and
     * issuer alt name groups.
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_VERSION_INCORRECT = -1879047679;
    public static final int NTF_LDS_ICAO_CERTIFICATE_ISSUER_COUNTRY_MISSED = -1879047678;
    public static final int NTF_LDS_ICAO_CERTIFICATE_ISSUER_COMMON_NAME_MISSED = -1879047677;
    public static final int NTF_LDS_ICAO_CERTIFICATE_ISSUER_COUNTRY_NON_COMPLIANT = -1879047676;
    public static final int NTF_LDS_ICAO_CERTIFICATE_SUBJECT_COUNTRY_MISSED = -1879047675;
    public static final int NTF_LDS_ICAO_CERTIFICATE_SUBJECT_COMMON_NAME_MISSED = -1879047674;
    public static final int NTF_LDS_ICAO_CERTIFICATE_SUBJECT_COUNTRY_NON_COMPLIANT = -1879047673;

    /**
     * USING_NON_COMPLIANT_DATA at -1879047672 sits directly after SUBJECT_COUNTRY_NON_COMPLIANT at
     * -1879047673; the blank line above does not mark a gap in the numbering.
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_USING_NON_COMPLIANT_DATA = -1879047672;
    public static final int NTF_LDS_ICAO_CERTIFICATE_UNSUPPORTED_SIGNATURE_ALGORITHM = -1879047671;
    public static final int NTF_LDS_ICAO_CERTIFICATE_UNSUPPORTED_PUBLIC_KEY_ALGORITHM = -1879047670;
    public static final int NTF_LDS_ICAO_CERTIFICATE_MISSED_EXTENSIONS = -1879047669;
    /**
     * -1879047668 maps to its own resource, ntfLDS_ICAO_Certificate_Validity, separate from the CV
     * certificate and signer-info validity resources, so each validity code can carry its own
     * message.
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_VALIDITY = -1879047668;
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_USING_NON_COMPLIANT_DATA = -1879047667;
    // Extension - key usage
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_KEY_USAGE_MISSED = -1879047666;
    /**
     * The key usage codes, -1879047666 to -1879047664, run straight on from
     * EXT_USING_NON_COMPLIANT_DATA at -1879047667. Each extension subgroup below continues the
     * same count without restarting.
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_KEY_USAGE_NOT_CRITICAL = -1879047665;
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_KEY_USAGE_INCORRECT_DATA = -1879047664;
    // Extension - basic constraints
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_BASIC_C_MISSED = -1879047663;
    /**
     * INCORRECT_USAGE1 (-1879047662) and INCORRECT_USAGE2 (-1879047661) are separate codes with
     * separate resource strings ending in 1 and 2. Keep that suffix pairing intact when editing
     * either constant or its case.
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_BASIC_C_INCORRECT_USAGE1 = -1879047662;
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_BASIC_C_INCORRECT_USAGE2 = -1879047661;
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_BASIC_C_NOT_CRITICAL = -1879047660;
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_BASIC_C_INCORRECT_DATA = -1879047659;
    /**
     * The two path-length codes, -1879047658 and -1879047657, close the basic constraints
     * subgroup; the extended key usage subgroup begins at -1879047656.
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_BASIC_C_PATH_LEN_C_MISSED = -1879047658;
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_BASIC_C_PATH_LEN_C_INCORRECT = -1879047657;
    // Extension - ext key usage
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_EXT_KEY_USAGE_NOT_CRITICAL = -1879047656;
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_EXT_KEY_USAGE_INCORRECT_USAGE = -1879047655;
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_EXT_KEY_USAGE_INCORRECT_DATA = -1879047654;
    // Extension - auth key id
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_AUTH_KEY_ID_MISSED = -1879047653;
    /**
     * The auth key id codes are -1879047653 for the extension, -1879047652 here and -1879047651
     * for the inner key id. All three share the prefix EXT_AUTH_KEY_ID, so a search-and-replace on
     * that prefix touches every one of them.
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_AUTH_KEY_ID_INCORRECT_DATA = -1879047652;
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_AUTH_KEY_ID_KEY_ID_MISSED = -1879047651;
    // Extension - subject key id
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_SUBJECT_KEY_ID_MISSED = -1879047650;
    /**
     * The subject key id subgroup takes only the two values -1879047650 and -1879047649, and the
     * private key subgroup follows at -1879047648.
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_SUBJECT_KEY_ID_INCORRECT_DATA = -1879047649;
    // Extension - private key up
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_PRIVATE_KEY_UP_MISSED = -1879047648;
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_PRIVATE_KEY_UP_INCORRECT_DATA = -1879047647;
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_PRIVATE_KEY_UP_EMPTY = -1879047646;
    // Extension - subject alt name
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_SUBJECT_ALT_NAME_MISSED = -1879047645;
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_SUBJECT_ALT_NAME_INCORRECT_DATA = -1879047644;
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_SUBJECT_ALT_NAME_EMPTY = -1879047643;
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_SUBJECT_ALT_NAME_NON_COMPLIANT = -1879047642;

    /**
     * The blank line above matches a skipped value. SUBJECT_ALT_NAME_NON_COMPLIANT is -1879047642
     * and this CRITICAL code is -1879047640, so -1879047641 has no case in getTranslation and
     * would be returned as the string "-1879047641".
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_SUBJECT_ALT_NAME_CRITICAL = -1879047640;
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_SUBJECT_ALT_NAME_DN_EMPTY = -1879047639;
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_SUBJECT_ALT_NAME_DN_INCORRECT = -1879047638;
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_SUBJECT_ALT_NAME_DN_NON_COMPLIANT = -1879047637;
    // Extension - issuer alt name
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_ISSUER_ALT_NAME_MISSED = -1879047636;
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_ISSUER_ALT_NAME_INCORRECT_DATA = -1879047635;
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_ISSUER_ALT_NAME_EMPTY = -1879047634;
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_ISSUER_ALT_NAME_NON_COMPLIANT = -1879047633;

    /**
     * This follows the same pattern as the subject alt name group. ISSUER_ALT_NAME_NON_COMPLIANT
     * is -1879047633 and this code is -1879047631, so -1879047632 reaches the numeric fallback of
     * getTranslation.
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_ISSUER_ALT_NAME_CRITICAL = -1879047631;
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_ISSUER_ALT_NAME_DN_EMPTY = -1879047630;
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_ISSUER_ALT_NAME_DN_INCORRECT = -1879047629;
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_ISSUER_ALT_NAME_DN_NON_COMPLIANT = -1879047628;
    // Extension - doc type list
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_DOC_TYPE_LIST_MISSED = -1879047627;
    /**
     * The doc type list codes here run from -1879047627 to -1879047623. Two more doc type list
     * codes, NON_COMPLIANT and CRITICAL, are declared further down at -1879047605 and -1879047604,
     * so the doc type list codes form two numeric runs with other certificate codes between them.
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_DOC_TYPE_LIST_INCORRECT_DATA = -1879047626;
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_DOC_TYPE_LIST_VERSION = -1879047625;
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_DOC_TYPE_LIST_DOC_TYPES = -1879047624;
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_DOC_TYPE_LIST_DOC_TYPES_EMPTY = -1879047623;
    // Extension - certificate policies
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_CERT_POLICIES_INCORRECT_DATA = -1879047622;
    /**
     * The certificate policies run is -1879047622 to -1879047620. The CRL distribution point codes
     * then take -1879047619 onward.
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_CERT_POLICIES_EMPTY = -1879047621;
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_CERT_POLICIES_POLICY_ID_MISSED = -1879047620;
    // Extension - CRL distribution points
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_CRL_DIST_POINT_MISSED = -1879047619;
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_CRL_DIST_POINT_INCORRECT_DATA = -1879047618;
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_CRL_DIST_POINT_EMPTY = -1879047617;
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_CRL_DIST_POINT_POINT_MISSED = -1879047616;

    /**
     * The serial-number and attribute compliance codes continue the run from -1879047615 to
     * -1879047611, after CRL_DIST_POINT_POINT_MISSED at -1879047616. The blank lines between them
     * do not mark numeric gaps.
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_SN_NON_COMPLIANT = -1879047615;
    public static final int NTF_LDS_ICAO_CERTIFICATE_ISSUER_SN_NON_COMPLIANT = -1879047614;
    public static final int NTF_LDS_ICAO_CERTIFICATE_SUBJECT_SN_NON_COMPLIANT = -1879047613;
    public static final int NTF_LDS_ICAO_CERTIFICATE_ISSUER_ATTRIBUTE_NON_COMPLIANT = -1879047612;

    public static final int NTF_LDS_ICAO_CERTIFICATE_SUBJECT_ATTRIBUTE_NON_COMPLIANT = -1879047611;

    /**
     * This code is -1879047610. CSCA_ALT_NAMES_NON_MATCHING follows directly at -1879047609, and
     * the name change codes start at -1879047608.
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_ISSUER_SUBJECT_COUNTRY_NON_MATCHING = -1879047610;
    // Extension - CSCA alt name
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_CSCA_ALT_NAMES_NON_MATCHING = -1879047609;
    // Extension - name change
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_NAME_CHANGE_INCORRECT_DATA = -1879047608;
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_NAME_CHANGE_NON_COMPLIANT = -1879047607;
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_NAME_CHANGE_CRITICAL = -1879047606;
    // Extension - doc type list
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_DOC_TYPE_LIST_NON_COMPLIANT = -1879047605;
    /**
     * The second doc type list run (-1879047605 and -1879047604) is matched in the switch
     * alongside the name change cases, not beside the first run. Switch lookup is by value, so
     * that placement has no effect on the result.
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_DOC_TYPE_LIST_CRITICAL = -1879047604;
    // Extension - optional
    public static final int NTF_LDS_ICAO_CERTIFICATE_EXT_OPTIONAL_CRITICAL = -1879047603;
    /**
     * The block's final two codes, -1879047602 and -1879047601, have no subgroup heading;
     * OPTIONAL_CRITICAL at -1879047603 precedes them.
     */
    public static final int NTF_LDS_ICAO_CERTIFICATE_SUBJECT_NON_COMPLIANT = -1879047602;
    public static final int NTF_LDS_ICAO_CERTIFICATE_SUBJECT_COMMON_NAME_NON_COMPLIANT = -1879047601;

    //ICAO Application
    public static final int NTF_LDS_ICAO_APPLICATION_LDS_VERSION_UNSUPPORTED = -1879048144;
    /**
     * The ICAO application codes run from -1879048144 to -1879048141. Although declared after the
     * ICAO certificate block, they are numerically below it and above the COM codes (-1879048160
     * to -1879048154).
     */
    public static final int NTF_LDS_ICAO_APPLICATION_UNICODE_VERSION_UNSUPPORTED = -1879048143;
    public static final int NTF_LDS_ICAO_APPLICATION_LDS_VERSION_INCONSISTENT = -1879048142;
    public static final int NTF_LDS_ICAO_APPLICATION_UNICODE_VERSION_INCONSISTENT = -1879048141;
    // ICAO - COM Item
    public static final int NTF_LDS_ICAO_COM_LDS_VERSION_INCORRECT = -1879048160;
    /**
     * The COM codes run in steps of one from LDS_VERSION_INCORRECT at -1879048160 to
     * DGPM_UNEXPECTED at -1879048154. They pair INCORRECT and MISSING for the LDS version, the
     * Unicode version and DGPM, with the extra DGPM code, UNEXPECTED, at the end.
     */
    public static final int NTF_LDS_ICAO_COM_LDS_VERSION_MISSING = -1879048159;
    public static final int NTF_LDS_ICAO_COM_UNICODE_VERSION_INCORRECT = -1879048158;
    public static final int NTF_LDS_ICAO_COM_UNICODE_VERSION_MISSING = -1879048157;
    public static final int NTF_LDS_ICAO_COM_DGPM_INCORRECT = -1879048156;
    public static final int NTF_LDS_ICAO_COM_DGPM_MISSING = -1879048155;
    public static final int NTF_LDS_ICAO_COM_DGPM_UNEXPECTED = -1879048154;
    //MRZ
    public static final int NTF_LDS_MRZ_DOCUMENT_TYPE_UNKNOWN = 139272;
    /**
     * The MRZ codes are the only positive values in the class, starting at 139272 on the line
     * above. Each of the fifteen is matched by a case at the top of the switch in getTranslation.
     */
    public static final int NTF_LDS_MRZ_ISSUING_STATE_SYNTAX_ERROR = 139273;
    public static final int NTF_LDS_MRZ_NAME_IS_VOID = 139274;
    /**
     * The value jumps from 139274 to 139277, so 139275 and 139276 are not assigned, and
     * getTranslation(context, 139275) returns "139275". From here the values climb by one through
     * 139288.
     */
    public static final int NTF_LDS_MRZ_NUMBER_INCORRECT_CHECKSUM = 139277;
    public static final int NTF_LDS_MRZ_NATIONALITY_SYNTAX_ERROR = 139278;
    public static final int NTF_LDS_MRZ_DOB_SYNTAX_ERROR = 139279;
    /**
     * The DOB codes come in three: syntax error 139279, error 139280 and incorrect checksum
     * 139281. The date-of-expiry codes at 139283 to 139285 repeat the same three-part pattern,
     * with SEX_INCORRECT (139282) between them.
     */
    public static final int NTF_LDS_MRZ_DOB_ERROR = 139280;
    public static final int NTF_LDS_MRZ_DOB_INCORRECT_CHECKSUM = 139281;
    public static final int NTF_LDS_MRZ_SEX_INCORRECT = 139282;
    public static final int NTF_LDS_MRZ_DOE_SYNTAX_ERROR = 139283;
    public static final int NTF_LDS_MRZ_DOE_ERROR = 139284;
    public static final int NTF_LDS_MRZ_DOE_INCORRECT_CHECKSUM = 139285;
    public static final int NTF_LDS_MRZ_OPTIONAL_DATA_INCORRECT_CHECKSUM = 139286;
    /**
     * 139287 and 139288 cover the MRZ as a whole, after the per-field codes. Each has its own
     * resource entry: ntfLDS_MRZ_IncorrectChecksum and ntfLDS_MRZ_Incorrect.
     */
    public static final int NTF_LDS_MRZ_INCORRECT_CHECKSUM = 139287;
    public static final int NTF_LDS_MRZ_INCORRECT = 139288;
    // LDS object
    public static final int NTF_LDS_ICAO_LDS_OBJECT_VERSION_INCORRECT = -1879047928;
    /**
     * The LDS object codes decrease as they are declared: VERSION_INCORRECT is -1879047928, this
     * one is -1879047929, and the run goes down to INCORRECT_CONTENT_OID at -1879047932.
     */
    public static final int NTF_LDS_ICAO_LDS_OBJECT_DG_HASH_EXTRA = -1879047929;
    public static final int NTF_LDS_ICAO_LDS_OBJECT_DG_HASH_MISSING = -1879047930;
    public static final int NTF_LDS_ICAO_LDS_OBJECT_DG_NUMBER_INCORRECT = -1879047931;
    public static final int NTF_LDS_ICAO_LDS_OBJECT_INCORRECT_CONTENT_OID = -1879047932;

    /**
     * -1879047910 lies between the signer-info certificate codes (-1879047915 to -1879047911) and
     * SIGNING_TIME_ATTR_MISSING at -1879047909. It is not numerically next to the LDS object codes
     * it is declared with.
     */
    public static final int NTF_LDS_UNSUPPORTED_IMAGE_FORMAT = -1879047910;
    //ASN.1 - Signer info
    public static final int NTF_LDS_ASN_SIGNER_INFO_SID_INCORRECT_CHOICE = -1879047925;
    /**
     * The signer-info identifier codes are -1879047925 and -1879047924, while VERSION_INCORRECT on
     * the next line is -1879047926, one below both, so this group is not in numeric order.
     */
    public static final int NTF_LDS_ASN_SIGNER_INFO_SID_DIGEST_ALGORITHM_NOT_LISTED = -1879047924;
    public static final int NTF_LDS_ASN_SIGNER_INFO_VERSION_INCORRECT = -1879047926;
    // ASN.1 - Signer Info - Message Digest attribute
    public static final int NTF_LDS_ASN_SIGNER_INFO_MESSAGE_DIGEST_ATTR_MISSING = -1879047923;
    /**
     * The message digest attribute codes run from -1879047923 to -1879047921. The constant for the
     * value check keeps the mixed-case suffix _Value, and its case label uses the same spelling,
     * so renaming it means editing both places and every caller.
     */
    public static final int NTF_LDS_ASN_SIGNER_INFO_MESSAGE_DIGEST_ATTR_DATA = -1879047922;
    public static final int NTF_LDS_ASN_SIGNER_INFO_MESSAGE_DIGEST_ATTR_Value = -1879047921;
    // ASN.1 - Signer Info - Content Type attribute
    public static final int NTF_LDS_ASN_SIGNER_INFO_CONTENT_TYPE_ATTR_MISSING = -1879047920;
    /**
     * The content type attribute codes follow at -1879047920 to -1879047918, laid out like the
     * message digest trio as MISSING, DATA, VALUE.
     */
    public static final int NTF_LDS_ASN_SIGNER_INFO_CONTENT_TYPE_ATTR_DATA = -1879047919;
    public static final int NTF_LDS_ASN_SIGNER_INFO_CONTENT_TYPE_ATTR_VALUE = -1879047918;

    //ASN.1 - Signer Info - Certificate issues
    public static final int NTF_LDS_AUTH_SIGNER_INFO_CERTIFICATE_ROOT_IS_NOT_TRUSTED = -1879047914;
    /**
     * The signer-info certificate codes span -1879047915 to -1879047911. ROOT_IS_NOT_TRUSTED is
     * -1879047914, and the run ends at SIGNATURE_INVALID, -1879047911.
     */
    public static final int NTF_LDS_AUTH_SIGNER_INFO_CERTIFICATE_CANT_FIND_CSCA = -1879047913;
    public static final int NTF_LDS_AUTH_SIGNER_INFO_CERTIFICATE_REVOKED = -1879047912;
    public static final int NTF_LDS_AUTH_SIGNER_INFO_CERTIFICATE_SIGNATURE_INVALID = -1879047911;
    /**
     * VALIDITY is the lowest value of this group at -1879047915, though it is declared last. The
     * switch lists it first among these five, which has no effect because only the value is
     * compared.
     */
    public static final int NTF_LDS_AUTH_SIGNER_INFO_CERTIFICATE_VALIDITY = -1879047915;
    //ASN.1 - Signer Info - Signing Time attribute
    public static final int NTF_LDS_ASN_SIGNER_INFO_SIGNING_TIME_ATTR_MISSING = -1879047909;
    /**
     * The signing time attribute codes, -1879047909 to -1879047907, continue directly from
     * NTF_LDS_UNSUPPORTED_IMAGE_FORMAT at -1879047910.
     */
    public static final int NTF_LDS_ASN_SIGNER_INFO_SIGNING_TIME_ATTR_DATA = -1879047908;
    public static final int NTF_LDS_ASN_SIGNER_INFO_SIGNING_TIME_ATTR_VALUE = -1879047907;
    //ASN.1 - Signer Info - List Content Description attribute
    public static final int NTF_LDS_ASN_SIGNER_INFO_LIST_CONTENT_DESCRIPTION_ATTR_MISSING = -1879047906;
    public static final int NTF_LDS_ASN_SIGNER_INFO_LIST_CONTENT_DESCRIPTION_ATTR_DATA = -1879047905;
    /**
     * The signed data codes are declared under the list content description heading but leave the
     * signer-info range. The ASN.1 version and content OID codes are -1879047776 and -1879047775,
     * while the OID and ICAO codes below run from -1879047936 to -1879047927, so this run covers
     * two separate numeric ranges.
     */
    public static final int NTF_LDS_ASN_SIGNED_DATA_VERSION_INCORRECT = -1879047776;
    public static final int NTF_LDS_ASN_SIGNED_DATA_CONTENT_OID_INCORRECT = -1879047775;
    public static final int NTF_LDS_ASN_SIGNED_DATA_OID_INCORRECT = -1879047936;
    public static final int NTF_LDS_ICAO_SIGNED_DATA_VERSION_INCORRECT = -1879047935;
    /**
     * UNSUPPORTED (-1879047933) is declared before EMPTY (-1879047934) although it is the larger
     * value; the switch tests the EMPTY case first.
     */
    public static final int NTF_LDS_ICAO_SIGNED_DATA_DIGEST_ALGORITHMS_UNSUPPORTED = -1879047933;
    public static final int NTF_LDS_ICAO_SIGNED_DATA_DIGEST_ALGORITHMS_EMPTY = -1879047934;
    /**
     * -1879047927 lies between the LDS object codes (-1879047932 to -1879047928) and the
     * signer-info codes starting at -1879047926.
     */
    public static final int NTF_LDS_ICAO_SIGNED_DATA_SIGNER_INFOS_MULTIPLE_ENTRIES = -1879047927;
    //ICAO - Signed Data - certificates and CRLs
    public static final int NTF_LDS_ICAO_SIGNED_DATA_CERTIFICATES_EMPTY = -1879047759;
    /**
     * MISSED at -1879047760 is declared after EMPTY at -1879047759, though it is one lower. The
     * three codes are contiguous, with CRLS_INCORRECT_USAGE at -1879047758.
     */
    public static final int NTF_LDS_ICAO_SIGNED_DATA_CERTIFICATES_MISSED = -1879047760;
    public static final int NTF_LDS_ICAO_SIGNED_DATA_CRLS_INCORRECT_USAGE = -1879047758;
    //ML SignedData
    public static final int NTF_LDS_AUTH_ML_SIGNER_INFO_CERTIFICATE_VALIDITY = -1845493483;
    /**
     * The master list signer-info certificate codes mirror the five AUTH_SIGNER_INFO_CERTIFICATE
     * names but use their own consecutive values, from -1845493483 for VALIDITY through
     * -1845493479. They resolve to separate ntfLDS_Auth_MLSignerInfo resources, so passing a
     * signer-info code where a master list code is meant returns the other message.
     */
    public static final int NTF_LDS_AUTH_ML_SIGNER_INFO_CERTIFICATE_ROOT_IS_NOT_TRUSTED = -1845493482;
    public static final int NTF_LDS_AUTH_ML_SIGNER_INFO_CERTIFICATE_CANT_FIND_CSCA = -1845493481;
    public static final int NTF_LDS_AUTH_ML_SIGNER_INFO_CERTIFICATE_REVOKED = -1845493480;
    public static final int NTF_LDS_AUTH_ML_SIGNER_INFO_CERTIFICATE_SIGNATURE_INVALID = -1845493479;
    //Biometrics
    public static final int NTF_LDS_BIOMETRICS_TYPE_INCORRECT = -1878720512;
    /**
     * The biometrics codes step by 65536 rather than by one: SUB_TYPE_MISSING is -1878654976,
     * exactly 65536 above TYPE_INCORRECT at -1878720512, and SUB_TYPE_INCORRECT is another 65536
     * higher. Sorted by value, the group starts at FORMAT_OWNER_MISSING (-1878982656), not at the
     * first declared code.
     */
    public static final int NTF_LDS_BIOMETRICS_SUB_TYPE_MISSING = -1878654976;
    public static final int NTF_LDS_BIOMETRICS_SUB_TYPE_INCORRECT = -1878589440;
    public static final int NTF_LDS_BIOMETRICS_BDB_IMAGE_MISSING = -1878523904;
    /**
     * FORMAT_TYPE_MISSING (-1878851584) and FORMAT_TYPE_INCORRECT (-1878786048) sit below
     * TYPE_INCORRECT. Adding 65536 to FORMAT_TYPE_INCORRECT gives -1878720512, the value of
     * TYPE_INCORRECT, so the sorted chain runs format owner, format type, type, sub type, image.
     */
    public static final int NTF_LDS_BIOMETRICS_FORMAT_TYPE_MISSING = -1878851584;
    public static final int NTF_LDS_BIOMETRICS_FORMAT_TYPE_INCORRECT = -1878786048;
    public static final int NTF_LDS_BIOMETRICS_FORMAT_OWNER_MISSING = -1878982656;
    /**
     * BDB_DATA_GENDER at -1877999616 is 327680, or five steps of 65536, above
     * BDB_DATA_LENGTH_INCORRECT at -1878327296. The four step values between them, -1878261760 to
     * -1878065152, are not assigned, and getTranslation returns them as numbers.
     */
    public static final int NTF_LDS_BIOMETRICS_BDB_DATA_GENDER = -1877999616;
    public static final int NTF_LDS_BIOMETRICS_BDB_DATA_EYE_COLOR = -1877934080;
    /**
     * BDB_FORMAT_ID_INCORRECT (-1878458368) is one 65536 step above BDB_IMAGE_MISSING
     * (-1878523904). BDB_VERSION_INCORRECT and BDB_DATA_LENGTH_INCORRECT take the next two steps,
     * although they are declared further down.
     */
    public static final int NTF_LDS_BIOMETRICS_BDB_FORMAT_ID_INCORRECT = -1878458368;
    public static final int NTF_LDS_BIOMETRICS_BDB_DATA_HAIR_COLOR = -1877868544;
    public static final int NTF_LDS_BIOMETRICS_BDB_DATA_POSE_ANGLE_YAW = -1877803008;
    public static final int NTF_LDS_BIOMETRICS_BDB_DATA_POSE_ANGLE_PITCH = -1877737472;
    public static final int NTF_LDS_BIOMETRICS_BDB_DATA_POSE_ANGLE_ROLL = -1877671936;
    /**
     * The U-prefixed pose angle codes are declared pitch, roll, yaw, but by value the order is yaw
     * -1877606400, pitch -1877540864, roll -1877475328. That matches the plain yaw, pitch, roll
     * order above them.
     */
    public static final int NTF_LDS_BIOMETRICS_BDB_DATA_POSE_ANGLE_U_PITCH = -1877540864;
    public static final int NTF_LDS_BIOMETRICS_BDB_DATA_POSE_ANGLE_U_ROLL = -1877475328;
    public static final int NTF_LDS_BIOMETRICS_BDB_DATA_POSE_ANGLE_U_YAW = -1877606400;
    /**
     * FACE_IMAGE_TYPE (-1877409792) is one step above U_ROLL, and IMAGE_DATA_TYPE at -1877344256
     * is the highest biometrics code.
     */
    public static final int NTF_LDS_BIOMETRICS_BDB_DATA_FACE_IMAGE_TYPE = -1877409792;
    /**
     * FORMAT_OWNER_INCORRECT (-1878917120) is 65536 above FORMAT_OWNER_MISSING and 65536 below
     * FORMAT_TYPE_MISSING.
     */
    public static final int NTF_LDS_BIOMETRICS_FORMAT_OWNER_INCORRECT = -1878917120;
    public static final int NTF_LDS_BIOMETRICS_BDB_VERSION_INCORRECT = -1878392832;
    public static final int NTF_LDS_BIOMETRICS_BDB_DATA_LENGTH_INCORRECT = -1878327296;
    public static final int NTF_LDS_BIOMETRICS_BDB_DATA_IMAGE_DATA_TYPE = -1877344256;
    // Security Infos - CA
    public static final int NTF_LDS_SI_CA_INFO_INCORRECT_VERSION = -1862270972;
    // Security Infos - PACE
    public static final int NTF_LDS_SI_PACE_DOMAIN_PARAMS_UNSUPPORTED_ALGORITHM = -1862270973;
    /**
     * The fifteen security-info codes from -1862270976 to -1862270962 are each assigned once
     * across the CA, PACE, TA, eID, RI and AA groups, but not in declaration order. PACE, for
     * example, runs from -1862270973 down to -1862270976.
     */
    public static final int NTF_LDS_SI_PACE_DOMAIN_PARAMS_USING_STD_REF = -1862270974;
    public static final int NTF_LDS_SI_PACE_INFO_DEPRECATED_VERSION = -1862270975;
    public static final int NTF_LDS_SI_PACE_INFO_UNSUPPORTED_STD_PARAMETERS = -1862270976;
    // Security Infos - CA - domain params
    public static final int NTF_LDS_SI_CA_DOMAIN_PARAMS_UNSUPPORTED_ALGORITHM = -1862270970;
    /**
     * The CA domain parameters code is -1862270970 and the public key code is one below it at
     * -1862270971. With CA_INFO_INCORRECT_VERSION at -1862270972, the CA codes sit between the
     * PACE and TA values.
     */
    public static final int NTF_LDS_SI_CA_PUBLIC_KEY_UNSUPPORTED_ALGORITHM = -1862270971;
    // Security Infos - TA
    public static final int NTF_LDS_SI_TA_INFO_FILE_ID_FOR_VERSION2 = -1862270968;
    /**
     * TA INCORRECT_VERSION (-1862270969) is declared after FILE_ID_FOR_VERSION2 (-1862270968), but
     * it is the lower value.
     */
    public static final int NTF_LDS_SI_TA_INFO_INCORRECT_VERSION = -1862270969;
    // Security Infos - eID Security Info
    public static final int NTF_LDS_SI_EID_SECURITY_UNSUPPORTED_DIGEST_ALGORITHM = -1862270967;
    // Security Infos - RI
    public static final int NTF_LDS_SI_RI_DOMAIN_PARAMS_UNSUPPORTED_ALGORITHM = -1862270965;
    /**
     * RI uses -1862270966 and -1862270965, directly above the eID code at -1862270967. AA follows
     * at -1862270964 to -1862270962.
     */
    public static final int NTF_LDS_SI_RI_INFO_INCORRECT_VERSION = -1862270966;
    // Security Infos - AA
    public static final int NTF_LDS_SI_AA_INFO_UNSUPPORTED_ALGORITHM = -1862270963;
    /**
     * INCONSISTENT_ALGORITHM_REFERENCE at -1862270962 is the highest security-info code.
     * INCORRECT_VERSION on the next line takes the lowest AA value, -1862270964.
     */
    public static final int NTF_LDS_SI_AA_INFO_INCONSISTENT_ALGORITHM_REFERENCE = -1862270962;
    public static final int NTF_LDS_SI_AA_INFO_INCORRECT_VERSION = -1862270964;
    // Security Infos - Storage
    public static final int NTF_LDS_SI_STORAGE_PACE_INFO_NOT_AVAILABLE = -1862270720;
    /**
     * The storage codes form one unbroken run of seventeen values, from -1862270720 to
     * -1862270704; NO_STD_PARAMETERS here is -1862270719.
     */
    public static final int NTF_LDS_SI_STORAGE_PACE_INFO_NO_STD_PARAMETERS = -1862270719;
    public static final int NTF_LDS_SI_STORAGE_PACE_INFO_NO_MATCHING_DOMAIN_PARAMS = -1862270718;
    public static final int NTF_LDS_SI_STORAGE_CA_INFO_NOT_AVAILABLE = -1862270717;
    public static final int NTF_LDS_SI_STORAGE_CA_DOMAIN_PARAMS_NO_REQUIRED_OPTION = -1862270716;
    public static final int NTF_LDS_SI_STORAGE_CA_DOMAIN_PARAMS_NOT_AVAILABLE = -1862270715;
    /**
     * ANONYMOUS_INFOS (-1862270714) sits in the middle of the CA storage codes, which run from
     * -1862270717 to -1862270711.
     */
    public static final int NTF_LDS_SI_STORAGE_CA_ANONYMOUS_INFOS = -1862270714;
    public static final int NTF_LDS_SI_STORAGE_CA_INFO_NO_MATCHING_DOMAIN_PARAMS = -1862270713;
    public static final int NTF_LDS_SI_STORAGE_CA_INFO_NO_MATCHING_PUBLIC_KEY = -1862270712;
    public static final int NTF_LDS_SI_STORAGE_CA_INCORRECT_INFOS_QUANTITY = -1862270711;
    public static final int NTF_LDS_SI_STORAGE_TA_INFO_NOT_AVAILABLE = -1862270710;

    /**
     * CARD_INFO_LOCATOR_MULTIPLE_ENTRIES (-1862270709) continues from TA_INFO_NOT_AVAILABLE at
     * -1862270710; the blank line above does not mark a numeric gap.
     */
    public static final int NTF_LDS_SI_STORAGE_CARD_INFO_LOCATOR_MULTIPLE_ENTRIES = -1862270709;
    public static final int NTF_LDS_SI_STORAGE_EID_SECURITY_INFO_MULTIPLE_ENTRIES = -1862270708;
    public static final int NTF_LDS_SI_STORAGE_PRIVILEGED_TI_INCORRECT_USAGE = -1862270706;
    /**
     * MULTIPLE_ENTRIES (-1862270707) is declared after INCORRECT_USAGE (-1862270706) but is one
     * lower, and the switch tests it first; only the values matter to the lookup.
     */
    public static final int NTF_LDS_SI_STORAGE_PRIVILEGED_TI_MULTIPLE_ENTRIES = -1862270707;
    public static final int NTF_LDS_SI_STORAGE_RI_DOMAIN_PARAMS_MULTIPLE_ENTRIES = -1862270705;
    /**
     * NON_CONSISTANT (-1862270704) ends the storage run. The same spelling appears in the resource
     * id ntfLDS_SI_Storage_PACEInfos_NonConsistant, so renaming the constant does not rename the
     * resource.
     */
    public static final int NTF_LDS_SI_STORAGE_PACE_INFOS_NON_CONSISTANT = -1862270704;
    // CV Certificate
    public static final int NTF_LDS_CV_CERTIFICATE_PROFILE_INCORRECT_VERSION = -1862270463;
    /**
     * The CV certificate codes run from -1862270463 to -1862270460, and the terminal
     * authentication code below is -1862270208. Both ranges stay clear of the storage codes, which
     * end at -1862270704.
     */
    public static final int NTF_LDS_CV_CERTIFICATE_VALIDITY = -1862270462;
    public static final int NTF_LDS_CV_CERTIFICATE_NON_CV_CA_DOMAIN_PARAMETERS = -1862270461;
    public static final int NTF_LDS_CV_CERTIFICATE_PRIVATE_KEY_INCORRECT_VERSION = -1862270460;
    // Terminal Authentication
    public static final int NTF_LDS_TA_PACE_STATIC_BINDING_USED = -1862270208;

    /**
     * Returns the localized message for code by reading one string resource through the Context's
     * Resources. The switch jumps straight to the case with the matching value, so the order of
     * cases is irrelevant, and each case returns at once without falling through. An unmatched
     * code yields its decimal text and a null Context yields an empty string, so the result is
     * never null. For example, getTranslation(ctx, 139288) returns the text of
     * R.string.ntfLDS_MRZ_Incorrect in the context's locale.
     */
    public static String getTranslation(Context context, int code) {
        // This check guards the getResources() call below, which would throw NullPointerException
        // on a null Context. Callers get "" here rather than the numeric string returned for
        // unmapped codes, so the fallback path never produces "".
        if (context == null) {
            return "";
        }
        // Resources is fetched once and reused by whichever case matches. getString resolves
        // against the context's current configuration, so the same code can give different text
        // after a locale change. It throws Resources.NotFoundException if an R.string id has no
        // entry at run time.
        Resources resources = context.getResources();
        // Case labels must be compile-time constants, which static final int fields with literal
        // initializers are. Two fields with the same value used as labels would be a duplicate
        // case label and fail compilation, so a new code needs a value distinct from every code
        // already in the switch.
        switch (code) {
            // The MRZ cases come first in the switch, although their constants are declared near
            // the middle of the class; placement has no effect because lookup is by value.
            case NTF_LDS_MRZ_DOCUMENT_TYPE_UNKNOWN:
                return resources.getString(R.string.ntfLDS_MRZ_DocumentType_Unknown);
            case NTF_LDS_MRZ_ISSUING_STATE_SYNTAX_ERROR:
                return resources.getString(R.string.ntfLDS_MRZ_IssuingState_SyntaxError);
            case NTF_LDS_MRZ_NAME_IS_VOID:
                return resources.getString(R.string.ntfLDS_MRZ_Name_IsVoid);
            case NTF_LDS_MRZ_NUMBER_INCORRECT_CHECKSUM:
                return resources.getString(R.string.ntfLDS_MRZ_Number_IncorrectChecksum);
            case NTF_LDS_MRZ_NATIONALITY_SYNTAX_ERROR:
                return resources.getString(R.string.ntfLDS_MRZ_Nationality_SyntaxError);
            case NTF_LDS_MRZ_DOB_SYNTAX_ERROR:
                return resources.getString(R.string.ntfLDS_MRZ_DOB_SyntaxError);
            case NTF_LDS_MRZ_DOB_ERROR:
                return resources.getString(R.string.ntfLDS_MRZ_DOB_Error);
            case NTF_LDS_MRZ_DOB_INCORRECT_CHECKSUM:
                return resources.getString(R.string.ntfLDS_MRZ_DOB_IncorrectChecksum);
            case NTF_LDS_MRZ_SEX_INCORRECT:
                return resources.getString(R.string.ntfLDS_MRZ_Sex_Incorrect);
            case NTF_LDS_MRZ_DOE_SYNTAX_ERROR:
                return resources.getString(R.string.ntfLDS_MRZ_DOE_SyntaxError);
            case NTF_LDS_MRZ_DOE_ERROR:
                return resources.getString(R.string.ntfLDS_MRZ_DOE_Error);
            case NTF_LDS_MRZ_DOE_INCORRECT_CHECKSUM:
                return resources.getString(R.string.ntfLDS_MRZ_DOE_IncorrectChecksum);
            case NTF_LDS_MRZ_OPTIONAL_DATA_INCORRECT_CHECKSUM:
                return resources.getString(R.string.ntfLDS_MRZ_OptionalData_IncorrectChecksum);
            case NTF_LDS_MRZ_INCORRECT_CHECKSUM:
                return resources.getString(R.string.ntfLDS_MRZ_IncorrectChecksum);
            case NTF_LDS_MRZ_INCORRECT:
                return resources.getString(R.string.ntfLDS_MRZ_Incorrect);

            // The ASN.1 certificate cases follow the same order as their declarations. The value
            // -1879048185, between EMPTY_SUBJECT and UNSUPPORTED_CRITICAL_EXTENSION, has no case
            // here.
            case NTF_LDS_ASN_CERTIFICATE_INCORRECT_VERSION:
                return resources.getString(R.string.ntfLDS_ASN_Certificate_IncorrectVersion);
            case NTF_LDS_ASN_CERTIFICATE_NON_MATCHING_SIGNATURE_ALGORITHM:
                return resources.getString(R.string.ntfLDS_ASN_Certificate_NonMatchingSignatureAlgorithm);
            case NTF_LDS_ASN_CERTIFICATE_INCORRECT_TIME_CODING:
                return resources.getString(R.string.ntfLDS_ASN_Certificate_IncorrectTimeCoding);
            case NTF_LDS_ASN_CERTIFICATE_INCORRECT_USE_OF_GENERALIZED_TIME:
                return resources.getString(R.string.ntfLDS_ASN_Certificate_IncorrectUseOfGeneralizedTime);
            case NTF_LDS_ASN_CERTIFICATE_EMPTY_ISSUER:
                return resources.getString(R.string.ntfLDS_ASN_Certificate_EmptyIssuer);
            case NTF_LDS_ASN_CERTIFICATE_EMPTY_SUBJECT:
                return resources.getString(R.string.ntfLDS_ASN_Certificate_EmptySubject);
            case NTF_LDS_ASN_CERTIFICATE_UNSUPPORTED_CRITICAL_EXTENSION:
                return resources.getString(R.string.ntfLDS_ASN_Certificate_UnsupportedCriticalExtension);
            case NTF_LDS_ASN_CERTIFICATE_DUPLICATING_EXTENSIONS:
                return resources.getString(R.string.ntfLDS_ASN_Certificate_DuplicatingExtensions);

            // Each general-check case maps to its own resource, so FORCED_DEFAULT_CSCA_ROLE and
            // FORCED_DEFAULT_DS_ROLE give different messages even though their values differ by
            // only one.
            case NTF_LDS_ASN_CERTIFICATE_FORCED_DEFAULT_CSCA_ROLE:
                return resources.getString(R.string.ntfLDS_ASN_Certificate_ForcedDefaultCSCARole);
            case NTF_LDS_ASN_CERTIFICATE_FORCED_DEFAULT_DS_ROLE:
                return resources.getString(R.string.ntfLDS_ASN_Certificate_ForcedDefaultDSRole);
            case NTF_LDS_ASN_CERTIFICATE_INCORRECT_ISSUER_SUBJECT_DS:
                return resources.getString(R.string.ntfLDS_ASN_Certificate_IncorrectIssuerSubjectDS);

            // These are the list-version cases for the four values spaced eight apart, -1879047744
            // through -1879047720.
            case NTF_LDS_ICAO_MASTER_LIST_VERSION_INCORRECT:
                return resources.getString(R.string.ntfLDS_ICAO_MasterList_Version_Incorrect);
            case NTF_LDS_ICAO_DEVIATION_LIST_VERSION_INCORRECT:
                return resources.getString(R.string.ntfLDS_ICAO_DeviationList_Version_Incorrect);
            case NTF_LDS_BSI_DEFECT_LIST_VERSION_INCORRECT:
                return resources.getString(R.string.ntfLDS_BSI_DefectList_Version_Incorrect);
            case NTF_LDS_BSI_BLACK_LIST_VERSION_INCORRECT:
                return resources.getString(R.string.ntfLDS_BSI_BlackList_Version_Incorrect);

            // The ICAO certificate cases follow the declaration order of their constants, so
            // comparing this run with the field list is a direct way to find a code that has no
            // case.
            case NTF_LDS_ICAO_CERTIFICATE_VERSION_MISSED:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Version_Missed);
            case NTF_LDS_ICAO_CERTIFICATE_VERSION_INCORRECT:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Version_Incorrect);
            case NTF_LDS_ICAO_CERTIFICATE_ISSUER_COUNTRY_MISSED:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Issuer_Country_Missed);
            case NTF_LDS_ICAO_CERTIFICATE_ISSUER_COMMON_NAME_MISSED:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Issuer_CommonName_Missed);
            case NTF_LDS_ICAO_CERTIFICATE_ISSUER_COUNTRY_NON_COMPLIANT:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Issuer_CountryNonCompliant);
            case NTF_LDS_ICAO_CERTIFICATE_SUBJECT_COUNTRY_MISSED:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Subject_Country_Missed);
            case NTF_LDS_ICAO_CERTIFICATE_SUBJECT_COMMON_NAME_MISSED:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Subject_CommonName_Missed);
            case NTF_LDS_ICAO_CERTIFICATE_SUBJECT_COUNTRY_NON_COMPLIANT:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Subject_CountryNonCompliant);
            case NTF_LDS_ICAO_CERTIFICATE_USING_NON_COMPLIANT_DATA:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_UsingNonCompliantData);
            case NTF_LDS_ICAO_CERTIFICATE_UNSUPPORTED_SIGNATURE_ALGORITHM:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_UnsupportedSignatureAlgorithm);
            case NTF_LDS_ICAO_CERTIFICATE_UNSUPPORTED_PUBLIC_KEY_ALGORITHM:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_UnsupportedPublicKeyAlgorithm);
            case NTF_LDS_ICAO_CERTIFICATE_MISSED_EXTENSIONS:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_MissedExtensions);
            case NTF_LDS_ICAO_CERTIFICATE_VALIDITY:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Validity);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_USING_NON_COMPLIANT_DATA:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_UsingNonCompliantData);
            // The extension cases use resource names built from the subgroup and the check; for
            // example, KEY_USAGE_NOT_CRITICAL maps to
            // ntfLDS_ICAO_Certificate_Ext_KeyUsage_NotCritical. Keeping this pattern lets the
            // constant and its resource be found together.
            case NTF_LDS_ICAO_CERTIFICATE_EXT_KEY_USAGE_MISSED:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_KeyUsage_Missed);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_KEY_USAGE_NOT_CRITICAL:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_KeyUsage_NotCritical);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_KEY_USAGE_INCORRECT_DATA:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_KeyUsage_IncorrectData);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_BASIC_C_MISSED:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_BasicC_Missed);
            // USAGE1 and USAGE2 map to separate resource entries ending in 1 and 2; swapping the
            // two returns would silently exchange their messages.
            case NTF_LDS_ICAO_CERTIFICATE_EXT_BASIC_C_INCORRECT_USAGE1:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_BasicC_IncorrectUsage1);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_BASIC_C_INCORRECT_USAGE2:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_BasicC_IncorrectUsage2);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_BASIC_C_NOT_CRITICAL:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_BasicC_NotCritical);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_BASIC_C_INCORRECT_DATA:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_BasicC_IncorrectData);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_BASIC_C_PATH_LEN_C_MISSED:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_BasicC_PathLenC_Missed);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_BASIC_C_PATH_LEN_C_INCORRECT:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_BasicC_PathLenC_Incorrect);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_EXT_KEY_USAGE_NOT_CRITICAL:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_ExtKeyUsage_NotCritical);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_EXT_KEY_USAGE_INCORRECT_USAGE:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_ExtKeyUsage_IncorrectUsage);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_EXT_KEY_USAGE_INCORRECT_DATA:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_ExtKeyUsage_IncorrectData);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_AUTH_KEY_ID_MISSED:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_AuthKeyID_Missed);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_AUTH_KEY_ID_INCORRECT_DATA:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_AuthKeyID_IncorrectData);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_AUTH_KEY_ID_KEY_ID_MISSED:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_AuthKeyID_KeyID_Missed);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_SUBJECT_KEY_ID_MISSED:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_SubjectKeyID_Missed);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_SUBJECT_KEY_ID_INCORRECT_DATA:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_SubjectKeyID_IncorrectData);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_PRIVATE_KEY_UP_MISSED:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_PrivateKeyUP_Missed);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_PRIVATE_KEY_UP_INCORRECT_DATA:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_PrivateKeyUP_IncorrectData);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_PRIVATE_KEY_UP_EMPTY:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_PrivateKeyUP_Empty);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_SUBJECT_ALT_NAME_MISSED:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_SubjectAltName_Missed);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_SUBJECT_ALT_NAME_INCORRECT_DATA:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_SubjectAltName_IncorrectData);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_SUBJECT_ALT_NAME_EMPTY:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_SubjectAltName_Empty);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_SUBJECT_ALT_NAME_NON_COMPLIANT:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_SubjectAltName_NonCompliant);
            // The subject alt name CRITICAL case follows NON_COMPLIANT directly here, although
            // their values differ by two; the skipped value -1879047641 has no case.
            case NTF_LDS_ICAO_CERTIFICATE_EXT_SUBJECT_ALT_NAME_CRITICAL:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_SubjectAltName_Critical);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_SUBJECT_ALT_NAME_DN_EMPTY:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_SubjectAltName_DN_Empty);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_SUBJECT_ALT_NAME_DN_INCORRECT:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_SubjectAltName_DN_Incorrect);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_SUBJECT_ALT_NAME_DN_NON_COMPLIANT:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_SubjectAltName_DN_NonCompliant);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_ISSUER_ALT_NAME_MISSED:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_IssuerAltName_Missed);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_ISSUER_ALT_NAME_INCORRECT_DATA:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_IssuerAltName_IncorrectData);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_ISSUER_ALT_NAME_EMPTY:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_IssuerAltName_Empty);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_ISSUER_ALT_NAME_NON_COMPLIANT:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_IssuerAltName_NonCompliant);

            // The issuer alt name cases after the blank line resume at -1879047631; -1879047632
            // has no case and reaches the numeric fallback.
            case NTF_LDS_ICAO_CERTIFICATE_EXT_ISSUER_ALT_NAME_CRITICAL:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_IssuerAltName_Critical);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_ISSUER_ALT_NAME_DN_EMPTY:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_IssuerAltName_DN_Empty);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_ISSUER_ALT_NAME_DN_INCORRECT:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_IssuerAltName_DN_Incorrect);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_ISSUER_ALT_NAME_DN_NON_COMPLIANT:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_IssuerAltName_DN_NonCompliant);
            // This is the first doc type list run, -1879047627 to -1879047623. The NON_COMPLIANT
            // and CRITICAL doc type list cases appear later, next to the name change cases.
            case NTF_LDS_ICAO_CERTIFICATE_EXT_DOC_TYPE_LIST_MISSED:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_DocTypeList_Missed);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_DOC_TYPE_LIST_INCORRECT_DATA:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_DocTypeList_IncorrectData);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_DOC_TYPE_LIST_VERSION:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_DocTypeList_Version);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_DOC_TYPE_LIST_DOC_TYPES:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_DocTypeList_DocTypes);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_DOC_TYPE_LIST_DOC_TYPES_EMPTY:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_DocTypeList_DocTypes_Empty);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_CERT_POLICIES_INCORRECT_DATA:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_CertPolicies_IncorrectData);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_CERT_POLICIES_EMPTY:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_CertPolicies_Empty);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_CERT_POLICIES_POLICY_ID_MISSED:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_CertPolicies_PolicyID_Missed);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_CRL_DIST_POINT_MISSED:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_CRLDistPoint_Missed);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_CRL_DIST_POINT_INCORRECT_DATA:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_CRLDistPoint_IncorrectData);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_CRL_DIST_POINT_EMPTY:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_CRLDistPoint_Empty);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_CRL_DIST_POINT_POINT_MISSED:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_CRLDistPoint_PointMissed);
            // The serial number, attribute and country matching cases cover -1879047615 to
            // -1879047610 in order.
            case NTF_LDS_ICAO_CERTIFICATE_SN_NON_COMPLIANT:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_SN_NonCompliant);
            case NTF_LDS_ICAO_CERTIFICATE_ISSUER_SN_NON_COMPLIANT:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Issuer_SN_NonCompliant);
            case NTF_LDS_ICAO_CERTIFICATE_SUBJECT_SN_NON_COMPLIANT:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Subject_SN_NonCompliant);
            case NTF_LDS_ICAO_CERTIFICATE_ISSUER_ATTRIBUTE_NON_COMPLIANT:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Issuer_AttributeNonCompliant);
            case NTF_LDS_ICAO_CERTIFICATE_SUBJECT_ATTRIBUTE_NON_COMPLIANT:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Subject_AttributeNonCompliant);
            case NTF_LDS_ICAO_CERTIFICATE_ISSUER_SUBJECT_COUNTRY_NON_MATCHING:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_IssuerSubject_Country_NonMatching);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_CSCA_ALT_NAMES_NON_MATCHING:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_CSCA_AltNames_NonMatching);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_NAME_CHANGE_INCORRECT_DATA:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_NameChange_IncorrectData);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_NAME_CHANGE_NON_COMPLIANT:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_NameChange_NonCompliant);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_NAME_CHANGE_CRITICAL:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_NameChange_Critical);
            // The second doc type list run is placed after the name change cases, mirroring where
            // its constants are declared.
            case NTF_LDS_ICAO_CERTIFICATE_EXT_DOC_TYPE_LIST_NON_COMPLIANT:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_DocTypeList_NonCompliant);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_DOC_TYPE_LIST_CRITICAL:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_DocTypeList_Critical);
            case NTF_LDS_ICAO_CERTIFICATE_EXT_OPTIONAL_CRITICAL:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Ext_Optional_Critical);
            case NTF_LDS_ICAO_CERTIFICATE_SUBJECT_NON_COMPLIANT:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Subject_NonCompliant);
            case NTF_LDS_ICAO_CERTIFICATE_SUBJECT_COMMON_NAME_NON_COMPLIANT:
                return resources.getString(R.string.ntfLDS_ICAO_Certificate_Subject_CommonNameNonCompliant);

            // The biometrics cases are listed in ascending value order, from FORMAT_OWNER_MISSING
            // (-1878982656) up to BDB_DATA_LENGTH_INCORRECT, each 65536 above the previous one.
            // This differs from the declaration order of the constants.
            case NTF_LDS_BIOMETRICS_FORMAT_OWNER_MISSING:
                return resources.getString(R.string.ntfLDS_Biometrics_FormatOwner_Missing);
            case NTF_LDS_BIOMETRICS_FORMAT_OWNER_INCORRECT:
                return resources.getString(R.string.ntfLDS_Biometrics_FormatOwner_Incorrect);
            case NTF_LDS_BIOMETRICS_FORMAT_TYPE_MISSING:
                return resources.getString(R.string.ntfLDS_Biometrics_FormatType_Missing);
            case NTF_LDS_BIOMETRICS_FORMAT_TYPE_INCORRECT:
                return resources.getString(R.string.ntfLDS_Biometrics_FormatType_Incorrect);
            case NTF_LDS_BIOMETRICS_TYPE_INCORRECT:
                return resources.getString(R.string.ntfLDS_Biometrics_Type_Incorrect);
            case NTF_LDS_BIOMETRICS_SUB_TYPE_MISSING:
                return resources.getString(R.string.ntfLDS_Biometrics_SubType_Missing);
            case NTF_LDS_BIOMETRICS_SUB_TYPE_INCORRECT:
                return resources.getString(R.string.ntfLDS_Biometrics_SubType_Incorrect);
            case NTF_LDS_BIOMETRICS_BDB_IMAGE_MISSING:
                return resources.getString(R.string.ntfLDS_Biometrics_BDB_Image_Missing);
            case NTF_LDS_BIOMETRICS_BDB_FORMAT_ID_INCORRECT:
                return resources.getString(R.string.ntfLDS_Biometrics_BDB_FormatID_Incorrect);
            case NTF_LDS_BIOMETRICS_BDB_VERSION_INCORRECT:
                return resources.getString(R.string.ntfLDS_Biometrics_BDB_Version_Incorrect);
            case NTF_LDS_BIOMETRICS_BDB_DATA_LENGTH_INCORRECT:
                return resources.getString(R.string.ntfLDS_Biometrics_BDB_DataLength_Incorrect);
            // The BDB data cases continue the ascending order after the five-step jump from
            // -1878327296 to -1877999616, so the four skipped step values have no case.
            case NTF_LDS_BIOMETRICS_BDB_DATA_GENDER:
                return resources.getString(R.string.ntfLDS_Biometrics_BDB_Data_Gender);
            case NTF_LDS_BIOMETRICS_BDB_DATA_EYE_COLOR:
                return resources.getString(R.string.ntfLDS_Biometrics_BDB_Data_EyeColor);
            case NTF_LDS_BIOMETRICS_BDB_DATA_HAIR_COLOR:
                return resources.getString(R.string.ntfLDS_Biometrics_BDB_Data_HairColor);
            case NTF_LDS_BIOMETRICS_BDB_DATA_POSE_ANGLE_YAW:
                return resources.getString(R.string.ntfLDS_Biometrics_BDB_Data_PoseAngle_Yaw);
            case NTF_LDS_BIOMETRICS_BDB_DATA_POSE_ANGLE_PITCH:
                return resources.getString(R.string.ntfLDS_Biometrics_BDB_Data_PoseAngle_Pitch);
            case NTF_LDS_BIOMETRICS_BDB_DATA_POSE_ANGLE_ROLL:
                return resources.getString(R.string.ntfLDS_Biometrics_BDB_Data_PoseAngle_Roll);
            // U_YAW is tested before U_PITCH and U_ROLL here, matching their ascending values
            // rather than their declaration order.
            case NTF_LDS_BIOMETRICS_BDB_DATA_POSE_ANGLE_U_YAW:
                return resources.getString(R.string.ntfLDS_Biometrics_BDB_Data_PoseAngleU_Yaw);
            case NTF_LDS_BIOMETRICS_BDB_DATA_POSE_ANGLE_U_PITCH:
                return resources.getString(R.string.ntfLDS_Biometrics_BDB_Data_PoseAngleU_Pitch);
            case NTF_LDS_BIOMETRICS_BDB_DATA_POSE_ANGLE_U_ROLL:
                return resources.getString(R.string.ntfLDS_Biometrics_BDB_Data_PoseAngleU_Roll);
            // FACE_IMAGE_TYPE and IMAGE_DATA_TYPE close the biometrics cases with the two highest
            // biometrics values.
            case NTF_LDS_BIOMETRICS_BDB_DATA_FACE_IMAGE_TYPE:
                return resources.getString(R.string.ntfLDS_Biometrics_BDB_Data_FaceImageType);
            case NTF_LDS_BIOMETRICS_BDB_DATA_IMAGE_DATA_TYPE:
                return resources.getString(R.string.ntfLDS_Biometrics_BDB_Data_ImageDataType);
            // The LDS object cases follow declaration order, which is descending value order from
            // -1879047928 to -1879047932.
            case NTF_LDS_ICAO_LDS_OBJECT_VERSION_INCORRECT:
                return resources.getString(R.string.ntfLDS_ICAO_LDSObject_Version_Incorrect);
            case NTF_LDS_ICAO_LDS_OBJECT_DG_HASH_EXTRA:
                return resources.getString(R.string.ntfLDS_ICAO_LDSObject_DGHash_Extra);
            case NTF_LDS_ICAO_LDS_OBJECT_DG_HASH_MISSING:
                return resources.getString(R.string.ntfLDS_ICAO_LDSObject_DGHash_Missing);
            case NTF_LDS_ICAO_LDS_OBJECT_DG_NUMBER_INCORRECT:
                return resources.getString(R.string.ntfLDS_ICAO_LDSObject_DGNumber_Incorrect);
            case NTF_LDS_ICAO_LDS_OBJECT_INCORRECT_CONTENT_OID:
                return resources.getString(R.string.ntfLDS_ICAO_LDSObject_IncorrectContentOID);
            // The signed data cases mix two numeric ranges: -1879047776 and -1879047775 for the
            // ASN.1 version and content OID, then -1879047936 and the ICAO codes from -1879047935.
            case NTF_LDS_ASN_SIGNED_DATA_VERSION_INCORRECT:
                return resources.getString(R.string.ntfLDS_ASN_SignedData_Version_Incorrect);
            case NTF_LDS_ASN_SIGNED_DATA_CONTENT_OID_INCORRECT:
                return resources.getString(R.string.ntfLDS_ASN_SignedData_ContentOID_Incorrect);
            case NTF_LDS_ASN_SIGNED_DATA_OID_INCORRECT:
                return resources.getString(R.string.ntfLDS_ASN_SignedData_OID_Incorrect);
            case NTF_LDS_ICAO_SIGNED_DATA_VERSION_INCORRECT:
                return resources.getString(R.string.ntfLDS_ICAO_SignedData_Version_Incorrect);
            // EMPTY is tested before UNSUPPORTED here, the reverse of their declarations; either
            // value gives the same result wherever its case sits.
            case NTF_LDS_ICAO_SIGNED_DATA_DIGEST_ALGORITHMS_EMPTY:
                return resources.getString(R.string.ntfLDS_ICAO_SignedData_DigestAlgorithms_Empty);
            case NTF_LDS_ICAO_SIGNED_DATA_DIGEST_ALGORITHMS_UNSUPPORTED:
                return resources.getString(R.string.ntfLDS_ICAO_SignedData_DigestAlgorithms_Unsupported);
            case NTF_LDS_ICAO_SIGNED_DATA_SIGNER_INFOS_MULTIPLE_ENTRIES:
                return resources.getString(R.string.ntfLDS_ICAO_SignedData_SignerInfos_MultipleEntries);
            // The signer-info cases put VERSION_INCORRECT (-1879047926) first, ahead of the SID
            // codes it is declared after.
            case NTF_LDS_ASN_SIGNER_INFO_VERSION_INCORRECT:
                return resources.getString(R.string.ntfLDS_ASN_SignerInfo_Version_Incorrect);
            case NTF_LDS_ASN_SIGNER_INFO_SID_INCORRECT_CHOICE:
                return resources.getString(R.string.ntfLDS_ASN_SignerInfo_SID_IncorrectChoice);
            case NTF_LDS_ASN_SIGNER_INFO_SID_DIGEST_ALGORITHM_NOT_LISTED:
                return resources.getString(R.string.ntfLDS_ASN_SignerInfo_SID_DigestAlgorithmNotListed);
            case NTF_LDS_ASN_SIGNER_INFO_MESSAGE_DIGEST_ATTR_MISSING:
                return resources.getString(R.string.ntfLDS_ASN_SignerInfo_MessageDigestAttr_Missing);
            case NTF_LDS_ASN_SIGNER_INFO_MESSAGE_DIGEST_ATTR_DATA:
                return resources.getString(R.string.ntfLDS_ASN_SignerInfo_MessageDigestAttr_Data);
            // This label uses the mixed-case constant name. It maps to
            // ntfLDS_ASN_SignerInfo_MessageDigestAttr_Value, just as the other VALUE codes map to
            // their own _Value resources.
            case NTF_LDS_ASN_SIGNER_INFO_MESSAGE_DIGEST_ATTR_Value:
                return resources.getString(R.string.ntfLDS_ASN_SignerInfo_MessageDigestAttr_Value);
            case NTF_LDS_ASN_SIGNER_INFO_CONTENT_TYPE_ATTR_MISSING:
                return resources.getString(R.string.ntfLDS_ASN_SignerInfo_ContentTypeAttr_Missing);
            case NTF_LDS_ASN_SIGNER_INFO_CONTENT_TYPE_ATTR_DATA:
                return resources.getString(R.string.ntfLDS_ASN_SignerInfo_ContentTypeAttr_Data);
            case NTF_LDS_ASN_SIGNER_INFO_CONTENT_TYPE_ATTR_VALUE:
                return resources.getString(R.string.ntfLDS_ASN_SignerInfo_ContentTypeAttr_Value);
            // The certificates cases check MISSED before EMPTY, in ascending value order, unlike
            // the declarations.
            case NTF_LDS_ICAO_SIGNED_DATA_CERTIFICATES_MISSED:
                return resources.getString(R.string.ntfLDS_ICAO_SignedData_Certificates_Missed);
            case NTF_LDS_ICAO_SIGNED_DATA_CERTIFICATES_EMPTY:
                return resources.getString(R.string.ntfLDS_ICAO_SignedData_Certificates_Empty);
            case NTF_LDS_ICAO_SIGNED_DATA_CRLS_INCORRECT_USAGE:
                return resources.getString(R.string.ntfLDS_ICAO_SignedData_CRLs_IncorrectUsage);
            case NTF_LDS_ASN_SIGNER_INFO_SIGNING_TIME_ATTR_MISSING:
                return resources.getString(R.string.ntfLDS_ASN_SignerInfo_SigningTimeAttr_Missing);
            case NTF_LDS_ASN_SIGNER_INFO_SIGNING_TIME_ATTR_DATA:
                return resources.getString(R.string.ntfLDS_ASN_SignerInfo_SigningTimeAttr_Data);
            case NTF_LDS_ASN_SIGNER_INFO_SIGNING_TIME_ATTR_VALUE:
                return resources.getString(R.string.ntfLDS_ASN_SignerInfo_SigningTimeAttr_Value);
            case NTF_LDS_ASN_SIGNER_INFO_LIST_CONTENT_DESCRIPTION_ATTR_MISSING:
                return resources.getString(R.string.ntfLDS_ASN_SignerInfo_ListContentDescriptionAttr_Missing);
            case NTF_LDS_ASN_SIGNER_INFO_LIST_CONTENT_DESCRIPTION_ATTR_DATA:
                return resources.getString(R.string.ntfLDS_ASN_SignerInfo_ListContentDescriptionAttr_Data);
            // The signer-info certificate cases start with VALIDITY, the lowest of the five
            // values, then follow the rest in ascending order to SIGNATURE_INVALID.
            case NTF_LDS_AUTH_SIGNER_INFO_CERTIFICATE_VALIDITY:
                return resources.getString(R.string.ntfLDS_Auth_SignerInfo_Certificate_Validity);
            case NTF_LDS_AUTH_SIGNER_INFO_CERTIFICATE_ROOT_IS_NOT_TRUSTED:
                return resources.getString(R.string.ntfLDS_Auth_SignerInfo_Certificate_RootIsNotTrusted);
            case NTF_LDS_AUTH_SIGNER_INFO_CERTIFICATE_CANT_FIND_CSCA:
                return resources.getString(R.string.ntfLDS_Auth_SignerInfo_Certificate_CantFindCSCA);
            case NTF_LDS_AUTH_SIGNER_INFO_CERTIFICATE_REVOKED:
                return resources.getString(R.string.ntfLDS_Auth_SignerInfo_Certificate_Revoked);
            case NTF_LDS_AUTH_SIGNER_INFO_CERTIFICATE_SIGNATURE_INVALID:
                return resources.getString(R.string.ntfLDS_Auth_SignerInfo_Certificate_SignatureInvalid);
            // UNSUPPORTED_IMAGE_FORMAT is placed after the signer-info certificate cases, next to
            // its numeric neighbour -1879047911.
            case NTF_LDS_UNSUPPORTED_IMAGE_FORMAT:
                return resources.getString(R.string.ntfLDS_UnsupportedImageFormat);


            // The PACE cases are listed in the order their constants are declared, which is
            // descending value from -1862270973 to -1862270976.
            case NTF_LDS_SI_PACE_DOMAIN_PARAMS_UNSUPPORTED_ALGORITHM:
                return resources.getString(R.string.ntfLDS_SI_PACE_DomainParams_UnsupportedAlgorithm);
            case NTF_LDS_SI_PACE_DOMAIN_PARAMS_USING_STD_REF:
                return resources.getString(R.string.ntfLDS_SI_PACE_DomainParams_UsingStdRef);
            case NTF_LDS_SI_PACE_INFO_DEPRECATED_VERSION:
                return resources.getString(R.string.ntfLDS_SI_PACE_Info_DeprecatedVersion);
            case NTF_LDS_SI_PACE_INFO_UNSUPPORTED_STD_PARAMETERS:
                return resources.getString(R.string.ntfLDS_SI_PACE_Info_UnsupportedStdParameters);
            // The CA cases list INCORRECT_VERSION first, then domain parameters and public key;
            // together they cover the contiguous values -1862270972 to -1862270970.
            case NTF_LDS_SI_CA_INFO_INCORRECT_VERSION:
                return resources.getString(R.string.ntfLDS_SI_CA_Info_IncorrectVersion);
            case NTF_LDS_SI_CA_DOMAIN_PARAMS_UNSUPPORTED_ALGORITHM:
                return resources.getString(R.string.ntfLDS_SI_CA_DomainParams_UnsupportedAlgorithm);
            case NTF_LDS_SI_CA_PUBLIC_KEY_UNSUPPORTED_ALGORITHM:
                return resources.getString(R.string.ntfLDS_SI_CA_PublicKey_UnsupportedAlgorithm);
            // The TA cases list INCORRECT_VERSION (-1862270969) before FILE_ID_FOR_VERSION2
            // (-1862270968), the reverse of the declarations. The RI and AA cases below also put
            // their version codes first.
            case NTF_LDS_SI_TA_INFO_INCORRECT_VERSION:
                return resources.getString(R.string.ntfLDS_SI_TA_Info_IncorrectVersion);
            case NTF_LDS_SI_TA_INFO_FILE_ID_FOR_VERSION2:
                return resources.getString(R.string.ntfLDS_SI_TA_Info_FileIDForVersion2);
            case NTF_LDS_SI_EID_SECURITY_UNSUPPORTED_DIGEST_ALGORITHM:
                return resources.getString(R.string.ntfLDS_SI_eIDSecurity_UnsupportedDigestAlgorithm);
            case NTF_LDS_SI_RI_INFO_INCORRECT_VERSION:
                return resources.getString(R.string.ntfLDS_SI_RI_Info_IncorrectVersion);
            case NTF_LDS_SI_RI_DOMAIN_PARAMS_UNSUPPORTED_ALGORITHM:
                return resources.getString(R.string.ntfLDS_SI_RI_DomainParams_UnsupportedAlgorithm);
            case NTF_LDS_SI_AA_INFO_INCORRECT_VERSION:
                return resources.getString(R.string.ntfLDS_SI_AA_Info_IncorrectVersion);
            case NTF_LDS_SI_AA_INFO_UNSUPPORTED_ALGORITHM:
                return resources.getString(R.string.ntfLDS_SI_AA_Info_UnsupportedAlgorithm);
            case NTF_LDS_SI_AA_INFO_INCONSISTENT_ALGORITHM_REFERENCE:
                return resources.getString(R.string.ntfLDS_SI_AA_Info_InconsistentAlgorithmReference);
            // The storage cases follow the run upward from -1862270720. The exception is the two
            // privileged TI cases, which appear in ascending order here but in descending order in
            // the declarations.
            case NTF_LDS_SI_STORAGE_PACE_INFO_NOT_AVAILABLE:
                return resources.getString(R.string.ntfLDS_SI_Storage_PACE_Info_NotAvailable);
            case NTF_LDS_SI_STORAGE_PACE_INFO_NO_STD_PARAMETERS:
                return resources.getString(R.string.ntfLDS_SI_Storage_PACE_Info_NoStdParameters);
            case NTF_LDS_SI_STORAGE_PACE_INFO_NO_MATCHING_DOMAIN_PARAMS:
                return resources.getString(R.string.ntfLDS_SI_Storage_PACE_Info_NoMatchingDomainParams);
            case NTF_LDS_SI_STORAGE_CA_INFO_NOT_AVAILABLE:
                return resources.getString(R.string.ntfLDS_SI_Storage_CA_Info_NotAvailable);
            case NTF_LDS_SI_STORAGE_CA_DOMAIN_PARAMS_NO_REQUIRED_OPTION:
                return resources.getString(R.string.ntfLDS_SI_Storage_CA_DomainParams_NoRequiredOption);
            case NTF_LDS_SI_STORAGE_CA_DOMAIN_PARAMS_NOT_AVAILABLE:
                return resources.getString(R.string.ntfLDS_SI_Storage_CA_DomainParams_NotAvailable);
            case NTF_LDS_SI_STORAGE_CA_ANONYMOUS_INFOS:
                return resources.getString(R.string.ntfLDS_SI_Storage_CA_AnonymousInfos);
            case NTF_LDS_SI_STORAGE_CA_INFO_NO_MATCHING_DOMAIN_PARAMS:
                return resources.getString(R.string.ntfLDS_SI_Storage_CA_Info_NoMatchingDomainParams);
            case NTF_LDS_SI_STORAGE_CA_INFO_NO_MATCHING_PUBLIC_KEY:
                return resources.getString(R.string.ntfLDS_SI_Storage_CA_Info_NoMatchingPublicKey);
            case NTF_LDS_SI_STORAGE_CA_INCORRECT_INFOS_QUANTITY:
                return resources.getString(R.string.ntfLDS_SI_Storage_CA_IncorrectInfosQuantity);
            case NTF_LDS_SI_STORAGE_TA_INFO_NOT_AVAILABLE:
                return resources.getString(R.string.ntfLDS_SI_Storage_TA_Info_NotAvailable);
            case NTF_LDS_SI_STORAGE_CARD_INFO_LOCATOR_MULTIPLE_ENTRIES:
                return resources.getString(R.string.ntfLDS_SI_Storage_CardInfoLocator_MultipleEntries);
            case NTF_LDS_SI_STORAGE_EID_SECURITY_INFO_MULTIPLE_ENTRIES:
                return resources.getString(R.string.ntfLDS_SI_Storage_eIDSecurityInfo_MultipleEntries);
            case NTF_LDS_SI_STORAGE_PRIVILEGED_TI_MULTIPLE_ENTRIES:
                return resources.getString(R.string.ntfLDS_SI_Storage_PrivilegedTI_MultipleEntries);
            case NTF_LDS_SI_STORAGE_PRIVILEGED_TI_INCORRECT_USAGE:
                return resources.getString(R.string.ntfLDS_SI_Storage_PrivilegedTI_IncorrectUsage);
            case NTF_LDS_SI_STORAGE_RI_DOMAIN_PARAMS_MULTIPLE_ENTRIES:
                return resources.getString(R.string.ntfLDS_SI_Storage_RI_DomainParams_MultipleEntries);
            // This is the last storage case, for the highest storage value, -1862270704.
            case NTF_LDS_SI_STORAGE_PACE_INFOS_NON_CONSISTANT:
                return resources.getString(R.string.ntfLDS_SI_Storage_PACEInfos_NonConsistant);
            // The CV certificate cases are in ascending value order, -1862270463 to -1862270460.
            case NTF_LDS_CV_CERTIFICATE_PROFILE_INCORRECT_VERSION:
                return resources.getString(R.string.ntfLDS_CVCertificate_Profile_IncorrectVersion);
            case NTF_LDS_CV_CERTIFICATE_VALIDITY:
                return resources.getString(R.string.ntfLDS_CVCertificate_Validity);
            case NTF_LDS_CV_CERTIFICATE_NON_CV_CA_DOMAIN_PARAMETERS:
                return resources.getString(R.string.ntfLDS_CVCertificate_NonCVCADomainParameters);
            case NTF_LDS_CV_CERTIFICATE_PRIVATE_KEY_INCORRECT_VERSION:
                return resources.getString(R.string.ntfLDS_CV_Certificate_PrivateKey_IncorrectVersion);
            // Terminal authentication has a single code, -1862270208, with its own resource entry.
            case NTF_LDS_TA_PACE_STATIC_BINDING_USED:
                return resources.getString(R.string.ntfLDS_TA_PACEStaticBindingUsed);
            // The COM cases run in ascending order from -1879048160. They appear near the end of
            // the switch, although their constants are declared before the MRZ group.
            case NTF_LDS_ICAO_COM_LDS_VERSION_INCORRECT:
                return resources.getString(R.string.ntfLDS_ICAO_COM_LDS_Version_Incorrect);
            case NTF_LDS_ICAO_COM_LDS_VERSION_MISSING:
                return resources.getString(R.string.ntfLDS_ICAO_COM_LDS_Version_Missing);
            case NTF_LDS_ICAO_COM_UNICODE_VERSION_INCORRECT:
                return resources.getString(R.string.ntfLDS_ICAO_COM_Unicode_Version_Incorrect);
            case NTF_LDS_ICAO_COM_UNICODE_VERSION_MISSING:
                return resources.getString(R.string.ntfLDS_ICAO_COM_Unicode_Version_Missing);
            case NTF_LDS_ICAO_COM_DGPM_INCORRECT:
                return resources.getString(R.string.ntfLDS_ICAO_COM_DGPM_Incorrect);
            case NTF_LDS_ICAO_COM_DGPM_MISSING:
                return resources.getString(R.string.ntfLDS_ICAO_COM_DGPM_Missing);
            case NTF_LDS_ICAO_COM_DGPM_UNEXPECTED:
                return resources.getString(R.string.ntfLDS_ICAO_COM_DGPM_Unexpected);
            // These are the application cases for -1879048144 to -1879048141; the LDS and Unicode
            // versions each have an UNSUPPORTED and an INCONSISTENT code.
            case NTF_LDS_ICAO_APPLICATION_LDS_VERSION_UNSUPPORTED:
                return resources.getString(R.string.ntfLDS_ICAO_Application_LDSVersion_Unsupported);
            case NTF_LDS_ICAO_APPLICATION_UNICODE_VERSION_UNSUPPORTED:
                return resources.getString(R.string.ntfLDS_ICAO_Application_UnicodeVersion_Unsupported);
            case NTF_LDS_ICAO_APPLICATION_LDS_VERSION_INCONSISTENT:
                return resources.getString(R.string.ntfLDS_ICAO_Application_LDSVersion_Inconsistent);
            case NTF_LDS_ICAO_APPLICATION_UNICODE_VERSION_INCONSISTENT:
                return resources.getString(R.string.ntfLDS_ICAO_Application_UnicodeVersion_Inconsistent);
            // The master list signer-info certificate cases come last and resolve to the
            // ntfLDS_Auth_MLSignerInfo resources. These are separate from the
            // ntfLDS_Auth_SignerInfo resources used for the -1879047915 to -1879047911 codes.
            case NTF_LDS_AUTH_ML_SIGNER_INFO_CERTIFICATE_VALIDITY:
                return resources.getString(R.string.ntfLDS_Auth_MLSignerInfo_Certificate_Validity);
            case NTF_LDS_AUTH_ML_SIGNER_INFO_CERTIFICATE_ROOT_IS_NOT_TRUSTED:
                return resources.getString(R.string.ntfLDS_Auth_MLSignerInfo_Certificate_RootIsNotTrusted);
            case NTF_LDS_AUTH_ML_SIGNER_INFO_CERTIFICATE_CANT_FIND_CSCA:
                return resources.getString(R.string.ntfLDS_Auth_MLSignerInfo_Certificate_CantFindCSCA);
            case NTF_LDS_AUTH_ML_SIGNER_INFO_CERTIFICATE_REVOKED:
                return resources.getString(R.string.ntfLDS_Auth_MLSignerInfo_Certificate_Revoked);
            case NTF_LDS_AUTH_ML_SIGNER_INFO_CERTIFICATE_SIGNATURE_INVALID:
                return resources.getString(R.string.ntfLDS_Auth_MLSignerInfo_Certificate_SignatureInvalid);
        }
        // This line is reached only when no case matched, and it returns the code as decimal text:
        // 0 gives "0", 139275 gives "139275" and Integer.MIN_VALUE gives "-2147483648". No
        // resource lookup happens on this path, so it cannot throw Resources.NotFoundException.
        return String.valueOf(code);
    }
}
