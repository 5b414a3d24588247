// Billing stand-in for the maker's library (not served): the store gives the product's price and
// always answers unpaid. Only a test's own call of onEvent.hasAdsRemoved() stands for a purchase.
package com.ravencorp.ravenesslibrary.divers;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MyInApp
{
    public interface OnEvent
    {
        void hasAdsRemoved();
        void skuInAvaliable();
    }

    public static class SkuDetails
    {
        final String price;

        SkuDetails(String price)
        {
            this.price = price;
        }

        public String getPrice()
        {
            return price;
        }
    }

    public final OnEvent onEvent;
    public SkuDetails skuDetails = null;

    public MyInApp(Activity activity, final OnEvent onEvent, boolean adsRemoved)
    {
        this.onEvent = onEvent;
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                skuDetails = new SkuDetails("£1.99");
                onEvent.skuInAvaliable();
            }
        });
    }

    public void askRemoveAds()
    {
        Log.i("MyInApp", "purchase asked: unpaid");
    }
}
