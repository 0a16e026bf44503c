/*
 * Adapts video Content to RowAdapter with the title as name and a blank amount. The tap handler
 * builds its intent from the context passed to the constructor.
 */
package com.normelor.gawsacsegap.adapter;

import android.content.Context;
import android.content.Intent;

import com.normelor.gawsacsegap.activity.VideoShowActivity;
import com.normelor.gawsacsegap.webservice.video.Content;

import java.util.List;

/**
 * Lists the videos by title; a row tap opens VideoShowActivity with the video's code and link.
 */
public class VideoAdapter extends RowAdapter<Content> {

    public VideoAdapter(final Context mContext, List<Content> order) {
        super(order, new RowListner<Content>() {
            @Override
            public void onRowClick(Content item) {
                Intent intent = new Intent(mContext, VideoShowActivity.class);
                // The extras are keyed "videoCode" and "videoLink"; the receiving screen must read
                // these same names.
                intent.putExtra("videoCode", item.getVideoCode());
                intent.putExtra("videoLink", item.getVideoLink());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected String getName(Content item) {
        return item.getTitle();
    }

    @Override
    protected String getAmount(Content item) {
        return "";
    }
}
