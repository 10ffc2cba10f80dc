/*
 * Holds one public boolean flag, fixed in the constructor.
 */
package lium.buz.zzdcuser.utils;

public class KeyboardVisibleEvent
{
    public boolean isVisible;

    public KeyboardVisibleEvent(boolean isVisible)
    {
        this.isVisible = isVisible;
    }
}
