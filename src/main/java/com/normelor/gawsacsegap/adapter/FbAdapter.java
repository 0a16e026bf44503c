/*
 * Adapts Facebook task Content to RowAdapter, forwarding row taps to FbListner.callApi and
 * building the amount column from one of two string resources.
 */
package com.normelor.gawsacsegap.adapter;

import android.content.Context;

import com.normelor.gawsacsegap.R;
import com.normelor.gawsacsegap.utils.FbListner;
import com.normelor.gawsacsegap.webservice.fb.Content;

import java.util.List;

/**
 * Lists Facebook tasks one row each: the name and the points, marked when the task was done today.
 * A row tap hands the item to the listener.
 */
public class FbAdapter extends RowAdapter<Content> {
    private final Context mContext;

    public FbAdapter(Context mContext, List<Content> order, FbListner fbListner) {
        super(order, new RowListner<Content>() {
            @Override
            public void onRowClick(Content item) {
                fbListner.callApi(item);
            }
        });
        this.mContext = mContext;
    }

    @Override
    protected String getName(Content item) {
        return item.getName();
    }

    @Override
    protected String getAmount(Content item) {
        // isTodayVisit 1 picks visit_done_today and any other value picks visit_points; both get
        // getPoint() as a format argument, so isTodayVisit 0 with 10 points formats visit_points
        // with 10.
        return mContext.getString(item.getIsTodayVisit() == 1 ? R.string.visit_done_today : R.string.visit_points, item.getPoint());
    }
}
