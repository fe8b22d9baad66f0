package com.evernote.eninkcontrol.items;

import com.evernote.AppSettings;
import com.evernote.Evernote;
import com.evernote.eninkcontrol.util.PenKitHelper;

/** Which ink editor a handwriting note opens in: Huawei's Pen Kit one or the built-in one. */
public final class HuaweiInkSupport {

    private HuaweiInkSupport() {
    }

    /** The Pen Kit editor: when the device has the Pen Kit and the user chose it (MainTabView's handwriting dialog). */
    public static boolean isSupported() {
        return AppSettings.HUAWEI_PENKIT_ENABLE.getValue() && PenKitHelper.isSupported(Evernote.getAppContext());
    }
}
