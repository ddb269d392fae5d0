/*
 * Turns text messages from several refraction devices into measurement strings, with one parse
 * method per message layout. Each method finds fixed marker substrings with indexOf, cuts out the
 * text between them, and slices values by column, token or key. Results go into the public static
 * fields, so every caller sees the latest values. The boolean methods report success only through
 * their return value; the two bean-returning methods build an EyeResultBean and return null on
 * failure. Any exception while parsing is caught and logged and becomes false or null, while
 * fields already written by that call keep their new values.
 */
package com.elsania.device.analysize.util;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.StringUtils;
import com.elsania.device.analysize.entity.EyeResultBean;
import com.elsania.device.analysize.entity.OlEyes;
import com.elsania.device.analysize.entity.OrEyes;

import java.util.HashMap;
import java.util.Map;

/**
 * There are no instance fields. The parse methods are instance methods, but they write everything
 * to the static fields below or to a returned bean, so calls made through different instances
 * share and overwrite the same values.
 */
public class ParseRefractorData {
    /**
     * Public text constants grouped the same way as the static value fields below: per side,
     * readings 1 to 3 plus AVG for SPH, SYL and AXIS, then the SE averages, PD and VD.
     */
    public static final String Str_R_SPH_1 = "R_SPH_1";
    public static final String Str_R_SPH_2 = "R_SPH_2";
    public static final String Str_R_SPH_3 = "R_SPH_3";
    public static final String Str_R_SPH_AVG = "R_SPH_AVG";

    public static final String Str_R_SYL_1 = "R_SYL_1";
    public static final String Str_R_SYL_2 = "R_SYL_2";
    public static final String Str_R_SYL_3 = "R_SYL_3";
    public static final String Str_R_SYL_AVG = "R_SYL_AVG";

    public static final String Str_R_AXIS_1 = "R_AXIS_1";
    public static final String Str_R_AXIS_2 = "R_AXIS_2";
    public static final String Str_R_AXIS_3 = "R_AXIS_3";
    public static final String Str_R_AXIS_AVG = "R_AXIS_AVG";

    public static final String Str_R_S_E_AVG = "R_SE_AVG";

    public static final String Str_L_SPH_1 = "L_SPH_1";
    public static final String Str_L_SPH_2 = "L_SPH_2";
    public static final String Str_L_SPH_3 = "L_SPH_3";
    public static final String Str_L_SPH_AVG = "L_SPH_AVG";

    public static final String Str_L_SYL_1 = "L_SYL_1";
    public static final String Str_L_SYL_2 = "L_SYL_2";
    public static final String Str_L_SYL_3 = "L_SYL_3";
    public static final String Str_L_SYL_AVG = "L_SYL_AVG";

    public static final String Str_L_AXIS_1 = "L_AXIS_1";
    public static final String Str_L_AXIS_2 = "L_AXIS_2";
    public static final String Str_L_AXIS_3 = "L_SYL_3";
    public static final String Str_L_AXIS_AVG = "L_AXIS_AVG";

    public static final String Str_L_S_E_AVG = "L_SE_AVG";
    public static final String Str_PD = "PD";
    public static final String Str_VD = "VD";

    /**
     * Latest right-side results. The _1 to _3 fields take individual readings and the _AVG fields
     * the averaged or single reading, depending on which parse method ran. Each method writes only
     * the subset its format carries, so the other fields keep whatever an earlier call left in
     * them.
     */
    public static String R_SPH_1;
    public static String R_SPH_2;
    public static String R_SPH_3;
    public static String R_SPH_AVG;

    public static String R_SYL_1;
    public static String R_SYL_2;
    public static String R_SYL_3;
    public static String R_SYL_AVG;

    public static String R_AXIS_1;
    public static String R_AXIS_2;
    public static String R_AXIS_3;
    public static String R_AXIS_AVG;

    /**
     * Right-side SE average, written only by parseRM800Data, parseWelchVS100Data and
     * parseFR8900Data.
     */
    public static String R_S_E_AVG;

    /**
     * Left-side counterparts of the right fields above, written by the same methods in the same
     * way.
     */
    public static String L_SPH_1;
    public static String L_SPH_2;
    public static String L_SPH_3;
    public static String L_SPH_AVG;

    public static String L_SYL_1;
    public static String L_SYL_2;
    public static String L_SYL_3;
    public static String L_SYL_AVG;

    public static String L_AXIS_1;
    public static String L_AXIS_2;
    public static String L_AXIS_3;
    public static String L_AXIS_AVG;

    public static String L_S_E_AVG;

    /**
     * PD is written by each parse method whose message carries it; in parseFA6500Data that happens
     * only when a "PD= " key follows the left section. VD is written only by parseRM800Data.
     */
    public static String PD;
    public static String VD;


    /**
     * Replaces each control character (codes below 32, and 127) with a space and keeps every other
     * character, so the result has the input's length. Because of that, an index found in the
     * result points to the same place in the raw text, and parseRM800Data relies on this. Null or
     * empty input yields an empty string. Example: "1\r\n2" becomes "1  2", and the callers'
     * replaceAll(" ", "") then makes it "12".
     */
    public static String StringFilter(String str) {
        if (null != str && str.length() > 0) {
            char[] ch = str.toCharArray();
            for (int i = 0; i < ch.length; i++) {
                int chr = ch[i];
                if (chr < 32 || chr == 127) {
                    ch[i] = ' ';
                }
            }
            return new String(ch);
        }
        return "";
    }

    /**
     * Keeps only the ASCII digits 0 to 9 (codes 48 to 57) and turns every other character, signs
     * and decimal points included, into a space, again without changing the length. Null or empty
     * input gives an empty string. The axis code strips the spaces afterward, so " 90*" becomes "
     * 90 " and then "90". Digits split by other characters end up joined, so "1.5" becomes "15".
     */
    public static String StringSmallFilter(String str) {
        if (null != str && str.length() > 0) {
            char[] ch = str.toCharArray();
            for (int i = 0; i < ch.length; i++) {
                int chr = ch[i];
                if (chr < 48 || chr > 57) {
                    ch[i] = ' ';
                }
            }
            return new String(ch);
        }
        return "";
    }

