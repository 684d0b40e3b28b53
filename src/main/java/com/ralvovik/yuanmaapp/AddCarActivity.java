/*
 * Screen for entering a vehicle's plate number and identification code and choosing its plate type
 * with a radio group. The FAB checks both fields, then shows a confirmation dialog. Confirming
 * upper-cases the inputs, saves a CarInfo through CarImpl, and closes the screen. The types and
 * temp fields hold the current radio choice as a stored code and a displayed label, kept in step
 * by the change listener. A question icon opens a help view in a dialog.
 */
package com.ralvovik.yuanmaapp;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ralvovik.models.CarInfo;
import com.ralvovik.sqlite.CarImpl;
import com.melnykov.fab.FloatingActionButton;

/**
 * 添加车辆页面
 */

public class AddCarActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private ImageView imageView1;
    private EditText et1, et2;

    private RadioGroup rg_hpzl;

    /**
     * Built during field initialisation with this activity as the Context, before onCreate runs.
     * The database itself is opened later, inside save.
     */
    private CarImpl carImpl = new CarImpl(this);

    /**
     * The code saved as hpzl. The radio listener sets it only to "02" or "01".
     */
    private String types;   //号牌种类
    /**
     * A display label matching types, used only in the confirmation message.
     */
    private String temp;    //车辆种类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_addcar);
        initView();
    }

    private void initView() {
        FloatingActionButton fab = findViewById(R.id.fab_car);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        et1 = findViewById(R.id.hphm_add);
        et2 = findViewById(R.id.clsbdm_add);
        imageView1 = findViewById(R.id.question);
        rg_hpzl = findViewById(R.id.radio_hpzl);

        //帮助页面
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(AddCarActivity.this);
            }
        });

        //号牌种类
        types = "02";
        temp = "小型汽车";
        // The defaults above match the s_car button, so the values are correct even if the user
        // never touches the group. Any checked id other than s_car is treated as the large-vehicle
        // option.
        rg_hpzl.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.s_car) {
                    types = "02";
                    temp = "小型汽车";
                } else {
                    types = "01";
                    temp = "大型汽车";
                }
            }
        });

        //添加车辆
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only length is checked, after trimming: fewer than 6 characters is rejected. For
                // example, "AB12" fails, while any text of 6 or more characters passes.
                if (et1.getText().toString().trim().length() < 6) {
                    Toast.makeText(AddCarActivity.this, getText(R.string.String_hphm), Toast.LENGTH_SHORT).show();
                } else if (et2.getText().toString().trim().length() < 6) {
                    Toast.makeText(AddCarActivity.this, getText(R.string.String_sbdn), Toast.LENGTH_SHORT).show();
                } else {
                    add_car();
                }
            }
        });
    }

    /**
     * 添加车辆
     */
    private void add_car() {
        // Nothing is stored until the positive button is pressed. The message shows the
        // upper-cased inputs and temp, so the user sees what will be saved.
        AlertDialog.Builder builder = new AlertDialog.Builder(AddCarActivity.this);
        builder.setTitle(getText(R.string.Title_new_car))
                .setMessage("号牌号码: " + et1.getText().toString().toUpperCase()
                        + "\n识别代号: " + et2.getText().toString().toUpperCase()
                        + "\n号牌种类: " + temp
                        + "\n\n请确认信息无误后再添加，否则无法获取到违章信息！"
                )
                .setPositiveButton(getText(R.string.String_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Read before the fields are cleared below, because clearing first would
                        // save empty strings.
                        String hphm = et1.getText().toString().toUpperCase();
                        String clsbdm = et2.getText().toString().toUpperCase();
                        String hpzl = types;
                        et1.setText("");
                        et2.setText("");
                        // Resetting the group fires the listener, which restores types to "02".
                        // That is harmless because hpzl has already captured the chosen code.
                        rg_hpzl.check(R.id.s_car);
                        CarInfo carInfo = new CarInfo(hphm, clsbdm, hpzl);
                        carImpl.save(carInfo);
                        toast(getString(R.string.String_save));
                        // Closes the screen. The save above is synchronous, so the row exists when
                        // the previous screen resumes.
                        finish();
                    }
                })
                .setNegativeButton(getText(R.string.String_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toast(getString(R.string.String_save_cancel));
                    }
                })
                .setCancelable(false)
                .create().show();
    }

    /**
     * -----------------------
     * showDialog 辅助方法
     * toast 辅助方法
     */
    private void showDialog(Context context) {
        // Inflates the help layout without a parent and shows it in a cancelable dialog with no
        // buttons, dismissed with back or an outside tap.
        LayoutInflater factory = LayoutInflater.from(context);
        final View textEntryView = factory.inflate(R.layout.activity_question, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(textEntryView)
                ;

        builder.setCancelable(true)
                .create().show();
    }

    private void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
