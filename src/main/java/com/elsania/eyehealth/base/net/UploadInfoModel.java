/*
 * Uploads a plan's locally stored screening results to the server and keeps per-record abnormal
 * flags and per-day abnormal counters in step with what the server answers. uploadInfoAll reads
 * every record of the plan with at least one status column equal to 1 and splits copies into five
 * category payloads. It fires the five requests together through Observable.zip, and the zip
 * function updates flags on the original query results and the TaskProgressModel counters. It then
 * hands those models to ScreeningPlanInfoCrud and the merged result to the caller's CallbackZip.
 * uploadInfoWithType sends one record, filled in from DataCenter, to a single category endpoint,
 * and getModelFromList is the lookup by student card that ties server replies back to local
 * records.
 */
package com.elsania.eyehealth.base.net;

import android.text.TextUtils;

import com.elsania.common.rx.CommonObserver;
import com.elsania.common.rx.RxHelper;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.base.SgApp;
import com.elsania.eyehealth.base.gzip.TripleDesUtil;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoCrud;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoModel;
import com.elsania.eyehealth.common.database.TaskProgressModel;
import com.elsania.eyehealth.common.entity.EasyBean;
import com.elsania.eyehealth.common.entity.ResponsePhysique;
import com.elsania.eyehealth.common.entity.StudentEntity;
import com.elsania.eyehealth.common.entity.UploadDataMY;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function5;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.litepal.LitePal;

/**
 * Declares no fields; each call builds its own lists, observers and result, so instances carry no
 * state from one upload to the next.
 */
public class UploadInfoModel {

