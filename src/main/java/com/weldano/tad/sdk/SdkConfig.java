/*
 * Holds the SDK's static settings and a banner height derived from screen width. The static
 * initializer picks the server endpoints, request paths, protocol version, secure flag and client
 * id from a local ServerType constant, setting all seven fields in every branch. That constant has
 * no case of its own, so the default branch runs, giving protocol version 2, secureMode false and
 * client id "3004". BannerAsynchronizer compares clientId with the id of the first fetched ad.
 */
package com.weldano.tad.sdk;

public final class SdkConfig {
    public static final String sdkVersion = "2.54.0.6";

    /**
     * Assigned only by the static initializer. Only one branch sets it to true.
     */
    public static boolean secureMode;
    static int protocolVersion;

    /**
     * server URL
     */
    public static String serverUrl;

    /**
     * private information path
     */
    public static String privateInfoPath;

    /**
     * app information path
     */
    public static String appInfoPath;

    /**
     * inapp request URL
     */
    public static String inappRequestUrl;

    /**
     * Client ID
     */
    public static String clientId;

    /**
     * The static block sets it to -1, meaning not yet computed. Without that it would keep its
     * default of 0, and getBannerHeight would always return 0.
     */
    private static int bannerHeight;

    /**
     * The first call computes and caches the height, and later calls return it whatever width they
     * pass. Example: width 360 fails the 240 and 320 tests, passes 480, and yields 72. A later
     * call with 800 still returns 72. Widths above 768 give 120.
     */
    public static final int getBannerHeight(int width) {
        if (bannerHeight < 0) {
            if (width <= 240) {
                bannerHeight = 36;
            } else if (width <= 320) {
                bannerHeight = 48;
            } else if (width <= 480) {
                bannerHeight = 72;
            } else if (width <= 600) {
                bannerHeight = 90;
            } else if (width <= 640) {
                bannerHeight = 96;
            } else if (width <= 768) {
                bannerHeight = 115;
            } else {
                bannerHeight = 120;
            }
        }
        return bannerHeight;
    }

    static {
        // Fixed here, so only the branch for this constant runs.
        ServerType type = ServerType.WeldaNoForSales;

        switch (type) {
            case WeldaNoForDev:
                protocolVersion = 6;
                secureMode = false;
                serverUrl = "http://203.0.113.6:8002/";
                privateInfoPath = "privateinfo.do";
                appInfoPath = "appinfo.do";
                inappRequestUrl = "http://203.0.113.5:15000/bin/InappRequest";
                clientId = "2136";
                break;
            case SKTCMA:
                protocolVersion = 6;
                secureMode = false;
                serverUrl = "http://203.0.113.9:8002/";
                privateInfoPath = "privateinfo.do";
                appInfoPath = "appinfo.do";
                inappRequestUrl = "http://gateway.gamma-service.example:15000/bin/InappRequest";
                clientId = "2136";
                break;
            case SKPlanetStaging1:
                protocolVersion = 6;
                secureMode = false;
                serverUrl = "http://203.0.113.9:8002/";
                privateInfoPath = "privateinfo.do";
                appInfoPath = "appinfo.do";
                inappRequestUrl = "http://203.0.113.9:15000/bin/InappRequest";
                clientId = "2136";
                break;
            case SKPlanetStaging_developer:
                protocolVersion = 6;
                secureMode = false;
                serverUrl = "http://203.0.113.9:8002/";
                privateInfoPath = "privateinfo.do";
                appInfoPath = "appinfo.do";
                inappRequestUrl = "http://203.0.113.9:16000/bin/InappRequest";
                clientId = "2136";
                break;

            case NaServer:
                protocolVersion = 6;
                secureMode = false;
                serverUrl = "http://203.0.113.199/ad/tad/partner_info_inapp.php";
                privateInfoPath = "privateinfo.do";
                appInfoPath = "appinfo.do";
                inappRequestUrl = "http://203.0.113.199/ad/tad/20111110tabletTest/partner_inapp_ad_3_ho.php";
                clientId = "2136";
                break;

            case PopupViewerForContentsDelveloper:
                protocolVersion = 6;
                secureMode = true;
                serverUrl = "http://beta-service.example/";
                privateInfoPath = "";
                appInfoPath = "appinfo.do";
                inappRequestUrl = "http://serve.beta-service.example:15000/bin/InappRequest/";
                clientId = "2136";
                break;

            case IncrossTerminalForDev:
                protocolVersion = 6;
                secureMode = false;
                serverUrl = "http://203.0.113.6:8002/";
                privateInfoPath = "partner_info_private.php";
                appInfoPath = "partner_info_inapp.php";
                inappRequestUrl = "http://203.0.113.5:15000/bin/InappRequest/";
                clientId = "2136";
                break;

            default:
                // also used for WeldaNoForSales
                protocolVersion = 2;
                secureMode = false;
                serverUrl = "http://www.alpha-service.example/";
                privateInfoPath = "privateinfo.do";
                appInfoPath = "appinfo.do";
                inappRequestUrl = "http://serve.alpha-service.example:15000/bin/InappRequest/";
                clientId = "3004";
                break;
        }
        // Runs after the switch, so the first getBannerHeight call computes the height.
        bannerHeight = -1;
    }
}
