/*
 * Builds one Retrofit client on first request and returns the same proxy on every later call, so
 * all requests share one OkHttp client with its timeouts and logging. Callers get an APIInterface
 * from getapiclient and run its Call objects; each endpoint takes the token and language as
 * headers, and Gson turns the JSON bodies into and out of the model classes.
 */
package app.com.docsvalley.api;

import app.com.docsvalley.model.BookMarkModel;
import app.com.docsvalley.model.GetNewsResponse;
import app.com.docsvalley.model.LangModel;
import app.com.docsvalley.model.LangResp;
import app.com.docsvalley.model.TagsHead;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class Restclient {

    /**
     * Holds the cached proxy; it is public and can be set from outside, and getapiclient builds a
     * new one only while it is null.
     */
    public static APIInterface apiInterface = null;

    public static APIInterface getapiclient() {

        if (apiInterface == null) {

            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // BASIC level logs only request and response lines, so neither the Authorization header
            // values passed below nor the bodies reach the device log.
            interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

            // Retrofit's client: 60 s to connect or write, 130 s to read a response.
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(130, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(interceptor)
                    .build();


            // Gson converts request bodies to JSON and responses back into the declared return
            // types; endpoint paths that start with a slash resolve against the host root of this
            // base URL.
            Retrofit retrofit = new Retrofit
                    .Builder()
                    .baseUrl("https://api-host.example/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            apiInterface = retrofit.create(APIInterface.class);
        }
        return apiInterface;
    }

    /**
     * Each method returns an unstarted Call; nothing is sent until it is executed or enqueued.
     */
    public interface APIInterface {
        @GET("/api/settings/tagsheading")
        @Headers("Content-Type: application/json")
        Call<TagsHead> getTagResp(@Header("Authorization") String token, @Header("lang") String lang);

        @POST("/api/customer/updatelang")
        @Headers("Content-Type: application/json")
        Call<LangResp> getLangResp(@Header("Authorization") String token, @Header("lang") String lang, @Body LangModel langModel);

        @POST("/api/exposed/bookmark")
        @Headers("Content-Type: application/json")
        Call<GetNewsResponse> getBookMarkResp(@Header("Authorization") String token, @Header("lang") String lang, @Body BookMarkModel data);

    }
}
