/*
 * Read-only view of one support request, filled entirely from Intent extras: the ticket number as
 * top-bar title, the question, the answer and their dates. A missing or empty answer is replaced
 * with a placeholder sentence. The status decides the icon, background colour and message:
 * "solved", in any letter case, gives the green solved look, and anything else, including a
 * missing status, gives the yellow pending look. The balance is read from Preferences on create
 * and on every resume, and ads follow the same Constant checks as the other support screens.
 */
package com.normelor.gawsacsegap.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelor.gawsacsegap.Application;
import com.normelor.gawsacsegap.R;
import com.normelor.gawsacsegap.utils.Constant;
import com.normelor.gawsacsegap.utils.Preferences;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class SupportAnswerActivity extends MainActivity {
    private static final String TAG = "SupportAnswerActivity";
    private Context mContext;
    private TextView mTxtPoint;
    Preferences preferences;
    TextView txtName, txtQuestion, txtQuestionDate;
    TextView txtAnswer, txtAnswerDate, txtMessage;
    ImageView imgMessage;
    LinearLayout layout;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_answer);
        mContext = this;
        preferences = new Preferences(mContext);
        // init must run first, because the extras are written into the views it looks up.
        init();
        Bundle bundle = getIntent().getExtras();
        // Without extras, every view keeps its layout text and no status styling is applied.
        if(bundle != null) {
            txtName.setText(bundle.getString("ticket_no"));
            txtQuestion.setText(bundle.getString("question"));
            txtMessage.setText(bundle.getString("status"));
            txtQuestionDate.setText(bundle.getString("question_date"));
            String answer = bundle.getString("answer");
            if (answer == null || answer.equals("")) {
                answer = "We are working hard to solve your issue. Please be patient we will be right there soon";
            }
            txtAnswer.setText(answer);
            txtAnswerDate.setText(bundle.getString("answer_date"));


            // The status extra was written into txtMessage above and is read back here, then
            // overwritten with a user-facing sentence. For example, "Solved" lowercases to
            // "solved" and takes this branch, while "open" or an empty status falls to pending.
            if(txtMessage.getText().toString().toLowerCase().equals("solved")) {
                imgMessage.setImageResource(R.drawable.img_solve);
                layout.setBackgroundColor(getResources().getColor(R.color.colorGreen));
                txtMessage.setText("Your Query is Solved...!!!");
            } else {
                imgMessage.setImageResource(R.drawable.img_pending);
                layout.setBackgroundColor(getResources().getColor(R.color.colorYellow));
                txtMessage.setText("Your Query is Pending...!!!");
            }
        }

        if(Constant.checkWifiStatus(this) && Constant.checkUserBlockStatus(this)) {
            Constant.ShowFullScreenAds(this);
            Constant.setFullCounter();
            initAds();
        }
    }
    /**
     * Same banner setup as the other support screens: the ad unit comes from
     * Application.adsItemBanner at Constant.lastAdShowID, and the AdView is added to the bottom
     * LinearLayout.
     */
    private void initAds() {
        if (Application.adsItemBanner != null) {
            AdView mAdView = new AdView(mContext);
            mAdView.setAdSize(AdSize.BANNER);
            View view = findViewById(R.id.act_task_linear_bottom);
            Log.e("Ad ", "" + Application.adsItemBanner.get(Constant.lastAdShowID).value);
            mAdView.setAdUnitId(Application.adsItemBanner.get(Constant.lastAdShowID).value+ "");
            Constant.setCounter();
            ((LinearLayout) view).addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }
    private void init() {
        mTxtPoint = findViewById(R.id.act_topbar_txt_point);
        mTxtPoint.setText((String) preferences.getVelue_fromSharedPreferences("balance", "str"));

        // The top-bar title view is reused to show the ticket number.
        txtName = findViewById(R.id.act_topbar_txt_title);
        txtQuestion = findViewById(R.id.txtQuestion);
        txtMessage = findViewById(R.id.txtMessage);
        txtQuestionDate = findViewById(R.id.txtQuestionDate);
        txtAnswer = findViewById(R.id.txtAnswer);
        txtAnswerDate = findViewById(R.id.txtAnswerDate);
        imgMessage = findViewById(R.id.imgMessage);
        layout = findViewById(R.id.layout);

        findViewById(R.id.act_topbar_img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Unlike the other screens there is no null check; onCreate runs init before the first
        // onResume, so mTxtPoint is already set.
        mTxtPoint.setText((String) preferences.getVelue_fromSharedPreferences("balance", "str"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