    /**
     * 上传
     */
    public void uploadInfoAll(String planCode, CallbackZip callback) {
        // Each category list holds copies tagged with an index (0 vision, 1 refraction, 2 slit
        // lamp, 3 bio, 4 strabismus); these indexes are not the type codes that uploadInfoWithType
        // switches on.
        List<ScreeningPlanInfoModel> visionList = new ArrayList<>();//视力
        List<ScreeningPlanInfoModel> refractionList = new ArrayList<>();//屈光
        List<ScreeningPlanInfoModel> slitLampList = new ArrayList<>();//裂隙灯
        List<ScreeningPlanInfoModel> bioList = new ArrayList<>();//生物测量仪
        List<ScreeningPlanInfoModel> strabismusList = new ArrayList<>();//斜弱视
        // Matches rows of this plan where any of the five status columns is 1; passing true to
        // find loads associated models eagerly, which the slit lamp and bio getters below read. A
        // row with vision and bio both at 1 yields one copy in visionList and one in bioList.
        List<ScreeningPlanInfoModel> list = LitePal.where("planCode = ? and (diopterStatus = ? or versionStatus = ? or slitLampStatus = ? or bioStatus = ? or xsRsStatus = ?)", planCode, String.valueOf(1), String.valueOf(1), String.valueOf(1), String.valueOf(1), String.valueOf(1))
                .find(ScreeningPlanInfoModel.class, true);
        for(ScreeningPlanInfoModel model : list){
            // Each model is prepared before any copy is taken: initDefault runs on it and, when
            // present, on its bio child, and the slit lamp and bio children are set as data fields
            // first.
            model.initDefault();
            model.setDataSlitLamp(model.getScreeningPlanInfoSlitLamp());
            model.setDataBio(model.getScreeningPlanInfoBio());
            if(model.getScreeningPlanInfoBio() != null){
                model.getScreeningPlanInfoBio().initDefault();
            }
            // Only the value 1 puts a record into a category; a row matched by the query through
            // another column is left out of this list.
            if (model.getVersionStatus() == 1) {
                visionList.add(new ScreeningPlanInfoModel(model, 0));
            }
            if (model.getDiopterStatus() == 1) {
                refractionList.add(new ScreeningPlanInfoModel(model, 1));
            }
            if (model.getSlitLampStatus() == 1) {
                slitLampList.add(new ScreeningPlanInfoModel(model, 2));
            }
            if (model.getBioStatus() == 1) {
                bioList.add(new ScreeningPlanInfoModel(model, 3));
            }
            if (model.getXsRsStatus() == 1) {
                strabismusList.add(new ScreeningPlanInfoModel(model, 4));
            }
        }
        // All five payloads share the same leading values (SgApp's current style plus one, a fixed
        // 1, and the plan code); only the record list differs. An empty list still gets a payload,
        // but the request below is not made for it.
        final UploadDataMY visionData = new UploadDataMY((SgApp.getCurrentDirectStyle()+1), 1, planCode, visionList);
        final UploadDataMY refractionData = new UploadDataMY((SgApp.getCurrentDirectStyle()+1), 1, planCode, refractionList);
        final UploadDataMY slitLampData = new UploadDataMY((SgApp.getCurrentDirectStyle()+1), 1, planCode, slitLampList);
        final UploadDataMY bioData = new UploadDataMY((SgApp.getCurrentDirectStyle()+1), 1, planCode, bioList);
        final UploadDataMY strabismusData = new UploadDataMY((SgApp.getCurrentDirectStyle()+1), 1, planCode, strabismusList);

        // Used in place of a request when a category has nothing to send: it emits one reply with
        // result code 1 and completes, so zip still gets an item for that slot without a network
        // call. As a cold Observable it builds a new reply for every slot that subscribes to it.
        Observable<ResponsePhysique<EasyBean>> emptySuccess = Observable.create(new ObservableOnSubscribe<ResponsePhysique<EasyBean>>() {

            @Override
            public void subscribe(ObservableEmitter<ResponsePhysique<EasyBean>> e) throws Exception {
                ResponsePhysique<EasyBean> result = new ResponsePhysique<>();
                result.setResultCode(1);//成功
                e.onNext(result);
                e.onComplete();
            }
        });

        // Vision and strabismus both go to uploadVisionInfo, each as its own request with its own
        // payload.
        Observable<ResponsePhysique<EasyBean>> visionUpload = visionList.size() == 0 ? emptySuccess : Api.getApiService().uploadVisionInfo(TripleDesUtil.DesCurrentTime(), visionData).compose(RxHelper.io_main());//视力
        // DesCurrentTime is evaluated here, when each request Observable is built, not later when
        // zip subscribes.
        Observable<ResponsePhysique<EasyBean>> strabismusUpload = strabismusList.size() == 0 ? emptySuccess : Api.getApiService().uploadVisionInfo(TripleDesUtil.DesCurrentTime(), strabismusData).compose(RxHelper.io_main());//斜弱视
        Observable<ResponsePhysique<EasyBean>> refractionUpload = refractionList.size() == 0 ? emptySuccess : Api.getApiService().uploadRefractionInfo(TripleDesUtil.DesCurrentTime(), refractionData).compose(RxHelper.io_main());//屈光
        Observable<ResponsePhysique<EasyBean>> slitLampUpload = slitLampList.size() == 0 ? emptySuccess : Api.getApiService().uploadSlitLampInfo(TripleDesUtil.DesCurrentTime(), slitLampData).compose(RxHelper.io_main());//裂隙灯
        Observable<ResponsePhysique<EasyBean>> bioUpload = bioList.size() == 0 ? emptySuccess : Api.getApiService().uploadBioInfo(TripleDesUtil.DesCurrentTime(), bioData).compose(RxHelper.io_main());//生物测量仪

        // Collects the examine dates of records found in a failed category or named in an error
        // card list. The TreeSet keeps them sorted and unique, so two failed records from the same
        // day add one entry. zip's function fills it before upgradeWithUploadAll reads it.
        TreeSet<String> errDate = new TreeSet<>();
        errDate.clear();
        // Sources are zipped in the order vision, refraction, slit lamp, bio, strabismus, and each
        // reply parameter of apply is named for the upload in its position. Reordering the
        // arguments here silently swaps which list and flag each block updates.
        Observable.zip(visionUpload, refractionUpload, slitLampUpload, bioUpload, strabismusUpload, new Function5<ResponsePhysique<EasyBean>,
                ResponsePhysique<EasyBean>, ResponsePhysique<EasyBean>, ResponsePhysique<EasyBean>,
                ResponsePhysique<EasyBean>, ResponsePhysique>() {
            // Runs once, after each of the five sources has emitted. If any request errors
            // instead, zip goes to onError, this function never runs, no flag or counter moves and
            // upgradeWithUploadAll is skipped.
            @Override
            public ResponsePhysique apply(ResponsePhysique<EasyBean> visionReply, ResponsePhysique<EasyBean> refractionReply, ResponsePhysique<EasyBean> slitLampReply,
                                          ResponsePhysique<EasyBean> bioReply, ResponsePhysique<EasyBean> strabismusReply) throws Exception {
                // The merged result collects category notes in the order vision, strabismus,
                // refraction, slit lamp, bio. Abnormal is set only when a successful reply lists
                // error cards, not when a whole category fails.
                ResponsePhysique responsePhysique = new ResponsePhysique();
                StringBuffer buffer = new StringBuffer();
                //处理视力
                if (!visionReply.succeed()) {//视力全部上传不成功
                    buffer.append("视力数据全部上传不成功;\n");
                    // A failed reply marks every record of the category. Its date goes into
                    // errDate even if already flagged, but the flag and the day's abnormalCount
                    // change only on a 0 to 1 transition, so a record that fails two uploads in a
                    // row adds one to the count, not two.
                    for (int i = 0; i < visionList.size(); i ++) {
                        // Looked up by student card in the full query result, not in visionList.
                        // The flags are set on the original models, which are the ones later handed
                        // to upgradeWithUploadAll. The copies in the five category lists only carry
                        // the payload.
                        ScreeningPlanInfoModel model = getModelFromList(list, visionList.get(i).getStudentCard());
                        if (model != null) {
                            errDate.add(model.getVersionExamineDate());
                            if (model.getIsAbnormalVersion() == 0) {//未提示过异常
                                model.setIsAbnormalVersion(1);
                                // The counter row is keyed by plan code and this category's
                                // examine date; if no row matches, the flag is still set and no
                                // count changes.
                                TaskProgressModel taskProgressModel = LitePal.where("planCode = ? and examineDate = ? ", planCode,
                                        model.getVersionExamineDate()).findFirst(TaskProgressModel.class);
                                if (taskProgressModel != null) {
                                    taskProgressModel.setAbnormalCount(taskProgressModel.getAbnormalCount() + 1);
                                    taskProgressModel.save();
                                }
                            }
                        }
                    }
                } else {//上传成功，看里面有没有查到无效数据，无效数据需要整理出来
                    // On success every previously flagged record in the category is cleared first,
                    // and its day's count is decremented but never below zero because of the
                    // at-least-1 guard. The lookup result is dereferenced without a null check, so
                    // each copy's student card must match a model in list.
                    for (int i = 0; i < visionList.size(); i ++) {
                        ScreeningPlanInfoModel model = getModelFromList(list, visionList.get(i).getStudentCard());
                        if (model.getIsAbnormalVersion() == 1) {//提示过异常
                            TaskProgressModel taskProgressModel = LitePal.where("planCode = ? and examineDate = ? ", planCode,
                                    model.getVersionExamineDate()).findFirst(TaskProgressModel.class);
                            // Example: a day's count of 2 with both of its flagged records in this
                            // successful category goes 2 to 1 to 0; a third flagged record that
                            // day would leave it at 0.
                            if (taskProgressModel != null && taskProgressModel.getAbnormalCount() >= 1) {
                                taskProgressModel.setAbnormalCount(taskProgressModel.getAbnormalCount() - 1);
                                taskProgressModel.save();
                            }
                            model.setIsAbnormalVersion(0);
                        }
                    }
                    // A successful reply can still name rejected records in errorCards; those are
                    // flagged again after the clearing loop. Trace: A (flagged, count 1) and B
                    // (clear) share a date and the reply lists B; the loop drops the count to 0
                    // and clears A, then B is flagged and the count returns to 1.
                    if (visionReply.getData() != null && visionReply.getData().getErrorCards().size() > 0) {//有无效数据
                        // The server's own message is appended as the note for this category,
                        // after the category label.
                        buffer.append("视力：" + visionReply.getMessage() + "\n");
                        responsePhysique.setAbnormal(true);
                        for (String error : visionReply.getData().getErrorCards()) {
                            // Cards are matched against the full query result, not visionList; a
                            // card with no local match yields null and is skipped without touching
                            // errDate.
                            ScreeningPlanInfoModel model = getModelFromList(list, error);
                            if (model != null) {
                                errDate.add(model.getVersionExamineDate());
                                if (model.getIsAbnormalVersion() == 0) {//未提示过异常
                                    model.setIsAbnormalVersion(1);
                                    TaskProgressModel taskProgressModel = LitePal.where("planCode = ? and examineDate = ? ", planCode,
                                            model.getVersionExamineDate()).findFirst(TaskProgressModel.class);
                                    if (taskProgressModel != null) {
                                        taskProgressModel.setAbnormalCount(taskProgressModel.getAbnormalCount() + 1);
                                        taskProgressModel.save();
                                    }
                                }
                            }
                        }
                    }
                }
                //处理斜弱视
                if (!strabismusReply.succeed()) {//斜弱视全部上传不成功
                    buffer.append("斜弱视数据全部上传不成功;\n");
                    // Strabismus follows the same three steps as vision, using the XsRs flag and
                    // XsRs examine date, and is processed second although it is zipped last.
                    for (int i = 0; i < strabismusList.size(); i ++) {
                        ScreeningPlanInfoModel model = getModelFromList(list, strabismusList.get(i).getStudentCard());
                        if (model != null) {
                            errDate.add(model.getXsRsExamineDate());
                            if (model.getIsAbnormalXsRs() == 0) {//未提示过异常
                                model.setIsAbnormalXsRs(1);
                                TaskProgressModel taskProgressModel = LitePal.where("planCode = ? and examineDate = ? ", planCode,
                                        model.getXsRsExamineDate()).findFirst(TaskProgressModel.class);
                                if (taskProgressModel != null) {
                                    taskProgressModel.setAbnormalCount(taskProgressModel.getAbnormalCount() + 1);
                                    taskProgressModel.save();
                                }
                            }
                        }
                    }
                } else {//上传成功，看里面有没有查到无效数据，无效数据需要整理出来
                    for (int i = 0; i < strabismusList.size(); i ++) {
                        ScreeningPlanInfoModel model = getModelFromList(list, strabismusList.get(i).getStudentCard());
                        // A flag of 1 here may come from an earlier upload or a previous run;
                        // clearing it reverses the increment that set it.
                        if (model.getIsAbnormalXsRs() == 1) {//提示过异常
                            TaskProgressModel taskProgressModel = LitePal.where("planCode = ? and examineDate = ? ", planCode,
                                    model.getXsRsExamineDate()).findFirst(TaskProgressModel.class);
                            if (taskProgressModel != null && taskProgressModel.getAbnormalCount() >= 1) {
                                taskProgressModel.setAbnormalCount(taskProgressModel.getAbnormalCount() - 1);
                                taskProgressModel.save();
                            }
                            model.setIsAbnormalXsRs(0);
                        }
                    }
                    // The strabismus request was sent to the vision endpoint, and its error cards
                    // are handled on their own, so a card in both replies is flagged in each
                    // category.
                    if (strabismusReply.getData() != null && strabismusReply.getData().getErrorCards().size() > 0) {//有无效数据
                        buffer.append("斜弱视：" + strabismusReply.getMessage() + "\n");
                        responsePhysique.setAbnormal(true);
                        for (String error : strabismusReply.getData().getErrorCards()) {
                            ScreeningPlanInfoModel model = getModelFromList(list, error);
                            if (model != null) {
                                errDate.add(model.getXsRsExamineDate());
                                if (model.getIsAbnormalXsRs() == 0) {//未提示过异常
                                    model.setIsAbnormalXsRs(1);
                                    TaskProgressModel taskProgressModel = LitePal.where("planCode = ? and examineDate = ? ", planCode,
                                            model.getXsRsExamineDate()).findFirst(TaskProgressModel.class);
                                    if (taskProgressModel != null) {
                                        taskProgressModel.setAbnormalCount(taskProgressModel.getAbnormalCount() + 1);
                                        taskProgressModel.save();
                                    }
                                }
                            }
                        }
                    }
                }
                //处理屈光
                if (!refractionReply.succeed()) {//屈光全部上传不成功
                    buffer.append("屈光数据全部上传不成功;\n");
                    // Refraction uses the diopter flag and diopter examine date, with the same
                    // failure, clearing and error card steps.
                    for (int i = 0; i < refractionList.size(); i ++) {
                        ScreeningPlanInfoModel model = getModelFromList(list, refractionList.get(i).getStudentCard());
                        if (model != null) {
                            errDate.add(model.getDiopterExamineDate());
                            if (model.getIsAbnormalDiopter() == 0) {//未提示过异常
                                model.setIsAbnormalDiopter(1);
                                // The counter row is shared by every category, so one student
                                // examined in two categories on the same date can raise the same
                                // row twice, once per category flag.
                                TaskProgressModel taskProgressModel = LitePal.where("planCode = ? and examineDate = ? ", planCode,
                                        model.getDiopterExamineDate()).findFirst(TaskProgressModel.class);
                                if (taskProgressModel != null) {
                                    taskProgressModel.setAbnormalCount(taskProgressModel.getAbnormalCount() + 1);
                                    taskProgressModel.save();
                                }
                            }
                        }
                    }
                } else {//上传成功，看里面有没有查到无效数据，无效数据需要整理出来
                    for (int i = 0; i < refractionList.size(); i ++) {
                        ScreeningPlanInfoModel model = getModelFromList(list, refractionList.get(i).getStudentCard());
                        // Only records whose diopter flag is exactly 1 are cleared; any other
                        // value is left as is and no count changes.
                        if (model.getIsAbnormalDiopter() == 1) {//提示过异常
                            TaskProgressModel taskProgressModel = LitePal.where("planCode = ? and examineDate = ? ", planCode,
                                    model.getDiopterExamineDate()).findFirst(TaskProgressModel.class);
                            if (taskProgressModel != null && taskProgressModel.getAbnormalCount() >= 1) {
                                taskProgressModel.setAbnormalCount(taskProgressModel.getAbnormalCount() - 1);
                                taskProgressModel.save();
                            }
                            model.setIsAbnormalDiopter(0);
                        }
                    }
                    // The data object is null-checked, but getErrorCards is used directly, so a
                    // non-null data must carry a non-null card list.
                    if (refractionReply.getData() != null && refractionReply.getData().getErrorCards().size() > 0) {//有无效数据
                        buffer.append("屈光：" + refractionReply.getMessage() + "\n");
                        responsePhysique.setAbnormal(true);
                        for (String error : refractionReply.getData().getErrorCards()) {
                            ScreeningPlanInfoModel model = getModelFromList(list, error);
                            if (model != null) {
                                errDate.add(model.getDiopterExamineDate());
                                if (model.getIsAbnormalDiopter() == 0) {//未提示过异常
                                    model.setIsAbnormalDiopter(1);
                                    TaskProgressModel taskProgressModel = LitePal.where("planCode = ? and examineDate = ? ", planCode,
                                            model.getDiopterExamineDate()).findFirst(TaskProgressModel.class);
                                    if (taskProgressModel != null) {
                                        taskProgressModel.setAbnormalCount(taskProgressModel.getAbnormalCount() + 1);
                                        taskProgressModel.save();
                                    }
                                }
                            }
                        }
                    }
                }
                //处理裂隙灯
                if (!slitLampReply.succeed()) {//裂隙灯全部上传不成功
                    buffer.append("裂隙灯数据全部上传不成功;\n");
                    // Slit lamp uses its own flag and examine date; its list copies were tagged 2
                    // in the loop above.
                    for (int i = 0; i < slitLampList.size(); i ++) {
                        ScreeningPlanInfoModel model = getModelFromList(list, slitLampList.get(i).getStudentCard());
                        if (model != null) {
                            errDate.add(model.getSlitLampExamineDate());
                            if (model.getIsAbnormalSlitLamp() == 0) {//未提示过异常
                                model.setIsAbnormalSlitLamp(1);
                                TaskProgressModel taskProgressModel = LitePal.where("planCode = ? and examineDate = ? ", planCode,
                                        model.getSlitLampExamineDate()).findFirst(TaskProgressModel.class);
                                if (taskProgressModel != null) {
                                    taskProgressModel.setAbnormalCount(taskProgressModel.getAbnormalCount() + 1);
                                    taskProgressModel.save();
                                }
                            }
                        }
                    }
                } else {//上传成功，看里面有没有查到无效数据，无效数据需要整理出来
                    for (int i = 0; i < slitLampList.size(); i ++) {
                        ScreeningPlanInfoModel model = getModelFromList(list, slitLampList.get(i).getStudentCard());
                        // Clearing happens for every record sent, before any error card is read,
                        // so a record both cleared and listed ends flagged with its count back
                        // where it started.
                        if (model.getIsAbnormalSlitLamp() == 1) {//提示过异常
                            TaskProgressModel taskProgressModel = LitePal.where("planCode = ? and examineDate = ? ", planCode,
                                    model.getSlitLampExamineDate()).findFirst(TaskProgressModel.class);
                            if (taskProgressModel != null && taskProgressModel.getAbnormalCount() >= 1) {
                                taskProgressModel.setAbnormalCount(taskProgressModel.getAbnormalCount() - 1);
                                taskProgressModel.save();
                            }
                            model.setIsAbnormalSlitLamp(0);
                        }
                    }
                    if (slitLampReply.getData() != null && slitLampReply.getData().getErrorCards().size() > 0) {//有无效数据
                        buffer.append("裂隙灯：" + slitLampReply.getMessage() + "\n");
                        // Setting abnormal is the only place the merged result records that the
                        // server rejected specific records.
                        responsePhysique.setAbnormal(true);
                        for (String error : slitLampReply.getData().getErrorCards()) {
                            ScreeningPlanInfoModel model = getModelFromList(list, error);
                            if (model != null) {
                                errDate.add(model.getSlitLampExamineDate());
                                if (model.getIsAbnormalSlitLamp() == 0) {//未提示过异常
                                    model.setIsAbnormalSlitLamp(1);
                                    TaskProgressModel taskProgressModel = LitePal.where("planCode = ? and examineDate = ? ", planCode,
                                            model.getSlitLampExamineDate()).findFirst(TaskProgressModel.class);
                                    if (taskProgressModel != null) {
                                        taskProgressModel.setAbnormalCount(taskProgressModel.getAbnormalCount() + 1);
                                        taskProgressModel.save();
                                    }
                                }
                            }
                        }
                    }
                }
                //处理生物测量仪
                if (!bioReply.succeed()) {//生物测量仪全部上传不成功
                    buffer.append("生物测量仪数据全部上传不成功;\n");
                    // Bio handling is last, and its note is the final line appended to buffer.
                    for (int i = 0; i < bioList.size(); i ++) {
                        ScreeningPlanInfoModel model = getModelFromList(list, bioList.get(i).getStudentCard());
                        if (model != null) {
                            errDate.add(model.getBioExamineDate());
                            if (model.getIsAbnormalBio() == 0) {//未提示过异常
                                model.setIsAbnormalBio(1);
                                TaskProgressModel taskProgressModel = LitePal.where("planCode = ? and examineDate = ? ", planCode,
                                        model.getBioExamineDate()).findFirst(TaskProgressModel.class);
                                if (taskProgressModel != null) {
                                    taskProgressModel.setAbnormalCount(taskProgressModel.getAbnormalCount() + 1);
                                    taskProgressModel.save();
                                }
                            }
                        }
                    }
                } else {//上传成功，看里面有没有查到无效数据，无效数据需要整理出来
                    for (int i = 0; i < bioList.size(); i ++) {
                        ScreeningPlanInfoModel model = getModelFromList(list, bioList.get(i).getStudentCard());
                        // Bio records with a null bio child are still cleared here, since the flag
                        // lives on the parent model.
                        if (model.getIsAbnormalBio() == 1) {//提示过异常
                            TaskProgressModel taskProgressModel = LitePal.where("planCode = ? and examineDate = ? ", planCode,
                                    model.getBioExamineDate()).findFirst(TaskProgressModel.class);
                            if (taskProgressModel != null && taskProgressModel.getAbnormalCount() >= 1) {
                                taskProgressModel.setAbnormalCount(taskProgressModel.getAbnormalCount() - 1);
                                taskProgressModel.save();
                            }
                            model.setIsAbnormalBio(0);
                        }
                    }
                    if (bioReply.getData() != null && bioReply.getData().getErrorCards().size() > 0) {//有无效数据
                        buffer.append("生物测量仪：" + bioReply.getMessage() + "\n");
                        responsePhysique.setAbnormal(true);
                        // Only bio error cards touch the bio flag; error cards from other
                        // categories have already updated their own flags.
                        for (String error : bioReply.getData().getErrorCards()) {
                            ScreeningPlanInfoModel model = getModelFromList(list, error);
                            if (model != null) {
                                errDate.add(model.getBioExamineDate());
                                if (model.getIsAbnormalBio() == 0) {//未提示过异常
                                    model.setIsAbnormalBio(1);
                                    TaskProgressModel taskProgressModel = LitePal.where("planCode = ? and examineDate = ? ", planCode,
                                            model.getBioExamineDate()).findFirst(TaskProgressModel.class);
                                    if (taskProgressModel != null) {
                                        taskProgressModel.setAbnormalCount(taskProgressModel.getAbnormalCount() + 1);
                                        taskProgressModel.save();
                                    }
                                }
                            }
                        }
                    }
                }
                // A non-empty buffer means at least one category failed or returned error cards;
                // each note already ends with a newline, so the combined message needs no
                // separators.
                responsePhysique.setMessage(buffer.length() > 0 ?
                        "上传异常，" + buffer.toString() : "上传成功");//合并所有上传结果
                // The result code is 1 whatever the category outcomes, the same code emptySuccess
                // uses, so per-category problems travel only in the message, the abnormal flag and
                // the changed model flags.
                responsePhysique.setResultCode(1);
                return responsePhysique;
            }
        }).subscribe(new Observer<ResponsePhysique>() {

            @Override
            public void onSubscribe(Disposable d) {
                // Passing on the Disposable lets the caller dispose the zip, and through it all
                // five requests, together.
                callback.onSubscribe(d);
            }

            @Override
            public void onNext(ResponsePhysique result) {
                // upgradeWithUploadAll receives the original query models, now carrying the flags
                // set in apply, plus the plan code and the collected dates. It runs before the
                // caller's onNext, so the caller sees the result only after it returns.
                if (result.succeed()) {//上传成功
                    ScreeningPlanInfoCrud.upgradeWithUploadAll(list, planCode, errDate);
                }
                callback.onNext(result);
            }

            @Override
            public void onError(Throwable e) {
                // Reached when a request errors or apply throws; if a request errored, apply never
                // ran, so no flag or counter changed.
                callback.onError(e);
            }

            @Override
            public void onComplete() {
                callback.onComplete();
            }
        });
    }

