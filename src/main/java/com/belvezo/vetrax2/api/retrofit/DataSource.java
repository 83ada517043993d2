/*
 * Wraps the Retrofit PetParentApi in a lazily created singleton that turns each service request
 * into an asynchronous enqueue. Most methods follow one shape. They build the request from their
 * arguments and pass the resulting Call through wrapCall, so that the caller's ScreenLifecycle
 * cancels it on onDestroy. They then enqueue it with a CallbackAdapter around the caller's
 * DataCallback. Each such adapter also gets a Callable that calls the same method again with the
 * same arguments, which builds and enqueues a fresh Call. The login overloads and forgotPassword
 * skip the lifecycle step, and forgotPassword passes null in place of the Callable.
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
import com.belvezo.vetrax2.api.retrofit.screenlifecycle.ScreenLifecycle;
import com.belvezo.vetrax2.api.retrofit.screenlifecycle.ScreenLifecycleCallback;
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
import java.util.concurrent.Callable;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds one PetParentApi client and offers one method per endpoint; callers get it from
 * getInstance and receive every result through a callback, never through a return value.
 */
public class DataSource {

    /**
     * Null until the first getInstance call creates it; nothing in this class resets it
     * afterwards.
     */
    private static DataSource instance;

    /**
     * Assigned once in the constructor; every request method builds its Call from this same
     * client.
     */
    private PetParentApi api;

    private DataSource(){
        // The constructor is private, so this runs only when getInstance finds no instance yet.
        api = RetrofitFactory.createApi();
    }

    public static DataSource getInstance(){
        // A lazy check with no locking: the first caller creates the instance, and later callers
        // get that same object back.
        if(instance == null)
            instance = new DataSource();
        return instance;
    }

    //Login
    public void login(String email, String password){
        // The login body is built straight from the email and password as given, with no checks
        // here.
        Call<ResponseBean> callLogin = api.login(new LoginRequest(email, password));
        // Both handlers below are empty, so this overload sends the request but reports neither
        // the response nor a failure; the overload taking a Callback is the one that exposes the
        // outcome.
        callLogin.enqueue(new Callback<ResponseBean>() {
            @Override
            public void onResponse(Call<ResponseBean> call, Response<ResponseBean> response) {

            }

            @Override
            public void onFailure(Call<ResponseBean> call, Throwable t) {

            }
        });
    }

    //Login with parameter call back
    public void login(String email, String password, Callback<ResponseBean> callback){
        // Same request as the two-argument overload, but the caller's Retrofit Callback receives
        // onResponse or onFailure directly, with no lifecycle cancellation and no adapter in
        // between.
        Call<ResponseBean> callLogin = api.login(new LoginRequest(email, password));
        callLogin.enqueue(callback);
    }

    //Forgot Password
    public void forgotPassword(String email, DataCallback<ResultResponse> callback){
        // No ScreenLifecycle takes part, so this request is not cancelled when a screen is
        // destroyed.
        Call<ResultResponse> callForgotPass = api.forgotPassword(new ForgotPasswordRequest(email));
        // Passes null where every lifecycle-bound method passes a Callable that re-issues the
        // request, so this adapter has nothing to re-run.
        callForgotPass.enqueue(new CallbackAdapter<>(callback, null));
    }

    /**
     * Registers a lifecycle callback that cancels this Call on onDestroy, then returns the same
     * Call so the caller can enqueue it in one expression; a null screenLifecycle throws
     * NullPointerException at the registration, before anything is sent.
     */
    private <T> Call<T> wrapCall(Call<T> call, ScreenLifecycle screenLifecycle){
        screenLifecycle.addScreenLifecycleCallback(new ScreenLifecycleCallback() {
            @Override
            public void onDestroy() {
                // The anonymous callback captures this one Call; every request, including every
                // re-issue, registers its own callback, so one screen can accumulate several of
                // them.
                call.cancel();
            }
        });

        // Returned unchanged; the only thing added is the cancellation hook.
        return call;
    }


