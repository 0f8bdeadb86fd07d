package app.com.docsvalley.rest;

import app.com.docsvalley.model.GetNewsResponse;
import app.com.docsvalley.model.LoginUserDetails;
import app.com.docsvalley.model.OTGAndWellnessResultItem;
import app.com.docsvalley.model.OTGResultItem;
import app.com.docsvalley.model.ProductDetailsResponse;
import app.com.docsvalley.model.RegisterUserResponse;
import app.com.docsvalley.model.SearchResponse;
import app.com.docsvalley.model.SubstitutesResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Calls to the app's other hosts. Each caller builds its own Retrofit on the host named beside
 * the method; the leading slash in each path resolves against that host's root. News calls send
 * the login token and the language code as headers, like Restclient.APIInterface. A null query or
 * form value is left out of the request.
 */
public interface RestInterface {

    // https://newsfeed.example/ : a login token for this device.
    @FormUrlEncoded
    @POST("/api/customer/login")
    Call<LoginUserDetails> loginUserDetails(@Field("deviceId") String deviceId);

    // https://newsfeed.example/ : registers the device and its push token; answers the customer id.
    @FormUrlEncoded
    @POST("/api/customer/register")
    Call<RegisterUserResponse> sendUserDetails(@Field("deviceId") String deviceId, @Field("fcmToken") String fcmToken, @Field("deviceType") String deviceType);

    // https://news-api.example/ : one page (from 0) of the feed of a category and a menu, "" for all.
    @GET("/api/news/feed")
    @Headers("Content-Type: application/json")
    Call<GetNewsResponse> getNews(@Header("Authorization") String token, @Header("lang") String lang, @Query("category") String category, @Query("menu") String menu, @Query("page") int page);

    // https://news-api.example/ : articles of that status whose heading or text (and tags, when searchTags is "true") contain the text.
    @GET("/api/news/search")
    @Headers("Content-Type: application/json")
    Call<GetNewsResponse> getSearch(@Header("Authorization") String token, @Header("lang") String lang, @Query("search") String search, @Query("status") String status, @Query("searchTags") String searchTags);

    // https://www.medhubmart.com/ : medicines whose name contains the text.
    @GET("/api/medicine/search")
    Call<SearchResponse> getSearchMedicine(@Query("name") String name);

    // https://www.shop.example/ : one product by id.
    @GET("/api/shop/product")
    Call<ProductDetailsResponse> getProductDetails(@Query("productId") String productId);

    // https://www.shop.example/ : the other products with the same composition.
    @GET("/api/shop/substitutes")
    Call<SubstitutesResponse> getSearchSubstitutes(@Query("composition") String composition, @Query("productId") String productId);

    // https://www.shop.example/ : the OTC and wellness categories.
    @GET("/api/shop/categories")
    Call<List<OTGResultItem>> getOTGAndWellnessCategories();

    // https://www.shop.example/ : the products of one category.
    @GET("/api/shop/products")
    Call<List<OTGAndWellnessResultItem>> getOTGAndWellnessProducts(@Query("categoryId") String categoryId);
}
