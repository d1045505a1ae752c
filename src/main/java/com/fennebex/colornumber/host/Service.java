/*
 * Declares the Retrofit endpoints of the image-sharing server, one method per path, each returning
 * a Call that the caller runs. Reads take ids as query parameters and return model objects, such
 * as ImageReponse for image lists and UserRespone for a user's images and counters; these model
 * classes carry Gson field annotations. Writes like likes, follows, deletes, comments and profile
 * edits also pass their arguments in the query string and return a raw ResponseBody. Image uploads
 * are the only multipart requests.
 */
package com.fennebex.colornumber.host;

import com.fennebex.colornumber.model.CategoryResponse;
import com.fennebex.colornumber.model.CommentResponse;
import com.fennebex.colornumber.model.ImageDownloadRespone;
import com.fennebex.colornumber.model.ImageReponse;
import com.fennebex.colornumber.model.TopUserResponse;
import com.fennebex.colornumber.model.UserFollowResponse;
import com.fennebex.colornumber.model.UserRespone;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit endpoint paths, resolved against the client's base URL. Each Call runs once; clone() it
 * to retry. ResponseBody results must be closed after reading.
 */
public interface Service {

    @GET("getCategories")
    Call<CategoryResponse> getCategories();


    /**
     * category_id is a primitive int, so it is always sent, unlike the boxed Integer ids
     * elsewhere.
     */
    @GET("getImageFromCategory")
    Call<ImageDownloadRespone> getImageFromCategory(@Query("category_id") int category_id);


    /**
     * Although this is a POST, both values go in the URL query rather than a body; Retrofit leaves
     * out a query parameter whose value is null.
     */
    @POST("like_image")
    Call<ResponseBody> likeImage(@Query("user_id")String user_id, @Query("image_id") Integer image_id);


    @GET("getImageLikeOwner")
    Call<ImageReponse> getImageLikeOwner();

    @GET("getTopUser")
    Call<TopUserResponse> getTopUser();



    /**
     * The image id is a String here, while deleteImageLikeOwner takes an Integer for the same
     * query key.
     */
    @POST("deleteImageUpload")
    Call<ResponseBody> deleteImageUpload(@Query("image_id")String image_id);

    /**
     * The two ids go under different keys, so passing them in swapped order sends each under the
     * other key.
     */
    @POST("follow_user")
    Call<ResponseBody> followUser(@Query("user_follow_id")String user_follow_id,@Query("user_followed_id")String user_followed_id);

    @POST("deleteImageLikeOwner")
    Call<ResponseBody> deleteImageLikeOwner(@Query("image_id") Integer image_id);

    /**
     * Retrofit URL-encodes the search text as a query value, so spaces and symbols need no
     * escaping by the caller.
     */
    @GET("search")
    Call<ImageReponse> searchImage(@Query("search")String search);



    /**
     * postImageS3 and postImageS4 hit the same endpoint; S4 adds a tag part.
     */
    @Multipart
    @POST("upload_image_s3")
    Call<ResponseBody> postImageS3(@Part MultipartBody.Part image,
                                   @Part("user_id") RequestBody user_id,
                                   @Part("username")RequestBody username);


    @Multipart
    @POST("upload_image_s3")
    Call<ResponseBody> postImageS4(@Part MultipartBody.Part image,
                                   @Part("user_id") RequestBody user_id,
                                   @Part("username")RequestBody username,
                                  @Part("tag")RequestBody tag);


    /**
     * list_friends is sent as one string; callers must pre-join the ids.
     */
    @GET("getImageFriend")
    Call<ImageReponse> getImageFriend(@Query("list_friends")String list_friends);


    /**
     * The image is a MultipartBody.Part, so its form field name and file name come from how the
     * caller builds the part, not from this annotation.
     */
    @Multipart
    @POST("update_profile")
    Call<ResponseBody> updateProfile(@Part MultipartBody.Part image,@Part("user_id")RequestBody user_id);


    @GET("getImagesFollow")
    Call<ImageReponse> getImagesFollow(@Query("user_id")String user_id);

    @GET("getImageByTag")
    Call<ImageReponse>getImageByTag(@Query("tag")String tag);

    /**
     * The device token, server key and user id all travel in the URL query, not in a request body.
     */
    @POST("saveDeviceToken")
    Call<ResponseBody> saveDeviceToken(@Query("device_token")String device_token,@Query("server_key")String server_key,@Query("user_id")String user_id);

    /**
     * Returns the same UserRespone shape as getUserImage, including the counters.
     */
    @GET("getImageUserLike")
    Call<UserRespone> getImageUserLike(@Query("user_id")String user_id);


    @GET("getTopImage")
    Call<ImageReponse>getTopImage();

    @GET("getUserFollow")
    Call<UserFollowResponse>getUserFollow(@Query("user_id")String user_id);

    /**
     * The Day, Month and Week variants differ only in path and share the ImageReponse result type.
     */
    @GET("getTopImageDay")
    Call<ImageReponse> getTopImageDay();

    @GET("getTopImageMonth")
    Call<ImageReponse> getTopImageMonth();

    @GET("getTopImageWeek")
    Call<ImageReponse> getTopImageWeek();

    /**
     * The method name differs from its path, getImageNewServer.
     */
    @GET("getImageNewServer")
    Call<ImageReponse> getAllImage();


    @GET("getImageUserUpload")
    Call<UserRespone>getUserImage(@Query("user_id")String user_id);


    /**
     * image_id is a String here but an Integer in postComment, so callers convert between the two.
     */
    @GET("getCommentByImage")
    Call<CommentResponse> getCommentByImage(@Query("image_id")String image_id);

    /**
     * The comment text is sent in the URL query, so its length adds directly to the request URL.
     */
    @POST("post_comment")
    Call<ResponseBody>postComment(@Query("username")String username,@Query("user_id")String user_id,@Query("image_id")Integer image_id,@Query("comment")String comment);

    /**
     * All four fields are Strings; a null one is dropped from the query rather than sent empty.
     */
    @POST("updateUserInfo")
    Call<ResponseBody> updateUserInfo(@Query("user_id")String user_id,@Query("username")String username,@Query("link_profile")String link_profile,@Query("facebook_id")String facebook_id);
}
