/*
 * Shows a driver record fetched by the two identifiers passed in the starting Intent. onCreate
 * binds the text views, shows a blocking spinner and hands the identifiers to
 * JsoupUtil.getUserInfo. Its callback turns the outcome into a Handler message: 1 carries the
 * field list, while 2 and 3 mean failure. handleMessage always closes the spinner first, then
 * either fills the views or shows a toast and closes the screen.
 */
package com.ralvovik.yuanmaapp;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.ralvovik.Interface.JsoupUserInfoInter;
import com.ralvovik.util.JsoupUtil;

import java.util.List;

public class ResultUserActivity extends AppCompatActivity {


    private Toolbar toolbar;

    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    private TextView tv6;
    private TextView tv7;
    private TextView tv8;
    private TextView tv9;
    private TextView tv10;
    private TextView tv11;
    private TextView tv12;
    private TextView tv13;
    private TextView tv14;


    private int idtemp;
    private ProgressDialog progressDialog;
    /**
     * Only used as the prefix of the progress dialog title.
     */
    String name = "appuser";



    /**
     * Built during activity construction, so it is tied to the main thread's looper; callback
     * results reach the views only through messages handled here, whichever thread sends them.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed before the switch so that every outcome, success or error, clears the
            // spinner.
            progressDialog.dismiss();
            switch (msg.what){
                case 1:
                    // The list must hold at least 14 entries, because indexes 0 to 9 and 11 to 13
                    // are read below; a shorter list throws IndexOutOfBoundsException here.
                    List<String> list = (List<String>) msg.obj;
                    String m_carType = list.get(0);
                    String m_dateStart = list.get(1);
                    String m_dateEnd = list.get(2);
                    String m_checkFirst = list.get(3);
                    String m_count = list.get(4);
                    String m_dateClear = list.get(5);
                    String m_state = list.get(6);
                    String m_checkDateStop = list.get(7);
                    String m_name = list.get(8);
                    String m_sex = list.get(9);
                    String m_hospital = list.get(13);
                    String m_hospitalDate = list.get(11);
                    String m_hospitalNext = list.get(12);

                    tv1.setText(m_carType);
                    tv2.setText(m_dateStart);
                    tv3.setText(m_dateEnd);
                    tv4.setText(m_checkFirst);
                    tv5.setText(m_dateEnd);
                    tv6.setText(m_count);
                    tv7.setText(m_dateClear);
                    tv8.setText(m_state);
                    tv9.setText(m_checkDateStop);

                    tv10.setText(m_name);
                    tv11.setText(m_sex);
                    tv12.setText(m_hospital);
                    tv13.setText(m_hospitalDate);
                    tv14.setText(m_hospitalNext);

                    break;

                case 2:
                    // Code 2 comes from dataFail; the toast reports that fetching the data failed,
                    // and the screen closes because there is nothing to show.
                    Toast.makeText(ResultUserActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                    finish();
                    break;

                case 3:
                    // Code 3 comes from dataError; the toast says the file number or licence
                    // number is wrong.
                    Toast.makeText(ResultUserActivity.this, "档案编号或者驾驶证号有误", Toast.LENGTH_SHORT).show();
                    finish();
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_result);

        //绑定id
        tv1 = findViewById(R.id.car_type);
        tv2 = findViewById(R.id.user_start);
        tv3 = findViewById(R.id.user_end);
        tv4 = findViewById(R.id.user_first);
        tv5 = findViewById(R.id.user_next);
        tv6 = findViewById(R.id.user_count);
        tv7 = findViewById(R.id.user_date);
        tv8 = findViewById(R.id.user_State);
        tv9 = findViewById(R.id.user_stop);

        tv10 = findViewById(R.id.user_name);
        tv11 = findViewById(R.id.user_sex);

        tv12 = findViewById(R.id.user_hospital);
        tv13 = findViewById(R.id.user_hospital_first);
        tv14 = findViewById(R.id.user_hospital_next);


        //toolbar处理
        toolbar = findViewById(R.id.toolbar);
        //创建
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //progressDialog的创建
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle(name+"提示您");
        progressDialog.setMessage("正在查询驾驶人信息，请稍候！");
        // With setCancelable(false) below, this button, which closes the whole screen, is the only
        // way out of the spinner besides a result arriving.
        progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        //设置是否可以取消
        progressDialog.setCancelable(false);
        // Shown before the lookup starts, so the user cannot interact with empty fields while
        // waiting.
        progressDialog.setCanceledOnTouchOutside(false);progressDialog.show();


        // The starting Intent must carry extras with both "dabh" and "jszh"; without any extras
        // getExtras returns null and the next line throws.
        Bundle bundle = getIntent().getExtras();
        String dabh = bundle.getString("dabh");
        String jszh = bundle.getString("jszh");
        // The second identifier doubles as the toolbar title.
        setTitle(jszh);

        getUserInfo(dabh, jszh);
    }


    /**
     * Returns at once; the result arrives later through one of the three callback methods, each
     * mapped to its own message code.
     */
    private void getUserInfo(String dabh, String jszh){
        //回调方法，结果交给Handler处理
        JsoupUtil.getUserInfo(dabh, jszh, new JsoupUserInfoInter() {
            @Override
            public void dataSuccess(List<String> lists) {
                // obtainMessage reuses a pooled Message already targeted at this handler.
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = lists;
                handler.sendMessage(message);
            }

            @Override
            public void dataFail() {
                //失败了发的空消息
                handler.sendEmptyMessage(2);
            }

            @Override
            public void dataError() {
                //如果获取数据错误
                handler.sendEmptyMessage(3);
            }
        });
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Paired with StatService.onPause so the statistics service can time how long this screen
        // is visible.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The spinner closes with the screen, so an answer that comes later finds it already gone.
        progressDialog.dismiss();
        super.onDestroy();
    }
}
