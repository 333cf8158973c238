// Stand-in for the ad service's banner size under its short name.
package c.d.a.a.a;

public class e_2 {

    /** The smart banner size: full width, height chosen by the device. */
    public static final e_2 g = new e_2(-1, -2);

    public final int width;
    public final int height;

    public e_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
