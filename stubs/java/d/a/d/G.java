// Stand-in for the HTML library's Token under its short name.
package d.a.d;

public abstract class G {

    public enum i { Doctype, StartTag, EndTag, Comment, Character, EOF }

    /** The token's type. */
    public i a;

    G(i type) {
        a = type;
    }

    /** Resets the token for reuse; its type stays. */
    public G h() {
        return this;
    }

    /** A character token with its text. */
    public static class b_2 extends G {
        public String b;

        public b_2() {
            super(i.Character);
        }

        @Override
        public G h() {
            b = null;
            return this;
        }
    }

    /** An end tag. */
    public static class f extends G {
        public f() {
            super(i.EndTag);
        }
    }

    /** The end of the input. */
    public static class EOF extends G {
        public EOF() {
            super(i.EOF);
        }
    }
}
