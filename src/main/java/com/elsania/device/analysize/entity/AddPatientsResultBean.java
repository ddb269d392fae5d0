package com.elsania.device.analysize.entity;

/**
 * Meiwo refractor reply to "addPatient": the new patient's _id, used by runPatientTest.
 */
public class AddPatientsResultBean {

    private String _id;

    public String get_id() {
        return _id;
    }
}
