/*
 * Stores and reads screening records in a LitePal database through a singleton. A student row is
 * linked to its eye records (EyeModel, EyeSightModel, EyeSeModel) by idCard and by a shared
 * screenTime string. The save methods stamp that string on the student and its child records in
 * one pass. Reads find students by idCard and attach child records either by idCard or by the
 * latest screen time. Saves and clearing are wrapped in RxHelper.runAsync, while lookups run
 * directly and return their results.
 */
package com.elsania.device.db;

import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.elsania.common.rx.RxHelper;
import com.elsania.common.util.LogUtils;
import com.elsania.device.db.models.EyeModel;
import com.elsania.device.db.models.EyeSeModel;
import com.elsania.device.db.models.EyeSightModel;
import com.elsania.device.db.models.StudentModel;
import com.elsania.device.db.models.VisionDiopterUploadModel;
import com.google.gson.Gson;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**<pre>
 *     desc   : 数据存储中心
 * </pre>
 */
public class DBCenter {

    public static final String ID_CARD = "idCard";
    /**
     * SCREEN_TIME and SCREEN_TYPE are used to build the where clauses below.
     */
    public static final String SCREEN_TIME = "screenTime";
    public static final String SCREEN_TYPE = "screenType";
    /**
     * Values of the screenType column, as passed to getStudentsByScreenType.
     */
    public static final int TYPE_VISION = 1;
    public static final int TYPE_DIOPTER = 2;

    private DBCenter() {

    }

    public static DBCenter getInstance() {
        return DBCenterHolder.INSTANCE;
    }

    private static class DBCenterHolder {
        private static DBCenter INSTANCE = new DBCenter();
    }

// ***************************************************************************************************************************
//
//     学生信息
//
// ***************************************************************************************************************************

    public List<StudentModel> getStudentModels() {
        // Loads the student rows only; this method attaches no eye records.
        List<StudentModel> studentModels = LitePal.findAll(StudentModel.class);
        LogUtils.d("getStudentModels : " + studentModels);
        return studentModels;
    }

