/*
 * Lists the apps to screenshot from getAppList. A tap opens the system picker for any image, and
 * the result handler reads the chosen file whole into memory and uploads it as Base64 with the
 * tapped app's id. The tapped row is kept in selContent across the picker round trip. The save's
 * callback raises UploadScreenListActivity.UPDATE and then switches the pager so the history tab
 * reloads.
 */
package com.normelor.gawsacsegap.fragment;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.normelor.gawsacsegap.adapter.RowAdapter;
import com.normelor.gawsacsegap.activity.UploadScreenListActivity;
import com.normelor.gawsacsegap.utils.Constant;
import com.normelor.gawsacsegap.webservice.ApiHandler;
import com.normelor.gawsacsegap.webservice.getscreenshort.Content;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * The ScreenShort tab: the apps to screenshot. A tap picks an image, which is sent Base64 to
 * saveDoneScreenshot; once saved, the pager moves to the ScreenShort History tab.
 */
public class UploadScreenFragment extends RowListFragment<Content> {
    /**
     * Request code that ties the result in onActivityResult back to the picker launched from
     * onRowClick.
     */
    private static final int PICK_IMAGE = 1;
    /**
     * The row tapped last; saveScreenShot reads its id, so it must be set before the picker
     * returns.
     */
    private Content selContent;

    @Override
    RowAdapter<Content> createAdapter() {
        return new RowAdapter<Content>(mContentArrayList, new RowAdapter.RowListner<Content>() {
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
    }

    @Override
    void loadList() {
        ApiHandler.getApiService(Constant.BASE_URL).getAppList(userParams()).enqueue(listCallback());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without a content Uri fall through with
        // no message.
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            try {
                InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Copies 4 KB at a time: a 1 MB image takes about 256 reads before read returns
                // -1.
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                in.close();
                // NO_WRAP keeps the Base64 on one line with no inserted newlines. The text is
                // about 4/3 the size of the bytes, so a 3 MB image becomes roughly 4 MB of string.
                saveScreenShot(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
            } catch (IOException e) {
                showMessage(e.getMessage());
            }
        }
    }

    private void saveScreenShot(String image) {
        Map<String, String> map = userParams();
        // The map from userParams() gets the tapped app's id and the encoded image added before it
        // is sent.
        map.put("app_id", selContent.getId());
        map.put("image", image);
        ApiHandler.getApiService(Constant.BASE_URL).updateScreenShort(map).enqueue(saveCallback(new Runnable() {
            @Override
            public void run() {
                // UPDATE is set first because showing tab 1 makes UploadHistoryFragment check the
                // flag in setUserVisibleHint.
                UploadScreenListActivity.UPDATE = true;
                UploadScreenListActivity.viewPager.setCurrentItem(1);
            }
        }));
    }
}
