/*
 * Server setups that SdkConfig's static initializer switches on to choose endpoints and client id.
 */
package com.weldano.tad.sdk;

enum ServerType {
	IncrossTerminalForDev,
	PopupViewerForContentsDelveloper,
	WeldaNoForDev,
	WeldaNoForSales,
	SKPlanetStaging1,
	SKTCMA,
    SKPlanetStaging_developer, 
    NaServer,
}
