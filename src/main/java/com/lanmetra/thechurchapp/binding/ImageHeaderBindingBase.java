/*
 * Holds five views of an image header layout: four BetterImageViews and the ConstraintLayout. They
 * are passed to the constructor and exposed as final fields. It declares no bound variable and no
 * binding logic of its own.
 */
package com.lanmetra.thechurchapp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import com.lanmetra.widgets.BetterImageView;

public abstract class ImageHeaderBindingBase extends ViewDataBinding {
  public final BetterImageView backgroundImage;
  public final BetterImageView logoImage;
  public final ConstraintLayout layout;
  public final BetterImageView headerImage;
  public final BetterImageView coverImage;

  /**
   * Each view is stored exactly as given. The count of local fields goes straight to
   * ViewDataBinding.
   */
  protected ImageHeaderBindingBase(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      BetterImageView backgroundImage, BetterImageView logoImage, ConstraintLayout layout,
      BetterImageView headerImage, BetterImageView coverImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundImage = backgroundImage;
    this.logoImage = logoImage;
    this.layout = layout;
    this.headerImage = headerImage;
    this.coverImage = coverImage;
  }
}
