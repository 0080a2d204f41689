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
     * Takes the file name from this line's stack frame, so the tag reads "TicketInfoFragment.java"
     * and stays correct if the class is renamed.
     */
    final static String TAG = new Exception().getStackTrace()[0].getFileName();
    PurchaseActivity activity;

    DataCache ticketPurchaseManager = null;

    @Override
    public void sendTermRequest() {

        super.sendTermRequest();

        itemManager.requestInfo(userId, shopCode, appId, "TERM");
    }

    @Override
    public void onSessionReady() {

        // Each field is written only when its value is non-empty, so the layout's own text stays
        // in place otherwise. This runs before super.onSessionReady.
        KPItem item = itemManager.getCurrentItem();

        if(item != null) {
            View textUsingInfo = getRootView().findViewById(R.id.txt_ticket_info);
            String usingInfo = item.getValue("using_info");
            if (TextUtils.isEmpty(usingInfo) == false) {
                setTextValue(textUsingInfo, usingInfo);
            }

            View textPaydate = getRootView().findViewById(R.id.txt_ticket_pay_date);
            String payDate = item.getValue("pay_date");
            if (TextUtils.isEmpty(payDate) == false) {
                setTextValue(textPaydate, payDate);
            }

            View textValidDate = getRootView().findViewById(R.id.txt_ticket_valid_date);
            String validDate = item.getValue("valid_date");
            if (TextUtils.isEmpty(validDate) == false) {
                setTextValue(textValidDate, validDate);
            }
        }

        super.onSessionReady();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView is set before delegating, so the base onCreateView runs with this layout
        // already assigned.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_ticket_info, container, false);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResponse(final int resultCode, final String transactionCode, String message, String requestParam) {

        // Success is resultCode 1 with message "00000". A resultCode of 1 with a null message
        // throws here. resultCode 0 is ignored, and other transaction codes get no handling at
        // all.
        if ("KP_4000".equalsIgnoreCase(transactionCode)) {

            super.onResponse(resultCode, transactionCode, message, requestParam);

            if ((resultCode == 1 && message.equalsIgnoreCase("00000")) || resultCode == 0) {
                // don't handle
            } else {
                handleResult(resultCode, transactionCode, message, requestParam);
            }
        }
        else if ("KP_4010".equalsIgnoreCase(transactionCode)) {

            // KP_4010 never reaches super.onResponse. The term request is resent on success and on
            // failure, and only failure also goes to handleResult.
            if (resultCode == 1 && message.equalsIgnoreCase("00000")) {

                sendTermRequest();
            }
            else if (resultCode == 0) {

            }
            else {

                sendTermRequest();

                handleResult(resultCode, transactionCode, message, requestParam);
            }
        } else if ("KP_4020".equalsIgnoreCase(transactionCode)) {

            // Only KP_4020 toggles the info panel. resultCode 0 leaves it as it was.
            super.onResponse(resultCode, transactionCode, message, requestParam);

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

        // Throws ClassCastException unless the host is a PurchaseActivity. purchaseGoods in
        // onClick relies on this field.
        this.activity = (PurchaseActivity) activity;
    }

    @Override
    public void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode) {

        super.onRequestPurchaseResponse(request, responseCode);

        Logger.d(TAG, "onRequestPurchaseResponse(...)" + request.toString() + "," + responseCode.toString());

        // Maps RESULT_OK to "Y", user cancel to "D" and every other code to "N".
        String resultsOfPurchase = (responseCode == Consts.ResponseCode.RESULT_OK ? "Y" : "N");

        if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
            resultsOfPurchase = "D";    // 사용자의 구매 의사 결여
        }

        ticketPurchaseManager.sendPurchase(userId, shopCode, appId, request.orderId, "", resultsOfPurchase, "MARKET", "I");
    }

    @Override
    public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, Consts.ResponseCode responseCode) {

        super.onRestoreTransactionsResponse(request, responseCode);

        Logger.d(TAG, "onRestoreTransactionsResponse(...)" + request.toString() + "," + responseCode.toString());
    }

    @Override
    public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String intentRequest, int requestId, long purchaseTime, String developerPayload) {

        super.onPurchaseStateChange(purchaseState, intentRequest, requestId, purchaseTime, developerPayload);

        Logger.d(TAG, "onPurchaseStateChange(...)" + purchaseState.toString() + "," + intentRequest + "," + requestId + "," + purchaseTime + "," + developerPayload);

        // Records "Y" whatever purchaseState holds, with the intent request in the order-id slot.
        ticketPurchaseManager.sendPurchase(userId, shopCode, appId, intentRequest, developerPayload, "Y", "MARKET", "U");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Context context = this.getHostActivity().getApplicationContext();

        // Built once. On later calls only user, pass type and pay type are refreshed, and deviceId
        // and languageProvider keep their first values.
        if (this.ticketPurchaseManager == null) {
            this.ticketPurchaseManager = new DataCache(context, deviceId, languageProvider, userId, passType, payType);
        }
        else {
            ticketPurchaseManager.userId = userId;
            ticketPurchaseManager.passType = passType;
            ticketPurchaseManager.payType = payType;
        }

        super.onCreate(savedInstanceState);
    }

    /**
     * The two panels are always set opposite, so exactly one is visible.
     */
    public void setTicketInfoVisible(boolean aVisible) {

        Logger.d(TAG, "putTicketInfo(...)" + aVisible);

        if (aVisible) {

            getRootView().findViewById(R.id.ticket_info).setVisibility(View.VISIBLE);
            getRootView().findViewById(R.id.ticket_no_info).setVisibility(View.GONE);
        } else {

            getRootView().findViewById(R.id.ticket_info).setVisibility(View.GONE);
            getRootView().findViewById(R.id.ticket_no_info).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBillingSupported(boolean supported) {

        super.onBillingSupported(supported);

        Logger.d(TAG, "onBillingSupported(...)" + supported);
    }

    @Override
    public void onClick(View v) {

        String buttonName = getButtonName(v.getId());
        String simpleName = v.getClass().getSimpleName();
        Logger.info(TAG, getLogPrefix() + buttonName + ", " + simpleName);

        KPItem info = itemManager.getCurrentItem();

        Logger.d(TAG, "info - " + (info != null ? info.toIndentedString(2) : null));

        switch (v.getId()) {
            case R.id.btn_ticket_repay: {

                if (info != null) {

                    // passType is overwritten from the item before the duplicate check whenever
                    // the item carries one.
                    passType = (info.getValue("passtype") == null) ? passType : info.getValue("passtype");

                    // A "Y" pass opens dialog 17, and the break skips both the purchase and
                    // super.onClick.
                    if ("Y".equalsIgnoreCase(info.getValue("passtype"))) {

                        Bundle args = new Bundle();
                        args.putString("message", getString(R.string.errmsg_buy_duplicate));
                        getHostActivity().openDialog(17, args);

                        break;
                    }
                }


                // With no current item nothing is bought, and the click still goes on to
                // super.onClick.
                if (info != null) {

                    String goodsCode = info.getValue("goodscode");

                    activity.purchaseGoods(goodsCode);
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
        super.onDestroy();
    }

}
