/*
 * Declares the backend's Retrofit endpoints as methods that return Call objects.
 * ApiHandler.getApiService builds an implementation against a base URL, and each relative path
 * resolves against it. Nearly all methods send a form-encoded POST whose fields come from the
 * caller's map, and the caller then runs the Call with enqueue or execute. Methods typed
 * ResponseBody hand back the raw bytes for the caller to parse and close. The others rely on the
 * converter on the Retrofit instance to build the named model.
 */
package com.normelor.gawsacsegap.webservice;

import com.normelor.gawsacsegap.model.AppInstallItem;
import com.normelor.gawsacsegap.webservice.ScreenShortHistory.GetScreenShortHistory;
import com.normelor.gawsacsegap.webservice.faq.GetFaq;
import com.normelor.gawsacsegap.webservice.fb.GetFb;
import com.normelor.gawsacsegap.webservice.getscreenshort.GetScreenshort;
import com.normelor.gawsacsegap.webservice.network.GetNetwork;
import com.normelor.gawsacsegap.webservice.news.GetNews;
import com.normelor.gawsacsegap.webservice.notification.GetNotification;
import com.normelor.gawsacsegap.webservice.paymenttype.GetPaymentType;
import com.normelor.gawsacsegap.webservice.ratio.GetRatio;
import com.normelor.gawsacsegap.webservice.review.GetReview;
import com.normelor.gawsacsegap.webservice.support.GetSupport;
import com.normelor.gawsacsegap.webservice.supporthistory.AddSupport;
import com.normelor.gawsacsegap.webservice.supporthistory.GetSupportHistory;
import com.normelor.gawsacsegap.webservice.video.GetVideo;
import com.normelor.gawsacsegap.webservice.youtube.GetYoutube;
import com.normelor.gawsacsegap.webservice.youtubesubmit.GetYoutubeSubmit;
import com.normelor.gawsacsegap.webservice.youtubeupdate.GetYoutubeUpdate;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface WebServices {


    @FormUrlEncoded
    @POST("registration")
    Call<ResponseBody> initialRegistration(@FieldMap Map<String, String> param);


    @FormUrlEncoded
    @POST("login")
    Call<ResponseBody> login(@FieldMap Map<String, String> param);


    /**
     * The method name differs from the endpoint; the request goes to update_profile.
     */
    @FormUrlEncoded
    @POST("update_profile")
    Call<ResponseBody> uploadBarcode(@FieldMap Map<String, String> param);

    /**
     * Uses the same impression path as task below; both return the raw body.
     */
    @FormUrlEncoded
    @POST("impression")
    Call<ResponseBody> getImpressUpdate(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("saveDoneScreenshot")
    Call<ResponseBody> updateScreenShort(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("review_save")
    Call<ResponseBody> updateReview(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("support_request")
    Call<AddSupport> addSupport(@FieldMap Map<String, String> param);

    /**
     * Typed replies such as GetScreenshort are built by the converter, and a body that does not
     * match the model arrives in onFailure rather than onResponse.
     */
    @FormUrlEncoded
    @POST("getAppsForScreenshot")
    Call<GetScreenshort> getAppList(@FieldMap Map<String, String> param);


    @FormUrlEncoded
    @POST("domestic_transfer_history")
    Call<ResponseBody> domesticTransferHistory(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("domestic_transfer_request")
    Call<ResponseBody> domesticTransfer(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("contact_number")
    Call<ResponseBody> contactSync(@FieldMap Map<String, String> param);

    /**
     * UpdateWallet calls this with user_id, wifi_status, gcm_id and app_name fields; the reply is
     * parsed into WalletResponse.
     */
    @FormUrlEncoded
    @POST("wallet")
    Call<WalletResponse> doWallet(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("change_wifi_status")
    Call<ResponseBody> change_wifi_status(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("ads_app_install")
    Call<ResponseBody> adsInstall(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("notification")
    Call<GetNotification> getNotification(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("news")
    Call<GetNews> getNews(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("question")
    Call<ResponseBody> getQuestion(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("network")
    Call<GetNetwork> getNetwork(@FieldMap Map<String, String> param);


    @FormUrlEncoded
    @POST("getSupportTitle")
    Call<GetSupport> getSupportTitle(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("support_history")
    Call<GetSupportHistory> getSupportHistory(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("list_user_screenshot")
    Call<GetScreenShortHistory> listScreen(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("faq")
    Call<GetFaq> getFaq(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("domestic_exchanges")
    Call<GetPaymentType> getPaymentType(@FieldMap Map<String, String> param);


    @FormUrlEncoded
    @POST("getAppsForReview")
    Call<GetReview> getReviewList(@FieldMap Map<String, String> param);

    /**
     * Fully qualified because the imported GetReview from the review package already names
     * getReviewList's reply type.
     */
    @FormUrlEncoded
    @POST("list_user_review")
    Call<com.normelor.gawsacsegap.webservice.reviewhistory.GetReview> listreview(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("fb_list")
    Call<GetFb> doChangeFbList(@FieldMap Map<String, String> param);


    /**
     * The Facebook submit and update replies reuse the YouTube submit and update model types, so
     * both are parsed with the same fields.
     */
    @FormUrlEncoded
    @POST("fb_submit")
    Call<GetYoutubeSubmit> doFbSubmit(@FieldMap Map<String, String> param);


    @FormUrlEncoded
    @POST("fb_update_point")
    Call<GetYoutubeUpdate> doFbUpdate(@FieldMap Map<String, String> param);


    @FormUrlEncoded
    @POST("youtube_list")
    Call<GetYoutube> doYoutube(@FieldMap Map<String, String> param);


    @FormUrlEncoded
    @POST("youtube_submit")
    Call<GetYoutubeSubmit> doChangeYoutube(@FieldMap Map<String, String> param);


    @FormUrlEncoded
    @POST("youtube_update_point")
    Call<GetYoutubeUpdate> doChangeYoutubeStatus(@FieldMap Map<String, String> param);


    @POST("application")
    Call<AppInstallItem> doApplication(@Query("user_id") String userId);

    @FormUrlEncoded
    @POST("video")
    Call<GetVideo> getVideo(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("task")
    Call<ResponseBody> gettask(@FieldMap Map<String, String> param);

    /**
     * Uses the same impression endpoint as getImpressUpdate, and either can be called with the
     * same field map.
     */
    @FormUrlEncoded
    @POST("impression")
    Call<ResponseBody> task(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("team_status")
    Call<GetRatio> getTeamStatus(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("getCharges")
    Call<ResponseBody> getCharges(@FieldMap Map<String, String> param);

    /**
     * Takes no arguments, so the POST goes out with no parameters at all.
     */
    @POST("generalsetting")
    Call<ResponseBody> generalSetting();
}
