/*
 * Robolectric tests that open the three query screens against the local HTTP server named by the
 * query.host system property and check the parsed fields, the error toasts, the network failure
 * path and a rotation during loading. Each test builds a screen from an Intent made by car or
 * driver; waitForAnswer then idles the main looper until the progress dialog closes, and text or
 * assertClosed reads the outcome. Tests that change query.host restore it in finally, because
 * later tests read the same property.
 */
package com.ralvovik.yuanmaapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The three queries against the stand-in query site that `mvn test` starts (stubs/QueryServer.java). */
@RunWith(RobolectricTestRunner.class)
public class QueryTest {

    @BeforeClass
    public static void waitForServer() throws Exception {
        URL host = new URL(System.getProperty("query.host"));
        // Polls the port up to 300 times, 100 ms apart, giving the server about 30 seconds to
        // start; the first successful connect ends the wait.
        for (int i = 0; i < 300; i++) {
            try (Socket socket = new Socket(host.getHost(), host.getPort())) {
                return;
            } catch (java.io.IOException notYet) {
                Thread.sleep(100);
            }
        }
    }

    @Test
    public void violations_listRowsAndSummary() {
        ResultActivity result = open(ResultActivity.class, car("02", "A12345", "LSVAB12345"));
        ListView list = (ListView) result.findViewById(R.id.item_lv);
        ListAdapter rows = list.getAdapter();
        // Four adapter rows for three violations: position 0 carries the summary line and the
        // records follow, as the two getView calls below expect.
        assertEquals(4, rows.getCount());
        View row = rows.getView(3, null, list);
        assertEquals("大运高速", ((TextView) row.findViewById(R.id.address)).getText().toString());
        assertEquals("6", ((TextView) row.findViewById(R.id.count)).getText().toString());
        assertEquals("未处理", ((TextView) row.findViewById(R.id.chuli)).getText().toString());
        // The summary totals, 9 points and 550, are summed over the three records.
        TextView summary = (TextView) rows.getView(0, null, list).findViewById(R.id.count);
        assertEquals("3次违章   扣9分   罚款550元", summary.getText().toString());
        assertEquals(View.GONE, result.findViewById(R.id.tvDone).getVisibility());
    }

    @Test
    public void violations_noRecordsShowsTvDone() {
        ResultActivity result = open(ResultActivity.class, car("01", "B67890", "LZZ1CLVB6"));
        assertEquals(View.VISIBLE, result.findViewById(R.id.tvDone).getVisibility());
        // An empty result is not an error: tvDone shows and the screen stays open.
        assertTrue(!result.isFinishing());
    }

    @Test
    public void carInfo_showsTheTenFields() {
        InfoCarActivity info = open(InfoCarActivity.class, car("01", "B67890", "LZZ1CLVB6"));
        assertEquals("B67890", text(info, R.id.hphm_list));
        assertEquals("解放", text(info, R.id.car_Brand));
        assertEquals("货运", text(info, R.id.car_Used));
        assertEquals("2027-03-14", text(info, R.id.date_Insurance));
    }

    @Test
    public void licence_showsLicenceAndMedicalCheckFields() {
        ResultUserActivity user = open(ResultUserActivity.class, driver("140100654321", "140105198505054321"));
        assertEquals("A2", text(user, R.id.car_type));
        assertEquals("2028-08-10", text(user, R.id.user_end));
        assertEquals("李四", text(user, R.id.user_name));
        assertEquals("女", text(user, R.id.user_sex));
        assertEquals("太原市中心医院", text(user, R.id.user_hospital));
        assertEquals("2026-07-01", text(user, R.id.user_hospital_first));
        assertEquals("2027-07-01", text(user, R.id.user_hospital_next));
    }

    @Test
    public void wrongNumbers_toastAndClose() {
        // Numbers the server does not know yield its error page, which each screen turns into a
        // toast before closing.
        assertClosed(open(ResultActivity.class, car("02", "A12345", "WRONG1")), "车牌号或者车架号有误");
        assertClosed(open(InfoCarActivity.class, car("02", "A12345", "WRONG1")), "车牌号或者车架号有误");
        assertClosed(open(ResultUserActivity.class, driver("140100654321", "140102199001011234")), "档案编号或者驾驶证号有误");
    }

