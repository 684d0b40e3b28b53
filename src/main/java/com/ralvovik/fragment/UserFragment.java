/*
 * Lists the stored driver records from UserImpl and routes actions on them, in the same way as the
 * car list. A tap opens ResultUserActivity, and a long press offers a three-choice menu to view,
 * edit or delete the record. Navigation passes the row's id, dabh and jszh through toIntent.
 * Deletion removes the record by dabh from the database and drops it from the in-memory list.
 * onResume reloads the whole list so that edits made in other screens appear on return.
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

import com.ralvovik.adapter.UserAdapter;
import com.ralvovik.models.UserInfo;
import com.ralvovik.sqlite.UserImpl;
import com.ralvovik.yuanmaapp.EditUserActivity;
import com.ralvovik.yuanmaapp.R;
import com.ralvovik.yuanmaapp.ResultUserActivity;
import com.melnykov.fab.FloatingActionButton;

import java.util.List;

public class UserFragment extends Fragment {

    private UserAdapter userAdapter;
    private UserImpl userImpl;
    private List<UserInfo> userInfoList;
    private ListView user_lv;
    private RelativeLayout Rel_layout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_user, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //驾驶人信息列表展示
        user_lv = view.findViewById(R.id.user_lv);
        // Sets userImpl and userAdapter here, because onResume uses both and always runs after
        // onViewCreated.
        initView();
        //空信息Text提示
        Rel_layout = view.findViewById(R.id.layout_item);
        // layout_item is shown in place of the list while the adapter is empty.
        user_lv.setEmptyView(Rel_layout);
        user_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select_user(position);
            }
        });
        user_lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                dialog_select(position);
                // Consuming the long press stops the tap handler from also opening
                // ResultUserActivity.
                return true;
            }
        });
        // This is the same fab_car button that the car list uses, found in the host activity;
        // attaching it ties the button's scroll behavior to this list.
        FloatingActionButton fab = getActivity().findViewById(R.id.fab_car);
        fab.attachToListView(user_lv);
    }

    private void initView() {
        userImpl = new UserImpl(getActivity());
        userInfoList = userImpl.select();
        userAdapter = new UserAdapter(userInfoList, getActivity());
        user_lv.setAdapter(userAdapter);
    }

    private void dialog_select(final int position) {
        String[] arraySelect = {"查询驾驶人信息", "编辑驾驶人信息", "删除驾驶人信息"};
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity())
                .setItems(arraySelect, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes arraySelect: 0 opens ResultUserActivity, 1 opens
                        // EditUserActivity and 2 asks to delete. The array order and these cases
                        // must change together.
                        switch (which) {
                            case 0:
                                select_user(position);
                                break;
                            case 1:
                                update_user(position);
                                break;
                            case 2:
                                delete_user(position);
                                break;
                        }
                    }
                });
        // The menu title shows the selected row's jszh.
        alertDialog.setTitle(userInfoList.get(position).getJszh());
        alertDialog.create();
        alertDialog.show();
    }

    private void delete_user(final int position) {
        new AlertDialog.Builder(getActivity())
                .setTitle("确定删除？")
                .setMessage(userInfoList.get(position).getJszh())
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 从数据库根据档案编号删除数据
                        String dabh = userInfoList.get(position).getDabh();
                        userImpl.delete(dabh);
                        // Removing at the same position keeps userInfoList aligned with the
                        // adapter rows until onResume reloads it.
                        userInfoList.remove(position);
                        userAdapter.setUserInfoList(userInfoList);
                        userAdapter.notifyDataSetChanged();
                        toast("删除成功");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(true)
                .create()
                .show();
    }

    /**
     * 编辑用户信息
     *
     * @param position
     */
    private void update_user(int position) {
        toIntent(position, EditUserActivity.class);
    }

    /**
     * 查询驾驶人信息
     *
     * @param position
     */
    private void select_user(int position) {
        toIntent(position, ResultUserActivity.class);

    }

    @Override
    public void onResume() {
        super.onResume();
        // EditUserActivity does not report its changes back, so the list is queried again and
        // swapped into the adapter.
        userInfoList = userImpl.select();
        userAdapter.setUserInfoList(userInfoList);
        userAdapter.notifyDataSetChanged();
    }

    /**
     * toast
     */
    private void toast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 界面跳转
     *
     * @param position 列表中的位置
     * @param cls      跳转界面的CLass
     */
    private void toIntent(int position, Class<?> cls) {
        // position must be within userInfoList, and the keys id, dabh and jszh must match what
        // ResultUserActivity and EditUserActivity read.
        int id;
        String dabh, jszh;
        // 获取数据
        id = userInfoList.get(position).getId();
        dabh = userInfoList.get(position).getDabh();
        jszh = userInfoList.get(position).getJszh();
        Intent intent = new Intent(getActivity(), cls);
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putString("dabh", dabh);
        bundle.putString("jszh", jszh);
        // 发送数据
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
