package com.evernote.ui.cooperation.presenter

/**
 * A screen that shows the members and settings of a space.
 */
interface CooperationSpaceView
