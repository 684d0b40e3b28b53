/*
 * Shows registration details for one vehicle. onCreate shows a blocking spinner, reads the plate,
 * frame number and plate type from the extras, shows the first two at once and starts
 * JsoupUtil.getCarInfo. The callback turns each outcome into a Message with a what code (1 data, 2
 * failure, 3 bad plate or frame number). The handler field turns the message into screen updates:
 * it fills ten text views from the list, or shows a toast and closes the screen. Posting through
 * the handler runs the view updates on the handler's thread, whatever thread the callback uses.
 */
package com.ralvovik.yuanmaapp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.ralvovik.Interface.JsoupCarInfoInter;
import com.ralvovik.util.JsoupUtil;

import java.util.List;

public class InfoCarActivity extends AppCompatActivity{
    private TextView tv0;
    private TextView tv1;
    private TextView tv3;
    private TextView tv4;
    private TextView tv2;
    private TextView tv5;
    private TextView tv6;
    private TextView tv7;
    private TextView tv8;
    private TextView tv9;
    private TextView tv10;
    private TextView tv;
    private ProgressDialog progressDialog;
    private Toolbar toolbar;
    String name = "sample_user";
    /**
     * Created as the activity is constructed, so it is bound to the looper of the constructing
     * thread, the one that owns the views.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissing before the switch closes the spinner for every outcome, including what
            // codes no case handles.
            progressDialog.dismiss();
            switch (msg.what) {
                case 1:
                    // The list must hold at least ten strings in this fixed order; index 0 goes to
                    // tv1 and index 9 to tv10.
                    List<String> list = (List<String>) msg.obj;
                    String car_Brand = list.get(0); // 厂牌
                    String car_Model = list.get(1); // 型号
                    String car_Type = list.get(2); // 类型
                    String car_Color = list.get(3); // 颜色
                    String car_Used = list.get(4); // 使用性质
                    String car_State = list.get(5); // 状态
                    String date_First = list.get(6); // 初次登记
                    String date_End = list.get(7); // 最后检车
                    String date_Scrap = list.get(8); // 强制报废期
                    String date_Insurance = list.get(9); // 交强险到期

                    tv1.setText(car_Brand);
                    tv2.setText(car_Model);
                    tv3.setText(car_Type);
                    tv4.setText(car_Color);
                    tv5.setText(car_Used);
                    tv6.setText(car_State);
                    tv7.setText(date_First);
                    tv8.setText(date_End);
                    tv9.setText(date_Scrap);
                    tv10.setText(date_Insurance);
                    break;
                // Both error codes show a toast and close the screen, since nothing else would be
                // left to display.
                case 2:
                    Toast.makeText(InfoCarActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 3:
                    // Code 3 is kept apart from 2 so the user is told the plate or frame number is
                    // wrong rather than that the lookup failed.
                    Toast.makeText(InfoCarActivity.this, "车牌号或者车架号有误", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv = findViewById(R.id.hphm_list);
        tv0 = findViewById(R.id.clsbdm_list);
        tv1 = findViewById(R.id.car_Brand);
        tv2 = findViewById(R.id.car_Model);
        tv3 = findViewById(R.id.car_Type);
        tv4 = findViewById(R.id.car_Color);
        tv5 = findViewById(R.id.car_Used);
        tv6 = findViewById(R.id.car_State);
        tv7 = findViewById(R.id.date_First);
        tv8 = findViewById(R.id.date_End);
        tv9 = findViewById(R.id.date_Scrap);
        tv10 = findViewById(R.id.date_Insurance);
        //初始化progressDialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在查询车险信息，请稍候！");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        //获取页面传递参数
        Bundle bundle = this.getIntent().getExtras();
        String hphm = bundle.getString("hphm");
        String clsbdm = bundle.getString("clsbdm");
        String hpzl = bundle.getString("hpzl");
        // Plate and frame number come from the extras and are shown before any answer arrives.
        tv.setText(hphm);
        tv0.setText(clsbdm);
        getCarInfo(hphm,clsbdm,hpzl);
    }

    //百度统计
    @Override
    protected void onResume() {
        super.onResume();
        // StatService needs its onResume and onPause calls paired, so each of these lifecycle
        // hooks forwards to it.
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

    private void getCarInfo(String hphm, String clsbdm, String hpzl) {
        JsoupUtil.getCarInfo(hphm,clsbdm, hpzl, new JsoupCarInfoInter() {
            @Override
            public void dataSuccess(List<String> carInfoList) {
                // obtainMessage takes a pooled Message already targeted at this handler; what 1
                // tells handleMessage to cast obj to the list.
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = carInfoList;
                handler.sendMessage(message);
            }
            @Override
            public void dataFail() {
                // Error outcomes carry no data, so an empty message with only the code is enough.
                handler.sendEmptyMessage(2);
            }
            @Override
            public void dataError() {
                handler.sendEmptyMessage(3);
            }
        });
    }
}
