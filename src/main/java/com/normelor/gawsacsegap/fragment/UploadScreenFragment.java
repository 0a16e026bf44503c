package com.normelor.gawsacsegap.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normelor.gawsacsegap.R;
import com.normelor.gawsacsegap.adapter.RowAdapter;
import com.normelor.gawsacsegap.activity.UploadScreenListActivity;
import com.normelor.gawsacsegap.utils.Constant;
import com.normelor.gawsacsegap.utils.Preferences;
import com.normelor.gawsacsegap.webservice.ApiHandler;
import com.normelor.gawsacsegap.webservice.getscreenshort.Content;
import com.normelor.gawsacsegap.webservice.getscreenshort.GetScreenshort;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The ScreenShort tab: the apps to screenshot. A tap picks an image, which is sent Base64 to
 * saveDoneScreenshot; once saved, the pager moves to the ScreenShort History tab.
 */
public class UploadScreenFragment extends Fragment {
    private static final String TAG = "UploadScreenFragment";
    private static final int PICK_IMAGE = 1;
    private Preferences preferences;
    private TextView txtMsg;
    private ArrayList<Content> mContentArrayList = new ArrayList<>();
    private RowAdapter<Content> mAdapter;
    private Content selContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        preferences = new Preferences(getActivity());
        txtMsg = (TextView) view.findViewById(R.id.fragment_list_msg);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.fragment_list_recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new RowAdapter<Content>(mContentArrayList, new RowAdapter.RowListner<Content>() {
            @Override
            public void onRowClick(Content item) {
                selContent = item;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        }) {
            @Override
            protected String getName(Content item) {
                return item.getAppName();
            }

            @Override
            protected String getAmount(Content item) {
                return item.getAmount();
            }
        };
        recyclerView.setAdapter(mAdapter);
        getAppList();
        return view;
    }

    private void showMessage(String message) {
        new AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton(R.string.ok, null).show();
    }

    private void getAppList() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", (String) preferences.getVelue_fromSharedPreferences("id", "str"));
        ApiHandler.getApiService(Constant.BASE_URL).getAppList(map).enqueue(new Callback<GetScreenshort>() {
            @Override
            public void onResponse(Call<GetScreenshort> call, Response<GetScreenshort> response) {
                Log.e(TAG, "onResponse: " + response.message());
                if (response.body() != null && "success".equals(response.body().getStatus())) {
                    mContentArrayList.clear();
                    if (response.body().getContent() != null) {
                        mContentArrayList.addAll(response.body().getContent());
                    }
                    mAdapter.notifyDataSetChanged();
                } else if (response.body() != null) {
                    showMessage(response.body().getMessage());
                }
                txtMsg.setVisibility(mContentArrayList.size() > 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailure(Call<GetScreenshort> call, Throwable t) {
                showMessage(t.getMessage());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            try {
                InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                in.close();
                saveScreenShot(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
            } catch (IOException e) {
                showMessage(e.getMessage());
            }
        }
    }

    private void saveScreenShot(String image) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", (String) preferences.getVelue_fromSharedPreferences("id", "str"));
        map.put("app_id", selContent.getId());
        map.put("image", image);
        ApiHandler.getApiService(Constant.BASE_URL).updateScreenShort(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    if (json.optString("status").equals("success")) {
                        UploadScreenListActivity.UPDATE = true;
                        UploadScreenListActivity.viewPager.setCurrentItem(1);
                    } else {
                        showMessage(json.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showMessage(t.getMessage());
            }
        });
    }
}
