/*
 * Shows the user's ticket status and starts a ticket purchase or renewal through in-app billing.
 * sendQuery2 adds a "TERM" info request, and server replies come back through handleResultCode,
 * keyed by transaction code: KP_4020 switches between the info and no-info panels, and KP_4010
 * re-sends the term request. Billing callbacks pass each purchase outcome to
 * ticketPurchaseManager.sendPurchase, so that field must be built in onCreate before any callback
 * fires. The repay button either shows a duplicate-purchase dialog or asks the host
 * PurchaseActivity to buy the item's goods code.
 */
package kr.welvilin.karaoke.kpop;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kr.welvilin.karaoke.billing.BillingService;
import kr.welvilin.karaoke.billing.Consts;
import kr.welvilin.karaoke.kpop.billing.PurchaseActivity;
import kr.welvilin.karaoke.kpop.billing.PurchaseFragment;
import kr.welvilin.karaoke.kpop.data.DataCache;
import kr.welvilin.karaoke.kpop.data.KPItem;
import kr.welvilin.karaoke.kpop.image.Logger;

public class TicketInfoFragment extends PurchaseFragment {

    /**
     * The first stack frame of a throwaway Exception gives this source file's name as the log tag;
     * it is null when the runtime keeps no file information.
     */
    final static String TAG = new Exception().getStackTrace()[0].getFileName();
    PurchaseActivity activity;

    /**
     * Stays null until onCreate; the billing callbacks dereference it without a check.
     */
    DataCache ticketPurchaseManager = null;

    @Override
    public void sendQuery2() {

        // The parent's queries go out first, then the ticket-term request for the same member and
        // menu keys.
        super.sendQuery2();

        dataManager.requestInfo(memberId, menuKey1, menuKey2, "TERM");
    }

    @Override
    public void applyLoginInfo() {

        // Each field is written only when its value is non-empty, so the layout's own text stays
        // in place otherwise. This runs before super.applyLoginInfo.
        KPItem item = dataManager.getCurrentItem();

        if(item != null) {
            View textUsingInfo = getView().findViewById(R.id.txt_ticket_info);
            String usingInfo = item.getValue("using_info");
            if (TextUtils.isEmpty(usingInfo) == false) {
                setTextOrHide(textUsingInfo, usingInfo);
            }

            View textPaydate = getView().findViewById(R.id.txt_ticket_pay_date);
            String payDate = item.getValue("pay_date");
            if (TextUtils.isEmpty(payDate) == false) {
                setTextOrHide(textPaydate, payDate);
            }

            View textValidDate = getView().findViewById(R.id.txt_ticket_valid_date);
            String validDate = item.getValue("valid_date");
            if (TextUtils.isEmpty(validDate) == false) {
                setTextOrHide(textValidDate, validDate);
            }
        }

        super.applyLoginInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated into rootView before delegating, and the parent's return value
        // becomes the fragment's view.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_ticket_info, container, false);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void handleResultCode(final int resultCode, final String transactionCode, String message, String requestParam) {

        // Transaction codes other than these three are dropped without reaching
        // super.handleResultCode.
        if ("KP_4000".equalsIgnoreCase(transactionCode)) {

            super.handleResultCode(resultCode, transactionCode, message, requestParam);

            // Success means resultCode 1 with message "00000", compared case-insensitively; the
            // message is read only when resultCode is 1, because || stops early. A resultCode of 0
            // is also ignored, and any other value goes to handleServerCode.
            if ((resultCode == 1 && message.equalsIgnoreCase("00000")) || resultCode == 0) {
                // don't handle
            } else {
                handleServerCode(resultCode, transactionCode, message, requestParam);
            }
        }
        else if ("KP_4010".equalsIgnoreCase(transactionCode)) {

            // KP_4010 never reaches super.handleResultCode. The term request is resent on success and on
            // failure, and only failure also goes to handleResult.
            if (resultCode == 1 && message.equalsIgnoreCase("00000")) {

                sendQuery2();
            }
            else if (resultCode == 0) {

            }
            else {

                sendQuery2();

                handleServerCode(resultCode, transactionCode, message, requestParam);
            }
        } else if ("KP_4020".equalsIgnoreCase(transactionCode)) {

            super.handleResultCode(resultCode, transactionCode, message, requestParam);

            // On success the info panel is shown. On resultCode 0 the panels stay as they are, and
            // on any other result the no-info panel is shown.
            if (resultCode == 1 && message.equalsIgnoreCase("00000")) {

                setTicketInfoVisible(true);
            } else if (resultCode == 0) {

            } else {

                setTicketInfoVisible(false);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws ClassCastException unless the host is a PurchaseActivity. purchase in
        // onClick relies on this field.
        this.activity = (PurchaseActivity) activity;
    }

    @Override
    public void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode) {

        super.onRequestPurchaseResponse(request, responseCode);

        Logger.debug(TAG, "onRequestPurchaseResponse(...)" + request.toString() + "," + responseCode.toString());

        // Maps the response to a result letter: RESULT_OK gives "Y", and anything else gives "N"
        // unless it is RESULT_USER_CANCELED, which is rewritten to "D" below. For example, a
        // cancel first gets "N", then "D".
        String resultsOfPurchase = (responseCode == Consts.ResponseCode.RESULT_OK ? "Y" : "N");

        if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
            resultsOfPurchase = "D";    // 사용자의 구매 의사 결여
        }

        // Sends the product id, an empty payload, "MARKET" and "I" for this request response.
        ticketPurchaseManager.sendPurchase(memberId, menuKey1, menuKey2, request.productId, "", resultsOfPurchase, "MARKET", "I");
    }

