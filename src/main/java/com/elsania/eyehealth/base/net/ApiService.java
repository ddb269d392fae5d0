/*
 * Declares the screening backend's HTTP endpoints as a Retrofit interface; Api turns it into a
 * proxy whose methods each build one request and return an RxJava Observable that sends it when
 * subscribed. Form-encoded methods put each @Field in the body, @Query values go into the URL,
 * @Header values become request headers, and @Body objects are serialized by the Retrofit
 * instance's converter. Paths beginning with a slash resolve from the host root of the base URL;
 * the others resolve relative to the base URL's path.
 */
package com.elsania.eyehealth.base.net;

import com.elsania.common.http.BaseResponse;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoBioModel;
import com.elsania.eyehealth.common.entity.AccommodationVergenceVO;
import com.elsania.eyehealth.common.entity.AddressBook;
import com.elsania.eyehealth.common.entity.CheckAllData;
import com.elsania.eyehealth.common.entity.DiopterEntity;
import com.elsania.eyehealth.common.entity.EasyBean;
import com.elsania.eyehealth.common.entity.FuzzyData;
import com.elsania.eyehealth.common.entity.LoginResponse;
import com.elsania.eyehealth.common.entity.MTDataVersion;
import com.elsania.eyehealth.common.entity.PhysiqueEntity;
import com.elsania.eyehealth.common.entity.PlanBaseInfo;
import com.elsania.eyehealth.common.entity.ResponsePhysique;
import com.elsania.eyehealth.common.entity.ScreenInfo;
import com.elsania.eyehealth.common.entity.SlitLampRequestEntity;
import com.elsania.eyehealth.common.entity.StudentAndDeviceEntity;
import com.elsania.eyehealth.common.entity.StudentEntity;
import com.elsania.eyehealth.common.entity.UploadData;
import com.elsania.eyehealth.common.entity.UploadDataMY;
import com.elsania.eyehealth.common.entity.Wanandroid;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * This path has no leading slash, so it is appended to the base URL's path rather than
     * replacing it: with a base of host/api/ the request goes to host/api/wxarticle/chapters/json.
     */
    @GET("wxarticle/chapters/json")
    Observable<Wanandroid> testApi();

    /**
     * This is a relative path like testApi's, resolved against the base URL's path.
     */
    @GET("text")
    Observable<AddressBook> getAddressBook();

    /**
     * Username and password travel as form fields in the POST body, not in the URL.
     */
    @FormUrlEncoded
    @POST("/user/login")
    Observable<LoginResponse> login(@Field("username") String username, @Field("password") String password);

    /**
     * The Java parameter userId is sent under the form key id.
     */
    @FormUrlEncoded
    @POST("/user/logout")
    Observable<BaseResponse> logout(@Field("id") String userId);

    /**
     * The parameter named userId is sent as cardNo, because the form key always comes from the
     * annotation and not from the Java name.
     */
    @FormUrlEncoded
    @POST("/admin/screening/noCheckRefractReason")
    Observable<BaseResponse> noCheckRefractReason(@Field("cardNo") String userId, @Field("refractReason") String refractReason);

    /**
     * The form keys come from the annotations, so reserve1 goes out as threeLeftDs and
     * reserve2RightAxis as threeRightAxis. Any Integer argument left null is omitted from the
     * body, while saveType is always sent as a header.
     */
    @FormUrlEncoded
    @POST("/v3/admin/screening/eyeInfo")
    Observable<BaseResponse> saveEyeInfo(@Field("cardNo") String cardNo,
                                         @Field("threeLeftDs") Integer reserve1,
                                         @Field("threeRightDs") Integer reserve1RightDs,
                                         @Field("threeLeftDc") Integer reserve1LeftDc,
                                         @Field("threeRightDc") Integer reserve1RightDc,
                                         @Field("threeLeftAxis") Integer reserve1LeftAxis,
                                         @Field("threeRightAxis") Integer reserve2RightAxis,
                                         @Field("threeLeftSe") Integer threeLeftSe,
                                         @Field("threeRightSe") Integer threeRightSe,
                                         @Field("threeEyePositionLeft") Integer threeEyePositionLeft,
                                         @Field("threeEyePositionRight") Integer threeEyePositionRight,
                                         @Field("reserve2") String reserve2,
                                         @Header("saveType") int saveType);

    @FormUrlEncoded
    @POST("/v3/admin/screening/visionInfo")
    Observable<BaseResponse> saveVisionResult(
            @Field("glasses") int glasses,
            @Field("cardNo") String cardNo,
            @Field("oneDevicename") String oneDevicename,
            @Field("nakedVisionLeft") String nakedVisionLeft,
            @Field("nakedVisionRight") String nakedVisionRight,
            @Field("cvaLeft") String cvaLeft,
            @Field("cvaRight") String cvaRight,
            @Field("visionReason") String visionReason,
            @Field("versionDeviceNo") String versionDeviceNo,
            @Header("saveType") int saveType,

            @Field("oklNakedVisionLeft") String oklNakedVisionLeft,
            @Field("oklNakedVisionRight") String oklNakedVisionRight,
            @Field("nakedVisionChartLeft") String nakedVisionChartLeft,
            @Field("nakedVisionChartRight") String nakedVisionChartRight,
            @Field("cvaChartLeft") String cvaChartLeft,
            @Field("cvaChartRight") String cvaChartRight
    );

    /**
     * Every measurement is a primitive double, so all eight eye values and the pupillary distance
     * are always sent. Unlike the boxed Integer fields of saveEyeInfo, none of these keys can be
     * dropped.
     */
    @FormUrlEncoded
    @POST("/v3/admin/screening/dioptricInfo")
    Observable<BaseResponse> saveVisualResult(
            @Field("pupillaryDistance") double pupillaryDistance,

            @Field("cardNo") String cardNo,
            @Field("spotCheckFlag") int spotCheckFlag,

            @Field("oneLeftAxis") double oneLeftAxis,
            @Field("oneLeftDc") double oneLeftDc,
            @Field("oneLeftDs") double oneLeftDs,
            @Field("oneLeftSe") double oneLeftSe,

            @Field("oneRightAxis") double oneRightAxis,
            @Field("oneRightDc") double oneRightDc,
            @Field("oneRightDs") double oneRightDs,
            @Field("oneRightSe") double oneRightSe,

            @Field("oneDevicename") String oneDevicename,
            @Field("refractReason") String refractReason,
            @Field("oneDevicenameNo") String oneDevicenameNo,

            @Header("saveType") int saveType
    );

    /**
     * Each disease flag is a boxed Integer, so a null flag is left out of the form rather than
     * being sent as a value.
     */
    @FormUrlEncoded
    @POST("/v3/admin/screening/diseaseInfo")
    Observable<BaseResponse> saveDiseaseInfo(@Field("cardNo") String cardNo,
                                             @Field("hepatitis") Integer hepatitis,
                                             @Field("nephritis") Integer nephritis,
                                             @Field("cardiopathy") Integer cardiopathy,
                                             @Field("hypertension") Integer hypertension,
                                             @Field("anemia") Integer anemia,
                                             @Field("diabetes") Integer diabetes,
                                             @Field("allergicasthma") Integer allergicasthma,
                                             @Field("disability") Integer disability,
                                             @Header("saveType") int saveType);

    /**
     * This method mixes Float and String values: a Float such as 1.5f is sent as "1.5", and a null
     * one is dropped.
     */
    @FormUrlEncoded
    @POST("/v3/admin/screening/heightAndWeightInfo")
    Observable<BaseResponse> saveWhInfo(@Field("cardNo") String cardNo,
                                        @Field("twoRightSe") Float twoRightSe,
                                        @Field("twoLeftSe") Float twoLeftSe,
                                        @Field("reserve2") String reserve2,
                                        @Field("twoLeftDs") String twoLeftDs,
                                        @Field("twoRightDs") String twoRightDs,
                                        @Header("saveType") int saveType);

    /**
     * Unlike the five save methods above it, this one sends no saveType header and puts cardNo
     * last; only the form keys matter to the request, not the parameter order.
     */
    @FormUrlEncoded
    @POST("/v3/admin/screening/uploadIopInfo")
    Observable<BaseResponse> saveEyePressure(@Field("iopRight") Float iopRight,
                                             @Field("iopLeft") Float iopLeft,
                                             @Field("iopDeviceName") String iopDeviceName,
                                             @Field("iopDeviceNo") String iopDeviceNo,
                                             @Field("iopCheckUser") String iopCheckUser,
                                             @Field("iopReason") String iopReason,
                                             @Field("cardNo") String cardNo);


    /**
     * The whole DiopterEntity is sent as the request body; dioptricData posts the same type to
     * another path.
     */
    @POST("/v3/admin/screening/saveAnalogRefract")
    Observable<BaseResponse> saveAnalogRefract(@Body DiopterEntity diopterEntity);

    @HEAD
    Observable<Response<Void>> textHead(
            @Url String cardNo
    );

    @POST("/v3/admin/screening/accommodationVergenceInfo")
    Observable<BaseResponse> accommodationVergenceInfo(@Body AccommodationVergenceVO accommodationVergenceVO);

    /**
     * There is no leading slash, so this path is relative to the base URL's path; the reply is
     * parsed as a raw ResponsePhysique, not a BaseResponse.
     */
    @POST("v3/admin/screening/saveMTData")
    Observable<ResponsePhysique> saveMTVisualResult(@Body MTDataVersion mtData);

    @POST("/v3/admin/screeningStudentLocal/fuzzyQueryStudent")
    Observable<BaseResponse<FuzzyData>> fuzzyQueryStudent(@Query("fuzzyName") String fuzzyName);

    /**
     * This method is overloaded with the signature-based uploadBioInfo further down, and Java
     * picks between them by argument types. This one takes userId and saveType headers plus a
     * ScreeningPlanInfoBioModel body.
     */
    @POST("/v3/admin/screening/uploadBioInfo")
    Observable<BaseResponse<Object>> uploadBioInfo(@Header("userId") String userId,
                                                   @Header("saveType") int saveType,
                                                   @Body ScreeningPlanInfoBioModel bioInfo);

    /**
     * 搜索学生基本信息 并将检查设备号保存到数据库中
     */
    @FormUrlEncoded
    @POST("/v3/admin/screeningStudentLocal/studentLocalInfo")
    Observable<Response<BaseResponse<StudentAndDeviceEntity>>>
    getScreeningStudentLocalInfoByCardNo(@Field("cardNo") String cardNo,
                                         @Field("checkType") int checkType,
                                         @Field("deviceNo") String deviceNo);

    /**
     * 检查用wifi传输数据
     */
    @FormUrlEncoded
    @POST(value = "v3/admin/screeningStudentLocal/getScreeningStudentLocalInfoByCardNo")
    Observable<BaseResponse<StudentEntity>>
    getScreeningStudentWifiInfoByCardNo(@Field("cardNo") String cardNo,
                                        @Field("checkType") int checkType);


    /**
     * 获取学生筛查信息
     */
    @FormUrlEncoded
    @POST(value = "/v3/admin/screening/getScreeningInfo")
    Observable<BaseResponse<ScreenInfo>>
    getScreeningInfo(@Field("cardNo") String cardNo,
                     @Header("saveType") int saveType);

    /**
     * 小程序登录
     */
    @POST(value = "/admin/app/my/login")
    Observable<LoginResponse>
    loginByWifi(@Header("signature") String signature,
                @Body EasyBean easy);

    /**
     * 小程序上传身高体重数据
     */
    @POST(value = "/admin/app/planMY/uploadBioInfo")
    Observable<ResponsePhysique<EasyBean>>
    uploadBioInfo(@Header("signature") String signature,
                  @Body UploadDataMY easy);

    /**
     * 小程序上传验光仪数据
     */
    @POST(value = "/admin/app/planMY/uploadRefractionInfo")
    Observable<ResponsePhysique<EasyBean>>
    uploadRefractionInfo(@Header("signature") String signature,
                         @Body UploadDataMY easy);

    /**
     * 小程序上传裂隙灯数据
     */
    @POST(value = "/admin/app/planMY/uploadSlitLampInfo")
    Observable<ResponsePhysique<EasyBean>>
    uploadSlitLampInfo(@Header("signature") String signature,
                       @Body UploadDataMY easy);

    /**
     * 小程序上传视力数据
     */
    @POST(value = "/admin/app/planMY/uploadVisionInfo")
    Observable<ResponsePhysique<EasyBean>>
    uploadVisionInfo(@Header("signature") String signature,
                     @Body UploadDataMY easy);

    /**
     * 小程序-结束计划，提交结束标记
     */
    @POST(value = "/admin/app/plan/finishPlan")
    Observable<ResponsePhysique<Object>>
    finishPlan(@Header("signature") String signature,
               @Query("planCode") String planCode);

    /**
     * 小程序-正常计划上传数据到云端
     */
    @POST(value = "/admin/app/plan/cloudUpload")
    Observable<ResponsePhysique<Object>>
    cloudUpload(@Header("signature") String signature,
                @Body UploadData easy);

    /**
     * 小程序-判断本地和云端的计划状态
     */
    @POST(value = "/admin/app/planMY/planStatus")
    Observable<ResponsePhysique<EasyBean>>
    getPlanStatus(@Header("signature") String signature,
                  @Query("planCode") String planCode);

    /**
     * 分页查看学生的基本信息
     */
    @FormUrlEncoded
    @POST(value = "/admin/app/planMY/accessStudentInfo")
    Observable<ResponsePhysique<PlanBaseInfo>>
    accessStudentInfo(@Header("signature") String signature,
                      @Field("planCode") String planCode,
                      @Field("schoolId") String schoolId,
                      @Field("maxStudentId") String maxStudentId);

    /**
     * With no arguments, this POST carries an empty body and adds no headers from this interface.
     */
    @POST("/UnicomAppManageApi/v1/app/refreshUser")
    Observable<BaseResponse<Object>> updateUser();

    /**
     * 同步远程校园信息
     */
    @POST(value = "/admin/app/planMY/planBaseInfo")
    Observable<ResponsePhysique<PlanBaseInfo>>
    getPlanInfo(@Header("signature") String signature,
                @Query("planCode") String planCode,
                @Query("leaderId") String leaderId,
                @Query("teamId") String teamId);

    /**
     * 身体综合检查
     */
    @FormUrlEncoded
    @POST(value = "/v3/admin/huizhou/disease/checkItems")
    Observable<ResponsePhysique<CheckAllData>>
    checkAllItems(@Field("studentCard") String studentCard,
                  @Field("planCode") String planCode);

    /**
     * 裂隙灯检查结果上传
     */
    @POST("/v3/admin/recheck/slitLamp")
    Observable<BaseResponse> slitLamp(@Body SlitLampRequestEntity slitLampRequestEntity);

    /**
     * 添加学生
     */
    @FormUrlEncoded
    @POST(value = "/admin/app/planMY/addStudent")
    Observable<BaseResponse>
    addStudent(@Header("signature") String signature,
               @Field("studentStr") String studentStr,
               @Field("userId") Long userId,
               @Field("inType") Integer inType);

    /**
     * 体格
     */
    @POST(value = "/v3/admin/huizhou/disease/upload")
    Observable<ResponsePhysique>
    commitPhysiqueData(@Body PhysiqueEntity entity);

    /**
     * This sends the same DiopterEntity body as saveAnalogRefract, posted to a different path.
     */
    @POST(value = "/admin/screening/v1/dioptricData")
    Observable<BaseResponse> dioptricData(@Body DiopterEntity entity);
}
