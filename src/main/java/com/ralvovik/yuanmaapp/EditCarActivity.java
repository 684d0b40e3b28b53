/*
 * Lets the user edit one stored car record. onCreate fills two text fields and the plate-type
 * radio group from the launching intent's extras, and the radio listener keeps the type code and
 * its display label in step. save_btn checks both fields, then a confirmation dialog builds a
 * CarInfo, writes it through CarImpl.update and closes the screen. The cancel button and the back
 * key share one dialog that either discards the edits by finishing or leaves the screen open. The
 * id read at start-up is passed with the update, so the extras must carry it.
 */
package com.ralvovik.yuanmaapp;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ralvovik.models.CarInfo;
import com.ralvovik.sqlite.CarImpl;

public class EditCarActivity extends AppCompatActivity{
    private RadioGroup rg_hpzl;
    private EditText et1;
    private EditText et2;
    /**
     * types holds the plate-type code that gets stored ("02" or "01"), and temp holds the matching
     * label shown in the save dialog; every branch that sets one also sets the other.
     */
    private String types;
    private String temp;
    /**
     * Key of the record being edited, taken from the extras and passed unchanged into CarInfo so
     * the update targets the same record.
     */
    private int id;
    private Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editcar);

        et1 = findViewById(R.id.hphm_add);
        et2 = findViewById(R.id.clsbdm_add);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        rg_hpzl = findViewById(R.id.radio_hpzl);
        //打开此窗口传过来的参数
        Bundle bundle = getIntent().getExtras();
        id = bundle.getInt("id");
        String hphm_old = bundle.getString("hphm");
        String clsbdm_old = bundle.getString("clsbdm");
        String hpzl = bundle.getString("hpzl");
        // Only "02" selects the small-car button; any other code falls to large car and is set to
        // "01", so saving after opening with an unknown code stores "01".
        if(hpzl.equals("02")){
            rg_hpzl.check(R.id.s_car);
            types = "02";
            temp = "小型汽车";
        }else{
            rg_hpzl.check(R.id.b_car);
            types = "01";
            temp = "大型汽车";
        }
        et1.setText(hphm_old);
        et2.setText(clsbdm_old);
        // The old values are also set as hints, so they stay visible as grey text if the user
        // clears a field.
        et1.setHint(hphm_old);
        et2.setHint(clsbdm_old);
        //切换号牌种类时同步更新
        rg_hpzl.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.s_car){
                    types="02";
                    temp = "小型汽车";
                }else {
                    types="01";
                    temp = "大型汽车";
                }
            }
        });
    }
    //保存按钮方法
    public void save_btn(View v){
        // Each field needs at least six characters after trimming, so " AB12 " trims to 4 and is
        // rejected. The plate is checked first, so at most one toast shows per tap.
        if (et1.getText().toString().trim().length()<6){
            Toast.makeText(this, "请正确输入车牌号码", Toast.LENGTH_SHORT).show();
        }else if (et2.getText().toString().trim().length()<6){
            Toast.makeText(this, "请正确输入识别代号", Toast.LENGTH_SHORT).show();
        }else{
            dialog();
        }
    }
    //取消按钮
    public void cancel_btn(View view){
        cancelDialog();
    }
    //按下实体返回键处理事件
    @Override
    public void onBackPressed() {
        // The back key goes through the same confirmation as the cancel button instead of closing
        // the screen at once.
        cancelDialog();
    }
    // 取消时弹出提示框
    private void cancelDialog(){
        AlertDialog.Builder dialog=new AlertDialog.Builder(this);

        dialog.setTitle("编辑车辆信息");
        dialog.setMessage("放弃修改？");
        dialog.setPositiveButton("放弃", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dlg, int sumthin)
            {
                Toast.makeText(EditCarActivity.this, "放弃修改", Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        // The empty handler only closes the dialog, leaving the screen and the typed values as
        // they are.
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dlg, int sumthin)
            {
            }
        });

        // With cancelable off, only one of the two buttons can close the dialog; the back key and
        // outside touches do not.
        dialog.setCancelable(false);
        dialog.create().show();
    }
    // 保存时弹出提示框
    private void dialog(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        // The message shows the values upper-cased, plus the label in temp, so the user confirms
        // the same text that the positive button will store.
        builder.setTitle("编辑车辆信息").setMessage("车牌号码: "+et1.getText().toString().toUpperCase()+"\n"+"识别代号: "+et2.getText().toString().toUpperCase()+"\n"+"号牌种类: "+temp+"\n"+"\n"+"请确认信息无误后再修改，否则无法获取到违章信息！").setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Values are read again when the button is tapped and upper-cased but not trimmed,
                // so surrounding spaces that passed the length check are stored as typed.
                String hphm_new = et1.getText().toString().toUpperCase();
                String clsbdm_new = et2.getText().toString().toUpperCase();
                String hpzl_new = types;
                CarInfo carInfo = new CarInfo(id,hphm_new,clsbdm_new,hpzl_new);
                CarImpl car = new CarImpl(EditCarActivity.this);
                // The update runs on the calling thread, then the toast is shown and the screen
                // closes.
                car.update(carInfo);
                Toast.makeText(EditCarActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining here only closes the dialog with a toast; the screen stays open for
                // further edits.
                Toast.makeText(EditCarActivity.this, "取消修改", Toast.LENGTH_SHORT).show();
            }
        });
        builder.setCancelable(false);
        builder.create().show();

    }
}
