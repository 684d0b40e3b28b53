/*
 * Lets the user edit one stored driver record, the file number and the licence number. onCreate
 * fills both fields from the launching intent's extras and keeps the record id. save_btn checks
 * both fields, then a confirmation dialog builds a UserInfo, writes it through UserImpl.update and
 * closes the screen. The cancel button and the back key share one dialog that either discards the
 * edits or keeps the screen open, while the toolbar's navigation icon closes the screen with no
 * dialog.
 */
package com.ralvovik.yuanmaapp;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ralvovik.models.UserInfo;
import com.ralvovik.sqlite.UserImpl;

public class EditUserActivity extends AppCompatActivity{
    private EditText et1;
    private EditText et2;
    /**
     * Key of the record being edited, passed unchanged into UserInfo so the update targets the
     * same record.
     */
    private int id;
    private Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edituser);

        et1 = findViewById(R.id.dabh_add);
        et2 = findViewById(R.id.jszh_add);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Unlike the back key and the cancel button, the navigation icon finishes at once with no
        // confirmation, dropping any unsaved edits.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //打开此窗口传过来的参数
        Bundle bundle = getIntent().getExtras();
        id = bundle.getInt("id");
        String dabh_old = bundle.getString("dabh");
        String jszh_old = bundle.getString("jszh");

        et1.setText(dabh_old);
        et2.setText(jszh_old);
        // The old values double as hints, so they stay visible if a field is cleared.
        et1.setHint(dabh_old);
        et2.setHint(jszh_old);
    }
    //保存按钮方法
    public void save_btn(View v){
        // Each field needs at least six characters after trimming; the file number is checked
        // first, so only its toast shows when both are too short.
        if (et1.getText().toString().trim().length()<6){
            Toast.makeText(this, "请正确输入档案编号", Toast.LENGTH_SHORT).show();
        }else if (et2.getText().toString().trim().length()<6){
            Toast.makeText(this, "请正确输入驾驶证号", Toast.LENGTH_SHORT).show();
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
        // The back key is routed to the same confirmation dialog as the cancel button.
        cancelDialog();
    }
    // 取消时弹出提示框
    private void cancelDialog(){
        AlertDialog.Builder dialog=new AlertDialog.Builder(this);

        dialog.setTitle("编辑驾驶人信息");
        dialog.setMessage("放弃修改？");
        dialog.setPositiveButton("放弃", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dlg, int sumthin)
            {
                Toast.makeText(EditUserActivity.this, "放弃修改", Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        // The empty handler just closes the dialog and leaves the edits in place.
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dlg, int sumthin)
            {
            }
        });

        // Non-cancelable, so only a button can close the dialog.
        dialog.setCancelable(false);
        dialog.create().show();
    }
    // 保存时弹出提示框
    private void dialog(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        // The summary shows both values upper-cased, the same form that the positive button
        // stores.
        builder.setTitle("编辑驾驶人信息").setMessage("档案编号: "+et1.getText().toString().toUpperCase()+"\n"+"驾驶证号: "+et2.getText().toString().toUpperCase()).setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Values are re-read when the button is tapped and upper-cased without trimming,
                // so the stored text can differ from the trimmed text that passed validation.
                String dabh_new = et1.getText().toString().toUpperCase();
                String jszh_new = et2.getText().toString().toUpperCase();
                UserInfo userInfo = new UserInfo(id,dabh_new,jszh_new);
                UserImpl user = new UserImpl(EditUserActivity.this);
                user.update(userInfo);
                Toast.makeText(EditUserActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining only closes the dialog; the screen stays open.
                Toast.makeText(EditUserActivity.this, "取消修改", Toast.LENGTH_SHORT).show();
            }
        });
        builder.setCancelable(false);
        builder.create().show();

    }
}