    /**
     * 上传
     */
    public void uploadInfoWithType(ScreeningPlanInfoModel info, int type, final Callback callback) {
        // Needs DataCenter to hold the current student and logged-in user; their names, class,
        // school, phone and hospital id overwrite whatever info carried before sending.
        StudentEntity.ScreeningStudentLocalEntity studentLocalEntity = DataCenter.getInstance().getStudentLocalEntity();
        info.setStudentName(studentLocalEntity.getStudentName());
        info.setGradeName(studentLocalEntity.getGradeName());
        info.setClazzName(studentLocalEntity.getClassName());
        info.setClazzId(studentLocalEntity.getClassId());
        info.setSchoolId(studentLocalEntity.getSchoolId());
        info.setSchoolName(studentLocalEntity.getSchoolName());
        info.setPhone(studentLocalEntity.getMobilePhone());
        info.setHospitalId(DataCenter.getInstance().getUserData().getUser().getHospitalId());
        // In recheck style the first two values are the student's inType and 3; every other style
        // sends style plus one and 1, as uploadInfoAll does. The plan code is null, and the list
        // holds only this record.
        UploadDataMY l = new UploadDataMY((SgApp.getCurrentDirectStyle() != SgApp.DIRECT_STYLE_RECHECK ? SgApp.getCurrentDirectStyle()+1 : DataCenter.getInstance().getStudentLocalEntity().getInType()),
                (SgApp.getCurrentDirectStyle() != SgApp.DIRECT_STYLE_RECHECK ? 1 : 3),
                null, Arrays.asList(info));
        // Handles type codes 0 vision, 1 refraction, 4 slit lamp and 5 bio; any other value sends
        // nothing, and the callback never fires.
        switch (type) {
            case 0://视力
                Api.getApiService().uploadVisionInfo(TripleDesUtil.DesCurrentTime(), l).compose(RxHelper.io_main())
                        .subscribe(new CommonObserver<ResponsePhysique<EasyBean>>() {
                    @Override
                    protected void onError(String errorMsg) {
                        // callback may be null; the request is still sent, and its outcome is
                        // dropped.
                        if (callback != null)
                            callback.onError(errorMsg);
                    }

                    @Override
                    protected void onSuccess(ResponsePhysique<EasyBean> responsePhysique) {
                        if (callback != null)
                            callback.onSuccess(responsePhysique);
                    }
                });
                break;
            case 1://屈光
                // Same single-record payload, sent to the refraction endpoint; the reply reaches
                // the caller unchanged, with no flags or counters updated here.
                Api.getApiService().uploadRefractionInfo(TripleDesUtil.DesCurrentTime(), l).compose(RxHelper.io_main())
                        .subscribe(new CommonObserver<ResponsePhysique<EasyBean>>() {
                    @Override
                    protected void onError(String errorMsg) {
                        if (callback != null)
                            callback.onError(errorMsg);
                    }

                    @Override
                    protected void onSuccess(ResponsePhysique<EasyBean> responsePhysique) {
                        if (callback != null)
                            callback.onSuccess(responsePhysique);
                    }
                });
                break;
            case 4://裂隙灯
                // Type 4 selects slit lamp here, while uploadInfoAll tags slit lamp copies with 2.
                Api.getApiService().uploadSlitLampInfo(TripleDesUtil.DesCurrentTime(), l).compose(RxHelper.io_main())
                        .subscribe(new CommonObserver<ResponsePhysique<EasyBean>>() {
                    @Override
                    protected void onError(String errorMsg) {
                        if (callback != null)
                            callback.onError(errorMsg);
                    }

                    @Override
                    protected void onSuccess(ResponsePhysique<EasyBean> responsePhysique) {
                        if (callback != null)
                            callback.onSuccess(responsePhysique);
                    }
                });
                break;
            case 5://生物测量仪
                // Type 5 selects bio here, while uploadInfoAll tags bio copies with 3.
                Api.getApiService().uploadBioInfo(TripleDesUtil.DesCurrentTime(), l).compose(RxHelper.io_main())
                        .subscribe(new CommonObserver<ResponsePhysique<EasyBean>>() {
                    @Override
                    protected void onError(String errorMsg) {
                        if (callback != null)
                            callback.onError(errorMsg);
                    }

                    @Override
                    protected void onSuccess(ResponsePhysique<EasyBean> responsePhysique) {
                        if (callback != null)
                            callback.onSuccess(responsePhysique);
                    }
                });
                break;
        }
    }

