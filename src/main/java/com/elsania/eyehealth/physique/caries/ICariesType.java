package com.elsania.eyehealth.physique.caries;

/**
 * Shared constants: the four selection codes 0 to 3, and the lowercase and uppercase letter tags
 * that CariesSelectData maps them to.
 */
public interface ICariesType {
    int DIALOG_SELECT_DEFAULT = 0;
    int DIALOG_SELECT_D = 1;
    int DIALOG_SELECT_M = 2;
    int DIALOG_SELECT_F = 3;

    String d = "d";
    String f = "f";
    String m = "m";
    String D = "D";
    String F = "F";
    String M = "M";
}
