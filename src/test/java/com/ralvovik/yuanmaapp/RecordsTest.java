/*
 * Robolectric tests that drive the vehicle and driver screens through clicks, dialogs and
 * long-press menus, then check both what the screens show and what CarImpl and UserImpl read back
 * from the database. Tests seed rows through those same classes before or after building
 * MainActivity, and rows lays a ListView out so its row views exist to be read. Dialog answers and
 * menu picks go through button and menu, which idle the main looper afterwards so posted work
 * finishes before the next assertion.
 */
package com.ralvovik.yuanmaapp;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvovik.models.CarInfo;
import com.ralvovik.models.UserInfo;
import com.ralvovik.sqlite.CarImpl;
import com.ralvovik.sqlite.UserImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The vehicle and driver records: list, add, edit and delete, as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    /**
     * Built from the test application, these reach the same database the screens write, so a save
     * made through the UI shows up in select.
     */
    private final CarImpl cars = new CarImpl(RuntimeEnvironment.getApplication());
    private final UserImpl users = new UserImpl(RuntimeEnvironment.getApplication());

    @Test
    public void addCar_checksLengthsThenSavesUppercased() {
        AddCarActivity add = Robolectric.setupActivity(AddCarActivity.class);
        add.findViewById(R.id.question).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // a123 is too short a plate and is rejected with String_hphm; with the six-character
        // plate, the four-character VIN lsv1 is rejected with String_sbdn, and neither attempt
        // saves a row.
        type(add, R.id.hphm_add, "a123");
        type(add, R.id.clsbdm_add, "lsvab12345");
        add.findViewById(R.id.fab_car).performClick();
        assertEquals(add.getString(R.string.String_hphm), ShadowToast.getTextOfLatestToast());
        type(add, R.id.hphm_add, "a12345");
        type(add, R.id.clsbdm_add, "lsv1");
        add.findViewById(R.id.fab_car).performClick();
        assertEquals(add.getString(R.string.String_sbdn), ShadowToast.getTextOfLatestToast());
        // This count assumes each test starts with an empty vehicle table.
        assertEquals(0, cars.select().size());

        type(add, R.id.clsbdm_add, "lsvab12345");
        // b_car selects plate type 01, the value checked after saving.
        add.findViewById(R.id.b_car).performClick();
        add.findViewById(R.id.fab_car).performClick();
        // The negative answer to the confirm dialog cancels without saving; only the positive
        // answer writes the row and finishes the screen.
        button(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(add.getString(R.string.String_save_cancel), ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.fab_car).performClick();
        button(DialogInterface.BUTTON_POSITIVE);
        CarInfo saved = cars.select().get(0);
        // Plate and VIN are stored uppercased from the lowercase input.
        assertEquals("A12345 LSVAB12345 01", saved.getHphm() + " " + saved.getClsbdh() + " " + saved.getHpzl());
        assertTrue(add.isFinishing());
    }

    @Test
    public void addUser_checksBothLengthsThenSaves() {
        AddUserActivity add = Robolectric.setupActivity(AddUserActivity.class);
        add.findViewById(R.id.question_2).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // An 11-digit dabh is rejected and a 12-digit one accepted; a 17-character jszh is
        // rejected, and an 18-character one ending in x is accepted and saved with X.
        type(add, R.id.dabh_add, "14010012345");
        type(add, R.id.jszh_add, "140102199001011234");
        add.findViewById(R.id.fab_car).performClick();
        assertEquals("请正确输入档案编号", ShadowToast.getTextOfLatestToast());
        type(add, R.id.dabh_add, "140100123456");
        type(add, R.id.jszh_add, "14010219900101123");
        add.findViewById(R.id.fab_car).performClick();
        assertEquals("请正确输入驾驶证号", ShadowToast.getTextOfLatestToast());
        assertEquals(0, users.select().size());

        type(add, R.id.jszh_add, "14010219900101123x");
        add.findViewById(R.id.fab_car).performClick();
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        UserInfo saved = users.select().get(0);
        assertEquals("140100123456 14010219900101123X", saved.getDabh() + " " + saved.getJszh());
    }

    @Test
    public void fab_opensTheAddScreenOfTheShownList() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.fab_car).performClick();
        // The car tab is checked at start, so the button opens the vehicle add screen.
        assertEquals(AddCarActivity.class.getName(), next(main).getComponent().getClassName());
        main.findViewById(R.id.tab_user).performClick();
        // The fragment transaction from the tab switch is committed asynchronously, so the main
        // looper runs before the next click.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.fab_car).performClick();
        assertEquals(AddUserActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void carList_showsRowsAndOpensQueries() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // With no cars, layout_item is visible; once rows exist it is gone.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_item).getVisibility());
        twoCars();
        // The cars were added after the list was built, so pause and resume make it read the table
        // again.
        controller.pause().resume();
        ListView list = rows(main, R.id.car_lv);
        assertEquals("B67890", text(list, 1, R.id.item_hphm));
        // hpzl 01 shows as 大型汽车, because only 02 shows 小型汽车.
        assertEquals("大型汽车", text(list, 1, R.id.item_hpzl));
        assertEquals(View.GONE, main.findViewById(R.id.layout_item).getVisibility());

        // Clicking row 1 opens the violation query with that car's three fields as extras.
        list.performItemClick(null, 1, 1);
        Intent query = next(main);
        assertEquals(ResultActivity.class.getName(), query.getComponent().getClassName());
        assertEquals("B67890 LZZ1CLVB6 01", query.getStringExtra("hphm") + " "
                + query.getStringExtra("clsbdm") + " " + query.getStringExtra("hpzl"));
        // Menu entry 1 of row 0 opens the registration query.
        menu(list, 0, 1);
        assertEquals(InfoCarActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void editCar_updatesTheRowAndTheList() {
        // Seeded before MainActivity is built, so the list already holds both rows without a
        // resume.
        twoCars();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Menu entry 2 of row 1 starts the edit screen; its intent is then used to build
        // EditCarActivity.
        menu(rows(controller.get(), R.id.car_lv), 1, 2);
        EditCarActivity edit = Robolectric.buildActivity(EditCarActivity.class, next(controller.get())).setup().get();
        assertEquals("B67890", ((EditText) edit.findViewById(R.id.hphm_add)).getText().toString());
        // The stored hpzl 01 preselects b_car.
        assertTrue(((android.widget.RadioButton) edit.findViewById(R.id.b_car)).isChecked());

        click(edit, "取消");
        // After the negative answer to the cancel prompt, the screen must still accept the edits
        // below.
        button(DialogInterface.BUTTON_NEGATIVE);
        // A five-character plate is rejected.
        type(edit, R.id.hphm_add, "b6789");
        click(edit, "保存");
        assertEquals("请正确输入车牌号码", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.hphm_add, "c24680");
        // s_car switches the type to 02, which is saved with the uppercased plate while the VIN
        // stays as it was.
        edit.findViewById(R.id.s_car).performClick();
        click(edit, "保存");
        button(DialogInterface.BUTTON_POSITIVE);
        assertTrue(edit.isFinishing());
        List<CarInfo> saved = cars.select();
        // Only the edited row changes.
        assertEquals("A12345", saved.get(0).getHphm());
        assertEquals("C24680 LZZ1CLVB6 02", saved.get(1).getHphm() + " " + saved.get(1).getClsbdh() + " " + saved.get(1).getHpzl());
        controller.pause().resume();
        assertEquals("C24680", text(rows(controller.get(), R.id.car_lv), 1, R.id.item_hphm));
    }

    @Test
    public void editCar_backAsksBeforeLeaving() {
        Intent intent = new Intent().putExtra("id", 1).putExtra("hphm", "A12345")
                .putExtra("clsbdm", "LSVAB12345").putExtra("hpzl", "02");
        EditCarActivity edit = Robolectric.buildActivity(EditCarActivity.class, intent).setup().get();
        // Back opens a confirm dialog instead of finishing; only its positive answer discards the
        // edit and closes the screen.
        edit.onBackPressed();
        assertTrue(!edit.isFinishing());
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals("放弃修改", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void deleteCar_cancelKeepsConfirmRemoves() {
        twoCars();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView list = rows(main, R.id.car_lv);
        menu(list, 0, 3);
        // The negative answer keeps both rows; the positive one deletes row 0, and the shown list
        // drops it without a resume.
        button(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(main.getString(R.string.String_delete_cancel), ShadowToast.getTextOfLatestToast());
        assertEquals(2, cars.select().size());

        menu(list, 0, 3);
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.String_delete_success), ShadowToast.getTextOfLatestToast());
        assertEquals("B67890", cars.select().get(0).getHphm());
        assertEquals(1, cars.select().size());
        assertEquals("B67890", text(rows(main, R.id.car_lv), 0, R.id.item_hphm));
    }

    @Test
    public void userList_showsRowsAndOpensTheLicenceQuery() {
        MainActivity main = twoUsers();
        ListView list = rows(main, R.id.user_lv);
        assertEquals(2, list.getCount());
        assertEquals("140105198505054321", text(list, 1, R.id.item_jszh));

        // Clicking row 1 opens the licence query keyed by that driver's dabh.
        list.performItemClick(null, 1, 1);
        Intent query = next(main);
        assertEquals(ResultUserActivity.class.getName(), query.getComponent().getClassName());
        assertEquals("140100654321", query.getStringExtra("dabh"));
        // Menu entry 0 of row 0 starts a query carrying that row's jszh.
        menu(list, 0, 0);
        assertEquals("140102199001011234", next(main).getStringExtra("jszh"));
    }

    @Test
    public void editUser_updatesTheRow() {
        MainActivity main = twoUsers();
        // Menu entry 1 opens the driver edit screen prefilled from row 1.
        menu(rows(main, R.id.user_lv), 1, 1);
        EditUserActivity edit = Robolectric.buildActivity(EditUserActivity.class, next(main)).setup().get();
        assertEquals("140100654321", ((EditText) edit.findViewById(R.id.dabh_add)).getText().toString());
        // A five-character jszh is refused; an 18-character one ending in x is saved with X.
        type(edit, R.id.jszh_add, "14010");
        click(edit, "保存");
        assertEquals("请正确输入驾驶证号", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.jszh_add, "14010519850505432x");
        click(edit, "保存");
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("140100123456", users.select().get(0).getDabh());
        assertEquals("14010519850505432X", users.select().get(1).getJszh());
    }

    @Test
    public void deleteUser_removesTheRow() {
        MainActivity main = twoUsers();
        // Menu entry 2 deletes after the positive answer, and the list shows one row without a
        // resume.
        menu(rows(main, R.id.user_lv), 0, 2);
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("140100654321", users.select().get(0).getDabh());
        assertEquals(1, rows(main, R.id.user_lv).getCount());
    }

    private void twoCars() {
        // Saved in this order; the position-based assertions expect select and the list to return
        // the cars in it.
        cars.save(new CarInfo("A12345", "LSVAB12345", "02"));
        cars.save(new CarInfo("B67890", "LZZ1CLVB6", "01"));
    }

    /** Two drivers, and the driver list shown. */
    private MainActivity twoUsers() {
        users.save(new UserInfo("140100123456", "140102199001011234"));
        users.save(new UserInfo("140100654321", "140105198505054321"));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Clicking tab_user replaces the fragment; rows idles the looper before the list is read.
        main.findViewById(R.id.tab_user).performClick();
        return main;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void button(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Runs work the click posted to the main thread before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses a row and picks an entry of its menu. */
    private static void menu(ListView list, int position, int item) {
        // Calls the long-click listener directly with a null view, so the handler may use only the
        // position; the latest dialog is then taken as the menu.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // item is the menu entry's index, passed as both position and id.
        menu.performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView rows(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(id);
        // A ListView creates its row views only during layout; measuring and laying out at 480 by
        // 800 makes the rows exist for getChildAt.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static String text(ListView list, int position, int id) {
        // The child index equals the row position only while the list is unscrolled and starts at
        // row 0, which holds after rows.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    private static Intent next(Activity activity) {
        // Each call takes the next recorded started intent, or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Clicks the button that shows this text, as android:onClick wires it. */
    private static void click(Activity activity, String text) {
        // Searches the whole window depth-first, so among buttons with the same text the first
        // found is clicked; with no match, found is null and performClick throws.
        View found = find(activity.getWindow().getDecorView(), text);
        found.performClick();
    }

    private static View find(View view, String text) {
        // contentEquals compares the displayed CharSequence by its content.
        if (view instanceof android.widget.Button && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
