/*
 * Lists the cars stored through CarImpl and routes user actions on them. onViewCreated sends taps
 * to ResultActivity and long presses to a four-choice menu, then initView loads the rows into a
 * CarAdapter. Viewing, querying and editing all go through toIntent, which passes the row's id,
 * hphm, clsbdh and hpzl to the target activity. Deletion removes the row from the database and
 * from the in-memory list together. onResume reloads the whole list from the database so changes
 * made in other screens appear on return.
 */
package com.ralvovik.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.ralvovik.adapter.CarAdapter;
import com.ralvovik.models.CarInfo;
import com.ralvovik.sqlite.CarImpl;
import com.ralvovik.yuanmaapp.EditCarActivity;
import com.ralvovik.yuanmaapp.InfoCarActivity;
import com.ralvovik.yuanmaapp.R;
import com.ralvovik.yuanmaapp.ResultActivity;
import com.melnykov.fab.FloatingActionButton;

import java.util.List;

public class CarFragment extends Fragment {
    private ListView car_lv;
    private List<CarInfo> carInfoList;
    private CarAdapter carAdapter;
    private RelativeLayout Rel_layout;
    /**
     * initView replaces this instance, and onResume later uses the one created there.
     */
    private CarImpl carImpl = new CarImpl(getActivity());

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_car, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Rel_layout = view.findViewById(R.id.layout_item);
        car_lv = view.findViewById(R.id.car_lv);
        // Shows layout_item in place of the list whenever the adapter has no rows.
        car_lv.setEmptyView(Rel_layout);
        car_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select_wz(position);
            }
        });
        car_lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                dialog_select(position);
                // Returning true consumes the long press, so the item-click handler does not also
                // fire.
                return true;
            }
        });
        // Must run here because onResume reads carImpl and carAdapter, and the fragment lifecycle
        // calls onViewCreated before onResume.
        initView();
        // fab_car belongs to the host activity's layout, not this fragment's view, so it is looked
        // up there; attaching it makes the button react to this list's scrolling.
        FloatingActionButton fab = getActivity().findViewById(R.id.fab_car);
        fab.attachToListView(car_lv);

    }

    private void initView() {
        carImpl = new CarImpl(getActivity());
        // The same list backs both the adapter and every position lookup in the menu handlers, so
        // the two must stay in the same order.
        carInfoList = carImpl.select();
        carAdapter = new CarAdapter(carInfoList, getActivity());
        car_lv.setAdapter(carAdapter);
    }

    private void dialog_select(final int position) {
        String[] arraySelect = {"查询违章信息", "查询车险信息", "修改车辆信息", "删除车辆信息"};
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity())
                .setItems(arraySelect, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes arraySelect: 0 opens ResultActivity, 1 opens
                        // InfoCarActivity, 2 opens EditCarActivity and 3 asks to delete.
                        // Reordering the array means reordering these cases.
                        switch (which) {
                            case 0:
                                select_wz(position);
                                break;
                            case 1:
                                select_car(position);
                                break;
                            case 2:
                                update_car(position);
                                break;
                            case 3:
                                delete_car(position);
                                break;
                        }
                    }
                });
        // The menu title is the long-pressed row's hphm.
        alertDialog.setTitle(carInfoList.get(position).getHphm());
        alertDialog.create();
        alertDialog.show();
    }

    private void delete_car(final int position) {
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.String_delete_car))
                .setMessage(carInfoList.get(position).getHphm())
                .setPositiveButton(getText(R.string.String_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 从数据库根据号牌号码删除数据
                        String hphm = carInfoList.get(position).getHphm();
                        CarImpl carImpl = new CarImpl(getActivity());
                        carImpl.delete(hphm);
                        toast(getString(R.string.String_delete_success));
                        // Removing at the same position keeps the list aligned with the adapter
                        // rows without a new query; the next onResume reloads it from the database
                        // anyway.
                        carInfoList.remove(position);
                        carAdapter.setCarInfoList(carInfoList);
                        carAdapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton(getText(R.string.String_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toast(getString(R.string.String_delete_cancel));
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    private void update_car(int position) {
        toIntent(position, EditCarActivity.class);
    }

    private void select_wz(int position) {
        toIntent(position, ResultActivity.class);
    }

    private void select_car(int position) {
        toIntent(position, InfoCarActivity.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Edits made in EditCarActivity are not pushed back to this fragment, so it queries again
        // and hands the fresh list to the adapter.
        carInfoList = carImpl.select();
        carAdapter.setCarInfoList(carInfoList);
        carAdapter.notifyDataSetChanged();
        //百度统计
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * toast
     */
    private void toast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    private void toIntent(int position, Class<?> cls) {
        int id;
        String hphm, clsbdm, hpzl;
        // 获取数据
        id = carInfoList.get(position).getId();
        hphm = carInfoList.get(position).getHphm();
        clsbdm = carInfoList.get(position).getClsbdh();
        hpzl = carInfoList.get(position).getHpzl();
        Intent intent = new Intent(getActivity(), cls);
        Bundle bundle = new Bundle();
        // These bundle keys are the contract with the target activities. Note that the clsbdm key
        // carries the value of getClsbdh.
        bundle.putInt("id", id);
        bundle.putString("hphm", hphm);
        bundle.putString("clsbdm", clsbdm);
        bundle.putString("hpzl", hpzl);
        // 发送数据
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
