/*
 * Runs the launch screen. onCreate records analytics, starts several independent network requests
 * whose results go into preferences, and then waits for the app-update check to decide where to
 * go. hitApiToCheckAppUpdate either shows an update dialog, which sets updateDialogShown and keeps
 * the user here, or calls getAllData, which goes through gotoNextActivity to the dashboard, the
 * language screen or the intro. A failed prestigious-exam request also calls getAllData, so
 * gotoNextActivity guards against a second run and against running after the dialog. Topic
 * subscriptions are refreshed from the server on the first launch and later only once at least
 * three days have passed, tracked in the "apicheck" preferences.
 */
package com.app.EdugorillaTest1.Views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.EdugorillaTest1.Application.AppController;
import com.app.EdugorillaTest1.BuildConfig;
import com.app.EdugorillaTest1.CustomDialogs.AppUpdateAvailableDialog;
import com.app.EdugorillaTest1.Helpers.LocaleHelper;
import com.app.EdugorillaTest1.Helpers.Shuffle;
import com.app.EdugorillaTest1.Modals.Data;
import com.app.EdugorillaTest1.R;
import com.app.EdugorillaTest1.Retrofit.ApiClient;
import com.app.EdugorillaTest1.Retrofit.ApiInterface;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.moe.pushlibrary.MoEHelper;
import com.moengage.core.Properties;
import com.pixplicity.easyprefs.library.Prefs;
import com.tuyenmonkey.mkloader.MKLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Initial splash screen activity
 */
public class Splash extends AppCompatActivity {

    static {
        // Runs once when the class loads, before onCreate inflates the layout, so vector drawables
        // referenced from resources can be used through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    long init_mili_time;
    @BindView(R.id.logo1)
    ImageView logo;
    @BindView(R.id.MKLoader)
    MKLoader progressbar;
    private Context context;
    private Data data;
    private int Students, Test_taken, Test_avail;
    private Tracker mTracker = null;
    String exam_key;
    /**
     * Set just before the update dialog appears. gotoNextActivity then refuses to navigate, so a
     * later callback cannot replace the dialog with the next screen.
     */
    private boolean updateDialogShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init_mili_time = System.currentTimeMillis();
        setContentView(R.layout.activity_splash);
        // Binds the @BindView fields. It must follow setContentView because the views are looked
        // up in the inflated layout; logo and progressbar are null until this runs.
        ButterKnife.bind(this);
        // Every launch subscribes to this shared topic, independent of the exam topics fetched in
        // getTopicsForSubscribe.
        topicSubscribe("eg_1_general_channel");
        context = Splash.this;
        // checkapicalldate and loadlanguage only queue requests. Their results arrive later on the
        // main thread and do not hold up the rest of onCreate.
        checkapicalldate();
        loadlanguage();
        // mTracker must be assigned here because onPause, onResume and onDestroy all dereference
        // it.
        AppController application = (AppController) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.enableAdvertisingIdCollection(true);
        mTracker.setScreenName("Splash");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("AppOpen")
                .setLabel(getPackageName())
                .build());

        // This one properties object carries the open date, app name and package into the app_open
        // event sent below.
        Properties properties = new Properties();
        properties.addAttribute("appOpenDate", new Date());
        properties.addAttribute("app_name", getString(R.string.app_name));
        properties.addAttribute("app_package", getPackageName());
        AppController.logFacebookEvent(new Bundle(), "app_open");

        MoEHelper.getInstance(context).trackEvent("app_open", properties);
        MoEHelper.getInstance(context).setUserAttribute("last_app_package_name", getPackageName());
        MoEHelper.getInstance(context).setUserAttribute("last_app_name", getString(R.string.app_name));
        MoEHelper.getInstance(context).setUserAttribute("last_app_version_name", BuildConfig.VERSION_NAME);
        MoEHelper.getInstance(context).setUserAttribute("last_app_version_code", BuildConfig.VERSION_CODE);
        MoEHelper.getInstance(context).setUserAttribute("last_app_l2_id_used", getString(R.string.Exam_id));

        // The listener is registered on the application context, so it can fire after this
        // activity has finished. It builds a fresh properties object each time.
        MoEHelper.getInstance(getApplicationContext()).registerAppBackgroundListener(
                () -> {
                    //Events are tracked when App goes to background
                    Properties properties1 = new Properties();
                    properties1.addAttribute("app_name", getString(R.string.app_name));
                    properties1.addAttribute("app_package", getPackageName());
                    AppController.logFacebookEvent(new Bundle(), "app_session_exit");
                    MoEHelper.getInstance(getApplicationContext()).trackEvent("app_session_exit", properties1);
                }
        );

