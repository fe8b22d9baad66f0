/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.evernote.ui.new_tier;

public class NewTierModel {

}
