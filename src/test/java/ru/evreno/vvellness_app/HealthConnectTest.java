/*
 * Drives the Health Connect method channel from the Dart side under Robolectric, using a
 * controllable Health Connect client, the shadow package manager and WorkManager. Each test builds
 * a fresh MainActivity, takes its engine messenger and calls channel methods through Dart.call,
 * then checks the replies or the activities and work they caused. Records are written at fixed
 * offsets from T0 through the at, md, steps and hr builders, and insertDay supplies a shared day
 * whose totals several tests assert. Setup resets the client and installs the provider package;
 * teardown resets the client and WorkManager and clears the registered sync entrypoint.
 */
package ru.evreno.vvellness_app;

import static java.util.concurrent.TimeUnit.HOURS;
import static java.util.concurrent.TimeUnit.MINUTES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.health.connect.client.HealthConnectClient;
import androidx.health.connect.client.records.ActiveCaloriesBurnedRecord;
import androidx.health.connect.client.records.DistanceRecord;
import androidx.health.connect.client.records.ExerciseSessionRecord;
import androidx.health.connect.client.records.HeartRateSeriesRecord;
import androidx.health.connect.client.records.Record;
import androidx.health.connect.client.records.SleepSessionRecord;
import androidx.health.connect.client.records.StepsRecord;
import androidx.health.connect.client.records.metadata.DataOrigin;
import androidx.health.connect.client.records.metadata.Device;
import androidx.health.connect.client.records.metadata.Metadata;
import androidx.health.connect.client.units.Energy;
import androidx.health.connect.client.units.Length;
import androidx.work.BackoffPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkSpec;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import unnamed.EngineHandle;

