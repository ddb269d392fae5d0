/*
 * Groups grade-name strings into one static set per school stage, so code can find a grade's stage
 * with contains.
 */
package com.elsania.eyehealth.common.entity;

import java.util.Arrays;
import java.util.HashSet;

public class StudentGrade {
    /**
     * Matching is exact string equality: contains("小学一") is true on minorSchoolGrade, but the same
     * text with an added space is not.
     */
    public static HashSet<String> kinderSchoolGrade = new HashSet<>(Arrays.asList("幼儿园一", "幼儿园二", "幼儿园三"));

    public static HashSet<String> minorSchoolGrade = new HashSet<>(Arrays.asList("小学一", "小学二", "小学三", "小学四", "小学五", "小学六"));

    public static HashSet<String> juniorSchoolGrade = new HashSet<>(Arrays.asList("初中一", "初中二", "初中三"));

    public static HashSet<String> specialSchoolGrade = new HashSet<>(Arrays.asList("中专一", "中专二", "中专三"));

    public static HashSet<String> highSchoolGrade = new HashSet<>(Arrays.asList("高中一", "高中二", "高中三"));

    public static HashSet<String> proHighSchoolGrade = new HashSet<>(Arrays.asList("职高一", "职高二", "职高三"));

    public static HashSet<String> collegeSchoolGrade = new HashSet<>(Arrays.asList("大学一", "大学二", "大学三", "大学四"));

}
