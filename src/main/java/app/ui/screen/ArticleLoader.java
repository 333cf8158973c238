/*
 * Turns the fetched article HTML into a trimmed page for the reading screen. The text is run
 * through the builder set up below, and the style, head meta, link and title parts and the article
 * element are taken from the result. These are wrapped with CSS that hides the related-post,
 * comment, berlangganan and share blocks, then loaded into the activity's WebView. Errors go to
 * showError, and onFinish does nothing.
 */
package app.ui.screen;

import android.content.Context;

import app.blog.BlogApi;
import app.blog.BlogRequest;

import com.fentatia.app.ReadActivity;

import d.a.c.g;
import d.a.d.D;
import d.a.d.G;
import d.a.d.H;
import d.a.d.z;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Map;

public class ArticleLoader extends BlogRequest {
	public final ReadActivity activity;
	public final String articleUrl;

	public ArticleLoader(ReadActivity activity, Context context, String url, String method, Map data, String articleUrl) {
		super(context, url, method, data);
		this.activity = activity;
		this.articleUrl = articleUrl;
	}

	@Override
	public void onSuccess(String result) {
		// Every builder field is set before the loop, because the loop reads builder.c_4 and the
		// page is read from builder.d_4 afterwards.
		d.a.d.b_2 builder = new d.a.d.b_2();
		StringReader reader = new StringReader(result);
		D parser = new D(builder);
		builder.d_4 = new g("");
		builder.d_4.i = parser;
		builder.a_5 = parser;
		builder.h = parser.b;
		builder.b = new d.a.d.a_2(reader, 32768);
		builder.g = null;
		builder.c_4 = new H(builder.b, parser.a);
		builder.e = new ArrayList<>(32);
		builder.f = "";
		builder.r = z.Initial;
		builder.s = null;
		builder.t = false;
		builder.u = null;
		builder.v = null;
		builder.w = null;
		builder.x = new ArrayList<>();
		builder.y = new ArrayList<>();
		builder.z_2 = new G.f();
		builder.A = true;
		builder.B = false;
		builder.C_2 = false;

		// Feed tokens into the builder until the end of the input is reached
		G token;
		do {
			H tokeniser = builder.c_4;
			while (!tokeniser.g) {
				tokeniser.e.a(tokeniser, tokeniser.c);
			}
			// Collected text in i_3 is emitted first through the reused token n, and the buffer
			// and h are cleared so it is not emitted twice. A string left in h goes next. Only
			// when neither is pending is g reset and f used.
			if (tokeniser.i_3.length() > 0) {
				String text = tokeniser.i_3.toString();
				StringBuilder buffer = tokeniser.i_3;
				buffer.delete(0, buffer.length());
				tokeniser.h = null;
				G.b_2 character = tokeniser.n;
				token = character;
				character.b = text;
			} else {
				String pending = tokeniser.h;
				if (pending != null) {
					G.b_2 character = tokeniser.n;
					character.b = pending;
					tokeniser.h = null;
					token = character;
				} else {
					tokeniser.g = false;
					token = tokeniser.f;
				}
			}
			// The EOF token is passed to builder.a before the loop test stops it, so the end of
			// the input is handled too.
			builder.a(token);
			token.h();
		} while (token.a != G.i.EOF);
		g document = builder.d_4;

		String styleHtml =   document.f("style").b();
		String titleHtml = document.f("title").b();
		String linkHtml = document.f("link").b();
		// Meta tags are taken only from under head. The added rules keep the body and its images
		// within the screen width.
		String headText = "<html><head>" + styleHtml + document.a("head", document).f("meta").b() + linkHtml + titleHtml + "<style>.related-post{display:none;}.comment-info{display:none;}.berlangganan-box{display:none;}#share-container{display:none;}body{max-width:100%;padding:10px;background:white;}img{max-width:100%}</style></head><body>";
		String footText = "</body></html>";
		String elementToGet = "article";
		String elementText = document.f(elementToGet).b();
		String output  = headText + elementText + footText;
		// Passing articleUrl as the base URL lets relative links and images resolve against the
		// article's address.
		ReadActivity.getWebView(activity).loadDataWithBaseURL(articleUrl, output, "text/html", "utf-8", BlogApi.baseUrl);
	}

	@Override
	public void onError(String message) {
		activity.showError(message);
	}

	@Override
	public void onFinish() {
	}
}
