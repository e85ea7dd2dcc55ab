package com.lanmetra.thechurchapp.dataObjects;

import android.databinding.BaseObservable;

/** Title and subtitle of a header; the header bindings read the fields directly. */
public class HeaderItem extends BaseObservable {
    public String title;
    public String subtitle;

    public void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(10);
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        notifyPropertyChanged(17);
        notifyPropertyChanged(16);
    }

    public boolean getHasSubtitle() {
        return subtitle != null && !subtitle.isEmpty();
    }
}