        // This only queues a request when no id is stored. The read just below runs before the
        // response can be saved, so on a launch that fetches the id, Facebook set-up is skipped
        // and happens on the next launch.
        storeFacebookAppID();

        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("AnalyticsEssentials", Context.MODE_PRIVATE);
        String fbAppId = sharedPreferences.getString("fb_app_id", null);

        // A null id means none has been saved yet, so Facebook set-up is skipped for this launch.
        if (fbAppId != null) {
            try {
                FacebookSdk.setApplicationId(fbAppId);
                FacebookSdk.setAdvertiserIDCollectionEnabled(true);
                AppEventsLogger logger = AppEventsLogger.newLogger(this);
                logger.logEvent("AppOpen");
            } catch (Exception e) {
                Timber.e("Error in facebook analytics : %s", e.toString());
                // The stored id is dropped, so storeFacebookAppID fetches it again.
                sharedPreferences.edit().remove("fb_app_id").apply();
                storeFacebookAppID();
            }
        }

        getPrestigiousExams();

        // These preferences are rewritten on every launch from resources and build constants.
        Prefs.putString("base_url", getString(R.string.BASE_URL));
        Prefs.putString("domain_salt", new Shuffle().getDomainSalt(context));

        String l_name = Locale.getDefault().getLanguage();
        Prefs.putString("package_name",BuildConfig.APPLICATION_ID);
        // -34 marks a language that has never been stored. On that launch the device language maps
        // en to 1, hi to 2 and kn to 3; any other language stores nothing, so this branch runs
        // again next launch. On later launches the stored code picks the locale to attach, while
        // the launch that stores it attaches none.
        if(Prefs.getInt("lang_default",-34)==-34){
            if(l_name.equals("en")){
                Prefs.putInt("lang_default",1);
            }
            else if(l_name.equals("hi")){
                Prefs.putInt("lang_default",2);
            }
            else if(l_name.equals("kn")){
                Prefs.putInt("lang_default",3);
            }
        }
        else {
            if(Prefs.getInt("lang_default",-24)==1){
                LocaleHelper.onAttach(this.context,"en");
            }
            else if(Prefs.getInt("lang_default",-24)==2){
                LocaleHelper.onAttach(this.context,"hi");
            }
            else if(Prefs.getInt("lang_default",-24)==3){
                LocaleHelper.onAttach(this.context,"kn");
            }
        }

        // Its callbacks decide how the splash ends: with an update dialog, or through getAllData.
        // If getPrestigiousExams fails first, gotoNextActivity has already left the splash by the
        // time this result arrives.
        hitApiToCheckAppUpdate();