    //AR-1
    public boolean parseAR1Data(String msgStr) {

        // Null input also lands in the catch, because msgStr.length() throws before anything is
        // parsed, and the method returns false.
        try {
            Log.d("HEX", "LENGTH " + msgStr.length());

            // The message must hold the full header marker, "OL" and "OR". The positional searches
            // below start from the shorter header prefix, so any "OL" or "OR" that appears before
            // the header is ignored.
            if (msgStr.indexOf("IDNIDEK/AR-1") != -1
                    && msgStr.indexOf("OL") != -1 && msgStr.indexOf("OR") != -1
                    && msgStr.indexOf("OL") >= 0) {
                Log.d("HEX", "Leyes ");
                // Both markers must be found after the header at an index above 0. If "OR" comes
                // before "OL", the substring on the next line gets an end before its start and
                // throws, and the catch returns false.
                if (msgStr.indexOf("OR", msgStr.indexOf("IDNIDEK")) > 0 &&
                        msgStr.indexOf("OL", msgStr.indexOf("IDNIDEK")) > 0) {
                    String s = msgStr.substring(msgStr.indexOf("OL", msgStr.indexOf("IDNIDEK")) + 2, msgStr.indexOf("OR", msgStr.indexOf("IDNIDEK")));
                    // The cut starts past the first "OL", so leftReadings[0] is already the first
                    // reading. split drops trailing empty pieces.
                    String[] leftReadings = s.split("OL");

                    // Four pieces are needed because pieces 0 to 2 fill the _1 to _3 fields and
                    // piece 3 fills the _AVG fields; any later pieces are only logged.
                    if (leftReadings.length < 4) {
                        return false;
                    }

                    // Each piece is passed through StringFilter and stripped of all spaces before
                    // slicing, so the columns are counted on the compacted text: 0 to 5 is SPH, 6
                    // to 11 is SYL, 12 to 14 is AXIS, and anything past 15 characters is ignored.
                    // Example: " +01.25 -00.75 090" compacts to "+01.25-00.75090" (15 characters)
                    // and gives "+01.25", "-00.75" and "090". A piece shorter than 15 characters
                    // after compacting makes the method return false.
                    for (int i = 0; i < leftReadings.length; i++) {
                        Log.d("HEX", " " + StringFilter(leftReadings[i]).replaceAll(" ", ""));

                        if (i == 0) {
                            if (StringFilter(leftReadings[i]).replaceAll(" ", "").length() < 15) {
                                return false;
                            }

                            L_SPH_1 = StringFilter(leftReadings[i]).replaceAll(" ", "").substring(0, 6);
                            L_SYL_1 = StringFilter(leftReadings[i]).replaceAll(" ", "").substring(6, 12);
                            L_AXIS_1 = StringFilter(leftReadings[i]).replaceAll(" ", "").substring(12, 15);
                            Log.d("HEX", "R_1: " + L_SPH_1 + " " + L_SYL_1 + " " + L_AXIS_1);
                        }

                        if (i == 1) {
                            if (StringFilter(leftReadings[i]).replaceAll(" ", "").length() < 15) {
                                return false;
                            }
                            L_SPH_2 = StringFilter(leftReadings[i]).replaceAll(" ", "").substring(0, 6);
                            L_SYL_2 = StringFilter(leftReadings[i]).replaceAll(" ", "").substring(6, 12);
                            L_AXIS_2 = StringFilter(leftReadings[i]).replaceAll(" ", "").substring(12, 15);
                            Log.d("HEX", "R_2: " + L_SPH_2 + " " + L_SYL_2 + " " + L_AXIS_2);
                        }

                        if (i == 2) {
                            if (StringFilter(leftReadings[i]).replaceAll(" ", "").length() < 15) {
                                return false;
                            }
                            L_SPH_3 = StringFilter(leftReadings[i]).replaceAll(" ", "").substring(0, 6);
                            L_SYL_3 = StringFilter(leftReadings[i]).replaceAll(" ", "").substring(6, 12);
                            L_AXIS_3 = StringFilter(leftReadings[i]).replaceAll(" ", "").substring(12, 15);
                            Log.d("HEX", "R_3: " + L_SPH_3 + " " + L_SYL_3 + " " + L_AXIS_3);
                        }

                        if (i == 3) {
                            if (StringFilter(leftReadings[i]).replaceAll(" ", "").length() < 15) {
                                return false;
                            }
                            L_SPH_AVG = StringFilter(leftReadings[i]).replaceAll(" ", "").substring(0, 6);
                            L_SYL_AVG = StringFilter(leftReadings[i]).replaceAll(" ", "").substring(6, 12);
                            L_AXIS_AVG = StringFilter(leftReadings[i]).replaceAll(" ", "").substring(12, 15);
                            Log.d("HEX", "R_4: " + L_SPH_AVG + " " + L_SYL_AVG + " " + L_AXIS_AVG);
                        }
                    }


                    // The right block needs a "PD" after the header. Without one the method falls
                    // through to false, but the left values are already stored.
                    if (msgStr.indexOf("PD", msgStr.indexOf("IDNIDEK")) > 0) {
                        // The right text starts two characters past the first "OR" after the
                        // header and ends at "PD". Splitting it on "OR" gives one piece per
                        // reading, just as the left text was split on "OL".
                        String ls = msgStr.substring(msgStr.indexOf("OR", msgStr.indexOf("IDNIDEK")) + 2,
                                msgStr.indexOf("PD", msgStr.indexOf("IDNIDEK")));
                        String[] rightReadings = ls.split("OR");

                        if (rightReadings.length < 4) {
                            return false;
                        }


                        // Same compaction, 15-character rule and column slicing as the left loop,
                        // but writing the R_ fields.
                        for (int i = 0; i < rightReadings.length; i++) {
                            Log.d("HEX", " " + StringFilter(rightReadings[i]).replaceAll(" ", ""));
                            if (i == 0) {
                                if (StringFilter(rightReadings[i]).replaceAll(" ", "").length() < 15) {
                                    return false;
                                }
                                R_SPH_1 = StringFilter(rightReadings[i]).replaceAll(" ", "").substring(0, 6);
                                R_SYL_1 = StringFilter(rightReadings[i]).replaceAll(" ", "").substring(6, 12);
                                R_AXIS_1 = StringFilter(rightReadings[i]).replaceAll(" ", "").substring(12, 15);
                                Log.d("HEX", "L_1: " + R_SPH_1 + " " + R_SYL_1 + " " + R_AXIS_1);
                            }

                            if (i == 1) {
                                if (StringFilter(rightReadings[i]).replaceAll(" ", "").length() < 15) {
                                    return false;
                                }
                                R_SPH_2 = StringFilter(rightReadings[i]).replaceAll(" ", "").substring(0, 6);
                                R_SYL_2 = StringFilter(rightReadings[i]).replaceAll(" ", "").substring(6, 12);
                                R_AXIS_2 = StringFilter(rightReadings[i]).replaceAll(" ", "").substring(12, 15);
                                Log.d("HEX", "L_2: " + R_SPH_2 + " " + R_SYL_2 + " " + R_AXIS_2);
                            }

                            if (i == 2) {
                                if (StringFilter(rightReadings[i]).replaceAll(" ", "").length() < 15) {
                                    return false;
                                }
                                R_SPH_3 = StringFilter(rightReadings[i]).replaceAll(" ", "").substring(0, 6);
                                R_SYL_3 = StringFilter(rightReadings[i]).replaceAll(" ", "").substring(6, 12);
                                R_AXIS_3 = StringFilter(rightReadings[i]).replaceAll(" ", "").substring(12, 15);
                                Log.d("HEX", "L_3: " + R_SPH_3 + " " + R_SYL_3 + " " + R_AXIS_3);
                            }

                            if (i == 3) {
                                if (StringFilter(rightReadings[i]).replaceAll(" ", "").length() < 15) {
                                    return false;
                                }
                                R_SPH_AVG = StringFilter(rightReadings[i]).replaceAll(" ", "").substring(0, 6);
                                R_SYL_AVG = StringFilter(rightReadings[i]).replaceAll(" ", "").substring(6, 12);
                                R_AXIS_AVG = StringFilter(rightReadings[i]).replaceAll(" ", "").substring(12, 15);
                                Log.d("HEX", "L_4: " + R_SPH_AVG + " " + R_SYL_AVG + " " + R_AXIS_AVG);
                            }
                        }

                        // PD is exactly the two characters right after the "PD" marker, taken
                        // without filtering; for example, "PD62" gives "62". If fewer than two
                        // characters follow, substring throws and the catch returns false.
                        String s3 = msgStr.substring(msgStr.indexOf("PD", msgStr.indexOf("IDNIDEK")) + 2,
                                msgStr.indexOf("PD", msgStr.indexOf("IDNIDEK")) + 2 + 2);
                        Log.d("HEX", "PD: " + s3);
                        PD = s3;
                        return true;

                    }
                }

            }
            return false;


        } catch (Exception e) {
            // Any exception, including an index error from a substring whose markers come in an
            // unexpected order, ends here with false.
            Log.e("REFRACTOR", "ParseRm800Data Error");
            return false;
        }

    }

