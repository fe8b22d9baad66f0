package com.evernote.sharing.profile;

import net.grandcentrix.thirtyinch.BindViewInterceptor;
import net.grandcentrix.thirtyinch.TiView;

/** Hands the profile sharing screen to its presenter as it is. */
class ProfileSharingInterceptor implements BindViewInterceptor {

    @Override
    public <V extends TiView> V intercept(V view) {
        return view;
    }
}
