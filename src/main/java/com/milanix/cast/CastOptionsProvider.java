/*
 * Supplies the cast setup with the receiver application ID from the string resources, and names
 * MainActivity as the class opened when the cast notification is clicked.
 */
package com.milanix.cast;

import android.content.Context;

import com.milanix.uk.MainActivity;
import com.milanix.uk.R;
import com.ravencorp.ravenesslibrarycast.core.CastOptionsProviderAbstract;

public class CastOptionsProvider extends CastOptionsProviderAbstract
{
    @Override
    public String getClassNameLaunchedByClickNotif()
    {
        return MainActivity.class.getName();
    }

    @Override
    public String getApplicationId(Context context)
    {
        return context.getString(R.string.receiver_application_id);
    }
}