    //ar-310A
    public boolean parseAr310aData(String msgStr) {

        // Follows the same steps, limits and field assignments as parseAR1Data. Only the full
        // header marker that must be present differs, while the positional searches still start
        // from the shared header prefix.
        try {
            Log.d("HEX", "LENGTH " + msgStr.length());

            if (msgStr.indexOf("IDNIDEK/AR-310A") != -1
                    && msgStr.indexOf("OL") != -1 && msgStr.indexOf("OR") != -1
                    && msgStr.indexOf("OL") >= 0) {
                Log.d("HEX", "Leyes ");
                if (msgStr.indexOf("OR", msgStr.indexOf("IDNIDEK")) > 0 &&
                        msgStr.indexOf("OL", msgStr.indexOf("IDNIDEK")) > 0) {
                    // The left text runs from past the first "OL" after the header prefix up to
                    // the first "OR"; split on "OL", it must yield at least four pieces.
                    String s = msgStr.substring(msgStr.indexOf("OL", msgStr.indexOf("IDNIDEK")) + 2, msgStr.indexOf("OR", msgStr.indexOf("IDNIDEK")));
                    String[] leftReadings = s.split("OL");

                    if (leftReadings.length < 4) {
                        return false;
                    }

                    for (int i = 0; i < leftReadings.length; i++) {
                        Log.d("HEX", " " + StringFilter(leftReadings[i]).replaceAll(" ", ""));

                        if (i == 0) {
                            if (StringFilter(leftReadings[i]).replaceAll(" ", "").length() < 15) {
                                return false;
                            }

                            L_SPH_1 = StringFilter(leftReadings[i]).replaceAll(" ", "").substring(0, 6);
                            L_SYL_1 = StringFilter(leftReadings[i]).replaceAll(" ", "").substring(6, 12);
                            L_AXIS_1 = StringFilter(leftReadings[i]).replaceAll(" ", "").substring(12, 15);
                            Log.d("HEX", "R_1: " + L_SPH_1 + " " + L_SYL_1 + " " + L_AXIS_1);
                        }

                        if (i == 1) {
                            if (StringFilter(leftReadings[i]).replaceAll(" ", "").length() < 15) {
                                return false;
                            }
                            L_SPH_2 = StringFilter(leftReadings[i]).replaceAll(" ", "").substring(0, 6);
                            L_SYL_2 = StringFilter(leftReadings[i]).replaceAll(" ", "").substring(6, 12);
                            L_AXIS_2 = StringFilter(leftReadings[i]).replaceAll(" ", "").substring(12, 15);
                            Log.d("HEX", "R_2: " + L_SPH_2 + " " + L_SYL_2 + " " + L_AXIS_2);
                        }

                        if (i == 2) {
                            if (StringFilter(leftReadings[i]).replaceAll(" ", "").length() < 15) {
                                return false;
                            }
                            L_SPH_3 = StringFilter(leftReadings[i]).replaceAll(" ", "").substring(0, 6);
                            L_SYL_3 = StringFilter(leftReadings[i]).replaceAll(" ", "").substring(6, 12);
                            L_AXIS_3 = StringFilter(leftReadings[i]).replaceAll(" ", "").substring(12, 15);
                            Log.d("HEX", "R_3: " + L_SPH_3 + " " + L_SYL_3 + " " + L_AXIS_3);
                        }

                        if (i == 3) {
                            if (StringFilter(leftReadings[i]).replaceAll(" ", "").length() < 15) {
                                return false;
                            }
                            L_SPH_AVG = StringFilter(leftReadings[i]).replaceAll(" ", "").substring(0, 6);
                            L_SYL_AVG = StringFilter(leftReadings[i]).replaceAll(" ", "").substring(6, 12);
                            L_AXIS_AVG = StringFilter(leftReadings[i]).replaceAll(" ", "").substring(12, 15);
                            Log.d("HEX", "R_4: " + L_SPH_AVG + " " + L_SYL_AVG + " " + L_AXIS_AVG);
                        }
                    }


                    // The right text runs from past that "OR" up to the first "PD" after the
                    // header. Left statics written above stay set even when this block fails.
                    if (msgStr.indexOf("PD", msgStr.indexOf("IDNIDEK")) > 0) {
                        String ls = msgStr.substring(msgStr.indexOf("OR", msgStr.indexOf("IDNIDEK")) + 2,
                                msgStr.indexOf("PD", msgStr.indexOf("IDNIDEK")));
                        String[] rightReadings = ls.split("OR");

                        if (rightReadings.length < 4) {
                            return false;
                        }


                        for (int i = 0; i < rightReadings.length; i++) {
                            Log.d("HEX", " " + StringFilter(rightReadings[i]).replaceAll(" ", ""));
                            if (i == 0) {
                                if (StringFilter(rightReadings[i]).replaceAll(" ", "").length() < 15) {
                                    return false;
                                }
                                R_SPH_1 = StringFilter(rightReadings[i]).replaceAll(" ", "").substring(0, 6);
                                R_SYL_1 = StringFilter(rightReadings[i]).replaceAll(" ", "").substring(6, 12);
                                R_AXIS_1 = StringFilter(rightReadings[i]).replaceAll(" ", "").substring(12, 15);
                                Log.d("HEX", "L_1: " + R_SPH_1 + " " + R_SYL_1 + " " + R_AXIS_1);
                            }

                            if (i == 1) {
                                if (StringFilter(rightReadings[i]).replaceAll(" ", "").length() < 15) {
                                    return false;
                                }
                                R_SPH_2 = StringFilter(rightReadings[i]).replaceAll(" ", "").substring(0, 6);
                                R_SYL_2 = StringFilter(rightReadings[i]).replaceAll(" ", "").substring(6, 12);
                                R_AXIS_2 = StringFilter(rightReadings[i]).replaceAll(" ", "").substring(12, 15);
                                Log.d("HEX", "L_2: " + R_SPH_2 + " " + R_SYL_2 + " " + R_AXIS_2);
                            }

                            if (i == 2) {
                                if (StringFilter(rightReadings[i]).replaceAll(" ", "").length() < 15) {
                                    return false;
                                }
                                R_SPH_3 = StringFilter(rightReadings[i]).replaceAll(" ", "").substring(0, 6);
                                R_SYL_3 = StringFilter(rightReadings[i]).replaceAll(" ", "").substring(6, 12);
                                R_AXIS_3 = StringFilter(rightReadings[i]).replaceAll(" ", "").substring(12, 15);
                                Log.d("HEX", "L_3: " + R_SPH_3 + " " + R_SYL_3 + " " + R_AXIS_3);
                            }

                            if (i == 3) {
                                if (StringFilter(rightReadings[i]).replaceAll(" ", "").length() < 15) {
                                    return false;
                                }
                                R_SPH_AVG = StringFilter(rightReadings[i]).replaceAll(" ", "").substring(0, 6);
                                R_SYL_AVG = StringFilter(rightReadings[i]).replaceAll(" ", "").substring(6, 12);
                                R_AXIS_AVG = StringFilter(rightReadings[i]).replaceAll(" ", "").substring(12, 15);
                                Log.d("HEX", "L_4: " + R_SPH_AVG + " " + R_SYL_AVG + " " + R_AXIS_AVG);
                            }
                        }

                        // Two characters after "PD" become PD; a message that ends sooner throws
                        // and returns false through the catch.
                        String s3 = msgStr.substring(msgStr.indexOf("PD", msgStr.indexOf("IDNIDEK")) + 2,
                                msgStr.indexOf("PD", msgStr.indexOf("IDNIDEK")) + 2 + 2);
                        Log.d("HEX", "PD: " + s3);
                        PD = s3;
                        return true;

                    }
                }

            }
            return false;


        } catch (Exception e) {
            Log.e("REFRACTOR", "ParseRm800Data Error");
            return false;
        }


    }

