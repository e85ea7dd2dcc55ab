/*
 * Stands in for ApplicationInstance in tests: its setup URL is built from the app key through
 * MockServiceUrls.Builder, while the guest token, session URL and structure URL come from settable
 * fields that fall back to the base class while null. downloadSetupFeed counts each attempt and
 * fails through the callback once a positive limit is reached. setConstants swaps in a constants
 * map directly.
 */
package com.calsavik.mocks;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.lanmetra.thechurchapp.api.AppLoadCallback;
import com.lanmetra.thechurchapp.dataObjects.AppLoadContext;
import com.lanmetra.util.ApplicationInstance;
import com.lanmetra.util.HttpRequestFactory;

import java.util.HashMap;

public final class MockApplicationInstance extends ApplicationInstance {

    public static final MockApplicationInstance.Companion Companion = new MockApplicationInstance.Companion(null);
    private static String DEFAULT_APPKEY = "ABCDEF";
    /**
     * Null means fall back to the base value in getGuestToken.
     */
    private String mockGuestToken;
    private String mockSessionUrl;
    private String mockSetupUrl;
    private String mockStructureUrl;
    /**
     * Counts only attempts passed on to the base download; refused attempts leave it unchanged.
     */
    private int setupAttemptCount;
    /**
     * Only values above zero cap attempts; zero or negative means unlimited.
     */
    private int setupAttemptLimit;

    public final String getMockGuestToken() {
        return this.mockGuestToken;
    }

    public final String getMockSessionUrl() {
        return this.mockSessionUrl;
    }

    public final String getMockSetupUrl() {
        return this.mockSetupUrl;
    }

    public final String getMockStructureUrl() {
        return this.mockStructureUrl;
    }

    public final void setMockGuestToken(String mockGuestToken) {
        this.mockGuestToken = mockGuestToken;
    }

    public final void setMockSessionUrl(String mockSessionUrl) {
        this.mockSessionUrl = mockSessionUrl;
    }

    public final void setMockSetupUrl(String mockSetupUrl) {
        // Unlike the other override setters, null is rejected with an exception, so the setup URL
        // can never become null here.
        Intrinsics.checkParameterIsNotNull(mockSetupUrl, "<set-?>");
        this.mockSetupUrl = mockSetupUrl;
    }

    public final void setMockStructureUrl(String mockStructureUrl) {
        this.mockStructureUrl = mockStructureUrl;
    }

    public final int getSetupAttemptCount() {
        return this.setupAttemptCount;
    }

    public final void setSetupAttemptCount(int setupAttemptCount) {
        this.setupAttemptCount = setupAttemptCount;
    }

    public final int getSetupAttemptLimit() {
        return this.setupAttemptLimit;
    }

    public final void setSetupAttemptLimit(int setupAttemptLimit) {
        this.setupAttemptLimit = setupAttemptLimit;
    }

    public MockApplicationInstance(@NotNull String appKey) {
        super(appKey);
        MockServiceUrls.UrlBuilder builder = MockServiceUrls.Builder;

        Intrinsics.checkParameterIsNotNull(appKey, "appKey");

        this.mockSetupUrl = MockServiceUrls.UrlBuilder.buildUrl$default(builder, "setup", CollectionsKt.listOf(appKey), null, null, 12, null);
        // Starts unlimited, since the check in downloadSetupFeed needs a limit above zero.
        this.setupAttemptLimit = -1;
    }

    @Override
    public void dispatchTriggers() {
    }

    @Override
    @NotNull
    protected String getSetupUrl() {
        return this.mockSetupUrl;
    }

    @Override
    @NotNull
    public String getGuestToken() {
        return this.mockGuestToken != null ? this.mockGuestToken : super.getGuestToken();
    }

    @Override
    public void downloadSetupFeed(@Nullable AppLoadCallback callback) {
        // With limit 2, the first two calls raise the count to 2 and download; the third reports
        // failure instead. With a null callback, a refused call does nothing at all.
        if (this.setupAttemptLimit > 0 && this.setupAttemptCount >= this.setupAttemptLimit) {
            if (callback != null) {
                callback.onLoadFailed(this, AppLoadContext.Setup, new Exception("Mock setup call limit exceeded"));
            }

        } else {
            ++this.setupAttemptCount;
            super.downloadSetupFeed(callback);
        }
    }

    @Override
    @NotNull
    protected String getSessionUrl() {
        return this.mockSessionUrl != null ? this.mockSessionUrl : super.getSessionUrl();
    }

    @Override
    @Nullable
    public String getStructureUrl() {
        return this.mockStructureUrl != null ? this.mockStructureUrl : super.getStructureUrl();
    }

    @Override
    public boolean isContainerApp() {
        ApplicationInstance appInstance = HttpRequestFactory.Companion.getInstance().getApplicationInstance();
        // Also true when this object is the instance registered in HttpRequestFactory and its
        // appKey equals that literal.
        return super.isContainerApp() || (Intrinsics.areEqual(appInstance, this) && Intrinsics.areEqual(appInstance.appKey, "CCCCCC"));
    }

    public final void setConstants(@NotNull HashMap<String, String> constants) {
        Intrinsics.checkParameterIsNotNull(constants, "constants");
        // Replaces the inherited map itself rather than merging into it.
        this.constants = constants;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
