/*
 * Screen for adding a driver by dabh (file number) and jszh (licence number). The FAB checks
 * minimum lengths, shows a confirmation dialog, then saves a UserInfo through UserImpl and
 * finishes. Both question icons open the same help dialog. userImpl is created in onCreate after
 * the views are wired, and it is only used from the confirm callback.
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
import android.widget.Toast;

import com.ralvovik.models.UserInfo;
import com.ralvovik.sqlite.UserImpl;
import com.melnykov.fab.FloatingActionButton;

public class AddUserActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private ImageView imageView1, imageView2;
    private EditText et1, et2;
    FloatingActionButton fab;
    private UserImpl userImpl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_adduser);
        initView();
        // Assigned after initView. This works because userImpl is only read inside the confirm
        // callback, which cannot run until onCreate has returned.
        userImpl = new UserImpl(this);
    }

    private void initView(){
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fab = findViewById(R.id.fab_car);
        et1 = findViewById(R.id.dabh_add);
        et2 = findViewById(R.id.jszh_add);


        imageView1 = findViewById(R.id.question);
        imageView2 = findViewById(R.id.question_2);

        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(AddUserActivity.this);
            }
        });

        // Both icons show the same help layout.
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(AddUserActivity.this);
            }
        });


        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Minimum lengths after trimming are 12 for the file number and 18 for the licence
                // number. For example, a 17-character licence number shows the second toast.
                // Longer input is accepted.
                if (et1.getText().toString().trim().length() < 12) {
                    Toast.makeText(AddUserActivity.this, "请正确输入档案编号", Toast.LENGTH_SHORT).show();
                } else if (et2.getText().toString().trim().length() < 18) {
                    Toast.makeText(AddUserActivity.this, "请正确输入驾驶证号", Toast.LENGTH_SHORT).show();
                } else {
                    add_user();
                }
            }
        });
    }

    private void showDialog(Context context) {
        // Inflates with the activity itself rather than the passed context. Every call here passes
        // this activity, so both refer to the same object.
        LayoutInflater factory = LayoutInflater.from(this);
        final View textEntryView = factory.inflate(R.layout.activity_question_2, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(textEntryView)
                ;

        builder.setCancelable(true)
                .create().show();
    }

    /**
     * 添加一名新用户
     */
    private void add_user() {
        // setCancelable(false) below means the dialog can only be closed through one of its two
        // buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(AddUserActivity.this);
        builder.setTitle("添加一名新驾驶人？")
                .setMessage("档案编号: " + et1.getText().toString().toUpperCase()
                        + "\n驾驶证号: " + et2.getText().toString().toUpperCase()
                        + "\n\n请确认信息无误后再添加，否则无法获取到违章信息！"
                )
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Captured before clearing. The two-argument constructor leaves id at 0,
                        // and the INSERT does not use it.
                        String dabh = et1.getText().toString().toUpperCase();
                        String jszh = et2.getText().toString().toUpperCase();
                        et1.setText("");
                        et2.setText("");
                        UserInfo userInfo = new UserInfo(dabh,jszh);
                        userImpl.save(userInfo);
                        toast("添加成功");
                        finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling only shows a toast. The typed values stay in the fields for
                        // another attempt.
                        toast("取消添加");
                    }
                })
                .setCancelable(false)
                .create().show();
    }

    private void toast(String text){
        Toast.makeText(this,text,Toast.LENGTH_SHORT).show();
    }
}
