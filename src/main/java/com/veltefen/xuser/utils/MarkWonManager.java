/*
 * Renders chat text as Markdown through one shared Markwon instance and decides whether a string
 * should be rendered that way. getInstance builds the renderer once, with a quote-block theme and
 * a link resolver that passes taps to openMarkdownLink. openMarkdownLink debounces repeat taps,
 * then hands the link to the IM registry, the dialer or WebViewActivity. isMarkdown removes
 * http(s) URLs before testing a list of syntax patterns.
 */
package com.veltefen.xuser.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import com.common.core.im.ImRegistry;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.widget.EmojiHandler;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.Markwon;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.core.MarkwonTheme;
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin;
import io.noties.markwon.ext.tables.TablePlugin;
import io.noties.markwon.image.ImagesPlugin;
import io.noties.markwon.image.glide.GlideImagesPlugin;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MarkWonManager {
    
    /**
     * Built on the first getInstance call and reused after that, so theme sizes come from that
     * first caller's Context only.
     */
    public static Markwon markWonInstance;

    /** 引用块颜色：20% 不透明度的黑色 */
    private static final int BLOCK_QUOTE_COLOR = 0x33000000;

    /** 同一链接 800ms 内只打开一次 */
    private static long lastMarkdownLinkOpenUptimeMs;
    /**
     * Together with lastMarkdownLinkOpenUptimeMs, this holds the last tap accepted by
     * openMarkdownLink. Both fields change only when a tap is accepted.
     */
    private static String lastMarkdownLinkUrl = "";

    public static Markwon getInstance(Context context){
        if(markWonInstance == null){
            markWonInstance = Markwon.builder(context)
                .usePlugin(ImagesPlugin.create())
                .usePlugin(GlideImagesPlugin.create(context))
                .usePlugin(TablePlugin.create(context))
                .usePlugin(StrikethroughPlugin.create())
                .usePlugin(new AbstractMarkwonPlugin() {
                    @Override
                    public void configureTheme(@NonNull MarkwonTheme.Builder builder) {
                        builder.blockQuoteWidth(dpToPx(context, 3f))
                            .blockQuoteColor(BLOCK_QUOTE_COLOR)
                            .blockMargin(dpToPx(context, 12f));
                    }

                    @Override
                    public void configureConfiguration(@NonNull MarkwonConfiguration.Builder builder) {
                        // 先取消视图上尚未处理的输入事件，再打开链接
                        builder.linkResolver((view, link) -> {
                            // This drops click and long-press callbacks already queued on the
                            // view, so the tap on the link does not also fire the view's own click
                            // action.
                            view.cancelPendingInputEvents();
                            openMarkdownLink(view.getContext(), link);
                        });
                    }
                })
                .build();
        }
        return markWonInstance;
    }

    /**
     * Truncates the pixel value: at density 2.75, 3dp gives 8.25, which becomes 8.
     */
    private static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.getResources().getDisplayMetrics()
        );
    }

    private static void openMarkdownLink(Context context, String link) {
        if (context == null || TextUtils.isEmpty(link)) {
            return;
        }
        String url = link.trim();
        long now = SystemClock.uptimeMillis();
        // A repeat of the same trimmed URL within 800 ms of the last accepted tap is ignored.
        // After a tap at uptime 1000, a repeat at 1500 is dropped (500 < 800) and one at 1900
        // opens (900). A different URL always passes.
        if (url.equals(lastMarkdownLinkUrl) && (now - lastMarkdownLinkOpenUptimeMs) < 800) {
            return;
        }
        // The tap is recorded before dispatch, so it counts for the debounce even if the registry
        // consumes it or the launch fails.
        lastMarkdownLinkOpenUptimeMs = now;
        lastMarkdownLinkUrl = url;

        if (ImRegistry.dispatchTextLinkClick(context, url)) {
            return;
        }
        // The lower-cased copy is used only for scheme checks; the launched URL keeps its original
        // case.
        String lower = url.toLowerCase();
        if (lower.startsWith("tel:")) {
            try {
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            } catch (Exception ignored) {
            }
            return;
        }
        String fullUrl = url;
        if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
            fullUrl = "https://" + url;
        }
        try {
            Intent i = new Intent(context, WebViewActivity.class);
            i.putExtra("com.nu.extra.url", CommonUtils.getAddedUrl(fullUrl));
            if (!(context instanceof Activity)) {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(i);
        } catch (Exception ignored) {
        }
    }
    
    /**
     * isMarkdown returns true as soon as any one pattern matches. The single-marker forms are
     * loose, so "a_b_c" (via "_b_") or two separate asterisks already count. MULTILINE lets
     * headings, list items, table rows and quotes match on any line.
     */
    private static final Pattern[] MARKDOWN_PATTERNS = {
        Pattern.compile("\\*\\*[^*]+\\*\\*"),
        Pattern.compile("\\*[^*]+\\*"),
        Pattern.compile("__[^_]+__"),
        Pattern.compile("_[^_]+_"),
        Pattern.compile("~~[^~]+~~"),
        Pattern.compile("`[^`]+`"),
        Pattern.compile("```[\\s\\S]*?```"),
        Pattern.compile("^#{1,6}\\s+.+", Pattern.MULTILINE),
        Pattern.compile("^\\s*[-*+]\\s+.+", Pattern.MULTILINE),
        Pattern.compile("^\\s*\\d+\\.\\s+.+", Pattern.MULTILINE),
        Pattern.compile("\\[.+\\]\\(.+\\)"),
        Pattern.compile("!\\[.*\\]\\(.+\\)"),
        Pattern.compile("^\\|.+\\|$", Pattern.MULTILINE),
        Pattern.compile("^>\\s+.+", Pattern.MULTILINE)
    };

    /** 用于在 markdown 探测前识别文本中的 http(s) 链接 */
    private static final Pattern HTTP_URL_IN_TEXT =
        Pattern.compile("https?://[^\\s<>\"']+", Pattern.CASE_INSENSITIVE);

    public static boolean isMarkdown(String content) {
        if(TextUtils.isEmpty(content)){
            return false;
        }
        // 剔除 http(s) 链接后再探测，避免链接中的字符被 markdown 正则误判
        String probe = markdownProbeWithoutHttpUrls(content);
        for (Pattern pattern : MARKDOWN_PATTERNS) {
            if (pattern.matcher(probe).find()) {
                return true;
            }
        }
        return false;
    }

    private static String markdownProbeWithoutHttpUrls(String text) {
        Matcher m = HTTP_URL_IN_TEXT.matcher(text);
        StringBuilder sb = new StringBuilder(text.length());
        int last = 0;
        while (m.find()) {
            String core = trimUrlTrailingDelimiters(m.group());
            // A skipped match leaves last unchanged, so that URL text is copied along with the
            // next segment.
            if (core.isEmpty()) {
                continue;
            }
            int start = m.start();
            int end = start + core.length();
            if (end > text.length() || !text.regionMatches(start, core, 0, core.length())) {
                continue;
            }
            sb.append(text, last, start);
            sb.append(' ');
            last = end;
        }
        sb.append(text, last, text.length());
        return sb.toString();
    }

    private static String trimUrlTrailingDelimiters(String url) {
        while (!url.isEmpty()) {
            char c = url.charAt(url.length() - 1);
            if (c == '.' || c == ',' || c == '!' || c == '?' || c == ')' || c == ']' || c == '}'
                || c == '>' || c == '"' || c == '\'' || c == '，' || c == '。' || c == '！' || c == '？'
                || c == '；' || c == '：' || c == '、' || c == '）' || c == '】' || c == '》' || c == '」') {
                url = url.substring(0, url.length() - 1);
            } else {
                break;
            }
        }
        return url;
    }
    
    /**
     * 文本展示前处理旧版 iOS 表情并修剪首尾换行，结果为空时返回一个空格。
     */
    public static String preprocessForDisplay(String content) {
        if (content == null) {
            content = "";
        }
        content = EmojiHandler.processOldIosEmoji(content);
        String trimmed = trimNewLineInTwoEnds(content);
        return TextUtils.isEmpty(trimmed) ? " " : trimmed;
    }

    /**
     * Only CR and LF are removed; spaces and tabs stay. For example, "\r\n hi \n" gives " hi ",
     * and input that is all newlines gives "".
     */
    public static String trimNewLineInTwoEnds(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        int start = 0;
        int end = value.length();
        while (start < end && (value.charAt(start) == '\n' || value.charAt(start) == '\r')) {
            start++;
        }
        while (end > start && (value.charAt(end - 1) == '\n' || value.charAt(end - 1) == '\r')) {
            end--;
        }
        return value.substring(start, end);
    }

}
