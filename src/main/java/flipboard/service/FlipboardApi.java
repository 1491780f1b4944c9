/*
 * Declares a remote HTTP API as a Retrofit service interface. Each method maps one call to a
 * relative path, an HTTP verb and a set of query, form, header, multipart or body parameters, and
 * Retrofit turns the response into the declared model type. Most paths contain a {uid} segment
 * that no parameter here fills. Several groups of methods share one endpoint and differ only in
 * the parameters they send: flagItem, updateBoard, updateAccountProfile, addCarouselFavorites,
 * optoutCarouselFavorite, sectionSearch, updateFeed and the static-file calls. The interface has
 * no fields, so each call stands alone.
 */
package flipboard.service;

import flipboard.createMagazine.CreateMagazineResponse;
import flipboard.model.AdReportingBodyFlapWrapper;
import flipboard.model.BoardsResponse;
import flipboard.model.CommentaryResult;
import flipboard.model.CommunityListResult;
import flipboard.model.ConfigContentGuide;
import flipboard.model.FeedItem;
import flipboard.model.FeedItemStream;
import flipboard.model.FlapObjectResult;
import flipboard.model.LengthenURLResponse;
import flipboard.model.ListStoryboardsResponse;
import flipboard.model.MagazineListResult;
import flipboard.model.MentionLink;
import flipboard.model.MyListResult;
import flipboard.model.SearchResultStream;
import flipboard.model.UserCommsResponse;
import flipboard.model.UserInfo;
import flipboard.model.UserListResult;
import flipboard.model.UserState;
import flipboard.model.flapresponse.AdReportResponse;
import flipboard.model.flapresponse.AddFavoritesResponse;
import flipboard.model.flapresponse.BlockedUsersResponse;
import flipboard.model.flapresponse.CheckEmailResponse;
import flipboard.model.flapresponse.CheckUsernameResponse;
import flipboard.model.flapresponse.ContentGuideResponse;
import flipboard.model.flapresponse.ContributorsResponse;
import flipboard.model.flapresponse.CustomizeBoardResponse;
import flipboard.model.flapresponse.FavoritesResponse;
import flipboard.model.flapresponse.FlipboardBaseResponse;
import flipboard.model.flapresponse.NearbyLocationResponse;
import flipboard.model.flapresponse.RecommendedBoards;
import flipboard.model.flapresponse.ShortenSectionResponse;
import flipboard.model.flapresponse.ShortenURLResponse;
import flipboard.model.flapresponse.UnreadNotificationsResponse;

