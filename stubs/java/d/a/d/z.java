// Stand-in for the HTML library's tree builder states under its short name.
package d.a.d;

public enum z {
    Initial
}
