/*
 * Builds Retrofit service proxies in three flavours that share one base URL. A static block
 * prepares two Gson instances, one pruning "meta" arrays and one also pruning "data" arrays, plus
 * a Retrofit builder for each and a logging interceptor. createService and createAuthService reuse
 * the meta builder, while createDataService uses the data builder. Each call makes a new OkHttp
 * client, sets it on the shared builder and builds a fresh Retrofit.
 */
package fr.elnobex.swing.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiServiceFactory {
    /**
     * Used with TimeUnit.SECONDS, so each of the three timeouts is 60 seconds.
     */
    private static long timeoutSeconds = 60L;

    private static Gson metaGson;

    private static Gson dataGson;

    private static Retrofit.Builder retrofit;

    private static HttpLoggingInterceptor loggingInterceptor;

    private static Retrofit.Builder dataRetrofit;

    static {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapterFactory(new MetaUnwrapFactory());

        metaGson = builder.create();

        builder = new GsonBuilder();
        builder.registerTypeAdapterFactory(new DataUnwrapFactory());

        dataGson = builder.create();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // The base URL comes from the swing.api.baseUrl system property, falling back to a
        // built-in default; Retrofit rejects a base URL that does not end in a slash.
        retrofitBuilder.baseUrl(System.getProperty("swing.api.baseUrl", "https://api.service.example/API/"));
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(metaGson));

        retrofit = retrofitBuilder;

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Level NONE: the interceptor is attached to clients but logs nothing.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        loggingInterceptor = interceptor;

        Retrofit.Builder dataRetrofitBuilder = new Retrofit.Builder();
        dataRetrofitBuilder.baseUrl(System.getProperty("swing.api.baseUrl", "https://api.service.example/API/"));
        dataRetrofitBuilder.addConverterFactory(GsonConverterFactory.create(dataGson));

        dataRetrofit = dataRetrofitBuilder;
    }

    /**
     * Client with default timeouts and no authenticator. AuthInterceptor uses this for the token
     * refresh, so a 401 on that call comes back as a response instead of re-entering the
     * authenticator.
     */
    public static <S> S createService(Class<S> serviceClass) {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

        try {
            httpClientBuilder.addInterceptor(loggingInterceptor);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Retrofit.Builder retrofitBuilder = retrofit;
        // Overwrites the client left on the shared builder by the previous call before building.
        retrofitBuilder.client(httpClientBuilder.build());

        Retrofit retrofit = retrofitBuilder.build();

        return retrofit.create(serviceClass);
    }

    public static <S> S createDataService(Class<S> serviceClass) {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

        try {
            httpClientBuilder.addInterceptor(loggingInterceptor);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Retrofit.Builder retrofitBuilder = dataRetrofit;
        retrofitBuilder.client(httpClientBuilder.build());

        Retrofit retrofit = retrofitBuilder.build();

        return retrofit.create(serviceClass);
    }


    /**
     * Client with 60-second timeouts and AuthInterceptor as authenticator, without the logging
     * interceptor; responses are read with the meta-pruning Gson.
     */
    public static <S> S createAuthService(Context context, Class<S> serviceClass) {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

        // Increase default HTTP request time out
        httpClientBuilder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(timeoutSeconds, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(timeoutSeconds, TimeUnit.SECONDS);

        httpClientBuilder.authenticator(AuthInterceptor.getInstance(context));

        Retrofit.Builder retrofitBuilder = retrofit;
        retrofitBuilder.client(httpClientBuilder.build());

        Retrofit retrofit = retrofitBuilder.build();

        return retrofit.create(serviceClass);
    }
}
