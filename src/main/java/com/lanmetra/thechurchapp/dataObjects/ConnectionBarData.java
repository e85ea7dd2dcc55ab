/*
 * Observable model of the connection bar: the binding reads its getters and calls the dispatch
 * methods from its buttons. Setters announce a change either for one BR id (text, expandable) or,
 * through notifyChange, for every property. The dispatch methods pass the stored URL or handler to
 * NavigationHandler together with the app's current activity.
 */
package com.lanmetra.thechurchapp.dataObjects;

import android.databinding.BaseObservable;

import com.lanmetra.thechurchapp.TheChurchApp;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;

/** What the connection bar shows, and where its buttons lead. */
public class ConnectionBarData extends BaseObservable {
    private String text;
    private String givingUrl;
    private String websiteUrl;
    private boolean visible;
    private boolean expanded;
    private boolean expandable;
    /** The screens the media downloads and status page buttons open. */
    public NavigationHandler mediaDownloads;
    public NavigationHandler statusPage;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        // 21 is "text" in the data binding mapper's BR names, so only views bound to text refresh.
        notifyPropertyChanged(21);
    }

    public String getGivingUrl() {
        return givingUrl;
    }

    public void setGivingUrl(String givingUrl) {
        this.givingUrl = givingUrl;
        // notifyChange refreshes every bound property, not just this URL.
        notifyChange();
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
        notifyChange();
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        notifyChange();
    }

    public boolean getExpanded() {
        return expanded;
    }

    public boolean getExpandable() {
        return expandable;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
        // 8 is "expandable" in the BR names.
        notifyPropertyChanged(8);
    }

    /**
     * expanded has no setter, so this toggle is the only way to change it, and it refreshes all
     * properties.
     */
    public void toggleExpandedState() {
        expanded = !expanded;
        notifyChange();
    }

    public void dispatchGiving() {
        // The name "internalBrowser" is registered to BrowserHandler. The activity passed is null
        // when none is alive.
        NavigationHandler.navigate("internalBrowser", givingUrl, TheChurchApp.getCurrentActivity());
    }

    public void dispatchMediaDownloads() {
        NavigationHandler.navigate(mediaDownloads, TheChurchApp.getCurrentActivity());
    }

    public void dispatchWebsite() {
        NavigationHandler.navigate("internalBrowser", websiteUrl, TheChurchApp.getCurrentActivity());
    }

    public void dispatchStatusPage() {
        NavigationHandler.navigate(statusPage, TheChurchApp.getCurrentActivity());
    }
}
