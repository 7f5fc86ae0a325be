package fr.elnobex.swing.api;

import android.content.Context;

import d.f.b.f_2;
import d.f.b.g_2;

import i.d0;

import java.util.concurrent.TimeUnit;

import l.u;

/**
 * Hands out services built from two shared builders. One uses the gson that strips "meta"; the
 * other uses the gson that also strips "data".
 */
public class ApiServiceFactory {
    /**
     * Used with TimeUnit.SECONDS, so each of the three timeouts is 60000 seconds.
     */
    private static long timeoutSeconds = 60000L;

    private static f_2 metaGson;

    private static f_2 dataGson;

    private static u.b_2 retrofit;

    private static i.n0.a_2 loggingInterceptor;

    private static u.b_2 dataRetrofit;

    static {
        // A new builder for each gson, so the two unwrap factories are never registered together.
        g_2 builder = new g_2();
        builder.c(new MetaUnwrapFactory());

        metaGson = builder.b();

        builder = new g_2();
        builder.c(new DataUnwrapFactory());

        dataGson = builder.b();

        u.b_2 retrofitBuilder = new u.b_2();
        retrofitBuilder.b("https://api.service.example/API/");
        retrofitBuilder.a(l.z.a.a_2.f(metaGson));

        retrofit = retrofitBuilder;

        i.n0.a_2 interceptor = new i.n0.a_2();
        interceptor.e(i.n0.a_2.a_3.BODY);

        loggingInterceptor = interceptor;

        u.b_2 dataRetrofitBuilder = new u.b_2();
        dataRetrofitBuilder.b("https://api.service.example/API/");
        dataRetrofitBuilder.a(l.z.a.a_2.f(dataGson));

        dataRetrofit = dataRetrofitBuilder;
    }

    /**
     * Sets a fresh client, with the logging interceptor, on the shared builder right before
     * building. The builder keeps whichever client was set last.
     */
    public static <S> S createService(Class<S> serviceClass) {
        d0.b_2 httpClientBuilder = new d0.b_2();

        try {
            httpClientBuilder.a(loggingInterceptor);
        } catch (Exception e) {
            e.printStackTrace();
        }

        u.b_2 retrofitBuilder = retrofit;
        retrofitBuilder.f(httpClientBuilder.c());

        u retrofit = retrofitBuilder.d();

        return retrofit.b(serviceClass);
    }

    /**
     * Same as createService, but the converter uses the gson that strips both "meta" and "data".
     */
    public static <S> S createDataService(Class<S> serviceClass) {
        d0.b_2 httpClientBuilder = new d0.b_2();

        try {
            httpClientBuilder.a(loggingInterceptor);
        } catch (Exception e) {
            e.printStackTrace();
        }

        u.b_2 retrofitBuilder = dataRetrofit;
        retrofitBuilder.f(httpClientBuilder.c());

        u retrofit = retrofitBuilder.d();

        return retrofit.b(serviceClass);
    }


    /**
     * This client gets the long timeouts and AuthInterceptor but not the logging interceptor. It
     * is built from the same builder as createService.
     */
    public static <S> S createAuthService(Context context, Class<S> serviceClass) {
        d0.b_2 httpClientBuilder = new d0.b_2();

        // Increase default HTTP request time out
        httpClientBuilder.f(timeoutSeconds, TimeUnit.SECONDS);
        httpClientBuilder.g(timeoutSeconds, TimeUnit.SECONDS);
        httpClientBuilder.e(timeoutSeconds, TimeUnit.SECONDS);

        httpClientBuilder.b(AuthInterceptor.getInstance(context));

        u.b_2 retrofitBuilder = retrofit;
        retrofitBuilder.f(httpClientBuilder.c());

        u retrofit = retrofitBuilder.d();

        return retrofit.b(serviceClass);
    }
}
