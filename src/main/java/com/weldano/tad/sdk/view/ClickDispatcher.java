/*
 * Runnable that, when run, sends a click with a null view to the owner's click listener if one is
 * set.
 */
package com.weldano.tad.sdk.view;

class ClickDispatcher implements Runnable {

  final ImageBannerView owner;

  ClickDispatcher(ImageBannerView owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    if (owner.clickListener != null) {
      owner.clickListener.onClick(null);
    }
  }
}
