/*
 * Adapts Menu entries to RowAdapter showing only the name, and passes a tapped entry to
 * TaskListner.callApi.
 */
package com.normelor.gawsacsegap.adapter;

import android.content.Context;

import com.normelor.gawsacsegap.model.Menu;
import com.normelor.gawsacsegap.utils.TaskListner;

import java.util.ArrayList;

/**
 * Task menu rows; a tap hands the entry to the listener.
 */
public class MenuAdapter extends RowAdapter<Menu> {

    public MenuAdapter(Context context, ArrayList<Menu> menuList, TaskListner taskListner) {
        super(menuList, new RowListner<Menu>() {
            @Override
            public void onRowClick(Menu item) {
                taskListner.callApi(item);
            }
        });
    }

    @Override
    protected String getName(Menu item) {
        return item.getName();
    }

    @Override
    protected String getAmount(Menu item) {
        // The empty amount leaves the row's amount text blank.
        return "";
    }
}
