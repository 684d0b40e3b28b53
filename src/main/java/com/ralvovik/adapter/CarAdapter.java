/*
 * Feeds a ListView with one item_car row per CarInfo. getView inflates a row only when no recycled
 * view is passed in, keeps its three TextViews in a ViewHolder stored as the view's tag, and
 * refills all three from the list on every call, so reused rows never keep old text. The list
 * reference is shared with the caller, and a list swapped in through setCarInfoList shows only
 * after the adapter is told its data changed.
 */
package com.ralvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvovik.models.CarInfo;
import com.ralvovik.yuanmaapp.R;

import java.util.List;

/**
 * 车辆列表，每辆车一行 item_car
 */
public class CarAdapter extends BaseAdapter {

    private List<CarInfo> carInfoList;
    private Context context;

    public CarAdapter(List<CarInfo> carInfoList, Context context) {
        this.carInfoList = carInfoList;
        this.context = context;
    }

    /**
     * Replaces the backing list without notifying the ListView; call notifyDataSetChanged
     * afterwards or the old rows stay on screen.
     */
    public void setCarInfoList(List<CarInfo> carInfoList) {
        this.carInfoList = carInfoList;
    }

    @Override
    public int getCount() {
        return carInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return carInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so after a row is removed the same id names a different
        // car.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car, parent, false);
            viewHolder.tv1 = convertView.findViewById(R.id.item_hphm);
            viewHolder.tv2 = convertView.findViewById(R.id.item_clsbdm);
            viewHolder.tv3 = convertView.findViewById(R.id.item_hpzl);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CarInfo carInfo = carInfoList.get(position);
        viewHolder.tv1.setText(carInfo.getHphm());
        viewHolder.tv2.setText(carInfo.getClsbdh());
        // 号牌种类：02 小型汽车，其余为大型汽车
        viewHolder.tv3.setText("02".equals(carInfo.getHpzl()) ? "小型汽车" : "大型汽车");

        return convertView;
    }

    static class ViewHolder {
        public TextView tv1, tv2, tv3;
    }
}
