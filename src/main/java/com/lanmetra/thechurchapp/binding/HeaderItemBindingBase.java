/*
 * Holds the views of a header row and the HeaderItem bound to them. The subclass supplies the
 * views from its slot array and writes header text into the title and subtitle.
 */
package com.lanmetra.thechurchapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmetra.thechurchapp.dataObjects.HeaderItem;

public abstract class HeaderItemBindingBase extends ViewDataBinding {
  public final View backgroundCircle;
  public final LinearLayout container;
  public final ImageView headerIcon;
  public final TextView subtitle;
  public final TextView title;
  /**
   * Assigned by the subclass's setHeader and read in executeBindings. It stays null until a header
   * is set.
   */
  protected HeaderItem header;

  protected HeaderItemBindingBase(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      View backgroundCircle, LinearLayout container, ImageView headerIcon, TextView subtitle,
      TextView title) {
    // The subclass passes a field count of 1, which gives it one observable slot for the header.
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundCircle = backgroundCircle;
    this.container = container;
    this.headerIcon = headerIcon;
    this.subtitle = subtitle;
    this.title = title;
  }
}
