/*
 * Declares the server endpoints as a Retrofit interface, whose implementation Retrofit builds;
 * each method returns a request that runs only when it is executed, enqueued or subscribed to.
 * Most methods post a URL-encoded form in which each map entry becomes one field, with its value
 * turned into a string, so {"userid": 5} is sent as userid=5. Paths resolve against the Retrofit
 * base URL, except where a @Url argument supplies the address. Most calls yield the raw
 * ResponseBody, which ApiCallback can read as text, while two return RxJava Observables of parsed
 * ResultList objects.
 */
package com.beltavia.localwire.api;

import com.beltavia.localwire.model.PeopleUser;
import com.beltavia.localwire.profiles.Profile;
import com.beltavia.localwire.response.ResultList;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;

import retrofit2.Call;

public interface ApiService {

    @FormUrlEncoded
    @POST("insertHelpAroundPost")
    Call<ResponseBody> insertHelpAroundPost(@FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("hashTagFeed")
    Call<ResponseBody> hashTagFeed(@FieldMap Map<String, Object> param);

    @Multipart
    @POST("uploadPostVideo.php")
    Call<ResponseBody> uploadPostVideo(
            @PartMap Map<String, RequestBody> someData,
            @Part List<MultipartBody.Part> file
    );


    @FormUrlEncoded
    @POST("MyDealClaimStatus")
    Call<ResponseBody> myDealClaimStatus(@FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("ShowMyEvents")
    Call<ResponseBody> showMyEvents(@FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("getBusProfileDetails")
    Call<ResponseBody> getBusProfileDetails(@FieldMap Map<String, Object> param);

    @GET
    @Streaming
    Call<ResponseBody> fetchUrl(
            @Url String url
    );

    @FormUrlEncoded
    @POST("getPostImagesPath")
    Call<ResponseBody> getPostImagesPath(@Field("postid") String postId);

    @FormUrlEncoded
    @POST("BuyDeal")
    Call<ResponseBody> buyDeal(@FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("ShowMyDeals")
    Call<ResponseBody> showMyDeals(@FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("BuyEventemail")
    Call<ResponseBody> buyEventEmail(@FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("StopReceiveNotificationsFromUser")
    Call<ResponseBody> stopReceiveNotificationsFromUser(@FieldMap Map<String, Object> param);

    /**
     * The credentials travel as form fields in the body, not in the URL.
     */
    @FormUrlEncoded
    @POST("login")
    Call<ResponseBody> login(@FieldMap Map<String, Object> param);


    @POST("getComments")
    Call<ResponseBody> getComments(@QueryMap Map<String, Object> params);


    @FormUrlEncoded
    @POST("showPeopleInMyCircle")
    Call<ResponseBody> showPeopleInMyCircle(@FieldMap Map<String, Object> param);

    /**
     * uploadMediaFileOne, uploadMediaFileTwo and uploadMediaFileThree share this path and
     * signature and differ only in method name.
     */
    @FormUrlEncoded
    @POST("fileupload/mediauploadVOne.php")
    Call<ResponseBody> uploadMediaFileOne(@FieldMap Map<String, Object> param);

    /**
     * As in getComments, the parameters go into the query string.
     */
    @POST("reportUser")
    Call<ResponseBody> reportUser(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("fileupload/mediauploadVOne.php")
    Call<ResponseBody> uploadMediaFileTwo(@FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("uniqueIdCheck")
    Call<ResponseBody> uniqueIdCheck(@FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("AvailableTicketsUpdated")
    Call<ResponseBody> availableTicketsUpdated(@FieldMap Map<String, Object> param);

    /**
     * This is a query-string request, like getComments.
     */
    @POST("getCategories")
    Call<ResponseBody> getCategories(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("getNotfEventDetails")
    Call<ResponseBody> getNotfEventDetails(@FieldMap Map<String, Object> param);


    @FormUrlEncoded
    @POST("followUnfollow")
    Call<ResponseBody> followUnfollow(@FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("ClaimMyDeal")
    Call<ResponseBody> claimMyDeal(@FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("fileupload/mediauploadVOne.php")
    Call<ResponseBody> uploadMediaFileThree(@FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("postTagFeed")
    Call<ResponseBody> postTagFeed(@FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("getEventsAround")
    Call<ResponseBody> getEventsAround(@FieldMap Map<String, Object> param);


    @FormUrlEncoded
    @POST("updateShareCount")
    Call<ResponseBody> updateShareCount(@FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST
    Call<ResponseBody> requestUrl(@Url String url, @FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("searchService")
    Call<ResponseBody> searchService(@FieldMap Map<String, Object> param);

    /**
     * Uses the same multipart layout as uploadPostVideo but targets the media upload path that the
     * form-based media uploads use.
     */
    @Multipart
    @POST("fileupload/mediauploadVOne.php")
    Call<ResponseBody> uploadMediaFileMultipart(
            @PartMap Map<String, RequestBody> someData,
            @Part List<MultipartBody.Part> file
    );

    @FormUrlEncoded
    @POST("helpAroundPostFeed")
    Call<ResponseBody> helpAroundPostFeed(@FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("searchFeed")
    Call<ResponseBody> searchFeed(@FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("helpAroundGenerateOTP")
    Call<ResponseBody> helpAroundGenerateOtp(@FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("helpAroundTimeline")
    Call<ResponseBody> helpAroundTimeline(@FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("deleteProfilePic")
    Call<ResponseBody> deleteProfilePic(@FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("editNormalUser")
    Call<ResponseBody> editNormalUser(@FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("MyEventClaimStatus")
    Call<ResponseBody> myEventClaimStatus(@FieldMap Map<String, Object> param);


    @FormUrlEncoded
    @POST("deleteCoverPic")
    Call<ResponseBody> deleteCoverPic(@FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("EventShareClickCount")
    Call<ResponseBody> eventShareClickCount(@FieldMap Map<String, Object> param);

    /**
     * Takes a String-valued map where most form methods take Object values; the encoded body has
     * the same form.
     */
    @FormUrlEncoded
    @POST("EventTimingsAndPricing")
    Call<ResponseBody> eventTimingsAndPricing(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("ValidateCouponCodeUpdated")
    Call<ResponseBody> validateCouponCodeUpdated(@FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("getDealsAround")
    Call<ResponseBody> getDealsAround(@FieldMap Map<String, Object> param);


    @FormUrlEncoded
    @POST("FetchTags")
    Call<ResponseBody> fetchTags(@FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("DealCallClickCount")
    Call<ResponseBody> dealCallClickCount(@FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("VerifyOTPUpdated")
    Call<ResponseBody> verifyOtpUpdated(@FieldMap Map<String, Object> param);

    /**
     * Uses the same part layout as uploadPostVideo, sent to a separate data path.
     */
    @Multipart
    @POST("uploadPostVideoData.php")
    Call<ResponseBody> uploadPostVideoData(
            @PartMap Map<String, RequestBody> someData,
            @Part List<MultipartBody.Part> file
    );

    @FormUrlEncoded
    @POST("ClaimMyEvent")
    Call<ResponseBody> claimMyEvent(@FieldMap Map<String, Object> param);


    @Multipart
    @POST("uploadPostPic176.php")
    Call<ResponseBody> uploadPostPic176(
            @PartMap Map<String, RequestBody> someData,
            @Part List<MultipartBody.Part> file
    );


    @FormUrlEncoded
    @POST("addDeleteFav")
    Call<ResponseBody> addDeleteFav(@FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("deletePost")
    Call<ResponseBody> deletePost(@FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("UpdateVideoViews")
    Call<ResponseBody> updateVideoViews(@FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("helpAroundVerifyOTP")
    Call<ResponseBody> helpAroundVerifyOtp(@FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("editBusUser")
    Call<ResponseBody> editBusUser(@FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("helpAroundFeed")
    Call<ResponseBody> helpAroundFeed(@FieldMap Map<String, Object> param);

    @POST("activeLocality")
    Call<ResponseBody> activeLocality(@QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("getusercontacts")
    Call<ResponseBody> getUserContacts(@FieldMap Map<String, Object> param);


    /**
     * The request starts on subscription, and a converter on the Retrofit instance parses the body
     * into ResultList<PeopleUser>; a non-2xx status or a parse failure arrives through onError
     * rather than as a body.
     */
    @FormUrlEncoded
    @POST
    io.reactivex.Observable<ResultList<PeopleUser>> requestUrlObservable(@Url String url, @FieldMap Map<String, Object> params);


    @FormUrlEncoded
    @POST("EventCallClickCount")
    Call<ResponseBody> eventCallClickCount(@FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("getNotfDealDetails")
    Call<ResponseBody> getNotfDealDetails(@FieldMap Map<String, Object> param);


    /**
     * Multipart with only the mapped parts: each entry becomes one named part, and no file part is
     * added.
     */
    @Multipart
    @POST("uploadPostPic176.php")
    Call<ResponseBody> uploadPostPic176Single(
            @PartMap Map<String, RequestBody> someData
    );

    @FormUrlEncoded
    @POST("SuggestedVideos")
    Call<ResponseBody> suggestedVideos(@FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("UpdateHelpAroundStatus")
    Call<ResponseBody> updateHelpAroundStatus(@FieldMap Map<String, Object> param);


    @FormUrlEncoded
    @POST("DealShareClickCount")
    Call<ResponseBody> dealShareClickCount(@FieldMap Map<String, Object> param);

    /**
     * Uses the same path as getEventsAround and differs only in the map's value type, so equal
     * entries produce the same body.
     */
    @FormUrlEncoded
    @POST("getEventsAround")
    Call<ResponseBody> getEventsAroundByParams(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("BuyEvent")
    Call<ResponseBody> buyEvent(@FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("notificationOnOff")
    Call<ResponseBody> notificationOnOff(@FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("GetAllTrending")
    Call<ResponseBody> getAllTrending(@FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("EventRegistration")
    Call<ResponseBody> eventRegistration(@FieldMap Map<String, String> param);


    @FormUrlEncoded
    @POST("UserInfo")
    Call<ResponseBody> getUserInfo(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST("getNormalProfileDetails")
    Call<ResponseBody> getNormalProfileDetails(@FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("postTagFeed ")
    Call<ResponseBody> postTagFeedAlt(@FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST("getUserProfileDetailsWithUsername")
    Call<ResponseBody> getUserProfileDetailsWithUsername(@FieldMap Map<String, Object> param);

    /**
     * Same shape as requestUrlObservable, for the profile lists that fetchProfilesAround merges.
     */
    @FormUrlEncoded
    @POST
    io.reactivex.Observable<ResultList<Profile>> getProfilesAround(@Url String url, @FieldMap Map<String, Object> params);

    /**
     * Multipart upload to a full address; the parts keep their order and a name may repeat.
     */
    @Multipart
    @POST
    Call<ResponseBody> uploadToUrl(@Url String url, @Part List<MultipartBody.Part> parts);
}