    //RM9300
    public boolean parseRM9300Data(String msgStr) {


        // Reads one averaged set per eye from space-separated tokens. The right block follows
        // "ES-R-R " and ends at "ES-R-L "; the left block follows "ES-R-L " and ends at the next
        // capital "E". Tokens 0 to 2 go to the _AVG fields and token 3 to PD, so the left block's
        // token 3 overwrites the PD taken from the right block.
        try {
            Log.d("HEX", "LENGTH " + msgStr.length());

            // The trailing space in "ES-R-R " is part of the marker, so a right marker followed
            // directly by a value or a line break fails this test.
            if (msgStr.indexOf("S") != -1
                    && msgStr.indexOf("E") != -1 && msgStr.indexOf("ES-R-R") != -1
                    && msgStr.indexOf("ES-R-L") != -1
                    && msgStr.indexOf("ES-R-R ") >= 0) {
                Log.d("HEX", "Reyes ");
                // When "S " is absent, indexOf returns -1, and indexOf with a negative fromIndex
                // searches from 0, so the marker searches then cover the whole message.
                if (msgStr.indexOf("ES-R-R ", msgStr.indexOf("S ")) > 0 &&
                        msgStr.indexOf("ES-R-L ", msgStr.indexOf("S ")) > 0) {
                    // The + 7 skips the seven-character marker including its space. Replacing
                    // double spaces is a single pass, so a run of three or more spaces still
                    // leaves at least two, and split then yields an empty token. A leading space
                    // also yields an empty token 0. Either case fails the length checks and makes
                    // the method return false.
                    String s = msgStr.substring(msgStr.indexOf("ES-R-R ", msgStr.indexOf("S ")) + 7, msgStr.indexOf("ES-R-L ", msgStr.indexOf("S ")));
                    String[] rightTokens = s.replaceAll("  ", " ").split(" ");

                    // Four tokens are needed: three _AVG values at 0 to 2, then PD at 3. Any later
                    // tokens are only logged.
                    if (rightTokens.length < 4) {
                        return false;
                    }

                    for (int i = 0; i < rightTokens.length; i++) {
                        Log.d("HEX", " " + i + " " + StringFilter(rightTokens[i]).replaceAll(" ", ""));

                        // After StringFilter and space removal, tokens 0 to 2 must keep at least
                        // three characters and token 3 at least two. For example, "-1.25",
                        // "-0.50", "180" and "62" all pass and are stored as they are, with no
                        // fixed columns.
                        if (i == 0) {
                            if (StringFilter(rightTokens[i]).replaceAll(" ", "").length() < 3) {
                                return false;
                            }

                            R_SPH_AVG = StringFilter(rightTokens[i]).replaceAll(" ", "");

                        }

                        if (i == 1) {
                            if (StringFilter(rightTokens[i]).replaceAll(" ", "").length() < 3) {
                                return false;
                            }
                            R_SYL_AVG = StringFilter(rightTokens[i]).replaceAll(" ", "");
                        }

                        if (i == 2) {
                            if (StringFilter(rightTokens[i]).replaceAll(" ", "").length() < 3) {
                                return false;
                            }
                            R_AXIS_AVG = StringFilter(rightTokens[i]).replaceAll(" ", "");
                        }

                        if (i == 3) {
                            if (StringFilter(rightTokens[i]).replaceAll(" ", "").length() < 2) {
                                return false;
                            }
                            PD = StringFilter(rightTokens[i]).replaceAll(" ", "");
                        }

                    }
                    Log.d("HEX", "Reyes: " + R_SPH_AVG + " " + R_SYL_AVG + " " + R_AXIS_AVG);

                    // The left block is looked up after the right marker and ends at the first "E"
                    // found from seven characters past "ES-R-L ". If no such "E" follows,
                    // substring gets -1 as its end and throws, and the method returns false
                    // through the catch.
                    if (msgStr.indexOf("ES-R-L ", msgStr.indexOf("ES-R-R ")) > 0) {
                        Log.d("HEX", "Leyes Here " + (msgStr.indexOf("ES-R-L ", msgStr.indexOf("ES-R-R ")) + 7) + " : " + msgStr.indexOf("E", msgStr.indexOf("ES-R-L ") + 7));
                        String ls = msgStr.substring(msgStr.indexOf("ES-R-L ", msgStr.indexOf("ES-R-R ")) + 7,
                                msgStr.indexOf("E", msgStr.indexOf("ES-R-L ") + 7));
                        Log.d("HEX", "Leyes2 ");
                        // Tokenized and checked like the right block, with the same limits,
                        // writing the L_ _AVG fields; its token 3 replaces PD.
                        String[] leftTokens = ls.replaceAll("  ", " ").split(" ");

                        Log.d("HEX", "Length " + leftTokens.length);
                        if (leftTokens.length < 4) {
                            return false;
                        }


                        for (int i = 0; i < leftTokens.length; i++) {
                            Log.d("HEX", " " + i + " " + StringFilter(leftTokens[i]).replaceAll(" ", ""));
                            if (i == 0) {
                                if (StringFilter(leftTokens[i]).replaceAll(" ", "").length() < 3) {
                                    return false;
                                }
                                L_SPH_AVG = StringFilter(leftTokens[i]).replaceAll(" ", "");
                            }

                            if (i == 1) {
                                if (StringFilter(leftTokens[i]).replaceAll(" ", "").length() < 3) {
                                    return false;
                                }
                                L_SYL_AVG = StringFilter(leftTokens[i]).replaceAll(" ", "");
                            }

                            if (i == 2) {
                                if (StringFilter(leftTokens[i]).replaceAll(" ", "").length() < 3) {
                                    return false;
                                }
                                L_AXIS_AVG = StringFilter(leftTokens[i]).replaceAll(" ", "");
                            }

                            if (i == 3) {
                                if (StringFilter(leftTokens[i]).replaceAll(" ", "").length() < 2) {
                                    return false;
                                }
                                PD = StringFilter(leftTokens[i]).replaceAll(" ", "");
                            }

                        }
                        // True is returned only after both blocks pass. A false from the left
                        // block still leaves the right _AVG values and the right block's PD in
                        // place.
                        Log.d("HEX", "Leyes: " + L_SPH_AVG + " " + L_SYL_AVG + " " + L_AXIS_AVG);
                        Log.d("HEX", "PD: " + PD);
                        return true;

                    }
                }

            }
            return false;


        } catch (Exception e) {
            Log.e("REFRACTOR", "ParseRm800Data Error");
            return false;
        }

    }

