/*
 * Holds the app's custom permission name as a string constant.
 */
package pl.dalmevia.mobile.torch;

public final class Manifest
{
  public static final class permission
  {
    public static final String C2D_MESSAGE = "pl.dalmevia.mobile.torch.permission.C2D_MESSAGE";
  }
}