@RunWith(RobolectricTestRunner.class)
public class HealthConnectTest {
    /**
     * CH is the channel under test; HC is the provider package whose presence decides whether
     * availability answers ready or unavailable.
     */
    private static final String CH = "ru.evreno.vvellness/health", HC = "com.google.android.apps.healthdata";
    /**
     * Data origins: records from OWN are the app's own and are expected to be missing from the
     * sums, samples and sleep asserted below, while WATCH and PHONE differ in device type.
     */
    private static final String WATCH = "com.watch.app", PHONE = "com.phone.app", OWN = "ru.evreno.vvellness_app";
    /**
     * Prefix of every Health Connect permission string, used both to build granted sets and to
     * filter the manifest's requested permissions.
     */
    private static final String P = "android.permission.health.";
    /**
     * Fixed midnight UTC that anchors every record time and the day window passed to reads.
     */
    private static final Instant T0 = Instant.parse("2024-05-01T00:00:00Z");
    private Application app;
    private HealthConnectClient hc;
    private BinaryMessenger dart;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        hc = HealthConnectClient.getOrCreate(app);
        // The client is reset here and again in tearDown so one test's records and settings do not
        // carry into the next.
        hc.reset();
        // With the provider installed, availability answers ready; the first test removes it to
        // reach the unavailable branch.
        install(HC, "Health Connect");
        // setup() takes the activity through start-up, after which its engine's messenger carries
        // every channel call in the test.
        dart = Robolectric.buildActivity(MainActivity.class).setup().get().engine.executor.messenger;
    }

    @After
    public void tearDown() {
        hc.reset();
        // Clears the callback the sync worker test registers, so a later worker run does not
        // invoke it.
        EngineHandle.registerEntrypoint("healthSyncMain", null);
        WorkManager.reset();
    }

    /**
     * Registers an installed package whose nonLocalizedLabel is the name appLabels is expected to
     * return for it.
     */
    private void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private Dart call(String method, Object args) {
        return Dart.call(dart, CH, method, args);
    }

    /**
     * Argument map for a read over the whole day of T0 plus extra key/value pairs; day("metric",
     * "steps") gives from = T0 millis, to = T0 + 86,400,000 and metric = steps. The HashMap copy
     * is needed because Map.of is immutable.
     */
    private static Map<String, Object> day(Object... kv) {
        Map<String, Object> m = new HashMap<>(Map.of("from", T0.toEpochMilli(), "to", at(24).toEpochMilli()));
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /**
     * Hours after T0, rounded to whole seconds: at(8 + 1/6.0) is 29,400 s after T0, i.e. 08:10,
     * and negative hours fall before the day starts.
     */
    private static Instant at(double hours) {
        return T0.plusSeconds(Math.round(hours * 3600));
    }

    /**
     * The origin package and device type set here are what the channel reports back as src and
     * dev.
     */
    private static Metadata md(String pkg, int device) {
        return new Metadata(pkg + "-1", new DataOrigin(pkg), new Device(device));
    }

    private static StepsRecord steps(double from, double to, long n, String pkg) {
        return new StepsRecord(at(from), null, at(to), null, n, md(pkg, Device.TYPE_PHONE));
    }

    /**
     * One-hour heart rate series with a sample every 600 s; hr(8, WATCH, w, 100, 120, 140) gives
     * samples at 08:00, 08:10 and 08:20.
     */
    private static HeartRateSeriesRecord hr(double from, String pkg, int device, long... bpm) {
        List<HeartRateSeriesRecord.Sample> s = new ArrayList<>();
        for (int i = 0; i < bpm.length; i++) s.add(new HeartRateSeriesRecord.Sample(at(from).plusSeconds(600L * i), bpm[i]));
        return new HeartRateSeriesRecord(at(from), null, at(from + 1), null, s, md(pkg, device));
    }

    /**
     * Expected shape of one sample entry: start and end are the same millisecond, plus the value,
     * the watch flag, the origin package and the device label.
     */
    private static Map<String, Object> point(double h, double v, boolean watch, String src, String dev) {
        long t = at(h).toEpochMilli();
        return Map.of("s", t, "e", t, "v", v, "watch", watch, "src", src, "dev", dev);
    }

    /** Steps, heart rate, sleep with and without stages and a run, from a watch, a phone and the app itself. */
    private void insertDay() {
        int w = Device.TYPE_WATCH;
        // Totals relied on below: non-own steps 1000 + 500 + 250 = 1750, and the watch run at
        // 08:00–09:00 overlaps the watch heart rate samples 100, 120 and 140.
        hc.insertRecords(List.of(
                new StepsRecord(at(1), null, at(2), null, 1000, md(WATCH, w)), steps(3, 4, 500, PHONE), steps(5, 6, 250, PHONE),
                hr(8, WATCH, w, 100, 120, 140), hr(12, PHONE, Device.TYPE_PHONE, 70), hr(13, OWN, w, 200),
                new SleepSessionRecord(at(0), null, at(4), null, List.of(
                        new SleepSessionRecord.Stage(at(0), at(1), SleepSessionRecord.STAGE_TYPE_DEEP),
                        new SleepSessionRecord.Stage(at(1), at(2), SleepSessionRecord.STAGE_TYPE_REM),
                        new SleepSessionRecord.Stage(at(2), at(3), SleepSessionRecord.STAGE_TYPE_LIGHT),
                        new SleepSessionRecord.Stage(at(3), at(4), SleepSessionRecord.STAGE_TYPE_AWAKE)), md(WATCH, w)),
                new SleepSessionRecord(at(14), null, at(15), null, List.of(), md(PHONE, Device.TYPE_PHONE)),
                new SleepSessionRecord(at(16), null, at(17), null, List.of(), md(OWN, Device.TYPE_PHONE)),
                new ExerciseSessionRecord(at(8), null, at(9), null, ExerciseSessionRecord.EXERCISE_TYPE_RUNNING, md(WATCH, w)),
                new ActiveCaloriesBurnedRecord(at(8), null, at(9), null, Energy.kilocalories(300), md(WATCH, w)),
                new DistanceRecord(at(8), null, at(9), null, Length.meters(5000), md(WATCH, w))));
    }

    /**
     * The single run's calories and distance come from the records covering 08:00–09:00; avgHr 120
     * matches the mean of 100, 120 and 140, maxHr is 140, and hr pairs seconds since the run's
     * start (0, 600, 1200) with each bpm.
     */
    private void assertRun() {
        List<?> runs = (List<?>) call("workouts", day()).value;
        assertEquals(1, runs.size());
        Map<?, ?> run = (Map<?, ?>) runs.get(0);
        assertEquals(Arrays.asList("running", 300.0, 5000.0, 120.0, 140.0, WATCH, "wearable"), Arrays.asList(run.get("kind"),
                run.get("kcal"), run.get("dist"), run.get("avgHr"), run.get("maxHr"), run.get("src"), run.get("dev")));
        assertEquals(List.of(List.of(0L, 100L), List.of(600L, 120L), List.of(1200L, 140L)), run.get("hr"));
    }

    @Test
    public void availabilityAndSettingsFollowTheProvider() {
        assertEquals("ready", call("availability", null).value);
        call("openSettings", null);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(HealthConnectClient.ACTION_HEALTH_CONNECT_SETTINGS, settings.getAction());
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Removing the provider flips availability and makes openSettings open the store page for
        // it instead of the settings screen.
        shadowOf(app.getPackageManager()).removePackage(HC);
        assertEquals("unavailable", call("availability", null).value);
        call("openSettings", null);
        assertEquals("market://details?id=" + HC + "&url=healthconnect%3A%2F%2Fonboarding",
                shadowOf(app).getNextStartedActivity().getDataString());
        // Without the provider, checkAccess and requestAccess both return the same unavailable map
        // with asked false.
        Map<String, Object> off = Map.of("state", "unavailable", "asked", false, "sdk", 35);
        assertEquals(off, call("checkAccess", null).value);
        assertEquals(off, call("requestAccess", null).value);

        // checkActivities(true) makes Robolectric fail startActivity for intents nothing resolves;
        // openSettings must still answer without an error and start nothing.
        shadowOf(app).checkActivities(true);
        Dart noStore = call("openSettings", null);
        assertTrue(noStore.answered && noStore.error == null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void accessIsReportedAndAskedForOnce() throws Exception {
        // Only steps and history access are granted, so granted lists just the short name steps,
        // history is true, background false, and asked stays false since nothing was requested
        // yet.
        hc.getPermissionController().setGranted(Set.of(P + "READ_STEPS", P + "READ_HEALTH_DATA_HISTORY"));
        Map<?, ?> state = (Map<?, ?>) call("checkAccess", null).value;
        assertEquals(Arrays.asList("ready", false, List.of("steps"), true, true, false), Arrays.asList(state.get("state"),
                state.get("asked"), state.get("granted"), state.get("anyGranted"), state.get("history"), state.get("background")));

        // Every Health Connect permission the manifest requests, set as the user's answer to the
        // next access request.
        Set<String> declared = new HashSet<>();
        for (String p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS)
                .requestedPermissions) if (p.startsWith(P)) declared.add(p);
        hc.getPermissionController().setUserGrants(declared);
        // The first request is sent without waiting so it is still pending when the second
        // arrives; the second is answered at once with null.
        Dart first = new Dart();
        dart.send(CH, new MethodCall("requestAccess", null), first);
        Dart second = call("requestAccess", null);
        assertTrue(second.answered);
        assertNull(second.value);
        // The first reply's granted list holds full permission strings: the 13 declared ones other
        // than background access.
        declared.remove(P + "READ_HEALTH_DATA_IN_BACKGROUND");
        assertEquals(13, declared.size());
        assertEquals(declared, new HashSet<>((List<?>) ((Map<?, ?>) first.value).get("granted")));

        // Afterwards checkAccess reports asked true and 12 short names, with background still
        // false.
        state = (Map<?, ?>) call("checkAccess", null).value;
        assertEquals(true, state.get("asked"));
        assertEquals(12, ((List<?>) state.get("granted")).size());
        assertEquals(false, state.get("background"));
    }

    @Test
    public void readsGiveTotalsSleepAndWorkoutsWithoutTheAppsOwnRecords() {
        insertDay();
        // 1750 is 1000 watch plus 750 phone steps; sumx also splits the total by origin and names
        // WATCH, the larger part here, as src.
        assertEquals(1750.0, call("sum", day("metric", "steps")).value);
        assertEquals(Map.of("v", 1750.0, "src", WATCH, "parts", Map.of(WATCH, 1000.0, PHONE, 750.0)),
                call("sumx", day("metric", "steps")).value);

        // Staged sleep yields one entry per stage with LIGHT reported as core; the phone's
        // stageless session becomes a single asleep span and the own session does not appear.
        List<?> sleep = (List<?>) call("sleep", day()).value;
        List<Object> stages = new ArrayList<>();
        for (Object span : sleep) stages.add(((Map<?, ?>) span).get("stage"));
        assertEquals(List.of("deep", "rem", "core", "awake", "asleep"), stages);
        assertEquals(Map.of("s", at(14).toEpochMilli(), "e", at(15).toEpochMilli(), "stage", "asleep", "watch", false,
                "src", PHONE, "dev", "phone"), sleep.get(4));
        assertEquals(true, ((Map<?, ?>) sleep.get(0)).get("watch"));
        assertRun();

        // An unknown metric is answered without error: sum and sumx with null, samples with an
        // empty list.
        Dart unknown = call("sum", day("metric", "floors"));
        assertTrue(unknown.answered && unknown.error == null && unknown.value == null);
        assertNull(call("sumx", day("metric", "floors")).value);
        assertEquals(List.of(), call("samples", day("metric", "floors")).value);
    }

    @Test
    public void samplesKeepTheirSourceAndLimitNewestFirstAcrossPages() {
        insertDay();
        // Samples come oldest first without the own 200 bpm at 13:00; the watch's three samples
        // are flagged watch and labelled wearable, the phone's are not.
        assertEquals(List.of(point(8, 100, true, WATCH, "wearable"), point(8 + 1 / 6.0, 120, true, WATCH, "wearable"),
                point(8 + 2 / 6.0, 140, true, WATCH, "wearable"), point(12, 70, false, PHONE, "phone")),
                call("samples", day("metric", "heartRate")).value);
        // Pages of 2 records: the first holds the app's own record and the phone's, the watch's is on the second.
        assertEquals(List.of(point(12, 70, false, PHONE, "phone"), point(8, 100, true, WATCH, "wearable")),
                call("samples", day("metric", "heartRate", "limit", 2, "latestFirst", true)).value);
    }

    @Test
    public void failingAggregateFallsBackToRecordsPastOnePage() {
        insertDay();
        // Adds 1200 one-step phone records, one per second from 18:00, plus an own record and a
        // watch record starting half an hour before T0.
        List<Record> more = new ArrayList<>();
        for (int i = 0; i < 1200; i++) more.add(steps(18 + i / 3600.0, 18 + (i + 1) / 3600.0, 1, PHONE));
        more.add(steps(7, 8, 9999, OWN));
        more.add(steps(-0.5, 0.5, 100, WATCH));
        hc.insertRecords(more);
        // From here aggregation throws, so sum and sumx have to be worked out from the records
        // themselves.
        hc.setAggregateFailure(new IllegalStateException("aggregation off"));

        // 1750 + 1200 = 2950: neither the own 9999 nor the watch record that starts before the day
        // is counted, and PHONE, now 1950, becomes src.
        assertEquals(2950.0, call("sum", day("metric", "steps")).value);
        assertEquals(Map.of("v", 2950.0, "src", PHONE, "parts", Map.of(WATCH, 1000.0, PHONE, 1950.0)),
                call("sumx", day("metric", "steps")).value);
        // Workouts read the same way whether or not aggregation works.
        assertRun();

        // With calories unreadable the run is still returned, kcal is null and the other fields
        // keep their values.
        hc.setDeniedReads(Set.of(ActiveCaloriesBurnedRecord.class));
        Map<?, ?> run = (Map<?, ?>) ((List<?>) call("workouts", day()).value).get(0);
        assertEquals(Arrays.asList(null, 5000.0, 120.0, 140.0),
                Arrays.asList(run.get("kcal"), run.get("dist"), run.get("avgHr"), run.get("maxHr")));
    }

    @Test
    public void backgroundSyncIsScheduledStoppedAndRunOnDemandOnlyInDebug() {
        // startBackground enqueues unique periodic work vv_health_sync; its spec pins the worker
        // class, a 3 h interval with 30 min flex, network and battery constraints, and exponential
        // backoff from 15 min.
        call("startBackground", null);
        WorkManager wm = WorkManager.getInstance(app);
        UUID id = wm.getWorkInfosForUniqueWork("vv_health_sync").get(0).getId();
        WorkSpec spec = wm.getWorkRequest(id).getWorkSpec();
        assertEquals(HealthSyncWorker.class.getName(), spec.workerClassName);
        assertEquals(HOURS.toMillis(3), spec.intervalDuration);
        assertEquals(MINUTES.toMillis(30), spec.flexDuration);
        assertEquals(NetworkType.CONNECTED, spec.constraints.getRequiredNetworkType());
        assertTrue(spec.constraints.getRequiresBatteryNotLow());
        assertEquals(BackoffPolicy.EXPONENTIAL, spec.backoffPolicy);
        assertEquals(MINUTES.toMillis(15), spec.backoffDelayDuration);

        // stopBackground cancels that same work item.
        call("stopBackground", null);
        assertEquals(WorkInfo.State.CANCELLED, wm.getWorkInfoById(id).getState());

        // debugRunWorker is only handled once the app is flagged debuggable; before that the call
        // reports not implemented.
        assertTrue(call("debugRunWorker", null).notImplemented);
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertEquals("queued", call("debugRunWorker", null).value);
    }

    /**
     * Polls every 50 ms for up to 10 s and returns the last state even if the condition never
     * held, leaving the caller's assertion to catch a timeout.
     */
    private static WorkInfo await(WorkManager wm, UUID id, Predicate<WorkInfo> until) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        WorkInfo info = wm.getWorkInfoById(id);
        while (!until.test(info) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            info = wm.getWorkInfoById(id);
        }
        return info;
    }

    @Test
    public void syncWorkerSucceedsOnlyWhenDartReportsOk() throws Exception {
        // Held in an array so the registered callback sees the later change to false.
        boolean[] ok = {true};
        // The worker starts Dart at healthSyncMain; this callback takes that part and reports
        // backgroundDone with the current flag.
        EngineHandle.registerEntrypoint("healthSyncMain", m -> Dart.call(m, CH, "backgroundDone", Map.of("ok", ok[0])));
        WorkManager wm = WorkManager.getInstance(app);
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(HealthSyncWorker.class).build();
        wm.enqueue(request);
        // ok true finishes the work as SUCCEEDED.
        assertEquals(WorkInfo.State.SUCCEEDED, await(wm, request.getId(), i -> i.getState().isFinished()).getState());

        ok[0] = false;
        request = new OneTimeWorkRequest.Builder(HealthSyncWorker.class).build();
        wm.enqueue(request);
        // ok false returns the work to ENQUEUED after one attempt, i.e. scheduled for a retry.
        WorkInfo info = await(wm, request.getId(), i -> i.getRunAttemptCount() > 0);
        assertEquals(WorkInfo.State.ENQUEUED, info.getState());
        assertEquals(1, info.getRunAttemptCount());
    }

    @Test
    public void appLabelsNameOnlyInstalledApps() {
        install("com.mi.health", "Mi Fitness");
        // Only com.mi.health is installed, so the absent package is left out of the map rather
        // than given a null label.
        assertEquals(Map.of("com.mi.health", "Mi Fitness"),
                call("appLabels", Map.of("packages", List.of("com.mi.health", "com.absent.app"))).value);
    }

    /**
     * Depth-first walk collecting TextViews in view order; a Button is a TextView, so the button
     * is collected too.
     */
    private static void collect(View v, List<TextView> out) {
        if (v instanceof TextView) out.add((TextView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void rationaleOpensFromHealthConnectAndItsButtonClosesIt() {
        // The intent Health Connect sends to show the rationale must resolve within the app's
        // package to HealthRationaleActivity.
        Intent intent = new Intent("androidx.health.ACTION_SHOW_PERMISSIONS_RATIONALE").setPackage(app.getPackageName());
        assertEquals(HealthRationaleActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        HealthRationaleActivity screen = Robolectric.buildActivity(HealthRationaleActivity.class, intent).setup().get();
        List<TextView> views = new ArrayList<>();
        collect(screen.findViewById(android.R.id.content), views);
        // The first text found is the title and the last the button, so these checks follow the
        // layout order.
        assertEquals("Зачем VVellness читает Health Connect", views.get(0).getText().toString());
        TextView button = views.get(views.size() - 1);
        assertTrue(button instanceof Button);
        assertEquals("Понятно", button.getText().toString());
        assertFalse(screen.isFinishing());
        // Clicking the button finishes the activity.
        button.performClick();
        assertTrue(screen.isFinishing());
    }
}