    /**
     * 视力筛查，添加一批数据
     */
    public void saveStudentEyeSightInfo(final StudentModel studentModel) {
        RxHelper.runAsync(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                LogUtils.i("save vision async ");
                try {
                    if (studentModel != null) {
                        // One millisecond timestamp string is computed once and written to the
                        // student, its EyeSeModel and each EyeSightModel, so a later lookup by
                        // screenTime finds every record of this screening together.
                        String sysTimeMillis = TimeUtils.getNowMills() + "";
                        studentModel.setScreenTime(sysTimeMillis);

                        studentModel.convertScreenTimeToJson();


                        EyeSeModel eyeSeModel = studentModel.getCurrentEyeSeModel();
                        // If getCurrentEyeSeModel returns null, the exception is caught below and
                        // nothing after this point, including the student, is saved.
                        eyeSeModel.setScreenTime(sysTimeMillis);
                        eyeSeModel.save();

                        List<EyeSightModel> eyeSightModels = studentModel.getCurrentEyeSightModel();
                        if (eyeSightModels != null) {
                            for (EyeSightModel sightModel : eyeSightModels) {
                                sightModel.setScreenTime(sysTimeMillis);
                            }
                            LitePal.saveAll(eyeSightModels);
                        }
                        // The student is saved last, and no transaction wraps these saves: a
                        // failure part way leaves earlier child rows stored and the student
                        // unchanged.
                        studentModel.save();
                    }
                } catch (Exception e) {
                    // Errors are only logged, and the emitter is never used, so the caller gets no
                    // signal of success or failure.
                    LogUtils.w("save vision error" + e.getMessage());
                }

            }
        });
    }

    /**
     * 屈光筛查，添加一批数据
     */
    public void saveStudentScreenInfo(final StudentModel studentModel) {
        RxHelper.runAsync(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // Same flow as the vision save, but the stamped child records are the current
                // EyeModels rather than EyeSightModels.
                LogUtils.i("save diopter async ");
                try {
                    if (studentModel != null) {
                        String sysTimeMillis = TimeUtils.getNowMills() + "";
                        studentModel.setScreenTime(sysTimeMillis);

                        studentModel.convertScreenTimeToJson();

                        EyeSeModel eyeSeModel = studentModel.getCurrentEyeSeModel();
                        eyeSeModel.setScreenTime(sysTimeMillis);
                        eyeSeModel.save();

                        List<EyeModel> eyeModels = studentModel.getCurrentEyeModels();
                        if (eyeModels != null) {
                            //保存眼部信息
                            for (EyeModel eyeModel : eyeModels) {
                                eyeModel.setScreenTime(sysTimeMillis);
                            }
                            LitePal.saveAll(eyeModels);
                        }
                        studentModel.save();
                    }
                } catch (Exception e) {
                    LogUtils.w("save diopter error:" + e.getMessage());
                }
            }
        });
    }

    /**
     * Each matching student gets its EyeModels and EyeSeModels attached by idCard, which covers
     * every screening rather than only the latest. The method then returns the first match, or a
     * new StudentModel instead of null, so callers test the returned idCard.
     */
    public StudentModel getStudentByIdCard(String idCard) {
        StudentModel studentModel;
        // String.valueOf turns a null idCard into the text "null", so the query matches rows
        // holding that literal rather than failing.
        List<StudentModel> studentModels = LitePal.select("*").where("idCard = ?", String.valueOf(idCard)).find(StudentModel.class);
        for (StudentModel model : studentModels) {
            LogUtils.d("studentModel : " + model);

            model.addEyeModels(getEyeModelByIdCard(model.getIdCard()));
            model.setEyeSeModels(getEyeSeModelByIdCard(model.getIdCard()));
            // Restores the screen time list from its stored JSON after the children are attached.
            model.convertScreenTimeFromJson();
        }
        if (studentModels.size() > 0) {
            studentModel = studentModels.get(0);
        } else {
            studentModel = new StudentModel();
        }
        return studentModel;
    }

    public List<StudentModel> getStudentById(String idCard) {
        return LitePal.select("*").where("idCard = ?", String.valueOf(idCard)).find(StudentModel.class);
    }

    public StudentModel getStudentByIdCardAsNearlyTime(String idCard) {
        StudentModel studentModel;
        // Like getStudentByIdCard, this returns the first match or a new StudentModel. Here
        // children are attached only for the most recent screening.
        List<StudentModel> studentModels = LitePal.select("*").where("idCard = ?", String.valueOf(idCard)).find(StudentModel.class);
        for (StudentModel model : studentModels) {
            model.convertScreenTimeFromJson();
            LogUtils.d("studentModel : " + model);
            List<String> timeList = model.getScreenTimeList();
            LogUtils.d("studentModel timelist : " + timeList);
            if (!timeList.isEmpty()) {
                // The last entry of the screen time list is taken as the latest screening. A
                // student with an empty list is returned without children.
                String nearlyTime = timeList.get(timeList.size() - 1);
                // These child lookups filter by screenTime alone, so they return every record
                // stamped with that exact time.
                model.addEyeModels(getEyeModelByScreenTime(nearlyTime));
                model.setEyeSeModels(getEyeSeModelByScreenTime(nearlyTime));
            }
        }
        if (studentModels.size() > 0) {
            studentModel = studentModels.get(0);
        } else {
            studentModel = new StudentModel();
        }
        return studentModel;
    }


    // ***************************************************************************************************************************
