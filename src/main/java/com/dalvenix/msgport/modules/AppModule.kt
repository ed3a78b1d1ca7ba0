/*
 * Supplies Dagger bindings that chain together: an HTTP client with timeouts and a connectivity
 * interceptor builds Retrofit, Retrofit creates ApiService, and that service backs the Repository.
 */
package com.dalvenix.msgport.modules

import android.app.Application
import android.content.Context
import com.google.gson.GsonBuilder
import com.dalvenix.msgport.services.ApiService
import com.dalvenix.msgport.services.MInterceptor
import com.dalvenix.msgport.services.Repository
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

@Module
class AppModule {
    /**
     * Retrofit requires the base URL to end with a slash; relative paths in ApiService resolve
     * under it. The system property msgport.apibase points it at another server (the backend stand-in).
     */
    private val APIBASE = System.getProperty("msgport.apibase") ?: "https://server.example/msgport-and/"

    @Provides
    fun provideAPIBASE() = APIBASE

    @Provides
    fun provideRetrofit(@ApplicationContext mContext: Context): Retrofit {

        // Reads and connects each wait up to 20 seconds, and the interceptor fails a call early
        // with an IOException when no network is active.
        val client = OkHttpClient()
                .newBuilder()
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(MInterceptor(mContext))
                .connectTimeout(20, TimeUnit.SECONDS)
                .build()

        // Lenient mode lets Gson accept slightly malformed JSON from the server instead of
        // failing.
        val gson = GsonBuilder()
                .setLenient()
                .create()

        return Retrofit.Builder()
                .baseUrl(APIBASE)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
    }

    /**
     * Retrofit generates the implementation from ApiService's annotations, resolving its relative
     * paths against APIBASE.
     */
    @Provides
    fun provideApiService(retrofit: Retrofit):ApiService{
        return retrofit.create(ApiService::class.java)
    }

    /**
     * This provider is unscoped, so each injection builds a new Repository around the given
     * service.
     */
    @Provides
    fun provideRepository(service: ApiService): Repository {
        return Repository(service)
    }

    @Provides
    fun provideApplicationContext(app: Application): Context =
            app.applicationContext
}
