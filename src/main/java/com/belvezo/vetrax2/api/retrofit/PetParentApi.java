/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Each method returns a Call that does
 * nothing until it is executed or enqueued. Annotated values are put into the relative URL path,
 * and @Body objects go through the configured converter, whose JSON keys come from the request
 * classes' @SerializedName names. The raw RequestBody parameters in the two photo uploads are sent
 * as given. Some flows chain calls: uploadRebate's ResultResponse has a rebateRequestID field, and
 * addObservation returns an ObservationID; the photo uploads take IDs of those kinds as their
 * first path value.
 */
package com.belvezo.vetrax2.api.retrofit;

import com.belvezo.vetrax2.api.retrofit.data.ActivityRequest;
import com.belvezo.vetrax2.api.retrofit.data.AddObservationResponse;
import com.belvezo.vetrax2.api.retrofit.data.BehaviorRequest;
import com.belvezo.vetrax2.api.retrofit.data.ClinicalTrialRequest;
import com.belvezo.vetrax2.api.retrofit.data.ForgotPasswordRequest;
import com.belvezo.vetrax2.api.retrofit.data.GetAppWebUrlLinksRequest;
import com.belvezo.vetrax2.api.retrofit.data.GetDeviceStatusResponse;
import com.belvezo.vetrax2.api.retrofit.data.LoginRequest;
import com.belvezo.vetrax2.api.retrofit.data.MeasureDataRequest;
import com.belvezo.vetrax2.api.retrofit.data.MeasureDataResponse;
import com.belvezo.vetrax2.api.retrofit.data.ObservationRequest;
import com.belvezo.vetrax2.api.retrofit.data.PatientIndexRequest;
import com.belvezo.vetrax2.api.retrofit.data.PhotoRebateResponse;
import com.belvezo.vetrax2.api.retrofit.data.PhotoResponse;
import com.belvezo.vetrax2.api.retrofit.data.ResultResponse;
import com.belvezo.vetrax2.api.retrofit.data.UpdateSensorSetupStatusRequest;
import com.belvezo.vetrax2.api.retrofit.data.UploadRebateRequest;
import com.belvezo.vetrax2.entity.ActivityData;
import com.belvezo.vetrax2.entity.BehaviorPlanBean;
import com.belvezo.vetrax2.entity.ClinicInformation;
import com.belvezo.vetrax2.entity.Competitions;
import com.belvezo.vetrax2.entity.DeviceInfo;
import com.belvezo.vetrax2.entity.ForgetPasswordBean;
import com.belvezo.vetrax2.entity.GetDismissButtonsBean;
import com.belvezo.vetrax2.entity.GetSensorSetupStatusResponse;
import com.belvezo.vetrax2.entity.ObservationBean;
import com.belvezo.vetrax2.entity.PatientBean;
import com.belvezo.vetrax2.entity.PatientIndex;
import com.belvezo.vetrax2.entity.PatientPointData;
import com.belvezo.vetrax2.entity.PatientStartWeight;
import com.belvezo.vetrax2.entity.Rebate;
import com.belvezo.vetrax2.entity.ResponseBean;
import com.belvezo.vetrax2.entity.TileResponseTiles;
import com.belvezo.vetrax2.entity.TilesInfoBean;

import java.util.ArrayList;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Package-private, so only code in this package can build or use a proxy of it.
 */
interface PetParentApi {
    @POST("ClientLogin")
    Call<ResponseBean> login(@Body LoginRequest LoginBean);

    /**
     * The id fills the path placeholder, so clientId 42 requests GetPatients/42 relative to the
     * base URL.
     */
    @GET("GetPatients/{clientId}")
    Call<ArrayList<PatientBean>> getPatients(@Path("clientId") long clientId);

    @GET("GetDeviceInfo/{ClientID}")
    Call<ArrayList<DeviceInfo>> GetDeviceInfo(@Path("ClientID") long clientId);

    @GET("IsJointCompetition/{ClientID}")
    Call<ArrayList<Competitions>> IsJointCompetition(@Path("ClientID") long ClientID);

    /**
     * Returns a single PatientPointData object, not a list, for one contest entry.
     */
    @GET("GetPatientPointDataByPatientContestID/{PatientContestID}")
    Call<PatientPointData> GetPatientPointDataByPatientContestID(@Path("PatientContestID") long PatientContestID);

    /**
     * The tile response is posted as JSON, and the reply is parsed into ForgetPasswordBean.
     */
    @POST("ResponseTiles")
    Call<ForgetPasswordBean> ResponseTiles(@Body TileResponseTiles data);

