// Stand-in for the image loading library's transition type under its short name.
package c.b.a.g.b;

public interface b_2 {
}
