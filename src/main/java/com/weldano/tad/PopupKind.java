/*
 * Pop-up kinds for AdView.showPopup; PrivacyPolicy is its only value.
 */
package com.weldano.tad;

public enum PopupKind {
    PrivacyPolicy
}
