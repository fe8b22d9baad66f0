/*
 * Base for a bound service whose binder forwards every remote call to an abstract method that a
 * subclass supplies, so the camera side can read settings, report tracking events and drive
 * pin-lock through one interface. Enum values cross the binder as ints: the result type as its
 * ordinal, decoded back with ResultType.fromId, and the service level as getValue(). The binder is
 * created once per service instance and returned to every client.
 */
package com.evernote.android.multishotcamera;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.NonNull;

import billing2.ServiceLevel;

public abstract class MagicCameraAppService extends Service {

    private final IMagicCameraAppService.Stub mBinder = new IMagicCameraAppService.Stub() {
        @Override
        public int getPreferredResultTypeValue() {
            // Sends the ordinal while the setter below decodes by id. The two agree because each
            // ResultType id equals its declaration position: PDF is ordinal 1, and fromId(1)
            // returns PDF. Reordering the constants would break this.
            return MagicCameraAppService.this.getPreferredResultType().ordinal();
        }

        @Override
        public void setPreferredResultType(int resultTypeValue) {
            // Unknown ints, such as 7, fall back to ResultType.DEFAULT, so the subclass never
            // receives null.
            MagicCameraAppService.this.setPreferredResultType(ResultType.fromId(resultTypeValue));
        }

        @Override
        public long getMaxNoteSize() {
            return MagicCameraAppService.this.getMaxNoteSize();
        }

        @Override
        public Bundle getSmartTagNames() {
            return MagicCameraAppService.this.getSmartTagNames();
        }

        @Override
        public boolean showIncentive() {
            return MagicCameraAppService.this.showIncentive();
        }

        @Override
        public boolean isLinkedInSignedIn() {
            return MagicCameraAppService.this.isLinkedInSignedIn();
        }

        @Override
        public boolean isLinkedInTrialActive() {
            return MagicCameraAppService.this.isLinkedInTrialActive();
        }

        @Override
        public boolean hideLinkedIn() {
            return MagicCameraAppService.this.hideLinkedIn();
        }

        @Override
        public boolean isAutoCaptureEnabled() {
            return MagicCameraAppService.this.isAutoCaptureEnabled();
        }

        @Override
        public boolean isSaveToGalleryEnabled() {
            return MagicCameraAppService.this.isSaveToGalleryEnabled();
        }

        @Override
        public boolean isPdfCreationAllowed() {
            return MagicCameraAppService.this.isPdfCreationAllowed();
        }

        @Override
        public void trackEvent(String category, String action, String label, long value) {
            MagicCameraAppService.this.trackEvent(category, action, label, value);
        }

        @Override
        public void trackPageView(String path) {
            MagicCameraAppService.this.trackPageView(path);
        }

        // Arguments pass by position, so the stub's category, action and label arrive as the
        // subclass's targetId, targetType and action.
        @Override
        public void trackDataWarehouseEvent(String category, String action, String label) {
            MagicCameraAppService.this.trackDataWarehouseEvent(category, action, label);
        }

        @Override
        public int getServiceLevelValue() {
            // Sent as the level's int value; a null from getServiceLevel would throw here, inside
            // the binder call.
            return MagicCameraAppService.this.getServiceLevel().getValue();
        }

        @Override
        public void pinLockOnStart(String guid) {
            MagicCameraAppService.this.pinLockOnStart(guid);
        }

        @Override
        public void pinLockOnStop(String guid) {
            MagicCameraAppService.this.pinLockOnStop(guid);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Must not be null, because the binder calls ordinal() on it.
     */
    @NonNull
    protected abstract ResultType getPreferredResultType();

    protected abstract void setPreferredResultType(@NonNull ResultType value);

    protected abstract long getMaxNoteSize();

    protected abstract Bundle getSmartTagNames();

    protected abstract boolean showIncentive();

    protected abstract boolean isLinkedInSignedIn();

    protected abstract boolean isLinkedInTrialActive();

    protected abstract boolean hideLinkedIn();

    protected abstract boolean isAutoCaptureEnabled();

    protected abstract boolean isSaveToGalleryEnabled();

    protected abstract boolean isPdfCreationAllowed();

    /**
     * The tracking and pin-lock methods below receive the remote caller's arguments as passed.
     */
    protected abstract void trackEvent(String category, String action, String label, long value);

    protected abstract void trackPageView(String path);

    protected abstract void trackDataWarehouseEvent(String targetId, String targetType, String action);

    protected abstract ServiceLevel getServiceLevel();

    protected abstract void pinLockOnStart(String guid);

    protected abstract void pinLockOnStop(String guid);
}