        // Queued last. It only updates the "is_prestegios_exam" preference and never navigates.
        setPrestigiousExam();
    }


    @Override
    protected void onPause() {
        // Clears the screen name while the screen is paused, so hits sent meanwhile are not tagged
        // Splash. onResume sets it back.
        mTracker.setScreenName(null);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTracker.setScreenName(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTracker.setScreenName("Splash");
    }

    private void checkapicalldate() {
        SharedPreferences sharedPreferences = getSharedPreferences("apicheck", Context.MODE_PRIVATE);

        // The flag is set only by getTopicsForSubscribe after a successful response, together with
        // api_call_date. A first run, or a run after earlier failures, therefore always fetches.
        if (sharedPreferences.getBoolean("shared_is_created", false)) {
            try {

                SimpleDateFormat format = new SimpleDateFormat("dd MM yyyy");
                String previousdate = sharedPreferences.getString("api_call_date", "01/12/2020");
                String currentdate = format.format(new Date());
                Date d1 = format.parse(previousdate);
                Date d2 = format.parse(currentdate);
                long diff = d2.getTime() - d1.getTime();
                // Both strings parse to midnight of their day, so diff counts days in
                // milliseconds. A date stored three days ago gives 259200000 / 86400000 = 3 and
                // triggers a refresh, while 2 waits. A parse failure lands in the catch, and no
                // refresh happens this launch.
                long daydiff = diff / (24 * 60 * 60 * 1000);
                if (daydiff >= 3) {
                    getTopicsForSubscribe();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            getTopicsForSubscribe();
        }
    }

    /**
     * Passes an empty Data to the next screen; the splash itself loads nothing into it.
     */
    private void getAllData() {
        gotoNextActivity(new Data());
    }

    private void getData() {
        progressbar.setVisibility(View.VISIBLE);
        ApiClient.getInstance().getClient(false).create(ApiInterface.class).
                getVersion().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                Timber.d("Response: %s", response.body());

                mTracker.send(new HitBuilders.TimingBuilder()
                        .setCategory("App Load")
                        .setValue(System.currentTimeMillis() - init_mili_time)
                        .setVariable("Splash Load")
                        .build());

                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    jsonObject = jsonObject.getJSONObject("android_single");

                    // jo change hai wo dikhaye
                    int build_version_number = jsonObject.getInt("build_number");
                    String latest_version_number = jsonObject.getString("latest_version");

                    StringBuilder whats_new = new StringBuilder();
                    String[] oldVersionParts = BuildConfig.VERSION_NAME.split("\\.");
                    int oldBuildnumber = Integer.parseInt(oldVersionParts[0]) + Integer.parseInt(oldVersionParts[1]) + Integer.parseInt(oldVersionParts[2]);

                    String[] newVersionParts = latest_version_number.split("\\.");
                    int newBuildVersionNumber = Integer.parseInt(newVersionParts[0]) + Integer.parseInt(newVersionParts[1]) + Integer.parseInt(newVersionParts[2]);

                    for (int i = 0; i < jsonObject.getJSONArray("features_updated").length(); i++) {
                        if (i == 0) {
                            whats_new.append((i + 1) + ". " + jsonObject.getJSONArray("features_updated").getString(i));
                        } else
                            whats_new.append("\n" + (i + 1) + ". " + jsonObject.getJSONArray("features_updated").getString(i));
                    }

                    if (!(oldBuildnumber < newBuildVersionNumber)) {
                        getAllData();
                    } else {
                        AppUpdateAvailableDialog appUpdateAvailableDialog = new AppUpdateAvailableDialog
                                (Splash.this);
                        updateDialogShown = true;
                        appUpdateAvailableDialog.show(latest_version_number, whats_new.toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    getAllData();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressbar.setVisibility(View.GONE);
                getAllData();
                Timber.e(t.getLocalizedMessage());
            }
        });
    }


    /**
     * Asks the server for the newest published version and compares it with VERSION_NAME part by
     * part. The loader stays visible until the next screen or the dialog takes over.
     */
    private void hitApiToCheckAppUpdate() {
        progressbar.setVisibility(View.VISIBLE);
        ApiClient.getInstance().getClient(false).create(ApiInterface.class).
                makeGetRequest("/api/v1/android/app_update_version").enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {

                // The server wraps its payload. The result's data is itself a JSON string holding
                // features_updated, build_number and latest_version.
                com.app.EdugorillaTest1.Modals.Response responseModal = ApiClient.getResponseModal(response.body());
                try {
                    JSONObject object = new JSONObject(responseModal.getResult().getData());
                    JSONArray jsonArray = object.getJSONArray("features_updated");
                    int build_version_number = object.getInt("build_number");
                    String latest_version_number = object.getString("latest_version");


                    // Builds a numbered list for the dialog: features a and b become "1. a" and
                    // "2. b" on separate lines, with no trailing newline.
                    StringBuilder whats_new = new StringBuilder();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (i == 0) {
                            whats_new.append(i + 1).append(". ").append(jsonArray.getString(i));
                        } else {
                            whats_new.append("\n").append(i + 1).append(". ").append(jsonArray.getString(i));
                        }
                    }

                    // Each version is split on dots into three integers, and leading zeros vanish,
                    // so "01.01.161" becomes 1, 1, 161. Fewer than three parts throws, and the
                    // catch sends the user on.
                    String[] versionString = BuildConfig.VERSION_NAME.split("\\.");
                    int oldVersion1 = Integer.parseInt(versionString[0]);
                    int oldVersion2 = Integer.parseInt(versionString[1]);
                    int oldVersion3 = Integer.parseInt(versionString[2]);

                    String[] newVersionString = latest_version_number.split("\\.");
                    int newVersion1 = Integer.parseInt(newVersionString[0]);
                    int newVersion2 = Integer.parseInt(newVersionString[1]);
                    int newVersion3 = Integer.parseInt(newVersionString[2]);


                    // Compares the first part, then the second, then the third. With 1, 1, 161
                    // installed, a server "01.02.0" is newer because 1 < 2 in the second part.
                    // "01.00.200" is not newer, since the second part already decides. Equal
                    // versions go on to getAllData.
                    if (oldVersion1 < newVersion1 || (oldVersion1 == newVersion1 && oldVersion2 < newVersion2) || (oldVersion1 == newVersion1 && oldVersion2 == newVersion2 && oldVersion3 < newVersion3)) {
                        AppUpdateAvailableDialog appUpdateAvailableDialog = new AppUpdateAvailableDialog
                                (Splash.this);
                        // Set before show, so a later getAllData call, such as from a failed
                        // getPrestigiousExams, leaves the dialog on screen.
                        updateDialogShown = true;
                        appUpdateAvailableDialog.show(latest_version_number, whats_new.toString());
                    } else {
                        getAllData();
                    }
                } catch (Exception e) {
                    // A missing key, bad JSON or unreadable version text skips the update prompt
                    // instead of leaving the user on the splash.
                    e.printStackTrace();
                    getAllData();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // The loader is hidden and the user goes on without an update check; the toast
                // still appears.
                progressbar.setVisibility(View.GONE);
                getAllData();
                Toast.makeText(Splash.this, "Could not reach to server!", Toast.LENGTH_LONG).show();
                Timber.e(t.getLocalizedMessage());
            }
        });

    }


    private void getPrestigiousExams() {


        ApiClient.getInstance().getClient(false).create(ApiInterface.class).
                getPrestigiousExams().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                Timber.d("Response: %s", response.body());
                try {
                    // Retrofit gives a null body for unsuccessful status codes. In that case an
                    // empty string is stored, replacing any list kept from an earlier launch.
                    if (response.body() != null) {
                        Prefs.putString("prestegios_exam_list", response.body());
                    } else {
                        Prefs.putString("prestegios_exam_list", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getAllData();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A failure here also leaves the splash through getAllData, unless the update
                // check has already left it or shown its dialog.
                getAllData();
                Timber.e(t.getLocalizedMessage());
            }
        });
    }

    /**
     * The later checks win. A logged-in user goes to the dashboard even if no language was set.
     * Otherwise, a missing language choice leads to the language screen, and everything else leads
     * to the intro. It runs once, and not after the update dialog is shown.
     */
    private void gotoNextActivity(Data data) {
        // Callbacks run on the main thread, so the first caller's finish() is seen by any later
        // caller through isFinishing.
        if (isFinishing() || updateDialogShown)
            return;
        Intent intent = new Intent(Splash.this, IntroActivity.class);
        if (!Prefs.getBoolean("is_lang_default_set", false))
            intent = new Intent(Splash.this, LanguageActivity.class);

        if (Prefs.getBoolean("is_logged_in", false))
            intent = new Intent(Splash.this, MainDashboard.class);

        intent.putExtra("data", data);
        intent.putExtra("student", this.Students);
        intent.putExtra("test_taken", this.Test_taken);
        intent.putExtra("test_avail", this.Test_avail);
        progressbar.setVisibility(View.GONE);
        logo.setVisibility(View.VISIBLE);
        // CLEAR_TASK together with NEW_TASK removes the splash and anything under it, so Back from
        // the next screen leaves the app instead of returning here.
        startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }


    /**
     * Tells the server which exam this build targets. A non-empty L3_id makes it a level 3 lookup
     * by that id; otherwise it is a level 2 lookup by Exam_id.
     */
    private void setPrestigiousExam() {


        String level, exam_id;
        if (getString(R.string.L3_id).equals("")) {
            level = "2";
            exam_id = getString(R.string.Exam_id);
        } else {
            level = "3";
            exam_id = getString(R.string.L3_id);
        }


        ApiInterface apiInterface = ApiClient.getInstance().getClient(false).create(ApiInterface.class);
        Map<String, String> map = new TreeMap<>();
        map.put("level", level);
        map.put("exam_id", exam_id);

        // hit api
        apiInterface.makePostRequestForm("/api/v1/android/check_prestigious_exam_id", map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {

                Timber.d("Response login social: %s", response.body());
                com.app.EdugorillaTest1.Modals.Response responseModal = ApiClient.getResponseModal(response.body());
                // A false status leaves the stored flag unchanged, as does a network failure; only
                // a successful reply overwrites it.
                if (!responseModal.getStatus()) {
                } else {

                    // The comparison is exact: only the data text "true" sets the flag, and
                    // anything else, including "True", clears it.
                    if (responseModal.getResult().getData().equals("true")) {
                        Prefs.putBoolean("is_prestegios_exam", true);
                    } else {
                        Prefs.putBoolean("is_prestegios_exam", false);
                    }

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                Timber.e("Social Login Error %s", t.getLocalizedMessage());
            }
        });
    }



   /**
    * Fetches the topic list for this build's exam ids and subscribes to each topic. The request is
    * asynchronous, so the returned exam_key is whatever the field holds when the call is queued,
    * not this response's value.
    */
   private String getTopicsForSubscribe() {

       String subject_id = getResources().getString(R.string.Exam_id);
        String l3_id = getResources().getString(R.string.L3_id);
        ApiClient.getInstance().getClient(false).create(ApiInterface.class).getSubscribe(subject_id, l3_id).
                enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, retrofit2.Response<String> response) {

                        Timber.d("Response: %s", response.body());
                        com.app.EdugorillaTest1.Modals.Response responseModal = ApiClient.getResponseModal(response.body());
                        if (!responseModal.getStatus()) {
                            Timber.d(responseModal.getMsg());
                        } else {
                            try {
                                exam_key = responseModal.getResult().getData();
                                SimpleDateFormat format = new SimpleDateFormat("dd MM yyyy");
                                String currentdate = format.format(new Date());
                                SharedPreferences sharedPreferences = getSharedPreferences("apicheck", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                // The date is recorded only after a successful status, which
                                // restarts the three-day wait that checkapicalldate measures. A
                                // failed response leaves the previous date, so the next launch
                                // tries again.
                                editor.putBoolean("shared_is_created", true);
                                editor.putString("api_call_date", currentdate);
                                editor.putString("key", exam_key);
                               editor.commit();

                                // Turns a JSON-style list into space-separated names: a value
                                // written as ["a","b"] becomes "a b" and then the topics a and b.
                                String subKey = responseModal.getResult().getData().replace("\"", "").replace(",", " ").replace("[", "").replace("]", "");
                                String[] parts = subKey.split(" ");
                                for (int i = 0; i < parts.length; i++) {
                                    topicSubscribe(parts[i]);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Timber.e("Error profile card: %s", "failed" + t.getLocalizedMessage());
                    }
                });
       return exam_key;
    }

    private void topicSubscribe(String topic_name) {
        // The subscription runs asynchronously. The success listener is empty, and no failure
        // listener is attached here.
        FirebaseMessaging.getInstance().subscribeToTopic(topic_name)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                    }
                });

    }

    /**
     * Stores each language's symbol in its own preferences file, named after the language key. For
     * a reply {"X": {"symbol": "s"}}, file X gets lang_code "s". An empty object makes names()
     * return null, which throws and is only printed; a failed request is ignored.
     */
    public void loadlanguage(){
        ApiClient.getInstance().getClient(false).create(ApiInterface.class).
                getLanguages().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {

                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    for(int i=0;i< jsonObject.names().length();i++){
                        String language= jsonObject.names().getString(i);
                        JSONObject languageObject= jsonObject.getJSONObject(language);
                        SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences(language, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("lang_code", languageObject.getString("symbol"));
                        editor.commit();

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * The id is fetched only while none is stored. Once saved, it is requested again only after
     * onCreate's Facebook set-up has failed with it and dropped it.
     */
    private void storeFacebookAppID() {

        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("AnalyticsEssentials", Context.MODE_PRIVATE);
        String fbAppId = sharedPreferences.getString("fb_app_id", null);

        if (fbAppId != null) {
            return;
        }

        ApiInterface apiInterface = ApiClient.getInstance().getClient(false).create(ApiInterface.class);
        apiInterface.getSocial().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                if (response.body() != null) {
                    com.app.EdugorillaTest1.Modals.Response responseModal = ApiClient.getResponseModal(response.body());
                    String res = responseModal.getResult().getData();
                    // An empty object stores nothing, so the id stays null and the next launch
                    // asks again.
                    if (!res.equals("{}")) {
                        try {
                            JSONObject jsonObject = new JSONObject(res);
                            String fb_app_id = null;

                            if (jsonObject.has("fb_app_id")) {
                                // Calling toString keeps the id as text even if the server sends
                                // it as a number.
                                fb_app_id = jsonObject.get("fb_app_id").toString();

                                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("AnalyticsEssentials", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("fb_app_id", fb_app_id);
                                // apply writes in the background, and onCreate has already read
                                // this preference by the time the response arrives. The saved id
                                // is therefore first used on a later launch.
                                editor.apply();
                            }

                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }


}
