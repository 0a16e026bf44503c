/*
 * Base for tabs that show one backend list. onCreateView inflates fragment_list, builds the
 * subclass's adapter over mContentArrayList and calls loadList, whose reply goes through
 * listCallback. userParams supplies user_id for requests, and saveCallback reads a raw JSON reply
 * to a save. Backend messages and call failures appear in an OK dialog.
 */
package com.normelor.gawsacsegap.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normelor.gawsacsegap.R;
import com.normelor.gawsacsegap.adapter.RowAdapter;
import com.normelor.gawsacsegap.utils.Preferences;
import com.normelor.gawsacsegap.webservice.ListReply;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The review and screenshot tabs: one list from the backend on the shared list layout, with the
 * empty-list message when it has no rows.
 */
abstract class RowListFragment<T> extends Fragment {
    Preferences preferences;
    /**
     * Created with the fragment and never reassigned, so the adapter from createAdapter keeps
     * seeing it; it is only cleared and refilled.
     */
    final ArrayList<T> mContentArrayList = new ArrayList<>();
    private RowAdapter<T> mAdapter;
    private TextView txtMsg;

    /** The rows' adapter over mContentArrayList. */
    abstract RowAdapter<T> createAdapter();

    /** Asks the backend for the list; the reply goes to listCallback(). */
    abstract void loadList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // preferences and the adapter are set before loadList runs, because userParams reads
        // preferences and the reply updates mAdapter.
        preferences = new Preferences(getActivity());
        txtMsg = view.findViewById(R.id.fragment_list_msg);
        RecyclerView recyclerView = view.findViewById(R.id.fragment_list_recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = createAdapter();
        recyclerView.setAdapter(mAdapter);
        loadList();
        return view;
    }

    Map<String, String> userParams() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", (String) preferences.getVelue_fromSharedPreferences("id", "str"));
        return map;
    }

    /** Shows a list reply's rows, or its message when it is not a success. */
    <Y extends ListReply<T>> Callback<Y> listCallback() {
        // Y can be any ListReply of T, so each endpoint's own reply type shares this handling.
        return new Callback<Y>() {
            @Override
            public void onResponse(Call<Y> call, Response<Y> response) {
                Log.e(RowListFragment.this.getClass().getSimpleName(), "onResponse: " + response.message());
                // Rows are replaced only on a success status, and a null content leaves the list
                // empty; another status shows its message and keeps the old rows, while a null
                // body shows nothing.
                if (response.body() != null && "success".equals(response.body().getStatus())) {
                    mContentArrayList.clear();
                    if (response.body().getContent() != null) {
                        mContentArrayList.addAll(response.body().getContent());
                    }
                    mAdapter.notifyDataSetChanged();
                } else if (response.body() != null) {
                    showMessage(response.body().getMessage());
                }
                // The empty message follows the list size after every reply, but a failed call
                // leaves it unchanged.
                txtMsg.setVisibility(mContentArrayList.size() > 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailure(Call<Y> call, Throwable t) {
                showMessage(t.getMessage());
            }
        };
    }

    /** The reply of a save: runs onSaved on success, else shows the backend's message. */
    Callback<ResponseBody> saveCallback(final Runnable onSaved) {
        return new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The body is parsed as one JSON object; a null body or invalid JSON throws
                    // into the catch and is only logged.
                    JSONObject json = new JSONObject(response.body().string());
                    // optString gives an empty string for a missing status, so such a reply counts
                    // as not saved.
                    if (json.optString("status").equals("success")) {
                        onSaved.run();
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
        };
    }

    /**
     * A plain dialog with the text and an OK button that only closes it.
     */
    void showMessage(String message) {
        new AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton(R.string.ok, null).show();
    }
}
