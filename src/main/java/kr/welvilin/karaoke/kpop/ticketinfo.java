/*
 * Hosts a TicketInfoFragment and passes PurchaseActivity's billing callbacks on to it. Each
 * override runs the base handling, logs its arguments under FILE_NAME, and forwards to the
 * fragment once it has been looked up. onCreate adds the fragment to R.id.fragment1 with the tag
 * fragment1. onPostCreate stores it in ticketFragment, so callbacks that arrive before then reach
 * only the base class.
 */
package kr.welvilin.karaoke.kpop;

import android.os.Bundle;

import kr.welvilin.karaoke.billing.BillingService.RequestPurchase;
import kr.welvilin.karaoke.billing.BillingService.RestoreTransactions;
import kr.welvilin.karaoke.billing.Consts.PurchaseState;
import kr.welvilin.karaoke.billing.Consts.ResponseCode;
import kr.welvilin.karaoke.kpop.billing.PurchaseActivity;
import kr.welvilin.karaoke.kpop.image.Logger;

public class ticketinfo extends PurchaseActivity {
    
    /**
     * Null until onPostCreate, which is why each forward checks it first.
     */
    TicketInfoFragment ticketFragment;
    
    @Override
    public void onRequestPurchaseResponse(RequestPurchase request, ResponseCode responseCode)
    {
    	super.onRequestPurchaseResponse(request, responseCode);
        // Both arguments must be non-null here, since toString is called on them before
        // forwarding.
        Logger.debug(FILE_NAME, "onRequestPurchaseResponse(...)" + request.toString()  + "," + responseCode.toString());
        if(ticketFragment != null){
        	ticketFragment.onRequestPurchaseResponse(request, responseCode);
        }
       
    }

    @Override
    public void onRestoreTransactionsResponse(RestoreTransactions request, ResponseCode responseCode)
    {
       
        // Here the fragment is told before the base class runs, the reverse of the order in the
        // other callbacks.
        Logger.debug(FILE_NAME, "onRestoreTransactionsResponse(...)" + request.toString()  + "," + responseCode.toString());
        if(ticketFragment != null){
        	ticketFragment.onRestoreTransactionsResponse(request, responseCode);
        }
        super.onRestoreTransactionsResponse(request, responseCode);
        
    }

    @Override
    public void onPurchaseStateChange(PurchaseState purchaseState, String productId, int quantity, long purchaseTime, String developerPayload)
    {
    	super.onPurchaseStateChange(purchaseState, productId, quantity, purchaseTime, developerPayload);
        Logger.debug(FILE_NAME, "onPurchaseStateChange(...)"  + purchaseState.toString() + "," + productId  + "," + quantity + "," + purchaseTime + ","  + developerPayload );
        if(ticketFragment != null){
        	ticketFragment.onPurchaseStateChange(purchaseState, productId, quantity, purchaseTime, developerPayload); 
        }
    }

    @Override
    public void onBillingSupported(boolean supported)
    {
    	super.onBillingSupported(supported);
        Logger.debug(FILE_NAME, "onBillingSupported(...)" + supported);
        
        if(ticketFragment != null){
        	ticketFragment.onBillingSupported(supported); 
        }
        
    }

    @Override
    public boolean checkProduct(String sku)
    {
    	// Adds nothing to the base class check.
    	return super.checkProduct(sku);
    }

    /**
     * Log tag holding this class's source file name, taken from the static initializer's stack
     * frame.
     */
    static final String FILE_NAME = (new Exception()).getStackTrace()[0].getFileName();
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFragment(R.id.fragment1 , new TicketInfoFragment(), "fragment1");
    }
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		
		super.onPostCreate(savedInstanceState);
		// Looked up after super.onPostCreate, once the fragment added in onCreate exists; the cast
		// expects getCurrentFragment to return that TicketInfoFragment.
		ticketFragment = (TicketInfoFragment)this.getCurrentFragment();
	}
	
}