import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface FlipboardApi {

    /**
     * Both values travel in the form body. A null argument drops its field instead of sending an
     * empty value.
     */
    @FormUrlEncoded
    @POST("v1/social/replyRemove/{uid}")
    xl.l_2<FlapObjectResult<Map<String, Object>>> removeReply(@Field("oid") String oid, @Field("target") String target);

    @GET("v1/social/share/{uid}")
    xl.l_2<FlapObjectResult<Object>> getShareInfo(@Query("oid") String oid);

    /**
     * @param oid the object to like.
     */
    @POST("v1/social/like/{uid}")
    xl.l_2<FlapObjectResult> likeItem(@Query("oid") String oid);

    /**
     * @param oid the object id to unlike
     */
    @POST("v1/social/unlike/{uid}")
    xl.l_2<FlapObjectResult> unlikeItem(@Query("oid") String oid);

    /**
     * Adding and removing a bookmark use the same path, and the verb selects the action. The add
     * call sends oid and userid as form fields, while the DELETE below has no body and sends them
     * as query parameters.
     */
    @FormUrlEncoded
    @POST("v1/social/bookmark/{uid}")
    xl.l_2<FlapObjectResult<Object>> bookmarkItem(@Field("oid") String oid, @Field("userid") String userId);

    @DELETE("v1/social/bookmark/{uid}")
    xl.l_2<FlapObjectResult<Object>> removeBookmark(@Query("oid") String oid, @Query("userid") String userId);

    /**
     * @param sectionId section id corresponding to the magazine.
     * @return the contributors and their corresponding metadata
     */
    @GET("v1/curator/magazineContributors/{uid}")
    xl.l_2<ContributorsResponse> getMagazineContributors(@Query("sectionid") String sectionId);

    /**
     * The contributorid query takes its value from a parameter named sectionId. Only the query
     * name reaches the server.
     */
    @GET("v1/curator/contributorMagazines/{uid}")
    xl.l_2<MagazineListResult> getContributorMagazines(@Query("contributorid") String sectionId);

    @GET("v1/curator/magazines/{uid}")
    xl.l_2<MagazineListResult> getMagazines(@Query("ownerid") String ownerId);

    /**
     * flagItem, flagSection, flagItemWithType and reportUser all target the flagItem path and
     * differ only in which query parameters they can carry. Any String left null is absent from
     * the URL. For example, flagItem("o", "s", null, "t", null, null) produces only
     * oid=o&section=s&type=t.
     */
    @GET("v1/social/flagItem/{uid}")
    xl.l_2<FlipboardBaseResponse> flagItem(
            @Query("oid") String oid,
            @Query("section") String sectionIdentifier,
            @Query("url") String url,
            @Query("type") String type,
            @Query("commentid") String commentId,
            @Query("fuid") String flippedUserId
    );


    /**
     * Sends only section and type, so no oid or url identifies an item within the section.
     */
    @GET("v1/social/flagItem/{uid}")
    xl.l_2<FlipboardBaseResponse> flagSection(
            @Query("section") String sectionIdentifier,
            @Query("type") String type
    );

    @GET("v1/social/flagItem/{uid}")
    xl.l_2<FlipboardBaseResponse> flagItemWithType(
            @Query("oid") String oid,
            @Query("section") String sectionIdentifier,
            @Query("url") String url,
            @Query("type") String flagType
    );

    @GET("v1/social/flagItem/{uid}?type=reportUser")
    xl.l_2<FlipboardBaseResponse> reportUser(
            @Query("fuid") String flippedUserId,
            @Query("section") String sectionIdentifier
    );

    /**
     * Unlike the GET-based flag calls, this one POSTs a body. The wrapper object is serialized by
     * whatever converter the Retrofit instance was built with. needsSignedUrl is primitive, so it
     * always goes out as true or false.
     */
    @POST("v1/social/flagAd/{uid}")
    xl.l_2<AdReportResponse> flagAd(
            @Query("queryId") String queryId,
            @Query("section") String sectionIdentifier,
            @Query("type") String type,
            @Query("needsSignedUrl") boolean needsSignedUrl,
            @Body AdReportingBodyFlapWrapper body
    );

    /**
     * The caller supplies a ready RequestBody, so its bytes and media type are sent as given. The
     * image type is fixed to Avatar in the query string.
     */
    @POST("v1/flipboard/uploadImage/{uid}?type=Avatar")
    xl.l_2<FlapObjectResult<String>> uploadAvatar(@Body RequestBody image);

    /**
     * Returns Retrofit's Call, unlike most methods here, so the caller has to execute or enqueue
     * it and close the ResponseBody. The two headers form an HTTP conditional request. Passing the
     * ETag or Last-Modified value from an earlier response lets the server answer 304 Not Modified
     * with no body. Passing null omits the header, so a full copy is requested.
     */
    @GET("v1/static/{fileName}")
    Call<ResponseBody> getStaticFile(
            @Path("fileName") String fileName,
            @Header("If-None-Match") String eTag,
            @Header("If-Modified-Since") String lastModified,
            @Query("lang") String language,
            @Query("locale") String locale
    );

    /**
     * Sends the same request as getStaticFile, but the Response wrapper keeps the status code and
     * headers. That lets a 304 be told apart from a 200, and lets the new ETag or Last-Modified be
     * read. Retrofit throws while building the request if the query map holds a null key or value.
     */
    @GET("v1/static/{fileName}")
    xl.l_2<Response<ResponseBody>> getStaticFileWithHeaders(
            @Path("fileName") String fileName,
            @Header("If-None-Match") String eTag,
            @Header("If-Modified-Since") String lastModified,
            @Query("lang") String language,
            @Query("locale") String locale,
            @QueryMap Map<String, Object> queryParameters
    );

    @GET("v1/flipboard/sectionContentGuide/{uid}")
    xl.l_2<ContentGuideResponse> getSectionContentGuide(@Query("section") String sectionIdentifier);


    @GET("v1/flipboard/checkEmail/{uid}")
    xl.l_2<CheckEmailResponse> checkEmail(@Query("email") String email);

    @GET("v1/flipboard/checkUsername/{uid}")
    xl.l_2<CheckUsernameResponse> checkUsername(@Query("username") String username);

    /**
     * The leading slash makes this path resolve from the host root, discarding any path part of
     * the base URL. The relative v1/... paths around it do not do this.
     */
    @GET("/v1/users/edu")
    xl.l_2<UserCommsResponse> getEduUsers();

    /**
     * The varargs array expands to one edu_id parameter per element, so ("a", "b") gives
     * ?edu_id=a&edu_id=b. Calling it with no ids sends the same request as getEduUsers.
     */
    @GET("/v1/users/edu")
    xl.l_2<UserCommsResponse> getEduUsersById(@Query("edu_id") String... userIds);

    @GET("v1/flipboard/recommendBoards/{uid}?injectLocal=true")
    xl.l_2<RecommendedBoards> getRecommendedBoards();

    @GET("v1/flipboard/customizeBoard/{uid}")
    xl.l_2<CustomizeBoardResponse> getCustomizeBoard(@Query("topicId") String topicId);

    @GET("v1/packages/listPackages/{uid}")
    xl.l_2<ListStoryboardsResponse> listStoryboards();

    /**
     * A null pageKey is omitted from the URL. limit is primitive and always sent, so 0 goes out as
     * limit=0.
     */
    @GET("v1/community/members/{uid}")
    xl.l_2<ContributorsResponse> getCommunityMembersPage(@Query("target") String path, @Query("limit") int limit, @Query("pageKey") String pageKey);

    @GET("v1/community/member/{uid}")
    xl.l_2<CommunityListResult> getCommunityMembers(@Query("ownerid") String ownerId);

    @GET("v1/community/join/{uid}")
    xl.l_2<CommunityListResult> joinCommunity(@Query("target") String target);

    @GET("v1/community/unjoin/{uid}")
    xl.l_2<CommunityListResult> unjoinCommunity(@Query("target") String target);

    /**
     * Uses the same paging parameters as getCommunityMembersPage, with filter=experts fixed in the
     * path.
     */
    @GET("v1/community/members/{uid}?filter=experts")
    xl.l_2<ContributorsResponse> getExpertMembers(@Query("target") String path, @Query("limit") int limit, @Query("pageKey") String pageKey);

    /**
     * getAllBoards and getBoards share a path. getBoards passes every id in a single boardIds
     * value, so joining several ids is up to the caller. deleteBoards, by contrast, repeats its
     * parameter once per id.
     */
    @GET("v1/flipboard/boards/{uid}")
    xl.l_2<BoardsResponse> getAllBoards();

    @GET("v1/flipboard/boards/{uid}")
    xl.l_2<BoardsResponse> getBoards(@Query("boardIds") String boardIds);

    /**
     * revision is an Integer, so null leaves it out of the URL. getUserInfo below takes a
     * primitive int and always sends revisions.
     */
    @GET("v1/social/getState/{uid}?type=user")
    xl.l_2<UserState> getUserState(@Query("revision") Integer revision);

    /**
     * The Content-Encoding header only labels the body. Neither Retrofit nor OkHttp compresses
     * request bodies, so the RequestBody passed in has to be deflate-compressed already. Retrofit
     * applies the declared Content-Type in place of the body's own media type.
     */
    @Headers({"Content-Encoding: deflate", "Content-Type: application/x-www-form-urlencoded;charset=UTF-8"})
    @POST("v1/social/putState/{uid}?type=user")
    xl.l_2<UserState> putUserState(@Query("userid") long userId, @Query("revision") Integer revision,
                                   @Body RequestBody partOfPut);

    @GET("v1/flipboard/userInfo/{uid}?states=user&refreshFlipboard=true")
    xl.l_2<UserInfo> getUserInfo(@Query("revisions") int revisions);

    /**
     * updateAccountProfile and updatePrivateProfile post to the same path with disjoint field
     * sets. Null Strings are dropped from the form, but generateUsername is primitive. Every
     * profile update therefore also sends true or false for it.
     */
    @FormUrlEncoded
    @POST("v1/flipboard/updateAccountProfile/{uid}")
    xl.l_2<UserInfo> updateAccountProfile(
            @Field("realName") String realName,
            @Field("image") String imageURL,
            @Field("description") String bio,
            @Field("username") String username,
            @Field("generateUsername") boolean generateUsername);

    @FormUrlEncoded
    @POST("v1/flipboard/updateAccountProfile/{uid}")
    xl.l_2<UserInfo> updatePrivateProfile(@Field("privateProfile") boolean privateProfile);

    /**
     * Both the current and the new password travel in the form body rather than in the URL.
     */
    @FormUrlEncoded
    @POST("v1/flipboard/changePassword/{uid}")
    xl.l_2<FlipboardBaseResponse> changePassword(
            @Field("password") String password,
            @Field("newPassword") String newPassword
    );

    /**
     * The username field is filled from a parameter named email. forgetCurrentAccount is a
     * Boolean, so null leaves the field out instead of sending false.
     */
    @FormUrlEncoded
    @POST("v1/flipboard/login/{uid}")
    xl.l_2<UserInfo> login(
            @Field("username") String email,
            @Field("password") String password,
            @Field("forgetCurrentAccount") Boolean forgetCurrentAccount
    );

    /**
     * The map's entries are added as form fields next to the explicit ones. A password or
     * loginService key in the map is sent in addition to the named field, not replaced by it.
     * Retrofit throws on null keys or values in the map.
     */
    @FormUrlEncoded
    @POST("v1/users/xauthLogin/{uid}")
    xl.l_2<UserInfo> xauthLogin(
            @FieldMap Map<String, String> fields,
            @Field("password") String password,
            @Field("loginService") String loginService
    );

    /**
     * The SL-Token header is added only when slToken is non-null. Every other input is a form
     * field.
     */
    @FormUrlEncoded
    @POST("v1/flipboard/connect/{uid}")
    xl.l_2<UserInfo> connectAccount(
            @Field("email") String email,
            @Field("realName") String name,
            @Field("password") String password,
            @Field("image") String imageUrl,
            @Field("from") String serviceName,
            @Header("SL-Token") String slToken
    );

    /**
     * connectWithSsoToken and loginWithSsoToken send identical fields and differ only in path.
     * loginWithToken sends the same fields minus api_server_url.
     */
    @FormUrlEncoded
    @POST("v1/flipboard/connectWithSSOWithToken/{uid}")
    xl.l_2<UserInfo> connectWithSsoToken(
            @Field("service") String serviceName,
            @Field("access_token") String accessToken,
            @Field("tokenType") String tokenType,
            @Field("api_server_url") String apiServerUrl
    );


    @FormUrlEncoded
    @POST("v1/flipboard/loginWithSSOWithToken/{uid}")
    xl.l_2<UserInfo> loginWithSsoToken(
            @Field("service") String serviceName,
            @Field("access_token") String accessToken,
            @Field("tokenType") String tokenType,
            @Field("api_server_url") String apiServerUrl
    );

    @FormUrlEncoded
    @POST("v1/flipboard/loginWithToken/{uid}")
    xl.l_2<UserInfo> loginWithToken(
            @Field("service") String serviceName,
            @Field("access_token") String accessToken,
            @Field("tokenType") String tokenType
    );

    @POST("v1/flipboard/requestMagicLink")
    xl.l_2<FlapObjectResult> requestMagicLink(
            @Query("email") String email
    );

    /**
     * The last path segment is the literal 0 rather than {uid}. Email and token are both sent as
     * query parameters.
     */
    @POST("v1/flipboard/loginWithMagicLink/0")
    xl.l_2<UserInfo> loginWithMagicLink(
            @Query("email") String email,
            @Query("token") String token
    );


    /**
     * Because encoded is true, slashes in the endpoint are not escaped, so a multi-segment value
     * such as v1/a/b becomes the path v1/a/b/{uid}. With encoding on, each slash would be sent as
     * %2F. The FieldMap follows the same rules as in xauthLogin.
     */
    @FormUrlEncoded
    @POST("{authEndpoint}/{uid}")
    xl.l_2<UserInfo> loginAtAuthEndpoint(
            @Path(value = "authEndpoint", encoded = true) String endpoint,
            @FieldMap Map<String, String> fields,
            @Field("password") String password
    );

    @FormUrlEncoded
    @POST("v1/flipboard/updateAccount/{uid}")
    xl.l_2<UserInfo> updateAccount(
            @Field("email") String email,
            @Field("password") String password
    );

    /**
     * Returns a string payload inside the result rather than the full UserInfo that updateAccount
     * returns.
     */
    @FormUrlEncoded
    @POST("v1/flipboard/updateEmail/{uid}")
    xl.l_2<FlapObjectResult<String>> updateEmail(
            @Field("email") String updateEmail
    );

    /**
     * @param contextIdentifier the context in which the event occurred
     * @param entityIdentifier  the entity that was seen in the context
     */
    @GET("v1/flipboard/negativePreferences/{uid}")
    xl.l_2<FlapObjectResult> sendNegativePreference(
            @Query("type") String type,
            @Query("entity") String entityIdentifier,
            @Query("context") String contextIdentifier,
            @Query("ts") long timestamp,
            @Query("undo") boolean undo
    );

    /**
     * Sent as a GET. The list becomes one boardId parameter per element, so [a, b] gives
     * ?boardId=a&boardId=b, and an empty list sends none.
     */
    @GET("v1/flipboard/deleteBoards/{uid}")
    xl.l_2<FlipboardBaseResponse> deleteBoards(
            @Query("boardId") List<String> boardIds
    );

    /**
     * Each section id becomes its own addSection form field. createBoardWithRootTopic reaches the
     * same path with GET and query parameters, sending rootTopic but no description.
     */
    @FormUrlEncoded
    @POST("v1/flipboard/createBoard/{uid}")
    xl.l_2<BoardsResponse> createBoard(
            @Field("title") String title,
            @Field("description") String description,
            @Field("addSection") List<String> sectionIdArray
    );

    @GET("v1/flipboard/createBoard/{uid}")
    xl.l_2<BoardsResponse> createBoardWithRootTopic(
            @Query("title") String title,
            @Query("rootTopic") String rootTopic,
            @Query("addSection") List<String> sectionIdArray
    );

    /**
     * All updateBoard variants are GETs that put their identifiers in the URL, and all send
     * version as a primitive int. A list or String left null adds nothing, so each variant sends
     * only the changes it is given.
     */
    @GET("v1/flipboard/updateBoard/{uid}")
    xl.l_2<BoardsResponse> updateBoardDetails(
            @Query("boardId") String boardId,
            @Query("title") String title,
            @Query("description") String description,
            @Query("version") int version);

    /**
     * Sends the removeSection and addExclusion lists in one request under a single version number.
     */
    @GET("v1/flipboard/updateBoard/{uid}")
    xl.l_2<BoardsResponse> updateBoardRemoveExclusion(
            @Query("boardId") String boardId,
            @Query("removeSection") List<String> removeSectionIdentifiers,
            @Query("addExclusion") List<String> addExclusion,
            @Query("version") int version
    );

    /**
     * ranking is omitted when null, so exclusions can change without sending a ranking value.
     */
    @GET("v1/flipboard/updateBoard/{uid}")
    xl.l_2<BoardsResponse> updateBoardExclusions(
            @Query("boardId") String boardId,
            @Query("addExclusion") List<String> addExclusion,
            @Query("removeExclusion") List<String> removeExclusion,
            @Query("ranking") String ranking,
            @Query("version") int version
    );

    @GET("v1/flipboard/updateBoard/{uid}")
    xl.l_2<BoardsResponse> updateBoardSections(
            @Query("boardId") String boardId,
            @Query("addSection") List<String> addSectionIdentifiers,
            @Query("removeSection") List<String> removeSectionIdentifiers,
            @Query("version") int version
    );

    @GET("v1/flipboard/updateBoard/{uid}")
    xl.l_2<BoardsResponse> addMagazinesToBoard(
            @Query("boardId") String boardId,
            @Query("addMagazines") List<String> magazineIds,
            @Query("version") int version
    );


    /**
     * Single-value counterpart of the list variants: one String gives one addSection parameter. A
     * null value leaves only boardId and version in the request.
     */
    @GET("v1/flipboard/updateBoard/{uid}")
    xl.l_2<BoardsResponse> addSectionToBoard(
            @Query("boardId") String boardId,
            @Query("addSection") String addSectionIdentifier,
            @Query("version") int version
    );


    /**
     * @param addExclusionIdentifier e.g. "editorial:seattle"
     */
    @GET("v1/flipboard/updateBoard/{uid}")
    xl.l_2<BoardsResponse> addBoardExclusion(
            @Query("boardId") String boardId,
            @Query("addExclusion") String addExclusionIdentifier,
            @Query("version") int version
    );

    @GET("v1/flipboard/updateBoard/{uid}")
    xl.l_2<BoardsResponse> removeBoardSection(
            @Query("boardId") String boardId,
            @Query("removeSection") String removeSectionIdentifier,
            @Query("version") int version
    );


    @GET("v1/social/registerNotification/{uid}")
    xl.l_2<FlapObjectResult> registerNotification(@Query("registrationId") String registrationId);

    @GET("v1/social/unregisterNotification/{uid}")
    xl.l_2<FlapObjectResult> unregisterNotification(
            @Query("userid") String userId, @Query("registrationId") String registrationId);

    /**
     * A POST with one form field. A null service leaves the form body empty.
     */
    @FormUrlEncoded
    @POST("v1/social/unreadCount/{uid}")
    xl.l_2<UnreadNotificationsResponse> getUnreadCount(@Field("service") String service);

    /**
     * key is fixed in the path, so the single value is sent for magazinePinnedItem. This is the
     * same editMagazine endpoint that editMagazineSettings uses.
     */
    @GET("v1/curator/editMagazine/{uid}?key=magazinePinnedItem")
    xl.l_2<FlipboardBaseResponse> setMagazinePinnedItem(
            @Query("target") String targetMagazineIdentifier,
            @Query("value") String value
    );

    /**
     * The four key parameters are fixed in the path, and Retrofit appends the four value
     * parameters after them in declaration order. The argument order therefore lines up with
     * title, description and so on. A null String is dropped, which shifts every later value one
     * key to the left. For example, a null title sends only three values.
     */
    @GET("v1/curator/editMagazine/{uid}?key=magazineVisibility&key=title&key=description" +
            "&key=magazineContributorsCanInviteOthers")
    xl.l_2<FlipboardBaseResponse> editMagazineSettings(
            @Query("target") String targetMagazineIdentifier,
            @Query("value") String magazineVisibility,
            @Query("value") String magazineTitle,
            @Query("value") String magazineDescription,
            @Query("value") boolean magazineContributorsCanInviteOthers
    );

    @FormUrlEncoded
    @POST("v1/curator/createMagazine/{uid}")
    xl.l_2<CreateMagazineResponse> createMagazine(
            @Field("title") String title,
            @Field("description") String description,
            @Field("magazineVisibility") String strPrivacy
    );


    @FormUrlEncoded
    @POST("v1/curator/moveMagazineAfterMagazine/{uid}")
    xl.l_2<FlapObjectResult> moveMagazineAfter(
            @Field("moveId") String moveMagazineIdentifier,
            @Field("anchorId") String anchorMagazineIdentifier
    );

    /**
     * version goes in the query string while the two indices go in the form body of the same POST.
     * All three are primitives and always sent.
     */
    @FormUrlEncoded
    @POST("v1/userstate/moveCarouselFavorite/{uid}")
    xl.l_2<FlapObjectResult> moveCarouselFavorite(
            @Query("version") int version,
            @Field("fromIndex") int fromIndex,
            @Field("toIndex") int toIndex
    );

    @Multipart
    @PUT
    xl.l_2<Response<ResponseBody>> uploadScreenshotAndMetadata(
            @Url String sidgetId,
            @Header("Cookie") Set<String> cookies,
            @Part("screenshot.jpg") RequestBody imageBodyPart,
            @Part("ad.json") RequestBody adBodyPart,
            @Part("metadata.json") RequestBody metadataFormBodyPart
    );

    /**
     * pageKey=local is fixed in the path. lat and lon are doubles, always sent in Java's decimal
     * string form, such as 47.6 and -122.3.
     */
    @GET("v1/social/getMyFlipboardLists/{uid}?pageKey=local")
    xl.l_2<NearbyLocationResponse> getNearbyLists(
            @Query("lat") double lat,
            @Query("lon") double lon
    );

    @GET("v1/social/getMyThanksLists/{uid}")
    xl.l_2<MyListResult> getThanksLists(@Query("pageKey") String pageKey);

    /**
     * A POST that combines query parameters with a caller-built body. width and height are always
     * sent, while reserved is omitted when null.
     */
    @POST("v1/social/imageURL/{uid}")
    xl.l_2<FlapObjectResult<String>> getImageUrl(
            @Query("width") int width,
            @Query("height") int height,
            @Query("reserved") String b64reservation,
            @Body RequestBody type
    );

    @GET("v1/social/reserveURL/{uid}")
    xl.l_2<FlapObjectResult<String>> reserveUrl();

    /**
     * Each oid becomes a separate oid query parameter. getCommentary below does the same and also
     * always sends global as true or false.
     */
    @GET("v1/social/activity/{uid}")
    xl.l_2<CommentaryResult<FeedItem>> getActivity(@Query("oid") List<String> oids);

    @GET("v1/social/comments/{uid}")
    xl.l_2<CommentaryResult<FeedItem>> getComments(@Query("oid") String oid);

    @GET("v1/social/commentary/{uid}")
    xl.l_2<CommentaryResult<FeedItem>> getCommentary(@Query("oid") List<String> oids, @Query("global") boolean global);

    /**
     * @param commentaryOid   to which the comment is a reply
     * @param body            of the text
     * @param mentionedLinks  that should be embedded in the comment
     */
    @FormUrlEncoded
    @POST("v1/social/reply/{uid}")
    xl.l_2<FlapObjectResult<Map<String, Object>>> postReply(
            @Field("oid") String commentaryOid,
            @Field("text") String body,
            @Field("link") List<MentionLink> mentionedLinks,
            @Field("parent") String sectionIdString,
            @Query("force") boolean force
    );

    /**
     * @param message the text of the commentary
     * @param url     the url to embed
     * @param links   links that should be marked as links
     */
    @FormUrlEncoded
    @POST("v1/social/compose/{uid}")
    xl.l_2<FlapObjectResult<String>> composePost(
            @Field("message") String message,
            @Field("service") String service,
            @Field("url") String url,
            @Field("sectionid") String oid,
            @Field("target") List<String> siteIds,
            @Field("link") List<MentionLink> links
    );

    /**
     * service is fixed in the path. A null pageKey is omitted.
     */
    @GET("v1/social/followers/{uid}?service=flipboard")
    xl.l_2<UserListResult> getFollowers(
            @Query("serviceUserid") String serviceUserId,
            @Query("pageKey") String pageKey
    );

    /**
     * follow and unfollow send the same parameter set. Each user id becomes a repeated
     * serviceUserid parameter, and username is omitted when null.
     */
    @GET("v1/social/follow/{uid}")
    xl.l_2<FlapObjectResult> followUsers(
                                    @Query("serviceUserid") List<String> userIds,
                                    @Query("service") String service,
                                    @Query("username") String username
    );

    @GET("v1/social/unfollow/{uid}")
    xl.l_2<FlapObjectResult> unfollowUsers(
                                    @Query("serviceUserid") List<String> userIds,
                                    @Query("service") String service,
                                    @Query("username") String username
    );

    /**
     * @param userIds will be unblocked
     */
    @GET("v1/social/unblock/{uid}")
    xl.l_2<FlapObjectResult> unblockUser(
                                 @Query("serviceUserid") List<String> userIds,
                                 @Query("service") String service
    );

    /**
     * @param userIds will be blocked
     */
    @GET("v1/social/block/{uid}")
    xl.l_2<FlapObjectResult> blockUsers(
                                 @Query("serviceUserid") List<String> userIds,
                                 @Query("service") String service
    );

    @GET("v1/social/blocks/{uid}")
    xl.l_2<BlockedUsersResponse> getBlockedUsers(@Query("service") String service);

    /**
     * @param articleOrCommentOid item identifier
     */
    @GET("v1/social/vote/{uid}")
    xl.l_2<FlapObjectResult> voteItem(
            @Query("oid") String articleOrCommentOid,
            @Query("vote") String voteType
    );

    /**
     * The four search methods share one path. The first two return the raw ResponseBody for the
     * caller to parse. The nostream=true variants are parsed into a SearchResultStream. see_more
     * and aggregate_result_count are omitted when null.
     */
    @GET("v1/social/sectionSearch/{uid}")
    xl.l_2<ResponseBody> searchSectionsPlain(@Query("q") String searchQuery);

    @GET("v1/social/sectionSearch/{uid}?categories=medium2")
    xl.l_2<ResponseBody> searchSections(@Query("q") String searchQuery, @Query("see_more") String seeMore);

    @GET("v1/social/sectionSearch/{uid}?categories=medium2&nostream=true")
    xl.l_2<SearchResultStream> searchSectionsNoStream(@Query("q") String searchQuery, @Query("see_more") String seeMore);

    @GET("v1/social/sectionSearch/{uid}?categories=medium2&nostream=true")
    xl.l_2<SearchResultStream> searchSectionsAggregate(@Query("q") String searchQuery, @Query("aggregate_result_count") Integer aggregateResultCount);

    /**
     * Both opt-out calls post to the same path and differ only in the field name, removeSections
     * or addSections. Each element of the Iterable becomes a separate field, so an empty Iterable
     * posts an empty form.
     */
    @FormUrlEncoded
    @POST("v1/userstate/optoutCarouselFavorite/{uid}")
    xl.l_2<FavoritesResponse> optOutCarouselFavorites(@Field("removeSections") Iterable<String> sections);

    @FormUrlEncoded
    @POST("v1/userstate/optoutCarouselFavorite/{uid}")
    xl.l_2<FavoritesResponse> optOutCarouselAddSections(@Field("addSections") Iterable<String> sections);

    /**
     * The response is mapped to Object, so no particular body shape is expected.
     */
    @POST("v1/flipboard/logout/{uid}")
    xl.l_2<Object> logout();

    @GET("v1/userstate/getCarouselFavorites/{uid}")
    xl.l_2<FavoritesResponse> getCarouselFavorites(
            @Query("version") int version,
            @Query("localTime") long localTime
    );

    /**
     * version is sent in the query string, and each section id is repeated as a sections form
     * field. removeCarouselFavorites below takes the same shape.
     */
    @FormUrlEncoded
    @POST("v1/userstate/addCarouselFavorites/{uid}")
    xl.l_2<AddFavoritesResponse> addCarouselFavorites(
            @Query("version") int version,
            @Field("sections") List<String> sectionIds);

    @FormUrlEncoded
    @POST("v1/userstate/removeCarouselFavorites/{uid}")
    xl.l_2<FlapObjectResult> removeCarouselFavorites(
            @Query("version") int version,
            @Field("sections") List<String> sectionIds);

    /**
     * Same path as addCarouselFavorites, but posts a single sectionId with title and imageURL
     * instead of a sections list. A null title or imageURL drops that field.
     */
    @FormUrlEncoded
    @POST("v1/userstate/addCarouselFavorites/{uid}")
    xl.l_2<AddFavoritesResponse> addCarouselSection(
            @Query("version") int version,
            @Field("sectionId") String sectionId,
            @Field("title") String title,
            @Field("imageURL") String sectionImage);


    /**
     * The field name event_data.rootTopic is sent literally, dot included, as a form key. Null
     * arguments drop their fields.
     */
    @FormUrlEncoded
    @POST("v1/social/shortenSection/{uid}")
    xl.l_2<ShortenSectionResponse> shortenSection(
            @Field("sectionid") String sectionId,
            @Field("title") String title,
            @Field("imageURL") String sectionImage,
            @Field("createAction") String createAction,
            @Field("event_data.rootTopic") String rootTopic
    );

    /**
     * A plain GET that returns the raw body, with the sections string sent as one query value.
     */
    @GET("v1/users/updateFeed/{uid}")
    xl.l_2<ResponseBody> getUpdatedFeed(@Query("sections") String localOMoreSections);

    /**
     * A POST without a body, with nostream=1 and flushCache=1 fixed. The result is parsed into a
     * FeedItemStream instead of being left raw.
     */
    @POST("v1/users/updateFeed/{uid}?nostream=1&flushCache=1")
    xl.l_2<FeedItemStream> updateFeedNoStream(@Query("sections") String localOMoreSections);

    /**
     * Posts the feed request with a data body.
     */
    @POST("v1/users/updateFeed/{uid}")
    @Streaming
    xl.l_2<ResponseBody> postFeedWithCover(
            @Query("sections") String localOMoreSections,
            @Query("wasAutoRefresh") boolean wasAutoRefresh,
            @Query("limit") int limit,
            @Query("coverSections") String coverSections,
            @Query("ngl") boolean shouldUseHillClimb,
            @QueryMap Map<String, Object> metrics,
            @Body RequestBody coverDimensions
    );

    @POST("v1/users/updateFeed/{uid}")
    @Streaming
    xl.l_2<ResponseBody> postUpdatedFeed(
            @Query("sections") String localOMoreSections,
            @Query("limit") int limit,
            @Query(value = "pageKey", encoded = true) String pageKey,
            @Query("ngl") boolean shouldUseHillClimb
    );

    /**
     * lengthenUrl and shortenUrl both send the address as a form field named url. shortenUrl also
     * sends oid, which is omitted when null.
     */
    @FormUrlEncoded
    @POST("v1/social/lengthenURL/{uid}")
    xl.l_2<LengthenURLResponse> lengthenUrl(@Field("url") String sidgetId);

    @FormUrlEncoded
    @POST("v1/social/shortenURL/{uid}")
    xl.l_2<ShortenURLResponse> shortenUrl(@Field("url") String sidgetId, @Field("oid") String oid);

    /**
     * Fetches a static file with premium=1 fixed and no conditional headers, parsed straight into
     * ConfigContentGuide. The getStaticFile calls, by contrast, return the raw body.
     */
    @GET("v1/static/contentGuide.json?premium=1")
    xl.l_2<ConfigContentGuide> getContentGuide();

}
