/*
 * Shows a splash layout for two seconds, then opens the main screen and closes itself.
 */
package sts.paswon.videotompthreetwentytwentycutterandaudiomerger;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class PASWON_SplashScreen extends AppCompatActivity{
    /**
     * Delay in milliseconds before the main screen opens.
     */
    private static int SPLASH_SCREEN_TIME_OUT = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.paswon_activity_splash_screen);


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent i = new Intent(PASWON_SplashScreen.this, PASWON_MainActivity.class);
                startActivity(i);


                // Finishing removes the splash from the back stack, so back from the main screen
                // does not return here.
                finish();
            }
        }, SPLASH_SCREEN_TIME_OUT);
    }
}
