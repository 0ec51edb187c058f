/*
 * Each test fills bodies with answers keyed by the endpoint name after /api/v1/android/, starts
 * the splash through launch(), then checks the next screen, dialog, toast or stored preferences.
 * The dispatcher runs on the server's threads, answers from bodies and keeps the latest request
 * per name for the assertions. launch() and await() idle the main looper by hand, because
 * ApiClient posts Retrofit callbacks there. Preferences written by one launch are still there for
 * the next launch in the same test, and several tests change them between launches to steer the
 * splash.
 */
package com.app.EdugorillaTest1.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import com.app.EdugorillaTest1.Application.AppController;
import com.app.EdugorillaTest1.BuildConfig;
import com.app.EdugorillaTest1.Helpers.Shuffle;
import com.app.EdugorillaTest1.R;
import com.facebook.FacebookSdk;
import com.pixplicity.easyprefs.library.Prefs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the splash as the app does, against a local server on BASE_URL's port.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * This prefix is cut off each request path to get the map key, e.g. "/api/v1/android/topics"
     * becomes "topics".
     */
    private static final String API = "/api/v1/android/";
    private final Context app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    /**
     * Concurrent maps are used because dispatch runs on MockWebServer's threads while the test
     * reads them on its own thread.
     */
    private final Map<String, String> bodies = new ConcurrentHashMap<>();
    /**
     * Only the last request for each name is kept, and launch() empties the map, so a test sees
     * only the latest launch.
     */
    private final Map<String, RecordedRequest> requests = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws Exception {
        // The defaults let a launch reach its next screen with no dialog. Tests replace single
        // entries before launching to steer one branch.
        bodies.put("app_update_version", update("01.01.161"));
        // Languages and prestigious_exams are bare JSON rather than envelopes.
        // languagesStoredPerKey expects each key of this object to become its own preferences file
        // holding the symbol.
        bodies.put("languages", "{\"english\":{\"symbol\":\"en\"},\"hindi\":{\"symbol\":\"hi\"}}");
        // The envelope's data holds the array as text, and topicsFetchedOnFirstRunAndStored
        // expects it stored verbatim.
        bodies.put("topics", envelope(true, "[\"t1\",\"t2\"]"));
        bodies.put("prestigious_exams", "[{\"exam_id\":\"101\"}]");
        bodies.put("check_prestigious_exam_id", envelope(true, "true"));
        bodies.put("social", envelope(true, "{}"));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // encodedPath leaves out the query, so the topics request maps to "topics"
                // whatever its subject_id and l3_id.
                String name = request.getRequestUrl().encodedPath().substring(API.length());
                requests.put(name, request);
                String body = bodies.get(name);
                // Names without a body, including any path the tests did not foresee, get 404.
                if (body == null) {
                    return new MockResponse().setResponseCode(404);
                }
                if (body.isEmpty()) {
                    // An empty body stands for a request that fails after the other answers: the
                    // connection drops in the body.
                    return new MockResponse().setBody("dropped").setHeadersDelay(100, TimeUnit.MILLISECONDS)
                            .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY);
                }
                return new MockResponse().setBody(body);
            }
        });
        // The server takes the port of R.string.BASE_URL, so the app's fallback base URL in
        // ApiClient reaches it without changes.
        server.start(Uri.parse(app.getString(R.string.BASE_URL)).getPort());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private static String envelope(boolean status, String data) {
        // The data is embedded as a JSON string with its quotes escaped. For example,
        // envelope(true, "true") gives {"status":true,"msg":"m","result":{"data":"true"}}, whose
        // getData is "true".
        return "{\"status\":" + status + ",\"msg\":\"m\",\"result\":{\"data\":\"" + data.replace("\"", "\\\"") + "\"}}";
    }

    private static String update(String latest) {
        // With features ["A","B"], newerVersionShowsUpdateDialogThatOpensTheStore expects the
        // dialog message "1. A\n2. B".
        return envelope(true, "{\"features_updated\":[\"A\",\"B\"],\"build_number\":9,\"latest_version\":\"" + latest + "\"}");
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // There are at most 500 passes of about 20 ms each, so roughly 10 s plus idle time. Each
        // pass runs the callbacks posted to the main looper.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so a late success still passes and
        // otherwise the test fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Starts the splash and runs the main looper until it has ended, then 300 ms more for the other answers. */
    private ActivityController<Splash> launch() throws InterruptedException {
        // Clearing first lets a test tell whether this launch made a request, as
        // topicsFetchedAgainAfterThreeDays does.
        requests.clear();
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        Splash splash = controller.get();
        // A dialog also ends the wait, because the splash does not finish while the update dialog
        // is open.
        await(() -> splash.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null);
        // The extra 300 ms covers answers that arrive after the splash ended, such as the dropped
        // body that is held back 100 ms.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return controller;
    }

    private Intent nextScreen(ActivityController<Splash> controller) {
        // Asserting finishing first makes a launch that ended in a dialog fail here rather than
        // return null.
        assertTrue(controller.get().isFinishing());
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    private static String today(int daysBack) {
        // The long multiplier keeps the product from overflowing int, e.g. today(3) is 259,200,000
        // ms back, formatted as "dd MM yyyy".
        return new SimpleDateFormat("dd MM yyyy").format(new Date(System.currentTimeMillis() - daysBack * 86_400_000L));
    }

    @Test
    public void startsThroughAppControllerWithLogoAndLoader() {
        assertTrue(app instanceof AppController);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // logo and progressbar are read directly, which works because this test shares the Views
        // package with Splash.
        assertNotNull(splash.logo.getDrawable());
        assertNotNull(splash.progressbar);
    }

    @Test
    public void newerVersionShowsUpdateDialogThatOpensTheStore() throws Exception {
        // This test expects a dialog for "1.2.0", while olderVersionGoesOnWithoutDialog expects
        // none for "1.0.999" and the default "01.01.161".
        bodies.put("app_update_version", update("1.2.0"));
        // The empty body drops this side request, which checks that the failure does not hide the
        // dialog.
        bodies.put("prestigious_exams", "");
        ActivityController<Splash> controller = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getTitle().toString().contains("1.2.0"));
        assertEquals("1. A\n2. B", shadowOf(dialog).getMessage().toString());
        assertFalse(controller.get().isFinishing());
        // Update opens the store page for the application id, as AppUpdateAvailableDialog builds
        // it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID), store.getData());
    }

    @Test
    public void olderVersionGoesOnWithoutDialog() throws Exception {
        bodies.put("app_update_version", update("1.0.999"));
        assertNotNull(nextScreen(launch()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void updateCheckFailuresGoOn() throws Exception {
        // A body that is not JSON still lets the splash move on, and it shows no toast.
        bodies.put("app_update_version", "not json");
        assertNotNull(nextScreen(launch()));
        assertNull(ShadowToast.getLatestToast());

        // With the server down every request fails to connect. The splash still starts one screen
        // (the second read at 560 finds none) and shows the toast.
        server.shutdown();
        ActivityController<Splash> offline = launch();
        assertNotNull(nextScreen(offline));
        assertNull(shadowOf(offline.get()).getNextStartedActivity());
        assertEquals("Could not reach to server!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nextScreenFollowsPrefsAndClearsTheStack() throws Exception {
        Intent next = nextScreen(launch());
        assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());
        // The flags must be exactly these two, so the new screen starts a fresh task and back does
        // not return to the splash.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertNotNull(next.getSerializableExtra("data"));
        assertEquals(0, next.getIntExtra("student", -1));

        // Prefs persist between launches here: is_lang_default_set alone leads to IntroActivity,
        // and with is_logged_in also set the splash goes to MainDashboard.
        Prefs.putBoolean("is_lang_default_set", true);
        assertEquals(IntroActivity.class.getName(), nextScreen(launch()).getComponent().getClassName());
        Prefs.putBoolean("is_logged_in", true);
        assertEquals(MainDashboard.class.getName(), nextScreen(launch()).getComponent().getClassName());
    }

    @Test
    public void deviceLanguageStoredThenApplied() throws Exception {
        launch();
        // The first launch stores lang_default as 1.
        assertEquals(1, Prefs.getInt("lang_default", -1));

        // A stored 2 makes the next launch apply "hi" both as the default Locale and to the
        // splash's configuration, as LocaleHelper.onAttach does.
        Prefs.putInt("lang_default", 2);
        Splash splash = launch().get();
        assertEquals("hi", Locale.getDefault().getLanguage());
        assertEquals("hi", splash.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void languagesStoredPerKey() throws Exception {
        launch();
        // The language files are written after the splash ends, so the test waits for the last key
        // before reading.
        await(() -> app.getSharedPreferences("hindi", Context.MODE_PRIVATE).contains("lang_code"));
        assertEquals("en", app.getSharedPreferences("english", Context.MODE_PRIVATE).getString("lang_code", null));
        assertEquals("hi", app.getSharedPreferences("hindi", Context.MODE_PRIVATE).getString("lang_code", null));
    }

    @Test
    public void topicsFetchedOnFirstRunAndStored() throws Exception {
        launch();
        SharedPreferences apicheck = app.getSharedPreferences("apicheck", Context.MODE_PRIVATE);
        // shared_is_created marks that the topics answer has been stored.
        await(() -> apicheck.getBoolean("shared_is_created", false));
        RecordedRequest request = requests.get("topics");
        // The topics query takes its ids from the R.string resources Exam_id and L3_id.
        assertEquals(app.getString(R.string.Exam_id), request.getRequestUrl().queryParameter("subject_id"));
        assertEquals(app.getString(R.string.L3_id), request.getRequestUrl().queryParameter("l3_id"));
        assertEquals(today(0), apicheck.getString("api_call_date", null));
        assertEquals("[\"t1\",\"t2\"]", apicheck.getString("key", null));
    }

    @Test
    public void topicsFetchedAgainAfterThreeDays() throws Exception {
        SharedPreferences apicheck = app.getSharedPreferences("apicheck", Context.MODE_PRIVATE);
        // commit() writes at once, so the splash sees the stored date. Two days back gives no
        // request, while three days back at 616 gives one.
        apicheck.edit().putBoolean("shared_is_created", true).putString("api_call_date", today(2)).commit();
        launch();
        assertNull(requests.get("topics"));

        apicheck.edit().putString("api_call_date", today(3)).commit();
        launch();
        await(() -> requests.containsKey("topics"));
    }

    @Test
    public void prestigiousExamsListCached() throws Exception {
        launch();
        // The answer is cached verbatim under this key, spelled as the splash stores it.
        await(() -> Prefs.contains("prestegios_exam_list"));
        assertEquals("[{\"exam_id\":\"101\"}]", Prefs.getString("prestegios_exam_list", null));
    }

    @Test
    public void prestigiousFlagFollowsTheAnswer() throws Exception {
        launch();
        await(() -> Prefs.getBoolean("is_prestegios_exam", false));
        // The check is a form POST with level 2.
        assertEquals("exam_id=" + app.getString(R.string.Exam_id) + "&level=2",
                requests.get("check_prestigious_exam_id").getBody().readUtf8());

        // A status of false leaves the flag as the previous launch set it.
        bodies.put("check_prestigious_exam_id", envelope(false, "false"));
        launch();
        assertTrue(Prefs.getBoolean("is_prestegios_exam", false));

        // Only a true status with data "false" clears the flag.
        bodies.put("check_prestigious_exam_id", envelope(true, "false"));
        launch();
        await(() -> !Prefs.getBoolean("is_prestegios_exam", true));
    }

    @Test
    public void facebookAppIdStoredThenGivenToTheSdk() throws Exception {
        SharedPreferences essentials = app.getSharedPreferences("AnalyticsEssentials", Context.MODE_PRIVATE);
        launch();
        // Social data "{}" stores no id.
        assertNull(essentials.getString("fb_app_id", null));

        bodies.put("social", envelope(true, "{\"fb_app_id\":\"4242\"}"));
        launch();
        // The id lands in the AnalyticsEssentials file that AppController reads.
        await(() -> essentials.contains("fb_app_id"));
        assertEquals("4242", essentials.getString("fb_app_id", null));

        // A later start: the app's set-up runs again and reads the stored id.
        ((AppController) app).onCreate();
        launch();
        // After onCreate runs again, the SDK is set up from the stored id, so the next launch sees
        // it initialized.
        assertTrue(FacebookSdk.isInitialized());
        assertEquals("4242", FacebookSdk.getApplicationId());
    }

    @Test
    public void analyticsTrackOpenAndBackground() throws Exception {
        ActivityController<Splash> controller = launch();
        // The Tracker stub logs each hit under the tag "Tracker" with the screen name and the
        // hit's fields, and these checks read that text.
        String tracker = ShadowLog.getLogsForTag("Tracker").toString();
        assertTrue(tracker.contains("screen=Splash"));
        assertTrue(tracker.contains("action=AppOpen"));
        String moe = ShadowLog.getLogsForTag("MoEHelper").toString();
        assertTrue(moe.contains("event app_open"));
        assertTrue(moe.contains("last_app_version_name=" + BuildConfig.VERSION_NAME));
        // The exit event must be absent until the activity is paused and stopped at 673.
        assertFalse(moe.contains("app_session_exit"));

        controller.pause().stop();
        assertTrue(ShadowLog.getLogsForTag("MoEHelper").toString().contains("event app_session_exit"));
    }

    @Test
    public void storesSettings() throws Exception {
        launch();
        // base_url and package_name are stored from the resource and the build's application id.
        assertEquals(app.getString(R.string.BASE_URL), Prefs.getString("base_url", null));
        assertEquals(BuildConfig.APPLICATION_ID, Prefs.getString("package_name", null));
        String salt = Prefs.getString("domain_salt", null);
        // Shuffle seeds Random with the host length, so recomputing gives the same salt.
        assertEquals(new Shuffle().getDomainSalt(app), salt);
        // Sorting cancels the shuffle order, so this checks that the salt uses exactly the host's
        // characters.
        char[] sorted = salt.toCharArray();
        java.util.Arrays.sort(sorted);
        assertEquals("achlloost", new String(sorted));
    }
}
