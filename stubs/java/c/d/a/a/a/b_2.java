// Stand-in for the ad service's listener under its short name.
package c.d.a.a.a;

public abstract class b_2 {

    /** The ad has loaded. */
    public void d() {
    }
}
