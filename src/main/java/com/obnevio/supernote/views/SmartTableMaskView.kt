/*
 * Inflates the view_smart_table_mask layout into itself as its content. Each of the three
 * constructors performs the same inflation, so the view has the same content whether it is created
 * in code or from XML.
 */
package com.obnevio.supernote.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.obnevio.verse.R

class SmartTableMaskView:ConstraintLayout {

    constructor(context: Context?):super(context){
        LayoutInflater.from(context).inflate(R.layout.view_smart_table_mask,this,true)
    }

    constructor(context: Context?,attrs:AttributeSet?) : super(context,attrs){
        LayoutInflater.from(context).inflate(R.layout.view_smart_table_mask,this,true)
    }

    constructor(context: Context?,attrs: AttributeSet?,defStyleAttr:Int) : super(context,attrs,defStyleAttr){
        LayoutInflater.from(context).inflate(R.layout.view_smart_table_mask,this,true)
    }

}
