/*
 * Shows the home screen. On Android 8.0 and later it creates a high-importance notification
 * channel with lights, yellow light colour, vibration and badges, using the id, name and
 * description from Constants. It raises the menu icon above the other views and makes it open the
 * side menu.
 */
package com.peltevia.manjapada.Activities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.peltevia.manjapada.FrameWork.BaseActivity;
import com.peltevia.manjapada.Model.Constants;
import com.peltevia.manjapada.R;

public class HomePageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_page_activtiy);
        //creating notification chanel for mobiles on android 8.0 and above
        NotificationManager mNotiManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating a channel with an existing id does not create
        // a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(Constants.CHANEL_ID, Constants.CHANEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription(Constants.CHANEL_DESC);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.YELLOW);
            mChannel.enableVibration(true);
            mChannel.setShowBadge(true);
            mNotiManager.createNotificationChannel(mChannel);
        }

        //side menu item
        ImageView sideMenu = findViewById(R.id.menu_icon);
        // bringToFront draws the icon above overlapping siblings so it receives the touches.
        if (sideMenu != null) {
            sideMenu.bringToFront();
            sideMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openSideMenu();
                }
            });

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
