/*
 * Registration screen. On open it asks for the phone-state permission and fetches the general
 * settings. It stores isCompulsory and isReferCode in Preferences and reshapes the form: an email
 * or phone keyboard and hint, and a shown or hidden refer field. The register button checks the
 * field against those stored settings and then posts the device id, the contact value, the
 * optional refer code, version, gcm_id and package name. A successful HTTP reply goes to
 * MainActivity.parseLoginResponse.
 */
package com.normelor.gawsacsegap.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.normelor.gawsacsegap.R;
import com.normelor.gawsacsegap.utils.Constant;
import com.normelor.gawsacsegap.utils.Preferences;
import com.normelor.gawsacsegap.webservice.ApiHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registration screen, the twin of the login screen: server settings decide whether it takes an
 * email or a mobile number and whether a refer code is asked; a new user is then logged in.
 */
public class RegistrationActivity extends MainActivity implements View.OnClickListener {

    private Context mContext;
    private EditText edtEmail, edtReferCode;
    Preferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_registration);
        mContext = this;
        preferences = new Preferences(mContext);
        edtEmail = findViewById(R.id.act_registration_edt_email);
        edtReferCode = findViewById(R.id.act_registration_edt_refer);
        findViewById(R.id.act_registration_btn_register).setOnClickListener(this);
        // imei_no is stored only once the permission is held; passParameter reads it later, when
        // register is pressed.
        permission();
        setData();
    }

    private void setData() {
        if (checkNetwork(this)) {
            ApiHandler.getApiService(Constant.BASE_URL).generalSetting().enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // A reply without a body leaves the form as the layout defines it.
                    if (response.body() == null) {
                        return;
                    }
                    try {
                        JSONObject jbModel = new JSONObject(response.body().string());
                        // The settings go into Preferences rather than fields, so validation and
                        // parameters read the same values. A missing key stores an empty string,
                        // which means mobile mode and no refer code.
                        preferences.storeValue_inSharedPrefereces(Constant.isCompulsory, jbModel.optString("isCompulsory"));
                        preferences.storeValue_inSharedPrefereces(Constant.isRefferCode, jbModel.optString("isReferCode"));
                        if (isEmailCompulsory()) {
                            edtEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                            edtEmail.setHint(getString(R.string.email));
                        } else {
                            edtEmail.setInputType(InputType.TYPE_CLASS_PHONE);
                            edtEmail.setHint(getString(R.string.mobile));
                        }
                        edtReferCode.setVisibility(isReferCodeAsked() ? View.VISIBLE : View.GONE);
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable e) {
                    showMessage(e.getMessage(), getString(R.string.ok));
                }
            });
        } else {
            InternetError();
        }
    }

    private boolean isEmailCompulsory() {
        // Only the exact string "email" selects email mode; any other stored value means a mobile
        // number.
        return preferences.getVelue_fromSharedPreferences(Constant.isCompulsory, "str").equals("email");
    }

    private boolean isReferCodeAsked() {
        // Only "1" shows the refer field and adds refer_code to the request.
        return preferences.getVelue_fromSharedPreferences(Constant.isRefferCode, "str").equals("1");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.act_registration_btn_register) {
            return;
        }
        String value = edtEmail.getText().toString().trim();
        // Checks run in order and the first failure shows its message: network, empty field, then
        // the email or length rule for the current mode.
        if (!checkNetwork(mContext)) {
            InternetError();
        } else if (value.equals("")) {
            showMessage(getString(R.string.reg_msg1), getString(R.string.ok));
        } else if (isEmailCompulsory() && !Constant.isValidEmail(value)) {
            showMessage(getString(R.string.reg_msg3), getString(R.string.ok));
        } else if (!isEmailCompulsory() && value.length() < 10) {
            showMessage(getString(R.string.reg_msg4), getString(R.string.ok));
        } else {
            register(value);
        }
    }

    private Map<String, String> passParameter(String value) {
        Map<String, String> params = new HashMap<>();
        params.put("imei_no", (String) preferences.getVelue_fromSharedPreferences("imei_no", "str"));
        // The value is sent under email or mobile_no, chosen by the same setting that shaped the
        // field.
        params.put(isEmailCompulsory() ? "email" : "mobile_no", value);
        if (isReferCodeAsked()) {
            params.put("refer_code", edtReferCode.getText().toString().trim());
        }
        params.put("version_code", "6");
        params.put("gcm_id", (String) preferences.getVelue_fromSharedPreferences("gcm_id", "str"));
        params.put("package_name", getPackageName());
        return params;
    }

    private void register(String value) {
        showDialog(this);
        ApiHandler.getApiService(Constant.BASE_URL).initialRegistration(passParameter(value)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dismissDialog();
                // Only the HTTP status is checked here; the server's own status field is judged in
                // parseLoginResponse.
                if (response.isSuccessful()) {
                    try {
                        parseLoginResponse(response.body().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        showMessage(e.getMessage(), getString(R.string.ok));
                    }
                } else {
                    showMessage(response.message(), getString(R.string.ok));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                dismissDialog();
                showMessage(e.getMessage(), getString(R.string.ok));
            }
        });
    }
}
