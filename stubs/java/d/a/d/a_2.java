// Stand-in for the HTML library's CharacterReader under its short name: reads a Reader through a
// buffer of the given size.
package d.a.d;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;

public class a_2 {

    public final Reader reader;
    public final char[] buffer;

    public a_2(Reader reader, int bufferSize) {
        this.reader = reader;
        this.buffer = new char[bufferSize];
    }

    /** Everything not read yet. */
    public String consumeToEnd() {
        StringBuilder text = new StringBuilder();
        try {
            for (int n; (n = reader.read(buffer)) != -1; )
                text.append(buffer, 0, n);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return text.toString();
    }
}
