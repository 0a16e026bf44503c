/*
 * Entry screen with two buttons: login and registration each start their own activity on top of
 * this one.
 */
package com.normelor.gawsacsegap.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.normelor.gawsacsegap.R;

public class SplashScreen1Activity extends MainActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_splash1);

        // The layout must contain this id; if it does not, findViewById returns null and setting
        // the listener throws.
        Button btnLogin = findViewById(R.id.act_splash1_btn_login);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SplashScreen1Activity.this,LoginActivity.class);
                startActivity(intent);
            }
        });

        // Registration is opened the same way, and neither handler calls finish, so this screen
        // stays in the back stack and Back returns here.
        Button btnRegistration = findViewById(R.id.act_splash1_btn_registration);
        btnRegistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SplashScreen1Activity.this,RegistrationActivity.class);
                startActivity(intent);
            }
        });
    }
}
