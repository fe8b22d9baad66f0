package com.evernote.ui;

public interface Marker {
}
