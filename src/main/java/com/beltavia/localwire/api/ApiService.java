package com.beltavia.localwire.api;

import com.beltavia.localwire.model.PeopleUser;
import com.beltavia.localwire.response.ResultList;

import java.util.List;
import java.util.Map;

import l.MultipartBody;
import l.RequestBody;
import l.ResponseBody;

import o.a0.e_2;
import o.a0.j_2;
import o.a0.m_2;
import o.a0.o_2;
import o.a0.p;
import o.a0.s;
import o.a0.u;
import o.a0.v;

import o.Call;

/**
 * Form-encoded calls send their map entries as fields; calls whose annotation has no path take the
 * whole address from the url argument.
 */
public interface ApiService {

    @o.a0.d_2
    @m_2("insertHelpAroundPost")
    Call<ResponseBody> insertHelpAroundPost(@o.a0.c_2 Map<String, Object> param);

    @o.a0.d_2
    @m_2("hashTagFeed")
    Call<ResponseBody> hashTagFeed(@o.a0.c_2 Map<String, Object> param);

    @j_2
    @m_2("uploadPostVideo.php")
    Call<ResponseBody> uploadPostVideo(
            @p Map<String, RequestBody> someData,
            @o_2 List<MultipartBody.Part> file
    );


    @o.a0.d_2
    @m_2("MyDealClaimStatus")
    Call<ResponseBody> myDealClaimStatus(@o.a0.c_2 Map<String, Object> param);

    @o.a0.d_2
    @m_2("ShowMyEvents")
    Call<ResponseBody> showMyEvents(@o.a0.c_2 Map<String, Object> param);

    @o.a0.d_2
    @m_2("getBusProfileDetails")
    Call<ResponseBody> getBusProfileDetails(@o.a0.c_2 Map<String, Object> param);

    /**
     * The address comes entirely from the caller, so this can reach any host and not only the base
     * address.
     */
    @e_2
    @u
    Call<ResponseBody> fetchUrl(
            @v String url
    );

    @o.a0.d_2
    @m_2("getPostImagesPath")
    Call<ResponseBody> getPostImagesPath(@o.a0.b_2("postid") String postId);

    @o.a0.d_2
    @m_2("BuyDeal")
    Call<ResponseBody> buyDeal(@o.a0.c_2 Map<String, Object> param);

    @o.a0.d_2
    @m_2("ShowMyDeals")
    Call<ResponseBody> showMyDeals(@o.a0.c_2 Map<String, Object> param);

    @o.a0.d_2
    @m_2("BuyEventemail")
    Call<ResponseBody> buyEventEmail(@o.a0.c_2 Map<String, Object> param);

    @o.a0.d_2
    @m_2("StopReceiveNotificationsFromUser")
    Call<ResponseBody> stopReceiveNotificationsFromUser(@o.a0.c_2 Map<String, Object> param);

    @o.a0.d_2
    @m_2("login")
    Call<ResponseBody> login(@o.a0.c_2 Map<String, Object> param);


    /**
     * These calls put their map into the query string instead of a form body, so the server reads
     * them as parameters.
     */
    @m_2("getComments")
    Call<ResponseBody> getComments(@s Map<String, Object> params);


    @o.a0.d_2
    @m_2("showPeopleInMyCircle")
    Call<ResponseBody> showPeopleInMyCircle(@o.a0.c_2 Map<String, Object> param);

    /**
     * Three methods post to this same path with form fields; they differ only by name, so callers
     * choose one by name and the request is the same.
     */
    @o.a0.d_2
    @m_2("fileupload/mediauploadVOne.php")
    Call<ResponseBody> uploadMediaFileOne(@o.a0.c_2 Map<String, Object> param);

    @m_2("reportUser")
    Call<ResponseBody> reportUser(@s Map<String, Object> params);

    @o.a0.d_2
    @m_2("fileupload/mediauploadVOne.php")
    Call<ResponseBody> uploadMediaFileTwo(@o.a0.c_2 Map<String, Object> param);

    @o.a0.d_2
    @m_2("uniqueIdCheck")
    Call<ResponseBody> uniqueIdCheck(@o.a0.c_2 Map<String, Object> param);

    @o.a0.d_2
    @m_2("AvailableTicketsUpdated")
    Call<ResponseBody> availableTicketsUpdated(@o.a0.c_2 Map<String, Object> param);

    @m_2("getCategories")
    Call<ResponseBody> getCategories(@s Map<String, Object> params);

    @o.a0.d_2
    @m_2("getNotfEventDetails")
    Call<ResponseBody> getNotfEventDetails(@o.a0.c_2 Map<String, Object> param);