    //get behaviors
    public void getBehaviors(final ScreenLifecycle screenLifecycle, final long patientID,
                             final DataCallback<BehaviorPlanBean> callback){
        // The first of the lifecycle-bound requests; every method below repeats this shape with a
        // different endpoint and result type.
        Call<BehaviorPlanBean> callGetBehaviors = api.getBehaviors(patientID);
        // The Callable re-enters getBehaviors with the captured arguments instead of reusing
        // callGetBehaviors, since a Retrofit Call can be executed only once.
        wrapCall(callGetBehaviors, screenLifecycle).enqueue(new CallbackAdapter<>(callback, new Callable() {
            @Override
            public Object call() throws Exception {
                // Going back through the public method means the new Call gets its own lifecycle
                // registration as well.
                getBehaviors(screenLifecycle, patientID, callback);
                // No value is produced; null only satisfies the Object return type.
                return null;
            }
        }));
    }

    //get patient index data
    public void getPatientIndexData(final ScreenLifecycle screenLifecycle, final long patientID, final String fromDate,
                                    final int range, final DataCallback<PatientIndex> callback) {
        // range is sent as text, so a range of 7 becomes the string "7" in the
        // PatientIndexRequest, next to the unchanged fromDate.
        Call<PatientIndex> callPatient = api.getPatientIndexData(new PatientIndexRequest(patientID, fromDate, String.valueOf((range))));
        wrapCall(callPatient, screenLifecycle).enqueue(new CallbackAdapter<>(callback, new Callable() {
            @Override
            public Object call() throws Exception {
                // A re-issue rebuilds the PatientIndexRequest from the same patientID, fromDate
                // and range.
                getPatientIndexData(screenLifecycle, patientID, fromDate, range, callback);
                return null;
            }
        }));

    }


    //get activity data
    public void getActivityData(final ScreenLifecycle screenLifecycle, final long patientID, final String fromDate,
                                final String toDate, final DataCallback<ActivityData> callback) {
        // fromDate and toDate are forwarded as given; no parsing or ordering check happens here.
        Call<ActivityData> callPatient = api.getActivityData(new ActivityRequest(patientID, fromDate, toDate));
        wrapCall(callPatient, screenLifecycle).enqueue(new CallbackAdapter<>(callback, new Callable() {
            @Override
            public Object call() throws Exception {
                getActivityData(screenLifecycle, patientID, fromDate, toDate, callback);
                return null;
            }
        }));
    }

    //edit behavior
    public void editBehavior(final ScreenLifecycle screenLifecycle, final long patientID, final int behaviorID,
                             final int target, final String targetUnit, final DataCallback<ResultResponse> callback){
        // The four edit values are packed into one BehaviorRequest body; the local editBehaviour
        // holds the Call, not a result.
        Call<ResultResponse> editBehaviour = api.editBehavior(new BehaviorRequest(patientID, behaviorID, target, targetUnit));
        wrapCall(editBehaviour, screenLifecycle).enqueue(new CallbackAdapter<>(callback, new Callable() {
            @Override
            public Object call() throws Exception {
                editBehavior(screenLifecycle, patientID, behaviorID, target, targetUnit, callback);
                return null;
            }
        }));
    }

    //get observations
    public void getObservation(final ScreenLifecycle screenLifecycle, final long patientId, final int limit,
                               final DataCallback<ArrayList<ObservationBean>> callback){
        // limit is passed through unchanged, with no bounds check here.
        Call<ArrayList<ObservationBean>> getObservation = api.getObservations(patientId, limit);
        wrapCall(getObservation, screenLifecycle).enqueue(new CallbackAdapter<>(callback, new Callable() {
            @Override
            public Object call() throws Exception {
                getObservation(screenLifecycle, patientId, limit, callback);
                return null;
            }
        }));
    }

