/*
 * Stores per-student screening records and keeps a per-day progress tally in step with them.
 * upgradeWithSave first looks up the stored record for the same planCode and studentCard. It
 * clears the incoming model's abnormal flags where needed and saves it. Then, for each exam type
 * whose change code is not zero, it finds or creates the TaskProgressModel row for that plan and
 * exam date, updates that row's counters and marks it as not uploaded. upgradeWithUploadAll runs
 * after an upload: it advances exam statuses and flags that plan's progress rows as uploaded.
 * deleteAll clears both tables for a plan.
 */
package com.elsania.eyehealth.common.database;

import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.litepal.LitePal;

public class ScreeningPlanInfoCrud {

    //  与服务器的状态不一致
    public static final int VERSION_NO_CHANGE = 0;//  无需变更
    public static final int VERSION_ADD = 1;//  新增
    public static final int VERSION_UPDATE = 2;//  更新

    /**
     * Each group below uses the same codes 0, 1 and 2. upgradeWithSave only compares against the
     * NO_CHANGE value, so ADD and UPDATE take the same path there.
     */
    public static final int DIOPTER_NO_CHANGE = 0;//  无需变更
    public static final int DIOPTER_ADD = 1;//  新增
    public static final int DIOPTER_UPDATE = 2;//  更新

    public static final int OCULAR_NO_CHANGE = 0;//  无需变更
    public static final int OCULAR_ADD = 1;//  新增
    public static final int OCULAR_UPDATE = 2;//  更新

    public static final int BIO_NO_CHANGE = 0;//  无需变更
    public static final int BIO_ADD = 1;//  新增
    public static final int BIO_UPDATE = 2;//  更新

    public static final int XSRS_NO_CHANGE = 0;//  无需变更
    public static final int XSRS_ADD = 1;//  新增
    public static final int XSRS_UPDATE = 2;//  更新

    /**
     * Saves the model without any progress bookkeeping, so TaskProgressModel counters are not
     * changed by this call.
     */
    public static void save(ScreeningPlanInfoModel model) {
        model.save();
    }

    /**
     * Removes every screening record and every progress row with this planCode, so the daily
     * counters do not outlive the records they count.
     */
    public static void deleteAll(String planCode) {
        LitePal.deleteAll(ScreeningPlanInfoModel.class, "planCode = ?", planCode);
        LitePal.deleteAll(TaskProgressModel.class, "planCode = ?", planCode);
    }

