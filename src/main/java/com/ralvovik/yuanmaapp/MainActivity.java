/*
 * Main screen that swaps a vehicle list or a driver list fragment into main_content according to
 * the checked tab, and starts the matching add screen from the floating button. The RadioGroup's
 * checked id is the only state both paths read, so the list shown and the add screen opened always
 * agree.
 */
package com.ralvovik.yuanmaapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioGroup;

import com.ralvovik.fragment.CarFragment;
import com.ralvovik.fragment.UserFragment;
import com.melnykov.fab.FloatingActionButton;

/**
 * 主页面：车辆列表和驾驶人列表，右下角按钮添加车辆或驾驶人
 */
public class MainActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private RadioGroup rg_tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        rg_tab = findViewById(R.id.main_tab);
        //切换车辆列表和驾驶人列表
        rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showList(checkedId);
            }
        });
        // Setting the listener does not fire for the button that is already checked, so the first
        // list is shown explicitly here.
        showList(rg_tab.getCheckedRadioButtonId());

        //添加车辆或驾驶人，看当前显示的列表
        FloatingActionButton fab = findViewById(R.id.fab_car);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tab other than tab_car opens the driver add screen.
                boolean car = rg_tab.getCheckedRadioButtonId() == R.id.tab_car;
                startActivity(new Intent(MainActivity.this, car ? AddCarActivity.class : AddUserActivity.class));
            }
        });
    }

    private void showList(int checkedId) {
        // A fresh fragment is built on every switch, so each tab rebuilds its list when shown.
        Fragment fragment = checkedId == R.id.tab_car ? new CarFragment() : new UserFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
    }
}