    //add observation
    public void addObservation(final ScreenLifecycle screenLifecycle, final long patientID, final int behaviorId,
                               final String time, final String obsText, final String obsTag, final DataCallback<AddObservationResponse> callback){
        // time, obsText and obsTag travel as plain strings together with both IDs in one
        // ObservationRequest.
        Call<AddObservationResponse> addObservation = api.addObservation(new ObservationRequest(patientID, behaviorId, time, obsText, obsTag));
        wrapCall(addObservation, screenLifecycle).enqueue(new CallbackAdapter<>(callback, new Callable() {
            @Override
            public Object call() throws Exception {
                // Running this Callable sends an identical ObservationRequest again, because
                // nothing from the earlier attempt is kept.
                addObservation(screenLifecycle, patientID, behaviorId, time, obsText, obsTag, callback);
                return null;
            }
        }));
    }

    //upload image obs
    public void uploadImageObservation(final ScreenLifecycle screenLifecycle, final long observationID,
                                       final String fileName, final RequestBody photoPart, final DataCallback<PhotoResponse> callback){
        // The photo arrives as a RequestBody already built by the caller, with observationID and
        // fileName sent beside it.
        Call<PhotoResponse> uploadPhoto = api.uploadImageObservation(observationID, fileName, photoPart);
        wrapCall(uploadPhoto, screenLifecycle).enqueue(new CallbackAdapter<>(callback, new Callable() {
            @Override
            public Object call() throws Exception {
                // The same photoPart instance, not a rebuilt body, goes into the re-issued upload.
                uploadImageObservation(screenLifecycle, observationID, fileName, photoPart, callback);
                return null;
            }
        }));
    }

    //get clinic info
    public void getClinicInformation(final ScreenLifecycle screenLifecycle, final long patientID,
                             final DataCallback<ClinicInformation> callback){
        // The api method is getClinicInfor, and its result type is ClinicInformation.
        Call<ClinicInformation> callGetClinicInfo = api.getClinicInfor(patientID);
        wrapCall(callGetClinicInfo, screenLifecycle).enqueue(new CallbackAdapter<>(callback, new Callable() {
            @Override
            public Object call() throws Exception {
                getClinicInformation(screenLifecycle, patientID, callback);
                return null;
            }
        }));
    }

    //get tiles
    public void getTiles(final ScreenLifecycle screenLifecycle, final long patientID, final String partnerVendorPatientID,
                             final DataCallback<ArrayList<TilesInfoBean>> callback){
        // Both identifiers are forwarded as they are; partnerVendorPatientID is a String here and
        // is not checked.
        Call<ArrayList<TilesInfoBean>> getTiles = api.getTiles(patientID, partnerVendorPatientID);
        wrapCall(getTiles, screenLifecycle).enqueue(new CallbackAdapter<>(callback, new Callable() {
            @Override
            public Object call() throws Exception {
                getTiles(screenLifecycle, patientID, partnerVendorPatientID, callback);
                return null;
            }
        }));
    }

    //get device status
    public void getDeviceStatus(final ScreenLifecycle screenLifecycle, final long partnerVendorPatientID,
                         final DataCallback<GetDeviceStatusResponse> callback){
        // Unlike the other methods, building and enqueuing sit in a try block; a synchronous
        // exception from either is printed and swallowed, and the callback is then never invoked.
        try {
            // partnerVendorPatientID is a long here, while getTiles takes a value of the same name
            // as a String.
            Call<GetDeviceStatusResponse> callStatus = api.getDeviceStatus(partnerVendorPatientID);
            wrapCall(callStatus, screenLifecycle).enqueue(new CallbackAdapter<>(callback, new Callable() {
                @Override
                public Object call() throws Exception {
                    // The recursive call has its own try block, so an exception while re-issuing
                    // is also only printed.
                    getDeviceStatus(screenLifecycle, partnerVendorPatientID, callback);
                    return null;
                }
            }));
        }catch (Exception ex){
            // Printing the stack trace is the only handling; the caller is not told about the
            // failure.
            ex.printStackTrace();
        }
    }

