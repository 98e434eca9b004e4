package pl.dalmevia.mobile.torch;

import android.app.Application;

/**
 * The application. It gives the screens one shared instance and keeps the strobe period in ms,
 * which Setting changes in steps of 50 (1..9 steps).
 */
public class BaseTorch extends Application
{
    public static BaseTorch instance;
    private int strobeDuration = 250;

    @Override
    public void onCreate()
    {
        super.onCreate();
        instance = this;
    }

    public int getStrobeDuration()
    {
        return strobeDuration;
    }

    public void setStrobeDuration(int strobeDuration)
    {
        this.strobeDuration = strobeDuration;
    }
}