    /**
     * Linear scan that returns the first model whose student card equals code, or null.
     * TextUtils.equals treats two nulls as equal, so a null code matches the first model without a
     * card. Each call costs one pass over list, so the category loops grow with records times
     * lookups.
     */
    private ScreeningPlanInfoModel getModelFromList(List<ScreeningPlanInfoModel> list, String code) {
        for (ScreeningPlanInfoModel model : list) {
            if(TextUtils.equals(model.getStudentCard(), code)) {
                return model;
            }
        }
        return null;
    }

    /**
     * Result of a single-record upload; onError gets a message string from CommonObserver rather
     * than a Throwable.
     */
    public interface Callback {
        void onSuccess(ResponsePhysique<EasyBean> responsePhysique);
        void onError(String errorMsg);
    }

    /**
     * Gets the zip pipeline's events in Rx order: onSubscribe first, then one onNext with the
     * merged result and onComplete, or onError in place of both.
     */
    public interface CallbackZip {
        /**
         * 订阅
         */
        void onSubscribe(Disposable d);

        /**
         * 加载下个数据
         */
        void onNext(ResponsePhysique<Object> responsePhysique);

        /**
         * 发生错误
         */
        void onError(Throwable e);

        /**
         * 加载完成
         */
        void onComplete();
    }
}