    /**
     * Each int argument is a change code for one exam type; any value other than 0 makes that exam
     * update the progress row for its own exam date. slitLamp drives ocularCount, and xsRs drives
     * xsrsCount.
     */
    public static void upgradeWithSave(ScreeningPlanInfoModel model, int diopter, int version, int slitLamp, int bio, int xsRs) {
        // A null result means this student has no stored record in the plan yet. Every changed
        // exam then counts as a new completion.
        ScreeningPlanInfoModel screeningPlanInfoModel = LitePal.where("planCode = ? and studentCard = ? ", model.getPlanCode(), model.getStudentCard()).findFirst(ScreeningPlanInfoModel.class);
        // These hold the stored abnormal flags. They stay 0 when there is no stored record, so no
        // abnormalCount is lowered for a first save.
        int optDiopterAbnormal = 0, optVersionAbnormal = 0, optSlitLampAbnormal = 0, optBioAbnormal = 0, optXsRsAbnormal = 0;

        if (screeningPlanInfoModel == null) {
            // A first record is saved as given, with its abnormal flags untouched.
            model.save();
        } else {
            optDiopterAbnormal = screeningPlanInfoModel.getIsAbnormalDiopter();
            optVersionAbnormal = screeningPlanInfoModel.getIsAbnormalVersion();
            optSlitLampAbnormal = screeningPlanInfoModel.getIsAbnormalSlitLamp();
            optBioAbnormal = screeningPlanInfoModel.getIsAbnormalBio();
            optXsRsAbnormal = screeningPlanInfoModel.getIsAbnormalXsRs();

            // When an exam changed and the stored record had it flagged abnormal (1), the incoming
            // flag is reset to 0 before saving. The matching progress row's abnormalCount is
            // lowered below. The next four blocks apply the same rule to the other exams.
            if (diopter != DIOPTER_NO_CHANGE) {
                if (optDiopterAbnormal == 1) {
                    model.setIsAbnormalDiopter(0);
                }
            }

            if (version != VERSION_NO_CHANGE) {
                if (optVersionAbnormal == 1) {
                    model.setIsAbnormalVersion(0);
                }
            }

            if (slitLamp != OCULAR_NO_CHANGE) {
                if (optSlitLampAbnormal == 1) {
                    model.setIsAbnormalSlitLamp(0);
                }
            }

            if (bio != BIO_NO_CHANGE) {
                if (optBioAbnormal == 1) {
                    model.setIsAbnormalBio(0);
                }
            }

            if (xsRs != XSRS_NO_CHANGE) {
                if (optXsRsAbnormal == 1) {
                    model.setIsAbnormalXsRs(0);
                }
            }

            model.save();
        }

        // Progress rows are keyed by planCode plus this exam's own date, so each exam type may
        // land on a different day's row. A new row starts with 1 for this exam and 0 for the other
        // exam counters. Its abnormalCount is not set here.
        if (diopter != DIOPTER_NO_CHANGE) {
            TaskProgressModel progressModel = LitePal.where("planCode = ? and examineDate = ? ", model.getPlanCode(), model.getDiopterExamineDate()).findFirst(TaskProgressModel.class);
            if (progressModel == null) {
                progressModel = new TaskProgressModel();
                progressModel.setPlanCode(model.getPlanCode());
                progressModel.setExamineDate(model.getDiopterExamineDate());
                progressModel.setDiopterCount(1);
                progressModel.setVersionCount(0);
                progressModel.setOcularCount(0);
                progressModel.setBioCount(0);
                progressModel.setXsrsCount(0);
                progressModel.setUpload(false);
            } else {
                // The count grows only once per student and exam: either the student is new, or
                // the stored diopterStatus was 0. Example: a stored record with diopterStatus 1
                // and isAbnormalDiopter 1 is re-measured. diopterCount stays the same and
                // abnormalCount goes from 3 to 2.
                if (screeningPlanInfoModel == null) {
                    progressModel.setDiopterCount(progressModel.getDiopterCount() + 1);
                } else if (screeningPlanInfoModel.getDiopterStatus() == 0) {
                    progressModel.setDiopterCount(progressModel.getDiopterCount() + 1);
                }
                // Any local change marks the day as needing another upload.
                progressModel.setUpload(false);
                if (optDiopterAbnormal == 1) {
                    Integer tmp = progressModel.getAbnormalCount();
                    // Keeps abnormalCount from dropping below zero.
                    if (tmp > 0)
                        progressModel.setAbnormalCount(tmp - 1);
                }
            }
            progressModel.save();
        }

        // Same steps as the diopter block, using the version exam date, versionStatus and
        // versionCount.
        if (version != VERSION_NO_CHANGE) {
            TaskProgressModel progressModel = LitePal.where("planCode = ? and examineDate = ? ", model.getPlanCode(), model.getVersionExamineDate()).findFirst(TaskProgressModel.class);
            if (progressModel == null) {
                progressModel = new TaskProgressModel();
                progressModel.setPlanCode(model.getPlanCode());
                progressModel.setExamineDate(model.getVersionExamineDate());
                progressModel.setDiopterCount(0);
                progressModel.setVersionCount(1);
                progressModel.setOcularCount(0);
                progressModel.setBioCount(0);
                progressModel.setXsrsCount(0);
                progressModel.setUpload(false);
            } else {
                if (screeningPlanInfoModel == null) {
                    progressModel.setVersionCount(progressModel.getVersionCount() + 1);
                } else if (screeningPlanInfoModel.getVersionStatus() == 0) {
                    progressModel.setVersionCount(progressModel.getVersionCount() + 1);
                }
                progressModel.setUpload(false);
                if (optVersionAbnormal == 1) {
                    Integer tmp = progressModel.getAbnormalCount();
                    if (tmp > 0)
                        progressModel.setAbnormalCount(tmp - 1);
                }

            }
            progressModel.save();
        }


        // Same steps for the xsRs exam, using xsRsStatus and xsrsCount.
        if (xsRs != XSRS_NO_CHANGE) {
            TaskProgressModel progressModel = LitePal.where("planCode = ? and examineDate = ? ", model.getPlanCode(), model.getXsRsExamineDate()).findFirst(TaskProgressModel.class);
            if (progressModel == null) {
                progressModel = new TaskProgressModel();
                progressModel.setPlanCode(model.getPlanCode());
                progressModel.setExamineDate(model.getXsRsExamineDate());
                progressModel.setDiopterCount(0);
                progressModel.setVersionCount(0);
                progressModel.setOcularCount(0);
                progressModel.setBioCount(0);
                progressModel.setXsrsCount(1);
                progressModel.setUpload(false);
            } else {
                if (screeningPlanInfoModel == null) {
                    progressModel.setXsrsCount(progressModel.getXsrsCount() + 1);
                } else if (screeningPlanInfoModel.getXsRsStatus() == 0) {
                    progressModel.setXsrsCount(progressModel.getXsrsCount() + 1);
                }
                progressModel.setUpload(false);
                if (optXsRsAbnormal == 1) {
                    Integer tmp = progressModel.getAbnormalCount();
                    if (tmp > 0)
                        progressModel.setAbnormalCount(tmp - 1);
                }
            }
            progressModel.save();
        }

        // This block is skipped when the model carries no slit lamp detail object, even if the
        // change code is not zero. Its tally goes into ocularCount.
        if (slitLamp != OCULAR_NO_CHANGE && model.getScreeningPlanInfoSlitLamp() != null) {
            TaskProgressModel progressModel = LitePal.where("planCode = ? and examineDate = ? ", model.getPlanCode(), model.getSlitLampExamineDate()).findFirst(TaskProgressModel.class);
            if (progressModel == null) {
                progressModel = new TaskProgressModel();
                progressModel.setPlanCode(model.getPlanCode());
                progressModel.setExamineDate(model.getSlitLampExamineDate());
                progressModel.setDiopterCount(0);
                progressModel.setVersionCount(0);
                progressModel.setOcularCount(1);
                progressModel.setBioCount(0);
                progressModel.setXsrsCount(0);
                progressModel.setUpload(false);
            } else {
                if (screeningPlanInfoModel == null) {
                    progressModel.setOcularCount(progressModel.getOcularCount() + 1);
                } else if (screeningPlanInfoModel.getSlitLampStatus() == 0) {
                    progressModel.setOcularCount(progressModel.getOcularCount() + 1);
                }
                if (optSlitLampAbnormal == 1) {
                    Integer tmp = progressModel.getAbnormalCount();
                    if (tmp > 0)
                        progressModel.setAbnormalCount(tmp - 1);
                }
                progressModel.setUpload(false);
            }
            progressModel.save();
        }

        // Like the slit lamp block, this is skipped when the model has no bio detail object,
        // whatever the change code.
        if (bio != BIO_NO_CHANGE && model.getScreeningPlanInfoBio() != null) {
            TaskProgressModel progressModel = LitePal.where("planCode = ? and examineDate = ? ", model.getPlanCode(), model.getBioExamineDate()).findFirst(TaskProgressModel.class);

            if (progressModel == null) {
                progressModel = new TaskProgressModel();
                progressModel.setPlanCode(model.getPlanCode());
                progressModel.setExamineDate(model.getBioExamineDate());
                progressModel.setDiopterCount(0);
                progressModel.setVersionCount(0);
                progressModel.setOcularCount(0);
                progressModel.setBioCount(1);
                progressModel.setXsrsCount(0);
                progressModel.setUpload(false);
            } else {
                if (screeningPlanInfoModel == null) {
                    progressModel.setBioCount(progressModel.getBioCount() + 1);
                } else if (screeningPlanInfoModel.getBioStatus() == 0) {
                    progressModel.setBioCount(progressModel.getBioCount() + 1);
                }
                if (optBioAbnormal == 1) {
                    Integer tmp = progressModel.getAbnormalCount();
                    if (tmp > 0)
                        progressModel.setAbnormalCount(tmp - 1);
                }
                progressModel.setUpload(false);
            }
            progressModel.save();
        }
    }

