// Stand-in for the HTML library's Document (and Element) under its short name: wraps a jsoup
// element and hands the selecting to jsoup.
package d.a.c;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class g {

    /** The parser that filled this document. */
    public d.a.d.D i;
    public Element element;

    public g(String baseUri) {
        element = new Document(baseUri);
    }

    private g(Element element) {
        this.element = element;
    }

    /** Selects the elements matching the css query. */
    public Selection f(String cssQuery) {
        return new Selection(element.select(cssQuery));
    }

    /** The first element with the tag, at or below root, or null. */
    public g a(String tag, g root) {
        Element found = root.element.getElementsByTag(tag).first();
        return found == null ? null : new g(found);
    }

    /** Selected elements. */
    public static class Selection extends Elements {
        public Selection(Elements elements) {
            super(elements);
        }

        /** The outer HTML of all the elements. */
        public String b() {
            return outerHtml();
        }
    }
}
