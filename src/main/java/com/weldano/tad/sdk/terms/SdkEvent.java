package com.weldano.tad.sdk.terms;

/**
 * What asks SdkContext for the terms: the terms dialog, the banner engines, or a click on the T ad
 * logo. The first two read the terms once; the logo always shows them.
 */
public enum SdkEvent {
	DialogAPICalled,
	AuthenthicationRequested,
	TIdentityClicked
}