    //get rebate
    public void getRebate(final ScreenLifecycle screenLifecycle, final long clientID,
                                final DataCallback<ArrayList<Rebate>> callback){
        // Keyed by clientID rather than by a patient ID, like the other client-level lookups
        // below.
        Call<ArrayList<Rebate>> callRebate = api.getRebate(clientID);
        wrapCall(callRebate, screenLifecycle).enqueue(new CallbackAdapter<>(callback, new Callable() {
            @Override
            public Object call() throws Exception {
                getRebate(screenLifecycle, clientID, callback);
                return null;
            }
        }));
    }

    /**
     * Fetches the competitions list for one client; the method and parameter keep their
     * capitalized names, so callers must spell them IsJointCompetition and ClientID.
     */
    public void IsJointCompetition(final ScreenLifecycle screenLifecycle, final long ClientID,
                          final DataCallback<ArrayList<Competitions>> callback){
        Call<ArrayList<Competitions>> callCompetitions = api.IsJointCompetition(ClientID);
        wrapCall(callCompetitions, screenLifecycle).enqueue(new CallbackAdapter<>(callback, new Callable() {
            @Override
            public Object call() throws Exception {
                IsJointCompetition(screenLifecycle, ClientID, callback);
                return null;
            }
        }));
    }

    /**
     * The type ClinicalTrialRequest is also the result type delivered to the DataCallback for this
     * PetID lookup.
     */
    public void IsClinicalTrial(final ScreenLifecycle screenLifecycle, final long PetID,
                                   final DataCallback<ClinicalTrialRequest> callback){
        Call<ClinicalTrialRequest> clinicalTrialRequestCall = api.IsClinicalTrial(PetID);
        wrapCall(clinicalTrialRequestCall, screenLifecycle).enqueue(new CallbackAdapter<>(callback, new Callable() {
            @Override
            public Object call() throws Exception {
                IsClinicalTrial(screenLifecycle, PetID, callback);
                return null;
            }
        }));
    }

    /**
     * Takes no identifier, so the screen is the only input; the result is a list of
     * GetAppWebUrlLinksRequest objects.
     */
    public void GetAppWebUrlLinks(final ScreenLifecycle screenLifecycle,
                                   final DataCallback<ArrayList<GetAppWebUrlLinksRequest>> callback){
        Call<ArrayList<GetAppWebUrlLinksRequest>> appRequestCall = api.GetAppWebUrlLinks();
        wrapCall(appRequestCall, screenLifecycle).enqueue(new CallbackAdapter<>(callback, new Callable() {
            @Override
            public Object call() throws Exception {
                GetAppWebUrlLinks(screenLifecycle, callback);
                return null;
            }
        }));
    }

    /**
     * Returns a DeviceInfo list for one client ID, with the same cancel and re-issue wiring as the
     * others.
     */
    public void GetDeviceInfo(final ScreenLifecycle screenLifecycle, final long ClientID,
                              final DataCallback<ArrayList<DeviceInfo>> callback){
        Call<ArrayList<DeviceInfo>> deviceInfoCall = api.GetDeviceInfo(ClientID);
        wrapCall(deviceInfoCall, screenLifecycle).enqueue(new CallbackAdapter<>(callback, new Callable() {
            @Override
            public Object call() throws Exception {
                GetDeviceInfo(screenLifecycle, ClientID, callback);
                return null;
            }
        }));
    }

    /**
     * Sends a TileResponseTiles body and receives a ForgetPasswordBean; a re-issue posts the same
     * responseTiles object again.
     */
    public void ResponseTiles(final ScreenLifecycle screenLifecycle, final TileResponseTiles responseTiles,
                                   final DataCallback<ForgetPasswordBean> callback){
        Call<ForgetPasswordBean> forgetPasswordBeanCall = api.ResponseTiles(responseTiles);
        wrapCall(forgetPasswordBeanCall, screenLifecycle).enqueue(new CallbackAdapter<>(callback, new Callable() {
            @Override
            public Object call() throws Exception {
                ResponseTiles(screenLifecycle, responseTiles, callback);
                return null;
            }
        }));
    }

