/*
 * Holds one value, given to the constructor, in a final public field.
 */
package c.d.a.a.f.a;

import c.d.a.a.e.d.h;

public class a_2 {
	public final h a;

	public a_2(h a) {
		this.a = a;
	}
}
