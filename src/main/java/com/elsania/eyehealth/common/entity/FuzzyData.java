/*
 * Wraps a public list of StudentEntity.ScreeningStudentLocalEntity, created empty at construction.
 */
package com.elsania.eyehealth.common.entity;

import java.util.ArrayList;
import java.util.List;

public class   FuzzyData {
    public List<StudentEntity.ScreeningStudentLocalEntity> screeningStudentLocalList;

    public FuzzyData() {
        screeningStudentLocalList=new ArrayList<>();
    }
}