    @o.a0.d_2
    @m_2("followUnfollow")
    Call<ResponseBody> followUnfollow(@o.a0.c_2 Map<String, Object> param);

    @o.a0.d_2
    @m_2("ClaimMyDeal")
    Call<ResponseBody> claimMyDeal(@o.a0.c_2 Map<String, Object> param);

    @o.a0.d_2
    @m_2("fileupload/mediauploadVOne.php")
    Call<ResponseBody> uploadMediaFileThree(@o.a0.c_2 Map<String, Object> param);

    @o.a0.d_2
    @m_2("postTagFeed")
    Call<ResponseBody> postTagFeed(@o.a0.c_2 Map<String, Object> param);

    @o.a0.d_2
    @m_2("getEventsAround")
    Call<ResponseBody> getEventsAround(@o.a0.c_2 Map<String, Object> param);


    @o.a0.d_2
    @m_2("updateShareCount")
    Call<ResponseBody> updateShareCount(@o.a0.c_2 Map<String, Object> param);

    /**
     * The path comes from the url argument at call time; the params map is sent as form fields
     * like the named calls.
     */
    @o.a0.d_2
    @m_2
    Call<ResponseBody> requestUrl(@v String url, @o.a0.c_2 Map<String, String> params);


    @o.a0.d_2
    @m_2("searchService")
    Call<ResponseBody> searchService(@o.a0.c_2 Map<String, Object> param);

    /**
     * Multipart upload to the same path as the form-encoded media uploads; each RequestBody in
     * someData becomes one part and each file part is added as is.
     */
    @j_2
    @m_2("fileupload/mediauploadVOne.php")
    Call<ResponseBody> uploadMediaFileMultipart(
            @p Map<String, RequestBody> someData,
            @o_2 List<MultipartBody.Part> file
    );

    @o.a0.d_2
    @m_2("helpAroundPostFeed")
    Call<ResponseBody> helpAroundPostFeed(@o.a0.c_2 Map<String, Object> param);

    @o.a0.d_2
    @m_2("searchFeed")
    Call<ResponseBody> searchFeed(@o.a0.c_2 Map<String, Object> param);

    @o.a0.d_2
    @m_2("helpAroundGenerateOTP")
    Call<ResponseBody> helpAroundGenerateOtp(@o.a0.c_2 Map<String, Object> param);

    @o.a0.d_2
    @m_2("helpAroundTimeline")
    Call<ResponseBody> helpAroundTimeline(@o.a0.c_2 Map<String, Object> param);

    @o.a0.d_2
    @m_2("deleteProfilePic")
    Call<ResponseBody> deleteProfilePic(@o.a0.c_2 Map<String, Object> param);

    @o.a0.d_2
    @m_2("editNormalUser")
    Call<ResponseBody> editNormalUser(@o.a0.c_2 Map<String, Object> param);

    @o.a0.d_2
    @m_2("MyEventClaimStatus")
    Call<ResponseBody> myEventClaimStatus(@o.a0.c_2 Map<String, Object> param);


    @o.a0.d_2
    @m_2("deleteCoverPic")
    Call<ResponseBody> deleteCoverPic(@o.a0.c_2 Map<String, Object> param);

    @o.a0.d_2
    @m_2("EventShareClickCount")
    Call<ResponseBody> eventShareClickCount(@o.a0.c_2 Map<String, Object> param);

    @o.a0.d_2
    @m_2("EventTimingsAndPricing")
    Call<ResponseBody> eventTimingsAndPricing(@o.a0.c_2 Map<String, String> param);

    @o.a0.d_2
    @m_2("ValidateCouponCodeUpdated")
    Call<ResponseBody> validateCouponCodeUpdated(@o.a0.c_2 Map<String, Object> param);

    @o.a0.d_2
    @m_2("getDealsAround")
    Call<ResponseBody> getDealsAround(@o.a0.c_2 Map<String, Object> param);


    @o.a0.d_2
    @m_2("FetchTags")
    Call<ResponseBody> fetchTags(@o.a0.c_2 Map<String, Object> param);

    @o.a0.d_2
    @m_2("DealCallClickCount")
    Call<ResponseBody> dealCallClickCount(@o.a0.c_2 Map<String, Object> param);

    @o.a0.d_2
    @m_2("VerifyOTPUpdated")
    Call<ResponseBody> verifyOtpUpdated(@o.a0.c_2 Map<String, Object> param);

    @j_2
    @m_2("uploadPostVideoData.php")
    Call<ResponseBody> uploadPostVideoData(
            @p Map<String, RequestBody> someData,
            @o_2 List<MultipartBody.Part> file
    );

    @o.a0.d_2
    @m_2("ClaimMyEvent")
    Call<ResponseBody> claimMyEvent(@o.a0.c_2 Map<String, Object> param);


