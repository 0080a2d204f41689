package com.weldano.tad.sdk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

/**
 * A screen that shows a loading spinner dialog while it works: ShowDialogTask creates the dialog
 * for it and DismissDialogTask removes it.
 */
abstract class DialogHost {
	Activity activity;
	Dialog dialog;
	DialogInterface.OnCancelListener cancelListener;
}
