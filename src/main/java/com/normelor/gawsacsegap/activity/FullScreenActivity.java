/*
 * Shows a full-screen, four-column grid of apps taken from the shared
 * Application.fullAddScreenArrayList, with a skip button that moves on to DashboardActivity. Each
 * tile shows the app name and an icon loaded with Picasso, and tapping it opens the app's link.
 * The adapter reads that shared list on every count and bind, so the list must be non-null and
 * filled before this screen is created.
 */
package com.normelor.gawsacsegap.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelor.gawsacsegap.Application;
import com.normelor.gawsacsegap.R;
import com.normelor.gawsacsegap.model.FullAddScreen;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FullScreenActivity extends MainActivity {
    GridView gridView;
    private static final String TAG = "FullScreenActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the grid uses the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_fulladscreen);

        gridView = findViewById(R.id.gridView);
        gridView.setNumColumns(4);
        AppAdapter appAdapter = new AppAdapter(Application.fullAddScreenArrayList);
        gridView.setAdapter(appAdapter);

        TextView txtSkipAds = findViewById(R.id.txtSkipAds);

        txtSkipAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip starts the dashboard and finishes this screen, so Back does not return to
                // it.
                Intent intent = new Intent(FullScreenActivity.this, DashboardActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Holds the row views found at inflation. It is stored in the view's tag so recycled rows skip
     * findViewById.
     */
    private class ViewHolder {
        private LinearLayout linearLayout;
        private TextView txtAppName, txtDownload;
        private ImageView imageViewIcon, imageViewPlaystore;
    }

    private class AppAdapter extends BaseAdapter {

        private ArrayList<FullAddScreen> dataArrayList;

        private AppAdapter(ArrayList<FullAddScreen> data) {
            dataArrayList = data;
        }

        @Override
        public int getCount() {
            return dataArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id because items carry no stable id here.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Only a new row is inflated and wired to a holder; a recycled row reuses the holder
            // from its tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_item_app, parent, false);
                holder = new ViewHolder();
                holder.linearLayout = convertView.findViewById(R.id.linearLayout);
                holder.txtAppName = convertView.findViewById(R.id.txtAppName);
                // App names stay on one line and are cut with an ellipsis at the end.
                holder.txtAppName.setSingleLine(true);
                holder.txtAppName.setSelected(true);
                holder.txtAppName.setEllipsize(TextUtils.TruncateAt.END);
                holder.txtDownload = convertView.findViewById(R.id.txtDownload);

                holder.imageViewIcon = convertView.findViewById(R.id.imageViewIcon);
                holder.imageViewPlaystore = convertView.findViewById(R.id.imageViewPlaystore);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.txtAppName.setText(dataArrayList.get(position).getApp_name());
            // The listener is set on every bind, replacing the one left from the row's previous
            // position, so a tap opens the link of the item shown now.
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception, such as no app being able to handle the link, is caught and
                    // printed, so the tap does nothing.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(dataArrayList.get(position).getApp_link())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            Log.e(TAG, "getView: " + dataArrayList.get(position).getApp_icon());
            // When the icon path is empty, a string built from the play_store drawable is loaded.
            // Because play_store is both the placeholder and the error image, that drawable is
            // used while the request is pending or if it fails.
            if (dataArrayList.get(position).getApp_icon().length() == 0) {
                String s = "" + getResources().getDrawable(R.drawable.play_store);

                Picasso.with(FullScreenActivity.this)
                        .load(s)
                        .placeholder(getResources().getDrawable(R.drawable.play_store))
                        .error(getResources().getDrawable(R.drawable.play_store))
                        .into(holder.imageViewIcon);

            } else {
                Picasso.with(FullScreenActivity.this).load((dataArrayList.get(position).getApp_icon())).placeholder(getResources().getDrawable(R.drawable.play_store)).error(getResources().getDrawable(R.drawable.play_store)).into(holder.imageViewIcon);
            }
            // Picasso rejects an empty path, so only reload when an icon URL exists
            if (dataArrayList.get(position).getApp_icon().length() != 0) {
                // Spaces are encoded as %20 so icon URLs containing them can be requested; this
                // call targets the same view as the load above.
                Picasso.with(FullScreenActivity.this).load(dataArrayList.get(position).getApp_icon().replace(" ", "%20")).into(holder.imageViewIcon);
            }

            return convertView;
        }
    }
}
