/*
 * Feeds a ListView with one item_user row per UserInfo, showing each driver's dabh and jszh.
 * getView inflates a row only when no recycled view is handed in, keeps its two TextViews in a
 * ViewHolder set as the tag, and rewrites both texts on every call so reused rows never show stale
 * values.
 */
package com.ralvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvovik.models.UserInfo;
import com.ralvovik.yuanmaapp.R;

import java.util.List;

/**
 * 驾驶人列表，每人一行 item_user
 */
public class UserAdapter extends BaseAdapter {

    private List<UserInfo> userInfoList;
    private Context context;

    public UserAdapter(List<UserInfo> userInfoList, Context context) {
        this.userInfoList = userInfoList;
        this.context = context;
    }

    /**
     * Swaps the backing list only; the screen refreshes after notifyDataSetChanged.
     */
    public void setUserInfoList(List<UserInfo> userInfoList) {
        this.userInfoList = userInfoList;
    }

    @Override
    public int getCount() {
        // The list must not be null; an empty list gives zero rows.
        return userInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return userInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable across deletions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user, parent, false);
            viewHolder.tv1 = convertView.findViewById(R.id.item_dabh);
            viewHolder.tv2 = convertView.findViewById(R.id.item_jszh);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        UserInfo userInfo = userInfoList.get(position);
        viewHolder.tv1.setText(userInfo.getDabh());
        viewHolder.tv2.setText(userInfo.getJszh());

        return convertView;
    }

    static class ViewHolder {
        public TextView tv1, tv2;
    }
}
