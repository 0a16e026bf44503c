package com.normelor.gawsacsegap.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normelor.gawsacsegap.R;
import com.normelor.gawsacsegap.model.Menu;
import com.normelor.gawsacsegap.utils.TaskListner;

import java.util.ArrayList;

/**
 * Task menu rows; a tap hands the entry to the listener.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {

    private final Context mContext;
    private final ArrayList<Menu> mMenuList;
    private final TaskListner mTaskListner;

    public MenuAdapter(Context context, ArrayList<Menu> menuList, TaskListner taskListner) {
        mContext = context;
        mMenuList = menuList;
        mTaskListner = taskListner;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Menu menu = mMenuList.get(position);
        holder.txtName.setText(menu.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTaskListner.callApi(menu);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMenuList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtName;

        ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
        }
    }
}
