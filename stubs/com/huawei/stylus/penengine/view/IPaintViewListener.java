// Stands in for the Huawei pen engine's IPaintViewListener (told when the canvas is ready and when the stroke history changes).
package com.huawei.stylus.penengine.view;

public interface IPaintViewListener {

    void onLoaded();

    void onStepChanged(int stepCount);
}
