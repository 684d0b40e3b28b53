/*
 * Backs a ListView with CarResultModel rows. getCount and getItem read the list passed to the
 * constructor. getView inflates item_action only when no recycled row is offered and caches its
 * six TextViews in a ViewHolder stored as the view's tag. Later binds then only copy time,
 * address, action, count, money and marks into those cached views.
 */
package com.ralvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvovik.models.CarResultModel;
import com.ralvovik.yuanmaapp.R;

import java.util.List;

public class ResuteCarAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so changes the caller makes to this list show after
     * notifyDataSetChanged.
     */
    private List<CarResultModel> carResults;
    private Context context;

    public ResuteCarAdapter(List<CarResultModel> carResults, Context context) {
        this.carResults = carResults;
        this.context = context;
    }

    @Override
    public int getCount() {
        return carResults.size();
    }

    @Override
    public Object getItem(int position) {
        return carResults.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever rows before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no recycled row to reuse. Otherwise the tag set below
        // already holds the cached TextViews, which avoids repeating the findViewById lookups for
        // every bind.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_action, parent, false);
            viewHolder.tv1 = convertView.findViewById(R.id.time);
            viewHolder.tv2 = convertView.findViewById(R.id.address);
            viewHolder.tv3 = convertView.findViewById(R.id.action);
            viewHolder.tv4 = convertView.findViewById(R.id.count);
            viewHolder.tv5 = convertView.findViewById(R.id.money);
            viewHolder.tv6 = convertView.findViewById(R.id.chuli);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The position comes from the ListView and stays within getCount, so this lookup matches
        // the row being drawn.
        CarResultModel carResultModel = carResults.get(position);
        viewHolder.tv1.setText(carResultModel.getTime());
        viewHolder.tv2.setText(carResultModel.getAddress());
        viewHolder.tv3.setText(carResultModel.getAction());
        viewHolder.tv4.setText(carResultModel.getCount());
        viewHolder.tv5.setText(carResultModel.getMoney());
        viewHolder.tv6.setText(carResultModel.getMarks());

        return convertView;
    }

    static class ViewHolder {
        public TextView tv1, tv2, tv3, tv4, tv5, tv6;
    }
}
