// Stand-in for the HTML library's HtmlTreeBuilder under its short name: gathers the character
// tokens and, on the end-of-input token, has jsoup parse them into its document.
package d.a.d;

import d.a.c.g;

import org.jsoup.parser.Parser;
import org.jsoup.parser.ParseSettings;

import java.util.ArrayList;

public class b_2 {

    public D a_5;
    public a_2 b;
    public H c_4;
    public g d_4;
    public ArrayList<g> e;
    /** The base uri. */
    public String f;
    public G g;
    public ParseSettings h;
    public z r;
    public z s;
    public boolean t;
    public g u;
    public g v;
    public g w;
    public ArrayList<g> x;
    public ArrayList<String> y;
    public G.f z_2;
    public boolean A;
    public boolean B;
    public boolean C_2;
    public final StringBuilder text = new StringBuilder();

    /** Processes a token. */
    public boolean a(G token) {
        g = token;
        if (token instanceof G.b_2) {
            text.append(((G.b_2) token).b);
        } else if (token.a == G.i.EOF) {
            d_4.element = Parser.htmlParser().settings(h).parseInput(text.toString(), f);
        }
        return true;
    }
}