//
//     眼部信息
//
// ***************************************************************************************************************************
    public List<EyeModel> getEyeModelByIdCard(String idCard) {
        return LitePal.select("*").where("idCard = ?", String.valueOf(idCard)).find(EyeModel.class);
    }

    public List<EyeSightModel> getEyeSightModelByIdCard(String idCard) {
        return LitePal.select("*").where("idCard = ?", String.valueOf(idCard)).find(EyeSightModel.class);
    }

    public List<EyeSeModel> getEyeSeModelByIdCard(String idCard) {
        return LitePal.select("*").where("idCard = ?", String.valueOf(idCard)).find(EyeSeModel.class);
    }

    public List<EyeModel> getEyeModelByScreenTime(String screenTime) {
        // Each ByScreenTime lookup matches the exact stored string, so it must be the same text
        // that the save methods wrote.
        return LitePal.select("*").where(SCREEN_TIME + " = ?", String.valueOf(screenTime)).find(EyeModel.class);
    }

    public List<EyeSightModel> getEyeSightModelByScreenTime(String screenTime) {
        return LitePal.select("*").where(SCREEN_TIME + " = ?", String.valueOf(screenTime)).find(EyeSightModel.class);
    }

    public List<EyeSeModel> getEyeSeModelByScreenTime(String screenTime) {
        return LitePal.select("*").where(SCREEN_TIME + " = ?", String.valueOf(screenTime)).find(EyeSeModel.class);
    }

    public boolean addScreenEyeData(EyeModel eyeModel) {
        if (eyeModel != null) {
            String idCard = eyeModel.getIdCard();
            // A student that is not found comes back as a new StudentModel, so the idCard check
            // below rejects it.
            StudentModel studentModel = getStudentByIdCard(idCard);
            LogUtils.d("addScreenEyeData idCard : " + idCard + " studentByIdCard : " + studentModel);
            // Both the incoming record's idCard and the loaded student's idCard must be non-empty.
            // Otherwise the method returns false without calling addEyeModel.
            if (!TextUtils.isEmpty(studentModel.getIdCard()) && !TextUtils.isEmpty(idCard)) {
                return studentModel.addEyeModel(eyeModel);
            }
        }
        return false;
    }

    public boolean addScreenEyeSeData(EyeSeModel eyeSeModel) {
        if (eyeSeModel != null) {
            String idCard = eyeSeModel.getIdCard();
            StudentModel studentModel = getStudentByIdCard(idCard);
            if (!TextUtils.isEmpty(studentModel.getIdCard()) && !TextUtils.isEmpty(idCard)) {
                // Returns whatever addEyeSeModel reports, and false when the record is null or
                // either idCard is empty.
                return studentModel.addEyeSeModel(eyeSeModel);
            }
        }
        return false;
    }


    public List<StudentModel> getStudentsByScreenType(int type) {
        // type is an int joined straight into the clause; for example, TYPE_DIOPTER gives
        // "screenType = 2".
        List<StudentModel> models = LitePal.select("*").where(SCREEN_TYPE + " = " + type).find(StudentModel.class);
        List<StudentModel> studentModels = new ArrayList<>();
        for (StudentModel model : models) {
            // contains relies on StudentModel.equals to decide what counts as a duplicate. Rows
            // keep their first-seen order.
            if (!studentModels.contains(model)) {
                studentModels.add(model);
            }
        }
        return studentModels;
    }

    public void clearSql() {
        RxHelper.runAsync(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) {
                //做删除操作
                try {
                    LogUtils.d("clear data,thread:" + Thread.currentThread().getName());
                    // deleteAllAsync starts each deletion without waiting for it, so onNext(1) may
                    // be emitted before all five tables are empty.
                    LitePal.deleteAllAsync(StudentModel.class);
                    LitePal.deleteAllAsync(EyeSightModel.class);
                    LitePal.deleteAllAsync(EyeSeModel.class);
                    LitePal.deleteAllAsync(EyeModel.class);
                    LitePal.deleteAllAsync(VisionDiopterUploadModel.class);
                } catch (Exception e) {
                    LogUtils.e("clear data exception:" + e.getMessage());
                }
                // Emitted even after a caught exception, so subscribers cannot tell a failed clear
                // from a finished one.
                emitter.onNext(1);
            }
        });
    }

    public VisionDiopterUploadModel getVisionDiopterUploadModel(String cardNo) {
        // A null or empty cardNo returns null without querying. With several rows for one card,
        // only the first is returned.
        if (!TextUtils.isEmpty(cardNo)) {
            List<VisionDiopterUploadModel> list = LitePal.select("*").where("cardNo = ?", cardNo).find(VisionDiopterUploadModel.class);
            LogUtils.d("visionDiopterUploadModels : " + list);
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        }
        return null;
    }


    public void clearDiopterCount(String cardNo) {
        // Resets only the diopter counter on the stored upload row and saves it; this does nothing
        // when no row exists for the card.
        VisionDiopterUploadModel uploadModel = getVisionDiopterUploadModel(cardNo);
        LogUtils.d("clearDiopterCount visionDiopterUploadModel : " + uploadModel);
        if (uploadModel != null) {
            uploadModel.setDiopterCount(0);
            uploadModel.save();
        }
    }

    public void clearVisionCount(String cardNo) {
        // Resets only the vision counter and leaves the diopter count as it is; this does nothing
        // when no row is found.
        VisionDiopterUploadModel uploadModel = getVisionDiopterUploadModel(cardNo);
        LogUtils.d("clearVisionCount visionDiopterUploadModel : " + uploadModel);
        if (uploadModel != null) {
            uploadModel.setVisionCount(0);
            uploadModel.save();
        }
    }

    private Gson gson = new Gson();
}