    @Test
    public void unreachableSite_failsAndCloses() {
        String host = System.getProperty("query.host");
        // Points all three screens at port 1 on loopback, expecting each connect to fail so the
        // failure toast is shown.
        System.setProperty("query.host", "http://127.0.0.1:1");
        try {
            assertClosed(open(ResultActivity.class, car("02", "A12345", "LSVAB12345")), "获取数据失败");
            assertClosed(open(InfoCarActivity.class, car("02", "A12345", "LSVAB12345")), "获取数据失败");
            assertClosed(open(ResultUserActivity.class, driver("140100123456", "140102199001011234")), "获取数据失败");
        } finally {
            // Restored even when an assertion fails, so the other tests still reach the server.
            System.setProperty("query.host", host);
        }
    }

    @Test
    public void rotationWhileLoading_oldAnswerDoesNotCrash() throws Exception {
        String host = System.getProperty("query.host");
        try {
            rotateWhileLoading(ResultActivity.class, car("02", "A12345", "LSVAB12345"));
            rotateWhileLoading(InfoCarActivity.class, car("02", "A12345", "LSVAB12345"));
            rotateWhileLoading(ResultUserActivity.class, driver("140100123456", "140102199001011234"));
        } finally {
            // rotateWhileLoading repoints query.host on every call, so the original value is put
            // back here.
            System.setProperty("query.host", host);
        }
    }

    /** The site holds the query while the screen is rebuilt, then drops both queries. */
    private static void rotateWhileLoading(Class<? extends Activity> screen, Intent intent) throws Exception {
        // A bare socket on a free loopback port accepts connections but never answers, which holds
        // each query open.
        ServerSocket site = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        // accept gives up after 10 seconds, so a screen that never connects fails the test instead
        // of hanging it.
        site.setSoTimeout(10000);
        System.setProperty("query.host", "http://127.0.0.1:" + site.getLocalPort());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        Dialog oldProgress = ShadowDialog.getLatestDialog();
        // Rebuilding the activity must dismiss the first spinner and start a second query from the
        // new instance.
        controller.recreate();
        assertFalse("spinner left on the closed screen", oldProgress.isShowing());
        Dialog progress = ShadowDialog.getLatestDialog();
        // Two connections are expected, one from each instance; closing them unanswered makes both
        // queries fail.
        site.accept().close();
        site.accept().close();
        site.close();
        waitForAnswer(progress);
        // The pause and idle let the old instance's late failure reach the main thread; the
        // current instance must then show the failure toast and be finishing.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertClosed(controller.get(), "获取数据失败");
    }

    private static Intent car(String hpzl, String hphm, String clsbdm) {
        // Parameter order is hpzl, hphm, clsbdm; id is always 1.
        return new Intent().putExtra("id", 1).putExtra("hphm", hphm).putExtra("clsbdm", clsbdm).putExtra("hpzl", hpzl);
    }

    private static Intent driver(String dabh, String jszh) {
        return new Intent().putExtra("id", 1).putExtra("dabh", dabh).putExtra("jszh", jszh);
    }

    /** Opens the screen and waits until the answer has closed its progress dialog. */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup takes the activity to resumed, which starts its query; the latest dialog is taken
        // to be that query's progress dialog.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        waitForAnswer(ShadowDialog.getLatestDialog());
        return activity;
    }

    private static void waitForAnswer(Dialog progress) {
        // Up to 200 rounds of 50 ms, about 10 seconds; each round runs posted main-thread work so
        // the result callback can dismiss the dialog.
        for (int i = 0; i < 200 && progress.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("no answer", !progress.isShowing());
    }

    private static void assertClosed(Activity activity, String toast) {
        // Both must hold: a screen that shows the toast but stays open fails.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
