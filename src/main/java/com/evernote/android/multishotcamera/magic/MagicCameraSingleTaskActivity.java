/*
 * Adds nothing to MagicCameraActivity and only gives it a second activity class.
 */
package com.evernote.android.multishotcamera.magic;

public class MagicCameraSingleTaskActivity extends MagicCameraActivity {
}
