/*
 * Fills the search bar with the town of the device's last known location when its bar is tapped,
 * after checking the fine location permission. Without the permission it shows two popups, and
 * tapping either hides them and asks the system for the permission with MainActivity's location
 * request code. checkCanDisplayed hides the bar while the keyboard is open or the search bar holds
 * text.
 */
package com.milanix.uk.bar;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.flurry.android.FlurryAgent;
import com.milanix.uk.MainActivity;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import java.util.List;
import java.util.Locale;

/**
 * Town bar: finds the town of the device and searches its radios. Without the location
 * permission, a popup says why it is asked.
 */
public class BarVille
{
    View root;
    MainActivity mainActivity;
    RelativeLayout popup, popupTop;
    Geocoder geocoder;

    public BarVille(View _root, final MainActivity mainActivity, RelativeLayout _popup, RelativeLayout _popupTop)
    {
        root = _root;
        this.mainActivity = mainActivity;
        popup = _popup;
        popupTop = _popupTop;
        geocoder = new Geocoder(mainActivity, Locale.getDefault());
        root.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                FlurryAgent.logEvent("bar_ville");
                // Only a granted permission lets requestLocation run; otherwise the explanation
                // popup comes first.
                if (ContextCompat.checkSelfPermission(mainActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                    requestLocation();
                else
                    setPopupDisplayed(true);
            }
        });
        // Shared by both popups so either one leads to the same permission request.
        View.OnClickListener demande = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                setPopupDisplayed(false);
                ActivityCompat.requestPermissions(mainActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MainActivity.PERMISSION_REQUEST_CODE_LOCATION);
            }
        };
        popup.setOnClickListener(demande);
        popupTop.setOnClickListener(demande);
        // Popups start hidden until a tap needs them.
        setPopupDisplayed(false);
    }

    void setPopupDisplayed(boolean displayed)
    {
        popup.setVisibility(displayed ? View.VISIBLE : View.GONE);
        popupTop.setVisibility(displayed ? View.VISIBLE : View.GONE);
    }

    /** Hidden while the keyboard shows or a search is typed. */
    public void checkCanDisplayed()
    {
        // barSearch may not exist yet, so a null bar counts as no search.
        boolean recherche = mainActivity.barSearch != null && !mainActivity.barSearch.getText().isEmpty();
        root.setVisibility(KeyboardVisibilityEvent.isKeyboardVisible(mainActivity) || recherche ? View.GONE : View.VISIBLE);
    }

    /** Puts the town of the last known location in the search bar. */
    public void requestLocation()
    {
        try
        {
            LocationManager lm = (LocationManager) mainActivity.getSystemService(Context.LOCATION_SERVICE);
            Location location = null;
            // Takes the last known fix of the first enabled provider that has one, in the order
            // getProviders returns; no new fix is requested.
            for (String provider : lm.getProviders(true))
                if (location == null)
                    location = lm.getLastKnownLocation(provider);
            if (location != null)
            {
                // Asks for one address only; nothing changes when it has no locality.
                List<Address> adresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (adresses != null && !adresses.isEmpty() && adresses.get(0).getLocality() != null)
                    mainActivity.barSearch.setText(adresses.get(0).getLocality());
            }
        }
        catch (Exception e)
        {
            // Geocoder I/O failures and a missing permission end here, leaving the search bar as
            // it was.
            e.printStackTrace();
        }
    }
}