    @Override
    public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, Consts.ResponseCode responseCode) {

        super.onRestoreTransactionsResponse(request, responseCode);

        Logger.debug(TAG, "onRestoreTransactionsResponse(...)" + request.toString() + "," + responseCode.toString());
    }

    @Override
    public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String intentRequest, int requestId, long purchaseTime, String developerPayload) {

        super.onPurchaseStateChange(purchaseState, intentRequest, requestId, purchaseTime, developerPayload);

        Logger.debug(TAG, "onPurchaseStateChange(...)" + purchaseState.toString() + "," + intentRequest + "," + requestId + "," + purchaseTime + "," + developerPayload);

        // Every state change is sent as "Y" with "U", whatever purchaseState holds. intentRequest
        // fills the same slot that productId fills in the request response.
        ticketPurchaseManager.sendPurchase(memberId, menuKey1, menuKey2, intentRequest, developerPayload, "Y", "MARKET", "U");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Needs getBaseActivity to be non-null here. The application context is used so the cache
        // does not hold the activity.
        Context context = this.getBaseActivity().getApplicationContext();

        // Built once. On later calls only member, pass type and service code are refreshed, and
        // resultHandler and countryManager keep their first values.
        if (this.ticketPurchaseManager == null) {
            this.ticketPurchaseManager = new DataCache(context, resultHandler, countryManager, memberId, passType, serviceCode);
        }
        else {
            ticketPurchaseManager.memberId = memberId;
            ticketPurchaseManager.passType = passType;
            ticketPurchaseManager.serviceCode = serviceCode;
        }

        // The cache is prepared before super.onCreate, so anything the parent triggers during
        // creation already has it.
        super.onCreate(savedInstanceState);
    }

    /**
     * The two panels are always set opposite to each other. getView must already exist, so this
     * can run only after the view is created.
     */
    public void setTicketInfoVisible(boolean aVisible) {

        Logger.debug(TAG, "putTicketInfo(...)" + aVisible);

        if (aVisible) {

            getView().findViewById(R.id.ticket_info).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.ticket_no_info).setVisibility(View.GONE);
        } else {

            getView().findViewById(R.id.ticket_info).setVisibility(View.GONE);
            getView().findViewById(R.id.ticket_no_info).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBillingSupported(boolean supported) {

        super.onBillingSupported(supported);

        Logger.debug(TAG, "onBillingSupported(...)" + supported);
    }

    @Override
    public void onClick(View v) {

        // Logs the resource name and widget class of the clicked view for tracing.
        String buttonName = getResourceName(v.getId());
        String simpleName = v.getClass().getSimpleName();
        Logger.info(TAG, logPrefix() + buttonName + ", " + simpleName);

        KPItem info = dataManager.getCurrentItem();

        Logger.debug(TAG, "info - " + (info != null ? info.toIndentedString(2) : null));

        switch (v.getId()) {
            case R.id.btn_ticket_repay: {

                if (info != null) {

                    // passType takes the item's value when it has one and keeps its old value
                    // otherwise.
                    passType = (info.getValue("passtype") == null) ? passType : info.getValue("passtype");

                    // A passtype of "Y" opens dialog 17 with the duplicate-purchase message. The
                    // break then skips both the purchase and super.onClick.
                    if ("Y".equalsIgnoreCase(info.getValue("passtype"))) {

                        Bundle args = new Bundle();
                        args.putString("message", getString(R.string.errmsg_buy_duplicate));
                        getBaseActivity().showDialogWithBundle(17, args);

                        break;
                    }
                }


                // A null item starts no purchase, but the click still falls through to
                // super.onClick.
                if (info != null) {

                    String goodsCode = info.getValue("goodscode");

                    // Relies on the activity cast in onAttach; the purchase result comes back
                    // through the billing callbacks above.
                    activity.purchase(goodsCode);
                }
            }
            // falls through to the default handling
            default: {
                super.onClick(v);
            } break;
        }
    }

    @Override
    public void onDestroy() {
        // Only delegates; nothing is released here.
        super.onDestroy();
    }

}
