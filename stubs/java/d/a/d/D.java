// Stand-in for the HTML library's Parser under its short name, on a tree builder.
package d.a.d;

import org.jsoup.parser.ParseSettings;

import java.util.ArrayList;
import java.util.List;

public class D {

    public final b_2 treeBuilder;
    /** The parse errors, and the settings. */
    public final List<String> a = new ArrayList<>();
    public final ParseSettings b = ParseSettings.htmlDefault;

    public D(b_2 treeBuilder) {
        this.treeBuilder = treeBuilder;
    }
}
