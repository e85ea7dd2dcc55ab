/*
 * Builds test-server URLs in the form baseName, then one "_modifier" per modifier, then "." and
 * the extension, then an optional query string, all after a fixed server prefix. UrlBuilder is
 * reached through the static Builder field.
 */
package com.calsavik.mocks;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.lanmetra.util.HttpRequestFactory;
import com.lanmetra.util.StreamUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class MockServiceUrls extends HttpRequestFactory {

    public static final MockServiceUrls.UrlBuilder Builder = new MockServiceUrls.UrlBuilder(null);

    public static final class UrlBuilder {
        private UrlBuilder() {
        }

        public UrlBuilder(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        // Fills in defaults for the arguments whose bit is set in mask.
        public static String buildUrl$default(MockServiceUrls.UrlBuilder builder, String baseName, List<String> list, String ext, Map<String, ?> map, int mask, Object marker) {
            // Bit 2 drops the modifiers, bit 4 sets the extension to "json" and bit 8 drops the
            // query; bit 1 is never checked, so baseName is always used as passed.
            if ((mask & 2) != 0) {
                list = null;
            }

            if ((mask & 4) != 0) {
                ext = "json";
            }

            if ((mask & 8) != 0) {
                map = null;
            }

            return builder.buildUrl(baseName, list, ext, map);
        }

        @NotNull
        public final String buildUrl(@NotNull String baseName, @Nullable List<String> modifiers, @NotNull String ext, @Nullable Map<String, ?> query) {
            Intrinsics.checkParameterIsNotNull(baseName, "baseName");
            Intrinsics.checkParameterIsNotNull(ext, "ext");
            String path = baseName;
            if (modifiers != null) {
                Iterator<String> modifierIterator = modifiers.iterator();

                while (modifierIterator.hasNext()) {
                    Object modifier = modifierIterator.next();
                    // Each modifier is formatted with %s, so a null element becomes "_null".
                    String suffix = String.format("_%s", modifier);
                    path = path + suffix;
                }
            }

            StringBuilder pathBuilder = (new StringBuilder()).append(path).append('.');
            path = pathBuilder.append(ext).toString();
            if (query != null) {
                int i = 0;
                Iterator<String> keyIterator = query.keySet().iterator();

                while (keyIterator.hasNext()) {
                    Object key = keyIterator.next();
                    // The first key starts the query with '?' and later keys use '&'. Their order
                    // follows the map's key iteration.
                    String prefix = (new StringBuilder()).append(path).append(i == 0 ? '?' : '&').toString();
                    Object param = query.get(key);
                    // Only values are URL-encoded; keys go in as they are. A null value becomes
                    // the text "null" before encoding.
                    String parameter = String.format("%s=%s", key, StreamUtils.urlEncode(String.valueOf(param)));
                    path = prefix + parameter;
                    ++i;
                }
            }

            String url = String.format("%s%s", "https://testserver.example/native/test/", path);

            return url;
        }
    }
}
