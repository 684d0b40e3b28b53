/*
 * Looks up traffic violations for one vehicle and shows them in a list. onCreate reads the plate,
 * frame number and plate type from the extras, initView binds the views and shows a blocking
 * spinner, and getData starts JsoupUtil.getCarResute. The callback maps four outcomes onto what
 * codes 1 to 4 and the handler turns each into screen updates: a list with a summary header, a
 * no-violations view, or a toast followed by closing the screen.
 */
package com.ralvovik.yuanmaapp;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.ralvovik.Interface.JsoupResuteInter;
import com.ralvovik.adapter.ResuteCarAdapter;
import com.ralvovik.models.CarResultModel;
import com.ralvovik.util.JsoupUtil;

import java.util.List;

public class ResultActivity extends AppCompatActivity{
    TextView tvDone;
    private ListView item_lv;
    private Toolbar toolbar;
    private ProgressDialog progressDialog;
    private ResuteCarAdapter carAdapter;
    String name = "sample_user";
    /**
     * Bound to the looper of the constructing thread, so the list and view updates below run where
     * the views live.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismiss();
            switch (msg.what) {
                case 1:
                    // Running totals of points and fine over all results. For two results with
                    // counts "3" and "0" and money "200" and "100", the header reads 2 violations,
                    // 3 points and 300 in fines.
                    int numvalues = 0;
                    int money = 0;
                    List<CarResultModel> results = (List<CarResultModel>) msg.obj;
                    carAdapter = new ResuteCarAdapter(results,ResultActivity.this);
                    View view = View.inflate(ResultActivity.this, R.layout.layout_headview, null);
                    TextView tvCount = view.findViewById(R.id.count);
                    for (int i = 0; i<results.size();i++){
                        // Count and money arrive as strings and must parse as whole numbers, or
                        // parseInt throws.
                        numvalues += Integer.parseInt(results.get(i).getCount());
                        money += Integer.parseInt(results.get(i).getMoney());
                    }
                    tvCount.setText(results.size()+"次违章   扣"+numvalues+"分   罚款"+money+"元");
                    // The summary header is added before setAdapter, which older ListView versions
                    // require.
                    item_lv.addHeaderView(view);
                    item_lv.setAdapter(carAdapter);
                    break;
                case 2:
                    Toast.makeText(ResultActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 3:
                    // No adapter has been set in this case, so the list counts as empty and shows
                    // tvDone in its place.
                    item_lv.setEmptyView(tvDone);
                    System.out.println("无违章");
                    break;
                // Code 4 means the service rejected the plate or frame number, told apart from 2,
                // a failed lookup.
                case 4:
                    Toast.makeText(ResultActivity.this, "车牌号或者车架号有误", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        initView();
        //从获取上个页面传递过来的参数
        Bundle bundle = this.getIntent().getExtras();
        String hphm = bundle.getString("hphm");
        String clsbdm = bundle.getString("clsbdm");
        String hpzl = bundle.getString("hpzl");
        // The title is the plate with a fixed leading character added in front.
        setTitle("晋"+hphm);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The request starts last, after initView has bound every view the handler touches.
        getData(hphm,clsbdm,hpzl);
    }

    /**
     * Must run before getData, since the handler dismisses progressDialog and uses item_lv and
     * tvDone; it also sets the toolbar that onCreate gives a navigation listener.
     */
    void initView(){
        item_lv = findViewById(R.id.item_lv);
       toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //初始化progressDialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在查询违章信息，请稍候！");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // Not cancellable by the back key or an outside touch, so the screen waits until the
        // handler dismisses it.
        progressDialog.show();
        tvDone = findViewById(R.id.tvDone);
    }

    // 网络请求
    private void getData(String hphm, String clsbdm, String hpzl) {
            JsoupUtil.getCarResute(hphm, clsbdm, hpzl, new JsoupResuteInter() {
                @Override
                public void dataSuccess(List<CarResultModel> results) {
                    // The list travels in obj with what 1; handleMessage casts it back to
                    // List<CarResultModel>.
                    Message message = handler.obtainMessage();
                    message.obj = results;
                    message.what=1;
                    handler.sendMessage(message);
                }
                @Override
                public void dataFail() {
                    handler.sendEmptyMessage(2);
                }
                @Override
                public void dataNull() {
                    // Code 3 means the query succeeded with no violations, which shows the empty
                    // view instead of closing the screen.
                    handler.sendEmptyMessage(3);
                }
                @Override
                public void dataError() {
                    handler.sendEmptyMessage(4);
                }
            });
    }
    @Override
    protected void onResume() {
        super.onResume();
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