    /**
     * Like GetAppWebUrlLinks it has no request arguments, so every re-issue is an identical call.
     */
    public void GetDismissButtons(final ScreenLifecycle screenLifecycle, final DataCallback<ArrayList<GetDismissButtonsBean>> callback){
        Call<ArrayList<GetDismissButtonsBean>> getDismissButtonsBeanCall = api.GetDismissButtons();
        wrapCall(getDismissButtonsBeanCall, screenLifecycle).enqueue(new CallbackAdapter<>(callback, new Callable() {
            @Override
            public Object call() throws Exception {
                GetDismissButtons(screenLifecycle, callback);
                return null;
            }
        }));
    }

    /**
     * Takes a client ID and yields a list of PatientStartWeight entries rather than a single
     * value.
     */
    public void GetPatientStartWeight(final ScreenLifecycle screenLifecycle, final long ClientID, final DataCallback<ArrayList<PatientStartWeight>> callback){
        Call<ArrayList<PatientStartWeight>> weightCall = api.GetPatientStartWeight(ClientID);
        wrapCall(weightCall, screenLifecycle).enqueue(new CallbackAdapter<>(callback, new Callable() {
            @Override
            public Object call() throws Exception {
                GetPatientStartWeight(screenLifecycle, ClientID, callback);
                return null;
            }
        }));
    }

    /**
     * Keyed by PatientContestID rather than by a patient or client ID, and it yields one
     * PatientPointData, not a list.
     */
    public void GetPatientPointDataByPatientContestID(final ScreenLifecycle screenLifecycle, final long PatientContestID,
                               final DataCallback<PatientPointData> callback){
        Call<PatientPointData> pointDataCall = api.GetPatientPointDataByPatientContestID(PatientContestID);
        wrapCall(pointDataCall, screenLifecycle).enqueue(new CallbackAdapter<>(callback, new Callable() {
            @Override
            public Object call() throws Exception {
                GetPatientPointDataByPatientContestID(screenLifecycle, PatientContestID, callback);
                return null;
            }
        }));
    }

    /**
     * The three values are passed to the api separately rather than in a body object; startDate
     * stays a string.
     */
    public void allowRebate(final ScreenLifecycle screenLifecycle, final long clientID, final String startDate,
                            final long partnerRebateCodeID, final DataCallback<ResultResponse> callback){
        Call<ResultResponse> rebateCall = api.allowRebate(clientID, startDate, partnerRebateCodeID);
        wrapCall(rebateCall, screenLifecycle).enqueue(new CallbackAdapter<>(callback, new Callable() {
            @Override
            public Object call() throws Exception {
                allowRebate(screenLifecycle, clientID, startDate, partnerRebateCodeID, callback);
                return null;
            }
        }));
    }

    /**
     * The caller builds the body object; a re-issue resends the same request instance, so any
     * change the caller makes to it in between goes out with the retry.
     */
    public void uploadRebate(final ScreenLifecycle screenLifecycle, final UploadRebateRequest request, final DataCallback<ResultResponse> callback){
        Call<ResultResponse> rebateCall = api.uploadRebate(request);
        wrapCall(rebateCall, screenLifecycle).enqueue(new CallbackAdapter<>(callback, new Callable() {
            @Override
            public Object call() throws Exception {
                uploadRebate(screenLifecycle, request, callback);
                return null;
            }
        }));
    }