    /**
     * Each exam status of 1 becomes 2 when that exam is not flagged abnormal. Abnormal exams and
     * statuses other than 1 keep their value. Example: diopterStatus 1 with isAbnormalDiopter 0
     * becomes 2; with isAbnormalDiopter 1 it stays 1.
     */
    public static void upgradeWithUploadAll(List<ScreeningPlanInfoModel> infoModels, String planCode, TreeSet<String> queueList) {
        for (ScreeningPlanInfoModel model : infoModels) {
            model.setDiopterStatus(model.getIsAbnormalDiopter() == 0 && model.getDiopterStatus() == 1 ? 2 : model.getDiopterStatus());
            model.setVersionStatus(model.getIsAbnormalVersion() == 0 && model.getVersionStatus() == 1 ? 2 : model.getVersionStatus());
            model.setXsRsStatus(model.getIsAbnormalXsRs() == 0 && model.getXsRsStatus() == 1 ? 2 : model.getXsRsStatus());
            model.setSlitLampStatus(model.getIsAbnormalSlitLamp() == 0 && model.getSlitLampStatus() == 1 ? 2 : model.getSlitLampStatus());
            model.setBioStatus(model.getIsAbnormalBio() == 0 && model.getBioStatus() == 1 ? 2 : model.getBioStatus());
            model.save();
        }

        // Loads every progress row of the plan, across all exam dates.
        List<TaskProgressModel> progressModelList = LitePal.where("planCode = ?", planCode).find(TaskProgressModel.class);

        for (int i = 0; i < progressModelList.size(); i++) {
            // Rows whose examineDate is in queueList are skipped and keep their current upload
            // flag. All other rows are marked uploaded.
            if (!queueList.contains(progressModelList.get(i).getExamineDate())) {
                TaskProgressModel progressModel = progressModelList.get(i);
                progressModel.setUpload(true);
                progressModel.save();
            }
        }
    }
}
