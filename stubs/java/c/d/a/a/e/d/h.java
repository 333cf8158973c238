// Stand-in for an internal type of the ad service under its short name; nothing is called on it.
package c.d.a.a.e.d;

public class h {
}