    //RM800
    public EyeResultBean parseRM800Data(String msgStr) {
        // Builds an EyeResultBean from a message that carries a "@S40" header. For each eye there
        // is a block of numbered readings, an averaged line and an SE value, followed by PD and
        // VD. Readings go into maps keyed 1, 2, 3 and so on, with the averaged line under key 0,
        // and the values are also copied into the statics. A non-null result always holds both
        // maps, both SE strings, PD and VD, because the only non-null return comes after all of
        // them are set.
        String rs;
        String ls;

        // Key 0 holds the averaged reading; keys from 1 upward hold the individual readings in
        // message order.
        Map<Integer,OrEyes> orEyesMap = new HashMap<>();

        Map<Integer,OlEyes> olEyesMap = new HashMap<>();

        EyeResultBean eyeResultBean = new EyeResultBean();

        try {
            Log.d("HEX", "LENGTH " + msgStr.length());

            // Each listed marker must appear somewhere in the message, and the "OR" found after
            // "@S40" must lie past index 0. "*" is only checked for presence and is never used for
            // cutting.
            if (msgStr.indexOf("@S40") != -1 && msgStr.indexOf("OR") != -1
                    && msgStr.indexOf("OAR") != -1 && msgStr.indexOf("OL") != -1
                    && msgStr.indexOf("OAL") != -1 && msgStr.indexOf("PD") != -1
                    && msgStr.indexOf("*") != -1
                    && msgStr.indexOf("OR", msgStr.indexOf("@S40")) > 0) {
                Log.d("HEX", "Reyes ");
                if (msgStr.indexOf("OAR", msgStr.indexOf("@S40")) > 0) {
                    // The right readings sit between the first "OR" after "@S40" (skipping its two
                    // letters) and "OAR". Split on "OR", they give one piece per reading, and at
                    // least three pieces are required.
                    rs = msgStr.substring(msgStr.indexOf("OR", msgStr.indexOf("@S40")) + 2,
                            msgStr.indexOf("OAR", msgStr.indexOf("@S40")));
                    String[] rightReadings = rs.split("OR");

                    if (rightReadings.length < 3) {
                        return null;
                    }

                    int ORcount = 0;
                    for (int i = 0; i < rightReadings.length; i++) {
                        // Each piece must contain "ER", and only the text before it is kept. The
                        // index comes from the StringFilter copy but is applied to the raw piece,
                        // which works because that filter never changes length.
                        if (rightReadings[i].indexOf("ER") < 0) {
                            return null;

                        }
                        rs = rightReadings[i].substring(0, StringFilter(rightReadings[i]).indexOf("ER"));
                        // At least 22 characters are needed for the fixed columns: 7 to 12 is SPH,
                        // 13 to 18 is SYL and 19 to 21 is AXIS, each stripped of spaces afterward.
                        // Example: seven leading characters followed by " -1.25", " -0.50" and
                        // "180" give "-1.25", "-0.50" and "180".
                        if (StringFilter(rs).length() < 22) {
                            return null;
                        }

                        // The _1 statics are overwritten for every piece, so after the loop they
                        // hold the last reading. This method does not write R_*_2 or R_*_3.
                        R_SPH_1 = StringFilter(rs).substring(7, 13).replaceAll(" ", "");
                        R_SYL_1 = StringFilter(rs).substring(13, 19).replaceAll(" ", "");
                        R_AXIS_1 = StringFilter(rs).substring(19, 22).replaceAll(" ", "");

                        Log.d("HEX", "R_1: " + R_SPH_1 + " " + R_SYL_1 + " " + R_AXIS_1);

                        // A reading with any column that is all spaces is skipped without failing.
                        // ORcount advances only when a reading is stored, so the keys run 1, 2, 3
                        // with no gaps.
                        if (!StringUtils.isEmpty(R_SPH_1) && !StringUtils.isEmpty(R_SYL_1) && !StringUtils.isEmpty(R_AXIS_1)){
                            OrEyes orEyes = new OrEyes();
                            orEyes.setOr_s(R_SPH_1);
                            orEyes.setOr_c(R_SYL_1);
                            orEyes.setOr_a(R_AXIS_1);
                            orEyesMap.put(++ORcount,orEyes);
                        }

                    }
                } else {
                    return null;
                }

                // The averaged right line runs from just past "OAR" to "EAR". If "EAR" came before
                // "OAR", the substring would throw and the method would return null through the
                // catch.
                if (msgStr.indexOf("EAR", msgStr.indexOf("@S40")) >= 0) {
                    if (msgStr.indexOf("OAR", msgStr.indexOf("@S40")) >= 0) {
                        rs = msgStr.substring(msgStr.indexOf("OAR", msgStr.indexOf("@S40")) + 3,
                                msgStr.indexOf("EAR", msgStr.indexOf("@S40")));

                        // Columns 1 to 6, 7 to 12 and 13 to 16 of the raw text are SPH, SYL and
                        // AXIS; character 0 is skipped. StringFilter keeps the length, so the raw
                        // length test covers the slices. Example: "x -1.25 -0.50 180" gives
                        // "-1.25", "-0.50" and "180".
                        if (rs.length() < 17) {
                            return null;
                        }
                        R_SPH_AVG = StringFilter(rs).substring(1, 7).replaceAll(" ",
                                "");

                        R_SYL_AVG = StringFilter(rs).substring(7, 13).replaceAll(" ", "");
                        R_AXIS_AVG = StringFilter(rs).substring(13, 17).replaceAll(" ", "");

                        OrEyes orEyes = new OrEyes();
                        orEyes.setOr_s(R_SPH_AVG);
                        orEyes.setOr_c(R_SYL_AVG);
                        orEyes.setOr_a(R_AXIS_AVG);

                        orEyesMap.put(0,orEyes);

                        Log.d("HEX", "R_4: " + R_SPH_AVG + " " + R_SYL_AVG + " " + R_AXIS_AVG);
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }

                // The SE value is the six characters that start four past "EAR" (after the three
                // marker letters and one more character), with spaces removed. If the message ends
                // before those six, substring throws and null comes back through the catch.
                if (msgStr.indexOf("EAR", msgStr.indexOf("@S40")) >= 0) {
                    rs = msgStr.substring(msgStr.indexOf("EAR", msgStr.indexOf("@S40")) + 4,
                            msgStr.indexOf("EAR", msgStr.indexOf("@S40")) + 4 + 6);
                    if (rs.length() < 6) {
                        return null;
                    }
                    R_S_E_AVG = rs.replaceAll(" ", "");
                    Log.d("HEX", "R_SE: " + R_S_E_AVG);

                    // The right map is attached before the left side is parsed. Any later failure
                    // still returns null, so a partly filled bean is never returned.
                    eyeResultBean.setOrEar(R_S_E_AVG);
                    eyeResultBean.setOrEyesMap(orEyesMap);
                } else {
                    return null;
                }

                // The left side repeats the right-side steps with "OL", "OAL", "EL" and "EAL",
                // filling olEyesMap and the L_ statics with the same columns and limits.
                if (msgStr.indexOf("OL", msgStr.indexOf("@S40")) > 0 &&
                        msgStr.indexOf("OAL", msgStr.indexOf("@S40")) > 0) {
                    ls = msgStr.substring(msgStr.indexOf("OL", msgStr.indexOf("@S40")) + 2,
                            msgStr.indexOf("OAL", msgStr.indexOf("@S40")));
                    String[] leftReadings = ls.split("OL");


                    if (leftReadings.length < 3) {
                        return null;
                    }

                    int OLcount = 0;
                    for (int i = 0; i < leftReadings.length; i++) {
                        if (leftReadings[i].indexOf("EL") < 0) {
                            return null;
                        }
                        rs = leftReadings[i].substring(0, StringFilter(leftReadings[i]).indexOf("EL"));
                        if (StringFilter(rs).length() < 22) {
                            return null;
                        }
                        // As on the right, only the L_*_1 statics are written here, and they end
                        // up holding the last left reading.
                        L_SPH_1 = StringFilter(rs).substring(7, 13).replaceAll(" ", "") ;
                        L_SYL_1 = StringFilter(rs).substring(13, 19).replaceAll(" ", "") ;
                        L_AXIS_1 = StringFilter(rs).substring(19, 22).replaceAll(" ", "") ;
                        Log.d("HEX", "L_1: " + L_SPH_1 + " \n " + L_SYL_1 + " \n " + L_AXIS_1);

                        if (!StringUtils.isEmpty(L_SPH_1) && !StringUtils.isEmpty(L_SYL_1) && !StringUtils.isEmpty(L_AXIS_1) ){
                            OlEyes olEyes = new OlEyes();
                            olEyes.setOl_s(L_SPH_1);
                            olEyes.setOl_c(L_SYL_1);
                            olEyes.setOl_a(L_AXIS_1);
                            olEyesMap.put(++OLcount,olEyes);
                        }

                    }

                    // The averaged left line lies between "OAL" and "EAL" and goes under key 0,
                    // using the same 17-character minimum and column split as the right.
                    if (msgStr.indexOf("EAL", msgStr.indexOf("@S40")) >= 0) {
                        if (msgStr.indexOf("OAL", msgStr.indexOf("@S40")) >= 0) {
                            rs = msgStr.substring(msgStr.indexOf("OAL", msgStr.indexOf("@S40")) + 3,
                                    msgStr.indexOf("EAL", msgStr.indexOf("@S40")));
                            if (rs.length() < 17) {
                                return null;
                            }
                            L_SPH_AVG = StringFilter(rs).substring(1, 7).replaceAll(" ", "") ;
                            L_SYL_AVG = StringFilter(rs).substring(7, 13).replaceAll(" ", "");
                            L_AXIS_AVG = StringFilter(rs).substring(13, 17).replaceAll(" ", "");


                            OlEyes olEyes = new OlEyes();
                            olEyes.setOl_s(L_SPH_AVG);
                            olEyes.setOl_c(L_SYL_AVG);
                            olEyes.setOl_a(L_AXIS_AVG);
                            olEyesMap.put(0,olEyes);
                            Log.d("HEX", "L_4: " + L_SPH_AVG + " " + L_SYL_AVG + " " + L_AXIS_AVG);
                        } else {
                            return null;
                        }
                    } else {
                        return null;
                    }

                    if (msgStr.indexOf("EAL", msgStr.indexOf("@S40")) >= 0) {
                        rs = msgStr.substring(msgStr.indexOf("EAL", msgStr.indexOf("@S40")) + 4
                                , msgStr.indexOf("EAL", msgStr.indexOf("@S40")) + 4 + 6);
                        if (rs.length() < 6) {
                            return null;
                        }
                        L_S_E_AVG = rs.replaceAll(" ", "");
                        eyeResultBean.setOlEyesMap(olEyesMap);
                        eyeResultBean.setOlEal(L_S_E_AVG);
                        Log.d("HEX", "L_SE: " + L_S_E_AVG);
                    } else {
                        return null;
                    }

                    // PD and VD are each the four characters that start four past their marker,
                    // with spaces removed. Both are searched from "@S40", so a match that appears
                    // earlier in the message is not used.
                    if (msgStr.indexOf("PD", msgStr.indexOf("@S40")) >= 0) {
                        rs = msgStr.substring(msgStr.indexOf("PD", msgStr.indexOf("@S40")) + 4
                                , msgStr.indexOf("PD", msgStr.indexOf("@S40")) + 4 + 4);

                        if (rs.length() < 4) {
                            return null;
                        }
                        PD = rs.replaceAll(" ", "");
                        eyeResultBean.setPd(PD);
                        Log.d("HEX", "PD: " + PD);

                    } else {
                        return null;
                    }

                    // VD is not part of the opening marker check, so a message without it fails
                    // only here, after the statics for both eyes and PD were already written.
                    if (msgStr.indexOf("VD", msgStr.indexOf("@S40")) >= 0) {
                        rs = msgStr.substring(msgStr.indexOf("VD", msgStr.indexOf("@S40")) + 4,
                                msgStr.indexOf("VD", msgStr.indexOf("@S40")) + 4 + 4);

                        if (rs.length() < 4) {
                            return null;
                        }
                        VD = rs.replaceAll(" ", "");
                        eyeResultBean.setVd(VD);
                        Log.d("HEX", "VD: " + VD);

                        return eyeResultBean;

                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            // Null input also ends here, since msgStr.length() throws before any parsing begins.
            Log.e("REFRACTOR", "ParseRm800Data Error");
            return null;
        }
    }

    //Welch allyn VISIONSCREEN 100
    public EyeResultBean parseWelchVS100Data(String msgStr) {
        // Builds an EyeResultBean from a text report with one section per eye, opened by "OD(" and
        // "OS(". Within each section, values sit directly before the unit markers "DS", "DC", "AX"
        // and "SE", and a PD appears between ":(" and "mm" after "OS )". Each eye map gets exactly
        // one entry, under key 0, and the values are also copied into the _AVG, SE and PD statics.
        // Some missing values are stored as empty strings (or "0" for the left axis), while a
        // missing right DS or a missing AX on either side makes the method return null.
        String rs;
        String ls;

        Map<Integer,OrEyes> orEyesMap = new HashMap<>();

        Map<Integer,OlEyes> olEyesMap = new HashMap<>();

        EyeResultBean eyeResultBean = new EyeResultBean();

        // One OrEyes and one OlEyes are filled field by field as the method runs and are stored
        // only at the end, so a null return discards them.
        OrEyes orEyes = new OrEyes();
        OlEyes olEyes = new OlEyes();



        try {
            Log.d("VS100", "LENGTH " + msgStr.length());

            // Each marker listed must appear somewhere, and ":(" and "mm" must follow "OS )". The
            // per-eye searches below start at "OD(" or "OS(" and take the first matching unit
            // marker after that point.
            if (msgStr.indexOf("Welch Allyn") != -1 && msgStr.indexOf("OD(") != -1
                    && msgStr.indexOf("OS(") != -1 && msgStr.indexOf("DS") != -1
                    && msgStr.indexOf("DC") != -1 && msgStr.indexOf("AX") != -1
                    && msgStr.indexOf("SE") != -1 && msgStr.indexOf("OS )") != -1
                    && msgStr.indexOf(":(", msgStr.indexOf("OS )")) != -1 && msgStr.indexOf("mm", msgStr.indexOf("OS )")) != -1
                    && msgStr.indexOf("OD(") >= 0) {
                // A value is the six characters in front of its unit marker with spaces removed,
                // so the marker must sit at index 6 or later. Example: "...  -1.25DS" yields "
                // -1.25" and then "-1.25". A right DS that is missing after "OD(" returns null.
                if (msgStr.indexOf("DS", msgStr.indexOf("OD(")) >= 6) {
                    rs = msgStr.substring(msgStr.indexOf("DS", msgStr.indexOf("OD(")) - 6,
                            msgStr.indexOf("DS", msgStr.indexOf("OD(")));
                    rs = rs.replaceAll(" ", "");
                    Log.d("HEX", "S=: " + rs);

                    orEyes.setOr_s(rs);

                    R_SPH_AVG = rs;
                } else {
                    return null;
                }

                // Unlike DS, a missing DC is not fatal: the right SYL value becomes an empty
                // string.
                if (msgStr.indexOf("DC", msgStr.indexOf("OD(")) >= 6) {
                    rs = msgStr.substring(msgStr.indexOf("DC", msgStr.indexOf("OD(")) - 6,
                            msgStr.indexOf("DC", msgStr.indexOf("OD(")));
                    rs = rs.replaceAll(" ", "");
                    Log.d("HEX", "C=: " + rs);
                    R_SYL_AVG = rs;

                    orEyes.setOr_c(rs);

                } else {
                    rs = "";
                    Log.d("HEX", "C=: " + rs);
                    R_SYL_AVG = rs;

                    orEyes.setOr_c(rs);

                }

                // The axis is read only when a SYL value was found; otherwise it is stored as an
                // empty string. The digits come from the text between the first "@" after "OD("
                // and "AX", passed through StringSmallFilter, so "@ 090*AX" gives "090". The AX
                // marker must still be found at index 6 or later, or null is returned.
                if (msgStr.indexOf("AX", msgStr.indexOf("OD(")) >= 6) {
                    if (!TextUtils.isEmpty(R_SYL_AVG)) {
                        //解决AX中非数字问题
                        String axiaoStr = StringSmallFilter(msgStr.substring(msgStr.indexOf("@", msgStr.indexOf("OD(")) + 1
                                , msgStr.indexOf("AX", msgStr.indexOf("OD("))));
                        rs = axiaoStr.replaceAll(" ", "");
                        Log.d("HEX", "A=: " + rs);
                        R_AXIS_AVG = rs;

                        orEyes.setOr_a(rs);

                    } else {
                        rs = "";
                        Log.d("HEX", "A=: " + rs);
                        R_AXIS_AVG = rs;

                        orEyes.setOr_a(rs);

                    }

                } else {
                    return null;
                }

                // A missing SE leaves the right SE as an empty string instead of failing.
                if (msgStr.indexOf("SE", msgStr.indexOf("OD(")) >= 6) {
                    rs = msgStr.substring(msgStr.indexOf("SE", msgStr.indexOf("OD(")) - 6,
                            msgStr.indexOf("SE", msgStr.indexOf("OD(")));
                    rs = rs.replaceAll(" ", "");
                    Log.d("HEX", "SE=: " + rs);
                    R_S_E_AVG = rs;
                    eyeResultBean.setOrEar(rs);
                } else {
                    rs = "";
                    Log.d("HEX", "SE=: " + rs);
                    R_S_E_AVG = rs;
                    eyeResultBean.setOrEar(rs);
                }

                // A missing left DS is tolerated and gives an empty SPH, whereas the right eye
                // returns null in the same case.
                if (msgStr.indexOf("DS", msgStr.indexOf("OS(")) >= 6) {
                    ls = msgStr.substring(msgStr.indexOf("DS", msgStr.indexOf("OS(")) - 6,
                            msgStr.indexOf("DS", msgStr.indexOf("OS(")));
                    ls = ls.replaceAll(" ", "");
                    Log.d("HEX", "S=: " + ls);
                    L_SPH_AVG = ls;
                    olEyes.setOl_s(ls);

                } else {
                    ls = "";
                    Log.d("HEX", "S=: " + ls);
                    L_SPH_AVG = ls;
                    olEyes.setOl_s(ls);

                }

                if (msgStr.indexOf("DC", msgStr.indexOf("OS(")) >= 6) {
                    ls = msgStr.substring(msgStr.indexOf("DC", msgStr.indexOf("OS(")) - 6,
                            msgStr.indexOf("DC", msgStr.indexOf("OS(")));
                    ls = ls.replaceAll(" ", "");
                    Log.d("HEX", "C=: " + ls);
                    L_SYL_AVG = ls;
                    olEyes.setOl_c(ls);
                } else {
                    ls = "";
                    Log.d("HEX", "C=: " + ls);
                    L_SYL_AVG = ls;
                    olEyes.setOl_c(ls);

                }

                // When no left SYL was found, the left axis becomes "0", not the empty string used
                // for the right eye; the AX marker itself is still required.
                if (msgStr.indexOf("AX", msgStr.indexOf("OS(")) >= 6) {
                    if (!TextUtils.isEmpty(L_SYL_AVG)) {
                        String axiaoStr = StringSmallFilter(msgStr.substring(msgStr.indexOf("@", msgStr.indexOf("OS(")) + 1
                                , msgStr.indexOf("AX", msgStr.indexOf("OS("))));
                        ls = axiaoStr.replaceAll(" ", "");
                        Log.d("HEX", "A=: " + ls);
                        L_AXIS_AVG = ls;
                    } else {
                        ls = "0";
                        Log.d("HEX", "A=: " + ls);
                        L_AXIS_AVG = ls;
                    }
                    olEyes.setOl_a(ls);

                } else {
                    return null;
                }

                if (msgStr.indexOf("SE", msgStr.indexOf("OS(")) >= 6) {
                    ls = msgStr.substring(msgStr.indexOf("SE", msgStr.indexOf("OS(")) - 6,
                            msgStr.indexOf("SE", msgStr.indexOf("OS(")));
                    ls = ls.replaceAll(" ", "");
                    Log.d("HEX", "SE=: " + ls);
                    L_S_E_AVG = ls;
                    eyeResultBean.setOlEal(ls);
                } else {
                    ls = "";
                    Log.d("HEX", "SE=: " + ls);
                    L_S_E_AVG = ls;
                    eyeResultBean.setOlEal(ls);
                }

                // PD is everything between ":(" and "mm" after "OS )", with spaces removed; for
                // example, ":( 62.0 mm" gives "62.0". If "mm" came first, the substring would
                // throw and null would be returned.
                if (msgStr.indexOf(":(", msgStr.indexOf("OS )")) >= 0) {
                    String p1 = msgStr.substring(msgStr.indexOf(":(", msgStr.indexOf("OS )")) + 2
                            , msgStr.indexOf("mm", msgStr.indexOf("OS )")));
                    p1 = p1.replaceAll(" ", "");
                    PD = p1;
                    eyeResultBean.setPd(PD);
                    Log.d("HEX", "PD=: " + PD);

                } else {
                    PD = "";
                    eyeResultBean.setPd(PD);
                    Log.d("HEX", "PD=: " + PD);

                }


                // The single key-0 entry for each eye is stored only here, after every earlier
                // step has passed.
                olEyesMap.put(0,olEyes);
                orEyesMap.put(0,orEyes);

                eyeResultBean.setOlEyesMap(olEyesMap);
                eyeResultBean.setOrEyesMap(orEyesMap);


            } else {
                return null;
            }

        } catch (Exception e) {
            Log.e("REFRACTOR", "ParseRm800Data Error");
            return null;
        }
        // Reached only on the success path, since each failure has already returned null.
        return eyeResultBean;

    }

    //FA-6500
    public boolean parseFA6500Data(String msgStr) {
        // Parses key/value text with "R:" and "L:" sections, using "S= ", "C= ", "A= " and an
        // optional "PD= " in the left section; it fills only the _AVG statics and PD. Each value
        // runs from just after its key to one character before the next key, which drops the
        // separator. Example: "R: S= -1.25 C= -0.50 A= 180 L: ..." gives "-1.25", "-0.50" and
        // "180". The method returns true for a right section alone, for both sections, or for a
        // left section alone.
        int rbg = -1;
        int lbg = -1;

        try {
            Log.d("HEX", "LENGTH " + msgStr.length());
            rbg = msgStr.indexOf("R:");
            lbg = msgStr.indexOf("L:");

            // With neither "R:" nor "L:" present, control falls to the final return false.
            if (rbg != -1 || lbg != -1) {
                if (rbg >= 0) {
                    Log.d("HEX", "Reyes ");

                    if (msgStr.indexOf("S= ", msgStr.indexOf("R:")) > 0 &&
                            msgStr.indexOf("C= ", msgStr.indexOf("R:")) > 0) {
                        // The SPH start uses the first "S= " anywhere in the message, while the
                        // end uses the "C= " found after "R:". The C and A starts likewise use the
                        // first "C= " and "A= " anywhere.
                        String s = msgStr.substring(msgStr.indexOf("S= ") + 3, msgStr.indexOf("C= ", msgStr.indexOf("R:")) - 1);
                        Log.d("HEX", "S=: " + s);
                        R_SPH_AVG = s;
                        if (msgStr.indexOf("A= ", msgStr.indexOf("R:")) > 0) {
                            s = msgStr.substring(msgStr.indexOf("C= ") + 3, msgStr.indexOf("A= ", msgStr.indexOf("R:")) - 1);
                            Log.d("HEX", "C=: " + s);
                            R_SYL_AVG = s;
                            // If no "L:" follows, the axis runs to the end of the message,
                            // including any trailing characters such as a line break, and true is
                            // returned with right values only.
                            if (msgStr.indexOf("L:", msgStr.indexOf("R:")) > 0) {
                                s = msgStr.substring(msgStr.indexOf("A= ") + 3, msgStr.indexOf("L:", msgStr.indexOf("R:")) - 1);
                                Log.d("HEX", "A=: " + s);
                                R_AXIS_AVG = s;
                            } else {
                                s = msgStr.substring(msgStr.indexOf("A= ") + 3, msgStr.length());
                                Log.d("HEX", "A=: " + s);
                                R_AXIS_AVG = s;
                                return true;
                            }

                        } else {
                            return false;
                        }

                        // A left section after the right one must have "S= " followed by "C= " and
                        // "A= ". Otherwise false is returned, although the right values are
                        // already stored.
                        if (msgStr.indexOf("S= ", msgStr.indexOf("L:")) > 0) {
                            Log.d("HEX", "Leyes ");
                            if (msgStr.indexOf("C= ", msgStr.indexOf("S= ", msgStr.indexOf("L:"))) <= 0) {
                                return false;
                            }
                            s = msgStr.substring(msgStr.indexOf("S= ", msgStr.indexOf("L:")) + 3, msgStr.indexOf("C= ", msgStr.indexOf("L:")) - 1);
                            Log.d("HEX", "S=: " + s);
                            L_SPH_AVG = s;
                            if (msgStr.indexOf("A= ", msgStr.indexOf("L:")) > 0) {

                                s = msgStr.substring(msgStr.indexOf("C= ", msgStr.indexOf("L:")) + 3, msgStr.indexOf("A= ", msgStr.indexOf("L:")) - 1);
                                Log.d("HEX", "C=: " + s);
                                L_SYL_AVG = s;
                                // When present, PD is everything after "PD= " to the end of the
                                // message. Without it, the left axis takes the rest of the message
                                // instead and PD keeps its earlier value.
                                if (msgStr.indexOf("PD= ", msgStr.indexOf("L:")) > 0) {
                                    s = msgStr.substring(msgStr.indexOf("A= ", msgStr.indexOf("L:")) + 3, msgStr.indexOf("PD= ", msgStr.indexOf("L:")) - 1);
                                    Log.d("HEX", "A=: " + s);
                                    L_AXIS_AVG = s;
                                    s = msgStr.substring(msgStr.indexOf("PD= ", msgStr.indexOf("L:")) + 4, msgStr.length());
                                    Log.d("HEX", "PD=: " + s);
                                    PD = s;
                                } else {
                                    s = msgStr.substring(msgStr.indexOf("A= ", msgStr.indexOf("L:")) + 3, msgStr.length());
                                    Log.d("HEX", "A=: " + s);
                                    L_AXIS_AVG = s;
                                    Log.d("HEX", "NOT PD GET A=: " + s);
                                }

                            } else {
                                return false;
                            }


                        } else {
                            Log.d("HEX", "A=Err ");
                            return false;

                        }


                    } else {
                        return false;
                    }
                    return true;
                } else if (lbg >= 0) {
                    // Left-only message: S, C and A are found with the first matching keys
                    // anywhere, and A runs to the end of the message. A "PD= " in this case ends
                    // up inside L_AXIS_AVG, and PD is not set.
                    Log.d("HEX", "Only Leyes ");
                    if (msgStr.indexOf("S= ", msgStr.indexOf("L:")) > 0 &&
                            msgStr.indexOf("C= ", msgStr.indexOf("L:")) > 0) {

                        String s = msgStr.substring(msgStr.indexOf("S= ") + 3, msgStr.indexOf("C= ", msgStr.indexOf("L:")) - 1);
                        Log.d("HEX", "S=: " + s);
                        L_SPH_AVG = s;
                        if (msgStr.indexOf("A= ", msgStr.indexOf("L:")) > 0) {
                            s = msgStr.substring(msgStr.indexOf("C= ") + 3, msgStr.indexOf("A= ", msgStr.indexOf("L:")) - 1);
                            Log.d("HEX", "C=: " + s);
                            L_SYL_AVG = s;
                            s = msgStr.substring(msgStr.indexOf("A= ") + 3, msgStr.length());
                            Log.d("HEX", "A=: " + s);
                            L_AXIS_AVG = s;

                            return true;
                        } else {
                            return false;
                        }

                    } else {
                        return false;
                    }

                } else {
                    return false;
                }

            }
        } catch (Exception e) {
            Log.e("REFRACTOR", "ParseRm800Data Error");
            return false;
        }
        return false;

    }


    //FR8900
    public boolean parseFR8900Data(String msgStr) {

        // Parses a comma-separated record opened by "<REF," and containing ">". It holds R,S= C=
        // A= SE= for the right eye, then L,S= C= A= SE= and PD= for the left, and stores them in
        // the _AVG, SE and PD statics. Each value is cut from just after its key to the comma
        // before the next key, and each key must be found for the method to return true. Example:
        // "R,S=-1.25,C=-0.50,A=180,SE=-1.50,L,S=..." gives "-1.25", "-0.50", "180" and "-1.50" for
        // the right eye.
        String rs;

        try {

            if (msgStr.indexOf("<REF,") != -1 && msgStr.indexOf(">") != -1
                    && msgStr.indexOf("R,S=") > 0 &&
                    msgStr.indexOf("C=", msgStr.indexOf("R,S=")) > 0 ) {

                // Some value starts use the first "C=", "A=" or "SE=" anywhere in the message
                // rather than the one after "R,S=". They therefore depend on the right block being
                // the first to carry those keys.
                if (msgStr.indexOf("C=", msgStr.indexOf("R,S=")) > 0) {
                    rs = msgStr.substring(msgStr.indexOf("R,S=") + 4, msgStr.indexOf(",C=", msgStr.indexOf("R,S=")));
                    Log.d("HEX", "S=: " + rs);
                    R_SPH_AVG = rs;
                    if (msgStr.indexOf("A=", msgStr.indexOf("R,S=")) > 0) {
                        rs = msgStr.substring(msgStr.indexOf("C=") + 2, msgStr.indexOf(",A=", msgStr.indexOf("R,S=")));
                        Log.d("HEX", "C=: " + rs);
                        R_SYL_AVG = rs;
                        if (msgStr.indexOf(",SE=", msgStr.indexOf("R,S=")) > 0) {
                            rs = msgStr.substring(msgStr.indexOf("A=") + 2, msgStr.indexOf(",SE=", msgStr.indexOf("R,S=")));
                            Log.d("HEX", "A=: " + rs);
                            R_AXIS_AVG = rs;
                            if (msgStr.indexOf(",L,S=", msgStr.indexOf("R,S=")) > 0) {
                                rs = msgStr.substring(msgStr.indexOf("SE=") + 3, msgStr.indexOf(",L,S=", msgStr.indexOf("R,S=")));
                                Log.d("HEX", "SE=: " + rs);
                                R_S_E_AVG = rs;
                                // The left block is located by the first "L,S=" in the message,
                                // and its C, A, SE and PD markers are searched from there.
                                if (msgStr.indexOf(",C=", msgStr.indexOf("L,S=")) > 0) {
                                    rs = msgStr.substring(msgStr.indexOf("L,S=") + 4, msgStr.indexOf(",C=", msgStr.indexOf("L,S=")));
                                    Log.d("HEX", "LS=: " + rs);
                                    L_SPH_AVG = rs;
                                    if (msgStr.indexOf(",A=", msgStr.indexOf("L,S=")) > 0) {
                                        rs = msgStr.substring(msgStr.indexOf("C=", msgStr.indexOf("L,S=")) + 2, msgStr.indexOf(",A=", msgStr.indexOf("L,S=")));
                                        Log.d("HEX", "LC=: " + rs);
                                        L_SYL_AVG = rs;
                                        if (msgStr.indexOf(",SE=", msgStr.indexOf("L,S=")) > 0) {
                                            rs = msgStr.substring(msgStr.indexOf("A=", msgStr.indexOf("L,S=")) + 2, msgStr.indexOf(",SE=", msgStr.indexOf("L,S=")));
                                            Log.d("HEX", "LA=: " + rs);
                                            L_AXIS_AVG = rs;
                                            if (msgStr.indexOf(",PD=", msgStr.indexOf("L,S=")) > 0) {
                                                rs = msgStr.substring(msgStr.indexOf("SE=", msgStr.indexOf("L,S=")) + 3, msgStr.indexOf(",PD=", msgStr.indexOf("L,S=")));
                                                Log.d("HEX", "LSE=: " + rs);
                                                L_S_E_AVG = rs;
                                                if (msgStr.indexOf(">", msgStr.indexOf("L,S=")) > 0) {
                                                    // a PD value longer than 3 characters is followed by further fields
                                                    if (msgStr.indexOf(">", msgStr.indexOf("PD=")) - (msgStr.indexOf("PD=") + 3) > 3) {
                                                        // PD ends at ">" when at most three characters lie
                                                        // between "PD=" and ">": "PD=62>" gives "62". With
                                                        // more, as in "PD=62,X=1>", PD ends at the next
                                                        // comma and is again "62". If more than three
                                                        // characters follow and no comma does, substring
                                                        // throws and the catch returns false.
                                                        rs = msgStr.substring(msgStr.indexOf("PD=") + 3, msgStr.indexOf(",", msgStr.indexOf("PD=")));
                                                    } else {
                                                        rs = msgStr.substring(msgStr.indexOf("PD=") + 3, msgStr.indexOf(">", msgStr.indexOf("PD=")));
                                                    }

                                                    Log.d("HEX", "PD=: " + rs);

                                                    PD = rs;
                                                    return true;

                                                } else {
                                                    return false;
                                                }


                                            } else {
                                                return false;
                                            }
                                        } else {
                                            return false;
                                        }


                                    } else {
                                        return false;
                                    }

                                } else {
                                    return false;
                                }




                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }

                    } else {
                        return false;
                    }
                } else {
                    return false;
                }

            }

        } catch (Exception e) {
            // Null input, or a key order that makes a substring end before its start, lands here
            // and gives false.
            Log.e("REFRACTOR", "ParseRm800Data Error");
            return false;
        }

        // Reached only when the opening marker check fails, since every path inside it returns.
        return false;


    }

    /**
     * Converts a string of hex digit pairs into text: spaces are removed, each pair is parsed in
     * base 16 into one byte, and the bytes are decoded as UTF-8. Example: "48 69" becomes bytes
     * 0x48 and 0x69 and then "Hi". Null or empty input returns null. An odd trailing digit is
     * dropped, because the array holds length / 2 bytes.
     */
    public static String hexStringToString(String s) {
        if (s == null || s.equals("")) {
            return null;
        }
        s = s.replace(" ", "");
        byte[] baKeyword = new byte[s.length() / 2];
        for (int i = 0; i < baKeyword.length; i++) {
            try {
                // A pair that is not valid hex is logged, its byte stays 0, and conversion
                // continues with the next pair. The & 0xff and the byte cast keep the low eight
                // bits, so "ff" is stored as -1.
                baKeyword[i] = (byte) (0xff & Integer.parseInt(
                        s.substring(i * 2, i * 2 + 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // If decoding throws, the stack trace is printed and the space-stripped input is
            // returned unchanged.
            s = new String(baKeyword, "UTF-8");
            new String();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return s;
    }

}
