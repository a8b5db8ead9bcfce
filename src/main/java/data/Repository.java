package data;

import app.license.LicenseDetails;
import app.license.LoginRequest;
import app.licensing.LicenseInfo;
import app.model.request.SignupRequest;
import app.model.response.ExportResponse;
import app.remote.ApiService;
import app.reset.ResetBySmsRequest;
import app.settings.Settings;
import io.reactivex.rxjava3.core.Observable;
import messages.Message;
import obtetec.common.model.entities.registration.RegistrationRequestBody;
import obtetec.common.model.entities.registration.RegistrationResponse;
import obtetec.common.model.entities.registrationWithSmsVerification.RegistrationWithSmsVerificationRequestBody;
import obtetec.common.model.entities.sms_verification.ResendSmsRequestBody;
import obtetec.common.model.entities.sms_verification.ValidateSmsRequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * The view models' access to the backend. Every call takes the full URL (base URL plus path) and
 * goes through the app's ApiService client.
 */
public class Repository {
    public final ApiService apiService;

    public Repository(ApiService apiService) {
        this.apiService = apiService;
    }

    public Observable<Response<LicenseDetails>> login(String url, LoginRequest request) {
        return apiService.postImport(url, request);
    }

    public Observable<Response<RegistrationResponse>> postRegistration(String url, RegistrationRequestBody request) {
        return apiService.postRegistration(url, request);
    }

    public Observable<Response<ResponseBody>> registerCheck(String url, SignupRequest request) {
        return apiService.postRecord(url, request);
    }

    public Observable<Response<LicenseInfo>> registerWithSms(String url, RegistrationWithSmsVerificationRequestBody request) {
        return apiService.postSession(url, request);
    }

    public Observable<Response<ResponseBody>> validateSms(String url, ValidateSmsRequestBody request) {
        return apiService.validateSms(url, request);
    }

    public Observable<Response<ResponseBody>> resendSms(String url, ResendSmsRequestBody request) {
        return apiService.resendSms(url, request);
    }

    public Observable<Response<ResponseBody>> resetByEmailWithSms(String url, ResetBySmsRequest request) {
        return apiService.resetByEmailWithSms(url, request);
    }

    public Observable<Response<LicenseDetails>> getLicense(String url) {
        return apiService.getList(url);
    }

    public Observable<Response<Message>> checkForMessage(String url) {
        return apiService.getStatus(url);
    }

    public Observable<Response<ExportResponse>> fetchExports(String url) {
        return apiService.getMetadata(url);
    }

    /**
     * Deletes the exports; keepRtmpExports keeps the media-server ones.
     */
    public Observable<Response<ResponseBody>> requestExports(String url, boolean keepRtmpExports) {
        return apiService.setKeepRtmpExports(url, keepRtmpExports);
    }

    /**
     * The title and description of a media-server (AMS) export: url is
     * master/exports/{id}/amsTitleDesc.
     */
    public Observable<Response<Settings>> fetchAmsTitleDesc(String url) {
        return apiService.getSettings(url);
    }

    public Observable<Response<Settings>> updateTitleDescription(String url, Settings body) {
        return apiService.postSettings(url, body);
    }

    public Observable<Response<ResponseBody>> deleteTitleDescription(String url) {
        return apiService.deleteCache(url);
    }
}
