/*
 * Holds the header layout's view references and three bound values on top of ViewDataBinding, so a
 * concrete binding fills every view field once in its constructor. The views are public and final;
 * the values stay protected so subclass setters can store them and binding passes can read them.
 */
package com.lanmetra.thechurchapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmetra.thechurchapp.dataObjects.HeaderItem;

public abstract class HeaderBaseBinding extends ViewDataBinding {
  public final View backgroundCircle;

  public final LinearLayout headerContent;

  public final ImageView headerIcon;

  public final ImageView dividerIcon;

  public final TextView subtitleView;

  /**
   * Written by subclass setters and read only while a binding pass runs.
   */
  protected int textColor;

  protected HeaderItem headerItem;

  protected int iconResId;

  protected HeaderBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      View backgroundCircle, LinearLayout headerContent, ImageView headerIcon, ImageView dividerIcon,
      TextView subtitleView) {
    super(bindingComponent, root, localFieldCount);
    this.backgroundCircle = backgroundCircle;
    this.headerContent = headerContent;
    this.headerIcon = headerIcon;
    this.dividerIcon = dividerIcon;
    this.subtitleView = subtitleView;
  }
}