    /**
     * Takes no arguments, so every caller gets the same list.
     */
    @GET("GetDismissButtons")
    Call<ArrayList<GetDismissButtonsBean>> GetDismissButtons();

    @GET("GetClinicInformation/{patientID}")
    Call<ClinicInformation> getClinicInfor(@Path("patientID") long patientID);

    @GET("GetPatientStartWeight/{ClientID}")
    Call<ArrayList<PatientStartWeight>> GetPatientStartWeight(@Path("ClientID") long clientId);

    @POST("UploadRebateRequest")
    Call<ResultResponse> uploadRebate(@Body UploadRebateRequest uploadRebate);

    @GET("GetRebatesRequest/{clientId}")
    Call<ArrayList<Rebate>> getRebate(@Path("clientId") long clientId);

    /**
     * Both path values come first and the image bytes form the body, so rebateId 7 with "jpg"
     * posts to UploadRebateReceipt/7/jpg.
     */
    @POST("UploadRebateReceipt/{RebateRequestID}/{FileExtension}")
    Call<PhotoRebateResponse> uploadImageRebate(@Path("RebateRequestID") long rebateId, @Path("FileExtension") String fileExt, @Body RequestBody body);

    @GET("IsClinicalTrial/{PetID}")
    Call<ClinicalTrialRequest> IsClinicalTrial(@Path("PetID") long PetID);
    @POST("ForgotPassword")
    Call<ResultResponse> forgotPassword(@Body ForgotPasswordRequest request);

    @POST("GetPatientIndexData")
    Call<PatientIndex> getPatientIndexData(@Body PatientIndexRequest patientIndexRequest);

    @POST("GetActivityData")
    Call<ActivityData> getActivityData(@Body ActivityRequest activityRequest);

    @GET("GetBehaviors/{patientID}")
    Call<BehaviorPlanBean> getBehaviors(@Path("patientID") long patientId);

    @GET("GetAsMeasuredData/{patiendId}/{startDate}/{endDate}")
    Call<MeasureDataResponse> getMeasureData(@Path("patiendId") long patientId, @Path("startDate") String start, @Path("endDate") String end);

    /**
     * The limit becomes its own path segment, so patient 5 with limit 20 requests
     * GetObservations/5/20.
     */
    @GET("GetObservations/{patientID}/{limit}")
    Call<ArrayList<ObservationBean>> getObservations(@Path("patientID") long patientId, @Path("limit") int limit);

    @POST("SetUserTarget")
    Call<ResultResponse> editBehavior(@Body BehaviorRequest behaviorRequest);

    @POST("UploadAsMeasuredData")
    Call<ResultResponse> updateMeasureData(@Body MeasureDataRequest request);


    /**
     * The ObservationID in the reply is what uploadImageObservation takes as its first path value.
     */
    @POST("UploadObservation")
    Call<AddObservationResponse> addObservation(@Body ObservationRequest request);

    /**
     * The parameter named bookId fills the ObservationID placeholder, and the photo bytes are the
     * body.
     */
    @POST("UploadObservationPhoto/{ObservationID}/{FileExtension}")
    Call<PhotoResponse> uploadImageObservation(@Path("ObservationID") long bookId, @Path("FileExtension") String ext, @Body RequestBody description);

    @GET("GetAppWebUrlLinks")
    Call<ArrayList<GetAppWebUrlLinksRequest>> GetAppWebUrlLinks();

    /**
     * The deviceId is a String path segment, unlike the numeric IDs used elsewhere.
     */
    @GET("GetTileList2/{patientID}/{deviceId}")
    Call<ArrayList<TilesInfoBean>> getTiles(@Path("patientID") long patientID, @Path("deviceId") String deviceId);


    /**
     * Reads the setup status for one client and patient pair, which updateSensorSetupStatus below
     * writes.
     */
    @GET("GetSensorSetupStatus/{clientId}/{patientId}")
    Call<GetSensorSetupStatusResponse> getSensorSetupStatus(@Path("clientId") long clientId, @Path("patientId") long patientId);

    @POST("UpdateSensorSetupStatus")
    Call<ResultResponse> updateSensorSetupStatus(@Body UpdateSensorSetupStatusRequest request);

    @GET("GetDeviceStatus/{patientID}")
    Call<GetDeviceStatusResponse> getDeviceStatus(@Path("patientID") long patientId);

    /**
     * The purchase date goes into the path as a string, so its format must survive URL encoding as
     * one segment.
     */
    @GET("AllowRebateRequest/{ClientID}/{PurchaseDate}/{PrCodeID}")
    Call<ResultResponse> allowRebate(@Path("ClientID") long clientId, @Path("PurchaseDate") String purchaseDateand, @Path("PrCodeID") long code);


}
