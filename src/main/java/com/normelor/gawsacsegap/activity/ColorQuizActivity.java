/*
 * Runs the quiz one question at a time. callQuestion fetches a question of quizType, fills the
 * prompt, the optional colour swatch and the four option buttons, and sets answer. onClick
 * compares the tapped label with answer. A match calls callTask, which reports taskType, stores
 * the returned balance and counters, and then either closes the screen or fetches the next
 * question. A miss shows a message and fetches a new question. Subclasses change only quizType and
 * taskType, in their constructors, before onCreate reads them.
 */
package com.normelor.gawsacsegap.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.normelor.gawsacsegap.R;
import com.normelor.gawsacsegap.utils.Constant;
import com.normelor.gawsacsegap.utils.Preferences;
import com.normelor.gawsacsegap.webservice.ApiHandler;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The quiz: a question of its type from `question`, four options; a right answer is reported to
 * the impression call with its task type. LogoActivity and EmozisQuizActivity change only the two
 * values below.
 */
public class ColorQuizActivity extends MainActivity implements View.OnClickListener {
    /** The question type asked for. */
    String quizType = "color";
    /** The task type reported; its counters are total_/today_ + the type in lower case with "_". */
    String taskType = "Color Quiz";

    /**
     * Kept for the network checks and toasts made inside the Retrofit callbacks.
     */
    private Context mContext;
    Preferences preferences;
    TextView mTxtPoint, txtQuestion;
    View viewColor;
    /**
     * Four buttons, filled from the four ids in init and from the first four entries of the
     * reply's options array.
     */
    Button[] btnOptions = new Button[4];
    /**
     * Holds the correct option text for the shown question. It is null until a question loads and
     * is cleared at each new question request, so option taps in that window do nothing.
     */
    private String answer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_quiz);
        mContext = this;
        preferences = new Preferences(mContext);
        // init must run first so the views exist before callQuestion's reply writes into them.
        init();
        callQuestion();
    }

    private void init() {
        TextView txtName = findViewById(R.id.act_topbar_txt_title);
        txtName.setText(getIntent().getStringExtra("subtitle"));
        findViewById(R.id.act_topbar_img_back).setOnClickListener(this);
        mTxtPoint = findViewById(R.id.act_topbar_txt_point);
        // Shows the balance last stored by the login reply or by a task reply.
        mTxtPoint.setText((String) preferences.getVelue_fromSharedPreferences("balance", "str"));
        txtQuestion = findViewById(R.id.act_quiz_txt_question);
        viewColor = findViewById(R.id.act_quiz_view_color);
        // Only the colour quiz shows the swatch; the other types use GONE, so it takes no space.
        viewColor.setVisibility(quizType.equals("color") ? View.VISIBLE : View.GONE);
        int[] ids = {R.id.act_quiz_btn_option1, R.id.act_quiz_btn_option2, R.id.act_quiz_btn_option3, R.id.act_quiz_btn_option4};
        for (int i = 0; i < ids.length; i++) {
            btnOptions[i] = findViewById(ids[i]);
            btnOptions[i].setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.act_topbar_img_back) {
            onBackPressed();
        } else if (answer != null) {
            // The match is exact, case and spacing included, between the button label and the
            // server's answer string.
            if (((Button) v).getText().toString().equals(answer)) {
                callTask();
            } else {
                // A wrong tap costs the question: a fresh one is fetched instead of letting the
                // user try again.
                showMessage(getString(R.string.wrong_answer), getString(R.string.ok));
                callQuestion();
            }
        }
    }

    /**
     * Request body for a question: the stored user id and the quiz type.
     */
    private Map<String, String> passQuestion() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", (String) preferences.getVelue_fromSharedPreferences("id", "str"));
        map.put("type", quizType);
        return map;
    }

    /**
     * Request body for the task report. click_status is always "1", and wifi_status is "1" or "0"
     * from getWiFiStatus.
     */
    private Map<String, String> passSave() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", (String) preferences.getVelue_fromSharedPreferences("id", "str"));
        map.put("click_status", "1");
        map.put("type", taskType);
        map.put("wifi_status", getWiFiStatus(mContext));
        return map;
    }

    private void callQuestion() {
        if (checkNetwork(mContext)) {
            // Cleared before the request, so a tap during loading can't be scored against the
            // previous question's answer.
            answer = null;
            showDialog(this);
            ApiHandler.getApiService(Constant.BASE_URL).getQuestion(passQuestion()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    dismissDialog();
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            if (jsonObject.getString("status").equals("success")) {
                                JSONObject content = jsonObject.getJSONObject("content");
                                txtQuestion.setText(content.getString("question"));
                                if (quizType.equals("color")) {
                                    // Color.parseColor takes strings such as "#FF0000". A value it
                                    // can't read throws, the catch below takes it, and answer
                                    // stays null.
                                    viewColor.setBackgroundColor(Color.parseColor(content.getString("color")));
                                }
                                JSONArray options = content.getJSONArray("options");
                                // Exactly four options are read. A shorter array makes getString
                                // throw before answer is set, so the question can't be answered.
                                for (int i = 0; i < btnOptions.length; i++) {
                                    btnOptions[i].setText(options.getString(i));
                                }
                                answer = content.getString("answer");
                            } else {
                                showMessage(jsonObject.getString("message"), getString(R.string.ok));
                            }
                        } else {
                            showMessage("Internet Connection Error", getString(R.string.ok));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dismissDialog();
                    showMessage(t.getMessage(), getString(R.string.ok));
                }
            });
        } else {
            InternetError();
        }
    }

    private void callTask() {
        if (checkNetwork(mContext)) {
            showDialog(this);
            ApiHandler.getApiService(Constant.BASE_URL).task(passSave()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    dismissDialog();
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            Log.e("ColorQuizActivity", "onResponse: " + jsonObject);
                            // The balance is stored whatever the status; optString gives an empty
                            // string when the reply has no balance.
                            preferences.storeValue_inSharedPrefereces("balance", "" + jsonObject.optString("balance"));
                            mTxtPoint.setText((String) preferences.getVelue_fromSharedPreferences("balance", "str"));
                            if (jsonObject.getString("status").equals("success")) {
                                // All four counter pairs are refreshed from every successful
                                // reply, not just this task's. Missing keys are stored as empty
                                // strings.
                                for (String key : new String[]{"impression", "spin", "color_quiz", "emoji_quiz"}) {
                                    preferences.storeValue_inSharedPrefereces("total_" + key, jsonObject.optString("total_" + key));
                                    preferences.storeValue_inSharedPrefereces("today_" + key, jsonObject.optString("today_" + key));
                                }
                                Toast.makeText(mContext, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                                // Close the screen once today's count of this type reaches its total
                                String counter = taskType.toLowerCase().replace(" ", "_");
                                // "Color Quiz" becomes "color_quiz", so the check compares
                                // total_color_quiz with today_color_quiz. For example, total "10"
                                // and today "10" close the screen, while "10" and "7" go on.
                                // "Impression" maps to "impression".
                                if (jsonObject.optString("total_" + counter).equals(jsonObject.optString("today_" + counter))) {
                                    finish();
                                    // The return skips the callQuestion below, so no request
                                    // starts on a screen that is finishing.
                                    return;
                                }
                            } else {
                                JSONObject content = jsonObject.optJSONObject("content");
                                // A content object with is_block true marks the user as blocked in
                                // preferences; the server message is still shown.
                                if (content != null && content.optBoolean("is_block")) {
                                    preferences.storeValue_inSharedPrefereces("block_status", "block");
                                }
                                showMessage(jsonObject.getString("message"), getString(R.string.ok));
                            }
                        } else {
                            showMessage("Internet Connection Error", getString(R.string.ok));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMessage(e.getMessage(), getString(R.string.ok));
                    }
                    // Reached after every handled reply, errors and exceptions included, so the
                    // user always gets a new question unless the screen closed above.
                    callQuestion();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // On a transport failure no new question is fetched, and answer keeps its
                    // value, so the same question can be answered again.
                    dismissDialog();
                    showMessage(t.getMessage(), getString(R.string.ok));
                }
            });
        } else {
            InternetError();
        }
    }
}
