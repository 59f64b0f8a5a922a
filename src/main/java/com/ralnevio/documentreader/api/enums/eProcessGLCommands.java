/*
 * Integer command codes in two blocks, 12100 to 12111 for ProcMgr commands and 12522 to 12523 for
 * RFID parameter commands. ProcessGLCommands is a source-only marker for int parameters meant to
 * hold them.
 */
package com.ralnevio.documentreader.api.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/***
 * Defines processing commands
 */
public class eProcessGLCommands {
    /**
     * The block is not contiguous: 12108 and 12110 have no constant.
     */
    public static final int ePC_ProcMgr_SetLicense = 12100;
    public static final int ePC_ProcMgr_Process = 12101;
    public static final int ePC_ProcMgr_ProcessAsync = 12102;
    public static final int ePC_ProcMgr_Init = 12103;
    public static final int ePC_ProcMgr_ProcessImage = 12104;
    public static final int ePC_ProcMgr_StartNewDocument = 12105;
    public static final int ePC_ProcMgr_StartNewPage = 12106;
    public static final int ePC_ProcMgr_Unload = 12107;
    public static final int ePC_ProcMgr_CheckDatabase = 12109;
    public static final int ePC_ProcMgr_ComparePortraits = 12111;

    /**
     * The RFID pair sits in its own numeric block, apart from the ProcMgr codes.
     */
    public static final int ePC_RFID_SetTCCParams = 12522;
    public static final int ePC_RFID_SetReprocessingParams = 12523;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ProcessGLCommands {}
}
