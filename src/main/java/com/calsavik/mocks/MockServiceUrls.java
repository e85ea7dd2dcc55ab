package com.calsavik.mocks;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.lanmetra.util.HttpRequestFactory;
import com.lanmetra.util.StreamUtils;

import java.util.Arrays;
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
        public static String buildUrl$default(MockServiceUrls.UrlBuilder builder, String baseName, List list, String ext, Map map, int mask, Object marker) {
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
        public final String buildUrl(@NotNull String baseName, @Nullable List<String> modifiers, @NotNull String ext, @Nullable Map<String, ? extends Object> query) {
            Intrinsics.checkParameterIsNotNull(baseName, "baseName");
            Intrinsics.checkParameterIsNotNull(ext, "ext");
            String path = baseName;
            StringCompanionObject companionObject;
            if (modifiers != null) {
                Iterator<String> modifierIterator = modifiers.iterator();

                while (modifierIterator.hasNext()) {
                    Object modifier = modifierIterator.next();
                    StringCompanionObject modifierCompanion = StringCompanionObject.INSTANCE;
                    List modifierArgsList = CollectionsKt.listOf(modifier);
                    String modifierFormat = "_%s";
                    Object[] modifierArgs = modifierArgsList.toArray(new Object[0]);
                    String suffix = String.format(modifierFormat, Arrays.copyOf(modifierArgs, modifierArgs.length));
                    Intrinsics.checkExpressionValueIsNotNull(suffix, "java.lang.String.format(format, *args)");
                    path = path + suffix;
                }
            }

            StringBuilder pathBuilder = (new StringBuilder()).append(path).append('.');
            companionObject = StringCompanionObject.INSTANCE;
            List extArgsList = CollectionsKt.listOf(ext);
            String extFormat = "%s";
            Object[] extArgs = extArgsList.toArray(new Object[0]);
            String extension = String.format(extFormat, Arrays.copyOf(extArgs, extArgs.length));
            Intrinsics.checkExpressionValueIsNotNull(extension, "java.lang.String.format(format, *args)");
            path = pathBuilder.append(extension).toString();
            StringCompanionObject queryCompanion;
            if (query != null) {
                int i = 0;
                Iterator<String> keyIterator = query.keySet().iterator();

                while (keyIterator.hasNext()) {
                    Object key = keyIterator.next();
                    String prefix = (new StringBuilder()).append(path).append(i == 0 ? '?' : '&').toString();
                    Object param = query.get(key);
                    queryCompanion = StringCompanionObject.INSTANCE;
                    List paramArgsList = CollectionsKt.listOf(key, StreamUtils.urlEncode(String.valueOf(param)));
                    String paramFormat = "%s=%s";
                    Object[] paramArgs = paramArgsList.toArray(new Object[0]);
                    String parameter = String.format(paramFormat, Arrays.copyOf(paramArgs, paramArgs.length));
                    Intrinsics.checkExpressionValueIsNotNull(parameter, "java.lang.String.format(format, *args)");
                    path = prefix + parameter;
                    ++i;
                }
            }

            queryCompanion = StringCompanionObject.INSTANCE;
            List urlArgsList = CollectionsKt.listOf("https://testserver.example/native/test/", path);
            String urlFormat = "%s%s";
            Object[] urlArgs = urlArgsList.toArray(new Object[0]);
            String url = String.format(urlFormat, Arrays.copyOf(urlArgs, urlArgs.length));
            Intrinsics.checkExpressionValueIsNotNull(url, "java.lang.String.format(format, *args)");

            return url;
        }
    }
}
