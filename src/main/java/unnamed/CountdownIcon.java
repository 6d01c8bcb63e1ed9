/*
 * Shows an icon with a seconds counter that counts down, and hides both when the timer runs out.
 * The constructor builds the timer but does not start it. show picks the icon image from the flag,
 * makes both views visible and restarts the timer. hide cancels the timer and hides both views at
 * once.
 */
package unnamed;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsabex.damonps2.R;

public class CountdownIcon {

    public Context context;

    public ImageView icon;
    public TextView countText;
    public CountDownTimer timer;

    public CountdownIcon(Context context, ImageView icon, TextView countText, long millis){
        this.context = context;
        this.icon = icon;
        this.countText = countText;
        // Integer division shows whole seconds, so 2500 ms displays 2.
        countText.setText(""+millis/1000);
        // A 500 ms tick interval refreshes the text twice per second.
        timer = new CountDownTimer(millis, 500) {
            @Override
            public void onTick(long l) {
                countText.setText(""+l/1000);
            }

            @Override
            public void onFinish() {
                icon.setVisibility(View.INVISIBLE);
                countText.setVisibility(View.INVISIBLE);
            }
        };
    }

    public void hide(){
        timer.cancel();
        icon.setVisibility(View.INVISIBLE);
        countText.setVisibility(View.INVISIBLE);
    }

    public void show(boolean rotationOnOff){
        // Cancelling first means a repeated show restarts the countdown from the full duration.
        timer.cancel();
        if(rotationOnOff){
            icon.setImageDrawable(context.getDrawable(R.drawable.ic_rotation_on_64));
        }else{
            icon.setImageDrawable(context.getDrawable(R.drawable.ic_rotation_off_64));
        }
        icon.setVisibility(View.VISIBLE);
        countText.setVisibility(View.VISIBLE);
        timer.start();
    }


}