    @j_2
    @m_2("uploadPostPic176.php")
    Call<ResponseBody> uploadPostPic176(
            @p Map<String, RequestBody> someData,
            @o_2 List<MultipartBody.Part> file
    );


    @o.a0.d_2
    @m_2("addDeleteFav")
    Call<ResponseBody> addDeleteFav(@o.a0.c_2 Map<String, Object> param);

    @o.a0.d_2
    @m_2("deletePost")
    Call<ResponseBody> deletePost(@o.a0.c_2 Map<String, Object> param);

    @o.a0.d_2
    @m_2("UpdateVideoViews")
    Call<ResponseBody> updateVideoViews(@o.a0.c_2 Map<String, Object> param);

    @o.a0.d_2
    @m_2("helpAroundVerifyOTP")
    Call<ResponseBody> helpAroundVerifyOtp(@o.a0.c_2 Map<String, Object> param);

    @o.a0.d_2
    @m_2("editBusUser")
    Call<ResponseBody> editBusUser(@o.a0.c_2 Map<String, Object> param);

    @o.a0.d_2
    @m_2("helpAroundFeed")
    Call<ResponseBody> helpAroundFeed(@o.a0.c_2 Map<String, Object> param);

    @m_2("activeLocality")
    Call<ResponseBody> activeLocality(@s Map<String, Object> params);

    @o.a0.d_2
    @m_2("getusercontacts")
    Call<ResponseBody> getUserContacts(@o.a0.c_2 Map<String, Object> param);


    /**
     * Same shape as requestUrl, but returns a typed stream of the parsed list instead of a raw
     * body.
     */
    @o.a0.d_2
    @m_2
    i.b.e_2<ResultList<PeopleUser>> requestUrlObservable(@v String url, @o.a0.c_2 Map<String, Object> params);


    @o.a0.d_2
    @m_2("EventCallClickCount")
    Call<ResponseBody> eventCallClickCount(@o.a0.c_2 Map<String, Object> param);

    @o.a0.d_2
    @m_2("getNotfDealDetails")
    Call<ResponseBody> getNotfDealDetails(@o.a0.c_2 Map<String, Object> param);


    /**
     * No file parts here; everything the server needs has to be in someData.
     */
    @j_2
    @m_2("uploadPostPic176.php")
    Call<ResponseBody> uploadPostPic176Single(
            @p Map<String, RequestBody> someData
    );

    @o.a0.d_2
    @m_2("SuggestedVideos")
    Call<ResponseBody> suggestedVideos(@o.a0.c_2 Map<String, Object> param);

    @o.a0.d_2
    @m_2("UpdateHelpAroundStatus")
    Call<ResponseBody> updateHelpAroundStatus(@o.a0.c_2 Map<String, Object> param);


    @o.a0.d_2
    @m_2("DealShareClickCount")
    Call<ResponseBody> dealShareClickCount(@o.a0.c_2 Map<String, Object> param);

    /**
     * Same path as getEventsAround but takes string-only values.
     */
    @o.a0.d_2
    @m_2("getEventsAround")
    Call<ResponseBody> getEventsAroundByParams(@o.a0.c_2 Map<String, String> params);


    @o.a0.d_2
    @m_2("BuyEvent")
    Call<ResponseBody> buyEvent(@o.a0.c_2 Map<String, Object> param);

    @o.a0.d_2
    @m_2("notificationOnOff")
    Call<ResponseBody> notificationOnOff(@o.a0.c_2 Map<String, Object> param);

    @o.a0.d_2
    @m_2("GetAllTrending")
    Call<ResponseBody> getAllTrending(@o.a0.c_2 Map<String, Object> param);

    @o.a0.d_2
    @m_2("EventRegistration")
    Call<ResponseBody> eventRegistration(@o.a0.c_2 Map<String, String> param);


    @o.a0.d_2
    @m_2("UserInfo")
    Call<ResponseBody> getUserInfo(@o.a0.c_2 Map<String, String> param);

    @o.a0.d_2
    @m_2("getNormalProfileDetails")
    Call<ResponseBody> getNormalProfileDetails(@o.a0.c_2 Map<String, Object> param);

    /**
     * The path keeps a trailing space, so this sends a different path from postTagFeed.
     */
    @o.a0.d_2
    @m_2("postTagFeed ")
    Call<ResponseBody> postTagFeedAlt(@o.a0.c_2 Map<String, Object> param);

    @o.a0.d_2
    @m_2("getUserProfileDetailsWithUsername")
    Call<ResponseBody> getUserProfileDetailsWithUsername(@o.a0.c_2 Map<String, Object> param);
}
