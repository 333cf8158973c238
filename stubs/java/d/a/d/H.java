// Stand-in for the HTML library's Tokeniser under its short name. Its state reads the whole input
// as one text run and then readies the end-of-input token, so the tree builder gets all the text
// and hands it to jsoup on the end of input.
package d.a.d;

import java.util.List;

public class H {

    /** States of the tokeniser: a(tokeniser, reader) reads input. */
    public enum State {
        Data;

        public void a(H tokeniser, a_2 reader) {
            tokeniser.i_3.append(reader.consumeToEnd());
            tokeniser.f = new G.EOF();
            tokeniser.g = true;
        }
    }

    /** The reader and the parse errors. */
    public final a_2 c;
    public final List<String> errors;
    public State e = State.Data;
    /** A token is ready in f. */
    public boolean g;
    public G f;
    /** Pending text and pending string, emitted through the reused character token n. */
    public final StringBuilder i_3 = new StringBuilder(1024);
    public String h;
    public final G.b_2 n = new G.b_2();

    public H(a_2 reader, List<String> errors) {
        this.c = reader;
        this.errors = errors;
    }
}
