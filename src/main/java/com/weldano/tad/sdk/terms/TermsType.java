package com.weldano.tad.sdk.terms;

/**
 * The kind of a terms dialog. An agreement must be answered with its buttons: Back does not
 * cancel it.
 */
public enum TermsType {
	TermsAggreement
}
