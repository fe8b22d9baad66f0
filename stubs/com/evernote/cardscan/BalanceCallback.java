package com.evernote.cardscan;

/**
 * Stand-in for the business-card recognition engine's recognised text block (the engine is not in
 * the tree): the text the engine read, the kind of contact field it took it for, where it was
 * found on the card image (position and size in image pixels), the turn of the text in degrees and
 * the engine's confidence weight. With no engine here, none is ever made by a scan.
 */
public class BalanceCallback {
    public ContactNoteDataField.ContactNoteDataFieldType type;
    public String value;
    public int posX;
    public int posY;
    public int width;
    public int height;
    public int weight;
    public int orientation;
}
