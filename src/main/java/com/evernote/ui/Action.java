package com.evernote.ui;

public interface Action {
    public void perform();
}
