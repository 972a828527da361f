package com.veltefen.xuser.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.commonmark.ext.gfm.strikethrough.StrikethroughExtension;
import org.commonmark.ext.gfm.tables.TablesExtension;
import org.commonmark.node.Node;
import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Markdown message bodies shown in a WebView: the text becomes an HTML page whose content sits in
 * #contents, and bound views keep their rendered height per message so a rebuilt row starts at it.
 */
public final class ChatMarkdownRender {
    private static final List<org.commonmark.Extension> EXTENSIONS =
            Arrays.asList(TablesExtension.create(), StrikethroughExtension.create());
    private static final Parser PARSER = Parser.builder().extensions(EXTENSIONS).build();
    /** A link address with a scheme other than http(s) or mailto; it is rendered empty. */
    private static final Pattern UNSAFE_HREF = Pattern.compile("^\\s*+(?!(?i:https?|mailto):)[^/?#]*:");
    /** An image address with a scheme other than http(s) or data; it is rendered empty. */
    private static final Pattern UNSAFE_SRC = Pattern.compile("^\\s*+(?!(?i:https?|data):)[^/?#]*:");
    private static final HtmlRenderer RENDERER = HtmlRenderer.builder().extensions(EXTENSIONS).escapeHtml(true)
            .attributeProviderFactory(context -> (node, tagName, attributes) -> {
                String href = attributes.get("href");
                if (href != null && UNSAFE_HREF.matcher(href).find()) {
                    attributes.put("href", "");
                }
                String src = attributes.get("src");
                if (src != null && UNSAFE_SRC.matcher(src).find()) {
                    attributes.put("src", "");
                }
            }).build();

    private ChatMarkdownRender() {
    }

    public static String buildMarkdownHtml(String markdown) {
        Node document = PARSER.parse(markdown == null ? "" : markdown);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,user-scalable=no\">"
                + "<style>body{margin:0;padding:0;font-size:15px;color:#333;word-wrap:break-word;}"
                + "#contents{padding:2px 0;}table{border-collapse:collapse;}td,th{border:1px solid #ddd;padding:4px;}"
                + "img{max-width:100%;}pre{white-space:pre-wrap;}</style></head>"
                + "<body><div id=\"contents\">" + RENDERER.render(document) + "</div></body></html>";
    }

    /**
     * Shows the markdown in the WebView at initialHeight (px) and width at most maxWidth (px); once
     * the page has laid out, its height is kept in heights under msgId and onHeightChanged runs when
     * it differs from what was shown.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void bindMarkdownWebView(WebView webView, Context context, String markdown, long msgId,
                                           Map<Long, Integer> heights, int initialHeight, int maxWidth,
                                           Runnable onHeightChanged) {
        ViewGroup.LayoutParams lp = webView.getLayoutParams();
        if (lp != null) {
            lp.height = initialHeight;
            if (maxWidth > 0) {
                lp.width = maxWidth;
            }
            webView.setLayoutParams(lp);
        }
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        float density = context.getResources().getDisplayMetrics().density;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                view.evaluateJavascript(
                        "(function(){var c=document.getElementById('contents');return c?Math.ceil(c.scrollHeight):0;})();",
                        value -> {
                            int css;
                            try {
                                css = (int) Math.ceil(Double.parseDouble(value.replace("\"", "")));
                            } catch (NumberFormatException e) {
                                return;
                            }
                            int px = (int) Math.ceil(css * density);
                            if (px <= 0) {
                                return;
                            }
                            Integer old = heights.put(msgId, px);
                            if (old == null || Math.abs(old - px) > 3 || Math.abs(initialHeight - px) > 3) {
                                if (onHeightChanged != null) {
                                    onHeightChanged.run();
                                }
                            }
                        });
            }
        });
        webView.loadDataWithBaseURL("https://local.markdown/", buildMarkdownHtml(markdown), "text/html", "UTF-8", null);
    }
}
