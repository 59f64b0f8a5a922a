/*
 * Holds integer codes for RFID errors and turns one code into a localized, user-facing message.
 * The codes fall into families: custom results, chip detection, PCSC, reader, layer 3 and 4,
 * session, access control and layer 6. getTranslation is the only method. It reads the Resources
 * of the given Context and uses a switch to map each known constant to a string resource. Every
 * member is static and constant, so no setup is needed and calls may come in any order; a code
 * with no case comes back as its decimal text.
 */
package com.ralnevio.documentreader.api.enums;

import android.content.Context;
import android.content.res.Resources;

import com.ralnevio.documentreader.api.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The class is a constant holder and is never instantiated within this code. Because every field
 * is a public static final int set from a literal, it is a compile-time constant that Java inlines
 * into calling code. Callers compiled against an older value keep that old value until they are
 * rebuilt, so changing a number means rebuilding its users.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class eRFID_ErrorCodes {

    // Marks an int parameter as expected to carry one of the constants below. It has SOURCE
    // retention, so the compiler discards it and nothing survives into the class file. It lists no
    // values itself, so it adds no check at run time.
    @Retention(RetentionPolicy.SOURCE)
	public @interface ErrorCodes{}

	// This is a large negative constant, unlike the small positive success codes. Any value added
	// to this class must not equal an existing one, or the two case labels in getTranslation would
	// clash and the file would fail to compile.
	public static final int RFID_ERROR_NO_CHIP_DETECTED = -2147418111;

	// The success code is the positive value 1, not 0. Code that tests for success must compare
	// with this constant rather than treat zero or any non-negative number as success.
	public static final int RFID_ERROR_NO_ERROR = 1;
	// The PCSC family runs in consecutive values from here to CARD_IS_BUSY and FAILED_SCARD.
	// EXT_LE_FAILED, declared last in the group, stands apart from that run.
	public static final int RFID_ERROR_PCSC_FAILED = -2147352576;
	public static final int RFID_ERROR_PCSC_READER_NOT_AVAILABLE = -2147352575;
	public static final int RFID_ERROR_PCSC_CANT_CONNECT_CARD = -2147352574;
	public static final int RFID_ERROR_PCSC_CARD_IS_NOT_CONNECTED = -2147352573;
	public static final int RFID_ERROR_PCSC_OPERATION_CANCELLED = -2147352572;
	public static final int RFID_ERROR_PCSC_CARD_IS_BUSY = -2147352571;
	public static final int RFID_ERROR_PCSC_FAILED_SCARD = -2147352570;
	public static final int RFID_ERROR_PCSC_EXT_LE_FAILED = -2147352560;

	// Layer 3 and 4 errors
	public static final int RFID_ERROR_Layer34_RFU = -2079981568;
	// This layer 3 and 4 "no error" code is a negative value distinct from RFID_ERROR_NO_ERROR. A
	// check against RFID_ERROR_NO_ERROR alone will not treat it as success, and getTranslation
	// gives it its own message.
	public static final int RFID_ERROR_LAYER34_NO_ERROR = -2080374784;
	public static final int RFID_ERROR_LAYER34_COLLISION = -2080243712;
	public static final int RFID_ERROR_LAYER34_COLLISION_TOO_MANY = -2079916032;
	public static final int RFID_ERROR_LAYER34_PROTOCOL_B = -2079850496;
	public static final int RFID_ERROR_LAYER34_PROTOCOL = -2079719424;
	public static final int RFID_ERROR_LAYER34_DATA_INTEGRITY = -2080112640;
	public static final int RFID_ERROR_LAYER34_DATA_CONTENTS = -2079784960;
	public static final int RFID_ERROR_LAYER34_DATA_LENGTH = -2080047104;
	public static final int RFID_ERROR_LAYER34_CRC = -2080178176;
	public static final int RFID_ERROR_LAYER34_SAM_ACKNOWLEDGE = -2079391744;
	public static final int RFID_ERROR_LAYER34_SAM_COLLISION = -2079457280;
	public static final int RFID_ERROR_LAYER34_SAM_ERROR = -2079522816;
	public static final int RFID_ERROR_LAYER34_GLOBAL_TIME_OUT = -2079653888;
	public static final int RFID_ERROR_LAYER34_MIFARE_AUTH = -2079588352;
	public static final int RFID_ERROR_LAYER34_TIME_OUT = -2080309248;

	// These session access-key codes count down by one from the password-management code. Each one
	// maps to its own string resource in getTranslation.
	public static final int RFID_ERROR_SESSION_PWD_MANAGEMENT_NOT_AUTHORIZED = -2097151972;
	public static final int RFID_ERROR_SESSION_ACCESS_KEY_NOT_SET = -2097151973;
	public static final int RFID_ERROR_SESSION_ACCESS_KEY_INCORRECT_DATA= -2097151974;
	public static final int RFID_ERROR_SESSION_ACCESS_KEY_RESTRICTED = -2097151975;
	public static final int RFID_ERROR_SESSION_ACCESS_KEY_INCORRECT_SM_TYPE = -2097151976;
	public static final int RFID_ERROR_SESSION_ACCESS_KEY_UNSUPPORTED_SM_TYPE = -2097151977;
	public static final int RFID_ERROR_SESSION_ACCESS_KEY_UNKNOWN_TYPE = -2097151978;

	// This constant keeps mixed-case naming unlike its neighbours. It is referenced as written in
	// the switch, so renaming it means updating that case label too.
	public static final int RFID_ERROR_Session_Procedure_Type_Unsupported = -2097151980;

	public static final int RFID_ERROR_SESSION_PROCEDURE_TYPE_NOT_SET = -2097151979;
	public static final int RFID_ERROR_SESSION_PROCEDURE_TYPE_UNKNOWN = -2097151981;
	public static final int RFID_ERROR_SESSION_TERMINAL_TYPE_BAD_CERTIFICATE = -2097151983;
	public static final int RFID_ERROR_SESSION_TERMINAL_TYPE_NOT_SET = -2097151982;
	public static final int RFID_ERROR_SESSION_TERMINAL_TYPE_UNKNOWN = -2097151984;
	// The three e-sign codes are consecutive values, kept apart from the other session codes that
	// sit just below.
	public static final int RFID_ERROR_SESSION_E_SIGN_REQUIRES_APP_SELECTION = -2097151920;
	public static final int RFID_ERROR_SESSION_E_SIGN_PIN_NOT_SET = -2097151919;
	public static final int RFID_ERROR_SESSION_E_SIGN_PIN_NOT_VERIFIED = -2097151918;

	// The closed-session code and the not-performed code differ by exactly one. getTranslation
	// maps each to a separate message.
	public static final int RFID_ERROR_SESSION_IS_CLOSED = -2097151999;
	public static final int RFID_ERROR_NOT_PERFORMED = -2097152000;

	public static final int RFID_ERROR_SESSION_INCORRECT_DATA = -2097151904;
	public static final int RFID_ERROR_SESSION_INVALID_AUX_DATA_COMMUNITY_ID = -2097151934;
	public static final int RFID_ERROR_SESSION_INVALID_AUX_DATA_DATE_OF_BIRTH = -2097151935;
	public static final int RFID_ERROR_SESSION_INVALID_AUX_DATA_DATE_OF_EXPIRY = -2097151936;

	public static final int RFID_ERROR_SESSION_PA_HASH_CHECK_FAILED = -2097151951;
	public static final int RFID_ERROR_SESSION_PA_SIGNATURE_CHECK_FAILED = -2097151952;

	// The session file codes are spaced far apart, not by one. Any new file code must still avoid
	// every other value in the class.
	public static final int RFID_ERROR_SESSION_FILE_ACCESS_DENIED = -2096627712;
	public static final int RFID_ERROR_SESSION_FILE_CANT_READ_DATA = -2096693248;
	public static final int RFID_ERROR_SESSION_FILE_CANT_USE_DATA = -2096758784;
	public static final int RFID_ERROR_SESSION_FILE_WRONG_TAG = -2096824320;
	public static final int RFID_ERROR_SESSION_FILE_CONTENTS_UNEXPECTED_DATA = -2096889856;
	public static final int RFID_ERROR_SESSION_FILE_UNEXPECTED_DATA = -2096955392;
	public static final int RFID_ERROR_SESSION_FILE_INCORRECT_DATA = -2097020928;
	public static final int RFID_ERROR_SESSION_FILE_NOT_ENOUGH_DATA = -2097086464;

	// The terminal unsupported-operation code is declared here, but getTranslation lists its case
	// in the general session block.
	public static final int RFID_ERROR_SESSION_TERMINAL_UNSUPPORTED_OPERATION = -2097151998;
	public static final int RFID_ERROR_SESSION_ACCESS_CONTROL_REQUIRES_SM = -2097151967;
	public static final int RFID_ERROR_SESSION_ACCESS_CONTROL_REQUIRES_PACE = -2097151966;
	public static final int RFID_ERROR_SESSION_ACCESS_CONTROL_REQUIRES_CA_KEYS = -2097151965;
	public static final int RFID_ERROR_SESSION_ACCESS_CONTROL_REQUIRES_TA = -2097151964;
	public static final int RFID_ERROR_SESSION_ACCESS_CONTROL_REQUIRES_CA = -2097151963;
	public static final int RFID_ERROR_SESSION_ACCESS_CONTROL_INCORRECT_OPTION_CA = -2097151962;
	public static final int RFID_ERROR_SESSION_ACCESS_CONTROL_CA_FAILED = -2097151961;
	public static final int RFID_ERROR_SESSION_ACCESS_CONTROL_TA_FAILED = -2097151960;
	public static final int RFID_ERROR_SESSION_ACCESS_CONTROL_AA_FAILED = -2097151959;
	public static final int RFID_ERROR_SESSION_ACCESS_CONTROL_RI_FAILED = -2097151958;
	public static final int RFID_ERROR_SESSION_ACCESS_CONTROL_UNKNOWN_TYPE = -2097151968;

	// These reader-level codes share a numeric neighbourhood with NO_CHIP_DETECTED, NOT_AVAILABLE,
	// OLD_FIRMWARE and the other reader codes declared further down. All of them are grouped under
	// the reader comment in the switch.
	public static final int RFID_ERROR_NOT_INITIALIZED = -2147418107;
	public static final int RFID_ERROR_NOT_ENOUGH_MEMORY = -2147418106;

	// The layer 6 mutual-authentication codes are four consecutive values. Their case labels map
	// to resources with the RFID_LAYER6_ prefix, not RFID_Error_.
	public static final int RFID_ERROR_LAYER6_MUTUAL_AUTH_MAC_FAIL = -2046820096;
	public static final int RFID_ERROR_LAYER6_MUTUAL_AUTH_ENC_FAIL =  -2046820095;
	public static final int RFID_ERROR_LAYER6_MUTUAL_AUTH_FAILURE = -2046820094;
	public static final int RFID_ERROR_LAYER6_MUTUAL_AUTH_FAILURE_DATA = -2046820093;

	public static final int RFID_ERROR_NOT_AVAILABLE = -2147418110;

	public static final int RFID_ERROR_OLD_FIRMWARE = -2147418100;

	public static final int RFID_ERROR_INVALID_PARAMETER = -2147418108;
	public static final int RFID_ERROR_INVALID_DIRECTORY = -2147418104;
	public static final int RFID_ERROR_UNKNOWN_COMMAND = -2147418103;
	public static final int RFID_ERROR_FILE_IO_ERROR = -2147418102;
	public static final int RFID_ERROR_BUSY = -2147418101;

	// The generic failure code is -1. The switch maps it to its own message, so it is never shown
	// as the text "-1".
	public static final int RFID_ERROR_FAILED = -1;


	// --- RFID Error 6
	public static final int RFID_ERROR_LAYER6_SECURITY_MANAGER = -2046820352;
	// The application-selection code directly follows SECURITY_MANAGER. The secure-messaging codes
	// for DO 8E, 87, 99, MAC and 87-incorrect form their own consecutive run.
	public static final int RFID_ERROR_LAYER6_APP_SELECTION_FAILURE = -2046820351;
	public static final int RFID_ERROR_LAYER6_SM_DO_8E_MISSING =  -2046819840;
	public static final int RFID_ERROR_LAYER6_SM_DO_87_MISSING =  -2046819839;
	public static final int RFID_ERROR_LAYER6_SM_DO_99_MISSING =  -2046819838;
	public static final int RFID_ERROR_LAYER6_SM_MAC_INCORRECT = -2046819837;
	public static final int RFID_ERROR_LAYER6_SM_DO_87_INCORRECT = -2046819836;

	// The password-state codes come in two sets, a first and a "2" variant. Each variant maps to a
	// distinct resource, such as PWD_SUSPEND mapping to RFID_LAYER6_PWD_SUSPENDED and PWD_SUSPEND2
	// to RFID_LAYER6_PWD_SUSPENDED_2.
	public static final int RFID_ERROR_LAYER6_PWD_BLOCKED =          -2147458112;
	public static final int RFID_ERROR_LAYER6_PWD_SUSPEND  =         -2147458111;
	public static final int RFID_ERROR_LAYER6_PWD_BLOCKED2 =         -2147456637;
	public static final int RFID_ERROR_LAYER6_PWD_DEACTIVATED  =     -2147458429;
	public static final int RFID_ERROR_LAYER6_PWD_DEACTIVATED2 =     -2147456636;
	public static final int RFID_ERROR_LAYER6_PWD_SUSPEND2 =         -2147456635;

	public static final int RFID_ERROR_LAYER6_INCORRECT_PARAMS = 	-2147456384;
	public static final int RFID_ERROR_LAYER6_FILE_NOT_FOUND = 	-2147456382;
	// FILE_EOF1 and FILE_EOF2 are separate codes with separate messages; the switch handles
	// FILE_EOF1 among the password cases.
	public static final int RFID_ERROR_LAYER6_FILE_EOF1 =             -2147458430;
	public static final int RFID_ERROR_LAYER6_FILE_EOF2 = -2147456256;
	public static final int RFID_ERROR_LAYER6_NO_REFERENCE_DATA =  -2147456376;
	public static final int RFID_ERROR_LAYER6_PWD_FAILED = 	-2146409536;

	// These authentication-step failure codes are declared out of numeric order. Only distinct
	// values matter, because switch case order has no effect on matching.
	public static final int RFID_ERROR_LAYER6_MSE_SET_AT_FAILURE = -2046819578;
	public static final int RFID_ERROR_LAYER6_PSO_CERTIFICATE_FAILURE = -2046819579;
	public static final int RFID_ERROR_LAYER6_INT_AUTH_FAILURE = -2046819582;
	public static final int RFID_ERROR_LAYER6_NON_TLV_RESPONSE_DATA =	-2046819584;
	public static final int RFID_ERROR_LAYER6_WRONG_RND_ICC_LENGTH =-2046819583;
	public static final int RFID_ERROR_LAYER6_MSE_SET_KAT_FAILURE = -2046819581;
	public static final int RFID_ERROR_LAYER6_MSE_SET_DST_FAILURE = -2046819580;
	public static final int RFID_ERROR_LAYER6_GET_CHALLENGE_FAILURE = -2046819577;
	public static final int RFID_ERROR_LAYER6_EXT_AUTH_FAILURE = -2046819576;
	public static final int RFID_ERROR_LAYER6_GENERAL_AUTH_FAILURE = -2046819575;

	// The already-done code is positive like the success code, and getTranslation handles it as a
	// custom error.
	public static final int RFID_ERROR_ALREADY_DONE = 2;

	// Returns a localized message for an RFID error code. The text comes from the Context's
	// Resources, so it follows the device's current locale and configuration. For example, with a
	// valid Context, an id of -1 returns the RFID_Error_Failed string. An id of 12345, which
	// matches no constant, returns "12345".
	public static String getTranslation(Context context, @ErrorCodes int id) {
		// With no Context there is no way to reach resources, so the method returns an empty
		// string instead of the numeric fallback. Callers cannot tell this case from a resource
		// that is itself empty.
		if (context == null)
			return "";
		// Resources.getString throws Resources.NotFoundException if a referenced string id is not
		// present at run time. Each case therefore depends on its string existing in the library's
		// resources.
		Resources res = context.getResources();

		// Every case ends in a return, so no case falls through into the next. A new case added
		// without a return would run on into the following label and return that label's message.
		// Case labels must be compile-time constants with distinct values.
		switch (id) {

			// custom errors

			case RFID_ERROR_ALREADY_DONE:
				// The custom results already-done, failed and no-error are checked first only for
				// readability; switch matching does not depend on the order of the labels.
				return res.getString(R.string.RFID_Error_AlreadyDone);
			case RFID_ERROR_FAILED:
				return res.getString(R.string.RFID_Error_Failed);
			case RFID_ERROR_NO_ERROR:
				return res.getString(R.string.RFID_Error_NoError);

			// no chip detected

			case RFID_ERROR_NO_CHIP_DETECTED:
				return res.getString(R.string.RFID_Error_NoChipDetected);

			// PCSC

			case RFID_ERROR_PCSC_FAILED:
				return res.getString(R.string.RFID_Error_PCSC_Failed);
			case RFID_ERROR_PCSC_READER_NOT_AVAILABLE:
				return res.getString(R.string.RFID_Error_PCSC_ReaderNotAvailable);
			case RFID_ERROR_PCSC_CANT_CONNECT_CARD:
				return res.getString(R.string.RFID_Error_PCSC_CantConnectCard);
			case RFID_ERROR_PCSC_CARD_IS_NOT_CONNECTED:
				return res.getString(R.string.RFID_Error_PCSC_CardIsNotConnected);
			case RFID_ERROR_PCSC_OPERATION_CANCELLED:
				return res.getString(R.string.RFID_Error_PCSC_OperationCancelled);
			case RFID_ERROR_PCSC_CARD_IS_BUSY:
				return res.getString(R.string.RFID_Error_PCSC_CardIsBusy);
			case RFID_ERROR_PCSC_FAILED_SCARD:
				return res.getString(R.string.RFID_Error_PCSC_FailedSCard);
			case RFID_ERROR_PCSC_EXT_LE_FAILED:
				return res.getString(R.string.RFID_Error_PCSC_ExtLe_Failed);

			// reader

			case RFID_ERROR_NOT_INITIALIZED:
				return res.getString(R.string.RFID_Error_NotInitialized);
			case RFID_ERROR_NOT_ENOUGH_MEMORY:
				return res.getString(R.string.RFID_Error_NotEnoughMemory);
			case RFID_ERROR_NOT_AVAILABLE:
				return res.getString(R.string.RFID_Error_NotAvailable);
			case RFID_ERROR_OLD_FIRMWARE:
				return res.getString(R.string.RFID_Error_OldFirmware);
			case RFID_ERROR_INVALID_PARAMETER:
				return res.getString(R.string.RFID_Error_InvalidParameter);
			case RFID_ERROR_INVALID_DIRECTORY:
				return res.getString(R.string.RFID_Error_InvalidDirectory);
			case RFID_ERROR_UNKNOWN_COMMAND:
				return res.getString(R.string.RFID_Error_UnknownCommand);
			case RFID_ERROR_FILE_IO_ERROR:
				return res.getString(R.string.RFID_Error_FileIOError);
			case RFID_ERROR_BUSY:
				return res.getString(R.string.RFID_Error_Busy);

			// NFC

			case RFID_ERROR_Layer34_RFU:
				// The layer 3 and 4 codes, under the NFC heading, map one-to-one onto
				// RFID_Error_Layer34_ resources, including the separate "no error" code.
				return res.getString(R.string.RFID_Error_Layer34_RFU);
			case RFID_ERROR_LAYER34_NO_ERROR:
				return res.getString(R.string.RFID_Error_Layer34_NoError);
			case RFID_ERROR_LAYER34_COLLISION:
				return res.getString(R.string.RFID_Error_Layer34_Collision);
			case RFID_ERROR_LAYER34_COLLISION_TOO_MANY:
				return res.getString(R.string.RFID_Error_Layer34_Collision_TooMany);
			case RFID_ERROR_LAYER34_PROTOCOL_B:
				return res.getString(R.string.RFID_Error_Layer34_ProtocolB);
			case RFID_ERROR_LAYER34_PROTOCOL:
				return res.getString(R.string.RFID_Error_Layer34_Protocol);
			case RFID_ERROR_LAYER34_DATA_INTEGRITY:
				return res.getString(R.string.RFID_Error_Layer34_DataIntegrity);
			case RFID_ERROR_LAYER34_DATA_CONTENTS:
				return res.getString(R.string.RFID_Error_Layer34_DataContents);
			case RFID_ERROR_LAYER34_DATA_LENGTH:
				return res.getString(R.string.RFID_Error_Layer34_DataLength);
			case RFID_ERROR_LAYER34_CRC:
				return res.getString(R.string.RFID_Error_Layer34_CRC);
			case RFID_ERROR_LAYER34_SAM_ACKNOWLEDGE:
				return res.getString(R.string.RFID_Error_Layer34_SAM_Acknowledge);
			case RFID_ERROR_LAYER34_SAM_COLLISION:
				return res.getString(R.string.RFID_Error_Layer34_SAM_Collision);
			case RFID_ERROR_LAYER34_SAM_ERROR:
				return res.getString(R.string.RFID_Error_Layer34_SAM_Error);
			case RFID_ERROR_LAYER34_GLOBAL_TIME_OUT:
				return res.getString(R.string.RFID_Error_Layer34_GlobalTimeOut);
			case RFID_ERROR_LAYER34_MIFARE_AUTH:
				return res.getString(R.string.RFID_Error_Layer34_MIFARE_Auth);
			case RFID_ERROR_LAYER34_TIME_OUT:
				return res.getString(R.string.RFID_Error_Layer34_TimeOut);

			// session

			case RFID_ERROR_NOT_PERFORMED:
				// The not-performed code sits in the session block, although its resource name has
				// no Session prefix.
				return res.getString(R.string.RFID_Error_NotPerformed);
			case RFID_ERROR_SESSION_IS_CLOSED:
				return res.getString(R.string.RFID_Error_Session_IsClosed);
			case RFID_ERROR_SESSION_TERMINAL_UNSUPPORTED_OPERATION:
				return res.getString(R.string.RFID_Error_Session_Terminal_UnsupportedOperation);

			// access control

			case RFID_ERROR_SESSION_ACCESS_CONTROL_REQUIRES_SM:
				// The access-control cases map each requirement or failure code to a matching
				// RFID_Error_Session_AccessControl_ resource.
				return res.getString(R.string.RFID_Error_Session_AccessControl_RequiresSM);
			case RFID_ERROR_SESSION_ACCESS_CONTROL_UNKNOWN_TYPE:
				return res.getString(R.string.RFID_Error_Session_AccessControl_UnknownType);
			case RFID_ERROR_SESSION_ACCESS_CONTROL_REQUIRES_PACE:
				return res.getString(R.string.RFID_Error_Session_AccessControl_RequiresPACE);
			case RFID_ERROR_SESSION_ACCESS_CONTROL_REQUIRES_CA_KEYS:
				return res.getString(R.string.RFID_Error_Session_AccessControl_RequiresCAKeys);
			case RFID_ERROR_SESSION_ACCESS_CONTROL_REQUIRES_TA:
				return res.getString(R.string.RFID_Error_Session_AccessControl_RequiresTA);
			case RFID_ERROR_SESSION_ACCESS_CONTROL_REQUIRES_CA:
				return res.getString(R.string.RFID_Error_Session_AccessControl_RequiresCA);
			case RFID_ERROR_SESSION_ACCESS_CONTROL_INCORRECT_OPTION_CA:
				return res.getString(R.string.RFID_Error_Session_AccessControl_IncorrectOptionCA);
			case RFID_ERROR_SESSION_ACCESS_CONTROL_CA_FAILED:
				return res.getString(R.string.RFID_Error_Session_AccessControl_CA_Failed);
			case RFID_ERROR_SESSION_ACCESS_CONTROL_TA_FAILED:
				return res.getString(R.string.RFID_Error_Session_AccessControl_TA_Failed);
			case RFID_ERROR_SESSION_ACCESS_CONTROL_AA_FAILED:
				return res.getString(R.string.RFID_Error_Session_AccessControl_AA_Failed);
			case RFID_ERROR_SESSION_ACCESS_CONTROL_RI_FAILED:
				return res.getString(R.string.RFID_Error_Session_AccessControl_RI_Failed);

			// The procedure-type-unsupported case is listed apart from the other procedure-type
			// cases, next to the password-management case. Its position changes nothing about how
			// it matches.
			case RFID_ERROR_Session_Procedure_Type_Unsupported:
				return res.getString(R.string.RFID_Error_Session_ProcedureType_Unsupported);
			case RFID_ERROR_SESSION_PWD_MANAGEMENT_NOT_AUTHORIZED:
				return res.getString(R.string.RFID_Error_Session_PwdManagement_NotAuthorized);

			case RFID_ERROR_SESSION_ACCESS_KEY_NOT_SET:
				return res.getString(R.string.RFID_Error_Session_AccessKey_NotSet);
			case RFID_ERROR_SESSION_ACCESS_KEY_INCORRECT_DATA:
				return res.getString(R.string.RFID_Error_Session_AccessKey_IncorrectData);
			case RFID_ERROR_SESSION_ACCESS_KEY_RESTRICTED:
				return res.getString(R.string.RFID_Error_Session_AccessKey_Restricted);
			case RFID_ERROR_SESSION_ACCESS_KEY_INCORRECT_SM_TYPE:
				return res.getString(R.string.RFID_Error_Session_AccessKey_IncorrectSMType);
			case RFID_ERROR_SESSION_ACCESS_KEY_UNSUPPORTED_SM_TYPE:
				return res.getString(R.string.RFID_Error_Session_AccessKey_UnsupportedSMType);
			case RFID_ERROR_SESSION_ACCESS_KEY_UNKNOWN_TYPE:
				return res.getString(R.string.RFID_Error_Session_AccessKey_UnknownType);

			case RFID_ERROR_SESSION_PROCEDURE_TYPE_NOT_SET:
				return res.getString(R.string.RFID_Error_Session_ProcedureType_NotSet);
			case RFID_ERROR_SESSION_PROCEDURE_TYPE_UNKNOWN:
				return res.getString(R.string.RFID_Error_Session_ProcedureType_Unknown);

			case RFID_ERROR_SESSION_TERMINAL_TYPE_BAD_CERTIFICATE:
				return res.getString(R.string.RFID_Error_Session_TerminalType_BadCertificate);
			case RFID_ERROR_SESSION_TERMINAL_TYPE_NOT_SET:
				return res.getString(R.string.RFID_Error_Session_TerminalType_NotSet);
			case RFID_ERROR_SESSION_TERMINAL_TYPE_UNKNOWN:
				return res.getString(R.string.RFID_Error_Session_TerminalType_Unknown);

			case RFID_ERROR_SESSION_E_SIGN_REQUIRES_APP_SELECTION:
				return res.getString(R.string.RFID_Error_Session_eSign_RequiresAppSelection);
			case RFID_ERROR_SESSION_E_SIGN_PIN_NOT_SET:
				return res.getString(R.string.RFID_Error_Session_eSign_PIN_NotSet);
			case RFID_ERROR_SESSION_E_SIGN_PIN_NOT_VERIFIED:
				return res.getString(R.string.RFID_Error_Session_eSign_PIN_NotVerified);


			// The incorrect-data case is the only session code in this stretch with no sub-group
			// in its resource name.
			case RFID_ERROR_SESSION_INCORRECT_DATA:
				return res.getString(R.string.RFID_Error_Session_IncorrectData);

			case RFID_ERROR_SESSION_INVALID_AUX_DATA_DATE_OF_BIRTH:
				return res.getString(R.string.RFID_Error_Session_InvalidAuxData_DateOfBirth);
			case RFID_ERROR_SESSION_INVALID_AUX_DATA_COMMUNITY_ID:
				return res.getString(R.string.RFID_Error_Session_InvalidAuxData_CommunityID);
			case RFID_ERROR_SESSION_INVALID_AUX_DATA_DATE_OF_EXPIRY:
				return res.getString(R.string.RFID_Error_Session_InvalidAuxData_DateOfExpiry);

			case RFID_ERROR_SESSION_PA_HASH_CHECK_FAILED:
				return res.getString(R.string.RFID_Error_Session_PA_HashCheckFailed);
			case RFID_ERROR_SESSION_PA_SIGNATURE_CHECK_FAILED:
				return res.getString(R.string.RFID_Error_Session_PA_SignatureCheckFailed);

			// The session file cases map their widely spaced codes onto RFID_Error_Session_File_
			// resources.
			case RFID_ERROR_SESSION_FILE_ACCESS_DENIED:
				return res.getString(R.string.RFID_Error_Session_File_AccessDenied);
			case RFID_ERROR_SESSION_FILE_CANT_READ_DATA:
				return res.getString(R.string.RFID_Error_Session_File_CantReadData);
			case RFID_ERROR_SESSION_FILE_CANT_USE_DATA:
				return res.getString(R.string.RFID_Error_Session_File_CantUseData);
			case RFID_ERROR_SESSION_FILE_WRONG_TAG:
				return res.getString(R.string.RFID_Error_Session_File_WrongTag);
			case RFID_ERROR_SESSION_FILE_CONTENTS_UNEXPECTED_DATA:
				return res.getString(R.string.RFID_Error_Session_File_Contents_UnexpectedData);
			case RFID_ERROR_SESSION_FILE_UNEXPECTED_DATA:
				return res.getString(R.string.RFID_Error_Session_File_UnexpectedData);
			case RFID_ERROR_SESSION_FILE_INCORRECT_DATA:
				return res.getString(R.string.RFID_Error_Session_File_IncorrectData);
			case RFID_ERROR_SESSION_FILE_NOT_ENOUGH_DATA:
				return res.getString(R.string.RFID_Error_Session_File_NotEnoughData);

			// layer 6

			case RFID_ERROR_LAYER6_SECURITY_MANAGER:
				// The layer 6 cases use RFID_LAYER6_ resource names. Some of these differ from
				// their constants, such as SM_DO_8E_MISSING mapping to
				// RFID_LAYER6_SM_DO8E_MISSING. A renamed constant or resource must be updated in
				// both places.
				return res.getString(R.string.RFID_LAYER6_SECURITY_MANAGER);
			case RFID_ERROR_LAYER6_MUTUAL_AUTH_MAC_FAIL:
				return res.getString(R.string.RFID_LAYER6_MUTUAL_AUTH_MAC_FAIL);
			case RFID_ERROR_LAYER6_MUTUAL_AUTH_ENC_FAIL:
				return res.getString(R.string.RFID_LAYER6_MUTUAL_AUTH_ENC_FAIL);
			case RFID_ERROR_LAYER6_MUTUAL_AUTH_FAILURE:
				return res.getString(R.string.RFID_LAYER6_MUTUAL_AUTH_FAILURE);
			case RFID_ERROR_LAYER6_MUTUAL_AUTH_FAILURE_DATA:
				return res.getString(R.string.RFID_LAYER6_MUTUAL_AUTH_FAILURE_DATA);
			case RFID_ERROR_LAYER6_APP_SELECTION_FAILURE:
				return res.getString(R.string.RFID_LAYER6_APP_SELECTION_FAILURE);
			case RFID_ERROR_LAYER6_SM_DO_8E_MISSING:
				return res.getString(R.string.RFID_LAYER6_SM_DO8E_MISSING);
			case RFID_ERROR_LAYER6_SM_DO_87_MISSING:
				return res.getString(R.string.RFID_LAYER6_SM_DO87_MISSING);
			case RFID_ERROR_LAYER6_SM_DO_99_MISSING:
				return res.getString(R.string.RFID_LAYER6_SM_DO99_MISSING);
			case RFID_ERROR_LAYER6_SM_MAC_INCORRECT:
				return res.getString(R.string.RFID_LAYER6_SM_MAC_INCORRECT);
			case RFID_ERROR_LAYER6_SM_DO_87_INCORRECT:
				return res.getString(R.string.RFID_LAYER6_SM_DO87_INCORRECT);

			// The password-state cases, including the "2" variants, each return their own
			// resource, so a blocked, suspended or deactivated state shows a different message in
			// each variant.
			case RFID_ERROR_LAYER6_PWD_BLOCKED:
				return res.getString(R.string.RFID_LAYER6_PWD_BLOCKED);
			case RFID_ERROR_LAYER6_PWD_SUSPEND:
				return res.getString(R.string.RFID_LAYER6_PWD_SUSPENDED);
			case RFID_ERROR_LAYER6_PWD_BLOCKED2:
				return res.getString(R.string.RFID_LAYER6_PWD_BLOCKED_2);
			case RFID_ERROR_LAYER6_FILE_EOF1:
				return res.getString(R.string.RFID_LAYER6_FILE_EOF1);
			case RFID_ERROR_LAYER6_PWD_DEACTIVATED:
				return res.getString(R.string.RFID_LAYER6_PWD_DEACTIVATED);
			case RFID_ERROR_LAYER6_PWD_DEACTIVATED2:
				return res.getString(R.string.RFID_LAYER6_PWD_DEACTIVATED_2);
			case RFID_ERROR_LAYER6_PWD_SUSPEND2:
				return res.getString(R.string.RFID_LAYER6_PWD_SUSPENDED_2);
			case RFID_ERROR_LAYER6_INCORRECT_PARAMS:
				return res.getString(R.string.RFID_LAYER6_INCORRECT_PARAMS);
			case RFID_ERROR_LAYER6_FILE_NOT_FOUND:
				return res.getString(R.string.RFID_LAYER6_FILE_NOT_FOUND);
			case RFID_ERROR_LAYER6_FILE_EOF2:
				return res.getString(R.string.RFID_LAYER6_FILE_EOF2);
			case RFID_ERROR_LAYER6_NO_REFERENCE_DATA:
				return res.getString(R.string.RFID_LAYER6_NO_REFERENCE_DATA);
			// The PWD_FAILED code lies apart from the other password codes numerically, but it
			// maps to its own message like the rest.
			case RFID_ERROR_LAYER6_PWD_FAILED:
				return res.getString(R.string.RFID_LAYER6_PWD_FAILED);
			// The authentication-step cases, from MSE SET AT through GENERAL AUTH, each return a
			// resource of the same name under the RFID_LAYER6_ prefix. This block is the last stop
			// before the numeric fallback below the switch.
			case RFID_ERROR_LAYER6_MSE_SET_AT_FAILURE:
				return res.getString(R.string.RFID_LAYER6_MSE_SET_AT_FAILURE);
			case RFID_ERROR_LAYER6_PSO_CERTIFICATE_FAILURE:
				return res.getString(R.string.RFID_LAYER6_PSO_CERTIFICATE_FAILURE);
			case RFID_ERROR_LAYER6_INT_AUTH_FAILURE:
				return res.getString(R.string.RFID_LAYER6_INT_AUTH_FAILURE);
			case RFID_ERROR_LAYER6_NON_TLV_RESPONSE_DATA:
				return res.getString(R.string.RFID_LAYER6_NON_TLV_RESPONSE_DATA);
			case RFID_ERROR_LAYER6_WRONG_RND_ICC_LENGTH:
				return res.getString(R.string.RFID_LAYER6_WRONG_RND_ICC_LENGTH);
			case RFID_ERROR_LAYER6_MSE_SET_KAT_FAILURE:
				return res.getString(R.string.RFID_LAYER6_MSE_SET_KAT_FAILURE);
			case RFID_ERROR_LAYER6_MSE_SET_DST_FAILURE:
				return res.getString(R.string.RFID_LAYER6_MSE_SET_DST_FAILURE);
			case RFID_ERROR_LAYER6_GET_CHALLENGE_FAILURE:
				return res.getString(R.string.RFID_LAYER6_GET_CHALLENGE_FAILURE);
			case RFID_ERROR_LAYER6_EXT_AUTH_FAILURE:
				return res.getString(R.string.RFID_LAYER6_EXT_AUTH_FAILURE);
			case RFID_ERROR_LAYER6_GENERAL_AUTH_FAILURE:
				return res.getString(R.string.RFID_LAYER6_GENERAL_AUTH_FAILURE);
		}

		// unknown codes are returned as their numeric value
		return String.valueOf(id);
	}
}
