package com.app.EdugorillaTest1.Retrofit;

import android.os.Handler;
import android.os.Looper;

import com.app.EdugorillaTest1.Application.AppController;
import com.app.EdugorillaTest1.Modals.Response;
import com.app.EdugorillaTest1.R;
import com.pixplicity.easyprefs.library.Prefs;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {

    private static ApiClient instance;
    private final OkHttpClient okHttpClient = new OkHttpClient();

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * The backend's Retrofit. The splash's calls all pass false: none of them needs a signed-in user.
     */
    public Retrofit getClient(boolean isAuthRequired) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                // Splash stores base_url only after its first calls, so the resource is the fallback.
                .baseUrl(Prefs.getString("base_url", AppController.getInstance().getString(R.string.BASE_URL)))
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
    }

    /**
     * Reads the envelope {"status", "msg", "result": {"data"}}. Never null: a missing or unreadable
     * body gives status false.
     */
    public static Response getResponseModal(String body) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject result = jsonObject.optJSONObject("result");
            return new Response(jsonObject.optBoolean("status"), jsonObject.optString("msg"),
                    new Response.Result(result == null ? "" : result.optString("data")));
        } catch (Exception e) {
            return new Response(false, String.valueOf(e.getMessage()), new Response.Result(""));
        }
    }
}
