/*
 * Retrofit interface for the app's remote calls, each taking its full endpoint as a @Url argument
 * and returning an RxJava Observable of a Retrofit Response. Because Response wraps the result,
 * HTTP error statuses arrive as emitted items that callers must check, while network failures
 * arrive as Observable errors. Methods typed with ResponseBody expose the raw body unconverted;
 * the others rely on the configured converter to map JSON onto the named model classes. Two
 * methods add query parameters, one sends a multipart part and several POST calls carry no body at
 * all.
 */
package app.remote;

import app.license.LicenseDetails;
import app.license.LoginRequest;
import obtetec.common.model.entities.otpValidationType.OTPValidationTypeResponse;
import obtetec.common.model.entities.registrationWithSmsVerification.RegistrationWithSmsVerificationRequestBody;
import app.model.ProfileData;
import app.model.request.SignupRequest;
import app.model.response.ExportResponse;
import app.permission.PermissionRecord;
import app.reset.ResetBySmsRequest;
import obtetec.common.model.entities.reset_password.ResetPasswordRequestBody;
import app.preferences.PreferencesRequest;
import app.settings.Settings;
import app.status.DeleteStatus;
import app.sync.SyncRequest;
import io.reactivex.rxjava3.core.Observable;
import license.LicenseInfo;
import obtetec.common.model.entities.mark_message_as_read.MarkMessageAsReadResponse;
import messages.Message;
import obtetec.common.model.entities.registration.RegistrationRequestBody;
import obtetec.common.model.entities.registration.RegistrationResponse;
import obtetec.common.model.entities.sms_verification.ResendSmsRequestBody;
import obtetec.common.model.entities.sms_verification.ValidateSmsRequestBody;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {

    @POST
    Observable<Response<app.licensing.LicenseInfo>> postSession(@Url String url, @Body RegistrationWithSmsVerificationRequestBody body);

    @GET
    Observable<Response<LicenseInfo>> getSessionInfo(@Url String url);

    /**
     * Sends a PermissionRecord and returns the raw body.
     */
    @POST
    Observable<Response<ResponseBody>> postFeedback(@Url String url, @Body PermissionRecord body);

    /**
     * Sends a single multipart part and expects the updated ProfileData back.
     */
    @Multipart
    @POST
    Observable<Response<ProfileData>> uploadAvatar(@Url String url, @Part MultipartBody.Part body);

    @POST
    Observable<Response<ProfileData>> postUpdate(@Url String url, @Body ProfileData body);

    @POST
    Observable<Response<ResponseBody>> postPreferences(@Url String url, @Body PreferencesRequest body);

    /**
     * Posts with no body; only the status and raw body come back.
     */
    @POST
    Observable<Response<ResponseBody>> postLogout(@Url String url);

    @POST
    Observable<Response<Settings>> postSettings(@Url String url, @Body Settings body);

    /**
     * The boolean is appended as the keepRtmpExports query parameter on a DELETE request.
     */
    @DELETE
    Observable<Response<ResponseBody>> setKeepRtmpExports(@Url String url, @Query("keepRtmpExports") boolean body);

    @POST
    Observable<Response<LicenseDetails>> postImport(@Url String url, @Body LoginRequest body);

    @POST
    Observable<Response<ResponseBody>> postSync(@Url String url, @Body SyncRequest body);

    @GET
    Observable<Response<Settings>> getSettings(@Url String url);

    @GET
    Observable<Response<Message>> getStatus(@Url String url);

    /**
     * The type string goes into the query while the untyped body and result are left to the
     * converter.
     */
    @POST
    Observable<Response<Object>> postTypedEvent(@Url String url, @Query("type") String eventType, @Body Object body);

    @GET
    Observable<Response<ProfileData>> getProfile(@Url String url);

    /**
     * The three DELETE calls differ only by the URL passed in; each returns the raw body.
     */
    @DELETE
    Observable<Response<ResponseBody>> deleteItem(@Url String url);

    @DELETE
    Observable<Response<ResponseBody>> deleteSession(@Url String url);

    @DELETE
    Observable<Response<ResponseBody>> deleteCache(@Url String url);

    @POST
    Observable<Response<ResponseBody>> postRecord(@Url String url, @Body SignupRequest body);

    @GET
    Observable<Response<LicenseDetails>> getList(@Url String url);

    @GET
    Observable<Response<ExportResponse>> getMetadata(@Url String url);

    /**
     * Posts with no body yet expects a MarkMessageAsReadResponse.
     */
    @POST
    Observable<Response<MarkMessageAsReadResponse>> postReport(@Url String url);

    @GET
    Observable<Response<DeleteStatus>> getInfo(@Url String url);

    @GET
    Observable<Response<OTPValidationTypeResponse>> getOtpValidationType(@Url String url);

    @POST
    Observable<Response<RegistrationResponse>> postRegistration(@Url String url, @Body RegistrationRequestBody body);

    /**
     * The reset, validate and resend calls return raw bodies, so any payload must be parsed by the
     * caller.
     */
    @POST
    Observable<Response<ResponseBody>> resetByEmailWithSms(@Url String url, @Body ResetBySmsRequest body);

    @POST
    Observable<Response<ResponseBody>> resetPassword(@Url String url, @Body ResetPasswordRequestBody body);

    @POST
    Observable<Response<ResponseBody>> validateSms(@Url String url, @Body ValidateSmsRequestBody body);

    @POST
    Observable<Response<ResponseBody>> resendSms(@Url String url, @Body ResendSmsRequestBody body);
}
