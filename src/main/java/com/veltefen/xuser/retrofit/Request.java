/*
 * Declares the remote API as a Retrofit interface: each method names an HTTP verb and a path, and
 * RetrofitCgmManager turns it into a client whose calls go to the CGM base address. Every method
 * returns an RxJava Observable, so no request is sent until something subscribes. Most endpoints
 * are typed as BaseBean, which Gson fills from the JSON reply and ObserverManager then splits on
 * its code. The doctor-side, lab, feedback, self-data, customer and push-list calls return raw
 * ResponseBody instead, which leaves parsing and success checks to the caller.
 */
package com.veltefen.xuser.retrofit;

import com.veltefen.xuser.retrofit.beans.BaseBean;
import com.veltefen.xuser.model.cgm.CancelHuaweiBean;
import com.veltefen.xuser.retrofit.beans.UserBean;
import com.veltefen.xuser.model.cgm.UserEquipmensBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface Request {
    //CGM获取列表
    @POST("/Cgms/get_my_record")
    public Observable<BaseBean<Object>> getServiceList();

    //CGM获取列表
    @POST("/Cgms/get_my_glucose")
    public Observable<BaseBean<Object>> getGlucoseList();


    /**
     * Retrofit resolves a path with a leading slash, like this one, against the root of the base
     * URL's host, and appends a path without one to the base URL's own path. The base URL set in
     * RetrofitCgmManager ends in a slash and has no path of its own, so both forms land on the
     * same address: /cgm/glucose and cgm/glucose both become the base plus cgm/glucose. Adding a
     * path segment to that base URL would make the two forms diverge for every method here.
     */
    @POST("/cgm/glucose")
    public Observable<BaseBean<Object>> submitCgmGlucose(@Body RequestBody requestBody);

    //温度列表
    @POST("/SignsExpand/get_body_temperature")
    public Observable<BaseBean<Object>> getTemperatureList();
    //添加
    @POST("/SignsExpand/add_body_temperature")
    public Observable<BaseBean<Object>> submitTemperature(@Body RequestBody requestBody);
    //删除
    @POST("/SignsExpand/delete_body_temperature")
    public Observable<BaseBean<Object>> deleteTemperature(@Body RequestBody requestBody);
    //血糖动态
    @Headers("Content-Type: application/json")
    @POST("/Cgms/add_cgms_data")
    public Observable<BaseBean<Object>> uploadDongTaiHistory(@Body RequestBody requestBody);
    /**
     * Retrofit's built-in handling passes a RequestBody parameter to OkHttp unchanged, so Gson
     * plays no part on the way out and the caller decides both the bytes and their media type. On
     * the way back, Gson fills BaseBean<Object>, which leaves the payload typed as Object, in
     * whatever generic maps, lists and numbers Gson picks for untyped JSON. Callers that need
     * named fields must read that structure or parse it again into their own type.
     */
    @POST("cgm/userAppFact/bindDeviceToken")
    public Observable<BaseBean<Object>> bindDeviceToken(@Body RequestBody requestBody);

    //问题反馈
    @POST("/signs/question_feedback")
    public Observable<BaseBean<Object>> submitProblem(@Body RequestBody requestBody);

    /**
     * Reading the feedback list is still a POST with a body, so any paging or filter values go in
     * that body and not in the query string. The same holds for the other list-reading POST
     * methods that take a RequestBody, such as getBloodSugarData and getCgmFoodList.
     */
    @POST("/signs/get_question_feedback")
    public Observable<BaseBean<Object>> getProblemList(@Body RequestBody requestBody);

    //指引页面
    @POST("/app/get_cover3")
    @Headers("Content-Type: application/json")
    public Observable<BaseBean<Object>> getLogoUrl();

    //获取指引链接
    @GET("cgm/userAppFact/info")
    public Observable<BaseBean<Object>> getGuideUrl(@Query("code") int code);

    //cgm获取用户信息
    @POST("cgm/cgmUser/detail")
    public Observable<BaseBean<UserBean>> getUserInfo();

    //cgmCGM数据上报
    @POST("cgm/deviceUser/saveEvent")
    @Headers("Content-Type: application/json")
    public Observable<BaseBean<Object>> uploadDongTaiSugar(@Body RequestBody requestBody);

    //cgmCGM数据历史列表
    @POST("/cgm/deviceUser/deviceUserDataList")
    public Observable<BaseBean<Object>> getBloodSugarData(@Body RequestBody requestBody);

    //cgm用户数据列表
    @POST("cgm/deviceUser/list")
    public Observable<BaseBean<List<UserEquipmensBean>>> getUserEquipments();

    //绑定用户设备
    @Headers("Content-Type: application/json")
    @POST("cgm/deviceUser/bind")
    public Observable<BaseBean<Object>> setUserEquipments(@Body RequestBody requestBody);


    //cgm读取护士行为列表列表
    @GET("cgm/appRemind/list")
    public Observable<ResponseBody> getPushList();

    /**
     * Binding takes only the caller's body, so that body carries all the request data. A rejection
     * by the server that still returns HTTP success arrives as a BaseBean with a nonzero code
     * through onNext, not as an RxJava error.
     */
    @POST("/cgm/deviceUserBind/bind")
    public Observable<BaseBean<Object>> deviceUserBind(@Body RequestBody requestBody);

    /**
     * Has the same signature and path form as deviceUserBind. A non-2xx HTTP status reaches
     * subscribers through onError as an exception from the RxJava 2 call adapter, while a refusal
     * inside a successful reply shows only as a nonzero BaseBean code, so subscribers must handle
     * both routes.
     */
    @POST("/cgm/deviceUserBind/unbind")
    public Observable<BaseBean<Object>> deviceUserUnbind(@Body RequestBody requestBody);

    //cgm用餐列表
    @POST("/cgm/eatingUser/eatList")
    public Observable<BaseBean<Object>> getCgmFoodList(@Body RequestBody requestBody);

    //cgm运动列表
    @POST("/cgm/sportUser/list")
    public Observable<BaseBean<Object>> getCgmSportList(@Body RequestBody requestBody);

    //cgm问卷列表
    @POST("/cgm/questionnaire/list")
    public Observable<BaseBean<Object>> getCgmWenJuanList(@Body RequestBody requestBody);

    //cgm维度列表
    @POST("/cgm/deviceCommonDim/list")
    public Observable<BaseBean<Object>> deviceCommonDim(@Body RequestBody requestBody);


    //cgm数据校准
    @POST("/cgm/diary/addIndex")
    public Observable<BaseBean<Object>> calibrateBlood(@Body RequestBody requestBody);

    //cgm可视化提醒（添加危机服务)
    @POST("/Cgms/open_cmgs_service")
    public Observable<BaseBean<Object>> openCgmService(@Body RequestBody requestBody);

    //按类型获取字典
    @GET("/cgm/dictData/getDictByType")
    @Headers("Content-Type: application/json")
    public Observable<BaseBean<Object>> getDictByType( @Query("dictType") String dictType);



    //cgm看用户画像
    @GET("cgm/dataUserPortrait/getInfo")
    @Headers("Content-Type: application/json")
    public Observable<BaseBean<Object>> getPatientDetails(@Query("userId") String userId);


    //微信支付
    @Headers("Content-Type: application/json")
    @POST("pay/cmb/wechat/auth")
    public Observable<BaseBean<Object>> weixinPay(@Body RequestBody requestBody);

    //支付宝支付
    @Headers("Content-Type: application/json")
    @POST("pay/cmb/alipay/auth")
    public Observable<BaseBean<Object>> aliPay(@Body RequestBody requestBody);

    //查询等级图标
    @POST("cgm/userAchievement/myAchievement")
    public Observable<BaseBean<Object>> getLevelImg();

    //查询当前用户服务（识别主动学习）
    @GET("cgm/serv/userInProgressServ")
    public Observable<BaseBean<Object>> userInProgressServ();

    //查询当前用户服务（识别主动学习）
    @GET("cgm/serv/userInProgressServ")
    public Observable<BaseBean<Object>> userInProgressServ(@Query("userId") int userId);

    //查询积分
    @POST("cgm/userScore/myAccount")
    public Observable<BaseBean<Object>> getUserScore();


    //获取三健康主题
    @GET("cgm/friendGroup/getThreeManageGroup")
    public Observable<BaseBean<Object>> getThreeManageGroup();



    //查询用户疾病关怀文件
    @GET("cgm/busIntervfile/info")
    @Headers("Content-Type: application/json")
    public Observable<BaseBean<Object>> getUserDiseaseFile(@Query("userId") String userId);


    //查询用户绑定的设备列表
    @POST("/cgm/deviceUser/list")
    public Observable<BaseBean<Object>> getUserBindList();

    //查询主动学习数量  cgm/learnWithMe/getLearnNum
    @GET("cgm/learnWithMe/getLearnNum")
    @Headers("Content-Type: application/json")
    public Observable<BaseBean<Object>> getLearnWithMeNum();

    //查询主动学习列表  cgm/learnWithMe/indexLearnWithMe
    @GET("cgm/learnWithMe/indexLearnWithMe")
    @Headers("Content-Type: application/json")
    public Observable<BaseBean<Object>> getLearnWithMe();

    //查询聊天-主动学习 cgm/learnWithMe/indexLearnWithMe
    @GET("cgm/learnWithMe/indexLearnWithMe")
    @Headers("Content-Type: application/json")
    public Observable<BaseBean<Object>> getChatLearnWithMe(@Query("userId") int userId);


    //查询任务列表
    @GET("cgm/doWithMe/indexPageList")
    @Headers("Content-Type: application/json")
    public Observable<BaseBean<Object>> getDoWithMe();

    //聊天查询任务列表
    @GET("cgm/doWithMe/indexPageList")
    @Headers("Content-Type: application/json")
    public Observable<BaseBean<Object>> getChatDoWithMe(@Query("userId") int userId);


    //查询进度
    @GET("cgm/doWithMe/doConfig")
    public Observable<BaseBean<Object>> doConfig();

    //查询Ai 指引
    @GET("cgm/doWithMe/lastAiFeedBack")
    public Observable<BaseBean<Object>> getAiFeedBack();

    //完成学习
    @POST("cgm/learnWithMe/completeLearnWithMe")
    public Observable<BaseBean<Object>> completeLearnWithMe(@Body RequestBody requestBody);

    //完成任务
    @POST("cgm/doWithMe/completeDoWithMe")
    public Observable<BaseBean<Object>> completeDoWithMe(@Body RequestBody requestBody);

    //新增体成分记录
    @POST("cgm/appRemind/addComponentRecord")
    public Observable<BaseBean<Object>> addComponentRecord(@Body RequestBody requestBody);

    //获取提醒小组件的信息
    @GET("cgm/appRemind/getComponent")
    public Observable<BaseBean<Object>> getWidget();

    //获取推送方案最新消息列表
    @POST("/cgm/guardHealthy/healthyPushWeight/waitGetList")
    public Observable<BaseBean<Object>> waitGetList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("orderByColumn") String orderByColumn, @Query("isAsc") String isAsc);

    //忽略乐心推送
    @POST("/cgm/guardHealthy/healthyPushWeight/ignoreData")
    public Observable<BaseBean<Object>> ignoreData(@Query("ids") String ids);

    //查询乐心的体成分得分
    @Headers("Content-Type: application/json")
    @POST("cgm/guardHealthy/healthyAnalyseBodyFat/list")
    public Observable<BaseBean<Object>> getDataLeXin(@Body RequestBody requestBody);

    //上传乐心体成分数据
    @Headers("Content-Type: application/json")
    @POST("cgm/guardHealthy/healthyPushWeight/bluetoothUnbind")
    public Observable<BaseBean<Object>> upLoadDataLeXin(@Body RequestBody requestBody);

    //读取我的pushWeight数据
    @POST("/cgm/guardHealthy/healthyPushWeight/getMyData")
    public Observable<BaseBean<Object>> getMyData(@Body RequestBody requestBody);


    //读取图片数量
    @GET("cgm/userPhoto/getUserPhotoNum")
    @Headers("Content-Type: application/json")
    public Observable<BaseBean<Object>> getUserPhotoNum(@Query("userId") String userId);


    //查询近期维度数据
    @GET("cgm/dataUserPortrait/getIndexInfo")
    @Headers("Content-Type: application/json")
    public Observable<BaseBean<Object>> getIndexInfo();

    //上传用户反馈
    @Headers("Content-Type: application/json")
    @POST("cgm/app/log")
    public Observable<BaseBean<Object>> updateCGMState(@Body RequestBody requestBody);

    @GET("cgm/dataDoctorUserDisease/getInfo")
    @Headers("Content-Type: application/json")
    public Observable<BaseBean<Object>> getDataDoctorUserDisease(@Query("deptIi") String deptIi);

    //获取GLP 推荐方案
    @POST("cgm/glpIndex/recommend")
    public Observable<BaseBean<Object>> getGlpRecommendHeat();

    //获取GLP 推荐方案
    @POST("cgm/glpUser/plan/detail")
    public Observable<BaseBean<Object>> getGlpRecommendHeatDetail();

    //获取GLP 指导记录列表
    @GET("cgm/glpUserGuide/list")
    @Headers("Content-Type: application/json")
    public Observable<BaseBean<Object>> getGlpGuideHistory(@Query("pageNum") int pageNum,@Query("pageSize") int pageSize);

    //获取GLP 感受 列表
    @GET("cgm/glpUserDrugRecord/feelList")
    @Headers("Content-Type: application/json")
    public Observable<BaseBean<Object>> getGlpFeelHistory(@Query("pageNum") int pageNum,@Query("pageSize") int pageSize);

    //判断是否首次用药
    @GET("cgm/code/list")
    @Headers("Content-Type: application/json")
    public Observable<BaseBean<Object>> getGlpList( @Query("type") String type);

    //设置 GLP 感受
    @Headers("Content-Type: application/json")
    @POST("cgm/glpUser/feel/modify")
    public Observable<BaseBean<Object>> setGlpFeel(@Body RequestBody requestBody);

    //获取GLP 主页信息
    @POST("cgm/glpUser/feel")
    public Observable<BaseBean<Object>> getGlpHome();


    //获取用药记录
    @POST("cgm/glpUserDrugRecord/myList")
    public Observable<BaseBean<Object>> getGlpMedication();

    //设置消息提醒
    @POST("cgm/appRemind/set")
    public Observable<BaseBean<Object>> setPushRemind(@Body RequestBody requestBody);

    //睡眠数据上传
    @Headers("Content-Type: application/json")
    @POST("cgm/sleep/add")
    public Observable<BaseBean<Object>> addGlpSleep(@Body RequestBody requestBody);


    //华为数据同步
    @POST("cgm/deviceUser/syncHwData")
    public Observable<BaseBean<Object>> syncHuaweiData();

    //获取目标医生列表
    @Headers("Content-Type: application/json")
    @POST("cgm/hospitalInquiryGiveFact/getMyConsultantDoctorList")
    public Observable<BaseBean<Object>> getConsultDoctors(@Body RequestBody requestBody);

    //获取我的医生 3权限
    @Headers("Content-Type: application/json")
    @POST("cgm/doctor/myDoctor/hy")
    public Observable<BaseBean<Object>> getMyDoctorState(@Body RequestBody requestBody);

    //以下为医生端

    //获取医生患者信息
    @POST("cgm/doctor/patientCase")
    @Headers("Content-Type: application/json")
    public Observable<ResponseBody> getDoctorPatients(@Body RequestBody requestBody);

    //获取医生的首页数据
    @POST("cgm/doctor/homePage")
    public Observable<ResponseBody> getDoctorHome();

    //获取发方历史
    @POST("cgm/doctor/prescribe/list")
    @Headers("Content-Type: application/json")
    public Observable<ResponseBody> getChuFangHistory(@Body RequestBody requestBody);

    ///获取推送内容
    @POST("cgm/doctor/guidePush/status")
    @Headers("Content-Type: application/json")
    public Observable<ResponseBody> getDoctorPushContent(@Body RequestBody requestBody);

    ///获取推送状态
    @POST("cgm/doctor/workSchedule/status")
    @Headers("Content-Type: application/json")
    public Observable<ResponseBody> getDoctorPushState(@Body RequestBody requestBody);

    ///获取我的服务
    @POST("cgm/doctor/myService")
    @Headers("Content-Type: application/json")
    public Observable<ResponseBody> getDoctorService(@Body RequestBody requestBody);

    ///获取患者回访
    @POST("cgm/doctor/suggest/list")
    @Headers("Content-Type: application/json")
    public Observable<ResponseBody> getPatientFeedback(@Body RequestBody requestBody);

    ///设置推送状态
    @POST("cgm/doctor/workSchedule/setStatus")
    @Headers("Content-Type: application/json")
    public Observable<ResponseBody> setDoctorPushState(@Body RequestBody requestBody);

    ///设置推送内容
    @POST("cgm/doctor/guidePush/setStatus")
    @Headers("Content-Type: application/json")
    public Observable<ResponseBody> setDoctorPush(@Body RequestBody requestBody);

    ///获取发方信息
    @POST("cgm/doctor/prescribe")
    @Headers("Content-Type: application/json")
    public Observable<ResponseBody> getChuFangUserInfo(@Body RequestBody requestBody);

    ///提交发方
    @POST("cgm/doctor/prescribe/add")
    @Headers("Content-Type: application/json")
    public Observable<ResponseBody> setUserChuFang(@Body RequestBody requestBody);

    ///查询发方详情
    @POST("cgm/doctor/prescribe/detail")
    @Headers("Content-Type: application/json")
    public Observable<ResponseBody> getChuFangDetail(@Body RequestBody requestBody);

    /*****************************获取实验室信息*****************************/

    //获取实验室列表
    @POST("cgm/doctorProject/list")
    @Headers("Content-Type: application/json")
    public Observable<ResponseBody> getDoctorProjects(@Body RequestBody requestBody);

    //获取实验室的白名单用户
    @POST("cgm/doctorProject/userList")
    @Headers("Content-Type: application/json")
    public Observable<ResponseBody> getDoctorProjectUsers(@Body RequestBody requestBody);

    //获取实验室的数据开关
    @POST("cgm/doctorProject/status")
    @Headers("Content-Type: application/json")
    public Observable<ResponseBody> getDoctorProjectLabs(@Body RequestBody requestBody);

    //设置实验室的数据开关
    @POST("cgm/doctorProject/setSrUser")
    @Headers("Content-Type: application/json")
    public Observable<ResponseBody> setDoctorProjectLabs(@Body RequestBody requestBody);

    //增加实验室数据
    @POST("cgm/doctorProject/addSrUser")
    @Headers("Content-Type: application/json")
    public Observable<ResponseBody> setUserToDoctorProject(@Body RequestBody requestBody);

    /**************获取疑问反馈**************/
    @POST("cgm/feedBack/definition")
    public Observable<ResponseBody> getReasons();

    /**************提交问题反馈反馈**************/
    @POST("cgm/feedBack/add")
    @Headers("Content-Type: application/json")
    public Observable<ResponseBody> setFeedbackEvaluate(@Body RequestBody requestBody);

    /**************检索所有反馈**************/
    @POST("cgm/feedBack/list")
    @Headers("Content-Type: application/json")
    public Observable<ResponseBody> getFeedbackHistory(@Body RequestBody requestBody);

    /**************自我数据**************/
    @POST("cgm/user/signs/selfList")
    @Headers("Content-Type: application/json")
    public Observable<ResponseBody> getSelfChartDates(@Body RequestBody requestBody);

    /**************GLP 客户**************/
    @POST("cgm/user/getMyGlpCustomer")
    @Headers("Content-Type: application/json")
    public Observable<ResponseBody> getGLPCustomer(@Body RequestBody requestBody);

    /*****************Hua Wei**********************/
    //解除华为授权
    @POST("cgm/deviceUser/cancelAuthorization")
    public Observable<BaseBean<CancelHuaweiBean>> cancelHuaweiAuth();
}
