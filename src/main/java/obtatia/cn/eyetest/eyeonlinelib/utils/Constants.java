/*
 * Holds string constants grouped under comment headings for system, class, school, IP, student,
 * printing, vision, screen and eye settings. Almost all of them are key names whose text matches
 * or closely follows the field name, while URL_SUFFIX is a full HTTP URL instead.
 */
package obtatia.cn.eyetest.eyeonlinelib.utils;

public class Constants {
    //系统
    public static final String SystemPRI = "SystemPrint";
    /**
     * The value differs from the field name, so any code that matches on the text must use
     * "RefractorModel".
     */
    public static final String Model = "RefractorModel";
    public static final String SystemCheckVersion = "SystemCheckVersion";

    //班级名称
    public static final String CLAZZ_NAME_KEY = "CLAZZ_NAME";
    public static final String CLAZZ_ID_KEY = "CLAZZ_ID";

    //学校
    public static final String SCHOOL_NAME_KEY = "SCHOOL_NAME";
    public static final String SCHOOL_ID_KEY = "SCHOOL_ID";
    public static final String SCHOOL_TYPE_KEY = "SCHOOL_TYPE";

    //ip
    public static final String IP_KEY = "IP_KEY";

    //学生名字 ID
    public static final String STUDENT_NAME_KEY = "STUDENT_NAME";
    public static final String STUDENT_ID_KEY = "STUDENT_ID";

    /**
     * Despite its name, this is a complete URL ending in an empty uid query parameter, so any text
     * appended to it becomes the uid value.
     */
    public static final String URL_SUFFIX = "http://203.0.113.10:8080/eye/api/wc/oauth?action=1&uid=";
    public static final String GETIDURL = "TOURLGETID";
    public static final String RESULTURL = "RESULTURL";

    //打印
    public static final String Print_HospitalNames = "Print_HospitalNames";
    public static final String Print_HospitalPhone = "Print_HospitalPhone";
    public static final String Print_Subhead = "Print_Subhead";
    public static final String Print_Subhead2 = "Print_Subhead2";
    public static final String Print_Result = "Print_Result";
    public static final String Print_Flow = "Print_Flow";
    public static final String Print_introducer = "Print_introducer";
    public static final String Print_introducer2 = "Print_introducer2";
    public static final String Print_HospitalAddress = "Print_HospitalAddress";
    public static final String Print_QRcodeURL = "Print_QRcodeURL";
    public static final String Print_Hint = "Print_Hint";

    public static final String LastDistance = "LastDistance";
    public static final String VisionType = "VisionType";
    public static final String YiShiVission = "YiShiVission";
    public static final String VisionMode = "VisionMode";
    /**
     * The value adds "is" to the field name, as does the backup key below.
     */
    public static final String VisionLimit = "VisionisLimit";
    public static final String VisionLimitbck = "VisionisLimitbck";

    public static final String ScreenTypeS = "screenTypeS";
    /**
     * Same spelling as the screen-model argument of the socket server's ChangeCallback.
     */
    public static final String SreanModel = "SreanModel";
    public static final String DEBUG_STR = "DEBUG_STR";

    public static final String EYE_RIGHT = "EYE_RIGHT";
    public static final String EYE_RIGHT_GLASS = "EYE_RIGHT_GLASS";
    public static final String EYE_LEFT = "EYE_LEFT";
    public static final String EYE_LEFT_GLASS = "EYE_LEFT_GLASS";

    public static final String PlanSelcList = "PlanSelcList";
    public static final String eyeActivityID = "eyeActivityID";
    public static final String VisualModel = "VisualModel";

    public static final String UserEdition = "UserEdition";
}