    /**
     * Same shape as uploadRebate: one caller-built request object, a ResultResponse back, and the
     * same instance resent on re-issue.
     */
    public void updateSensorSetupStatus(final ScreenLifecycle screenLifecycle, final UpdateSensorSetupStatusRequest request, final DataCallback<ResultResponse> callback){
        Call<ResultResponse> sensorStatusCall = api.updateSensorSetupStatus(request);
        wrapCall(sensorStatusCall, screenLifecycle).enqueue(new CallbackAdapter<>(callback, new Callable() {
            @Override
            public Object call() throws Exception {
                updateSensorSetupStatus(screenLifecycle, request, callback);
                return null;
            }
        }));
    }

    /**
     * Lists all patients for a client; the list type is ArrayList, as with the other collection
     * results here.
     */
    public void getPatients(final ScreenLifecycle screenLifecycle, final long clientID, final DataCallback<ArrayList<PatientBean>> callback){
        Call<ArrayList<PatientBean>> patientCall = api.getPatients(clientID);
        wrapCall(patientCall, screenLifecycle).enqueue(new CallbackAdapter<>(callback, new Callable() {
            @Override
            public Object call() throws Exception {
                getPatients(screenLifecycle, clientID, callback);
                return null;
            }
        }));
    }

    /**
     * Needs ownerID and patientID in that order; both are long, so swapped arguments still
     * compile.
     */
    public void getSensorSetupStatus(final ScreenLifecycle screenLifecycle, final long ownerID, final long patientID,
            final DataCallback<GetSensorSetupStatusResponse> callback){
        Call<GetSensorSetupStatusResponse> sensorSetupStatusResponseCall = api.getSensorSetupStatus(ownerID, patientID);
        wrapCall(sensorSetupStatusResponseCall, screenLifecycle).enqueue(new CallbackAdapter<>(callback, new Callable() {
            @Override
            public Object call() throws Exception {
                getSensorSetupStatus(screenLifecycle, ownerID, patientID, callback);
                return null;
            }
        }));
    }

    /**
     * The public name is updateMeasuredData, but it calls api.updateMeasureData with the caller's
     * MeasureDataRequest unchanged.
     */
    public void updateMeasuredData(final ScreenLifecycle screenLifecycle, final MeasureDataRequest measureData, final DataCallback<ResultResponse> callback){
        Call<ResultResponse> apiCall = api.updateMeasureData(measureData);
        wrapCall(apiCall, screenLifecycle).enqueue(new CallbackAdapter<>(callback, new Callable() {
            @Override
            public Object call() throws Exception {
                updateMeasuredData(screenLifecycle, measureData, callback);
                return null;
            }
        }));
    }

    /**
     * The startDate and endDate bounds are forwarded as given strings, together with patientID.
     */
    public void getMeasureData(final ScreenLifecycle screenLifecycle, final long patientID,
                               final String startDate, final String endDate, final DataCallback<MeasureDataResponse> callback) {
        Call<MeasureDataResponse> apiCall = api.getMeasureData(patientID, startDate, endDate);
        wrapCall(apiCall, screenLifecycle).enqueue(new CallbackAdapter<>(callback, new Callable() {
            @Override
            public Object call() throws Exception {
                getMeasureData(screenLifecycle, patientID, startDate, endDate, callback);
                return null;
            }
        }));
    }
    /**
     * Same pattern as uploadImageObservation, but keyed by rebateCoupontID and returning
     * PhotoRebateResponse; the photo RequestBody is again reused on re-issue.
     */
    public void uploadImageRebate(final ScreenLifecycle screenLifecycle, final long rebateCoupontID, final String fileName,
                                  final RequestBody photo, final DataCallback<PhotoRebateResponse> callback) {
        Call<PhotoRebateResponse> apiCall = api.uploadImageRebate(rebateCoupontID, fileName, photo);
        wrapCall(apiCall, screenLifecycle).enqueue(new CallbackAdapter<>(callback, new Callable() {
            @Override
            public Object call() throws Exception {
                // The re-issue passes the identical fileName and photo along with the same
                // callback.
                uploadImageRebate(screenLifecycle, rebateCoupontID, fileName, photo, callback);
                return null;
            }
        }));
    }
}
