package pl.dalmevia.mobile.torch;

/**
 * Marker for the app's constants; SplashActivity implements it and none are defined yet.
 */
public interface Const
{
}
