/*
 * Holds the profile header's view references and three bound values on top of ViewDataBinding; a
 * concrete binding passes every view to the constructor once, after which the public view fields
 * cannot be reassigned. secondaryItem, headerItem and textColor are protected so subclass setters
 * can store them and binding passes can read them.
 */
package com.lanmetra.thechurchapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmetra.thechurchapp.dataObjects.HeaderItem;

public abstract class ProfileHeaderBaseBinding extends ViewDataBinding {
  public final View backgroundCircle;

  public final RelativeLayout headerContent;

  public final ImageView headerIcon;

  public final ImageView dividerIcon;

  public final TextView subtitleView;

  public final RelativeLayout profileCircle;

  public final TextView titleView;

  public final ImageButton actionButton;

  /**
   * In ProfileHeaderBinding only whether this is null affects the views.
   */
  protected HeaderItem secondaryItem;

  protected HeaderItem headerItem;

  protected int textColor;

  protected ProfileHeaderBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      View backgroundCircle, RelativeLayout headerContent, ImageView headerIcon, ImageView dividerIcon,
      TextView subtitleView, RelativeLayout profileCircle, TextView titleView, ImageButton actionButton) {
    super(bindingComponent, root, localFieldCount);
    this.backgroundCircle = backgroundCircle;
    this.headerContent = headerContent;
    this.headerIcon = headerIcon;
    this.dividerIcon = dividerIcon;
    this.subtitleView = subtitleView;
    this.profileCircle = profileCircle;
    this.titleView = titleView;
    this.actionButton = actionButton;
  }
}
