package com.elsania.eyehealth.common.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Plan download: the plan's screening body, its classes grouped by grade name, and the student
 * list as gzip + Base64 text (GZIPUtils) of a JSON array of StuDTO.
 */
public class PlanBaseInfo {

    private ScreeningBody screeningBody;

    private LinkedHashMap<String, ArrayList<ClassInfo>> classBody;

    private String studentBody;

    public ScreeningBody getScreeningBody() {
        return screeningBody;
    }

    public LinkedHashMap<String, ArrayList<ClassInfo>> getClassBody() {
        return classBody;
    }

    public String getStudentBody() {
        return studentBody;
    }

    public static class ScreeningBody {
        private String planName;
        /**
         * School names, shown as text.
         */
        private String schools;
        /**
         * School id(s) as text; AddStudentActivity parses it as one number.
         */
        private String schoolIds;

        public String getPlanName() {
            return planName;
        }

        public String getSchools() {
            return schools;
        }

        public String getSchoolIds() {
            return schoolIds;
        }
    }

    public static class ClassInfo {
        private Long id;
        private String clazzName;

        public Long getId() {
            return id;
        }

        public String getClazzName() {
            return clazzName;
        }
    }
}
